// Stand-in for the backend services (JYZ, ENTERPRISE, UC, GATHER): the driver's orders (list,
// badges, detail, close), paying at a station (estimate, submit, pay with an oil card), reviews,
// the pay code (time token, hash id, pull-order) and the station side of it (an order entered from
// a driver's code, refunds).
package server;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

final class OrderApi {

    private OrderApi() {
    }

    static void register(GasServer.Routes routes) {
        routes.add("/mobile/self-serve/time", true, OrderApi::timeToken);
        routes.add("/mobile/self-serve/pull-order", true, OrderApi::pullOrder);
        routes.add("/mobile/user/hashid/build", true, OrderApi::buildPayCode);
        routes.add("/enterprise/mobile/order/truck-team-count", true, OrderApi::actionCount);
        routes.add("/enterprise/mobile/order/list", true, OrderApi::list);
        routes.add("/enterprise/mobile/order/truck-team-red-dot-count", true, OrderApi::redDots);
        routes.add("/enterprise/mobile/order/detail", true, OrderApi::detail);
        routes.add("/enterprise/mobile/order/close", true, OrderApi::close);
        routes.add("/mobile/trade/enterprise/estimate-order-amount", true, OrderApi::estimate);
        routes.add("/mobile/trade/enterprise/self-submit-order", true, OrderApi::submit);
        routes.add("/mobile/trade/enterprise/oil-card-pay", true, OrderApi::payByCard);
        routes.add("/evaluate/mobile/evaluate/truck-team-gs-add", true, OrderApi::evaluate);
        // The station's side; no driver session.
        routes.add("/station/order-from-code", false, OrderApi::stationOrder);
        routes.add("/station/refund", false, OrderApi::stationRefund);
    }

    // ---- pay code ----

    /** The server time; pull-order reports station orders made after it. */
    static Object timeToken(Store s, Req r) {
        return String.valueOf(r.now);
    }

    /** A fresh, short-lived id that stands for the signed-in driver in the pay code. */
    static Object buildPayCode(Store s, Req r) throws ApiException {
        Store.User user = r.user();
        s.payCodes.values().removeIf(code -> code.expireAt <= r.now);
        String hashId = UUID.randomUUID().toString().replace("-", "").substring(0, 20);
        s.payCodes.put(hashId, new Store.PayCode(hashId, user.userId, r.now + Store.PAY_CODE_SECONDS * 1000L));
        return hashId;
    }

    static String currentPayCode(Store s, long userId, long now) {
        String newest = null;
        for (Store.PayCode code : s.payCodes.values()) {
            if (code.userId == userId && code.expireAt > now) {
                newest = code.hashId;
            }
        }
        return newest;
    }

    /** The newest order a station entered from this driver's code since the token, once. */
    static Object pullOrder(Store s, Req r) throws ApiException {
        Store.User user = r.user();
        long since = r.needLong("time");
        Store.Order newest = null;
        for (Store.Order order : s.orders) {
            if (order.userId == user.userId && order.posOrder && !order.pulled && order.posTime >= since
                    && (newest == null || order.posTime >= newest.posTime)) {
                newest = order;
            }
        }
        if (newest == null) {
            return null;
        }
        newest.pulled = true;
        int status = newest.orderStatus == Store.ORDER_TO_PAY ? 1 : newest.orderStatus == Store.ORDER_TO_EVALUATE ? 2 : 0;
        Store.Station station = s.station(newest.stationId);
        return Req.obj("orderNo", newest.orderNo, "status", status, "gasStationId", station.id,
                "gasStationName", station.name);
    }

    /** POST /station/order-from-code: code, gasStationId, oilCode, oilOriginAmount, paid (0/1), oilCardId. */
    static Object stationOrder(Store s, Req r) throws ApiException {
        return createOrderFromCode(s, r.need("code"), r.needLong("gasStationId"), r.need("oilCode"),
                r.needLong("oilOriginAmount"), r.integer("paid", 0) == 1, r.lng("oilCardId", 0), r.now);
    }

