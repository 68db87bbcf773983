// Stand-in for the app's servers: the older version's shops, group-buy goods, home services, vouchers and car cleaning.
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;

public class OldShopApi {

    private static final String V1 = "/api/v1";

    public static void register() {
        Backend.route(V1 + "/stores/near", OldShopApi::nearStores);
        Backend.route(V1 + "/goods", OldShopApi::goods);
        Backend.route(V1 + "/home_services", OldShopApi::homeServices);
        Backend.route(V1 + "/vouchers", OldShopApi::vouchers);
        Backend.route(V1 + "/vouchers/list", OldShopApi::voucherList);
        Backend.route(V1 + "/vouchers/history", OldShopApi::voucherHistory);
        Backend.route(V1 + "/car_cleaning", OldShopApi::carCleaning);
        // https://api.service.example/?c=promotes|deals; the promotes (table oldAds) are the lazy-help group's too,
        // and "/" alone is the server's home page the old network check reads (account group)
        Backend.route("/", req -> "promotes".equals(req.param("c")) ? promotes(req)
                : "deals".equals(req.param("c")) ? deals(req)
                : Backend.Response.bytes("text/html;charset=utf-8",
                        "<html><body>viewlife</body></html>".getBytes(StandardCharsets.UTF_8)));
    }

    // ---- 旧版接口的返回：{status, message, data(JSON 文本)} ----

    static Backend.Response answer(int status, String message, Object data) {
        JSONObject o = new JSONObject(true);
        o.put("status", status);
        o.put("message", message);
        if (data != null) {
            o.put("data", JSON.toJSONString(data));
        }
        return Backend.Response.json(o);
    }

    static Backend.Response ok(Object data) {
        return answer(200, "OK", data);
    }

    static Backend.Response unlogged() {
        return answer(402, "请先登录", null);
    }

    static int num(Backend.Request req, String name, int dflt) {
        String v = req.param(name);
        return v == null || v.isEmpty() ? dflt : Integer.parseInt(v);
    }

    /** One page of rows as {list, count, next}. */
    static JSONObject page(JSONArray rows, int page, int limit) {
        JSONArray list = new JSONArray();
        for (int i = (page - 1) * limit; i < rows.size() && i < page * limit; i++) {
            list.add(rows.get(i));
        }
        JSONObject o = new JSONObject(true);
        o.put("list", list);
        o.put("count", rows.size());
        o.put("next", page * limit < rows.size());
        return o;
    }

    // ---- 附近商家：小区内、半径内、分类或关键字 ----

    static Backend.Response nearStores(Backend.Request req) {
        if (req.user() == null) {
            return unlogged();
        }
        String keyword = req.param("keyword");
        int cate = num(req, "cate_id", 0);
        int radius = num(req, "radius", Integer.MAX_VALUE);
        JSONArray rows = new JSONArray();
        for (Object o : Store.where("shop_stores", "communityId", req.param("community_id"))) {
            JSONObject s = (JSONObject) o;
            boolean match = keyword != null ? s.getString("storeName").contains(keyword)
                    : (cate == 0 || s.getIntValue("cateId") == cate) && s.getIntValue("distance") <= radius;
            if (match) {
                JSONObject r = (JSONObject) s.clone();
                int d = s.getIntValue("distance");
                r.put("storeDistance", d < 1000 ? String.valueOf(d) : String.format("%.1f", d / 1000.0));
                r.put("storeDistanceUnit", d < 1000 ? "m" : "km");
                rows.add(r);
            }
        }
        rows.sort((a, b) -> ((JSONObject) a).getIntValue("distance") - ((JSONObject) b).getIntValue("distance"));
        return ok(page(rows, num(req, "page", 1), num(req, "limit", 10)));
    }

    // ---- 团购商品 ----

    static Backend.Response goods(Backend.Request req) {
        JSONArray rows = Store.where("shop_goods", "group", req.param("name"));
        return ok(page(rows, num(req, "page", 1), num(req, "limit", 10)));
    }

    // ---- 我的爱车 / 家庭清洁 / 品牌街：服务商列表和广告 ----

    static Backend.Response homeServices(Backend.Request req) {
        String name = req.param("name");
        JSONArray list = Store.where("shop_home_services", "name", name);
        if (list.isEmpty()) {
            return answer(404, "暂无此类服务", null);
        }
        JSONObject o = new JSONObject(true);
        o.put("list", list);
        o.put("ads", Store.where("shop_home_ads", "name", name));
        return ok(o);
    }

