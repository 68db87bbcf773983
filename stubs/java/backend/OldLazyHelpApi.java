// Stand-in for the app's servers: the older app's lazy-help API (/api/v1: community news, repairs, fees, parking, cards).
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;

public class OldLazyHelpApi {

    private static final String API = "/api/v1";

    public static void register() {
        home();
        news();
        repairs();
        payments();
        parking();
        services();
    }

    // ---- 首页：栏目、广告、位置 ----

    private static void home() {
        Backend.route(API + "/items", req -> {
            JSONObject data = new JSONObject(true);
            data.put("list", Store.table("oldChannels"));
            data.put("user_id", req.param("user_id"));
            return ok(data);
        });
        Backend.route(API + "/location", req -> {
            if (Store.userById(req.param("user_id")) == null) {
                return fail(404, "用户不存在");
            }
            JSONObject row = new JSONObject(true);
            for (String k : new String[]{"user_id", "x", "y", "precision"}) {
                row.put(k, req.param(k));
            }
            Store.insert("oldLocations", row);
            return ok(null);
        });
        Backend.route(API + "/ads", req -> {
            String name = req.param("name") == null ? "lazyhelp" : req.param("name");
            JSONArray ads = ads(req.param("community_id"), name);
            if ("text".equals(name)) {
                return ok(new JSONObject().fluentPut("list", ads));
            }
            return ok(ads);
        });
    }

    private static JSONArray ads(String communityId, String name) {
        JSONArray out = new JSONArray();
        for (Object o : Store.where("oldAds", "communityId", communityId)) {
            if (name.equals(((JSONObject) o).getString("name"))) {
                out.add(o);
            }
        }
        return out;
    }

    // ---- 社区活动、通知、小区介绍、电话 ----

    private static void news() {
        Backend.route(API + "/community/activities", req -> {
            JSONObject user = user(req);
            if (user == null) {
                return needLogin();
            }
            return ok(page(newest(Store.where("oldActivities", "communityId", communityOf(user)), "sendTime"), req));
        });
        Backend.route(API + "/community/activity/comments", req -> {
            JSONObject user = user(req);
            if (user == null) {
                return needLogin();
            }
            JSONObject activity = Store.find("oldActivities", "activityId", req.param("activity_id"));
            if (activity == null) {
                return fail(404, "活动不存在");
            }
            if ("GET".equals(req.method)) {
                return ok(page(newest(Store.where("oldActivityComments", "activityId", req.param("activity_id")), "time"), req));
            }
            String content = trim(req.param("content"));
            if (content.isEmpty()) {
                return fail(400, "评论内容不能为空");
            }
            JSONObject c = new JSONObject(true);
            c.put("activityId", activity.getString("activityId"));
            c.put("userId", user.getIntValue("nUserId"));
            c.put("nickName", user.getString("strNickName"));
            c.put("content", content);
            c.put("time", System.currentTimeMillis());
            return ok(Store.insert("oldActivityComments", c));
        });
        Backend.route(API + "/notifies", req -> {
            JSONObject user = user(req);
            if (user == null) {
                return needLogin();
            }
            if (req.param("id") != null) {
                JSONObject msg = Store.find("oldNotifies", "msgId", req.param("id"));
                return msg == null ? fail(404, "通知不存在") : ok(msg);
            }
            return ok(page(newest(Store.where("oldNotifies", "communityId", communityOf(user)), "time"), req));
        });
        // 小区介绍：GET 列表 / id 详情；POST 点赞，DELETE 取消点赞
        Backend.route(API + "/community/intro", req -> {
            JSONObject user = user(req);
            if (user == null) {
                return needLogin();
            }
            if ("GET".equals(req.method)) {
                if (req.param("id") == null) {
                    JSONArray list = new JSONArray();
                    for (Object o : Store.where("oldPersonnel", "communityId", communityOf(user))) {
                        list.add(personnel((JSONObject) o, user));
                    }
                    return ok(new JSONObject().fluentPut("list", list));
                }
                JSONObject p = Store.find("oldPersonnel", "id", req.param("id"));
                return p == null ? fail(404, "该人员不存在") : ok(personnel(p, user));
            }
            JSONObject p = Store.find("oldPersonnel", "id", req.param("obj_id"));
            if (p == null) {
                return fail(404, "该人员不存在");
            }
            String key = user.getString("nUserId") + "-" + p.getString("id");
            Store.delete("oldIntroLikes", "key", key);
            if ("POST".equals(req.method)) {
                Store.insert("oldIntroLikes", new JSONObject().fluentPut("key", key));
            }
            return ok(null);
        });
        Backend.route(API + "/community/phones", req ->
                ok(new JSONObject().fluentPut("list", Store.where("oldPhones", "communityId", req.param("community_id")))));
    }

