/* Stand-in for the app's own backend server, which can't be had, written from the client's calls: its in-memory state, seeded from seed.json. */
package backend;

import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * In-memory state of the stand-in backend (part of the stand-in server in this folder). Loaded
 * once from seed.json; "{base}" in any seeded text is replaced by the server's own URL. Money is in
 * fen, times in epoch milliseconds.
 */
class State {

    static class City {
        String cityId, cityCode, cityName, areaLevel, parentId, displayNo, isSupportPay;
        double lng, lat;
    }

    /** 车场: 泊位编号为 parkId + 两位序号; rate 为每小时费用(分) */
    static class Park {
        String parkId, parkCode, cityCode, parkName, address, parkType, openDesc;
        double lng, lat;
        int berthCount, rate, nightRate, bookRate, isBookable, bookableNum;
    }

    static class Plate {
        String plateId, plateNo, rejectReason = "";
        int plateColor, isDefault, isIdentify;
    }

    static class User {
        String userId, phone, password = "", nickName = "", portrait = "", payPassword = "", level = "1";
        String inviteCode = "", parentCode = "", clientId = "", lastSign = "";
        long balance;
        int point, signCounts;
        List<Plate> plates = new ArrayList<>();
    }

    /** 停车记录; depart 为 0 表示仍在场; prebuyMin > 0 为提前购买的泊位时长, 其 depart 为购买时段的结束 */
    static class Record {
        String id, cityCode, parkId, berthCode = "", plateNo, orderType = "1", complainId = "", photos = "";
        int plateColor, arriveMinAgo, stayMin, prebuyMin;
        long arrive, depart, paid, discount;
        boolean deleted;
        String userId = ""; // 提前购买者
    }

    static class Ticket {
        String ticketNo, userId, ticketType, ticketStatus, ticketName, ticketDesc, validityDate;
        int value, maxDiscountFee;
    }

    static class Product {
        String productType, productId, ticketMoney, ticketName, ticketValidDate, imageUrl, productDesc;
        int needPoint;
    }

    static class Redeem {
        String activityName, startTime, endTime, redeemCode, imageUrl, url;
        int ticketMoney;
    }

    static class Message {
        String messageId, topicId, cityCode = "", name, content, remark = "", image = "", url = "", type = "1";
        int minAgo;
        long created;
    }

    static class Banner {
        String name, summary, imageUrl, topicUrl;
    }

    static class Monthly {
        String monthlyId, parkId;
        int monthlyFee;
    }

    static class MonthlyRecord {
        String id, monthlyId, userId, plateNo, status = "4";
        int plateColor, months;
        long start, lastStart, expiration, viewed;
    }

    /** 订单: 支付宝/微信下单后保持未支付; 钱包支付在验证支付密码时扣款并执行 onPaid */
    static class Order {
        String orderNo, userId, cityCode = "", plateNo = "", orderType, desc, payment, ticketNo = "";
        long amount, discount, created, paidTime;
        boolean paid;
        List<String> recordIds = new ArrayList<>();
        transient Runnable onPaid;
    }

    static class Complaint {
        String id, userId, recordId, plateNo, type, desc, status = "1";
        long time;
        List<String[]> events = new ArrayList<>();
    }

    static class Subs {
        String subsCode, orderNo, userId, cityCode, parkCode, plate, status = "0"; // 状态码同客户端 SubsStatus
        long id, start, end, fee, paid, breakFee;
    }

    /** seed.json 的结构 */
    static class Seed {
        List<String[]> params, tasks, topics, payments, resources, points; // points: userId|pointType|desc|point|daysAgo
        List<String[]> wallet; // userId|subject|price|handleType(1 收入,2 支出)|daysAgo, 由旧到新, 末笔后为用户的 balance
        List<City> cities;
        List<Park> parks;
        List<User> users;
        List<Record> records;
        List<Ticket> tickets;
        List<Product> products;
        List<Redeem> redeems;
        List<Message> messages;
        List<Banner> banners;
        List<Monthly> monthly;
        String[] prepay, recharge, update, pm25;
        int minVersion; // 版本号低于它的客户端须强制更新
    }

    final String base;
    final Seed seed;
    final Map<String, User> users = new HashMap<>();
    final Map<String, String> loginKeys = new HashMap<>(); // loginKey -> userId
    final Map<String, String> smsCodes = new HashMap<>(); // phone -> code
    final Map<String, Record> records = new java.util.LinkedHashMap<>();
    final Map<String, Order> orders = new HashMap<>();
    final Map<String, byte[]> uploads = new HashMap<>();
    final List<MonthlyRecord> monthlyRecords = new ArrayList<>();
    final List<Complaint> complaints = new ArrayList<>();
    final List<Subs> subs = new ArrayList<>();
    final Map<String, List<String[]>> walletRecords = new HashMap<>(); // subject|balance|date|price|handleType
    final Map<String, List<String[]>> pointRecords = new HashMap<>(); // pointType|desc|status|point|date
    final Map<String, java.util.Set<String>> readMessages = new HashMap<>();
    final Map<String, String[]> shares = new HashMap<>(); // userShareId -> userId, status
    final Map<String, String> counters = new HashMap<>(); // 使用统计: deviceNo|day -> 原始数据
    private long seq = 1000;

