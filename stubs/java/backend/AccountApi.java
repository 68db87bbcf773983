// Stand-in for the app's servers: accounts (login, codes, register, password, profile), messages, feedback, help,
// delivery addresses and coupons.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.Random;
import java.util.UUID;

import javax.imageio.ImageIO;

public class AccountApi {

    private static final Random RANDOM = new SecureRandom();

    /** 3x5 pixel digits 0-9, row by row, for the image code. */
    private static final String[] DIGITS = {"111101101101111", "010110010010111", "111001111100111",
            "111001111001111", "101101111001001", "111100111001111", "111100111101111", "111001001001001",
            "111101111101111", "111101111001111"};

    public static void register() {
        Backend.route("/user/userLoginOpeAction.action", req -> {
            JSONObject p = req.json();
            JSONObject u = Store.find("users", "strTel", p.getString("strTel"));
            if (u == null || !u.getString("strPwd").equals(p.getString("strPwd"))) {
                return Backend.fail("手机号或密码错误");
            }
            if (u.getString("strToken") == null || u.getString("strToken").isEmpty()) {
                u.put("strToken", "tk-" + UUID.randomUUID());
            }
            JSONObject user = (JSONObject) u.clone();
            user.remove("strPwd");
            JSONArray list = new JSONArray();
            list.add(user);
            return Backend.ok("user", list);
        });
        // 图形验证码：每个手机号一个随机码，返回画着这个码的 PNG
        Backend.route("/user/imageValidateCodeAction.action", req -> {
            String tel = req.json().getString("mobile");
            String code = String.format("%04d", RANDOM.nextInt(10000));
            codeRow(tel).put("imageCode", code);
            return Backend.Response.bytes("image/png", png(code));
        });
        Backend.route("/user/getTelCodeAction.action", req -> sendSms(req.json(), false));
        Backend.route("/user/getIdentifyCodeAction.action", req -> sendSms(req.json(), true));
        Backend.route("/user/userRegisterAction.action", req -> {
            JSONObject p = req.json();
            String tel = p.getString("strTel");
            String error = checkSms(tel, p.getString("strCode"), p.getString("strPwd"), p.getString("strRePwd"));
            if (error != null) {
                return Backend.fail(error);
            }
            if (Store.find("users", "strTel", tel) != null) {
                return Backend.fail("该手机号已注册");
            }
            int max = 0;
            for (Object o : Store.table("users")) {
                max = Math.max(max, ((JSONObject) o).getIntValue("nUserId"));
            }
            JSONObject u = new JSONObject(true);
            u.put("nUserId", max + 1);
            u.put("strTel", tel);
            u.put("strPwd", p.getString("strPwd"));
            u.put("strToken", "");
            u.put("strUserName", tel);
            u.put("strNickName", tel);
            u.put("iSex", 1);
            u.put("strImage", "");
            u.put("bSatus", true);
            u.put("strMobile", tel);
            u.put("isOwner", 0);
            u.put("strPropertyName", "");
            Store.table("users").add(u);
            Store.delete("codes", "strTel", tel);
            return Backend.ok();
        });
        Backend.route("/user/userForgetPwdAction.action", req -> {
            JSONObject p = req.json();
            String tel = p.getString("strTel");
            String error = checkSms(tel, p.getString("strCode"), p.getString("strNewPwd"), p.getString("strRePwd"));
            if (error != null) {
                return Backend.fail(error);
            }
            JSONObject u = Store.find("users", "strTel", tel);
            if (u == null) {
                return Backend.fail("该手机号未注册");
            }
            u.put("strPwd", p.getString("strNewPwd"));
            Store.delete("codes", "strTel", tel);
            return Backend.ok();
        });
        // 退出登录：令牌作废
        Backend.route("/user/userLogOutOpeAction.action", req -> {
            JSONObject u = Store.userByToken(req.token());
            if (u == null) {
                return Backend.fail("登录已失效");
            }
            u.put("strToken", "");
            return Backend.ok();
        });
        // 商城的退出：param 里带着 "&token=..."
        Backend.route("/UserCenter/newLogout", req -> {
            String param = String.valueOf(req.param("param"));
            int i = param.indexOf("&token=");
            return i < 0 || param.length() == i + 7 ? Backend.fail("未登录") : Backend.ok();
        });
        Backend.route("/user/simpleUserInfoAction.action", req -> {
            JSONObject u = Store.userByToken(req.token());
            if (u == null) {
                return Backend.fail("登录已失效");
            }
            JSONObject info = new JSONObject(true);
            info.put("iSex", u.getIntValue("iSex"));
            info.put("strHeadHost", u.getString("strImage"));
            info.put("strNickName", u.getString("strNickName"));
            info.put("strProperty", u.getString("strPropertyName"));
            info.put("strTel", u.getString("strTel"));
            JSONArray list = new JSONArray();
            list.add(info);
            return Backend.ok("info", list);
        });
        Backend.route("/user/userUpdateInfoAction.action", req -> {
            JSONObject u = Store.userByToken(req.token());
            JSONObject p = req.json();
            if (u == null) {
                return Backend.fail("登录已失效");
            }
            if (p.getString("strNickName") == null || p.getString("strNickName").trim().isEmpty()) {
                return Backend.fail("昵称不能为空");
            }
            u.put("strNickName", p.getString("strNickName"));
            u.put("iSex", p.getIntValue("iSex"));
            u.put("strImage", p.getString("strImage"));
            return Backend.ok();
        });
        Backend.route("/user/userMessageListAction.action", req -> {
            JSONObject u = Store.userByToken(req.token());
            return u == null ? Backend.fail("登录已失效")
                    : Backend.ok("userMessageList", Store.where("messages", "userId", u.getString("nUserId")));
        });
        Backend.route("/user/userMessageCheckAction.action", req -> {
            JSONObject m = own(req, "messages", req.json().getString("iSellerId"));
            if (m == null) {
                return Backend.fail("消息不存在");
            }
            m.put("bRead", true);
            JSONArray list = new JSONArray();
            list.add(m);
            return Backend.ok("userMessageCheck", list);
        });
        Backend.route("/user/userMessageDelAction.action", req -> {
            JSONObject m = own(req, "messages", req.json().getString("iSellerId"));
            if (m == null) {
                return Backend.fail("消息不存在");
            }
            Store.delete("messages", "id", m.getString("id"));
            return Backend.ok();
        });
        // 意见反馈（不带 token）
        Backend.route("/user/userFeedBackAction.action", req -> {
            String text = req.json().getString("strText");
            if (text == null || text.trim().isEmpty()) {
                return Backend.fail("请输入反馈内容");
            }
            JSONObject row = new JSONObject(true);
            row.put("strText", text);
            Store.insert("feedbacks", row);
            return Backend.ok();
        });
        Backend.route("/access/icon/getHelpList", req -> {
            JSONArray list = new JSONArray();
            for (Object o : Store.table("helps")) {
                JSONObject h = new JSONObject(true);
                h.put("title", ((JSONObject) o).getString("title"));
                h.put("url", ((JSONObject) o).getString("url"));
                list.add(h);
            }
            return Backend.plain("flg", list.isEmpty() ? "0" : "1", "helpList", list);
        });
        Backend.route("/user/userAddressListAction.action", req -> {
            JSONObject u = Store.userByToken(req.token());
            return u == null ? Backend.fail("登录已失效")
                    : Backend.ok("addrs", Store.where("addresses", "userId", u.getString("nUserId")));
        });
        Backend.route("/user/userAddrSetDefaultAction.action", req -> {
            JSONObject a = own(req, "addresses", req.json().getString("id"));
            if (a == null) {
                return Backend.fail("地址不存在");
            }
            for (Object o : Store.where("addresses", "userId", a.getString("userId"))) {
                ((JSONObject) o).put("bIsDefault", o == a);
            }
            return Backend.ok();
        });
        Backend.route("/user/userAddressDelAction.action", req -> {
            JSONObject a = own(req, "addresses", req.json().getString("id"));
            if (a == null) {
                return Backend.fail("地址不存在");
            }
            if (a.getBooleanValue("bIsDefault")) {
                return Backend.fail("默认地址不可删除！");
            }
            Store.delete("addresses", "id", a.getString("id"));
            return Backend.ok();
        });
        Backend.route("/user/userSaveAddressAction.action", req -> {
            JSONObject u = Store.userByToken(req.token());
            if (u == null) {
                return Backend.fail("登录已失效");
            }
            JSONObject a = new JSONObject(true);
            a.put("userId", u.getIntValue("nUserId"));
            a.put("bIsDefault", Store.where("addresses", "userId", u.getString("nUserId")).isEmpty());
            fillAddress(a, req.json());
            Store.insert("addresses", a);
            return Backend.ok();
        });
        Backend.route("/user/userUpdateAddressAction.action", req -> {
            JSONObject a = own(req, "addresses", req.json().getString("id"));
            if (a == null) {
                return Backend.fail("地址不存在");
            }
            fillAddress(a, req.json());
            return Backend.ok();
        });
        // 优惠券：iType 0 未使用，1 已使用，2 已过期
        Backend.route("/user/userCheckCouponAction.action", req -> {
            JSONObject u = Store.userByToken(req.token());
            if (u == null) {
                return Backend.fail("登录已失效");
            }
            JSONArray list = new JSONArray();
            for (Object o : Store.where("coupons", "userId", u.getString("nUserId"))) {
                if (((JSONObject) o).getIntValue("iType") == req.json().getIntValue("iType")) {
                    list.add(o);
                }
            }
            return Backend.ok("coupons", list);
        });
        // 兑换码：码对应一张还没有主人的券（strCode），兑换后归这个用户，码即已用
        Backend.route("/user/userExchangeCouponAction.action", req -> {
            JSONObject u = Store.userByToken(req.token());
            JSONObject c = Store.find("coupons", "strCode", req.json().getString("strCode"));
            if (u == null) {
                return Backend.fail("登录已失效");
            }
            if (c == null) {
                return Backend.fail("兑换码不存在");
            }
            if (c.get("userId") != null) {
                return Backend.fail("兑换码已使用");
            }
            c.put("userId", u.getIntValue("nUserId"));
            return Backend.ok();
        });
    }

