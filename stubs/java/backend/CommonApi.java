// Stand-in for the app's servers: the calls every area makes (uploads and pictures, token check, places, houses).
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.net.URLConnection;
import java.nio.file.Files;

public class CommonApi {

    public static void register() {
        // 上传图片：保存文件，返回它的地址
        Backend.route("/user/uploadImageAction.action", req -> {
            byte[] file = req.files.get("file");
            if (Store.userByToken(req.token()) == null) {
                return Backend.fail("登录已失效");
            }
            if (file == null || file.length == 0) {
                return Backend.fail("没有图片");
            }
            JSONObject row = Store.insert("uploads", new JSONObject());
            row.put("name", req.param("file.filename"));
            row.put("size", file.length);
            row.put("path", "/upload/" + row.getIntValue("id") + ".jpg");
            row.put("file", file);
            JSONObject result = new JSONObject();
            result.put("url", "https://203.0.113.10/viewlife" + row.getString("path"));
            return Backend.ok("result", result);
        });
        // 图片：上传的文件（含旧版 /pictures）答它的内容，种子数据里的图片地址答占位图，别的路径仍是 404
        Backend.route("*", req -> {
            JSONObject upload = Store.find("uploads", "path", req.path);
            if (upload == null) {
                upload = Store.find("oldPictures", "path", req.path);
            }
            byte[] body = upload != null ? upload.getBytes("file") : Store.isSeedPicture(req.path)
                    ? Files.readAllBytes(new File(Backend.dataDir(), "placeholder.png").toPath()) : null;
            if (body == null) {
                return Backend.notFound();
            }
            String type = URLConnection.guessContentTypeFromStream(new ByteArrayInputStream(body));
            return Backend.Response.bytes(type != null ? type : "image/jpeg", body);
        });
        Backend.route("/user/validateTokenAction.action", req ->
                Store.userByToken(req.param("strToken")) != null ? Backend.ok() : Backend.fail("登录已失效"));
        // 省/市/小区
        Backend.route("/user/getPCAAction.action", req -> {
            JSONArray provinces = new JSONArray();
            for (Object o : Store.table("communities")) {
                JSONObject c = (JSONObject) o;
                JSONObject province = child(provinces, "provinceName", c.getString("provinceName"), "citys");
                JSONObject city = child(province.getJSONArray("citys"), "cityName", c.getString("cityName"), "communitys");
                JSONObject community = new JSONObject();
                community.put("communityId", c.getIntValue("communityId"));
                community.put("communityName", c.getString("communityName"));
                city.getJSONArray("communitys").add(community);
            }
            return Backend.plain("rspPCAModels", provinces, "sign", Integer.toHexString(provinces.toJSONString().hashCode()));
        });
        // 小区的楼栋和房间：flg 为楼栋数组的 JSON 文本
        Backend.route("/user/getDoorAndRoomAction.action", req -> {
            JSONArray builds = new JSONArray();
            for (Object o : Store.where("builds", "communityId", req.json().getString("communityId"))) {
                JSONObject b = (JSONObject) o;
                JSONArray rooms = new JSONArray();
                for (Object r : Store.where("rooms", "buildId", b.getString("buildId"))) {
                    JSONObject room = new JSONObject();
                    room.put("roomId", ((JSONObject) r).getIntValue("roomId"));
                    room.put("roomName", ((JSONObject) r).getString("roomName"));
                    rooms.add(room);
                }
                JSONObject build = new JSONObject();
                build.put("buildId", b.getIntValue("buildId"));
                build.put("buildName", b.getString("buildName"));
                build.put("roomList", rooms);
                builds.add(build);
            }
            return Backend.plain("flg", builds.isEmpty() ? "查询无楼栋信息" : builds.toJSONString());
        });
        // 我的房产（报修、投诉、访客选房用）
        Backend.route("/user/userPropertyListAction.action", req -> {
            JSONObject user = Store.userByToken(req.token());
            if (user == null) {
                return Backend.fail("登录已失效");
            }
            JSONArray list = new JSONArray();
            for (Object o : Store.where("properties", "userId", user.getString("nUserId"))) {
                list.add(house((JSONObject) o));
            }
            return Backend.ok("userProperty", list);
        });
    }

    /** A house of the user in the field names the viewlife answers use (a joined community may have no room). */
    public static JSONObject house(JSONObject p) {
        JSONObject c = Store.find("communities", "communityId", p.getString("communityId"));
        JSONObject b = Store.find("builds", "buildId", p.getString("buildId"));
        JSONObject r = Store.find("rooms", "roomId", p.getString("roomId"));
        JSONObject h = new JSONObject(true);
        h.put("id", p.getIntValue("id"));
        h.put("iStatus", p.getIntValue("status"));
        h.put("iType", p.getIntValue("userType"));
        h.put("gateCount", p.getIntValue("status") == 1 ? 1 : 0);
        h.put("iCommunityId", c.getIntValue("communityId"));
        h.put("iBuildId", p.getIntValue("buildId"));
        h.put("iRoomId", p.getIntValue("roomId"));
        h.put("iCompanyId", c.getIntValue("companyId"));
        h.put("strPropertyName", c.getString("communityName"));
        h.put("strDetailAddress", c.getString("communityName") + (b == null ? "" : b.getString("buildName"))
                + (r == null ? "" : r.getString("roomName")));
        return h;
    }

    /** The node of the list whose key has this value, added (with an empty children list) when missing. */
    static JSONObject child(JSONArray list, String key, String value, String children) {
        for (Object o : list) {
            if (value.equals(((JSONObject) o).getString(key))) {
                return (JSONObject) o;
            }
        }
        JSONObject node = new JSONObject(true);
        node.put(key, value);
        node.put(children, new JSONArray());
        list.add(node);
        return node;
    }
}
