// Stand-in for the app's servers: my houses, house authentication, my communities, community search, door QR codes.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class HousesApi {

    public static void register() {
        // 我的房产：status 0 待认证（含审核中），1 已认证（status 字段给出身份）
        Backend.route("/user/getPropertyAction.action", req -> {
            JSONObject user = Store.userByToken(req.token());
            if (user == null) {
                return Backend.fail("登录已失效");
            }
            boolean auth = req.json().getIntValue("status") == 1;
            JSONArray list = new JSONArray();
            for (Object o : Store.where("properties", "userId", user.getString("nUserId"))) {
                JSONObject p = (JSONObject) o;
                if ((p.getIntValue("status") == 1) == auth) {
                    JSONObject c = community(p);
                    JSONObject h = new JSONObject(true);
                    h.put("id", p.getIntValue("id"));
                    h.put("communityId", p.getIntValue("communityId"));
                    h.put("buildId", p.getIntValue("buildId"));
                    h.put("roomId", p.getIntValue("roomId"));
                    h.put("communityName", c.getString("communityName"));
                    h.put("roomNum", roomNum(p));
                    h.put("area", c.getString("provinceName") + "-" + c.getString("cityName"));
                    h.put("status", auth ? p.getIntValue("userType") : p.getIntValue("status"));
                    list.add(h);
                }
            }
            return Backend.plain(auth ? "authenPropertyList" : "unAuthenPropertyList", list);
        });
        // 选择房产（月卡选房间、物业缴费）：用户有房间的房产，owner 为该房间已认证的业主
        Backend.route("/CommunityUser/communityRoomLists", req -> {
            JSONObject user = Store.userByToken(req.token());
            if (user == null) {
                return Backend.fail("登录已失效");
            }
            JSONArray list = new JSONArray();
            for (Object o : Store.where("properties", "userId", user.getString("nUserId"))) {
                JSONObject p = (JSONObject) o;
                JSONObject room = Store.find("rooms", "roomId", p.getString("roomId"));
                if (room != null) {
                    JSONObject owner = owner(p.getIntValue("roomId"));
                    JSONObject h = new JSONObject(true);
                    h.put("id", p.getIntValue("id"));
                    h.put("communityId", p.getIntValue("communityId"));
                    h.put("buildId", p.getIntValue("buildId"));
                    h.put("roomId", p.getIntValue("roomId"));
                    h.put("isDefault", p.getIntValue("isDefault"));
                    h.put("community", new JSONObject().fluentPut("name", community(p).getString("communityName")));
                    h.put("build", new JSONObject().fluentPut("name",
                            name("builds", "buildId", p.getString("buildId"), "buildName")));
                    h.put("room", new JSONObject().fluentPut("roomNum", room.getString("roomName"))
                            .fluentPut("owner", owner == null ? "" : owner.getString("userName")));
                    list.add(h);
                }
            }
            return Backend.ok("communityRoomLists", list);
        });
        // 删除房产：自己的，或自己已认证为业主的房间里的住户
        Backend.route("/user/deletePropertyAction.action", req -> {
            JSONObject user = Store.userByToken(req.token());
            JSONObject p = Store.find("properties", "id", req.json().getString("id"));
            if (user == null) {
                return Backend.plain("flg", "登录已失效");
            }
            if (p == null) {
                return Backend.plain("flg", "房产不存在");
            }
            if (!p.getString("userId").equals(user.getString("nUserId")) && !isOwner(user, p.getString("roomId"))) {
                return Backend.plain("flg", "无权删除该房产");
            }
            Store.delete("properties", "id", p.getIntValue("id"));
            return Backend.plain("flg", "1");
        });
        // 住户关系：与这套已认证房产同一房间的已认证住户
        Backend.route("/user/getRoomRelationAction.action", req -> {
            JSONObject user = Store.userByToken(req.token());
            JSONObject p = Store.find("properties", "id", req.json().getString("id"));
            if (user == null || p == null || !p.getString("userId").equals(user.getString("nUserId"))) {
                return Backend.plain("flg", "房产不存在");
            }
            JSONArray list = new JSONArray();
            for (Object o : Store.where("properties", "roomId", p.getString("roomId"))) {
                JSONObject m = (JSONObject) o;
                if (m.getIntValue("status") == 1) {
                    JSONObject u = Store.userById(m.getString("userId"));
                    JSONObject r = new JSONObject(true);
                    r.put("id", m.getIntValue("id"));
                    r.put("userName", m.getString("userName"));
                    r.put("mobile", m.getString("userTel"));
                    r.put("userType", m.getIntValue("userType"));
                    r.put("avater", u == null ? "" : u.getString("strImage"));
                    list.add(r);
                }
            }
            return Backend.plain("rspGetRoomRelationModels", list);
        });
        // 房产认证（新版）：flg "1" 成功，msg 为提示
        Backend.route("/user/userPropertyAuthenAction.action", req -> {
            JSONObject user = Store.userByToken(req.token());
            if (user == null) {
                return Backend.plain("flg", "0", "msg", "登录已失效");
            }
            JSONObject b = req.json();
            int type = b.getIntValue("userType");
            String[] r = authenticate(user, b.getIntValue("id"), b.getIntValue("communityId"), b.getIntValue("buildId"),
                    b.getIntValue("roomId"), type, b.getString("ownerName"), b.getString("ownerTel"),
                    type == 1 ? b.getString("ownerName") : b.getString("userName"),
                    type == 1 ? b.getString("ownerTel") : b.getString("userTel"),
                    b.getDoubleValue("structureArea"), b.getString("image"));
            return Backend.plain("flg", r[0], "msg", r[1]);
        });
        // 房产认证（旧版 AuthActivity）：strUserName/strUserTel 为业主，strName/strTel 为本人
        Backend.route("/user/userIdentifyPropertyAction.action", req -> {
            JSONObject user = Store.userByToken(req.token());
            if (user == null) {
                return Backend.fail("登录已失效");
            }
            JSONObject b = req.json();
            int type = b.getIntValue("iType");
            String[] r = authenticate(user, b.getIntValue("id"), b.getIntValue("iCommunityId"), b.getIntValue("iBuildId"),
                    b.getIntValue("iRoomId"), type, b.getString("strUserName"), b.getString("strUserTel"),
                    type == 1 ? b.getString("strUserName") : b.getString("strName"),
                    type == 1 ? b.getString("strUserTel") : b.getString("strTel"),
                    b.getDoubleValue("fStructureArea"), b.getString("strImage"));
            return "1".equals(r[0]) ? Backend.ok("result", r[1]) : Backend.fail(r[1]);
        });

        // 我的小区（新版）：用户的房产，isDefault 为默认
        Backend.route("/api/common/roomList", req -> {
            JSONArray rooms = new JSONArray();
            for (Object o : Store.where("properties", "userId", req.param("userId"))) {
                JSONObject p = (JSONObject) o;
                JSONObject c = community(p);
                JSONObject room = new JSONObject(true);
                room.put("id", p.getIntValue("id"));
                room.put("communityName", c.getString("communityName"));
                room.put("buildName", roomNum(p));
                room.put("address", c.getString("address"));
                room.put("isDefault", p.getIntValue("isDefault"));
                rooms.add(room);
            }
            return Backend.plain("rooms", rooms);
        });
        Backend.route("/api/common/setDefaultCommunity", req -> {
            String error = setDefault(req.param("userId"), req.param("roomId"));
            return error == null ? Backend.plain("flg", "1") : Backend.plain("flg", "0", "ERROR", error);
        });
        // 我的小区（旧版）
        Backend.route("/user/userHouseListAction.action", req -> {
            JSONObject user = Store.userByToken(req.token());
            if (user == null) {
                return Backend.fail("登录已失效");
            }
            JSONArray list = new JSONArray();
            for (Object o : Store.where("properties", "userId", user.getString("nUserId"))) {
                JSONObject p = (JSONObject) o;
                JSONObject c = community(p);
                JSONObject h = new JSONObject(true);
                h.put("id", p.getIntValue("id"));
                h.put("bIsDefault", p.getIntValue("isDefault") == 1);
                h.put("strHouseName", c.getString("communityName"));
                h.put("strAddress", c.getString("provinceName") + c.getString("cityName"));
                h.put("strDetailAddress", c.getString("address") + " " + roomNum(p));
                list.add(h);
            }
            return Backend.ok("userHouseList", list);
        });
        Backend.route("/user/userHouseSetDefaultAction.action", req -> {
            JSONObject user = Store.userByToken(req.token());
            if (user == null) {
                return Backend.fail("登录已失效");
            }
            String error = setDefault(user.getString("nUserId"), req.json().getString("id"));
            return error == null ? Backend.ok() : Backend.fail(error);
        });
        Backend.route("/user/userHouseDelAction.action", req -> {
            JSONObject user = Store.userByToken(req.token());
            JSONObject p = Store.find("properties", "id", req.json().getString("id"));
            if (user == null) {
                return Backend.fail("登录已失效");
            }
            if (p == null || !p.getString("userId").equals(user.getString("nUserId"))) {
                return Backend.fail("小区不存在");
            }
            if (p.getIntValue("isDefault") == 1) {
                return Backend.fail("默认小区不可以删除");
            }
            Store.delete("properties", "id", p.getIntValue("id"));
            return Backend.ok();
        });
        Backend.route("/user/userHouseInfoAction.action", req -> {
            JSONObject c = Store.find("communities", "communityId", req.json().getString("iCommunityId"));
            if (c == null) {
                return Backend.fail("小区不存在");
            }
            JSONObject info = new JSONObject(true);
            info.put("strAddrss", c.getString("provinceName") + c.getString("cityName") + c.getString("districtName"));
            info.put("strCompanyName", c.getString("companyName"));
            info.put("strDetailAddress", c.getString("address"));
            return Backend.ok("userHouseInfo", new JSONArray().fluentAdd(info));
        });
        // 加入小区（旧版）：只记小区，不含楼栋房间
        Backend.route("/user/userHouseSubmitAction.action", req -> {
            JSONObject user = Store.userByToken(req.token());
            if (user == null) {
                return Backend.fail("登录已失效");
            }
            String error = join(user, req.json().getString("iCommunityId"), false);
            return error == null ? Backend.ok() : Backend.fail(error);
        });
        Backend.route("/user/fuzzyAddCommunityAction.action", req -> {
            JSONObject user = Store.userByToken(req.token());
            if (user == null) {
                return Backend.plain("flg", "登录已失效");
            }
            JSONObject b = req.json();
            String error = join(user, b.getString("communityId"), b.getIntValue("status") == 1);
            return Backend.plain("flg", error == null ? "1" : error);
        });

        // 省市、城市的小区
        Backend.route("/user/provinceCityListAction.action", req -> {
            JSONArray provinces = new JSONArray();
            for (Object o : Store.table("communities")) {
                JSONObject c = (JSONObject) o;
                JSONObject province = CommonApi.child(provinces, "provinceName", c.getString("provinceName"), "citys");
                if (!has(province.getJSONArray("citys"), "cityId", c.getString("cityId"))) {
                    JSONObject city = new JSONObject(true);
                    city.put("cityId", c.getIntValue("cityId"));
                    city.put("cityName", c.getString("cityName"));
                    province.getJSONArray("citys").add(city);
                }
            }
            return Backend.plain("provinceCityList", provinces);
        });
        Backend.route("/user/userGetCommunityListAction.action", req -> {
            JSONArray districts = new JSONArray();
            for (Object o : Store.where("communities", "cityId", req.json().getString("cityId"))) {
                JSONObject c = (JSONObject) o;
                CommonApi.child(districts, "name", c.getString("districtName"), "communityList")
                        .getJSONArray("communityList").add(brief(c));
            }
            return Backend.plain("communityList", districts);
        });
        Backend.route("/user/fuzzyGetCityListAction.action", req -> {
            JSONArray cities = new JSONArray();
            for (Object o : Store.table("communities")) {
                JSONObject c = (JSONObject) o;
                if (!has(cities, "cityId", c.getString("cityId"))) {
                    JSONObject city = new JSONObject(true);
                    city.put("cityId", c.getIntValue("cityId"));
                    city.put("cityName", c.getString("cityName"));
                    city.put("cityPinyin", c.getString("cityPinyin"));
                    cities.add(city);
                }
            }
            return Backend.plain("cityList", cities);
        });
        // 定位页：默认小区与已认证房产
        Backend.route("/user/getCommunityInfoAction.action", req -> {
            JSONObject user = Store.userByToken(req.token());
            if (user == null) {
                return Backend.plain("flg", "登录已失效");
            }
            String defaultName = "";
            JSONArray list = new JSONArray();
            for (Object o : Store.where("properties", "userId", user.getString("nUserId"))) {
                JSONObject p = (JSONObject) o;
                JSONObject c = community(p);
                if (p.getIntValue("isDefault") == 1) {
                    defaultName = c.getString("communityName");
                }
                if (p.getIntValue("status") == 1) {
                    JSONObject h = new JSONObject(true);
                    h.put("address", c.getString("communityName") + roomNum(p).replace(" ", ""));
                    h.put("type", p.getIntValue("userType"));
                    list.add(h);
                }
            }
            JSONObject info = new JSONObject(true);
            info.put("defaultCommunity", defaultName);
            info.put("propertyList", list);
            return Backend.plain("communityInfo", info);
        });
        // 定位到的地址属于哪个小区，-1 为不在任何小区
        Backend.route("/user/getCommunityIdByAddressAction.action", req -> {
            String name = req.json().getString("communityName");
            for (Object o : Store.table("communities")) {
                JSONObject c = (JSONObject) o;
                if (name != null && (name.contains(c.getString("communityName")) || name.contains(c.getString("address")))) {
                    return Backend.plain("communityId", c.getIntValue("communityId"));
                }
            }
            return Backend.plain("communityId", -1);
        });
        // 搜索小区：按城市或按省份，名称或地址含关键字
        Backend.route("/user/fuzzyGetCommunityByCityIdAction.action", req ->
                Backend.plain("communityList", search("cityId", req.json())));
        Backend.route("/user/fuzzyGetCommunityAction.action", req ->
                Backend.plain("communityList", search("provinceId", req.json())));
        // 城市名或省名对应的省份
        Backend.route("/user/fuzzyGetProvinceIdAction.action", req -> {
            String content = req.json().getString("content");
            for (Object o : Store.table("communities")) {
                JSONObject c = (JSONObject) o;
                if (c.getString("cityName").equals(content) || c.getString("provinceName").equals(content)) {
                    return Backend.plain("provinceId", c.getIntValue("provinceId"));
                }
            }
            return Backend.plain("provinceId", 0);
        });

        // 门禁二维码：已认证房产所在小区大门(_c)和楼栋门(_b)的开门码
        Backend.route("/access/api/getQrCode", req -> {
            JSONArray gatesC = new JSONArray();
            JSONArray gatesB = new JSONArray();
            for (Object o : Store.where("properties", "userId", req.param("userId"))) {
                JSONObject p = (JSONObject) o;
                if (p.getIntValue("status") != 1) {
                    continue;
                }
                for (Object g : Store.where("gates", "communityId", p.getString("communityId"))) {
                    JSONObject gate = (JSONObject) g;
                    if (gate.getIntValue("buildId") == 0 || gate.getString("buildId").equals(p.getString("buildId"))) {
                        JSONObject code = new JSONObject(true);
                        code.put("communityName", community(p).getString("communityName"));
                        code.put("buildName", name("builds", "buildId", p.getString("buildId"), "buildName"));
                        code.put("roomName", name("rooms", "roomId", p.getString("roomId"), "roomName"));
                        code.put("code", gate.getString("code") + String.format("%04d", p.getIntValue("roomId")));
                        (gate.getIntValue("buildId") == 0 ? gatesC : gatesB).add(code);
                    }
                }
            }
            if (gatesC.isEmpty() && gatesB.isEmpty()) {
                return Backend.plain("message", "1", "info", "您还没有已认证的房产，认证房产后即可扫码开门");
            }
            return Backend.plain("message", "2", "communityUsers_c", gatesC, "communityUsers_b", gatesB);
        });
    }

    /** 认证或重新认证一套房产；返回 {flg, msg}，flg "1" 为成功。 */
    static String[] authenticate(JSONObject user, int id, int communityId, int buildId, int roomId, int type,
                                 String ownerName, String ownerTel, String name, String tel, double area, String image) {
        JSONObject room = Store.find("rooms", "roomId", roomId);
        JSONObject build = room == null ? null : Store.find("builds", "buildId", room.getString("buildId"));
        if (build == null || build.getIntValue("buildId") != buildId || build.getIntValue("communityId") != communityId) {
            return new String[]{"0", "请选择正确的门牌号！"};
        }
        String userId = user.getString("nUserId");
        JSONObject row = id == 0 ? null : Store.find("properties", "id", id);
        if (id != 0 && (row == null || !userId.equals(row.getString("userId")))) {
            return new String[]{"0", "房产不存在！"};
        }
        for (Object o : Store.where("properties", "userId", userId)) {
            JSONObject p = (JSONObject) o;
            if (p.getIntValue("roomId") == roomId && p.getIntValue("id") != id) {
                return new String[]{"0", "该房产已添加，请勿重复认证！"};
            }
        }
        int status;
        String msg;
        if (type == 1 && image != null && !image.isEmpty()) {
            status = 2;
            msg = "提交成功，请等待物业审核！";
        } else if (type == 1) {
            if (Math.abs(area - room.getDoubleValue("area")) >= 1) {
                return new String[]{"0", "房屋面积与登记信息不符！"};
            }
            status = 1;
            msg = "认证成功！";
        } else {
            if (!ownerMatches(roomId, ownerName, ownerTel)) {
                return new String[]{"0", "业主信息不符，请核对业主姓名和手机号！"};
            }
            status = 2;
            msg = "提交成功，请等待业主授权！";
        }
        if (row == null) {
            row = Store.insert("properties", new JSONObject(true));
            row.put("userId", user.getIntValue("nUserId"));
            row.put("isDefault", Store.where("properties", "userId", userId).size() == 1 ? 1 : 0);
        }
        row.put("communityId", communityId);
        row.put("buildId", buildId);
        row.put("roomId", roomId);
        row.put("status", status);
        row.put("userType", type);
        row.put("userName", name);
        row.put("userTel", tel);
        row.put("image", image);
        return new String[]{"1", msg};
    }

    private static boolean ownerMatches(int roomId, String ownerName, String ownerTel) {
        JSONObject owner = owner(roomId);
        return owner != null && owner.getString("userName").equals(ownerName) && owner.getString("userTel").equals(ownerTel);
    }

    /** 这个房间已认证的业主的房产记录，没有时为 null */
    private static JSONObject owner(int roomId) {
        for (Object o : Store.where("properties", "roomId", roomId)) {
            JSONObject p = (JSONObject) o;
            if (p.getIntValue("userType") == 1 && p.getIntValue("status") == 1) {
                return p;
            }
        }
        return null;
    }

    /** 该用户是否为这个房间已认证的业主 */
    static boolean isOwner(JSONObject user, String roomId) {
        for (Object o : Store.where("properties", "roomId", roomId)) {
            JSONObject p = (JSONObject) o;
            if (p.getString("userId").equals(user.getString("nUserId"))
                    && p.getIntValue("userType") == 1 && p.getIntValue("status") == 1) {
                return true;
            }
        }
        return false;
    }

    private static String setDefault(String userId, String id) {
        JSONObject row = Store.find("properties", "id", id);
        if (row == null || !row.getString("userId").equals(userId)) {
            return "小区不存在";
        }
        for (Object o : Store.where("properties", "userId", userId)) {
            ((JSONObject) o).put("isDefault", o == row ? 1 : 0);
        }
        Store.userById(userId).put("strPropertyName", community(row).getString("communityName"));
        return null;
    }

    private static String join(JSONObject user, String communityId, boolean asDefault) {
        JSONObject c = Store.find("communities", "communityId", communityId);
        if (c == null) {
            return "小区不存在";
        }
        JSONArray mine = Store.where("properties", "userId", user.getString("nUserId"));
        for (Object o : mine) {
            if (((JSONObject) o).getString("communityId").equals(communityId)) {
                return "您已加入该小区";
            }
        }
        JSONObject row = new JSONObject(true);
        row.put("userId", user.getIntValue("nUserId"));
        row.put("communityId", c.getIntValue("communityId"));
        row.put("status", 0);
        row.put("userType", 0);
        row.put("userName", user.getString("strUserName"));
        row.put("userTel", user.getString("strTel"));
        row.put("isDefault", 0);
        Store.insert("properties", row);
        if (asDefault || mine.isEmpty()) {
            setDefault(user.getString("nUserId"), row.getString("id"));
        }
        return null;
    }

    private static JSONArray search(String field, JSONObject q) {
        String content = q.getString("content");
        JSONArray list = new JSONArray();
        for (Object o : Store.where("communities", field, q.getString(field))) {
            JSONObject c = (JSONObject) o;
            if (c.getString("communityName").contains(content) || c.getString("address").contains(content)) {
                JSONObject r = brief(c);
                r.put("address", c.getString("address"));
                r.put("provinceName", c.getString("provinceName"));
                r.put("cityName", c.getString("cityName"));
                list.add(r);
            }
        }
        return list;
    }

    private static JSONObject brief(JSONObject c) {
        JSONObject r = new JSONObject(true);
        r.put("communityId", c.getIntValue("communityId"));
        r.put("communityName", c.getString("communityName"));
        return r;
    }

    static JSONObject community(JSONObject p) {
        return Store.find("communities", "communityId", p.getString("communityId"));
    }

    /** "1号楼 101"；只加入了小区的记录没有楼栋房间 */
    static String roomNum(JSONObject p) {
        String b = name("builds", "buildId", p.getString("buildId"), "buildName");
        String r = name("rooms", "roomId", p.getString("roomId"), "roomName");
        return (b + " " + r).trim();
    }

    private static String name(String table, String key, String value, String field) {
        JSONObject row = Store.find(table, key, value);
        return row == null ? "" : row.getString(field);
    }

    private static boolean has(JSONArray list, String key, String value) {
        for (Object o : list) {
            if (value.equals(((JSONObject) o).getString(key))) {
                return true;
            }
        }
        return false;
    }
}
