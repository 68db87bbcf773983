// Stand-in for the servers of the payments area: property fees, the cashier desk, orders, the bank's SOA payment server, records, invoices.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class PaymentsApi {

    public static void register() {
        // 物业缴费：房产的费种
        Backend.route("/CommunityFee/getFeeType", req -> {
            JSONObject user = req.user();
            JSONObject house = user == null ? null : authHouse(user, req.json().getString("roomId"));
            if (house == null) {
                return Backend.fail(user == null ? "登录已失效" : "该房产尚未认证");
            }
            JSONArray list = new JSONArray();
            for (Object o : Store.where("feeItems", "communityId", house.getString("communityId"))) {
                JSONObject f = (JSONObject) o;
                JSONObject t = new JSONObject(true);
                t.put("feeType", f.getString("feeType"));
                t.put("communityId", house.getIntValue("communityId"));
                t.put("buildId", house.getIntValue("buildId"));
                t.put("roomId", house.getIntValue("roomId"));
                t.put("itemId", f.getIntValue("itemId"));
                t.put("categoryId", f.getIntValue("categoryId"));
                list.add(t);
            }
            return Backend.ok("feeTypeLists", list);
        });
        // 应缴账单：该房产该费种未缴的账单
        Backend.route("/CommunityFee/getFeeLists", req -> {
            JSONObject user = req.user();
            JSONObject p = req.json();
            JSONObject house = user == null ? null : authHouse(user, p.getString("roomId"));
            if (house == null) {
                return Backend.fail(user == null ? "登录已失效" : "该房产尚未认证");
            }
            JSONArray list = new JSONArray();
            for (Object o : Store.where("feeBills", "roomId", house.getString("roomId"))) {
                JSONObject b = (JSONObject) o;
                if (b.getString("itemId").equals(p.getString("itemId")) && "unpaid".equals(b.getString("state"))) {
                    JSONObject bill = new JSONObject(true);
                    bill.put("id", b.getIntValue("id"));
                    bill.put("billDate", b.getString("billDate"));
                    bill.put("fee", b.getString("fee"));
                    bill.put("items", b.getJSONArray("items"));
                    list.add(bill);
                }
            }
            return Backend.ok("feeLists", list);
        });
        // 收银台：应付金额、发票方式、寄送地址、支付方式
        Backend.route("/Order/communityCashierDesk", req -> {
            JSONObject user = req.user();
            if (user == null) {
                return Backend.fail("登录已失效");
            }
            List<JSONObject> bills = payable(user, req.json().getString("communityFeeIds"));
            JSONObject cashier = bills == null ? null : cashierOf(bills.get(0));
            JSONObject desk = new JSONObject(true);
            desk.put("payFee", bills == null ? BigDecimal.ZERO : total(bills));
            desk.put("elecInvoiceFlag", cashier == null ? 0 : cashier.getIntValue("elecInvoiceFlag"));
            desk.put("mustFlag", cashier == null ? 0 : cashier.getIntValue("mustFlag"));
            desk.put("errorFlag", bills == null ? 1 : 0);
            desk.put("errorMsg", bills == null ? "所选账单已缴清或不属于您的已认证房产，请重新选择" : "");
            JSONArray addresses = new JSONArray();
            for (Object o : Store.where("addresses", "userId", user.getString("nUserId"))) {
                JSONObject a = (JSONObject) o;
                JSONObject addr = new JSONObject(true);
                addr.put("id", a.getIntValue("id"));
                addr.put("name", a.getString("strUsername"));
                addr.put("mobile", a.getString("strTel"));
                addr.put("address", a.getString("strAddress") + a.getString("strDetailAddress"));
                addr.put("isDefault", a.getBooleanValue("bIsDefault"));
                addresses.add(addr);
            }
            JSONObject u = new JSONObject();
            u.put("address", addresses);
            desk.put("user", u);
            desk.put("payments", cashier == null ? new JSONArray() : cashier.getJSONArray("payments"));
            return Backend.ok("communityCashierDesk", desk);
        });
        // 下单：账单、支付方式与发票（电子发票抬头或纸质发票寄送地址）
        Backend.route("/Order/createCommunityOrder", req -> {
            JSONObject user = req.user();
            if (user == null) {
                return Backend.fail("登录已失效");
            }
            JSONObject p = req.json();
            List<JSONObject> bills = payable(user, p.getString("communityFeeIds"));
            if (bills == null) {
                return Backend.fail("账单已缴清或不存在");
            }
            JSONObject cashier = cashierOf(bills.get(0));
            if (channel(cashier, p.getString("payment")) == null) {
                return Backend.fail("不支持该支付方式");
            }
            boolean elec = "1".equals(p.getString("invoiceType"));
            JSONObject to = Store.find(elec ? "invoiceTitles" : "addresses", "id", p.getString("addressId"));
            if (to == null || !to.getString("userId").equals(user.getString("nUserId"))) {
                return Backend.fail(elec ? "请选择电子发票信息" : "请选择纸质发票寄送地址");
            }
            JSONObject order = new JSONObject(true);
            order.put("userId", user.getIntValue("nUserId"));
            order.put("communityId", cashier.getIntValue("communityId"));
            order.put("communityFeeIds", p.getString("communityFeeIds"));
            order.put("payment", p.getString("payment"));
            order.put("amount", total(bills));
            order.put("invoiceType", p.getString("invoiceType"));
            order.put("addressId", p.getString("addressId"));
            order.put("email", p.getString("email"));
            order.put("state", "unpaid");
            Store.insert("feeOrders", order);
            order.put("orderNo", "CO" + order.getIntValue("id"));
            return Backend.ok("orderId", order.getIntValue("id"));
        });
        // 订单的支付参数：按下单时选的支付方式
        Backend.route("/user/communityOrderAlipayPayAction.action", req -> {
            JSONObject user = req.user();
            JSONObject order = Store.find("feeOrders", "id", req.json().getString("nOrderId"));
            if (user == null || order == null || !order.getString("userId").equals(user.getString("nUserId"))) {
                return Backend.fail("订单不存在");
            }
            if (!"unpaid".equals(order.getString("state"))) {
                return Backend.fail("订单已支付");
            }
            JSONObject param = new JSONObject(true);
            param.put("strPayType", payType(order.getString("payment")));
            param.put("strPayParam", payParam(order, param.getString("strPayType")));
            JSONArray list = new JSONArray();
            list.add(param);
            return Backend.ok("param", list);
        });
        // 招行一网通 SOA 收银服务：订单信息、支付请求（不会真的付款：订单一直未支付）、支付结果
        Backend.route("/service/soa", req -> {
            JSONObject body = req.json();
            JSONObject args = body.getJSONObject("args");
            JSONObject order = Store.find("feeOrders", "orderNo", args.getString("order_no"));
            if (order == null || !String.valueOf(order.getString("soaToken")).equals(body.getString("token"))) {
                return soa(null, "订单不存在或支付令牌无效");
            }
            long fen = order.getBigDecimal("amount").movePointRight(2).longValue();
            JSONObject result = new JSONObject(true);
            switch (body.getString("service")) {
                case "cashier.info.get":
                    JSONObject cashier = Store.find("cashiers", "communityId", order.getString("communityId"));
                    JSONObject community = Store.find("communities", "communityId", order.getString("communityId"));
                    result.put("merchant_name", community.getString("companyName"));
                    result.put("order_name", "物业费 " + order.getString("orderNo"));
                    result.put("pay_amount", fen);
                    result.put("channels", cashier.getJSONArray("soaChannels"));
                    return soa(result, null);
                case "cashier.pay.request":
                    JSONObject mode = args.getJSONObject("pay_mode");
                    if (args.getLongValue("pay_amount") != fen) {
                        return soa(null, "支付金额不一致");
                    }
                    JSONObject data = new JSONObject(true);
                    if (mode.containsKey("alipay")) {
                        JSONObject ali = new JSONObject(true);
                        ali.put("orderInfo", payParam(order, "alipay"));
                        // The Alipay sign is only the hex of Java's String.hashCode of orderInfo.
                        // Alipay's real app payment string carries an RSA signature made with the
                        // merchant's private key, and Alipay would reject this value.
                        ali.put("sign", Integer.toHexString(ali.getString("orderInfo").hashCode()));
                        data.put("type", "alipay");
                        data.put("data", ali);
                    } else if (mode.containsKey("wxpay")) {
                        JSONObject wx = new JSONObject(true);
                        wx.put("appid", "wx-" + order.getString("communityId"));
                        wx.put("partnerId", "p-" + order.getString("communityId"));
                        wx.put("prepayId", "wx" + order.getString("orderNo"));
                        wx.put("package", "Sign=WXPay");
                        wx.put("nonce_str", order.getString("soaToken"));
                        wx.put("timeStamp", String.valueOf(System.currentTimeMillis() / 1000));
                        // The WeChat Pay sign is the hex of the hash code of this object's JSON
                        // text. WeChat Pay instead computes the sign cryptographically over the
                        // payment fields with the merchant's key.
                        wx.put("sign", Integer.toHexString(wx.toJSONString().hashCode()));
                        data.put("type", "weixin_pay");
                        data.put("data", wx);
                    } else {
                        return soa(null, "不支持该支付方式");
                    }
                    JSONObject action = new JSONObject(true);
                    action.put("type", "app");
                    action.put("data", data);
                    result.put("pay_result", "paying");
                    result.put("pay_request_no", "PR" + order.getString("orderNo"));
                    result.put("action", action);
                    return soa(result, null);
                case "cashier.order.get":
                    result.put("pay_result", "paid".equals(order.getString("state")) ? "succeed" : "paying");
                    return soa(result, null);
                default:
                    return soa(null, "尚不支持该服务");
            }
        });
        // 电子发票抬头
        Backend.route("/invoiceTitle/getInvoiceTitleList", req -> {
            JSONObject user = req.user();
            if (user == null) {
                return Backend.plain("flg", "0", "msg", "用户不存在");
            }
            return Backend.plain("flg", "1", "invoiceTitleList", Store.where("invoiceTitles", "userId", user.getString("nUserId")));
        });
        Backend.route("/invoiceTitle/addInvoiceTitle", req -> {
            JSONObject user = req.user();
            if (user == null) {
                return Backend.plain("flg", "0", "msg", "用户不存在");
            }
            JSONObject t = new JSONObject(true);
            t.put("userId", user.getIntValue("nUserId"));
            t.put("userName", req.param("userName"));
            t.put("email", req.param("email"));
            t.put("mobile", req.param("mobile"));
            Store.insert("invoiceTitles", t);
            return Backend.plain("flg", "1", "msg", "添加成功");
        });
        Backend.route("/invoiceTitle/deleteInvoiceTitle", req ->
                Store.delete("invoiceTitles", "id", req.param("id"))
                        ? Backend.plain("flg", "1", "msg", "删除成功") : Backend.plain("flg", "0", "msg", "发票信息不存在"));
        Backend.route("/elecInvoice/getInvoiceNotice", req ->
                Backend.plain("flg", "1", "content", Store.table("invoiceNotices").getJSONObject(0).getString("content")));
        // 物业缴费记录、凭证、删除、发票 PDF
        Backend.route("/user/userCommunityFeeListAction.action", req -> {
            JSONObject user = req.user();
            if (user == null) {
                return Backend.fail("登录已失效");
            }
            JSONArray list = new JSONArray();
            for (Object o : Store.where("payRecords", "userId", user.getString("nUserId"))) {
                JSONObject r = (JSONObject) o;
                JSONObject item = new JSONObject(true);
                for (String k : new String[]{"strBillNo", "strFeeCategory", "fTotalFee", "strState", "invoiceUrl"}) {
                    item.put(k, r.get(k));
                }
                list.add(item);
            }
            return Backend.ok("payments", list);
        });
        Backend.route("/user/userPayRecordsDetailAction.action", req -> {
            JSONObject r = record(req);
            if (r == null) {
                return Backend.fail("缴费记录不存在");
            }
            JSONArray list = new JSONArray();
            list.add(r);
            return Backend.ok("payRecordsDetail", list);
        });
        Backend.route("/user/userPayRecordsDeleteAction.action", req -> {
            JSONObject r = record(req);
            if (r == null) {
                return Backend.fail("缴费记录不存在");
            }
            Store.delete("payRecords", "id", r.getString("id"));
            return Backend.ok();
        });
        Backend.route("/elecInvoice/download", req -> {
            String file = String.valueOf(req.param("file"));
            JSONObject r = Store.find("payRecords", "strBillNo", file.replace(".pdf", ""));
            if (r == null || !"已开票".equals(r.getString("strState"))) {
                Backend.Response none = Backend.Response.json("{\"error\":\"no such invoice\"}");
                none.status = 404;
                return none;
            }
            return Backend.Response.bytes("application/pdf", pdf("Invoice " + r.getString("strBillNo"),
                    "Amount " + r.getBigDecimal("fTotalFee").setScale(2) + " CNY", "Paid " + r.getString("strPayDate")));
        });
        // 其他缴费（装修）记录、明细、删除
        Backend.route("/access/api/getDecorateFeeList", req -> {
            JSONArray list = new JSONArray();
            for (Object o : Store.where("decorations", "userId", req.param("userId"))) {
                JSONObject d = (JSONObject) o;
                JSONObject item = new JSONObject(true);
                for (String k : new String[]{"sn", "decorationStatus", "applicationId", "decorationFeeType", "decorationPayTime", "payAmount"}) {
                    item.put(k, d.get(k));
                }
                list.add(item);
            }
            return Backend.plain("pageNum", list.isEmpty() ? 0 : 1, "pages", list.isEmpty() ? 0 : 1, "list", list);
        });
        Backend.route("/access/api/getDecorationOrderDetail", req -> {
            JSONObject d = Store.find("decorations", "applicationId", req.param("id"));
            if (d == null) {
                return Backend.plain("flg", "1", "msg", "装修申请不存在");
            }
            JSONObject room = Store.find("rooms", "roomId", d.getString("roomId"));
            JSONObject build = Store.find("builds", "buildId", room.getString("buildId"));
            JSONObject community = Store.find("communities", "communityId", build.getString("communityId"));
            return Backend.plain("address", community.getString("communityName"), "buildName", build.getString("buildName"),
                    "roomName", room.getString("roomName"), "decorationPlanStartDate", d.getLongValue("decorationPlanStartDate"),
                    "decorationPlanEndDate", d.getLongValue("decorationPlanEndDate"), "decorationPlanFee", d.getIntValue("decorationPlanFee"),
                    "decorationPlanFeeDetail", d.getJSONObject("decorationPlanFeeDetail").toJSONString());
        });
        Backend.route("/access/api/deleteDecorationById", req ->
                Store.delete("decorations", "applicationId", req.param("id"))
                        ? Backend.plain("flg", "0", "msg", "删除成功") : Backend.plain("flg", "1", "msg", "记录不存在"));
    }

    /** The user's authenticated house of that room (a row of core's properties), or null. */
    private static JSONObject authHouse(JSONObject user, String roomId) {
        for (Object o : Store.where("properties", "userId", user.getString("nUserId"))) {
            JSONObject p = (JSONObject) o;
            if (p.getString("roomId").equals(roomId) && p.getIntValue("status") == 1) {
                return p;
            }
        }
        return null;
    }

    /** The bills "id,id" if each is an unpaid bill of one of the user's authenticated houses, else null. */
    private static List<JSONObject> payable(JSONObject user, String ids) {
        List<JSONObject> bills = new ArrayList<>();
        for (String id : String.valueOf(ids).split(",")) {
            JSONObject b = Store.find("feeBills", "id", id.trim());
            if (b == null || !"unpaid".equals(b.getString("state")) || authHouse(user, b.getString("roomId")) == null) {
                return null;
            }
            bills.add(b);
        }
        return bills;
    }

    private static BigDecimal total(List<JSONObject> bills) {
        BigDecimal sum = BigDecimal.ZERO;
        for (JSONObject b : bills) {
            sum = sum.add(new BigDecimal(b.getString("fee")));
        }
        return sum;
    }

    /** The cashier settings of the bill's community. */
    private static JSONObject cashierOf(JSONObject bill) {
        JSONObject room = Store.find("rooms", "roomId", bill.getString("roomId"));
        JSONObject build = Store.find("builds", "buildId", room.getString("buildId"));
        return Store.find("cashiers", "communityId", build.getString("communityId"));
    }

    /** The cashier's pay channel of that code if it is open, else null. */
    private static JSONObject channel(JSONObject cashier, String code) {
        for (Object o : cashier.getJSONArray("payments")) {
            JSONObject c = (JSONObject) o;
            if (c.getString("code").equals(code) && c.getIntValue("status") == 1) {
                return c;
            }
        }
        return null;
    }

    private static String payType(String payment) {
        if (payment.startsWith("ali")) {
            return "alipay";
        } else if (payment.startsWith("union")) {
            return "unionpay";
        } else if (payment.startsWith("weixin")) {
            return "weixinpay";
        }
        return payment;
    }

    /** What the pay channel's SDK is handed for the order. */
    private static String payParam(JSONObject order, String type) {
        String no = order.getString("orderNo");
        switch (type) {
            case "alipay":
                return "out_trade_no=" + no + "&total_amount=" + order.getString("amount") + "&subject=物业费";
            case "unionpay":
                // The UnionPay transaction number is just the order id zero-padded to 21 digits,
                // so order 7 gives twenty zeros followed by 7. The real UnionPay mobile SDK
                // expects a tn that UnionPay's own server issued for the order.
                return String.format("%021d", order.getIntValue("id"));
            case "weixinpay":
                JSONObject wx = new JSONObject(true);
                wx.put("partnerid", "p-" + order.getString("communityId"));
                wx.put("prepayid", "wx" + no);
                wx.put("packages", "Sign=WXPay");
                wx.put("nonce_str", no);
                wx.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                // As in the SOA branch, this sign is a Java hash code of the JSON text, not a
                // signature that WeChat Pay would verify.
                wx.put("sign", Integer.toHexString(wx.toJSONString().hashCode()));
                return wx.toJSONString();
            default: // boingpaya: the bank's cashier SDK, which then talks to the SOA server with this token
                JSONObject cashier = Store.find("cashiers", "communityId", order.getString("communityId"));
                order.put("soaToken", "pt-" + no + "-" + Long.toHexString(System.nanoTime()));
                JSONObject info = new JSONObject(true);
                info.put("app_id", cashier.getString("soaAppId"));
                info.put("sign_key", cashier.getString("soaSignKey"));
                info.put("encrypt_key", cashier.getString("soaEncryptKey"));
                info.put("token", order.getString("soaToken"));
                info.put("order_no", no);
                info.put("pay_amount", order.getBigDecimal("amount").movePointRight(2).longValue());
                return info.toJSONString();
        }
    }

    /** An answer of the SOA server: status OK with the result, or error with the message. */
    private static Backend.Response soa(JSONObject result, String error) {
        return error == null ? Backend.plain("status", "OK", "message", "", "result", result)
                : Backend.plain("status", "error", "message", error);
    }

    /** The user's payment record named by the request's strBillNo, or null. */
    private static JSONObject record(Backend.Request req) {
        JSONObject user = req.user();
        JSONObject r = Store.find("payRecords", "strBillNo", req.json().getString("strBillNo"));
        return user == null || r == null || !r.getString("userId").equals(user.getString("nUserId")) ? null : r;
    }

    /** A one-page PDF with these lines of text. */
    private static byte[] pdf(String... lines) {
        StringBuilder text = new StringBuilder("BT /F1 14 Tf 50 780 Td 20 TL");
        for (String l : lines) {
            text.append(" (").append(l).append(") '");
        }
        text.append(" ET");
        String[] objects = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        for (int i = 0; i < objects.length; i++) {
            offsets.add(pdf.length());
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int off : offsets) {
            pdf.append(String.format("%010d 00000 n \n", off));
        }
        pdf.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
    }
}