    /**
     * A station's POS scanned a driver's pay code and enters an order for that driver; unpaid, or
     * paid at once from a card of the driver's that covers it.
     */
    static String createOrderFromCode(Store s, String code, long stationId, String oilCode, long oilOriginAmount,
                                      boolean paidAtPos, long oilCardId, long now) throws ApiException {
        Store.PayCode payCode = resolvePayCode(s, code, now);
        Store.User user = s.user(payCode.userId);
        Store.Station station = s.station(stationId);
        if (station == null || station.oil(oilCode) == null) {
            throw new ApiException(ApiException.NOT_FOUND, "No such gas station or oil");
        }
        if (oilOriginAmount <= 0) {
            throw new ApiException(ApiException.BAD_PARAM, "The fuel amount must be above 0");
        }
        Store.Order order = newOrder(s, user, station, oilCode, oilOriginAmount, null, now);
        order.posOrder = true;
        order.posTime = now;
        if (paidAtPos) {
            Store.Card card = null;
            for (Store.Card candidate : s.usableCards(user)) {
                if ((oilCardId == 0 || candidate.id == oilCardId) && candidate.balance >= order.payAmount) {
                    card = candidate;
                    break;
                }
            }
            if (card == null) {
                throw new ApiException(ApiException.BALANCE_TOO_LOW, "No oil card with enough balance");
            }
            pay(s, order, card, now);
        }
        s.orders.add(order);
        return order.orderNo;
    }

    private static Store.PayCode resolvePayCode(Store s, String code, long now) throws ApiException {
        String text = code;
        try {
            text = URLDecoder.decode(code, StandardCharsets.UTF_8.name());
        } catch (Exception ignored) {
            // not URL-encoded
        }
        for (Store.PayCode payCode : s.payCodes.values()) {
            if (text.contains(payCode.hashId)) {
                if (payCode.expireAt <= now) {
                    break;
                }
                return payCode;
            }
        }
        throw new ApiException(ApiException.PAY_CODE_INVALID, "The pay code is invalid or has expired");
    }

    /** POST /station/refund: orderNo, refundStatus (40, 50, 60), amount (fen). */
    static Object stationRefund(Store s, Req r) throws ApiException {
        refund(s, r.need("orderNo"), r.integer("refundStatus", 0), r.lng("amount", 0), r.now);
        return null;
    }

    static void refund(Store s, String orderNo, int refundStatus, long fen, long now) throws ApiException {
        Store.Order order = s.order(orderNo);
        if (order == null) {
            throw new ApiException(ApiException.NOT_FOUND, "No such order");
        }
        int status = order.orderStatus;
        if (status != Store.ORDER_TO_EVALUATE && status != Store.ORDER_DONE && status != Store.ORDER_REFUND_APPLIED
                && status != Store.ORDER_REFUND_PART) {
            throw new ApiException(ApiException.REFUND_NOT_ALLOWED, "The order cannot be refunded now");
        }
        long left = order.payAmount - order.refundedAmount;
        long back;
        if (refundStatus == Store.ORDER_REFUND_APPLIED) {
            if (fen <= 0 || fen > left) {
                throw new ApiException(ApiException.BAD_PARAM, "Wrong refund amount");
            }
            order.refundingAmount = fen;
            back = 0;
        } else if (refundStatus == Store.ORDER_REFUND_PART) {
            if (fen <= 0 || fen >= left) {
                throw new ApiException(ApiException.BAD_PARAM, "Wrong partial refund amount");
            }
            back = fen;
            order.refundingAmount = Math.max(0, order.refundingAmount - fen);
        } else if (refundStatus == Store.ORDER_REFUND_COMPLETE) {
            back = left;
            order.refundingAmount = 0;
        } else {
            throw new ApiException(ApiException.BAD_PARAM, "Wrong refund status");
        }
        order.orderStatus = refundStatus;
        if (back > 0) {
            order.refundedAmount += back;
            Store.Card card = s.card(order.oilCardId);
            if (card != null) {
                card.balance += back;
                card.version++;
                s.addCardRow(card, Store.LEDGER_REFUND, back, order.orderNo, "Order no.",
                        s.station(order.stationId).name, now);
            }
        }
    }

    // ---- orders of the driver ----

    /** Orders that wait for the driver (to pay, to review). */
    static Object actionCount(Store s, Req r) throws ApiException {
        return count(s, r.user(), Store.ORDER_TO_PAY) + count(s, r.user(), Store.ORDER_TO_EVALUATE);
    }

