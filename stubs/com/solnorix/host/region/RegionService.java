// Stand-in for the host SDK's RegionService: the country, its provinces and their cities, read
// from the data file regions.json beside this class (a classpath resource). The "all provinces"
// entry the province list may start with has id -1.
package com.solnorix.host.region;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class RegionService {

    /** The layout of regions.json. */
    private static final class RegionData {
        Region country;
        Region allProvinces;
        List<Province> provinces;
    }

    private static final class Province extends Region {
        List<Region> cities;
    }

    private Region country;
    private Region allProvinces;
    private Map<Long, Region> provinces;
    private Map<Long, Region> cities;
    private Map<Long, List<Region>> citiesByProvince;

    private synchronized void load() {
        if (provinces != null) {
            return;
        }
        InputStream in = RegionService.class.getResourceAsStream("regions.json");
        if (in == null) {
            throw new IllegalStateException("regions.json is not on the classpath");
        }
        RegionData data;
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            data = new Gson().fromJson(reader, RegionData.class);
        } catch (IOException e) {
            throw new IllegalStateException("cannot read regions.json", e);
        }
        country = data.country;
        allProvinces = data.allProvinces;
        Map<Long, Region> provinceMap = new LinkedHashMap<>();
        Map<Long, Region> cityMap = new HashMap<>();
        Map<Long, List<Region>> cityLists = new LinkedHashMap<>();
        for (Province province : data.provinces) {
            provinceMap.put(province.id, new Region(province.id, province.name, province.lat, province.lng));
            List<Region> list = new ArrayList<>();
            for (Region city : province.cities) {
                cityMap.put(city.id, city);
                list.add(city);
            }
            cityLists.put(province.id, list);
        }
        cities = cityMap;
        citiesByProvince = cityLists;
        provinces = provinceMap;
    }

    /** The country, a province or a city of this id; null for any other id. */
    public Region getRegion(long id) {
        load();
        if (country.id == id) {
            return country;
        }
        Region region = provinces.get(id);
        return region != null ? region : cities.get(id);
    }

    public boolean isCountry(long id) {
        load();
        return country.id == id;
    }

    public boolean isProvince(long id) {
        load();
        return provinces.containsKey(id);
    }

    public boolean isCity(long id) {
        load();
        return cities.containsKey(id);
    }

    /** A new list of the provinces, led by the "all provinces" entry (id -1) when asked for. */
    public List<Region> getValidProvinces(boolean withAllProvinces) {
        load();
        List<Region> list = new ArrayList<>();
        if (withAllProvinces) {
            list.add(allProvinces);
        }
        list.addAll(provinces.values());
        return list;
    }

    /** A new list of the province's cities; null when the id is no province. */
    public List<Region> getValidCitiesByProvinceId(long provinceId) {
        load();
        List<Region> list = citiesByProvince.get(provinceId);
        return list == null ? null : new ArrayList<>(list);
    }

    /**
     * The first city whose name matches a LIKE pattern ("%" any run of characters, "_" one
     * character, anything else itself); null when none matches.
     */
    public Region extractCity(String namePattern) {
        load();
        StringBuilder regex = new StringBuilder();
        for (String part : namePattern.split("(?<=[%_])|(?=[%_])")) {
            if ("%".equals(part)) {
                regex.append(".*");
            } else if ("_".equals(part)) {
                regex.append('.');
            } else {
                regex.append(Pattern.quote(part));
            }
        }
        Pattern pattern = Pattern.compile(regex.toString());
        for (List<Region> list : citiesByProvince.values()) {
            for (Region city : list) {
                if (pattern.matcher(city.name).matches()) {
                    return city;
                }
            }
        }
        return null;
    }
}