    // ---- 代金券：GET 我的券，POST sn,password 用卡号密码添加 ----

    static Backend.Response vouchers(Backend.Request req) {
        JSONObject user = req.user();
        if (user == null) {
            return unlogged();
        }
        String userId = user.getString("nUserId");
        if ("POST".equals(req.method)) {
            JSONObject v = Store.find("shop_vouchers", "sn", req.param("sn"));
            String code;
            String message;
            if (v == null || !v.getString("password").equals(req.param("password"))) {
                code = "1";
                message = "卡号或密码错误";
            } else if (v.get("userId") != null) {
                code = "2";
                message = "该券已被领取";
            } else {
                v.put("userId", user.getIntValue("nUserId"));
                v.put("get_time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
                JSONObject h = new JSONObject(true);
                h.put("userId", v.get("userId"));
                h.put("name", v.getString("name"));
                h.put("line1", "添加 <font color='#ff6600'>" + v.getString("money") + "元</font>");
                h.put("line2", "卡号 " + v.getString("sn"));
                h.put("line3", "");
                h.put("ack", false);
                h.put("used", false);
                h.put("create_time", v.getString("get_time").substring(0, 10));
                Store.insert("shop_voucher_history", h);
                code = "0";
                message = "添加成功";
            }
            JSONObject r = new JSONObject(true);
            r.put("returnCode", code);
            r.put("returnMessage", message);
            return ok(r);
        }
        JSONArray list = new JSONArray();
        for (Object o : Store.where("shop_vouchers", "userId", userId)) {
            if (((JSONObject) o).getIntValue("status") == 1) {
                list.add(o);
            }
        }
        JSONObject o = new JSONObject(true);
        o.put("list", list);
        return ok(o);
    }

    /** type 1 可使用，2 已使用，3 已过期：券的数组 */
    static Backend.Response voucherList(Backend.Request req) {
        JSONObject user = req.user();
        if (user == null) {
            return unlogged();
        }
        JSONArray list = new JSONArray();
        for (Object o : Store.where("shop_vouchers", "userId", user.getString("nUserId"))) {
            if (((JSONObject) o).getString("status").equals(req.param("type"))) {
                list.add(o);
            }
        }
        return ok(list);
    }

    static Backend.Response voucherHistory(Backend.Request req) {
        JSONObject user = req.user();
        if (user == null) {
            return unlogged();
        }
        JSONArray rows = Store.where("shop_voucher_history", "userId", user.getString("nUserId"));
        // 新的在前
        rows.sort((a, b) -> ((JSONObject) b).getString("create_time").compareTo(((JSONObject) a).getString("create_time")));
        JSONObject o = new JSONObject(true);
        o.put("count", rows.size());
        o.put("list", rows);
        return ok(o);
    }

    // ---- 洗车预约：分配一个空车位 ----

    static Backend.Response carCleaning(Backend.Request req) {
        JSONObject user = req.user();
        if (user == null) {
            return unlogged();
        }
        if (!"reserved".equals(req.param("action"))) {
            return answer(404, "不支持的操作", null);
        }
        if (Store.find("shop_car_cleaning", "userId", user.getString("nUserId")) != null) {
            return answer(202, "您已有一个洗车预约,请勿重复预约", null);
        }
        JSONObject r = new JSONObject(true);
        r.put("userId", user.getIntValue("nUserId"));
        Store.insert("shop_car_cleaning", r);
        r.put("parkNumber", String.valueOf(100 + r.getIntValue("id")));
        JSONObject data = new JSONObject();
        data.put("parkNumber", r.getString("parkNumber"));
        return ok(data);
    }

    // ---- 爱生活广告和特卖 ----

    static Backend.Response promotes(Backend.Request req) {
        String name = req.param("name") == null ? "lazyhelp" : req.param("name");
        JSONArray list = new JSONArray();
        for (Object o : Store.where("oldAds", "communityId", req.param("community_id"))) {
            if (name.equals(((JSONObject) o).getString("name"))) {
                list.add(o);
            }
        }
        return ok(list);
    }

    static Backend.Response deals(Backend.Request req) {
        JSONObject o = new JSONObject(true);
        o.put("list", Store.where("shop_deals", "communityId", req.param("community_id")));
        return ok(o);
    }
}