    State(String base, byte[] seedJson) {
        this.base = base;
        String text = seedJson == null ? "{}" : new String(seedJson, StandardCharsets.UTF_8);
        seed = new Gson().fromJson(text.replace("{base}", base), Seed.class);
        long now = System.currentTimeMillis();
        for (User u : seed.users) {
            users.put(u.userId, u);
        }
        for (Record r : seed.records) {
            r.id = next("");
            r.arrive = now - r.arriveMinAgo * 60000L;
            r.depart = r.stayMin > 0 ? r.arrive + r.stayMin * 60000L : 0;
            r.cityCode = park(r.parkId).cityCode;
            if (r.paid < 0) {
                r.paid = fee(r);
            }
            records.put(r.id, r);
        }
        for (Message m : seed.messages) {
            m.created = now - m.minAgo * 60000L;
        }
        for (String[] x : seed.points == null ? new ArrayList<String[]>() : seed.points) {
            int point = Integer.parseInt(x[3]);
            pointRecords.computeIfAbsent(x[0], k -> new ArrayList<>()).add(0, new String[]{x[1], x[2], point >= 0 ? "1" : "2",
                    String.valueOf(Math.abs(point)), String.valueOf(now - Long.parseLong(x[4]) * 86400000L)});
        }
        List<String[]> wallet = seed.wallet == null ? new ArrayList<>() : seed.wallet;
        for (String[] x : wallet) { // 先回推到第一笔之前的余额
            users.get(x[0]).balance -= ("1".equals(x[3]) ? 1 : -1) * Long.parseLong(x[2]);
        }
        for (String[] x : wallet) {
            User u = users.get(x[0]);
            u.balance += ("1".equals(x[3]) ? 1 : -1) * Long.parseLong(x[2]);
            walletRecords.computeIfAbsent(x[0], k -> new ArrayList<>()).add(0, new String[]{x[1], String.valueOf(u.balance),
                    time(now - Long.parseLong(x[4]) * 86400000L, "yyyy-MM-dd HH:mm:ss"), x[2], x[3]});
        }
    }

    synchronized String next(String prefix) {
        return prefix + (++seq);
    }

    Park park(String parkId) {
        for (Park p : seed.parks) {
            if (p.parkId.equals(parkId) || p.parkCode.equals(parkId)) {
                return p;
            }
        }
        return null;
    }

    City city(String cityCode) {
        for (City c : seed.cities) {
            if (c.cityCode.equals(cityCode)) {
                return c;
            }
        }
        return seed.cities.get(0);
    }

    /** 泊位编号 -> 车场 */
    Park parkOfBerth(String berthCode) {
        for (Park p : seed.parks) {
            if (berthCode.length() == p.parkId.length() + 2 && berthCode.startsWith(p.parkId)) {
                int n = Integer.parseInt("0" + berthCode.substring(p.parkId.length()).replaceAll("\\D", ""));
                if (n >= 1 && n <= p.berthCount) {
                    return p;
                }
            }
        }
        return null;
    }

    /** 仍在场: 未离场, 或提前购买的时段未结束 */
    static boolean parked(Record r) {
        return r.depart == 0 || r.depart > System.currentTimeMillis();
    }

    int idleBerths(Park p) {
        int busy = 0;
        for (Record r : records.values()) {
            if (parked(r) && r.parkId.equals(p.parkId)) {
                busy++;
            }
        }
        return Math.max(0, p.berthCount - busy);
    }

    /** 按时计费: 15 分钟内免费, 之后每小时(不足按一小时)收 rate; 提前购买按购买的时长计 */
    long fee(Record r) {
        Park p = park(r.parkId);
        long end = r.depart == 0 ? System.currentTimeMillis() : r.depart;
        long minutes = r.prebuyMin > 0 ? r.prebuyMin : Math.max(0, (end - r.arrive) / 60000);
        if (r.prebuyMin == 0 && minutes <= 15) {
            return 0;
        }
        return (minutes + 59) / 60 * p.rate;
    }

    long unpaid(Record r) {
        return Math.max(0, fee(r) - r.paid - r.discount);
    }

    static String duration(long from, long to) {
        long m = Math.max(0, (to - from) / 60000);
        return m >= 60 ? (m / 60) + "小时" + (m % 60) + "分钟" : m + "分钟";
    }

    static String time(long ms, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(ms));
    }

    static String b64(String s) {
        return s == null ? "" : Base64.getEncoder().encodeToString(s.getBytes(StandardCharsets.UTF_8));
    }

    static String unb64(String s) {
        try {
            return new String(Base64.getDecoder().decode(s.trim()), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    /** 距离(米), 球面近似 */
    static int distance(double lng1, double lat1, double lng2, double lat2) {
        double r = Math.PI / 180, x = (lng2 - lng1) * r * Math.cos((lat1 + lat2) / 2 * r), y = (lat2 - lat1) * r;
        return (int) Math.round(Math.sqrt(x * x + y * y) * 6371000);
    }

    void addWallet(User u, String subject, long price, boolean income) {
        u.balance += income ? price : -price;
        walletRecords.computeIfAbsent(u.userId, k -> new ArrayList<>()).add(0, new String[]{subject,
                String.valueOf(u.balance), time(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"),
                String.valueOf(price), income ? "1" : "2"});
    }

    void addPoint(User u, String type, String desc, int point) {
        u.point += point;
        pointRecords.computeIfAbsent(u.userId, k -> new ArrayList<>()).add(0, new String[]{type, desc,
                point >= 0 ? "1" : "2", String.valueOf(Math.abs(point)), String.valueOf(System.currentTimeMillis())});
    }
}
