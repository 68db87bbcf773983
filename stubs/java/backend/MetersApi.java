// Stand-in for the app's servers: life payments (/pay/api), electricity and water meters, smart cards, adding a house.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MetersApi {

    public static void register() {
        lifePay();
        meters("/meter/", "meters", "meter", "电表");
        meters("/waterMeter/", "water_meters", "waterMeter", "水表");
        metroCard();
        house();
    }

    // ---- 生活缴费 /pay/api ----

    private static void lifePay() {
        Backend.route("/pay/api/companiesByCity", req -> {
            JSONArray list = new JSONArray();
            for (Object o : Store.where("lp_companies", "payBizClass", req.param("payBizClass"))) {
                if (((JSONObject) o).getString("city").equals(req.param("city"))) {
                    list.add(o);
                }
            }
            return Backend.Response.json(list);
        });
        // 查账是异步的：先给查询号，结果由 qresult 取
        Backend.route("/pay/api/query", req -> {
            JSONObject q = new JSONObject();
            q.put("queryNo", "Q" + System.nanoTime());
            q.put("companyId", req.param("companyId"));
            q.put("queryInput1", req.param("queryInput1"));
            q.put("queryInput2", req.param("queryInput2"));
            Store.insert("lp_queries", q);
            return Backend.plain("queryNo", q.getString("queryNo"));
        });
        Backend.route("/pay/api/qresult", req -> {
            JSONObject q = Store.find("lp_queries", "queryNo", req.param("queryNo"));
            JSONObject c = q == null ? null : Store.find("lp_companies", "companyId", q.getString("companyId"));
            if (c == null) {
                return Backend.plain("errorCode", "E01", "errorInfo", "查询已失效，请重新查询");
            }
            String account = q.getString("queryInput1");
            if (account.length() < c.getIntValue("queryInput1LenMin") || account.length() > c.getIntValue("queryInput1LenMax")) {
                return Backend.plain("errorCode", "E02", "errorInfo", c.getString("queryInput1Desc"));
            }
            JSONArray bills = new JSONArray();
            boolean known = false;
            for (Object o : Store.where("lp_bills", "account", account)) {
                JSONObject b = (JSONObject) o;
                if (!b.getString("companyId").equals(c.getString("companyId"))) {
                    continue;
                }
                known = true;
                if (b.getIntValue("status") == 0) {
                    JSONObject s = new JSONObject(true);
                    s.put("resId", q.getString("queryNo"));
                    s.put("subId", b.getString("id"));
                    s.put("payAmount", b.getString("payAmount"));
                    s.put("month", b.getString("month"));
                    s.put("lateFee", b.getString("lateFee"));
                    s.put("contractNo", b.getString("contractNo"));
                    s.put("customerName", b.getString("customerName"));
                    bills.add(s);
                }
            }
            if (!known) {
                return Backend.plain("errorCode", "E03", "errorInfo", "未查询到该户号，请核对后重新输入");
            }
            if (bills.isEmpty()) {
                return Backend.plain("errorCode", "E04", "errorInfo", "该户号当前没有欠费账单");
            }
            return Backend.plain("errorCode", "", "errorInfo", "", "input1Label", c.getString("queryInput1Name"),
                    "customerLabel", "户名", "resSubList", bills);
        });
        Backend.route("/pay/api/payments", req -> Backend.Response.json(channels("life")));
        Backend.route("/pay/api/pay", req -> {
            JSONObject q = Store.find("lp_queries", "queryNo", req.param("resId"));
            JSONObject bill = Store.find("lp_bills", "id", req.param("subId"));
            if (req.user() == null || q == null || bill == null) {
                return Backend.plain("errorCode", "E01", "errorInfo", "账单信息有误");
            }
            if (!enabled("life", req.param("payType"))) {
                return payFail("不支持的支付方式");
            }
            if (bill.getIntValue("status") != 0) {
                return payFail("该账单已缴清");
            }
            if (!bill.getString("payAmount").equals(req.param("payAmount"))) {
                return payFail("缴费金额与账单不符");
            }
            JSONObject order = new JSONObject(true);
            order.put("billNo", "LP" + System.currentTimeMillis());
            order.put("userId", req.user().getIntValue("nUserId"));
            order.put("companyId", q.getString("companyId"));
            order.put("queryInput1", q.getString("queryInput1"));
            order.put("billId", bill.getIntValue("id"));
            order.put("payType", req.param("payType"));
            order.put("payAmount", bill.getIntValue("payAmount"));
            order.put("payStatus", 10);
            order.put("createTime", now());
            order.put("gmtPayment", "");
            order.put("failedTips", "");
            Store.insert("lp_orders", order);
            return payOk("billNo", order.getString("billNo"), req.param("payType"), order.getIntValue("payAmount"));
        });
        Backend.route("/pay/api/pcancel", req -> {
            JSONObject order = Store.find("lp_orders", "billNo", req.param("billNo"));
            if (order == null) {
                return Backend.plain("errorCode", "E01", "errorInfo", "订单不存在");
            }
            if (order.getIntValue("payStatus") == 10) {
                order.put("payStatus", 90);
            }
            return Backend.plain("errorCode", "", "errorInfo", "");
        });
        Backend.route("/pay/api/presult", req -> {
            JSONObject order = Store.find("lp_orders", "billNo", req.param("billNo"));
            if (order == null) {
                return Backend.plain("errorCode", "E01", "errorInfo", "订单不存在", "payStatus", "0");
            }
            int status = order.getIntValue("payStatus");
            return Backend.plain("errorCode", "", "errorInfo", "",
                    "payAmount", order.getString("payAmount"),
                    "payStatus", String.valueOf(status),
                    "payType", channelName(order.getString("payType")),
                    "buyerPayAmount", status == 80 ? yuan(order.getIntValue("payAmount")) : "0.00",
                    "gmtPayment", order.getString("gmtPayment"),
                    "payStatusDesc", statusDesc(status),
                    "failedTips", order.getString("failedTips"));
        });
        // 缴费记录，按时间倒序分页
        Backend.route("/pay/api/precord", req -> {
            JSONArray mine = Store.where("lp_orders", "userId", req.param("userId"));
            mine.sort((a, b) -> ((JSONObject) b).getString("createTime").compareTo(((JSONObject) a).getString("createTime")));
            int pageNum = Integer.parseInt(req.param("pageNum"));
            int size = Integer.parseInt(req.param("pageSize"));
            JSONArray list = new JSONArray();
            for (int i = (pageNum - 1) * size; i < Math.min(mine.size(), pageNum * size); i++) {
                JSONObject o = mine.getJSONObject(i);
                JSONObject c = Store.find("lp_companies", "companyId", o.getString("companyId"));
                JSONObject r = new JSONObject(true);
                r.put("billNo", o.getString("billNo"));
                r.put("payItemName", c.getString("payItemName"));
                r.put("companyName", c.getString("companyName"));
                r.put("queryInput1", o.getString("queryInput1"));
                r.put("payAmount", o.getString("payAmount"));
                r.put("createTime", o.getString("createTime"));
                r.put("payStatusDesc", statusDesc(o.getIntValue("payStatus")));
                list.add(r);
            }
            return Backend.plain("pageNum", mine.isEmpty() ? "0" : String.valueOf(pageNum),
                    "pages", String.valueOf((mine.size() + size - 1) / size), "list", list);
        });
    }

    private static String statusDesc(int status) {
        switch (status) {
            case 80:
                return "缴费成功";
            case 90:
                return "已取消";
            case 91:
                return "缴费失败";
            default:
                return "待支付";
        }
    }

    // ---- 电表 /meter、水表 /waterMeter ----

    private static void meters(String base, String table, String service, String what) {
        String list = table.equals("meters") ? "getMeterList" : "getWaterMeterList";
        String add = table.equals("meters") ? "addMeter" : "addWaterMeter";
        // 用户房产所在房间的表，加上按表号添加的表
        Backend.route(base + list, req -> {
            JSONObject user = req.user();
            JSONArray out = new JSONArray();
            for (Object o : Store.table(table)) {
                JSONObject m = (JSONObject) o;
                if (user != null && visible(user, m, table)) {
                    JSONObject row = (JSONObject) m.clone();
                    JSONArray fees = new JSONArray();
                    for (Object f : Store.where("meter_fees", "meterId", m.getString("meterId"))) {
                        fees.add(f);
                    }
                    row.put("feeList", fees);
                    out.add(row);
                }
            }
            if (out.isEmpty()) {
                return Backend.plain("message", "1", "info", "没有发现您的" + what);
            }
            return Backend.plain("message", "2", "resultMap", out);
        });
        Backend.route(base + add, req -> {
            JSONObject user = req.user();
            JSONObject m = Store.find(table, "meterId", req.param("meterId"));
            if (user == null) {
                return Backend.plain("flg", "0");
            }
            if (m == null) {
                return Backend.plain("flg", "未找到该" + what + "，请核对表号");
            }
            if (visible(user, m, table)) {
                return Backend.plain("flg", "该" + what + "已添加");
            }
            JSONObject bind = new JSONObject();
            bind.put("table", table);
            bind.put("meterId", m.getString("meterId"));
            bind.put("userId", user.getIntValue("nUserId"));
            Store.insert("meter_binds", bind);
            return Backend.plain("flg", "1");
        });
        Backend.route(base + "payments", req -> Backend.Response.json(channels(service)));
        Backend.route(base + "pay", req -> {
            JSONObject user = req.user();
            JSONObject m = Store.find(table, "meterId", req.param("meterId"));
            if (user == null || m == null || !visible(user, m, table)) {
                return payFail("未找到该" + what);
            }
            if (m.getIntValue("disableFlg") == 1) {
                return payFail("该" + what + "暂不可充值");
            }
            if (!enabled(service, req.param("payType"))) {
                return payFail("不支持的支付方式");
            }
            int fen = Integer.parseInt(req.param("payAmount"));
            if (fen <= 0) {
                return payFail("充值金额有误");
            }
            JSONObject order = new JSONObject(true);
            order.put("sn", "M" + System.currentTimeMillis());
            order.put("table", table);
            order.put("meterId", m.getString("meterId"));
            order.put("userId", user.getIntValue("nUserId"));
            order.put("payType", req.param("payType"));
            order.put("payAmount", fen);
            order.put("payStatus", 0);
            Store.insert("meter_orders", order);
            return payOk("sn", order.getString("sn"), req.param("payType"), fen);
        });
        if (table.equals("meters")) {
            // 充值前查房屋物业费：有欠费不能充值（水表也走这个地址）
            Backend.route("/meter/checkPropertyFee", req -> {
                JSONObject m = Store.find("meters", "meterId", req.param("meterId"));
                if (m == null) {
                    m = Store.find("water_meters", "meterId", req.param("meterId"));
                }
                if (m == null) {
                    return Backend.plain("flg", "2", "msg", "未找到该表");
                }
                JSONObject owed = Store.find("arrears", "roomId", m.getString("roomId"));
                if (owed != null) {
                    return Backend.plain("flg", "2", "msg", "该房屋尚欠物业费" + owed.getString("amount") + "元，请先缴清物业费再充值");
                }
                return Backend.plain("flg", "1", "msg", "");
            });
        }
    }

    private static boolean visible(JSONObject user, JSONObject meter, String table) {
        String uid = user.getString("nUserId");
        for (Object o : Store.where("properties", "userId", uid)) {
            if (((JSONObject) o).getString("roomId").equals(meter.getString("roomId"))) {
                return true;
            }
        }
        for (Object o : Store.where("meter_binds", "meterId", meter.getString("meterId"))) {
            JSONObject b = (JSONObject) o;
            if (b.getString("table").equals(table) && b.getString("userId").equals(uid)) {
                return true;
            }
        }
        return false;
    }

    // ---- 智能一卡通 /metroCard ----

    private static void metroCard() {
        Backend.route("/metroCard/getMetroCard", req -> Backend.plain(
                "img", Store.table("metro_card_index").getJSONObject(0).getString("img"),
                "metroCard", Store.table("metro_cards")));
        Backend.route("/metroCard/getCommunity", req -> {
            JSONArray list = new JSONArray();
            for (Object o : Store.table("communities")) {
                JSONObject c = new JSONObject(true);
                c.put("id", ((JSONObject) o).getIntValue("communityId"));
                c.put("name", ((JSONObject) o).getString("communityName"));
                list.add(c);
            }
            return Backend.plain("communityList", list);
        });
        Backend.route("/metroCard/addMetroCard", req -> {
            JSONObject room = Store.find("rooms", "roomId", req.param("roomId"));
            JSONObject build = room == null ? null : Store.find("builds", "buildId", room.getString("buildId"));
            if (req.user() == null) {
                return Backend.plain("flg", "0", "message", "请先登录");
            }
            if (Store.find("metro_cards", "cardType", req.param("cardType")) == null) {
                return Backend.plain("flg", "0", "message", "请选择卡片类型");
            }
            if (build == null || !build.getString("buildId").equals(req.param("buildId"))
                    || !build.getString("communityId").equals(req.param("communityId"))) {
                return Backend.plain("flg", "0", "message", "门牌号有误");
            }
            if (!req.param("mobile").matches("1\\d{10}")) {
                return Backend.plain("flg", "0", "message", "手机号格式不正确");
            }
            JSONObject a = new JSONObject(true);
            a.put("userId", req.user().getIntValue("nUserId"));
            a.put("cardType", req.param("cardType"));
            a.put("name", req.param("name"));
            a.put("mobile", req.param("mobile"));
            a.put("communityId", build.getIntValue("communityId"));
            a.put("buildId", build.getIntValue("buildId"));
            a.put("roomId", room.getIntValue("roomId"));
            a.put("createTime", System.currentTimeMillis());
            a.put("payStatus", 0);
            Store.insert("metro_card_applies", a);
            return Backend.plain("flg", "1", "message", "申请成功");
        });
        Backend.route("/metroCard/getMetroCardList", req -> {
            JSONArray list = new JSONArray();
            for (Object o : Store.where("metro_card_applies", "userId", req.param("userId"))) {
                JSONObject a = (JSONObject) o;
                JSONObject r = new JSONObject(true);
                r.put("id", a.getIntValue("id"));
                r.put("name", a.getString("name"));
                r.put("mobile", a.getString("mobile"));
                r.put("communityName", Store.find("communities", "communityId", a.getString("communityId")).getString("communityName"));
                r.put("buildName", Store.find("builds", "buildId", a.getString("buildId")).getString("buildName"));
                r.put("roomName", Store.find("rooms", "roomId", a.getString("roomId")).getString("roomName"));
                r.put("createTime", a.getLongValue("createTime"));
                r.put("payStatus", a.getIntValue("payStatus"));
                r.put("filed3", a.getString("cardType"));
                list.add(r);
            }
            return Backend.plain("cardUserApplyList", list);
        });
        Backend.route("/metroCard/updateMetroCardInfo", req -> {
            JSONObject a = Store.find("metro_card_applies", "id", req.param("id"));
            if (a == null) {
                return Backend.plain("flg", "0", "message", "申请记录不存在");
            }
            if (!req.param("mobile").matches("1\\d{10}")) {
                return Backend.plain("flg", "0", "message", "手机号格式不正确");
            }
            a.put("name", req.param("name"));
            a.put("mobile", req.param("mobile"));
            return Backend.plain("flg", "1", "message", "修改成功");
        });
        Backend.route("/metroCard/payments", req -> {
            JSONObject card = Store.find("metro_cards", "cardType", req.param("cardType"));
            JSONObject price = new JSONObject();
            price.put("price", card == null ? "" : card.getString("salePrice"));
            return Backend.plain("price", price, "payData", channels("metroCard"));
        });
        Backend.route("/metroCard/pay", req -> {
            JSONObject a = Store.find("metro_card_applies", "id", req.param("applyId"));
            JSONObject user = req.user();
            if (a == null || user == null || !a.getString("userId").equals(user.getString("nUserId"))) {
                return payFail("申请记录不存在");
            }
            if (a.getIntValue("payStatus") == 1) {
                return payFail("该申请已支付");
            }
            if (!enabled("metroCard", req.param("payType"))) {
                return payFail("请选择支付方式");
            }
            JSONObject card = Store.find("metro_cards", "cardType", a.getString("cardType"));
            BigDecimal amount = new BigDecimal(req.param("payAmount"));
            if (amount.compareTo(new BigDecimal(card.getString("salePrice"))) != 0) {
                return payFail("支付金额有误");
            }
            int fen = amount.movePointRight(2).intValue();
            JSONObject order = new JSONObject(true);
            order.put("sn", "MC" + System.currentTimeMillis());
            order.put("applyId", a.getIntValue("id"));
            order.put("userId", user.getIntValue("nUserId"));
            order.put("payType", req.param("payType"));
            order.put("payAmount", fen);
            Store.insert("metro_card_orders", order);
            return payOk("sn", order.getString("sn"), req.param("payType"), fen);
        });
    }

    // ---- 添加房产：省市、小区、房间 ----

    private static void house() {
        // 省市、城市的小区：HousesApi 答
        Backend.route("/CommunityUser/communityRoomAdd", req -> {
            JSONObject user = Store.userByToken(req.token());
            JSONObject p = req.json();
            JSONObject room = Store.find("rooms", "roomId", p.getString("roomId"));
            JSONObject build = room == null ? null : Store.find("builds", "buildId", room.getString("buildId"));
            if (user == null) {
                return Backend.fail("登录已失效，请重新登录");
            }
            if (build == null || !build.getString("buildId").equals(p.getString("buildId"))
                    || !build.getString("communityId").equals(p.getString("communityId"))) {
                return Backend.fail("门牌号有误");
            }
            for (Object o : Store.where("properties", "userId", user.getString("nUserId"))) {
                if (((JSONObject) o).getString("roomId").equals(room.getString("roomId"))) {
                    return Backend.fail("该房产已添加");
                }
            }
            JSONObject row = new JSONObject(true);
            row.put("userId", user.getIntValue("nUserId"));
            row.put("communityId", build.getIntValue("communityId"));
            row.put("buildId", build.getIntValue("buildId"));
            row.put("roomId", room.getIntValue("roomId"));
            row.put("status", 0);
            row.put("userType", 1);
            row.put("userName", user.getString("strUserName"));
            row.put("userTel", user.getString("strTel"));
            row.put("isDefault", 0);
            Store.insert("properties", row);
            return Backend.ok();
        });
    }

    // ---- 支付 ----

    private static JSONArray channels(String service) {
        JSONArray out = new JSONArray();
        for (Object o : Store.where("pay_channels", "service", service)) {
            JSONObject c = new JSONObject(true);
            c.put("name", ((JSONObject) o).getString("name"));
            c.put("status", ((JSONObject) o).getIntValue("status"));
            out.add(c);
        }
        return out;
    }

    private static boolean enabled(String service, String name) {
        for (Object o : Store.where("pay_channels", "service", service)) {
            if (((JSONObject) o).getString("name").equals(name)) {
                return ((JSONObject) o).getIntValue("status") == 1;
            }
        }
        return false;
    }

    private static String channelName(String payType) {
        switch (payType) {
            case "alipay":
                return "支付宝";
            case "weixinpay":
                return "微信支付";
            case "boingpaya":
                return "宝凌支付";
            default:
                return payType;
        }
    }

    /** 下单成功：订单号 + 交给支付渠道的参数 */
    private static Backend.Response payOk(String noKey, String no, String payType, int fen) {
        String payParam;
        if ("weixinpay".equals(payType)) {
            JSONObject wx = new JSONObject(true);
            wx.put("nonce_str", Long.toHexString(System.nanoTime()));
            wx.put("partnerid", "1900000109");
            wx.put("prepayid", "wx" + no);
            wx.put("packages", "Sign=WXPay");
            wx.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            // The sign is only the upper-case hex of Java's String.hashCode over the order number
            // and amount in fen. A real WeChat Pay app-payment sign is an MD5 or HMAC-SHA256
            // digest over the sorted parameters, keyed with the merchant key. The partnerid is a
            // fixed value, and the nonce and timestamp come only from the clock, so an actual
            // WeChat SDK would reject these parameters.
            wx.put("sign", Integer.toHexString((no + fen).hashCode()).toUpperCase());
            payParam = wx.toJSONString();
        } else if ("boingpaya".equals(payType)) {
            JSONObject b = new JSONObject(true);
            b.put("order_no", no);
            b.put("pay_amount", fen);
            payParam = b.toJSONString();
        } else {
            // This Alipay order string holds only the trade number, the amount in yuan and the
            // subject. It has no app_id and no sign, both of which a real Alipay app-payment order
            // string must carry for the Alipay SDK to accept it.
            payParam = "out_trade_no=" + no + "&total_amount=" + yuan(fen) + "&subject=" + no;
        }
        JSONObject param = new JSONObject();
        param.put("strPayParam", payParam);
        JSONObject map = new JSONObject(true);
        map.put("SUCCESS", true);
        map.put("ERROR", "");
        map.put("param", param);
        return Backend.plain(noKey, no, "errorCode", "", "errorInfo", "", "resultMap", map);
    }

    private static Backend.Response payFail(String error) {
        JSONObject map = new JSONObject(true);
        map.put("SUCCESS", false);
        map.put("ERROR", error);
        return Backend.plain("errorCode", "", "errorInfo", "", "resultMap", map);
    }

    private static String yuan(int fen) {
        return BigDecimal.valueOf(fen).movePointLeft(2).setScale(2).toPlainString();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