    /** 核对图形码后发短信验证码；重置密码要求已注册，注册要求未注册。 */
    private static Backend.Response sendSms(JSONObject p, boolean mustExist) {
        String tel = p.getString("strTel");
        JSONObject row = Store.find("codes", "strTel", tel);
        if (row == null || !String.valueOf(row.getString("imageCode")).equals(p.getString("strImageCode"))) {
            return Backend.fail("图形验证码错误");
        }
        boolean exists = Store.find("users", "strTel", tel) != null;
        if (exists != mustExist) {
            return Backend.fail(exists ? "该手机号已注册" : "该手机号未注册");
        }
        row.put("smsCode", String.format("%06d", RANDOM.nextInt(1000000)));
        return Backend.ok();
    }

    private static String checkSms(String tel, String code, String pwd, String rePwd) {
        JSONObject row = Store.find("codes", "strTel", tel);
        if (row == null || row.getString("smsCode") == null || !row.getString("smsCode").equals(code)) {
            return "短信验证码错误";
        }
        if (pwd == null || !pwd.equals(rePwd)) {
            return "两次密码输入不一致";
        }
        return null;
    }

    private static JSONObject codeRow(String tel) {
        JSONObject row = Store.find("codes", "strTel", tel);
        if (row == null) {
            row = new JSONObject(true);
            row.put("strTel", tel);
            Store.insert("codes", row);
        }
        return row;
    }

