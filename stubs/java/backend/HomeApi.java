// Stand-in for the app's servers: the start and home screens (start picture, grid, banners, update check, "my" counts).
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Base64;

public class HomeApi {

    public static void register() {
        // 启动图：有 start 图片时给出它的地址
        Backend.route("/access/icon/getAppStartPictures", req -> {
            JSONObject p = Store.find("pictures", "use", "start");
            if (p == null) {
                return Backend.plain("flg", "0");
            }
            JSONObject pictures = new JSONObject();
            pictures.put("android", "https://pay.app-server.example:8088/access/icon/picture?id=" + p.getString("id"));
            return Backend.plain("flg", "1", "pictures", pictures);
        });
        Backend.route("/access/icon/picture", req -> {
            JSONObject p = Store.find("pictures", "id", req.param("id"));
            if (p == null) {
                Backend.Response r = Backend.Response.json("{}");
                r.status = 404;
                return r;
            }
            return Backend.Response.bytes("image/png", Base64.getDecoder().decode(p.getString("png")));
        });
        // 首页功能图标：数组
        Backend.route("/access/icon/getAppIconList", req -> Backend.Response.json(Store.table("appIcons")));
        // 版本检查：该平台最新的版本
        Backend.route("/Version/get", req -> {
            JSONObject latest = null;
            for (Object o : Store.where("versions", "type", req.param("type"))) {
                JSONObject v = (JSONObject) o;
                if (latest == null || v.getIntValue("versionCode") > latest.getIntValue("versionCode")) {
                    latest = v;
                }
            }
            return latest == null ? Backend.fail("没有版本信息") : Backend.ok("VERSION", latest.toJSONString());
        });
        // 轮播图、广告图、公告
        Backend.route("/user/accessAdvImagesAction.action", req -> {
            if (!"OP_REQ_USER_ACCESS_ADV_IMAGES".equals(req.json().getString("OP_CODE"))) {
                return Backend.fail("操作码错误");
            }
            JSONObject index = new JSONObject(true);
            index.put("arrLunboImages", images("lunbo"));
            index.put("arrAdvImages", images("adv"));
            JSONArray notices = new JSONArray();
            for (Object o : Store.table("notices")) {
                notices.add(((JSONObject) o).getString("content"));
            }
            index.put("arrNotices", notices);
            JSONArray list = new JSONArray();
            list.add(index);
            return Backend.ok("index", list);
        });
        // “我的”首页：名字、头像、认证状态和各项数目
        Backend.route("/user/userIndexAction.action", req -> {
            JSONObject user = Store.userByToken(req.token());
            if (user == null) {
                return Backend.fail("登录已失效");
            }
            String id = user.getString("nUserId");
            JSONArray houses = Store.where("properties", "userId", id);
            int authed = 0;
            for (Object o : houses) {
                authed += ((JSONObject) o).getIntValue("status") == 1 ? 1 : 0;
            }
            JSONObject info = new JSONObject(true);
            info.put("strName", user.getString("strNickName"));
            info.put("strImage", user.getString("strImage"));
            info.put("iIdentifyStatus", authed > 0 ? 1 : 0);
            info.put("propertyNum", houses.size());
            info.put("orderNum", Store.where("payRecords", "userId", id).size());
            info.put("messageNum", Store.where("messages", "userId", id).size());
            info.put("promotionNum", Store.where("coupons", "userId", id).size());
            JSONArray list = new JSONArray();
            list.add(info);
            return Backend.ok("info", list);
        });
    }

    private static JSONArray images(String kind) {
        JSONArray out = new JSONArray();
        for (Object o : Store.where("advImages", "kind", kind)) {
            JSONObject img = new JSONObject(true);
            img.put("strImage", ((JSONObject) o).getString("strImage"));
            img.put("strUrl", ((JSONObject) o).getString("strUrl"));
            out.add(img);
        }
        return out;
    }
}
