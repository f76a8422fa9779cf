// Stand-in for the backend services (JYZ, ENTERPRISE, UC, GATHER): the in-memory state of the
// stand-in backend, loaded from the data file server/seed.json and changed by the API classes.
package server;

import com.google.gson.Gson;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * All data of the stand-in backend. Gson fills the lists from seed.json; {@link #init()} builds the
 * lookups and derives what follows from the seed (times, password hashes, card ledger rows of paid
 * orders). Every API handler runs while holding this object's lock.
 */
public class Store {

    /** Minutes an unpaid order may wait before it is closed. */
    static final long PAY_MINUTES = 15;
    /** Seconds a driver's pay code (hash id) stays valid. */
    static final long PAY_CODE_SECONDS = 120;

    static final int ORDER_TO_PAY = 10;
    static final int ORDER_TO_EVALUATE = 20;
    static final int ORDER_DONE = 25;
    static final int ORDER_CLOSED = 30;
    static final int ORDER_REFUND_APPLIED = 40;
    static final int ORDER_REFUND_PART = 50;
    static final int ORDER_REFUND_COMPLETE = 60;

    static final int LEDGER_CONSUME = 1;
    static final int LEDGER_REFUND = 2;
    static final int LEDGER_ALLOCATE = 3;
    static final int LEDGER_RECHARGE = 4;

    // ---- entities (field names are the seed's JSON names) ----

    /** A time in the seed: month 0 is the current month, -1 the one before; clamped to "now". */
    public static class When {
        public int month;
        public int day = 1;
        public int hour = 9;
        public int minute;
    }

    public static class Region {
        public long id;
        public long parentId;
        public String name;
    }

    public static class Oil {
        public String code;
        public String name;
        public int energySourceType;
    }

    public static class StationOil {
        public String oilCode;
        /** Market (pump) price, fen per litre or kg. */
        public long salePrice;
        /** Fleet price, fen per litre or kg. */
        public long enterprisePrice;
        /** 1 = pay in the app, 2 = the station scans the driver's pay code. */
        public int chargeMethod = 1;
    }

    public static class Hotline {
        public String key;
        public String value;
    }

    public static class Image {
        public int type;
        public String url;
    }

    public static class Activity {
        public String mainTitle;
        public String subTitle;
        public String imgUrl;
        public String jumpUrl;
        public String labelText;
        public String participateCount;
    }

    public static class PayActivity {
        public String evaluteActivityUrl;
        public String jumpUrl;
        public String btText;
        public String imgUrl;
    }

    public static class Station {
        public long id;
        public String name;
        public String address;
        public double lat;
        public double lng;
        public long cityId;
        public String iconUrl;
        public List<Image> images = new ArrayList<>();
        public String services;
        public String serviceStartTime;
        public String serviceEndTime;
        public double limitCarLong;
        public int ticketStatus;
        public int gasStationType;
        public int energySourceType;
        /** Orders this month before the ones the store holds. */
        public int monthlyBase;
        public List<Hotline> hotlines = new ArrayList<>();
        public List<StationOil> oils = new ArrayList<>();
        public List<Activity> activities = new ArrayList<>();
        public PayActivity payActivity;
        public transient int contactCount;
        public transient int navigateCount;

        StationOil oil(String code) {
            for (StationOil oil : oils) {
                if (oil.oilCode.equals(code)) {
                    return oil;
                }
            }
            return null;
        }
    }

    public static class Star {
        public int id;
        public int code;
        public String name;
    }

    public static class Label {
        public int id;
        public int starLevel;
        public int tag;
        public String name;
    }

    public static class Evaluation {
        public long id;
        public long stationId;
        public String orderNo;
        public long userId;
        public String name;
        public String headUrl;
        public int starLevel;
        public List<Integer> labelIds = new ArrayList<>();
        public String comments;
        public List<String> images = new ArrayList<>();
        public When when;
        public transient long createTime;
    }

    public static class User {
        public long userId;
        public String name;
        public String mobile;
        public String profile;
        public long sid;
        public String st;
        /** The company this user manages, 0 if none. */
        public long companyId;
    }

    public static class Company {
        public long id;
        public String name;
        public int orgStatus;
        public boolean authenticated;
        public boolean funded;
        /** Unallocated balance, fen. */
        public long balance;
        public String activityText;
        public transient boolean agreementAccepted;
    }

    public static class Team {
        public long id;
        public long companyId;
        public long parentId;
        public String name;
    }

    public static class Truck {
        public long truckId;
        public long companyId;
        public String plateNumber;
        public int truckColor;
        public long truckTeamId;
    }

    public static class Card {
        public long id;
        public long companyId;
        /** 1 = truck card, 2 = driver card. */
        public int type;
        public String cardNo;
        public long balance;
        public int version;
        public long truckId;
        public String name;
        public String mobile;
        /** Plain in the seed; replaced by its hash on load. */
        public String password;
        public transient String passwordHash;
    }

    public static class CardUser {
        public long id;
        public long cardId;
        public String name;
        public String mobile;
        public transient long userId;
        public transient String profile;
    }

    public static class Ledger {
        public long id;
        public long companyId;
        /** The card the row belongs to; 0 for a company row. */
        public long cardId;
        public int kind;
        /** Signed amount, fen. */
        public long amount;
        public String relationNo;
        public String tradeDesc;
        public String gasStationName;
        public String plateNo;
        public int truckColor;
        public When when;
        public transient long tradeTime;
    }

    public static class Order {
        public String orderNo;
        public long userId;
        public long stationId;
        public String oilCode;
        public String oilGunNo;
        public long oilOriginalAmount;
        public long payAmount;
        public long orgPrice;
        public double amount;
        public int orderStatus;
        public int payChannel;
        public long oilCardId;
        public long refundingAmount;
        public long refundedAmount;
        /** True when a station entered the order from the driver's pay code. */
        public boolean posOrder;
        public int starLevel;
        public List<Integer> labelIds = new ArrayList<>();
        public When when;
        public transient long createTime;
        public transient long payDeadline;
        public transient String closeReason;
        /** When the station created or paid it (for pull-order), and whether it was reported. */
        public transient long posTime;
        public transient boolean pulled;
    }

    public static class Bank {
        public String bankName;
        public String subBankName;
        public String accountNo;
        public String accountName;
        public String wechatName;
        public String wechatQrCodeImageUrl;
    }

    /** A file the server serves under /files/: given as text, as a plain colour image, or uploaded. */
    public static class StoredFile {
        public String path;
        public String contentType;
        public String text;
        public String color;
        public transient byte[] bytes;
    }

    public static class PayCode {
        public final String hashId;
        public final long userId;
        public final long expireAt;

        PayCode(String hashId, long userId, long expireAt) {
            this.hashId = hashId;
            this.userId = userId;
            this.expireAt = expireAt;
        }
    }

    // ---- seed lists ----
    public List<Region> regions = new ArrayList<>();
    public List<Oil> oils = new ArrayList<>();
    public List<Star> stars = new ArrayList<>();
    public List<Label> labels = new ArrayList<>();
    public List<Station> stations = new ArrayList<>();
    public List<Evaluation> evaluations = new ArrayList<>();
    public List<User> users = new ArrayList<>();
    public List<Company> companies = new ArrayList<>();
    public List<Team> teams = new ArrayList<>();
    public List<Truck> trucks = new ArrayList<>();
    public List<Card> cards = new ArrayList<>();
    public List<CardUser> cardUsers = new ArrayList<>();
    public List<Ledger> ledger = new ArrayList<>();
    public List<Order> orders = new ArrayList<>();
    public List<StoredFile> files = new ArrayList<>();
    public Bank bank;
    public String agreementPath;

    // ---- state that is not in the seed ----
    transient Map<String, StoredFile> fileIndex;
    transient Map<String, PayCode> payCodes;
    transient long nextId;
    /** Not reset with the seed: like a real backend, a run never issues one order number twice. */
    static int nextOrder = 1;

    /**
     * The wall-clock time in ms. Read through java.time so that a test framework that rewrites
     * System.currentTimeMillis() calls into a fake clock does not move the backend into 1970; the
     * app's month pickers read the real date through Calendar.
     */
    static long now() {
        return Instant.now().toEpochMilli();
    }

    static Store load() {
        InputStream in = Store.class.getClassLoader().getResourceAsStream("server/seed.json");
        if (in == null) {
            throw new IllegalStateException("server/seed.json is not on the classpath");
        }
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            Store store = new Gson().fromJson(reader, Store.class);
            store.init();
            return store;
        } catch (IOException e) {
            throw new IllegalStateException("cannot read server/seed.json", e);
        }
    }

    private void init() {
        long now = now();
        fileIndex = new LinkedHashMap<>();
        payCodes = new LinkedHashMap<>();
        nextId = 100000;
        for (StoredFile file : files) {
            file.bytes = file.text != null ? file.text.getBytes(StandardCharsets.UTF_8) : colourImage(file.color);
            if (file.contentType == null) {
                file.contentType = file.text != null ? "text/html; charset=utf-8" : "image/png";
            }
            fileIndex.put(file.path, file);
        }
        for (Card card : cards) {
            card.passwordHash = card.password == null ? null : hash(card.password);
            card.password = null;
        }
        for (CardUser binding : cardUsers) {
            User user = userByMobile(binding.mobile);
            binding.userId = user == null ? 0 : user.userId;
            binding.profile = user == null ? null : user.profile;
        }
        for (Evaluation evaluation : evaluations) {
            evaluation.createTime = time(evaluation.when, now);
        }
        for (Ledger row : ledger) {
            row.tradeTime = time(row.when, now);
        }
        for (Order order : orders) {
            order.createTime = time(order.when, now);
            if (order.orderStatus == ORDER_TO_PAY) {
                // A seeded unpaid order is always fresh, so its pay countdown is running.
                order.createTime = now - 60_000L;
            }
            order.payDeadline = order.createTime + PAY_MINUTES * 60_000L;
            if (order.posOrder) {
                order.posTime = order.createTime;
                order.pulled = true;
            }
            if (order.oilCardId != 0 && order.orderStatus != ORDER_TO_PAY && order.orderStatus != ORDER_CLOSED) {
                addCardRow(card(order.oilCardId), LEDGER_CONSUME, -order.payAmount, order.orderNo, "Order no.",
                        station(order.stationId).name, order.createTime + 30_000L);
                if (order.refundedAmount > 0) {
                    addCardRow(card(order.oilCardId), LEDGER_REFUND, order.refundedAmount, order.orderNo, "Order no.",
                            station(order.stationId).name, order.createTime + 3_600_000L);
                }
            }
        }
    }

    /**
     * Epoch ms of a seed time. Times in the current month are scaled into the part of the month that
     * has passed, so they stay in this month, before now, and in the seed's order.
     */
    static long time(When when, long now) {
        if (when == null) {
            return now - 60_000L;
        }
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(now);
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        c.add(Calendar.MONTH, when.month);
        long monthStart = c.getTimeInMillis();
        int days = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        c.set(Calendar.DAY_OF_MONTH, Math.min(when.day, days));
        c.set(Calendar.HOUR_OF_DAY, when.hour);
        c.set(Calendar.MINUTE, when.minute);
        long t = c.getTimeInMillis();
        if (when.month < 0) {
            return t;
        }
        double fraction = (t - monthStart) / (days * 86_400_000.0);
        return monthStart + (long) ((now - 1000L - monthStart) * fraction);
    }

    static String hash(String password) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(password.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] colourImage(String color) {
        BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        Color fill = Color.decode(color == null ? "#888888" : color);
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                image.setRGB(x, y, fill.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    // ---- lookups ----

    long newId() {
        return ++nextId;
    }

    Region region(long id) {
        for (Region region : regions) {
            if (region.id == id) {
                return region;
            }
        }
        return null;
    }

    /** True when the region is the city itself or one of its ancestors. */
    boolean regionContains(long regionId, long cityId) {
        Region region = region(cityId);
        while (region != null) {
            if (region.id == regionId) {
                return true;
            }
            region = region.parentId == 0 ? null : region(region.parentId);
        }
        return cityId == regionId;
    }

    Oil oil(String code) {
        for (Oil oil : oils) {
            if (oil.code.equals(code)) {
                return oil;
            }
        }
        return null;
    }

    Station station(long id) {
        for (Station station : stations) {
            if (station.id == id) {
                return station;
            }
        }
        return null;
    }

    Label label(int id) {
        for (Label label : labels) {
            if (label.id == id) {
                return label;
            }
        }
        return null;
    }

    User user(long userId) {
        for (User user : users) {
            if (user.userId == userId) {
                return user;
            }
        }
        return null;
    }

    User userBySession(String sid, String st) {
        if (sid == null || st == null) {
            return null;
        }
        for (User user : users) {
            if (String.valueOf(user.sid).equals(sid.trim()) && user.st.equals(st.trim())) {
                return user;
            }
        }
        return null;
    }

    User userByMobile(String mobile) {
        for (User user : users) {
            if (user.mobile.equals(mobile)) {
                return user;
            }
        }
        return null;
    }

    Company company(long id) {
        for (Company company : companies) {
            if (company.id == id) {
                return company;
            }
        }
        return null;
    }

    Team team(long id) {
        for (Team team : teams) {
            if (team.id == id) {
                return team;
            }
        }
        return null;
    }

    Team rootTeam(long companyId) {
        for (Team team : teams) {
            if (team.companyId == companyId && team.parentId == 0) {
                return team;
            }
        }
        return null;
    }

    List<Team> childTeams(long parentId) {
        List<Team> result = new ArrayList<>();
        for (Team team : teams) {
            if (team.parentId == parentId && parentId != 0) {
                result.add(team);
            }
        }
        return result;
    }

    /** True when the team is the given one or lies below it. */
    boolean teamWithin(long teamId, long ancestorId) {
        Team team = team(teamId);
        while (team != null) {
            if (team.id == ancestorId) {
                return true;
            }
            team = team.parentId == 0 ? null : team(team.parentId);
        }
        return false;
    }

    Truck truck(long truckId) {
        for (Truck truck : trucks) {
            if (truck.truckId == truckId) {
                return truck;
            }
        }
        return null;
    }

    Card card(long id) {
        for (Card card : cards) {
            if (card.id == id) {
                return card;
            }
        }
        return null;
    }

    Card cardOfTruck(long truckId) {
        for (Card card : cards) {
            if (card.type == 1 && card.truckId == truckId) {
                return card;
            }
        }
        return null;
    }

    List<CardUser> bindings(long cardId) {
        List<CardUser> result = new ArrayList<>();
        for (CardUser binding : cardUsers) {
            if (binding.cardId == cardId) {
                result.add(binding);
            }
        }
        return result;
    }

    /** The cards a driver may pay with: driver cards on the driver's mobile, truck cards the driver was added to. */
    List<Card> usableCards(User user) {
        List<Card> result = new ArrayList<>();
        for (Card card : cards) {
            if (canUse(user, card)) {
                result.add(card);
            }
        }
        return result;
    }

    boolean canUse(User user, Card card) {
        if (card.type == 2) {
            return user.mobile.equals(card.mobile);
        }
        for (CardUser binding : bindings(card.id)) {
            if (binding.mobile.equals(user.mobile)) {
                return true;
            }
        }
        return false;
    }

    Order order(String orderNo) {
        for (Order order : orders) {
            if (order.orderNo.equals(orderNo)) {
                return order;
            }
        }
        return null;
    }

    Evaluation evaluationOf(String orderNo) {
        for (Evaluation evaluation : evaluations) {
            if (orderNo.equals(evaluation.orderNo)) {
                return evaluation;
            }
        }
        return null;
    }

    String newOrderNo(long now) {
        return String.format("GS%1$tY%1$tm%1$td%2$04d", now, nextOrder++);
    }

    // ---- derived values ----

    /** The average rating of a station, one decimal; 0 when nobody rated it. */
    float starLevel(long stationId) {
        int sum = 0;
        int count = 0;
        for (Evaluation evaluation : evaluations) {
            if (evaluation.stationId == stationId) {
                sum += evaluation.starLevel;
                count++;
            }
        }
        return count == 0 ? 0f : Math.round(sum * 10f / count) / 10f;
    }

    /** Orders paid at a station this month, plus the seed's base count. */
    int monthlyOrders(Station station, long now) {
        int count = station.monthlyBase;
        for (Order order : orders) {
            if (order.stationId == station.id && order.orderStatus != ORDER_TO_PAY && order.orderStatus != ORDER_CLOSED
                    && sameMonth(order.createTime, now)) {
                count++;
            }
        }
        return count;
    }

    static boolean sameMonth(long time, long reference) {
        Calendar a = Calendar.getInstance();
        a.setTimeInMillis(time);
        Calendar b = Calendar.getInstance();
        b.setTimeInMillis(reference);
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.MONTH) == b.get(Calendar.MONTH);
    }

    static boolean inMonth(long time, int year, int month) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        return c.get(Calendar.YEAR) == year && c.get(Calendar.MONTH) + 1 == month;
    }

    /** Closes unpaid orders whose pay time is over. */
    void expireOrders(long now) {
        for (Order order : orders) {
            if (order.orderStatus == ORDER_TO_PAY && now >= order.payDeadline) {
                order.orderStatus = ORDER_CLOSED;
                order.closeReason = "Closed: not paid in time";
            }
        }
    }

    // ---- ledger ----

    Ledger addCardRow(Card card, int kind, long amount, String relationNo, String tradeDesc, String stationName,
                      long time) {
        Ledger row = new Ledger();
        row.id = newId();
        row.companyId = card.companyId;
        row.cardId = card.id;
        row.kind = kind;
        row.amount = amount;
        row.relationNo = relationNo;
        row.tradeDesc = tradeDesc;
        row.gasStationName = stationName;
        Truck truck = card.type == 1 ? truck(card.truckId) : null;
        row.plateNo = truck != null ? truck.plateNumber : null;
        row.truckColor = truck != null ? truck.truckColor : 0;
        row.tradeTime = time;
        ledger.add(row);
        return row;
    }

    Ledger addCompanyRow(Company company, int kind, long amount, String relationNo, String tradeDesc, Card card,
                         long time) {
        Ledger row = new Ledger();
        row.id = newId();
        row.companyId = company.id;
        row.kind = kind;
        row.amount = amount;
        row.relationNo = relationNo;
        row.tradeDesc = tradeDesc;
        Truck truck = card != null && card.type == 1 ? truck(card.truckId) : null;
        if (truck != null) {
            row.plateNo = truck.plateNumber;
            row.truckColor = truck.truckColor;
        }
        row.tradeTime = time;
        ledger.add(row);
        return row;
    }

    static String kindName(int kind) {
        switch (kind) {
            case LEDGER_CONSUME:
                return "Consumption";
            case LEDGER_REFUND:
                return "Refund";
            case LEDGER_ALLOCATE:
                return "Allocation";
            case LEDGER_RECHARGE:
                return "Recharge";
            default:
                return "";
        }
    }
}
