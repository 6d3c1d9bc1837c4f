/* Stand-in for the app's own backend server, which can't be had, written from the client's calls: the service table and handlers. */
package backend;

import backend.State.Complaint;
import backend.State.Message;
import backend.State.MonthlyRecord;
import backend.State.Order;
import backend.State.Park;
import backend.State.Plate;
import backend.State.Record;
import backend.State.Subs;
import backend.State.Ticket;
import backend.State.User;
import backend.StandInServer.Req;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.function.Function;
import java.util.regex.Pattern;

/**
 * Service handlers of the stand-in backend (see StandInServer): one table from service name to a
 * handler. A handler returns the reply's data laid out as the client's factory or bean reads it
 * (fields by '&', list items by '~', item fields by '|'); a business error is thrown as Fail.
 */
final class Api {

    interface H {
        String run(Req r);
    }

    /** 以 code/msg/data 结束处理: 非 200 的业务结果 (如 208 已签到仍带 data), 或带自己 msg 的 200 */
    static final class Fail extends RuntimeException {
        final int code;
        final String data;

        Fail(int code, String msg) {
            this(code, msg, "");
        }

        Fail(int code, String msg, String data) {
            super(msg);
            this.code = code;
            this.data = data;
        }
    }

    private static final Map<String, H> T = new HashMap<>();
    private static final Random RND = new Random();
    private static final int PAGE = 10;
    private static State st;
    private static final List<String> feedbacks = new ArrayList<>();
    private static final Map<String, Set<String>> redeemed = new HashMap<>(); // userId -> 兑换码

    private Api() {
    }

    static void init(State s) {
        st = s;
        // 种子中已付清的记录补成账单
        for (Record r : s.records.values()) {
            User u = owner(r.plateNo);
            if (r.paid > 0 && u != null) {
                Order o = order(u, r.cityCode, r.plateNo, "1", "停车缴费", r.paid, "1");
                o.recordIds.add(r.id);
                o.paid = true;
                o.paidTime = r.depart;
                o.created = r.depart;
            }
        }
    }

    static synchronized byte[] upload(String name) {
        return st.uploads.get(name);
    }

    static synchronized String call(Req r) {
        H h = T.get(r.service);
        if (h == null) {
            return reply(206, "未知服务 " + r.service, "");
        }
        try {
            return reply(200, "操作成功", h.run(r));
        } catch (Fail f) {
            return reply(f.code, f.getMessage(), f.data);
        }
    }

    /** code&msg&data&sign; msg 里不能有 & */
    static String reply(int code, String msg, String data) {
        return code + "&" + msg.replace('&', '＆') + "&" + (data == null ? "" : data) + "&";
    }

    // ------------------------------------------------------------------ 拼装

    static String j(Object... v) {
        return join("&", v);
    }

    static String row(Object... v) {
        return join("|", v);
    }