    private static JSONObject personnel(JSONObject p, JSONObject user) {
        JSONObject out = (JSONObject) p.clone();
        String key = user.getString("nUserId") + "-" + p.getString("id");
        out.put("isLike", Store.find("oldIntroLikes", "key", key) == null ? 0 : 1);
        return out;
    }

    // ---- 报修、投诉 ----

    private static void repairs() {
        Backend.route(API + "/repair/parts", req ->
                ok(new JSONObject().fluentPut("list", Store.where("oldRepairParts", "communityId", req.param("community_id")))));
        Backend.route(API + "/pictures", req -> {
            byte[] file = req.files.get("file");
            if (user(req) == null) {
                return needLogin();
            }
            if (file == null || file.length == 0) {
                return fail(400, "请选择图片");
            }
            JSONObject pic = Store.insert("oldPictures", new JSONObject().fluentPut("size", file.length));
            String path = "upload/repair/" + pic.getIntValue("id") + "-" + req.param("file.filename");
            pic.put("upload", path);
            pic.put("show", "https://203.0.113.10/viewlife/" + path);
            pic.put("path", "/" + path);
            pic.put("file", file);
            return ok(new JSONObject().fluentPut("upload", path).fluentPut("show", pic.getString("show")));
        });
        // type：1 投诉 5 表扬 2 个人报修 6 公共报修
        Backend.route(API + "/repair/complains", req -> {
            JSONObject user = user(req);
            if (user == null) {
                return needLogin();
            }
            String type = req.param("type");
            if (!"1".equals(type) && !"2".equals(type) && !"5".equals(type) && !"6".equals(type)) {
                return fail(400, "请选择类型");
            }
            if (Store.find("communities", "communityId", req.param("community_id")) == null) {
                return fail(400, "请先选择小区");
            }
            String content = trim(req.param("content"));
            if (content.isEmpty() && req.param("pics") == null && req.param("part_id") == null) {
                return fail(400, "请填写内容");
            }
            String prefix = "1".equals(type) || "5".equals(type) ? "TS" : "BX";
            JSONObject row = new JSONObject(true);
            row.put("userId", user.getIntValue("nUserId"));
            row.put("communityId", Integer.parseInt(req.param("community_id")));
            row.put("type", Integer.parseInt(type));
            for (String k : new String[]{"name", "phone", "telephone", "telphone", "object", "part_id", "appointment"}) {
                if (req.param(k) != null) {
                    row.put(k, req.param(k));
                }
            }
            row.put("content", content);
            row.put("pics", req.param("pics") == null ? new JSONArray() : JSON.parseArray(req.param("pics")));
            row.put("statusName", "待处理");
            row.put("time", System.currentTimeMillis());
            row = Store.insert("oldRepairs", row);
            row.put("suggestNo", prefix + LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE)
                    + String.format("%04d", row.getIntValue("id")));
            JSONArray logs = new JSONArray();
            logs.add(new JSONObject(true).fluentPut("currentStatusName", "已提交").fluentPut("remarks", "")
                    .fluentPut("time", row.getLongValue("time")));
            row.put("logs", logs);
            return ok(new JSONObject().fluentPut("suggestNo", row.getString("suggestNo")));
        });
        // GET limit,page,type 列表；name(单号),action=logs 处理记录
        Backend.route(API + "/repair/history", req -> {
            JSONObject user = user(req);
            if (user == null) {
                return needLogin();
            }
            if ("logs".equals(req.param("action"))) {
                JSONObject row = Store.find("oldRepairs", "suggestNo", req.param("name"));
                if (row == null || row.getIntValue("userId") != user.getIntValue("nUserId")) {
                    return fail(404, "没有该单号");
                }
                return ok(new JSONObject().fluentPut("list", newest(row.getJSONArray("logs"), "time")));
            }
            JSONArray mine = new JSONArray();
            for (Object o : Store.where("oldRepairs", "userId", user.getString("nUserId"))) {
                if (((JSONObject) o).getString("type").equals(req.param("type"))) {
                    mine.add(o);
                }
            }
            return ok(page(newest(mine, "time"), req));
        });
    }

    // ---- 认证房屋、缴费 ----

    private static void payments() {
        // 已认证的房屋(小区)，action：cars 带车牌，months 物业费期限，car_months 车牌、车位和停车费期限
        Backend.route(API + "/user/certified", req -> {
            JSONObject user = user(req);
            if (user == null) {
                return needLogin();
            }
            if (!"community".equals(req.param("name"))) {
                return fail(404, "没有该项");
            }
            String action = req.param("action");
            JSONArray list = new JSONArray();
            for (Object o : Store.where("properties", "userId", user.getString("nUserId"))) {
                JSONObject p = (JSONObject) o;
                if (p.getIntValue("status") != 1) {
                    continue;
                }
                JSONObject c = Store.find("communities", "communityId", p.getString("communityId"));
                JSONObject info = new JSONObject(true);
                info.put("communityId", c.getIntValue("communityId"));
                info.put("communityName", c.getString("communityName"));
                info.put("cityName", c.getString("cityName"));
                info.put("houseHolder", p.getString("userName"));
                info.put("houseHolderPhone", p.getString("userTel"));
                info.put("buildFloorNo", p.getString("buildId") + "-" + p.getString("roomId"));
                info.put("buildFloors", floors(p));
                if ("cars".equals(action) || "car_months".equals(action)) {
                    JSONArray cars = new JSONArray();
                    for (Object car : Store.where("oldCars", "userId", user.getString("nUserId"))) {
                        if (((JSONObject) car).getString("communityId").equals(c.getString("communityId"))) {
                            cars.add(((JSONObject) car).getString("carLicense"));
                        }
                    }
                    info.put("carLicenses", cars);
                }
                if ("months".equals(action) || "car_months".equals(action)) {
                    info.put("months", options(c.getString("communityId"), "months".equals(action) ? 1 : 2));
                    info.put("note", setting(c.getString("communityId")).getString("months".equals(action) ? "feeNote" : "parkNote"));
                }
                if ("car_months".equals(action)) {
                    info.put("parkTypes", Store.where("oldParkTypes", "communityId", c.getString("communityId")));
                }
                list.add(info);
            }
            return ok(new JSONObject().fluentPut("list", list));
        });
        // 小区的在线支付参数
        Backend.route(API + "/common/params", req -> {
            JSONObject payment = setting(req.param("community_id")).getJSONObject("payment");
            if (!"payment".equals(req.param("type")) || payment == null || payment.isEmpty()) {
                return fail(404, "该小区暂未开通在线缴费");
            }
            String decrypt = new JSONObject().fluentPut("payment", payment).toJSONString();
            return ok(new JSONObject().fluentPut("decrypt", decrypt));
        });
        // POST 下单；GET 已缴费记录
        Backend.route(API + "/orders", req -> {
            JSONObject user = user(req);
            if (user == null) {
                return needLogin();
            }
            if ("GET".equals(req.method)) {
                JSONArray list = new JSONArray();
                for (Object o : newest(Store.where("oldOrders", "userId", user.getString("nUserId")), "orderTime")) {
                    JSONObject order = (JSONObject) o;
                    if (order.getBooleanValue("paid")) {
                        list.add(history(order));
                    }
                }
                return ok(page(list, req));
            }
            return order(req, user);
        });
        // 支付渠道的交易参数：payType 1 支付宝 2 银联 3 微信
        Backend.route(API + "/pay/tn", req -> {
            if (user(req) == null) {
                return needLogin();
            }
            String payType = req.param("payType");
            String sn = req.param("orderSn");
            if ("1".equals(payType)) {
                return ok(new JSONObject().fluentPut("alipayCallBackUrl", "https://203.0.113.10/viewlife/api/v1/pay/notify/alipay"));
            }
            if (!"2".equals(payType) && !"3".equals(payType)) {
                return fail(400, "请选择支付方式");
            }
            if (sn == null || "1".equals(req.param("orderBranch")) && Store.find("oldOrders", "orderSn", sn) == null) {
                return fail(404, "订单不存在");
            }
            return ok(new JSONObject().fluentPut("2".equals(payType) ? "unionTn" : "wxPrepayId", ("2".equals(payType) ? "tn" : "wx") + sn));
        });
    }

    private static Backend.Response order(Backend.Request req, JSONObject user) {
        String communityId = req.param("community_id");
        JSONObject p = null;
        for (Object o : Store.where("properties", "userId", user.getString("nUserId"))) {
            JSONObject row = (JSONObject) o;
            if (row.getIntValue("status") == 1 && row.getString("communityId").equals(communityId)
                    && (row.getString("buildId") + "-" + row.getString("roomId")).equals(req.param("build_floors"))) {
                p = row;
            }
        }
        if (p == null) {
            return fail(400, "请选择已认证的房屋");
        }
        int type = "2".equals(req.param("order_type")) ? 2 : 1;
        JSONObject way = null;
        for (Object o : options(communityId, type)) {
            if (((JSONObject) o).getString("wayId").equals(req.param("way_id"))) {
                way = (JSONObject) o;
            }
        }
        if (way == null) {
            return fail(400, "请选择缴费期限");
        }
        JSONObject order = new JSONObject(true);
        order.put("userId", user.getIntValue("nUserId"));
        order.put("communityId", Integer.parseInt(communityId));
        order.put("orderType", type);
        order.put("houseHolder", p.getString("userName"));
        order.put("buildFloor", Store.find("communities", "communityId", communityId).getString("communityName") + floors(p));
        order.put("monthShowName", way.getString("showName"));
        order.put("discountRemarks", way.getString("discountRemarks"));
        double monthly;
        if (type == 1) {
            double area = Store.find("rooms", "roomId", p.getString("roomId")).getDoubleValue("area");
            monthly = area * setting(communityId).getDoubleValue("propertyRate");
        } else {
            JSONObject park = Store.find("oldParkTypes", "id", req.param("park_type_id"));
            String car = req.param("car_license");
            if (park == null || !park.getString("communityId").equals(communityId)) {
                return fail(400, "请选择车位位置");
            }
            if (car == null || Store.where("oldCars", "carLicense", car).isEmpty()) {
                return fail(400, "请选择车牌号");
            }
            order.put("carLicense", car);
            order.put("parkType", park.getString("name"));
            monthly = park.getDoubleValue("monthPrice");
        }
        double price = monthly * way.getIntValue("months");
        if (way.getIntValue("discountType") == 1) {
            price = price * way.getDoubleValue("discountNum");
        }
        order.put("payPrice", Math.round(price * 100) / 100.0);
        order.put("paid", false);
        order.put("orderTime", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")));
        order = Store.insert("oldOrders", order);
        order.put("orderSn", (type == 1 ? "WY" : "TC") + LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE)
                + String.format("%04d", order.getIntValue("id")));
        return ok(order);
    }

    private static JSONObject history(JSONObject order) {
        JSONObject h = new JSONObject(true);
        h.put("orderType", order.getIntValue("orderType"));
        h.put("orderTypeName", order.getIntValue("orderType") == 1 ? "物业费" : "停车费");
        h.put("orderTime", order.getString("orderTime"));
        h.put("duration", order.getString("monthShowName"));
        h.put("orderPrice", order.getString("payPrice"));
        h.put("payObject", order.getIntValue("orderType") == 1 ? order.getString("buildFloor") : order.getString("carLicense"));
        return h;
    }

    private static JSONArray options(String communityId, int orderType) {
        JSONArray out = new JSONArray();
        for (Object o : Store.where("oldPayOptions", "communityId", communityId)) {
            if (((JSONObject) o).getIntValue("orderType") == orderType) {
                out.add(o);
            }
        }
        return out;
    }

    // ---- 车位预约 ----

    private static void parking() {
        Backend.route(API + "/parking", req -> {
            JSONObject user = user(req);
            if (user == null) {
                return needLogin();
            }
            String communityId = req.param("community_id");
            JSONArray lots = Store.where("oldParkLots", "communityId", communityId);
            if ("GET".equals(req.method) && "count".equals(req.param("action"))) {
                int free = 0;
                for (Object o : lots) {
                    free += ((JSONObject) o).getString("carLicense") == null ? 1 : 0;
                }
                return ok(new JSONObject().fluentPut("remain", String.valueOf(free))
                        .fluentPut("parkingRemark", setting(communityId).getString("parkingRemark")));
            }
            JSONObject booked = null;
            for (Object o : lots) {
                if (req.param("car_license") != null && req.param("car_license").equals(((JSONObject) o).getString("carLicense"))) {
                    booked = (JSONObject) o;
                }
            }
            if ("GET".equals(req.method)) {
                return booked == null ? fail(404, "该车牌还没有预约车位")
                        : ok(new JSONObject().fluentPut("parkNumber", booked.getString("parkNumber")));
            }
            if (booked != null) {
                return fail(202, "该车牌已预约车位" + booked.getString("parkNumber") + "号");
            }
            JSONObject car = Store.find("oldCars", "carLicense", req.param("car_license"));
            if (car == null || car.getIntValue("userId") != user.getIntValue("nUserId")) {
                return fail(400, "请选择您的车牌");
            }
            if (trim(req.param("name")).isEmpty() || trim(req.param("mobile")).isEmpty()) {
                return fail(400, "请填写联系人和电话");
            }
            for (Object o : lots) {
                JSONObject lot = (JSONObject) o;
                if (lot.getString("carLicense") == null) {
                    lot.put("carLicense", req.param("car_license"));
                    lot.put("buildFloors", req.param("build_floors"));
                    lot.put("name", req.param("name"));
                    lot.put("mobile", req.param("mobile"));
                    return ok(new JSONObject().fluentPut("parkNumber", lot.getString("parkNumber")));
                }
            }
            return fail(202, "车位已满");
        });
    }

    // ---- 门禁卡、签到、宽带 ----

    private static void services() {
        // GET limit,page 列表 / cardId 详情 / IcCardAboutUrl 说明页；POST cardId,cardStatus 改状态
        Backend.route(API + "/access/cards", req -> {
            JSONObject user = user(req);
            if (user == null) {
                return needLogin();
            }
            if (req.param("IcCardAboutUrl") != null) {
                return ok(new JSONObject().fluentPut("IcCardAboutUrl", setting(communityOf(user)).getString("icCardAboutUrl")));
            }
            if (req.param("cardId") == null) {
                JSONArray list = new JSONArray();
                for (Object o : Store.where("oldCards", "userId", user.getString("nUserId"))) {
                    list.add(card((JSONObject) o));
                }
                return ok(page(list, req));
            }
            JSONObject card = Store.find("oldCards", "cardId", req.param("cardId"));
            if (card == null || card.getIntValue("userId") != user.getIntValue("nUserId")) {
                return fail(404, "门禁卡不存在");
            }
            if ("POST".equals(req.method)) {
                String status = req.param("cardStatus");
                if (cardStatusName(status) == null) {
                    return fail(400, "状态错误");
                }
                if (card.getIntValue("cardStatus") == 5) {
                    return fail(202, "该卡已挂失");
                }
                card.put("cardStatus", Integer.parseInt(status));
            }
            return ok(card(card));
        });
        // GET 本月签到；POST day 签到
        Backend.route(API + "/signin", req -> {
            JSONObject user = user(req);
            if (user == null) {
                return needLogin();
            }
            LocalDate today = LocalDate.now();
            if ("POST".equals(req.method)) {
                if (!String.valueOf(today.getDayOfMonth()).equals(req.param("day"))) {
                    return fail(400, "只能签到今天");
                }
                if (signedIn(user, today)) {
                    return ok(signin(user, today, "今天已经签过到了"));
                }
                Store.insert("oldSignins", new JSONObject(true).fluentPut("userId", user.getIntValue("nUserId"))
                        .fluentPut("date", today.toString()));
                return ok(signin(user, today, "签到成功,获得{10}积分"));
            }
            return ok(signin(user, today, ""));
        });
        Backend.route(API + "/network_services", req -> {
            JSONObject user = user(req);
            if (user == null) {
                return needLogin();
            }
            String url = setting(communityOf(user)).getString("broadbandUrl");
            return url == null ? fail(404, "本小区暂无宽带服务") : ok(new JSONObject().fluentPut("broadbandUrl", url));
        });
    }

    private static JSONObject card(JSONObject c) {
        JSONObject out = (JSONObject) c.clone();
        out.remove("userId");
        out.put("cardStatusName", cardStatusName(c.getString("cardStatus")));
        return out;
    }

    private static String cardStatusName(String status) {
        switch (String.valueOf(status)) {
            case "3": return "未激活";
            case "4": return "挂失中";
            case "5": return "已挂失";
            case "6": return "已停用";
            case "7": return "正常";
            default: return null;
        }
    }

    private static boolean signedIn(JSONObject user, LocalDate day) {
        for (Object o : Store.where("oldSignins", "userId", user.getString("nUserId"))) {
            if (day.toString().equals(((JSONObject) o).getString("date"))) {
                return true;
            }
        }
        return false;
    }

    private static JSONObject signin(JSONObject user, LocalDate today, String hint) {
        JSONArray rows = Store.where("oldSignins", "userId", user.getString("nUserId"));
        long log = 0;
        for (Object o : rows) {
            LocalDate d = LocalDate.parse(((JSONObject) o).getString("date"));
            if (d.getYear() == today.getYear() && d.getMonth() == today.getMonth()) {
                log |= 1L << (d.getDayOfMonth() - 1);
            }
        }
        int days = 0;
        for (LocalDate d = signedIn(user, today) ? today : today.minusDays(1); signedIn(user, d); d = d.minusDays(1)) {
            days++;
        }
        JSONObject s = new JSONObject(true);
        s.put("year", String.valueOf(today.getYear()));
        s.put("month", String.valueOf(today.getMonthValue()));
        s.put("date", String.valueOf(today.getDayOfMonth()));
        s.put("dayofmonth", today.getDayOfMonth());
        s.put("days", today.lengthOfMonth());
        s.put("weekday1", String.valueOf(today.withDayOfMonth(1).getDayOfWeek().getValue()));
        s.put("year_month", today.getYear() + "-" + today.getMonthValue());
        s.put("checkin_log", log);
        s.put("signin_continuously", days);
        s.put("total_score", rows.size() * 10);
        s.put("signin_hint", hint);
        return s;
    }

    // ---- 共用 ----

    /** The old API's answer: {status, message, data (JSON text)}. */
    static Backend.Response ok(Object data) {
        JSONObject o = new JSONObject(true);
        o.put("status", 200);
        o.put("message", "");
        o.put("data", data == null ? "" : JSON.toJSONString(data));
        return Backend.Response.json(o);
    }

    static Backend.Response fail(int status, String message) {
        JSONObject o = new JSONObject(true);
        o.put("status", status);
        o.put("message", message);
        return Backend.Response.json(o);
    }

    private static Backend.Response needLogin() {
        return fail(402, "登录已失效,请重新登录");
    }

    private static JSONObject user(Backend.Request req) {
        return Store.userByToken(req.token());
    }

    /** The community the user lives in now: the one chosen, else that of the default house. */
    private static String communityOf(JSONObject user) {
        if (user.getString("communityId") != null) {
            return user.getString("communityId");
        }
        JSONArray houses = Store.where("properties", "userId", user.getString("nUserId"));
        for (Object o : houses) {
            if (((JSONObject) o).getIntValue("isDefault") == 1) {
                return ((JSONObject) o).getString("communityId");
            }
        }
        return houses.isEmpty() ? "" : houses.getJSONObject(0).getString("communityId");
    }

    private static JSONObject setting(String communityId) {
        JSONObject s = Store.find("oldCommunitySettings", "communityId", communityId);
        return s == null ? new JSONObject() : s;
    }

    /** The house within its community, e.g. 1号楼101. */
    private static String floors(JSONObject property) {
        return Store.find("builds", "buildId", property.getString("buildId")).getString("buildName")
                + Store.find("rooms", "roomId", property.getString("roomId")).getString("roomName");
    }

    private static JSONArray newest(JSONArray rows, String field) {
        JSONArray out = new JSONArray(new ArrayList<>(rows));
        out.sort(Comparator.comparing((Object o) -> ((JSONObject) o).getString(field)).reversed());
        return out;
    }

    /** One page of rows (limit 0: all) with the next-page flag. */
    private static JSONObject page(JSONArray rows, Backend.Request req) {
        int limit = req.param("limit") == null ? 0 : Integer.parseInt(req.param("limit"));
        int page = req.param("page") == null ? 1 : Math.max(1, Integer.parseInt(req.param("page")));
        int from = limit == 0 ? 0 : Math.min(rows.size(), (page - 1) * limit);
        int to = limit == 0 ? rows.size() : Math.min(rows.size(), from + limit);
        JSONObject data = new JSONObject(true);
        data.put("list", new JSONArray(new ArrayList<>(rows.subList(from, to))));
        data.put("next", to < rows.size());
        data.put("count", rows.size());
        return data;
    }

    private static String trim(String s) {
        return s == null ? "" : s.trim();
    }
}
