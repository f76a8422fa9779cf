// Stand-in for the location SDK's location manager. The device has no positioning here: the last
// fix comes from the system property "wllocation.fix" = "lat,lng[,address]" (gcj02 coordinates);
// with no property there is no fix. The fix is returned in the coordinate type the option asks for.
package com.beltetia.wllocation;

import android.content.Context;

public class WLLocationManager {
    private static final String FIX_PROPERTY = "wllocation.fix";

    private WLLocationClientOption option = new WLLocationClientOption();

    public WLLocationManager(Context context) {
    }

    public void setWLLocationClientOption(WLLocationClientOption option) {
        this.option = option;
    }

    public WLLocation getLastSuccessLocation() {
        String fix = System.getProperty(FIX_PROPERTY);
        if (fix == null || fix.trim().isEmpty()) {
            return null;
        }
        String[] parts = fix.split(",", 3);
        double lat;
        double lng;
        try {
            lat = Double.parseDouble(parts[0].trim());
            lng = Double.parseDouble(parts[1].trim());
        } catch (RuntimeException e) {
            return null;
        }
        String address = parts.length > 2 ? parts[2].trim() : "";
        if ("bd09ll".equalsIgnoreCase(option.coorType)) {
            WLLatLonPoint bd = PositionUtil.gcj02ToBd09(lat, lng);
            return new WLLocation(bd.getLatitude(), bd.getLongitude(), address);
        }
        return new WLLocation(lat, lng, address);
    }
}