    /** The row of table with this id when it belongs to the request's user, else null. */
    private static JSONObject own(Backend.Request req, String table, String id) {
        JSONObject u = Store.userByToken(req.token());
        JSONObject row = Store.find(table, "id", id);
        return u == null || row == null || !u.getString("nUserId").equals(row.getString("userId")) ? null : row;
    }

    private static void fillAddress(JSONObject a, JSONObject p) {
        a.put("strUsername", p.getString("strName"));
        a.put("strTel", p.getString("strTel"));
        a.put("strProvinceName", p.getString("strProvinceName"));
        a.put("strCityName", p.getString("strCityName"));
        a.put("strCountyName", p.getString("strCountyName"));
        a.put("strDetailAddress", p.getString("strDetailAddress"));
        a.put("strDoorPlate", "");
        a.put("strAddress", p.getString("strAddress"));
    }

    private static byte[] png(String code) throws IOException {
        int scale = 6;
        BufferedImage img = new BufferedImage(code.length() * 4 * scale + scale, 7 * scale, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(0xF0F0F0));
        g.fillRect(0, 0, img.getWidth(), img.getHeight());
        g.setColor(new Color(0x2060C0));
        for (int c = 0; c < code.length(); c++) {
            String bits = DIGITS[code.charAt(c) - '0'];
            for (int i = 0; i < bits.length(); i++) {
                if (bits.charAt(i) == '1') {
                    g.fillRect((c * 4 + 1 + i % 3) * scale, (1 + i / 3) * scale, scale, scale);
                }
            }
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
