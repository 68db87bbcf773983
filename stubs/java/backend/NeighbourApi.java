// Stand-in for the app's servers: the neighbour circle (/nerborhood), the default community and house rental (/access/home).
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class NeighbourApi {

    private static final int HOUSE_PAGE_SIZE = 5;

    public static void register() {
        // 帖子列表：type "" 我的小区（或 targetUserId 的帖子），"1" 热门
        Backend.route("/nerborhood/list", req -> {
            JSONObject user = req.user();
            String target = req.param("targetUserId");
            JSONArray rows = new JSONArray();
            if (target != null && !target.isEmpty()) {
                rows = Store.where("neighbourPosts", "userId", target);
            } else if ("1".equals(req.param("type"))) {
                rows.addAll(Store.table("neighbourPosts"));
            } else if (user != null) {
                JSONObject room = defaultRoom(user.getString("nUserId"));
                rows = room == null ? rows : Store.where("neighbourPosts", "communityId", room.getString("communityId"));
            }
            JSONArray posts = new JSONArray();
            for (Object o : rows) {
                posts.add(post((JSONObject) o, user == null ? null : user.getString("nUserId")));
            }
            if ("1".equals(req.param("type"))) {
                posts.sort(Comparator.comparingInt(p -> -((JSONObject) p).getIntValue("favoriteCount")));
            } else {
                posts.sort(Comparator.comparingLong(p -> -((JSONObject) p).getLongValue("postTime")));
            }
            return Backend.Response.json(page(posts, req.param("pageNum"), req.param("pageSize")));
        });
        // 帖子详情：赞数、是否已赞、回帖列表
        Backend.route("/nerborhood/view", req -> {
            JSONObject p = Store.find("neighbourPosts", "id", req.param("postId"));
            if (p == null) {
                return Backend.plain("errorFlag", "1", "errorMsg", "帖子不存在");
            }
            JSONObject out = post(p, req.param("userId"));
            JSONArray replies = new JSONArray();
            for (Object o : Store.where("neighbourReplies", "postId", p.getString("id"))) {
                JSONObject r = (JSONObject) o;
                JSONObject u = Store.userById(r.getString("userId"));
                JSONObject reply = new JSONObject(true);
                reply.put("nickname", u.getString("strNickName"));
                reply.put("avatarUrl", u.getString("strImage"));
                reply.put("content", r.getString("content"));
                reply.put("replyTime", r.getLongValue("replyTime"));
                replies.add(reply);
            }
            out.put("replyList", replies);
            return Backend.Response.json(out);
        });
        Backend.route("/nerborhood/doFavorite", req -> {
            JSONObject body = req.json();
            JSONObject u = Store.userById(body.getString("userId"));
            String postId = body.getString("postId");
            if (u == null || Store.find("neighbourPosts", "id", postId) == null) {
                return Backend.plain("errorFlag", "1", "errorMsg", "帖子不存在");
            }
            if (favorited(u.getString("nUserId"), postId)) {
                return Backend.plain("errorFlag", "1", "errorMsg", "已经赞过了");
            }
            JSONObject f = new JSONObject();
            f.put("userId", u.getIntValue("nUserId"));
            f.put("postId", Integer.parseInt(postId));
            Store.insert("neighbourFavorites", f);
            return Backend.plain("errorFlag", "0");
        });
        Backend.route("/nerborhood/doReply", req -> {
            JSONObject body = req.json();
            JSONObject u = Store.userById(body.getString("userId"));
            String content = body.getString("content");
            if (u == null || Store.find("neighbourPosts", "id", body.getString("postId")) == null
                    || content == null || content.trim().isEmpty()) {
                return Backend.plain("errorFlag", "1", "errorMsg", "回帖失败");
            }
            JSONObject r = new JSONObject();
            r.put("postId", body.getIntValue("postId"));
            r.put("userId", u.getIntValue("nUserId"));
            r.put("content", content);
            r.put("replyTime", System.currentTimeMillis());
            Store.insert("neighbourReplies", r);
            return Backend.plain("errorFlag", "0");
        });
        // 发帖：发到用户的默认小区
        Backend.route("/nerborhood/doPost", req -> {
            JSONObject body = req.json();
            JSONObject u = Store.userById(body.getString("userId"));
            String content = body.getString("content");
            JSONObject room = u == null ? null : defaultRoom(u.getString("nUserId"));
            if (room == null || content == null || content.trim().isEmpty()) {
                return Backend.plain("errorFlag", "1", "errorMsg", "发帖失败");
            }
            JSONObject p = new JSONObject();
            p.put("userId", u.getIntValue("nUserId"));
            p.put("communityId", room.getIntValue("communityId"));
            p.put("content", content);
            JSONArray pics = body.getJSONArray("picUrlList");
            p.put("picUrlList", pics == null ? new JSONArray() : pics);
            p.put("postTime", System.currentTimeMillis());
            p.put("status", 1);
            Store.insert("neighbourPosts", p);
            return Backend.plain("errorFlag", "0");
        });
        // 默认小区：room 为 JSON 文本，没有默认房产时为空
        Backend.route("/api/common/defaultCommunity", req -> {
            JSONObject p = defaultRoom(req.param("userId"));
            if (p == null) {
                return Backend.plain("room", "");
            }
            JSONObject h = CommonApi.house(p);
            JSONObject room = new JSONObject(true);
            room.put("id", p.getIntValue("id"));
            room.put("communityId", h.getIntValue("iCommunityId"));
            room.put("communityName", h.getString("strPropertyName"));
            JSONObject build = Store.find("builds", "buildId", p.getString("buildId"));
            room.put("buildName", build == null ? "" : build.getString("buildName"));
            room.put("address", h.getString("strDetailAddress"));
            room.put("isDefault", 1);
            return Backend.plain("room", room.toJSONString());
        });

        // 房屋租售列表：type rent/second；search 搜标题和地址，address 按城市筛选，price/area 排序
        Backend.route("/access/home/getHouseList", req -> {
            String search = req.param("search");
            String city = req.param("address");
            JSONArray houses = new JSONArray();
            for (Object o : Store.where("rentalHouses", "type", req.param("type"))) {
                JSONObject h = (JSONObject) o;
                boolean found = search == null || search.isEmpty()
                        || h.getString("filed1").contains(search) || h.getString("address").contains(search);
                if (found && (city == null || city.isEmpty() || city.equals(h.getString("city")))) {
                    houses.add(houseItem(h));
                }
            }
            sortBy(houses, "area", req.param("area"));
            sortBy(houses, "money", req.param("price"));
            return Backend.plain("flg", "1", "data", page(houses, req.param("pageNum"), String.valueOf(HOUSE_PAGE_SIZE)));
        });
        Backend.route("/access/home/getHouseAddress", req -> {
            Set<String> cities = new LinkedHashSet<>();
            for (Object o : Store.where("rentalHouses", "type", req.param("type"))) {
                cities.add(((JSONObject) o).getString("city"));
            }
            JSONArray list = new JSONArray();
            for (String c : cities) {
                JSONObject item = new JSONObject();
                item.put("name", c);
                list.add(item);
            }
            return Backend.plain("flg", "1", "provinceList", list);
        });
        // 房屋详情：每看一次浏览数加一
        Backend.route("/access/home/getHouseDetail", req -> {
            JSONObject h = Store.find("rentalHouses", "id", req.param("id"));
            if (h == null || !h.getString("type").equals(req.param("type"))) {
                return Backend.plain("flg", "0", "msg", "房源不存在");
            }
            h.put("view", h.getIntValue("view") + 1);
            JSONObject data = (JSONObject) h.clone();
            data.remove("type");
            data.remove("city");
            return Backend.plain("flg", "1", "data", data);
        });
    }

    /** The user's default house (properties row with isDefault 1), or null. */
    static JSONObject defaultRoom(String userId) {
        for (Object o : Store.where("properties", "userId", userId)) {
            if (((JSONObject) o).getIntValue("isDefault") == 1) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    private static boolean favorited(String userId, String postId) {
        for (Object o : Store.where("neighbourFavorites", "postId", postId)) {
            if (((JSONObject) o).getString("userId").equals(userId)) {
                return true;
            }
        }
        return false;
    }

    /** A post in the fields the app's NeighborContentBean reads, as seen by viewerId. */
    private static JSONObject post(JSONObject p, String viewerId) {
        JSONObject u = Store.userById(p.getString("userId"));
        JSONObject c = Store.find("communities", "communityId", p.getString("communityId"));
        String id = p.getString("id");
        JSONObject out = new JSONObject(true);
        out.put("postId", p.getIntValue("id"));
        out.put("nickname", u.getString("strNickName"));
        out.put("avatarUrl", u.getString("strImage"));
        out.put("officeName", c.getString("communityName"));
        out.put("content", p.getString("content"));
        out.put("picUrlList", p.getJSONArray("picUrlList"));
        out.put("postTime", p.getLongValue("postTime"));
        out.put("favoriteCount", Store.where("neighbourFavorites", "postId", id).size());
        out.put("replyCount", Store.where("neighbourReplies", "postId", id).size());
        out.put("myFavoriteFlag", viewerId != null && favorited(viewerId, id) ? 1 : 0);
        out.put("status", p.getIntValue("status"));
        return out;
    }

    private static JSONObject houseItem(JSONObject h) {
        JSONObject item = new JSONObject(true);
        for (String k : new String[]{"id", "filed1", "houseUnit", "area", "address", "money", "images"}) {
            item.put(k, h.get(k));
        }
        return item;
    }

    /** "由高到低" / "由低到高" sort by a numeric field; anything else leaves the order. */
    private static void sortBy(List<Object> rows, String field, String order) {
        Comparator<Object> asc = Comparator.comparingDouble(o -> ((JSONObject) o).getDoubleValue(field));
        if ("由低到高".equals(order)) {
            rows.sort(asc);
        } else if ("由高到低".equals(order)) {
            rows.sort(asc.reversed());
        }
    }

    /** One page of rows: {pageNum, pages, list}; pageNum 0 when there is nothing. */
    private static JSONObject page(JSONArray rows, String pageNum, String pageSize) {
        int size = pageSize == null || pageSize.isEmpty() ? 15 : Integer.parseInt(pageSize);
        int num = pageNum == null || pageNum.isEmpty() ? 1 : Integer.parseInt(pageNum);
        int pages = (rows.size() + size - 1) / size;
        JSONArray list = new JSONArray();
        for (int i = (num - 1) * size; i < Math.min(rows.size(), num * size); i++) {
            list.add(rows.get(i));
        }
        JSONObject out = new JSONObject(true);
        out.put("pageNum", rows.isEmpty() ? 0 : num);
        out.put("pages", pages);
        out.put("list", list);
        return out;
    }
}