    private static String join(String sep, Object... v) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < v.length; i++) {
            sb.append(i == 0 ? "" : sep).append(v[i] == null ? "" : v[i]);
        }
        return sb.toString();
    }

    static <E> String list(List<E> items, Function<E, String> f) {
        StringBuilder sb = new StringBuilder();
        for (E e : items) {
            sb.append(sb.length() == 0 ? "" : "~").append(f.apply(e));
        }
        return sb.toString();
    }

    /** 第 page 页(从 1 起) */
    static <E> List<E> page(List<E> all, long page) {
        int from = (int) Math.min(all.size(), (Math.max(1, page) - 1) * PAGE);
        return all.subList(from, Math.min(all.size(), from + PAGE));
    }

    static int pages(int count) {
        return (count + PAGE - 1) / PAGE;
    }

    static String b64(String s) {
        return State.b64(s);
    }

    static String now(String pattern) {
        return State.time(System.currentTimeMillis(), pattern);
    }

    // ------------------------------------------------------------------ 用户与车牌

    /** r 的第 i 段为 userId, 第 i+1 段为 loginKey; 未知的 loginKey 回 307 */
    static User user(Req r, int i) {
        String id = st.loginKeys.get(r.s(i + 1));
        if (id == null || !id.equals(r.s(i))) {
            throw new Fail(307, "登录已失效,请重新登录");
        }
        return st.users.get(id);
    }

    static User user(Req r) {
        return user(r, 0);
    }

    /** 按 userId 或手机号找用户, 找不到为 null */
    static User find(String idOrPhone) {
        User u = st.users.get(idOrPhone);
        if (u == null) {
            for (User x : st.users.values()) {
                if (x.phone.equals(idOrPhone)) {
                    return x;
                }
            }
        }
        return u;
    }

    static String plateKey(String plateNo) {
        return plateNo == null ? "" : plateNo.replace("·", "").trim().toUpperCase();
    }

    static User owner(String plateNo) {
        for (User u : st.users.values()) {
            if (plate(u, plateNo) != null) {
                return u;
            }
        }
        return null;
    }

    static Plate plate(User u, String plateNoOrId) {
        for (Plate p : u.plates) {
            if (plateKey(p.plateNo).equals(plateKey(plateNoOrId)) || p.plateId.equals(plateNoOrId)) {
                return p;
            }
        }
        return null;
    }

    static String defaultPlate(User u) {
        for (Plate p : u.plates) {
            if (p.isDefault == 1) {
                return p.plateNo;
            }
        }
        return u.plates.isEmpty() ? "" : u.plates.get(0).plateNo;
    }

    static void fixDefault(User u, Plate chosen) {
        for (Plate p : u.plates) {
            p.isDefault = chosen != null ? (p == chosen ? 1 : 0) : p.isDefault;
        }
        if (!u.plates.isEmpty() && u.plates.stream().noneMatch(p -> p.isDefault == 1)) {
            u.plates.get(0).isDefault = 1;
        }
    }

    static String plateRow(Plate p) {
        return row(p.plateNo, p.isDefault, p.plateColor, p.plateId, p.isIdentify, b64(p.rejectReason));
    }

    static String newKey(User u) {
        String key = UUID.randomUUID().toString().replace("-", "");
        st.loginKeys.put(key, u.userId);
        return key;
    }

    static void checkCode(String phone, String code) {
        if (code.isEmpty() || !code.equals(st.smsCodes.get(phone))) {
            throw new Fail(201, "验证码错误");
        }
        st.smsCodes.remove(phone);
    }

    static String param(String name) {
        for (String[] p : st.seed.params) {
            if (p[0].equals(name)) {
                return p[1];
            }
        }
        return "";
    }

    // ------------------------------------------------------------------ 记录、费用、订单

    static Record record(String id) {
        Record r = st.records.get(id);
        if (r == null) {
            throw new Fail(201, "未找到停车记录");
        }
        return r;
    }

    /** 用户车牌下的记录(可按车牌、城市筛选), 到场时间倒序 */
    static List<Record> recordsOf(User u, String plateNo, String cityCode) {
        List<Record> out = new ArrayList<>();
        for (Record r : st.records.values()) {
            boolean mine = plateNo.isEmpty() ? plate(u, r.plateNo) != null : plateKey(r.plateNo).equals(plateKey(plateNo));
            if (mine && !r.deleted && (cityCode.isEmpty() || r.cityCode.equals(cityCode))) {
                out.add(r);
            }
        }
        out.sort(Comparator.comparingLong((Record r) -> r.arrive).reversed());
        return out;
    }

    /** 指定车牌须已认证, 否则 217 */
    static void checkAuth(User u, String plateNo) {
        Plate p = plateNo.isEmpty() ? null : plate(u, plateNo);
        if (p != null && p.isIdentify != 1) {
            throw new Fail(217, "车牌未认证,请先认证车牌");
        }
    }

    static Ticket ticket(User u, String ticketNo) {
        for (Ticket t : st.seed.tickets) {
            if (t.ticketNo.equals(ticketNo) && t.userId.equals(u.userId) && "1".equals(t.ticketStatus)) {
                return t;
            }
        }
        return null;
    }

    static List<Ticket> tickets(User u, boolean usableOnly) {
        List<Ticket> out = new ArrayList<>();
        for (Ticket t : st.seed.tickets) {
            if (t.userId.equals(u.userId) && (!usableOnly || "1".equals(t.ticketStatus))) {
                out.add(t);
            }
        }
        return out;
    }

    /** 券对 amount 的抵扣: 1 抵金额, 2 折扣(value 为应付百分比), 不超过 maxDiscountFee */
    static long ticketOff(Ticket t, long amount) {
        if (t == null || amount <= 0) {
            return 0;
        }
        long off = "2".equals(t.ticketType) ? amount - amount * t.value / 100 : t.value;
        if (t.maxDiscountFee > 0) {
            off = Math.min(off, t.maxDiscountFee);
        }
        return Math.min(off, amount);
    }

    static Order order(User u, String cityCode, String plateNo, String orderType, String desc, long amount, String payment) {
        Order o = new Order();
        o.orderNo = now("yyyyMMddHHmmss") + st.next("");
        o.userId = u.userId;
        o.cityCode = cityCode;
        o.plateNo = plateNo;
        o.orderType = orderType;
        o.desc = desc;
        o.amount = amount;
        o.payment = payment;
        o.created = System.currentTimeMillis();
        st.orders.put(o.orderNo, o);
        return o;
    }

    static void pay(Order o) {
        o.paid = true;
        o.paidTime = System.currentTimeMillis();
        if (o.onPaid != null) {
            o.onPaid.run();
        }
    }

    /** 停车费订单: 支付后记入已付、抵扣并用掉券 */
    static Order parkOrder(User u, List<Record> recs, List<Ticket> tks, String payment) {
        long amount = 0, off = 0;
        long[] offs = new long[recs.size()];
        for (int i = 0; i < recs.size(); i++) {
            offs[i] = ticketOff(tks.get(i), st.unpaid(recs.get(i)));
            amount += st.unpaid(recs.get(i)) - offs[i];
            off += offs[i];
        }
        Record first = recs.get(0);
        Order o = order(u, first.cityCode, first.plateNo, "1",
                recs.size() > 1 ? "批量缴费" : "停车缴费", amount, payment);
        o.discount = off;
        for (int i = 0; i < recs.size(); i++) {
            o.recordIds.add(recs.get(i).id);
        }
        o.onPaid = () -> {
            for (int i = 0; i < recs.size(); i++) {
                Record r = recs.get(i);
                r.paid += st.unpaid(r) - offs[i];
                r.discount += offs[i];
                st.seed.tickets.remove(tks.get(i)); // 用掉的券不再列出
            }
        };
        if (amount <= 0) {
            pay(o);
        }
        return o;
    }

    /** 第三方支付的下单数据; 支付宝/微信在这里永远不会自行完成 */
    static String postData(Order o) {
        String yuan = String.format("%.2f", o.amount / 100.0);
        switch (o.payment) {
            case "1":
                return "partner=\"standin\"&out_trade_no=\"" + o.orderNo + "\"&subject=\"" + o.desc
                        + "\"&total_fee=\"" + yuan + "\"&notify_url=\"" + st.base + "/pay/notify\"";
            case "2":
                return row("wxstandin", UUID.randomUUID().toString().substring(0, 16), o.orderNo, "Sign=WXPay",
                        "standin", "wx" + o.orderNo, "0", "OK", "0", System.currentTimeMillis() / 1000);
            case "5":
                return st.base + "/pay/ywtP?orderNo=" + o.orderNo + "&amount=" + o.amount;
            default:
                return "";
        }
    }

    static String payments(boolean wallet) {
        List<String[]> list = new ArrayList<>();
        for (String[] p : st.seed.payments) {
            if (wallet || !"4".equals(p[0])) {
                list.add(p);
            }
        }
        return list(list, p -> row((Object[]) p));
    }

    static String busyDesc(Park p) {
        int idle = st.idleBerths(p);
        return idle == 0 ? "已满" : idle * 5 < p.berthCount ? "紧张" : "空闲";
    }

    static String cityName(String cityCode) {
        return st.city(cityCode).cityName;
    }

    static int remainBookable(Park p) {
        int used = 0;
        for (Subs s : st.subs) {
            if (s.parkCode.equals(p.parkCode) && ("0".equals(s.status) || "1".equals(s.status))) {
                used++;
            }
        }
        return Math.max(0, p.bookableNum - used);
    }

    static double dbl(String s, double def) {
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    static List<Park> byDistance(String cityCode, double lng, double lat) {
        List<Park> out = new ArrayList<>();
        for (Park p : st.seed.parks) {
            if (cityCode.isEmpty() || p.cityCode.equals(cityCode)) {
                out.add(p);
            }
        }
        out.sort(Comparator.comparingInt(p -> State.distance(lng, lat, p.lng, p.lat)));
        return out;
    }

    static long startOfDay(long ms, int addDays) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(ms);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        c.add(Calendar.DAY_OF_MONTH, addDays);
        return c.getTimeInMillis();
    }

    /** 毫秒数, 或 年月日 形式的日期文字 */
    static long date(String s) {
        if (s.matches("\\d{10,}")) {
            return Long.parseLong(s);
        }
        String[] f = s.split("\\D+");
        List<Integer> n = new ArrayList<>();
        for (String x : f) {
            if (!x.isEmpty()) {
                n.add(Integer.parseInt(x));
            }
        }
        if (n.size() < 3) {
            return startOfDay(System.currentTimeMillis(), 1);
        }
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(n.get(0), n.get(1) - 1, n.get(2));
        return c.getTimeInMillis();
    }

    static long addMonths(long ms, int months) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(ms);
        c.add(Calendar.MONTH, months);
        return c.getTimeInMillis();
    }

    static {
        account();
        home();
        parks();
        records();
        plates();
        wallet();
        points();
        messages();
        bills();
        prepay();
        monthly();
        subs();
    }

    // ------------------------------------------------------------------ 2.1 账户

    private static void account() {
        T.put("velravan.public.get.mobile.captcha.v2.0", r -> sendCode(r.s(0), r.s(1)));
        T.put("velravan.public.login.v2.0", r -> {
            String phone = r.s(0);
            User u = find(phone);
            if ("0".equals(r.s(1))) {
                checkCode(phone, r.s(2));
                if (u == null) {
                    u = newUser(phone, "", "");
                }
            } else if (u == null) {
                throw new Fail(201, "该手机号未注册");
            } else if (!u.password.equals(r.s(3))) {
                throw new Fail(201, "密码错误");
            }
            return j(u.userId, newKey(u), list(u.plates, Api::plateRow));
        });
        T.put("velravan.public.register.v2.0", r -> {
            String phone = r.s(0);
            if (find(phone) != null) {
                throw new Fail(201, "该手机号已注册");
            }
            checkCode(phone, r.s(3));
            User u = newUser(phone, r.s(1), r.s(12));
            return j(u.userId, newKey(u));
        });
        T.put("velravan.public.get.userinfo.v2.0", r -> {
            User u = user(r);
            long invited = st.users.values().stream().filter(x -> !u.inviteCode.isEmpty() && u.inviteCode.equals(x.parentCode)).count();
            return j(u.phone, b64(u.portrait), u.nickName, u.phone, defaultPlate(u), u.payPassword.isEmpty() ? "0" : "1",
                    u.level, u.balance, u.point, u.plates.size(), u.inviteCode, invited);
        });
        T.put("velravan.public.set.nickname.v2.0", r -> {
            User u = user(r);
            String name = r.s(2);
            // 只许字母、数字、汉字, 且不得冒充官方
            if (!name.matches("[a-zA-Z0-9\\u4e00-\\u9fa5]{2,30}") || name.matches(".*(官方|客服|管理员).*")) {
                throw new Fail(921, "昵称不合法");
            }
            u.nickName = name;
            return "";
        });
        T.put("velravan.public.reset.password.v2.0", r -> {
            User u = find(r.s(0));
            if (u == null) {
                throw new Fail(201, "该手机号未注册");
            }
            checkCode(u.phone, r.s(1));
            u.password = r.s(2);
            return "";
        });
        T.put("velravan.public.user.upload.file", r -> {
            if (r.files.isEmpty() || r.files.get(0).length == 0) {
                throw new Fail(201, "未收到上传文件");
            }
            String url = store(r, 0);
            User u = find(r.s(1));
            if (u != null && "1".equals(r.s(2))) {
                u.portrait = url;
            }
            return j(st.next(""), r.s(3), b64(url));
        });
        T.put("velravan.public.get.user.feedback.v2.0", r -> {
            feedbacks.add(String.join("|", r.d));
            return "";
        });
        T.put("velravan.public.upload.user.action.v2.0", r -> {
            st.counters.put(r.s(0) + "|" + r.s(2), String.join("|", r.d));
            return "";
        });
        T.put("velravan.public.bind.user.clientid", r -> {
            User u = find(r.s(1));
            if (u == null) {
                u = find(r.s(0));
            }
            if (u != null) {
                u.clientId = r.s(3);
            }
            return "";
        });
        T.put("velravan.public.app.use.path.statistic", r -> {
            st.counters.put("path|" + System.nanoTime(), State.unb64(r.s(0)));
            return "";
        });
    }

    /** "发送"短信验证码: 打印到标准输出. reason 1 注册, 2 找回密码, 3 登录, 5/6 支付密码 */
    static String sendCode(String phone, String reason) {
        if (!Pattern.matches(param("MOBILE_FORMAT"), phone)) {
            throw new Fail(201, "手机号码格式不正确");
        }
        if ("1".equals(reason) && find(phone) != null) {
            throw new Fail(201, "该手机号已注册");
        }
        if ("2".equals(reason) && find(phone) == null) {
            throw new Fail(201, "该手机号未注册");
        }
        String code = String.format("%06d", RND.nextInt(1000000));
        st.smsCodes.put(phone, code);
        System.out.println("SMS code for " + phone + ": " + code);
        return "";
    }

    static User newUser(String phone, String pwd, String parentCode) {
        User u = new User();
        u.userId = st.next("");
        u.phone = phone;
        u.password = pwd;
        u.nickName = "用户" + phone.substring(Math.max(0, phone.length() - 4));
        u.inviteCode = "U" + u.userId;
        u.parentCode = parentCode;
        st.users.put(u.userId, u);
        for (User x : st.users.values()) {
            if (!parentCode.isEmpty() && parentCode.equalsIgnoreCase(x.inviteCode)) {
                st.addPoint(x, "5", "邀请好友注册", 20);
            }
        }
        return u;
    }

    /** 存第 i 个上传文件, 返回可 GET 的地址 */
    static String store(Req r, int i) {
        String name = st.next("f") + (r.fileNames.get(i).toLowerCase().endsWith(".png") ? ".png" : ".jpg");
        st.uploads.put(name, r.files.get(i));
        return st.base + "/upload/" + name;
    }

    // ------------------------------------------------------------------ 2.2 配置与首页

    private static void home() {
        T.put("velravan.mobile.get.system.config.v2.0", r ->
                j(st.seed.params.size(), list(st.seed.params, p -> row(p[0], b64(p[1]), p[2]))));
        T.put("velravan.public.get.city.list.v2.0", r -> j(st.seed.cities.size(), list(st.seed.cities, c ->
                row(c.cityId, c.cityCode, c.cityName, c.lng, c.lat, c.areaLevel, c.parentId, c.displayNo, c.isSupportPay, c.cityCode))));
        T.put("velravan.public.get.static.resource.v2.0", r -> list(st.seed.resources, p -> row((Object[]) p)));
        T.put("velravan.mobile.check.update.v2.0", r -> {
            String[] u = st.seed.update.clone();
            u[0] = r.n(0, 0) < st.seed.minVersion ? "1" : "0";
            return j((Object[]) u);
        });
        T.put("velravan.public.get.index.pm.2.5", r -> {
            int dow = Calendar.getInstance().get(Calendar.DAY_OF_WEEK); // 1 = 周日
            String limit = dow == 1 || dow == 7 ? "今日不限行" : "今日限行尾号 " + (dow - 1) + " 和 " + (dow + 4) % 10;
            return j(st.seed.pm25[0], st.seed.pm25[1], b64(limit));
        });
        T.put("velravan.public.get.activitytopic", r -> {
            State.Banner b = st.seed.banners.get(0);
            return j(b.name, b.summary, now("yyyy-MM-dd"), "2099-12-31", b64(b.imageUrl), b64(b.topicUrl));
        });
        T.put("velravan.public.get.activitytopic.v2.4", r -> j(st.seed.banners.size(), list(st.seed.banners, b ->
                row(b.name, b.summary, now("yyyy-MM-dd"), "2099-12-31", b64(b.imageUrl), b64(b.topicUrl), "1"))));
        T.put("velravan.public.index.new.message", r -> {
            List<Message> ms = new ArrayList<>(st.seed.messages);
            ms.sort(Comparator.comparingLong((Message m) -> m.created).reversed());
            ms = ms.subList(0, Math.min(3, ms.size()));
            return j(ms.size(), list(ms, m -> row(m.messageId, m.name, m.created, b64(m.url), m.url.isEmpty() && m.content.isEmpty() ? "0" : "1", m.remark)));
        });
        T.put("velravan.moblie.get.index.parkrecords", r -> {
            User u = user(r);
            for (Record x : recordsOf(u, "", "")) {
                if (State.parked(x) || st.unpaid(x) > 0) {
                    Park p = st.park(x.parkId);
                    return j(x.cityCode, x.id, x.parkId, p.parkName, State.parked(x) ? "1" : "2", x.arrive,
                            State.duration(x.arrive, x.depart == 0 ? System.currentTimeMillis() : x.depart), st.fee(x),
                            st.unpaid(x), x.paid, cityName(x.cityCode), x.plateNo, State.parked(x) ? "停车中" : "待缴费", x.cityCode);
                }
            }
            return "";
        });
        T.put("velravan.public.get.nearby.parklot.list", r -> {
            double lng = dbl(r.s(1), 0), lat = dbl(r.s(2), 0);
            List<Park> all = byDistance(r.s(0), lng, lat);
            List<Park> pg = page(all, r.n(4, 1));
            return j(pg.size(), all.size(), list(pg, p -> row(cityName(p.cityCode), p.parkId, p.parkName, p.address,
                    String.format("%.2f", State.distance(lng, lat, p.lng, p.lat) / 1000.0), st.idleBerths(p), p.lng, p.lat,
                    busyDesc(p), p.parkType)));
        });
    }

    // ------------------------------------------------------------------ 2.3 地图与车场

    private static void parks() {
        H parkData = r -> {
            double minLng = dbl(r.s(1), -180), maxLng = dbl(r.s(2), 180), minLat = dbl(r.s(3), -90), maxLat = dbl(r.s(4), 90);
            List<Park> in = new ArrayList<>();
            for (Park p : st.seed.parks) {
                if (p.lng >= minLng && p.lng <= maxLng && p.lat >= minLat && p.lat <= maxLat) {
                    in.add(p);
                }
            }
            long bookable = in.stream().filter(p -> p.isBookable == 1).count();
            return j(0, bookable, in.size(), list(in, p -> row(p.cityCode, p.parkId, p.lng, p.lat,
                    "M_ic_park_" + ("1".equals(p.parkType) ? "lot" : "point") + (st.idleBerths(p) > 0 ? "_green" : "_red"),
                    p.parkType, p.rate)));
        };
        T.put("velravan.public.get.park.data.v2.2", parkData);
        T.put("velravan.public.get.park.detail.v2.1", r -> {
            Park p = st.park(r.s(0));
            if (p == null) {
                throw new Fail(201, "车场不存在");
            }
            int idle = st.idleBerths(p);
            if ("1".equals(r.s(1))) {
                return j(p.parkId, p.parkName, st.base + "/ad/park" + p.parkId + ".png", p.address, p.parkType, 1, p.lng, p.lat,
                        p.berthCount, idle, 1, p.openDesc, p.rate / 100 + "元/小时", p.nightRate / 100 + "元/小时", p.bookRate,
                        p.isBookable, p.bookableNum, remainBookable(p), p.parkCode, busyDesc(p));
            }
            return j(p.parkId, p.parkName, p.lng, p.lat, p.berthCount, idle, 1, p.openDesc, p.isBookable, p.bookableNum,
                    remainBookable(p), p.parkCode, busyDesc(p), p.parkType);
        });
        T.put("velravan.public.park.search.v2.0", r -> {
            String q = r.s(1).trim();
            double lng = dbl(r.s(3), 0), lat = dbl(r.s(4), 0);
            List<Park> hit = new ArrayList<>();
            for (Park p : byDistance(r.s(0), lng, lat)) {
                if (!q.isEmpty() && (p.parkName.contains(q) || p.address.contains(q))) {
                    hit.add(p);
                }
            }
            return j(hit.size(), list(hit, p -> row(p.parkId, p.parkName, p.lng, p.lat, p.berthCount, st.idleBerths(p),
                    p.isBookable, State.distance(lng, lat, p.lng, p.lat), p.bookableNum, remainBookable(p), busyDesc(p), p.parkType)));
        });
        T.put("velravan.public.get.bookable.parklot.data.v2.0", r -> {
            double lng = dbl(r.s(1), 0), lat = dbl(r.s(2), 0);
            List<Park> all = new ArrayList<>();
            for (Park p : byDistance(r.s(0), lng, lat)) {
                if (p.isBookable == 1) {
                    all.add(p);
                }
            }
            List<Park> pg = page(all, r.n(4, 1));
            return j(pages(all.size()), pg.size(), list(pg, p -> row(p.parkId, p.parkName, State.distance(lng, lat, p.lng, p.lat),
                    p.bookableNum, remainBookable(p), p.parkCode, p.lng, p.lat)));
        });
    }

    // ------------------------------------------------------------------ 2.4 停车记录与缴费

    static String recordRow(Record x) {
        Park p = st.park(x.parkId);
        long end = x.depart == 0 ? System.currentTimeMillis() : Math.min(x.depart, System.currentTimeMillis());
        return row(x.cityCode, x.id, x.parkId, p.parkName, x.prebuyMin > 0 ? "3" : "1", State.parked(x) ? "0" : st.unpaid(x) > 0 ? "1" : "2", x.plateNo,
                x.arrive, State.parked(x) ? "0" : x.depart, State.duration(x.arrive, end), st.fee(x), x.paid, st.unpaid(x), 0,
                cityName(x.cityCode), x.cityCode, x.orderType, x.berthCode);
    }

    private static void records() {
        H list = r -> {
            User u = user(r);
            String plateNo = r.s(5);
            checkAuth(u, plateNo);
            String status = r.s(4);
            List<Record> all = new ArrayList<>();
            Map<String, String> delCities = new java.util.LinkedHashMap<>();
            for (Record x : recordsOf(u, plateNo, "")) {
                boolean done = !State.parked(x), owe = st.unpaid(x) > 0;
                if (done && !owe) {
                    delCities.put(x.cityCode, cityName(x.cityCode));
                }
                boolean keep = status.isEmpty() || "0".equals(status) || ("3".equals(status) && owe)
                        || ("4".equals(status) && done && owe) || ("5".equals(status) && done && !owe);
                if (keep && (r.s(3).isEmpty() || r.s(3).equals(x.cityCode))) {
                    all.add(x);
                }
            }
            List<Record> pg = page(all, r.n(2, 1));
            return j(all.size(), pg.size(), list(pg, Api::recordRow), "1", "10",
                    list(new ArrayList<>(delCities.entrySet()), e -> row(e.getKey(), e.getValue())));
        };
        T.put("velravan.mobile.get.park.records.v2.0", list);
        H detail = r -> {
            User u = user(r);
            Record x = null;
            String scan = "";
            if ("2".equals(r.s(3))) {
                scan = State.unb64(r.s(5)).trim();
                java.util.regex.Matcher uuid = Pattern.compile("[?&]uuid=([^&#]+)").matcher(scan);
                if (uuid.find()) {
                    scan = uuid.group(1); // 本应用的码(version=1&uuid=泊位号)查该泊位上停着的记录
                } else if (scan.startsWith("http")) {
                    return j("", "", "", "", "", "", "", "", "", "", "", 0, 0, 0, 0, "", "", "", "2", "0", "", "2", "", "", 0,
                            "2", b64(scan), "1", "1");
                }
                for (Record y : st.records.values()) {
                    if (y.id.equals(scan) || (State.parked(y) && y.berthCode.equals(scan))) {
                        x = y;
                    }
                }
                if (x == null) {
                    throw new Fail(201, "未找到该泊位的停车记录");
                }
            } else {
                x = record(r.s(4));
            }
            Park p = st.park(x.parkId);
            boolean in = State.parked(x);
            long unpaid = st.unpaid(x);
            return j(x.cityCode, x.parkId, p.parkName, x.id, p.address, x.prebuyMin > 0 ? "3" : "1", p.lng, p.lat, x.berthCode,
                    x.plateNo, "白天" + p.rate / 100 + "元/小时,夜间" + p.nightRate / 100 + "元/小时", st.fee(x), x.paid, x.discount,
                    unpaid, x.arrive, in ? "" : x.depart, State.duration(x.arrive, in ? System.currentTimeMillis() : x.depart),
                    !in && unpaid == 0 ? "2" : "1", x.complainId.isEmpty() ? "" : complaint(x.complainId).status, x.complainId, in ? "1" : "2",
                    in ? "停车中" : "已离场", "", 0, "1", "", x.orderType, in ? "0" : "1");
        };
        T.put("velravan.public.get.parking.record.detail.v2", detail);
        T.put("velravan.moblie.get.park.fee.v2.5", r -> {
            User u = user(r);
            Record x = record(r.s(5));
            List<Ticket> usable = tickets(u, true);
            String tks = list(usable, t -> row(t.ticketNo, t.ticketType, t.value, t.ticketDesc, t.ticketName,
                    t.validityDate, t.maxDiscountFee));
            // 客户端预选第一张券, 不再询价: 优惠与应付已算上它
            long unpaid = st.unpaid(x), off = ticketOff(usable.isEmpty() ? null : usable.get(0), unpaid);
            return j(off, unpaid - off, u.balance, payments(true), tks, "");
        });
        T.put("velravan.moblie.get.park.discountfee.v2.5", r -> {
            User u = user(r);
            Record x = record(r.s(7));
            long unpaid = st.unpaid(x), off = ticketOff(ticket(u, r.s(6)), unpaid);
            return j(st.fee(x), x.paid, off + x.discount, unpaid - off, 0, off);
        });
        T.put("velravan.moblie.create.park.order.v2.5", r -> {
            User u = user(r);
            Record x = record(r.s(7));
            if (st.unpaid(x) <= 0) {
                return j("", r.s(5), "0", "");
            }
            List<Ticket> tk = new ArrayList<>();
            tk.add(ticket(u, r.s(6)));
            Order o = parkOrder(u, List.of(x), tk, r.s(5));
            return j(b64(postData(o)), o.payment, o.paid ? "0" : "1", o.orderNo);
        });
        H delete = r -> {
            User u = user(r);
            checkAuth(u, r.s(3));
            List<Record> del = new ArrayList<>();
            for (String id : State.unb64(r.s(5)).split(",")) {
                Record x = record(id.trim());
                if (plate(u, x.plateNo) == null) {
                    throw new Fail(201, "无权删除该记录");
                }
                if (!x.complainId.isEmpty() && complaint(x.complainId).status.matches("[01]")) {
                    throw new Fail(321, "记录正在审核中,暂不能删除");
                }
                if (State.parked(x) || st.unpaid(x) > 0) {
                    throw new Fail(201, "未完成缴费的记录不能删除");
                }
                del.add(x);
            }
            del.forEach(x -> x.deleted = true);
            throw new Fail(200, "删除成功");
        };
        T.put("velravan.mobile.delete.user.parkrecord", delete);
        T.put("velravan.moblie.get.batchpay.parkrecord.list", r -> {
            User u = user(r);
            String cityCode = "", plateNo = "";
            long pageNo = 1;
            boolean pageSeen = false;
            for (int i = 2; i < r.d.length; i++) {
                String v = r.s(i);
                if (st.seed.cities.stream().anyMatch(c -> c.cityCode.equals(v))) {
                    cityCode = v;
                } else if (u.plates.stream().anyMatch(p -> plateKey(p.plateNo).equals(plateKey(v)))) { // 车牌号, 不是页码或车牌 id
                    plateNo = v;
                } else if (!pageSeen && v.matches("\\d{1,4}")) {
                    pageNo = Long.parseLong(v);
                    pageSeen = true;
                }
            }
            checkAuth(u, plateNo);
            Map<String, String> cities = new java.util.LinkedHashMap<>();
            List<Record> owe = new ArrayList<>();
            for (Record x : recordsOf(u, plateNo, "")) {
                if (!State.parked(x) && st.unpaid(x) > 0) {
                    cities.put(x.cityCode, cityName(x.cityCode));
                    owe.add(x);
                }
            }
            String city = cityCode.isEmpty() && !cities.isEmpty() ? cities.keySet().iterator().next() : cityCode;
            List<Record> here = new ArrayList<>();
            long total = 0;
            for (Record x : owe) {
                if (x.cityCode.equals(city)) {
                    here.add(x);
                    total += st.unpaid(x);
                }
            }
            List<Record> pg = page(here, pageNo);
            return j(city, city.isEmpty() ? "" : cityName(city), total, here.size(), owe.size(), cities.size(),
                    list(pg, x -> row(x.cityCode, cityName(x.cityCode), x.id, x.parkId, x.prebuyMin > 0 ? "3" : "1",
                            st.park(x.parkId).parkName, st.unpaid(x), x.arrive, x.depart, State.duration(x.arrive, x.depart), x.orderType)),
                    list(new ArrayList<>(cities.entrySet()), e -> row(e.getKey(), e.getValue())));
        });
        T.put("velravan.mobile.batch.get.parkfee.V2.6", r -> {
            User u = user(r);
            List<Record> recs = new ArrayList<>();
            for (String item : State.unb64(r.s(5)).split("~")) {
                String[] f = item.split("\\|", -1);
                if (f.length > 1 && st.records.containsKey(f[1])) {
                    recs.add(st.records.get(f[1]));
                }
            }
            long unpaid = 0;
            int except = 0;
            for (Record x : recs) {
                unpaid += st.unpaid(x);
                except += st.unpaid(x) > 0 ? 0 : 1;
            }
            if (unpaid <= 0) {
                throw new Fail(214, "待缴金额为0,无需缴费");
            }
            String hasTicket = tickets(u, true).isEmpty() ? "0" : "1";
            return j(recs.size(), unpaid, 0, unpaid, u.balance, except, payments(true), list(recs, x -> row(x.id,
                    st.unpaid(x) > 0 ? "1" : "2", x.parkId, x.prebuyMin > 0 ? "3" : "1", st.park(x.parkId).parkName,
                    State.time(x.arrive, "yyyyMMddHHmmss"), State.time(x.depart, "yyyyMMddHHmmss"), State.duration(x.arrive, x.depart),
                    st.unpaid(x), st.unpaid(x), 0, 0, "", "100", "", "", "", hasTicket, x.orderType)), r.s(2));
        });
        T.put("velravan.mobile.batch.create.payorder.V2.6", r -> {
            User u = user(r);
            List<Record> recs = new ArrayList<>();
            List<Ticket> tks = new ArrayList<>();
            List<String> except = new ArrayList<>();
            for (String item : State.unb64(r.s(6)).split("~")) {
                String[] f = item.split("\\|", -1);
                Record x = f.length > 1 ? st.records.get(f[1]) : null;
                if (x == null || st.unpaid(x) <= 0) {
                    except.add(f.length > 1 ? f[1] : item);
                } else {
                    recs.add(x);
                    tks.add(f.length > 2 ? ticket(u, f[2]) : null);
                }
            }
            if (recs.isEmpty()) {
                throw new Fail(214, "待缴金额为0,无需缴费");
            }
            Order o = parkOrder(u, recs, tks, r.s(4));
            return j(b64(postData(o)), o.payment, o.paid ? "0" : "1", o.orderNo, except.size(), String.join(",", except));
        });
        T.put("velravan.mobile.ticket.lock.status.handle", r -> ""); // 券只在支付完成时用掉, 没有锁定要释放
    }

    static List<Order> paidOrders(User u) {
        List<Order> out = new ArrayList<>();
        for (Order o : st.orders.values()) {
            if (o.paid && o.userId.equals(u.userId)) {
                out.add(o);
            }
        }
        out.sort(Comparator.comparingLong((Order o) -> o.paidTime).reversed());
        return out;
    }

    // ------------------------------------------------------------------ 2.5 车牌, 2.6 投诉

    private static void plates() {
        T.put("velravan.public.get.bindplateno.v2.0", r -> {
            User u = user(r);
            if (u.plates.isEmpty()) {
                throw new Fail(400, "您还没有绑定车牌");
            }
            return list(u.plates, Api::plateRow);
        });
        T.put("velravan.public.bind.licenseplate.v2.0", r -> {
            User u = user(r);
            List<Plate> kept = new ArrayList<>(); // 提交的是整个车牌列表, 不在其中的车牌解绑
            for (String item : r.s(2).split(",")) {
                String[] f = item.split("#", -1);
                if (f[0].isEmpty()) {
                    continue;
                }
                Plate p = plate(u, f[0]);
                if (p == null) {
                    p = newPlate(u, f[0], 0);
                }
                kept.add(p);
                if (f.length > 2 && "1".equals(f[2])) {
                    fixDefault(u, p);
                }
            }
            u.plates.retainAll(kept);
            fixDefault(u, null);
            return "";
        });
        T.put("velravan.public.bind.licenseplate.v2.2", r -> {
            User u = user(r);
            String handle = r.s(6);
            Plate p = r.s(2).isEmpty() ? null : plate(u, r.s(2));
            String plateNo = plateKey(r.s(3));
            if ("1".equals(handle)) {
                if (plate(u, plateNo) != null) {
                    throw new Fail(201, "该车牌已绑定");
                }
                p = newPlate(u, plateNo, (int) r.n(4, 0));
            } else if (p == null) {
                throw new Fail(201, "车牌不存在");
            } else if ("3".equals(handle)) {
                u.plates.remove(p);
                fixDefault(u, null);
                return j(p.plateNo, 0, p.plateColor, p.plateId, p.isIdentify);
            } else if (!plateNo.isEmpty() && !plateKey(p.plateNo).equals(plateNo)) {
                p.plateNo = plateNo;
                p.isIdentify = 0;
            }
            p.plateColor = (int) r.n(4, p.plateColor);
            fixDefault(u, "1".equals(r.s(5)) ? p : null);
            return j(p.plateNo, p.isDefault, p.plateColor, p.plateId, p.isIdentify);
        });
        T.put("velravan.mobile.license.plate.identify", r -> {
            User u = user(r);
            Plate p = plate(u, r.s(2));
            if (p == null) {
                throw new Fail(201, "车牌不存在");
            }
            if (r.files.isEmpty() || r.files.get(0).length == 0) {
                throw new Fail(201, "请上传行驶证照片");
            }
            for (int i = 0; i < r.files.size(); i++) {
                store(r, i);
            }
            p.isIdentify = 1; // 替身服务收到行驶证照片即审核通过
            p.rejectReason = "";
            throw new Fail(200, "认证成功");
        });
        T.put("velravan.moblie.user.order.complain.v2.0", r -> {
            User u = find(r.s(0));
            if (u == null) {
                throw new Fail(307, "登录已失效,请重新登录");
            }
            Record x = record(r.s(2));
            if (!x.complainId.isEmpty()) {
                throw new Fail(201, "该记录已投诉,请等待处理");
            }
            Complaint c = newComplaint(u, x.id, x.plateNo, r.s(4), State.unb64(r.s(6)));
            x.complainId = c.id;
            throw new Fail(200, "投诉已提交");
        });
        T.put("velravan.moblie.user.my.complain.v2.0", r -> {
            User u = user(r);
            List<Complaint> mine = new ArrayList<>();
            for (Complaint c : st.complaints) {
                if (c.userId.equals(u.userId)) {
                    mine.add(0, c);
                }
            }
            return j(mine.size(), list(page(mine, r.n(2, 1)), c -> row(c.id, c.plateNo, c.type, c.time, c.status)));
        });
        T.put("velravan.moblie.user.my.complaindetail.v2.0", r -> {
            Complaint c = complaint(r.s(1));
            Record x = c.recordId.isEmpty() ? null : st.records.get(c.recordId);
            Park p = x == null ? null : st.park(x.parkId);
            return j(b64(p == null ? "" : p.parkName), b64(p == null ? "" : p.address), x == null ? "" : x.arrive,
                    x == null || x.depart == 0 ? "" : x.depart, x == null ? "" : State.duration(x.arrive, x.depart == 0 ? System.currentTimeMillis() : x.depart),
                    p == null ? "" : p.rate / 100 + "元/小时", x == null ? "" : st.fee(x), x == null ? "" : st.unpaid(x) > 0 ? "0" : "1",
                    c.plateNo, c.type, c.status, b64(c.desc), c.events.size(),
                    list(c.events, e -> row(e[0], b64(e[1]), e[2])));
        });
    }

    static Plate newPlate(User u, String plateNo, int color) {
        Plate p = new Plate();
        p.plateId = st.next("");
        p.plateNo = plateKey(plateNo);
        p.plateColor = color;
        u.plates.add(p);
        fixDefault(u, null);
        return p;
    }

    static Complaint newComplaint(User u, String recordId, String plateNo, String type, String desc) {
        Complaint c = new Complaint();
        c.id = st.next("C");
        c.userId = u.userId;
        c.recordId = recordId;
        c.plateNo = plateNo;
        c.type = type;
        c.desc = desc;
        c.time = System.currentTimeMillis();
        c.events.add(new String[]{"客服中心", "投诉已受理,正在核实", String.valueOf(c.time)});
        st.complaints.add(c);
        return c;
    }

    static Complaint complaint(String id) {
        for (Complaint c : st.complaints) {
            if (c.id.equals(id)) {
                return c;
            }
        }
        throw new Fail(201, "投诉不存在");
    }

    // ------------------------------------------------------------------ 2.7 钱包, 2.8 券

    private static void wallet() {
        T.put("velravan.public.get.wallet.handle.records", r -> {
            User u = user(r);
            List<String[]> all = st.walletRecords.getOrDefault(u.userId, new ArrayList<>());
            List<String[]> pg = page(all, r.n(2, 1));
            return j(u.balance, all.size(), pg.size(), list(pg, x -> row((Object[]) x)));
        });
        T.put("velravan.public.get.wallet.recharge.param.config", r -> j(st.seed.recharge[0], st.seed.recharge[1], payments(false)));
        T.put("velravan.public.create.recharge.record", r -> {
            User u = user(r);
            long amount = r.n(4, 0);
            if (amount <= 0) {
                throw new Fail(201, "充值金额不正确");
            }
            Order o = order(u, r.s(2), "", "6", "钱包充值", amount, r.s(3));
            o.onPaid = () -> st.addWallet(u, "钱包充值", amount, true);
            return j(b64(postData(o)), o.payment, o.orderNo);
        });
        // 支付密码由客户端 AES 加密, 按发来的原样保存和比较
        T.put("velravan.public.set.user.password", r -> {
            User u = user(r);
            u.payPassword = r.raw(2);
            return "";
        });
        T.put("velravan.public.validate.user.password", r -> {
            User u = user(r);
            if (u.payPassword.isEmpty()) {
                throw new Fail(201, "请先设置支付密码");
            }
            if (!u.payPassword.equals(r.raw(2))) {
                throw new Fail(201, "支付密码错误");
            }
            if ("2".equals(r.s(3))) {
                walletPay(u, r.s(4));
            }
            return "";
        });
        T.put("velravan.public.validate.user.chptcha", r -> {
            User u = user(r);
            checkCode(r.s(3).isEmpty() ? u.phone : r.s(3), r.s(2));
            return "";
        });
        T.put("velravan.moblie.get.my.ticketlist", r -> {
            User u = user(r);
            List<Ticket> all = tickets(u, false);
            return j(all.size(), list(page(all, r.n(2, 1)), t -> row(t.ticketNo, t.ticketType, t.ticketStatus, t.value,
                    t.ticketDesc, t.ticketName, t.validityDate, t.maxDiscountFee)));
        });
        T.put("velravan.moblie.get.park.usable.ticketlist", r -> {
            User u = user(r);
            List<Ticket> all = tickets(u, true);
            return j(all.size(), list(all, t -> row(t.ticketNo, t.ticketType, t.value, t.ticketDesc, t.ticketName,
                    t.validityDate, t.maxDiscountFee)));
        });
    }

    /** 钱包支付: 余额真正扣减, 然后完成订单 */
    static void walletPay(User u, String orderNo) {
        Order o = st.orders.get(orderNo);
        if (o == null || !o.userId.equals(u.userId)) {
            throw new Fail(201, "订单不存在");
        }
        if (o.paid) {
            return;
        }
        if (u.balance < o.amount) {
            throw new Fail(201, "余额不足,请先充值");
        }
        o.payment = "4";
        st.addWallet(u, o.desc, o.amount, false);
        pay(o);
    }

    // ------------------------------------------------------------------ 2.9 积分、签到、商城、兑换码, 2.10 分享

    static int signPoint(int day) {
        return day % 7 == 0 ? 15 : 5; // 连续第 7 天多得
    }

    static String signState(User u) {
        boolean today = now("yyyy-MM-dd").equals(u.lastSign);
        int counts = today || State.time(startOfDay(System.currentTimeMillis(), -1), "yyyy-MM-dd").equals(u.lastSign) ? u.signCounts : 0;
        return j(today ? "1" : "0", counts, 7 - counts % 7, signPoint(counts + 1), today ? signPoint(counts) : 0);
    }

    private static void points() {
        T.put("velravan.public.get.user.sign.detail", r -> signState(user(r)));
        T.put("velravan.public.get.sign.points", r -> {
            User u = user(r);
            if (now("yyyy-MM-dd").equals(u.lastSign)) {
                throw new Fail(208, "今日已签到", j(signPoint(u.signCounts), u.signCounts, 7 - u.signCounts % 7, signPoint(u.signCounts + 1)));
            }
            boolean cont = State.time(startOfDay(System.currentTimeMillis(), -1), "yyyy-MM-dd").equals(u.lastSign);
            u.signCounts = cont ? u.signCounts + 1 : 1;
            u.lastSign = now("yyyy-MM-dd");
            int add = signPoint(u.signCounts);
            st.addPoint(u, "1", "每日签到", add);
            return j(add, u.signCounts, 7 - u.signCounts % 7, signPoint(u.signCounts + 1)); // point 为今日所得
        });
        T.put("velravan.public.get.point.product.list", r -> {
            User u = user(r);
            return j(u.point, st.seed.products.size(), list(st.seed.products, p -> row(p.productType, p.productId, p.ticketMoney,
                    p.ticketName, p.ticketValidDate, p.imageUrl, p.productDesc, p.needPoint, u.point >= p.needPoint ? "1" : "2")));
        });
        T.put("velravan.public.get.point.task.list", r -> {
            User u = user(r);
            String today = now("yyyy-MM-dd");
            return j(st.seed.tasks.size(), list(st.seed.tasks, t -> row(t[0], t[1], t[2], taskDone(u, t[0], today) ? "1" : "0")));
        });
        T.put("velravan.public.get.user.point.records", r -> {
            User u = user(r);
            List<String[]> all = st.pointRecords.getOrDefault(u.userId, new ArrayList<>());
            List<String[]> pg = page(all, r.n(2, 1));
            return j(all.size(), pg.size(), list(pg, x -> row((Object[]) x)));
        });
        T.put("velravan.public.point.buy.product", r -> {
            User u = user(r);
            State.Product p = st.seed.products.stream().filter(x -> x.productId.equals(r.s(2))).findFirst()
                    .orElseThrow(() -> new Fail(201, "商品不存在"));
            if (u.point < p.needPoint) {
                throw new Fail(201, "D币不足,无法兑换");
            }
            st.addPoint(u, "6", "兑换" + p.ticketName, -p.needPoint);
            newTicket(u, p.ticketName, p.productDesc, (int) dbl(p.ticketMoney, 0), p.ticketValidDate);
            throw new Fail(200, "兑换成功", j(u.point >= p.needPoint ? "1" : "2", u.point));
        });
        T.put("velravan.public.get.redeem.activity.info", r -> {
            user(r);
            return j(st.seed.redeems.size(), list(st.seed.redeems, x -> row(x.activityName, x.startTime, x.endTime, x.redeemCode,
                    b64(x.imageUrl), b64(x.url))));
        });
        T.put("velravan.public.redeem.code.receive", r -> {
            User u = user(r);
            State.Redeem x = st.seed.redeems.stream().filter(y -> y.redeemCode.equalsIgnoreCase(r.s(2))).findFirst()
                    .orElseThrow(() -> new Fail(201, "兑换码无效"));
            if (!redeemed.computeIfAbsent(u.userId, k -> new HashSet<>()).add(x.redeemCode)) {
                throw new Fail(201, "您已领取过该红包");
            }
            newTicket(u, x.activityName, "兑换码领取", x.ticketMoney, x.endTime);
            throw new Fail(200, "领取成功,红包已放入您的券包");
        });
        T.put("velravan.public.activity.submit.share", r -> {
            User u = st.users.get(r.s(2)); // loginKey|activityShareId|userId|...
            if (u == null || !u.userId.equals(st.loginKeys.get(r.s(0)))) {
                throw new Fail(307, "登录已失效,请重新登录");
            }
            String id = st.next("S");
            st.shares.put(id, new String[]{u.userId, "100", now("yyyy-MM-dd")});
            long got = st.shares.values().stream().filter(s -> s[0].equals(u.userId) && "200".equals(s[1])).count();
            return j(id, "分享有礼", b64("邀请好友注册,双方各得停车券"), b64(st.base + "/h5/2.6/regShare.html?code=" + u.inviteCode),
                    b64(st.base + "/ad/share.png"), got);
        });
        T.put("velravan.public.activity.find.usersharescore", r -> {
            User u = user(r);
            long shared = st.shares.values().stream().filter(s -> s[0].equals(u.userId) && "200".equals(s[1])).count();
            long invited = st.users.values().stream().filter(x -> !u.inviteCode.isEmpty() && u.inviteCode.equalsIgnoreCase(x.parentCode)).count();
            return j(shared, invited, invited, invited);
        });
        T.put("velravan.public.activity.share.notify", r -> {
            String[] s = st.shares.get(r.s(0));
            if (s == null) {
                throw new Fail(201, "分享记录不存在");
            }
            if ("200".equals(r.s(1)) && !"200".equals(s[1])) {
                s[1] = "200";
                st.addPoint(st.users.get(s[0]), "2", "分享得D币", 10);
            }
            return "";
        });
    }

    static boolean taskDone(User u, String type, String today) {
        switch (type) {
            case "1":
                return today.equals(u.lastSign);
            case "2":
                return paidOrders(u).stream().anyMatch(o -> State.time(o.paidTime, "yyyy-MM-dd").equals(today));
            case "3":
                return st.shares.values().stream().anyMatch(s -> s[0].equals(u.userId) && "200".equals(s[1]) && today.equals(s[2]));
            default: // 4 绑定车牌
                return !u.plates.isEmpty();
        }
    }

    static void newTicket(User u, String name, String desc, int money, String valid) {
        Ticket t = new Ticket();
        t.ticketNo = st.next("T");
        t.userId = u.userId;
        t.ticketType = "1";
        t.ticketStatus = "1";
        t.ticketName = name;
        t.ticketDesc = desc;
        t.value = money;
        t.maxDiscountFee = money;
        t.validityDate = valid;
        st.seed.tickets.add(t);
    }

    // ------------------------------------------------------------------ 2.11 消息

    static Set<String> read(String who) {
        return st.readMessages.computeIfAbsent(who, k -> new HashSet<>());
    }

    static List<Message> messagesOf(String topic) {
        List<Message> out = new ArrayList<>();
        for (Message m : st.seed.messages) {
            if (topic == null || m.topicId.equals(topic)) {
                out.add(m);
            }
        }
        out.sort(Comparator.comparingLong((Message m) -> m.created).reversed());
        return out;
    }

    static String topicId(String idOrName) {
        for (String[] t : st.seed.topics) {
            if (t[0].equals(idOrName) || t[1].equals(idOrName)) {
                return t[0];
            }
        }
        return idOrName;
    }

    static long unread(String who, List<Message> ms) {
        return ms.stream().filter(m -> !read(who).contains(m.messageId)).count();
    }

    /** 读状态按用户记, 未登录时按设备号 */
    static String reader(String userId, String deviceNo) {
        return userId.isEmpty() || "0".equals(userId) ? deviceNo : userId;
    }

    private static void messages() {
        T.put("velravan.public.classify.message.records", r -> {
            String who = reader(r.s(0), r.s(2));
            return j(st.seed.topics.size(), list(st.seed.topics, t -> {
                List<Message> ms = messagesOf(t[0]);
                return row(t[0], t[1], b64(t[2]), t[3], ms.size(), unread(who, ms), ms.isEmpty() ? "" : ms.get(0).created);
            }));
        });
        T.put("velravan.public.get.message.v2.4", r -> {
            String who = reader(r.s(2), r.s(1));
            List<Message> all = messagesOf(topicId(r.s(0)));
            List<Message> pg = page(all, r.n(5, 1));
            return j(unread(who, all), pages(all.size()), pg.size(), list(pg, m -> row(m.messageId, m.cityCode, m.name, m.type,
                    read(who).contains(m.messageId) ? "1" : "0", State.time(m.created, "yyyyMMddHHmmss"), b64(m.remark),
                    b64(m.image), b64(m.url), m.url.isEmpty() && m.content.isEmpty() ? "0" : "1")));
        });
        T.put("velravan.public.get.message.detail.v2.0", r -> {
            Message m = st.seed.messages.stream().filter(x -> x.messageId.equals(r.s(0))).findFirst()
                    .orElseThrow(() -> new Fail(201, "消息不存在"));
            return j(m.messageId, m.cityCode, m.name, m.content, m.type, m.created + 30L * 86400000, m.created);
        });
        T.put("velravan.public.message.read.v2.0", r -> {
            read(reader(r.s(1), r.s(0))).add(r.s(2));
            return "";
        });
        // 未读条数: data 为整数
        T.put("velravan.public.get.unread.message.count.v2.4", r -> {
            String who = "";
            for (String v : r.d) {
                if (st.users.containsKey(v)) {
                    who = v;
                }
            }
            return String.valueOf(unread(who.isEmpty() ? r.s(0) : who, messagesOf(null)));
        });
    }

    // ------------------------------------------------------------------ 2.12 账单

    private static void bills() {
        T.put("velravan.moblie.get.my.bills", r -> {
            User u = user(r);
            List<Order> all = paidOrders(u);
            List<Order> pg = page(all, r.n(2, 1));
            return j(all.size(), pg.size(), list(pg, o -> row(o.cityCode, o.orderNo, o.plateNo, o.amount, o.paidTime,
                    o.recordIds.size() > 1 ? "2" : o.orderType, // 单据类型: 1 临停, 2 批量, 6 包月
                    o.desc, o.recordIds.isEmpty() ? 1 : o.recordIds.size(), o.payment)));
        });
        T.put("velravan.moblie.get.my.bill.detail", r -> {
            User u = user(r);
            Order o = st.orders.get(r.s(3));
            if (o == null || !o.userId.equals(u.userId)) {
                throw new Fail(201, "账单不存在");
            }
            return j(o.orderNo, o.plateNo, o.paid ? "200" : "0", o.amount + o.discount, o.amount, o.discount, o.payment, 0,
                    o.recordIds.size() > 1 ? "1" : "0", o.recordIds.size(), o.created, 0);
        });
        T.put("velravan.moblie.get.nearly.six.monthly.billfee", r -> {
            User u = user(r);
            List<String> items = new ArrayList<>();
            for (int i = 5; i >= 0; i--) {
                long from = monthStart(-i), to = monthStart(-i + 1);
                long sum = paidOrders(u).stream().filter(o -> o.paidTime >= from && o.paidTime < to).mapToLong(o -> o.amount).sum();
                items.add(row(from, sum));
            }
            return String.join("~", items);
        });
        T.put("velravan.moblie.get.my.monthly.bill", r -> {
            User u = user(r);
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(date(r.s(2)));
            long from = monthStartOf(c.getTimeInMillis()), to = addMonths(from, 1);
            Map<String, Long> by = new java.util.TreeMap<>();
            for (String pay : new String[]{"1", "2", "3", "10"}) {
                by.put(pay, 0L); // 每种支付方式都列出, 没有缴费时为 0
            }
            long total = 0;
            for (Order o : paidOrders(u)) {
                if (o.paidTime >= from && o.paidTime < to) {
                    String pay = "1".equals(o.payment) || "2".equals(o.payment) ? o.payment : "10";
                    by.merge(pay, o.amount, Long::sum);
                    if (o.discount > 0) {
                        by.merge("3", o.discount, Long::sum);
                    }
                    total += o.amount + o.discount;
                }
            }
            return j(total, list(new ArrayList<>(by.entrySet()), e -> row(e.getKey(), e.getValue())));
        });
    }

    static long monthStartOf(long ms) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(startOfDay(ms, 0));
        c.set(Calendar.DAY_OF_MONTH, 1);
        return c.getTimeInMillis();
    }

    static long monthStart(int addMonths) {
        return addMonths(monthStartOf(System.currentTimeMillis()), addMonths);
    }

    // ------------------------------------------------------------------ 2.13 提前购买泊位

    private static final Map<String, String> pendingPrepay = new HashMap<>(); // userId|berth -> 预分配记录号

    static Record atBerth(String berth) {
        for (Record x : st.records.values()) {
            if (berth.equals(x.berthCode) && State.parked(x)) {
                return x;
            }
        }
        return null;
    }

    static String berthBean(String code, String desc, String id, Record x, Park p, String plateNo, String plateColor, long minutes,
                            String cityCode) {
        long price = (minutes + 59) / 60 * p.rate;
        boolean mine = x != null && x.prebuyMin > 0;
        long total = mine ? st.fee(x) : price;
        return j(code, desc, x == null ? id : x.id, x == null ? plateNo : x.plateNo, x == null ? plateColor : x.plateColor,
                x == null ? "" : State.time(x.arrive, "yyyyMMddHHmmss"), p.parkId, p.parkName, total, x == null ? 0 : x.paid,
                x == null ? 0 : st.unpaid(x), 0, price, 0, b64("1|停车券|0|~2|提前购优惠|0|"), p.rate, mine ? x.prebuyMin + "分钟" : minutes + "分钟", "0",
                mine ? State.time(x.depart, "yyyy-MM-dd HH:mm") : "", b64(x == null ? "" : x.photos), cityCode,
                x == null || x.complainId.isEmpty() ? "0" : "1", x == null ? "" : x.complainId, cityCode);
    }

    private static void prepay() {
        T.put("velravan.public.prepay.get.param", r -> {
            String[] p = st.seed.prepay.clone();
            boolean road = st.seed.parks.stream().anyMatch(x -> x.cityCode.equals(r.s(0)) && "2".equals(x.parkType));
            p[0] = road ? p[0] : "0";
            return j((Object[]) p);
        });
        T.put("velravan.public.prepay.get.prestatus", r -> {
            User u = user(r);
            for (Record x : st.records.values()) {
                if (x.prebuyMin > 0 && u.userId.equals(x.userId) && State.parked(x)) {
                    return j("1", x.berthCode);
                }
            }
            return j("0", "");
        });
        T.put("velravan.public.prepay.berth.status", r -> {
            User u = user(r);
            String berth = r.s(3), type = r.s(7);
            Park p = st.parkOfBerth(berth);
            if (p == null) {
                throw new Fail(400, "泊位不存在或不可购买");
            }
            long minutes = r.n(4, 0);
            Record x = atBerth(berth);
            boolean prebuy = x != null && x.prebuyMin > 0, mine = prebuy && u.userId.equals(x.userId);
            String plateNo = r.s(6), color = plate(u, plateNo) == null ? "0" : String.valueOf(plate(u, plateNo).plateColor);
            if ("1".equals(type) || "2".equals(type)) {
                if (!mine) {
                    throw new Fail(710, "未查询到您在该泊位的订单");
                }
                String code = "2".equals(type) || st.unpaid(x) > 0 ? "700" : "600";
                return berthBean(code, "订单进行中", "", x, p, x.plateNo, "", minutes, p.cityCode);
            }
            if (prebuy) {
                return mine ? berthBean("802", "您已购买该泊位,请在订单中查看", "", x, p, plateNo, color, minutes, p.cityCode)
                        : berthBean("801", "该泊位已被他人购买", "", null, p, plateNo, color, minutes, p.cityCode);
            }
            if (x != null) {
                return berthBean("810", "该泊位已有车辆" + x.plateNo + "停放", "", x, p, plateNo, color, minutes, p.cityCode);
            }
            String id = pendingPrepay.computeIfAbsent(u.userId + "|" + berth, k -> st.next(""));
            return berthBean("800", "泊位可购买", id, null, p, plateNo, color, minutes, p.cityCode);
        });
        T.put("velravan.public.prepay.submit.info", r -> {
            User u = user(r);
            String berth = r.s(3);
            Park p = st.parkOfBerth(berth);
            if (p == null) {
                throw new Fail(400, "泊位不存在或不可购买");
            }
            long minutes = r.n(10, 0);
            if (minutes <= 0) {
                throw new Fail(206, "购买时长不正确");
            }
            Record x = atBerth(berth);
            if (x != null && x.prebuyMin > 0 && !u.userId.equals(x.userId)) {
                throw new Fail(801, "该泊位已被他人购买");
            }
            StringBuilder photos = new StringBuilder();
            for (int i = 0; i < r.files.size(); i++) {
                photos.append(i == 0 ? "" : "|").append(store(r, i));
            }
            long now = System.currentTimeMillis();
            if (x == null) {
                x = new Record();
                x.id = r.s(4).isEmpty() ? st.next("") : r.s(4);
                x.parkId = p.parkId;
                x.cityCode = p.cityCode;
                x.berthCode = berth;
                x.plateNo = plateKey(r.s(8));
                x.plateColor = (int) r.n(9, 0);
                x.arrive = now;
                x.depart = now;
                st.records.put(x.id, x);
                pendingPrepay.remove(u.userId + "|" + berth);
            } else if (x.prebuyMin == 0) {
                x.depart = now; // 在场车辆转为提前购买: 从现在起算
                x.prebuyMin = (int) ((now - x.arrive) / 60000);
            }
            x.userId = u.userId;
            x.orderType = "2";
            x.prebuyMin += minutes;
            x.depart += minutes * 60000;
            if (photos.length() > 0) {
                x.photos = photos.toString();
            }
            throw new Fail(200, "提交成功", x.id);
        });
    }

    // ------------------------------------------------------------------ 2.14 月租

    static MonthlyRecord monthly(String id) {
        for (MonthlyRecord m : st.monthlyRecords) {
            if (m.id.equals(id)) {
                return m;
            }
        }
        throw new Fail(201, "月租记录不存在");
    }

    static State.Monthly pkg(String monthlyId) {
        return st.seed.monthly.stream().filter(m -> m.monthlyId.equals(monthlyId)).findFirst().orElse(null);
    }

    /** 状态: 1 审核中, 2 待支付, 3 次日生效, 4 申请, 5 审核失败, 6 已失效; 已支付且过了有效期为 6 */
    static String status(MonthlyRecord m) {
        long now = System.currentTimeMillis();
        if ("3".equals(m.status) && m.expiration > 0 && now >= m.expiration) {
            m.status = "6";
        }
        return m.status;
    }

    private static void monthly() {
        T.put("velravan.mobile.get.park.monthly.record", r -> {
            User u = user(r);
            String plateNo = plateKey(r.s(2));
            List<MonthlyRecord> mine = new ArrayList<>();
            for (State.Monthly pk : st.seed.monthly) {
                MonthlyRecord m = st.monthlyRecords.stream().filter(x -> x.userId.equals(u.userId) && x.plateNo.equals(plateNo)
                        && x.monthlyId.equals(pk.monthlyId)).findFirst().orElse(null);
                if (m == null) {
                    m = new MonthlyRecord();
                    m.id = st.next("MR");
                    m.monthlyId = pk.monthlyId;
                    m.userId = u.userId;
                    m.plateNo = plateNo;
                    m.plateColor = (int) r.n(3, 0);
                    st.monthlyRecords.add(m);
                }
                mine.add(m);
            }
            return j(plateNo, r.s(3), mine.size(), list(page(mine, r.n(4, 1)), m -> {
                Park p = st.park(pkg(m.monthlyId).parkId);
                return row(m.id, p.parkCode, cityName(p.cityCode), b64(p.parkName), status(m), m.start == 0 ? "" : m.start,
                        m.start == 0 ? "" : addMonths(m.start, m.months), pkg(m.monthlyId).monthlyFee);
            }));
        });
        T.put("velravan.mobile.get.park.monthly.record.detail", r -> {
            User u = user(r);
            MonthlyRecord m = monthly(r.s(2));
            m.viewed = System.nanoTime();
            State.Monthly pk = pkg(m.monthlyId);
            Park p = st.park(pk.parkId);
            long tomorrow = startOfDay(System.currentTimeMillis(), 1);
            long fee = m.months > 0 ? (long) pk.monthlyFee * m.months : pk.monthlyFee;
            return j(m.id, m.monthlyId, u.phone, m.plateNo, m.plateColor, p.parkCode, cityName(p.cityCode), b64(p.parkName),
                    m.lastStart == 0 ? "" : m.lastStart, m.expiration == 0 ? "" : m.expiration, status(m), m.start == 0 ? "" : m.start,
                    m.start == 0 ? "" : addMonths(m.start, m.months), m.months == 0 ? "" : m.months, fee, b64("建议从明天开始包月一个月"),
                    tomorrow, addMonths(tomorrow, 1), 1, payments(true), Math.max(tomorrow, m.expiration));
        });
        T.put("velravan.mobile.submit.park.monthly.info", r -> {
            User u = user(r);
            // 请求里没有车牌: 取最近查看过详情的那条
            MonthlyRecord m = st.monthlyRecords.stream().filter(x -> x.userId.equals(u.userId) && x.monthlyId.equals(r.s(2)))
                    .max(Comparator.comparingLong(x -> x.viewed)).orElseThrow(() -> new Fail(201, "月租记录不存在"));
            m.start = date(r.s(4));
            m.months = (int) Math.max(1, dbl(r.s(5).replaceAll("[^0-9]", ""), 1));
            m.status = "2"; // 替身服务即时审核通过, 待支付
            throw new Fail(200, "申请已通过,请完成支付");
        });
        T.put("velravan.mobile.create.park.monthly.order", r -> {
            User u = user(r);
            MonthlyRecord m = monthly(r.s(2));
            if (!"2".equals(m.status)) {
                throw new Fail(201, "当前状态不能支付");
            }
            State.Monthly pk = pkg(m.monthlyId);
            Order o = order(u, st.park(pk.parkId).cityCode, m.plateNo, "6", "月租缴费", (long) pk.monthlyFee * m.months, r.s(3));
            o.onPaid = () -> {
                m.status = "3";
                m.lastStart = m.start;
                m.expiration = addMonths(m.start, m.months);
            };
            return j(b64(postData(o)), o.payment, o.orderNo);
        });
    }

    // ------------------------------------------------------------------ 2.15 预约

    static Subs subs(String code) {
        return st.subs.stream().filter(s -> s.subsCode.equals(code)).findFirst().orElseThrow(() -> new Fail(201, "预约单不存在"));
    }

    static long subsParkFee(Park p, Subs s) {
        return (Math.max(0, s.end - s.start) / 60000 + 59) / 60 * p.rate;
    }

    static Order subsOrder(Subs s, long amount) {
        Order o = order(st.users.get(s.userId), s.cityCode, s.plate, "4", "预约停车", amount, "1");
        o.onPaid = () -> {
            s.paid += amount;
        };
        s.orderNo = o.orderNo;
        return o;
    }

    private static void subs() {
        T.put("velravan.moblie.get.subs.timeparamesync", r ->
                j(r.s(0), cityName(r.s(0)), System.currentTimeMillis(), 15, 300, 120, "30,60,120,180"));
        T.put("velravan.moblie.get.subs.querysubsfee", r -> {
            Park p = st.park(r.s(1));
            if (p == null || p.isBookable != 1) {
                throw new Fail(201, "该车场不支持预约");
            }
            long start = r.n(2, 0), end = r.n(3, 0);
            return j(p.parkCode, start, end, p.bookRate, (Math.max(0, end - start) / 60000 + 59) / 60 * p.rate, remainBookable(p));
        });
        T.put("velravan.moblie.get.subs.submitorder", r -> {
            User u = find(r.s(6));
            if (u == null) {
                u = find(r.s(1));
            }
            if (u == null) {
                throw new Fail(307, "登录已失效,请重新登录");
            }
            Park p = st.park(r.s(2));
            if (p == null || remainBookable(p) <= 0) {
                throw new Fail(201, "该车场暂无可预约车位");
            }
            Subs s = new Subs();
            s.id = Long.parseLong(st.next(""));
            s.subsCode = "SB" + s.id;
            s.userId = u.userId;
            s.cityCode = p.cityCode;
            s.parkCode = p.parkCode;
            s.plate = plateKey(r.s(3));
            s.start = r.n(4, System.currentTimeMillis());
            s.end = r.n(5, s.start + 3600000);
            s.fee = p.bookRate;
            st.subs.add(s);
            Order o = subsOrder(s, s.fee);
            return j(s.cityCode, cityName(s.cityCode), s.subsCode, s.parkCode, b64(p.parkName), b64(postData(o)));
        });
        T.put("velravan.moblie.get.subs.queryorder", r -> {
            User u = find(r.s(6));
            List<Subs> mine = new ArrayList<>();
            for (Subs s : st.subs) {
                if (u != null && s.userId.equals(u.userId) && (r.s(0).isEmpty() || r.s(0).equals(s.cityCode))) {
                    mine.add(0, s);
                }
            }
            String city = r.s(0).isEmpty() ? st.seed.cities.get(0).cityCode : r.s(0);
            return j(city, cityName(city), mine.size(), list(page(mine, r.n(4, 1)), s -> {
                Park p = st.park(s.parkCode);
                long parkFee = subsParkFee(p, s);
                return row(s.cityCode, cityName(s.cityCode), b64(s.subsCode), b64(s.parkCode), b64(p.parkName), s.plate, s.status,
                        s.start, s.end, "", "", State.duration(s.start, s.end), s.paid, Math.max(0, s.fee - s.paid), s.fee + parkFee,
                        b64(st.users.get(s.userId).phone));
            }));
        });
        H detail = r -> {
            Subs s = subs(r.s(1));
            Park p = st.park(s.parkCode);
            User u = st.users.get(s.userId);
            Order o = st.orders.get(s.orderNo);
            long parkFee = subsParkFee(p, s);
            return j(s.cityCode, cityName(s.cityCode), u.phone, s.id, s.orderNo, s.subsCode, s.parkCode, b64(p.parkName), s.plate,
                    s.start, s.end, s.paid, Math.max(0, s.fee - s.paid), b64("预约" + p.parkName), o == null ? s.fee : o.amount, s.fee,
                    s.fee + parkFee, s.status, "", "", st.base + "/pay/notify", "3".equals(s.status) ? "1" : "0", s.breakFee == 0 ? "" : "0",
                    "", "0", "100", s.fee, parkFee, "0", "", 1);
        };
        T.put("velravan.moblie.get.subs.queryorderdetail", detail);
        T.put("velravan.moblie.get.subs.cancelorder", r -> {
            Subs s = subs(r.s(1));
            if ("3".equals(s.status) || "5".equals(s.status)) {
                throw new Fail(201, "该预约单已结束");
            }
            s.status = "3";
            s.breakFee = 0;
            return j(s.cityCode, cityName(s.cityCode), s.breakFee, b64(s.paid > 0 ? "已支付的预约费将原路退回" : "预约已取消"));
        });
        T.put("velravan.moblie.get.subs.handlesubs", r -> {
            Subs s = subs(r.s(1));
            if ("3".equals(s.status) || "5".equals(s.status)) {
                return j(s.cityCode, cityName(s.cityCode), s.subsCode, 2, "");
            }
            if (s.paid < s.fee) {
                Order o = subsOrder(s, s.fee - s.paid);
                return j(s.cityCode, cityName(s.cityCode), s.subsCode, 0, b64(postData(o)));
            }
            s.status = "5";
            return j(s.cityCode, cityName(s.cityCode), s.subsCode, 1, "");
        });
    }
}