    /** Red dots of the "to pay" and "to review" tabs. */
    static Object redDots(Store s, Req r) throws ApiException {
        return Req.obj("paymentWaitCount", count(s, r.user(), Store.ORDER_TO_PAY),
                "paymentSuccessCount", count(s, r.user(), Store.ORDER_TO_EVALUATE));
    }

    private static int count(Store s, Store.User user, int status) {
        int count = 0;
        for (Store.Order order : s.orders) {
            if (order.userId == user.userId && order.orderStatus == status) {
                count++;
            }
        }
        return count;
    }

    /** The driver's orders, newest first, optionally by status ("10", "40,50,60"). */
    static Object list(Store s, Req r) throws ApiException {
        Store.User user = r.user();
        List<Integer> statuses = parseStatuses(r.str("orderStatusList"));
        List<Store.Order> found = new ArrayList<>();
        for (Store.Order order : s.orders) {
            if (order.userId == user.userId && (statuses.isEmpty() || statuses.contains(order.orderStatus))) {
                found.add(order);
            }
        }
        found.sort((a, b) -> Long.compare(b.createTime, a.createTime));
        List<Object> rows = new ArrayList<>();
        for (Store.Order order : found) {
            Store.Station station = s.station(order.stationId);
            rows.add(Req.obj(
                    "orderNo", order.orderNo,
                    "gasStationName", station.name,
                    "gasStationAddress", station.address,
                    "gasStationId", station.id,
                    "amount", order.amount,
                    "savePrice", (double) (order.oilOriginalAmount - order.payAmount),
                    "payAmount", order.payAmount,
                    "createTime", order.createTime,
                    "orderStatus", order.orderStatus,
                    "orderStatusDes", statusText(order),
                    "refundingAmount", order.refundingAmount,
                    "refundedAmount", order.refundedAmount,
                    "payChannel", order.payChannel));
        }
        return r.page(rows);
    }

    static List<Integer> parseStatuses(String text) throws ApiException {
        List<Integer> statuses = new ArrayList<>();
        if (text == null) {
            return statuses;
        }
        for (String part : text.split("[,\\s]+")) {
            if (part.isEmpty()) {
                continue;
            }
            if (!part.matches("\\d+")) {
                throw new ApiException(ApiException.BAD_PARAM, "Wrong order status");
            }
            if (Integer.parseInt(part) != 0) {
                statuses.add(Integer.parseInt(part));
            }
        }
        return statuses;
    }

    /** One order of the driver; intervalSeconds is the pay time left in ms while unpaid. */
    static Object detail(Store s, Req r) throws ApiException {
        Store.Order order = ownOrder(s, r);
        Store.Station station = s.station(order.stationId);
        Store.Oil oil = s.oil(order.oilCode);
        Map<String, Object> detail = Req.obj(
                "orderNo", order.orderNo,
                "gasStationName", station.name,
                "gasStationId", station.id,
                "gasStationType", station.gasStationType,
                "amount", order.amount,
                "energySourceType", oil != null ? oil.energySourceType : station.energySourceType,
                "oilOriginalAmount", order.oilOriginalAmount,
                "saveOrFeeAmount", order.payAmount - order.oilOriginalAmount,
                "payAmount", order.payAmount,
                "orgPrice", order.orgPrice,
                "createTime", order.createTime,
                "intervalSeconds", order.orderStatus == Store.ORDER_TO_PAY ? Math.max(0, order.payDeadline - r.now) : null,
                "orderStatus", order.orderStatus,
                "orderStatusDes", statusText(order),
                "receiptDes", station.ticketStatus == 1 ? "Invoices are issued at the station with the order number"
                        : "This station does not issue invoices",
                "address", station.address,
                "starLevel", order.starLevel,
                "labelList", JyzApi.labels(s, order.labelIds),
                "refundedAmount", order.refundedAmount,
                "refundingAmount", order.refundingAmount,
                "payChannel", order.payChannel,
                "iconUrl", r.url(station.iconUrl));
        return detail;
    }

    /** The driver cancels an unpaid order. */
    static Object close(Store s, Req r) throws ApiException {
        Store.Order order = ownOrder(s, r);
        if (order.orderStatus != Store.ORDER_TO_PAY) {
            throw new ApiException(ApiException.ORDER_NOT_CLOSABLE, "This order cannot be cancelled (" + statusText(order) + ")");
        }
        order.orderStatus = Store.ORDER_CLOSED;
        order.closeReason = "Cancelled";
        return null;
    }

