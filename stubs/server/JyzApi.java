// Stand-in for the backend services (JYZ, ENTERPRISE, UC, GATHER): the JYZ (gas station) service:
// oil types, station list and detail, station reviews, the silent click reports, station info for
// paying, charge methods, star levels, labels and the pay activity.
package server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class JyzApi {

    private JyzApi() {
    }

    static void register(GasServer.Routes routes) {
        routes.add("/gsm/mobile/truck-team-gs/oil-list", false, JyzApi::oilList);
        routes.add("/gsm/mobile/truck-team-gs/gs-list", false, JyzApi::stationList);
        routes.add("/gsm/mobile/truck-team-gs/gs-detail", false, JyzApi::stationDetail);
        routes.add("/evaluate/mobile/evaluate/gs-list", false, JyzApi::evaluationList);
        routes.add("/mobile/gas-station/hotline/get-hotline", false, JyzApi::hotline);
        routes.add("/mobile/gas-station/get-position", false, JyzApi::position);
        routes.add("/mobile/activity/get-status", false, JyzApi::activityStatus);
        routes.add("/gsm/mobile/self-serve/truck-team-parse-qr-code", true, JyzApi::payStationInfo);
        routes.add("/gsm/mobile/truck-team-gs/charge-methods", true, JyzApi::chargeMethod);
        routes.add("/evaluate/mobile/start/list", false, JyzApi::stars);
        routes.add("/evaluate/mobile/start/list-label-by-star", false, JyzApi::labels);
        routes.add("/mobile/activity/get-pay-activity", false, JyzApi::payActivity);
    }

    /** The oil products sold in the network. */
    static Object oilList(Store s, Req r) {
        List<Object> list = new ArrayList<>();
        for (Store.Oil oil : s.oils) {
            list.add(Req.obj("code", oil.code, "name", oil.name, "energySourceType", oil.energySourceType));
        }
        return list;
    }

    /** Stations in a region selling an oil, nearest first when a location is given, paged. */
    static Object stationList(Store s, Req r) throws ApiException {
        Double lat = r.dbl("lat");
        Double lng = r.dbl("lng");
        String oilCode = r.has("oilCode") ? r.str("oilCode") : "1";
        // -1 is the host's "all provinces" entry: no region filter.
        long regionId = r.lng("regionId", -1);
        List<Store.Station> found = new ArrayList<>();
        for (Store.Station station : s.stations) {
            if (station.oil(oilCode) == null) {
                continue;
            }
            if (regionId != -1 && !s.regionContains(regionId, station.cityId)) {
                continue;
            }
            found.add(station);
        }
        if (lat != null && lng != null) {
            found.sort(Comparator.comparingDouble(station -> distance(lat, lng, station.lat, station.lng)));
        }
        List<Object> rows = new ArrayList<>();
        for (int i = 0; i < found.size(); i++) {
            Store.Station station = found.get(i);
            Store.StationOil oil = station.oil(oilCode);
            Store.Oil product = s.oil(oilCode);
            rows.add(Req.obj(
                    "gasStationId", station.id,
                    "gasStationName", station.name,
                    "lat", station.lat,
                    "lng", station.lng,
                    "distance", lat != null && lng != null ? distance(lat, lng, station.lat, station.lng) : 0d,
                    "imgUrl", r.url(station.images.isEmpty() ? station.iconUrl : station.images.get(0).url),
                    "ticketStatus", station.ticketStatus,
                    "salePrice", (double) oil.salePrice,
                    "monthlyOrderCount", monthlyText(s, station, r.now),
                    "enterprisePrice", oil.enterprisePrice,
                    "limitCarLong", station.limitCarLong,
                    "starLevel", s.starLevel(station.id),
                    "services", station.services,
                    "listIndex", i,
                    "gasStationType", station.gasStationType,
                    "energySourceType", product != null ? product.energySourceType : station.energySourceType));
        }
        return r.page(rows);
    }

    /** One station with its prices, hotlines, images and promotions. */
    static Object stationDetail(Store s, Req r) throws ApiException {
        Store.Station station = station(s, r);
        Double lat = r.dbl("lat");
        Double lng = r.dbl("lng");
        List<Object> rules = new ArrayList<>();
        long bestSaving = 0;
        for (Store.StationOil oil : station.oils) {
            Store.Oil product = s.oil(oil.oilCode);
            rules.add(Req.obj(
                    "oilCode", oil.oilCode,
                    "oilName", product != null ? product.name : oil.oilCode,
                    "enterprisePrice", oil.enterprisePrice,
                    "salePrice", (double) oil.salePrice,
                    "savePrice", (double) (oil.salePrice - oil.enterprisePrice),
                    "energySourceType", product != null ? product.energySourceType : station.energySourceType));
            bestSaving = Math.max(bestSaving, oil.salePrice - oil.enterprisePrice);
        }
        List<Object> images = new ArrayList<>();
        for (Store.Image image : station.images) {
            images.add(Req.obj("type", image.type, "url", r.url(image.url)));
        }
        List<Object> hotlines = new ArrayList<>();
        for (Store.Hotline hotline : station.hotlines) {
            hotlines.add(Req.obj("key", hotline.key, "value", hotline.value));
        }
        List<Object> activities = new ArrayList<>();
        for (Store.Activity activity : station.activities) {
            activities.add(Req.obj("mainTitle", activity.mainTitle, "subTitle", activity.subTitle, "imgUrl", r.url(activity.imgUrl),
                    "jumpUrl", r.url(activity.jumpUrl), "labelText", activity.labelText, "participateCount", activity.participateCount));
        }
        return Req.obj(
                "gasStationId", station.id,
                "gasStationName", station.name,
                "address", station.address,
                "lat", station.lat,
                "lng", station.lng,
                "distance", lat != null && lng != null ? distance(lat, lng, station.lat, station.lng) : 0d,
                "discountPrice", (double) bestSaving,
                "qrCode", "wlqq://activity/gas_station_payment?gasStationId=" + station.id,
                "serviceStartTime", station.serviceStartTime,
                "serviceEndTime", station.serviceEndTime,
                "services", station.services,
                "starLevel", s.starLevel(station.id),
                "monthlyOrderCount", monthlyText(s, station, r.now),
                "imageList", images,
                "priceRuleTruckList", rules,
                "hotLineList", hotlines,
                "energySourceType", station.energySourceType,
                "ticketStatus", station.ticketStatus,
                "limitCarLong", station.limitCarLong,
                "city", station.cityId,
                "poi", Req.obj("activityList", activities));
    }

    /** A station's reviews, newest first, paged. */
    static Object evaluationList(Store s, Req r) throws ApiException {
        Store.Station station = station(s, r);
        List<Store.Evaluation> found = new ArrayList<>();
        for (Store.Evaluation evaluation : s.evaluations) {
            if (evaluation.stationId == station.id) {
                found.add(evaluation);
            }
        }
        found.sort((a, b) -> Long.compare(b.createTime, a.createTime));
        List<Object> rows = new ArrayList<>();
        for (Store.Evaluation evaluation : found) {
            List<String> images = new ArrayList<>();
            for (String image : evaluation.images) {
                images.add(r.url(image));
            }
            Store.Order order = evaluation.orderNo == null ? null : s.order(evaluation.orderNo);
            rows.add(Req.obj(
                    "name", evaluation.name,
                    "starLevel", evaluation.starLevel,
                    "createTime", evaluation.createTime,
                    "comments", evaluation.comments,
                    "labelList", labels(s, evaluation.labelIds),
                    "imageList", images,
                    "headUrl", r.url(evaluation.headUrl),
                    "savePrice", order == null ? 0L : order.oilOriginalAmount - order.payAmount));
        }
        return r.page(rows);
    }

    /** A "contact" click; answers the station's hotlines as text. */
    static Object hotline(Store s, Req r) throws ApiException {
        Store.Station station = station(s, r);
        station.contactCount++;
        StringBuilder text = new StringBuilder();
        for (Store.Hotline hotline : station.hotlines) {
            if (text.length() > 0) {
                text.append(',');
            }
            text.append(hotline.value);
        }
        return text.toString();
    }

    /** A "navigate" click; answers the station's position as "lat,lng". */
    static Object position(Store s, Req r) throws ApiException {
        Store.Station station = station(s, r);
        station.navigateCount++;
        return station.lat + "," + station.lng;
    }

    /** A "dial" report without a station. */
    static Object activityStatus(Store s, Req r) {
        return "ok";
    }

    /** The station as the pay page needs it: both prices per oil. */
    static Object payStationInfo(Store s, Req r) throws ApiException {
        Store.Station station = station(s, r);
        List<Object> oils = new ArrayList<>();
        for (Store.StationOil oil : station.oils) {
            Store.Oil product = s.oil(oil.oilCode);
            oils.add(Req.obj(
                    "discountRate", Math.round(oil.enterprisePrice * 1000.0 / oil.salePrice) / 1000.0,
                    "enterprisePrice", oil.enterprisePrice,
                    "salePrice", oil.salePrice,
                    "energySourceType", product != null ? product.energySourceType : station.energySourceType,
                    "oilCode", oil.oilCode,
                    "oilName", product != null ? product.name : oil.oilCode));
        }
        return Req.obj("gasStationName", station.name, "gasStationId", station.id, "iconUrl", r.url(station.iconUrl),
                "oilList", oils);
    }

    /** 1 = pay in the app, 2 = show the pay code to the station. */
    static Object chargeMethod(Store s, Req r) throws ApiException {
        Store.Station station = station(s, r);
        Store.StationOil oil = station.oil(r.need("oilCode"));
        if (oil == null) {
            throw new ApiException(ApiException.NOT_FOUND, "The station does not sell this oil");
        }
        return oil.chargeMethod;
    }

    /** Star levels 1..5 with their names. */
    static Object stars(Store s, Req r) {
        List<Object> list = new ArrayList<>();
        for (Store.Star star : s.stars) {
            list.add(Req.obj("name", star.name, "code", star.code, "id", star.id));
        }
        return list;
    }

    /** The labels of one star level. */
    static Object labels(Store s, Req r) throws ApiException {
        int starLevel = r.integer("starLevel", 0);
        List<Integer> ids = new ArrayList<>();
        for (Store.Label label : s.labels) {
            if (label.starLevel == starLevel) {
                ids.add(label.id);
            }
        }
        return labels(s, ids);
    }

    /** The promotion shown after a review, or null when the station has none. */
    static Object payActivity(Store s, Req r) throws ApiException {
        Store.Station station = station(s, r);
        Store.PayActivity activity = station.payActivity;
        if (activity == null) {
            return null;
        }
        return Req.obj("evaluteActivityUrl", r.url(activity.evaluteActivityUrl),
                "payPoiResource", Req.obj("jumpUrl", r.url(activity.jumpUrl), "btText", activity.btText, "imgUrl", r.url(activity.imgUrl)));
    }

    // ---- shared ----

    static Store.Station station(Store s, Req r) throws ApiException {
        Store.Station station = s.station(r.needLong("gasStationId"));
        if (station == null) {
            throw new ApiException(ApiException.NOT_FOUND, "No such gas station");
        }
        return station;
    }

    static List<Object> labels(Store s, List<Integer> ids) {
        List<Object> list = new ArrayList<>();
        for (Integer id : ids) {
            Store.Label label = s.label(id);
            if (label != null) {
                list.add(Req.obj("id", label.id, "starLevel", label.starLevel, "tag", label.tag, "name", label.name));
            }
        }
        return list;
    }

    static String monthlyText(Store s, Store.Station station, long now) {
        return s.monthlyOrders(station, now) + " orders this month";
    }

    /** Great-circle distance in metres. */
    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return Math.round(6_371_000.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a)));
    }
}
