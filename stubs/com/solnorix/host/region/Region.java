// Stand-in for the host SDK's Region: a country, province or city with its id, name and centre
// (lat and lng in millionths of a degree).
package com.solnorix.host.region;

public class Region {

    public long id;
    public String name;
    public int lat;
    public int lng;

    public Region() {
    }

    public Region(long id, String name, int lat, int lng) {
        this.id = id;
        this.name = name;
        this.lat = lat;
        this.lng = lng;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