    // ---- paying at a station ----

    /** What the fleet pays for a pump amount. */
    static Object estimate(Store s, Req r) throws ApiException {
        Store.Station station = JyzApi.station(s, r);
        Store.StationOil oil = stationOil(station, r.need("oilCode"));
        long origin = r.needLong("oilOriginAmount");
        if (origin < 0) {
            throw new ApiException(ApiException.BAD_PARAM, "Wrong fuel amount");
        }
        return Req.obj("enterpriseAmount", enterpriseAmount(oil, origin), "oilOriginAmount", origin);
    }

    /** An in-app order at a station; the amount must match the estimate. */
    static Object submit(Store s, Req r) throws ApiException {
        Store.User user = r.user();
        Store.Station station = JyzApi.station(s, r);
        String oilCode = r.need("oilCode");
        Store.StationOil oil = stationOil(station, oilCode);
        if (oil.chargeMethod != 1) {
            throw new ApiException(ApiException.NOT_ONLINE_PAY, "This oil cannot be paid in the app; show your pay code");
        }
        long origin = r.needLong("oilOriginAmount");
        if (origin <= 0) {
            throw new ApiException(ApiException.BAD_PARAM, "The fuel amount must be above 0");
        }
        if (r.needLong("enterpriseAmount") != enterpriseAmount(oil, origin)) {
            throw new ApiException(ApiException.AMOUNT_MISMATCH, "The amount has changed, please confirm again");
        }
        Store.Order order = newOrder(s, user, station, oilCode, origin, r.str("oilGunNo"), r.now);
        s.orders.add(order);
        return order.orderNo;
    }

    /** Pays an unpaid order of the driver with one of the driver's cards. */
    static Object payByCard(Store s, Req r) throws ApiException {
        Store.User user = r.user();
        Store.Order order = ownOrder(s, r);
        if (order.orderStatus != Store.ORDER_TO_PAY) {
            throw new ApiException(ApiException.ORDER_NOT_PAYABLE, "This order cannot be paid (" + statusText(order) + ")");
        }
        if (r.now >= order.payDeadline) {
            throw new ApiException(ApiException.ORDER_EXPIRED, "The order has expired");
        }
        Store.Card card = s.card(r.needLong("oilCardId"));
        if (card == null || !s.canUse(user, card)) {
            throw new ApiException(ApiException.CARD_NOT_USABLE, "This card cannot be used");
        }
        if (card.passwordHash == null) {
            throw new ApiException(ApiException.NO_PASSWORD, "The card has no pay password yet; ask the fleet manager to set one");
        }
        if (!card.passwordHash.equals(Store.hash(r.need("password")))) {
            throw new ApiException(ApiException.WRONG_PASSWORD, "Wrong pay password");
        }
        if (card.balance < order.payAmount) {
            throw new ApiException(ApiException.BALANCE_TOO_LOW, "The card balance is too low");
        }
        pay(s, order, card, r.now);
        return null;
    }

