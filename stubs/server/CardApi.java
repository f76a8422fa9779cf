// Stand-in for the backend services (JYZ, ENTERPRISE, UC, GATHER): oil cards. The driver's side
// (the cards a driver may pay with, one card, its monthly trades) and the manager's side (the
// company's card list, creating truck and driver cards, one card's info and ledger, allocating
// money with a version check, the drivers of a truck card, the card password).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class CardApi {

    private CardApi() {
    }

    static void register(GasServer.Routes routes) {
        // driver
        routes.add("/mobile/org-truck-oil-card/oil-card-list", true, CardApi::driverCards);
        routes.add("/mobile/org-truck-oil-card/oil-card-detail", true, CardApi::driverCard);
        routes.add("/mobile/org-truck-oil-card/trade-details", true, CardApi::driverCardTrades);
        // manager
        routes.add("/mobile/org-truck-oil-card/get-oil-card-list", true, CardApi::companyCards);
        routes.add("/mobile/org-truck-oil-card/check-truck-oil-card", true, CardApi::cardOfTruck);
        routes.add("/mobile/org-truck-oil-card/batch-add-truck-oil-cards", true, CardApi::addTruckCards);
        routes.add("/mobile/org-truck-oil-card/add-truck-oil-card", true, CardApi::addTruckCard);
        routes.add("/mobile/org-truck-oil-card/batch-add-driver-oil-cards", true, CardApi::addDriverCards);
        routes.add("/mobile/org-truck-oil-card/get-oil-card-info", true, CardApi::cardInfo);
        routes.add("/mobile/org-truck-oil-card/add-quota-to-oil-card", true, CardApi::allocateOne);
        routes.add("/mobile/org-truck-oil-card/batch-add-quota-to-oil-cards", true, CardApi::allocateMany);
        routes.add("/mobile/org-truck-oil-card-record/get-oil-card-record", true, CardApi::cardRecords);
        routes.add("/mobile/org-truck-oil-card/truck-oil-card-user-list", true, CardApi::cardDrivers);
        routes.add("/mobile/org-truck-oil-card/add-truck-oil-card-user", true, CardApi::addCardDriver);
        routes.add("/mobile/org-truck-oil-card/remove-truck-oil-card-user", true, CardApi::removeCardDriver);
        routes.add("/mobile/org-truck-oil-card/update-oil-card-password", true, CardApi::setPassword);
    }

    // ---- driver ----

    /** The cards the signed-in driver may pay with. */
    static Object driverCards(Store s, Req r) throws ApiException {
        Store.User user = r.user();
        List<Object> list = new ArrayList<>();
        for (Store.Card card : s.usableCards(user)) {
            list.add(driverCardJson(s, user, card));
        }
        return list;
    }

    /** One card the driver may use. */
    static Object driverCard(Store s, Req r) throws ApiException {
        return driverCardJson(s, r.user(), usableCard(s, r));
    }

    /** A month of one card's trades, newest first, with the month's credits and debits. */
    static Object driverCardTrades(Store s, Req r) throws ApiException {
        Store.Card card = usableCard(s, r);
        int year = r.integer("year", 0);
        int month = r.integer("month", 0);
        long credits = 0;
        long debits = 0;
        List<Store.Ledger> rows = cardRows(s, card.id, year, month);
        for (Store.Ledger row : rows) {
            if (row.amount >= 0) {
                credits += row.amount;
            } else {
                debits -= row.amount;
            }
        }
        return Req.obj("month", month, "payAmount", debits, "earningAmount", credits, "itemsPage", r.page(rowsJson(rows)));
    }

    private static Store.Card usableCard(Store s, Req r) throws ApiException {
        Store.Card card = s.card(r.needLong("oilCardId"));
        if (card == null || !s.canUse(r.user(), card)) {
            throw new ApiException(ApiException.NOT_FOUND, "No such oil card");
        }
        return card;
    }

    private static Map<String, Object> driverCardJson(Store s, Store.User user, Store.Card card) {
        Store.Truck truck = card.type == 1 ? s.truck(card.truckId) : null;
        String holderName = card.name;
        String holderMobile = card.mobile;
        if (card.type == 1) {
            holderName = user.name;
            holderMobile = user.mobile;
            for (Store.CardUser binding : s.bindings(card.id)) {
                if (binding.mobile.equals(user.mobile)) {
                    holderName = binding.name;
                }
            }
        }
        return Req.obj(
                "id", card.id,
                "remainMoney", card.balance,
                "cardNo", card.cardNo,
                "plateNo", truck != null ? truck.plateNumber : null,
                "userName", holderName,
                "userMobile", holderMobile,
                "truckColor", truck != null ? truck.truckColor : 0,
                "orgName", s.company(card.companyId).name,
                "type", card.type);
    }

    // ---- manager: list and create ----

    /** The company's cards by type and truck team (with sub-teams), by balance if asked, paged. */
    static Object companyCards(Store s, Req r) throws ApiException {
        Store.Company company = CompanyApi.company(s, r);
        int type = r.integer("type", 0);
        long teamId = r.lng("truckTeamId", -1);
        int orderType = r.integer("orderType", 2);
        List<Store.Card> found = new ArrayList<>();
        for (Store.Card card : s.cards) {
            if (card.companyId != company.id || (type != 0 && card.type != type)) {
                continue;
            }
            if (teamId != -1) {
                Store.Truck truck = card.type == 1 ? s.truck(card.truckId) : null;
                if (truck == null || !s.teamWithin(truck.truckTeamId, teamId)) {
                    continue;
                }
            }
            found.add(card);
        }
        if (orderType == 0) {
            found.sort(Comparator.comparingLong((Store.Card c) -> c.balance).reversed());
        } else if (orderType == 1) {
            found.sort(Comparator.comparingLong((Store.Card c) -> c.balance));
        } else {
            found.sort(Comparator.comparingLong((Store.Card c) -> c.id).reversed());
        }
        List<Object> rows = new ArrayList<>();
        for (Store.Card card : found) {
            rows.add(cardJson(s, r, card));
        }
        return r.page(rows);
    }

    /** The truck's card, or a card with id 0 when it has none. */
    static Object cardOfTruck(Store s, Req r) throws ApiException {
        Store.Company company = CompanyApi.company(s, r);
        Store.Truck truck = companyTruck(s, company, r.needLong("truckId"));
        Store.Card card = s.cardOfTruck(truck.truckId);
        return card == null ? Req.obj("id", 0L) : cardJson(s, r, card);
    }

    /** One truck card per listed truck that has none yet; answers the new cards. */
    static Object addTruckCards(Store s, Req r) throws ApiException {
        Store.Company company = CompanyApi.company(s, r);
        JsonArray ids = jsonArray(r.need("truckIdList"), "truckIdList");
        List<Store.Truck> trucks = new ArrayList<>();
        for (JsonElement id : ids) {
            trucks.add(companyTruck(s, company, id.getAsLong()));
        }
        List<Object> created = new ArrayList<>();
        for (Store.Truck truck : trucks) {
            if (s.cardOfTruck(truck.truckId) == null) {
                created.add(cardJson(s, r, newTruckCard(s, company, truck)));
            }
        }
        return created;
    }

    /** The card of one truck, created when it has none. */
    static Object addTruckCard(Store s, Req r) throws ApiException {
        Store.Company company = CompanyApi.company(s, r);
        Store.Truck truck = companyTruck(s, company, r.needLong("truckId"));
        Store.Card card = s.cardOfTruck(truck.truckId);
        return cardJson(s, r, card != null ? card : newTruckCard(s, company, truck));
    }

    /** Driver cards for [{"name","mobile"}]; a mobile with a driver card already is refused. */
    static Object addDriverCards(Store s, Req r) throws ApiException {
        Store.Company company = CompanyApi.company(s, r);
        JsonArray drivers = jsonArray(r.need("driverList"), "driverList");
        List<String[]> valid = new ArrayList<>();
        List<String> mobiles = new ArrayList<>();
        for (JsonElement element : drivers) {
            JsonObject driver = element.getAsJsonObject();
            String name = driver.has("name") ? driver.get("name").getAsString().trim() : "";
            String mobile = driver.has("mobile") ? driver.get("mobile").getAsString().trim() : "";
            if (name.isEmpty()) {
                throw new ApiException(ApiException.BAD_PARAM, "The driver's name is empty");
            }
            checkMobile(mobile);
            if (mobiles.contains(mobile) || driverCard(s, company.id, mobile) != null) {
                throw new ApiException(ApiException.DUPLICATE_DRIVER, "Mobile " + mobile + " already has a driver card");
            }
            mobiles.add(mobile);
            valid.add(new String[]{name, mobile});
        }
        List<Object> created = new ArrayList<>();
        for (String[] driver : valid) {
            Store.Card card = newCard(s, company, 2);
            card.name = driver[0];
            card.mobile = driver[1];
            created.add(cardJson(s, r, card));
        }
        return created;
    }

    // ---- manager: one card ----

    /** One card of the company, with its driver count and version. */
    static Object cardInfo(Store s, Req r) throws ApiException {
        Store.Card card = companyCard(s, r);
        Store.Truck truck = card.type == 1 ? s.truck(card.truckId) : null;
        return Req.obj(
                "id", card.id,
                "cardNo", card.cardNo,
                "mobile", card.mobile,
                "type", card.type,
                "plateNo", truck != null ? truck.plateNumber : null,
                "truckColor", truck != null ? truck.truckColor : 0,
                "name", card.name,
                "amount", card.balance,
                "userCount", s.bindings(card.id).size(),
                "hasPassword", card.passwordHash != null ? 1 : 0,
                "version", card.version);
    }

    /** Moves appendAmount (fen) from the company balance to one card. */
    static Object allocateOne(Store s, Req r) throws ApiException {
        Store.Card card = companyCard(s, r);
        List<long[]> items = new ArrayList<>();
        items.add(new long[]{card.id, r.needLong("version"), r.needLong("appendAmount")});
        allocate(s, s.company(card.companyId), items, r.now);
        return null;
    }

    /**
     * Moves money to several cards at once. itemList is [{"id","amount","appendAmount","version"}];
     * appendAmount as a JSON string is yuan ("12.50"), as a JSON number fen.
     */
    static Object allocateMany(Store s, Req r) throws ApiException {
        Store.Company company = CompanyApi.company(s, r);
        List<long[]> items = new ArrayList<>();
        for (JsonElement element : jsonArray(r.need("itemList"), "itemList")) {
            JsonObject item = element.getAsJsonObject();
            if (!item.has("id") || !item.has("version") || !item.has("appendAmount")) {
                throw new ApiException(ApiException.BAD_PARAM, "An allocation item is incomplete");
            }
            items.add(new long[]{item.get("id").getAsLong(), item.get("version").getAsLong(),
                    fen(item.get("appendAmount"))});
        }
        allocate(s, company, items, r.now);
        return null;
    }

    /** A month of one card's ledger as the manager sees it. */
    static Object cardRecords(Store s, Req r) throws ApiException {
        Store.Card card = companyCard(s, r);
        int month = r.integer("month", 0);
        List<Store.Ledger> rows = cardRows(s, card.id, r.integer("year", 0), month);
        long assigned = 0;
        long spent = 0;
        for (Store.Ledger row : rows) {
            if (row.kind == Store.LEDGER_ALLOCATE) {
                assigned += row.amount;
            } else if (row.kind == Store.LEDGER_CONSUME) {
                spent -= row.amount;
            }
        }
        return Req.obj("month", month, "assignedAmount", assigned, "spendAmount", spent, "itemList", r.page(rowsJson(rows)));
    }

    /** The drivers added to a truck card, newest first, paged; id is the binding id. */
    static Object cardDrivers(Store s, Req r) throws ApiException {
        Store.Card card = companyCard(s, r);
        List<Store.CardUser> bindings = s.bindings(card.id);
        bindings.sort(Comparator.comparingLong((Store.CardUser b) -> b.id).reversed());
        List<Object> rows = new ArrayList<>();
        for (Store.CardUser binding : bindings) {
            rows.add(Req.obj("name", binding.name, "mobile", binding.mobile, "profile", r.url(binding.profile),
                    "userId", binding.userId, "id", binding.id));
        }
        return r.page(rows);
    }

    /** Lets a driver (name, mobile) pay with a truck card. */
    static Object addCardDriver(Store s, Req r) throws ApiException {
        Store.Card card = companyCard(s, r);
        if (card.type != 1) {
            throw new ApiException(ApiException.BAD_PARAM, "A driver card cannot have other drivers");
        }
        String name = r.need("name");
        String mobile = r.need("mobile");
        checkMobile(mobile);
        for (Store.CardUser binding : s.bindings(card.id)) {
            if (binding.mobile.equals(mobile)) {
                throw new ApiException(ApiException.DUPLICATE_DRIVER, "This driver is already on the card");
            }
        }
        Store.CardUser binding = new Store.CardUser();
        binding.id = s.newId();
        binding.cardId = card.id;
        binding.name = name;
        binding.mobile = mobile;
        Store.User user = s.userByMobile(mobile);
        binding.userId = user == null ? 0 : user.userId;
        binding.profile = user == null ? null : user.profile;
        s.cardUsers.add(binding);
        return null;
    }

    /** Removes a driver from a truck card; id is the binding id. */
    static Object removeCardDriver(Store s, Req r) throws ApiException {
        long id = r.needLong("id");
        for (Store.CardUser binding : s.cardUsers) {
            if (binding.id == id) {
                Store.Card card = s.card(binding.cardId);
                if (card.companyId != r.user().companyId) {
                    throw new ApiException(ApiException.NO_PERMISSION, "No permission for this card");
                }
                s.cardUsers.remove(binding);
                return null;
            }
        }
        throw new ApiException(ApiException.NOT_FOUND, "This driver was already removed");
    }

    /** Sets the card's 6-digit pay password. */
    static Object setPassword(Store s, Req r) throws ApiException {
        Store.Card card = companyCard(s, r);
        String password = r.params.get("password");
        if (password == null || !password.matches("\\d{6}")) {
            throw new ApiException(ApiException.PASSWORD_FORMAT, "The pay password must be 6 digits");
        }
        card.passwordHash = Store.hash(password);
        return null;
    }

    // ---- shared ----

    /** Checks every item (card of the company, same version, positive amount, enough company money), then moves it. */
    static void allocate(Store s, Store.Company company, List<long[]> items, long now) throws ApiException {
        if (items.isEmpty()) {
            throw new ApiException(ApiException.BAD_PARAM, "Enter an amount to allocate");
        }
        long total = 0;
        for (long[] item : items) {
            Store.Card card = s.card(item[0]);
            if (card == null || card.companyId != company.id) {
                throw new ApiException(ApiException.NOT_FOUND, "No such oil card");
            }
            if (card.version != item[1]) {
                throw new ApiException(ApiException.STALE_VERSION, "The card has changed, please refresh and try again");
            }
            if (item[2] <= 0) {
                throw new ApiException(ApiException.BAD_PARAM, "The allocated amount must be above 0");
            }
            total += item[2];
        }
        if (total > company.balance) {
            throw new ApiException(ApiException.COMPANY_BALANCE_TOO_LOW, "The company balance is too low");
        }
        String batchNo = "FP" + s.newId();
        for (long[] item : items) {
            Store.Card card = s.card(item[0]);
            long fen = item[2];
            company.balance -= fen;
            card.balance += fen;
            card.version++;
            s.addCardRow(card, Store.LEDGER_ALLOCATE, fen, batchNo, "Allocation no.", null, now);
            s.addCompanyRow(company, Store.LEDGER_ALLOCATE, -fen, batchNo,
                    card.type == 2 ? "Allocation to " + card.name + ", no." : "Allocation no.", card, now);
        }
    }

    private static long fen(JsonElement value) throws ApiException {
        try {
            if (value.getAsJsonPrimitive().isNumber()) {
                BigDecimal number = value.getAsBigDecimal();
                // A whole number is fen; a fraction can only be yuan.
                return number.stripTrailingZeros().scale() <= 0 ? number.longValueExact()
                        : number.movePointRight(2).setScale(0, RoundingMode.UNNECESSARY).longValueExact();
            }
            return new BigDecimal(value.getAsString().trim()).movePointRight(2).setScale(0, RoundingMode.UNNECESSARY)
                    .longValueExact();
        } catch (RuntimeException e) {
            throw new ApiException(ApiException.BAD_PARAM, "Wrong amount: at most two decimals");
        }
    }

    private static List<Store.Ledger> cardRows(Store s, long cardId, int year, int month) {
        List<Store.Ledger> rows = new ArrayList<>();
        for (Store.Ledger row : s.ledger) {
            if (row.cardId == cardId && Store.inMonth(row.tradeTime, year, month)) {
                rows.add(row);
            }
        }
        rows.sort((a, b) -> Long.compare(b.tradeTime, a.tradeTime));
        return rows;
    }

    static List<Object> rowsJson(List<Store.Ledger> rows) {
        List<Object> list = new ArrayList<>();
        for (Store.Ledger row : rows) {
            list.add(Req.obj(
                    "type", Store.kindName(row.kind),
                    "tradeTime", row.tradeTime,
                    "amount", Req.signedYuan(row.amount),
                    "relationNo", row.relationNo,
                    "tradeDesc", row.tradeDesc,
                    "gasStationName", row.gasStationName,
                    "plateNo", row.plateNo,
                    "truckColor", row.truckColor));
        }
        return list;
    }

    static Map<String, Object> cardJson(Store s, Req r, Store.Card card) {
        Store.Truck truck = card.type == 1 ? s.truck(card.truckId) : null;
        Store.Team team = truck != null ? s.team(truck.truckTeamId) : null;
        Store.User holder = card.type == 2 ? s.userByMobile(card.mobile) : null;
        return Req.obj(
                "id", card.id,
                "type", card.type,
                "cardNo", card.cardNo,
                "version", card.version,
                "name", card.name,
                "amount", card.balance,
                "mobile", card.mobile,
                "truckTeamId", team != null ? team.id : 0L,
                "truckTeamName", team != null ? team.name : null,
                "profile", holder != null ? r.url(holder.profile) : null,
                "plateNo", truck != null ? truck.plateNumber : null,
                "truckColor", truck != null ? truck.truckColor : 0);
    }

    private static Store.Card companyCard(Store s, Req r) throws ApiException {
        Store.Card card = s.card(r.needLong("id"));
        if (card == null) {
            throw new ApiException(ApiException.NOT_FOUND, "No such oil card");
        }
        if (card.companyId != r.user().companyId) {
            throw new ApiException(ApiException.NO_PERMISSION, "No permission for this card");
        }
        return card;
    }

    private static Store.Truck companyTruck(Store s, Store.Company company, long truckId) throws ApiException {
        Store.Truck truck = s.truck(truckId);
        if (truck == null || truck.companyId != company.id) {
            throw new ApiException(ApiException.NOT_FOUND, "No such truck");
        }
        return truck;
    }

    private static Store.Card driverCard(Store s, long companyId, String mobile) {
        for (Store.Card card : s.cards) {
            if (card.companyId == companyId && card.type == 2 && mobile.equals(card.mobile)) {
                return card;
            }
        }
        return null;
    }

    private static Store.Card newTruckCard(Store s, Store.Company company, Store.Truck truck) {
        Store.Card card = newCard(s, company, 1);
        card.truckId = truck.truckId;
        return card;
    }

    private static Store.Card newCard(Store s, Store.Company company, int type) {
        Store.Card card = new Store.Card();
        card.id = s.newId();
        card.companyId = company.id;
        card.type = type;
        card.cardNo = String.format("6001%012d", card.id);
        s.cards.add(card);
        return card;
    }

    private static void checkMobile(String mobile) throws ApiException {
        if (!mobile.matches("1\\d{10}")) {
            throw new ApiException(ApiException.BAD_PARAM, "Wrong mobile number: " + mobile);
        }
    }

    private static JsonArray jsonArray(String text, String key) throws ApiException {
        try {
            return JsonParser.parseString(text).getAsJsonArray();
        } catch (RuntimeException e) {
            throw new ApiException(ApiException.BAD_PARAM, "Wrong parameter format: " + key);
        }
    }
}