    /** The driver reviews a paid order; the station's rating and review list follow. */
    static Object evaluate(Store s, Req r) throws ApiException {
        Store.User user = r.user();
        Store.Order order = ownOrder(s, r);
        int starLevel = r.integer("starLevel", 0);
        if (starLevel < 1 || starLevel > s.stars.size()) {
            throw new ApiException(ApiException.BAD_PARAM, "Choose a rating");
        }
        if (s.evaluationOf(order.orderNo) != null) {
            throw new ApiException(ApiException.DUPLICATE_EVALUATION, "The order has already been reviewed");
        }
        if (order.orderStatus != Store.ORDER_TO_EVALUATE) {
            throw new ApiException(ApiException.NOT_EVALUABLE, "This order cannot be reviewed (" + statusText(order) + ")");
        }
        List<Integer> labelIds = new ArrayList<>();
        for (String part : r.has("labelList") ? r.str("labelList").split(",") : new String[0]) {
            if (part.trim().isEmpty()) {
                continue;
            }
            Store.Label label;
            try {
                label = s.label(Integer.parseInt(part.trim()));
            } catch (NumberFormatException e) {
                label = null;
            }
            if (label == null) {
                throw new ApiException(ApiException.BAD_PARAM, "No such label");
            }
            labelIds.add(label.id);
        }
        String comments = r.str("comments");
        if (comments != null && comments.length() > 300) {
            throw new ApiException(ApiException.BAD_PARAM, "A review may have at most 300 characters");
        }
        Store.Evaluation evaluation = new Store.Evaluation();
        evaluation.id = s.newId();
        evaluation.stationId = order.stationId;
        evaluation.orderNo = order.orderNo;
        evaluation.userId = user.userId;
        evaluation.name = user.name;
        evaluation.headUrl = user.profile;
        evaluation.starLevel = starLevel;
        evaluation.labelIds = labelIds;
        evaluation.comments = comments;
        if (r.has("imageListString")) {
            for (String url : r.str("imageListString").split(",")) {
                if (!url.trim().isEmpty()) {
                    evaluation.images.add(url.trim());
                }
            }
        }
        evaluation.createTime = r.now;
        s.evaluations.add(evaluation);
        order.orderStatus = Store.ORDER_DONE;
        order.starLevel = starLevel;
        order.labelIds = labelIds;
        return null;
    }

    // ---- shared ----

    private static Store.Order ownOrder(Store s, Req r) throws ApiException {
        Store.Order order = s.order(r.need("orderNo"));
        if (order == null || order.userId != r.user().userId) {
            throw new ApiException(ApiException.NOT_FOUND, "No such order");
        }
        return order;
    }

    private static Store.StationOil stationOil(Store.Station station, String oilCode) throws ApiException {
        Store.StationOil oil = station.oil(oilCode);
        if (oil == null) {
            throw new ApiException(ApiException.NOT_FOUND, "The station does not sell this oil");
        }
        return oil;
    }

    /** The fleet amount for a pump amount: pump amount x fleet price / pump price, rounded to fen. */
    static long enterpriseAmount(Store.StationOil oil, long oilOriginAmount) {
        return Math.round(oilOriginAmount * (double) oil.enterprisePrice / oil.salePrice);
    }

    private static Store.Order newOrder(Store s, Store.User user, Store.Station station, String oilCode,
                                        long oilOriginAmount, String gun, long now) {
        Store.StationOil oil = station.oil(oilCode);
        Store.Order order = new Store.Order();
        order.orderNo = s.newOrderNo(now);
        order.userId = user.userId;
        order.stationId = station.id;
        order.oilCode = oilCode;
        order.oilGunNo = gun;
        order.oilOriginalAmount = oilOriginAmount;
        order.payAmount = enterpriseAmount(oil, oilOriginAmount);
        order.orgPrice = oil.enterprisePrice;
        order.amount = Math.round(oilOriginAmount * 100.0 / oil.salePrice) / 100.0;
        order.orderStatus = Store.ORDER_TO_PAY;
        order.createTime = now;
        order.payDeadline = now + Store.PAY_MINUTES * 60_000L;
        return order;
    }

    /** Debits the card, writes the consumption row and moves the order to "to review". */
    private static void pay(Store s, Store.Order order, Store.Card card, long now) {
        card.balance -= order.payAmount;
        card.version++;
        s.addCardRow(card, Store.LEDGER_CONSUME, -order.payAmount, order.orderNo, "Order no.",
                s.station(order.stationId).name, now);
        order.oilCardId = card.id;
        order.payChannel = 2;
        order.orderStatus = Store.ORDER_TO_EVALUATE;
        if (order.posOrder) {
            order.posTime = now;
        }
    }

    static String statusText(Store.Order order) {
        switch (order.orderStatus) {
            case Store.ORDER_TO_PAY:
                return "To pay";
            case Store.ORDER_TO_EVALUATE:
                return "To review";
            case Store.ORDER_DONE:
                return "Completed";
            case Store.ORDER_CLOSED:
                return order.closeReason != null ? order.closeReason : "Closed";
            case Store.ORDER_REFUND_APPLIED:
                return "Refund applied";
            case Store.ORDER_REFUND_PART:
                return "Partly refunded";
            case Store.ORDER_REFUND_COMPLETE:
                return "Refunded";
            default:
                return "Unknown";
        }
    }
}
