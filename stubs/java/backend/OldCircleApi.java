// Stand-in for the old app's /api/v1 neighbour circle: posts, comments, likes, favourites, reports, messages, home pages, profile.
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class OldCircleApi {

    private static final String API = "/api/v1";
    private static final String UPLOADS = "https://203.0.113.10/viewlife/";
    /** 发帖可选的标签（与 PostTagsUtil 一致） */
    private static final List<Integer> TAGS = Arrays.asList(20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30, 31, 32, 33);

    public static void register() {
        Backend.route(API + "/posts", OldCircleApi::posts);
        Backend.route(API + "/comments", OldCircleApi::comments);
        Backend.route(API + "/approbations", OldCircleApi::approbations);
        Backend.route(API + "/favorites", OldCircleApi::favorites);
        Backend.route(API + "/favorites/stores", OldCircleApi::deleteStores);
        Backend.route(API + "/reports", OldCircleApi::report);
        Backend.route(API + "/user/homepage", OldCircleApi::homepage);
        Backend.route(API + "/user/messages", OldCircleApi::messages);
        Backend.route(API + "/user/info", OldCircleApi::modifyUser);
    }

    /** the old envelope: {status, message, data: JSON text} */
    static Backend.Response answer(int status, String message, Object data) {
        JSONObject o = new JSONObject(true);
        o.put("status", status);
        o.put("message", message);
        if (data != null) {
            o.put("data", JSON.toJSONString(data));
        }
        return Backend.Response.json(o);
    }

    private static Backend.Response ok(Object data) {
        return answer(200, "", data);
    }

    private static Backend.Response login() {
        return answer(401, "请先登录", null);
    }

    // ---- 帖子 ----

    private static Backend.Response posts(Backend.Request req) {
        JSONObject user = req.user();
        if ("GET".equals(req.method) && req.param("id") != null) {
            JSONObject post = Store.find("circlePosts", "id", req.param("id"));
            return post == null ? answer(404, "帖子不存在", null) : ok(post(post, user));
        }
        if ("GET".equals(req.method)) {
            return postList(req, user);
        }
        if (user == null) {
            return login();
        }
        if ("DELETE".equals(req.method)) {
            JSONObject post = Store.find("circlePosts", "id", req.param("id"));
            if (post == null) {
                return answer(404, "帖子不存在", null);
            }
            if (!post.getString("userId").equals(user.getString("nUserId"))) {
                return answer(403, "只能删除自己的帖子", null);
            }
            String id = post.getString("id");
            Store.delete("circlePosts", "id", id);
            Store.delete("circleComments", "postsId", id);
            Store.delete("circleLikes", "postsId", id);
            Store.delete("circleFavorites", "postsId", id);
            return ok(null);
        }
        String content = req.param("content");
        if (empty(content)) {
            return answer(400, "内容不能为空", null);
        }
        int tag = parse(req.param("postsTag"));
        if (!TAGS.contains(tag)) {
            return answer(400, "请选择标签", null);
        }
        JSONObject row = new JSONObject(true);
        row.put("userId", user.getIntValue("nUserId"));
        row.put("communityId", communityOf(user.getString("nUserId")));
        row.put("postsTag", tag);
        row.put("content", content);
        row.put("title", "");
        row.put("coverPic", req.param("coverPic") == null ? "" : req.param("coverPic"));
        row.put("pics", req.param("pics") == null ? new JSONArray() : JSON.parseArray(req.param("pics")));
        row.put("time", System.currentTimeMillis());
        return ok(post(Store.insert("circlePosts", row), user));
    }

    /** module=hot|community 按标签分页；tag=mine 某人(uid)或自己的帖子；tag=favorite 自己收藏的帖子 */
    private static Backend.Response postList(Backend.Request req, JSONObject user) {
        String tag = req.param("tag") == null ? "0" : req.param("tag");
        List<JSONObject> rows = new ArrayList<>();
        if ("mine".equals(tag)) {
            String uid = req.param("uid") != null ? req.param("uid") : user == null ? null : user.getString("nUserId");
            if (uid == null) {
                return login();
            }
            rows.addAll(rows(Store.where("circlePosts", "userId", uid)));
        } else if ("favorite".equals(tag)) {
            if (user == null) {
                return login();
            }
            for (JSONObject f : rows(Store.where("circleFavorites", "userId", user.getString("nUserId")))) {
                JSONObject post = Store.find("circlePosts", "id", f.getString("postsId"));
                if (post != null) {
                    rows.add(post);
                }
            }
        } else {
            boolean community = "community".equals(req.param("module"));
            if (community && user == null) {
                return login();
            }
            int communityId = user == null ? 0 : communityOf(user.getString("nUserId"));
            for (JSONObject post : rows(Store.table("circlePosts"))) {
                if ((!community || post.getIntValue("communityId") == communityId)
                        && ("0".equals(tag) || tag.equals(post.getString("postsTag")))) {
                    rows.add(post);
                }
            }
        }
        Comparator<JSONObject> newest = Comparator.comparingLong(p -> -p.getLongValue("time"));
        if ("hot".equals(req.param("module"))) {
            rows.sort(Comparator.<JSONObject>comparingInt(p -> -(likes(p).size() + comments(p).size())).thenComparing(newest));
        } else {
            rows.sort(newest);
        }
        JSONArray list = new JSONArray();
        for (JSONObject p : rows) {
            list.add(post(p, user));
        }
        return ok(page(req, list));
    }

    /** 按 page/limit 取一页（limit 为 0 或没有时取全部）：{list, next, count} */
    private static JSONObject page(Backend.Request req, JSONArray all) {
        int limit = parse(req.param("limit"));
        int page = Math.max(1, parse(req.param("page")));
        int from = limit > 0 ? Math.min(all.size(), (page - 1) * limit) : 0;
        int to = limit > 0 ? Math.min(all.size(), from + limit) : all.size();
        JSONObject data = new JSONObject(true);
        data.put("list", new JSONArray(all.subList(from, to)));
        data.put("next", to < all.size());
        data.put("count", all.size());
        return data;
    }

    /** 帖子在某个用户眼中的样子 */
    private static JSONObject post(JSONObject row, JSONObject viewer) {
        JSONObject p = new JSONObject(true);
        p.put("postsId", row.getString("id"));
        p.put("time", row.getLongValue("time"));
        JSONArray likes = likes(row);
        p.put("likeCount", likes.size());
        boolean liked = false;
        for (JSONObject l : rows(likes)) {
            liked |= viewer != null && l.getString("userId").equals(viewer.getString("nUserId"));
        }
        p.put("isLike", liked ? 1 : 0);
        p.put("commentCount", comments(row).size());
        p.put("postsTag", row.getIntValue("postsTag"));
        p.put("content", row.getString("content"));
        p.put("coverPic", show(row.getString("coverPic")));
        p.put("title", row.getString("title"));
        JSONArray pics = new JSONArray();
        for (Object pic : row.getJSONArray("pics")) {
            pics.add(show((String) pic));
        }
        p.put("pics", pics);
        JSONObject author = person(row.getString("userId"));
        JSONObject c = Store.find("communities", "communityId", row.getString("communityId"));
        author.put("communityId", row.getIntValue("communityId"));
        author.put("communityName", c == null ? null : c.getString("communityName"));
        author.put("city", c == null ? null : c.getString("cityName"));
        p.put("authorInfo", author);
        return p;
    }

    /** 帖子里存的是上传时给的存储名，显示用完整地址 */
    private static String show(String pic) {
        return pic.isEmpty() || pic.startsWith("http") ? pic : UPLOADS + pic;
    }

    private static JSONObject person(String userId) {
        JSONObject u = Store.userById(userId);
        JSONObject p = new JSONObject(true);
        p.put("userId", userId);
        p.put("nickName", u == null ? null : u.getString("strNickName"));
        p.put("headIcon", u == null ? null : u.getString("strImage"));
        return p;
    }

    private static JSONArray likes(JSONObject post) {
        return Store.where("circleLikes", "postsId", post.getString("id"));
    }

    private static JSONArray comments(JSONObject post) {
        return Store.where("circleComments", "postsId", post.getString("id"));
    }

    /** 用户所在小区：邻里圈资料里的，没有则取默认房产的 */
    private static int communityOf(String userId) {
        JSONObject cu = Store.find("circleUsers", "userId", userId);
        if (cu != null) {
            return cu.getIntValue("communityId");
        }
        for (JSONObject p : rows(Store.where("properties", "userId", userId))) {
            if (p.getIntValue("isDefault") == 1) {
                return p.getIntValue("communityId");
            }
        }
        return 0;
    }

    // ---- 评论 ----

    private static Backend.Response comments(Backend.Request req) {
        JSONObject user = req.user();
        if (user == null) {
            return login();
        }
        if ("GET".equals(req.method)) {
            List<JSONObject> rows = req.param("aid") != null
                    ? rows(Store.where("circleComments", "postsId", req.param("aid")))
                    : rows(Store.where("circleComments", "userId", user.getString("nUserId")));
            rows.sort(Comparator.comparingLong(r -> -r.getLongValue("time")));
            JSONArray list = new JSONArray();
            for (JSONObject r : rows) {
                list.add(comment(r, user, true));
            }
            return ok(page(req, list));
        }
        String content = req.param("commentContent");
        if (empty(content)) {
            return answer(400, "回复内容不能为空", null);
        }
        if (Store.find("circlePosts", "id", req.param("postsId")) == null) {
            return answer(404, "帖子不存在或已被删除", null);
        }
        String to = req.param("toCommentId");
        if (!empty(to) && Store.find("circleComments", "id", to) == null) {
            return answer(404, "该评论已被删除", null);
        }
        JSONObject row = new JSONObject(true);
        row.put("postsId", parse(req.param("postsId")));
        row.put("userId", user.getIntValue("nUserId"));
        row.put("toCommentId", empty(to) ? 0 : parse(to));
        row.put("content", content);
        row.put("time", System.currentTimeMillis());
        return ok(comment(Store.insert("circleComments", row), user, true));
    }

    /** full 为 false 时只给被回复评论本身（不再带它回复的评论和帖子） */
    private static JSONObject comment(JSONObject row, JSONObject viewer, boolean full) {
        JSONObject post = Store.find("circlePosts", "id", row.getString("postsId"));
        JSONObject object = Store.find("circleComments", "id", row.getString("toCommentId"));
        JSONObject c = new JSONObject(true);
        c.put("commentId", row.getString("id"));
        c.put("commentContent", row.getString("content"));
        c.put("commentTime", row.getLongValue("time"));
        c.put("commentType", object == null ? 0 : 1);
        c.put("authorInfo", person(row.getString("userId")));
        c.put("toAuthorInfo", person(object != null ? object.getString("userId") : post.getString("userId")));
        if (full) {
            c.put("commentObject", object == null ? null : comment(object, viewer, false));
            c.put("commentPosts", post(post, viewer));
        }
        return c;
    }

    // ---- 点赞、收藏、举报 ----

    private static Backend.Response approbations(Backend.Request req) {
        JSONObject user = req.user();
        if (user == null) {
            return login();
        }
        JSONObject post = Store.find("circlePosts", "id", req.param("obj_id"));
        if (post == null) {
            return answer(404, "帖子不存在", null);
        }
        JSONObject mine = null;
        for (JSONObject l : rows(likes(post))) {
            mine = l.getString("userId").equals(user.getString("nUserId")) ? l : mine;
        }
        if ("DELETE".equals(req.method)) {
            if (mine == null) {
                return answer(400, "还没有赞过", null);
            }
            Store.delete("circleLikes", "id", mine.getString("id"));
            return ok(null);
        }
        if (mine != null) {
            return answer(400, "已经赞过了", null);
        }
        JSONObject row = new JSONObject(true);
        row.put("postsId", post.getIntValue("id"));
        row.put("userId", user.getIntValue("nUserId"));
        row.put("time", System.currentTimeMillis());
        Store.insert("circleLikes", row);
        return ok(null);
    }

    /** GET 无 id：收藏的商家；GET id：是否收藏了该帖子；POST/DELETE id：收藏/取消收藏帖子 */
    private static Backend.Response favorites(Backend.Request req) {
        JSONObject user = req.user();
        if (user == null) {
            return login();
        }
        String uid = user.getString("nUserId");
        if ("GET".equals(req.method) && req.param("id") == null) {
            JSONObject data = new JSONObject(true);
            data.put("list", Store.where("favoriteStores", "userId", uid));
            return ok(data);
        }
        JSONObject post = Store.find("circlePosts", "id", req.param("id"));
        if (post == null) {
            return answer(404, "帖子不存在", null);
        }
        JSONObject mine = null;
        for (JSONObject f : rows(Store.where("circleFavorites", "postsId", post.getString("id")))) {
            mine = f.getString("userId").equals(uid) ? f : mine;
        }
        if ("GET".equals(req.method)) {
            JSONObject data = new JSONObject(true);
            data.put("isFavorite", mine != null);
            return ok(data);
        }
        if ("DELETE".equals(req.method)) {
            if (mine != null) {
                Store.delete("circleFavorites", "id", mine.getString("id"));
            }
            return ok(null);
        }
        if (mine == null) {
            JSONObject row = new JSONObject(true);
            row.put("postsId", post.getIntValue("id"));
            row.put("userId", user.getIntValue("nUserId"));
            Store.insert("circleFavorites", row);
        }
        return ok(null);
    }

    /** DELETE id=商家id列表(逗号分隔) */
    private static Backend.Response deleteStores(Backend.Request req) {
        JSONObject user = req.user();
        if (user == null) {
            return login();
        }
        List<String> ids = Arrays.asList(String.valueOf(req.param("id")).split(","));
        boolean removed = Store.table("favoriteStores").removeIf(o -> ((JSONObject) o).getString("userId")
                .equals(user.getString("nUserId")) && ids.contains(((JSONObject) o).getString("storeId")));
        return removed ? ok(null) : answer(404, "没有该收藏", null);
    }

    private static Backend.Response report(Backend.Request req) {
        JSONObject user = req.user();
        if (user == null) {
            return login();
        }
        if (Store.find("circlePosts", "id", req.param("obj_id")) == null) {
            return answer(404, "帖子不存在", null);
        }
        JSONArray remarks = req.param("remarks") == null ? new JSONArray() : JSON.parseArray(req.param("remarks"));
        if (remarks.isEmpty()) {
            return answer(400, "请选择举报理由", null);
        }
        for (JSONObject r : rows(Store.where("circleReports", "postsId", req.param("obj_id")))) {
            if (r.getString("userId").equals(user.getString("nUserId"))) {
                return answer(400, "您已经举报过该帖子", null);
            }
        }
        JSONObject row = new JSONObject(true);
        row.put("postsId", parse(req.param("obj_id")));
        row.put("userId", user.getIntValue("nUserId"));
        row.put("remarks", remarks);
        Store.insert("circleReports", row);
        return ok(null);
    }

    // ---- 个人主页、消息、资料 ----

    private static Backend.Response homepage(Backend.Request req) {
        JSONObject u = Store.userById(req.param("uid"));
        if (u == null) {
            return answer(404, "用户不存在", null);
        }
        String uid = u.getString("nUserId");
        JSONObject c = Store.find("communities", "communityId", communityOf(uid));
        JSONObject cu = Store.find("circleUsers", "userId", uid);
        JSONObject data = new JSONObject(true);
        data.put("nickName", u.getString("strNickName"));
        data.put("headIcon", u.getString("strImage"));
        data.put("intro", cu == null ? "" : cu.getString("intro"));
        data.put("cityName", c == null ? "" : c.getString("cityName"));
        data.put("communityName", c == null ? "" : c.getString("communityName"));
        return ok(data);
    }

    /** 别人对我的帖子的赞(msgType 1)和回复(2)，以及对我的评论的回复；id 取一条 */
    private static Backend.Response messages(Backend.Request req) {
        JSONObject user = req.user();
        if (user == null) {
            return login();
        }
        String uid = user.getString("nUserId");
        List<JSONObject> msgs = new ArrayList<>();
        for (JSONObject l : rows(Store.table("circleLikes"))) {
            JSONObject post = Store.find("circlePosts", "id", l.getString("postsId"));
            if (post.getString("userId").equals(uid) && !l.getString("userId").equals(uid)) {
                JSONObject content = new JSONObject(true);
                content.put("commentType", 0);
                content.put("authorInfo", person(l.getString("userId")));
                content.put("toAuthorInfo", person(uid));
                content.put("commentPosts", post(post, user));
                msgs.add(message("l" + l.getString("id"), 1, l.getLongValue("time"), content));
            }
        }
        for (JSONObject r : rows(Store.table("circleComments"))) {
            JSONObject c = comment(r, user, true);
            if (c.getJSONObject("toAuthorInfo").getString("userId").equals(uid) && !r.getString("userId").equals(uid)) {
                msgs.add(message("c" + r.getString("id"), 2, r.getLongValue("time"), c));
            }
        }
        if (req.param("id") != null) {
            for (JSONObject m : msgs) {
                if (m.getString("msgId").equals(req.param("id"))) {
                    return ok(m);
                }
            }
            return answer(404, "消息不存在", null);
        }
        msgs.sort(Comparator.comparingLong(m -> -m.getLongValue("msgTime")));
        return ok(page(req, new JSONArray(new ArrayList<>(msgs))));
    }

    private static JSONObject message(String id, int type, long time, JSONObject content) {
        JSONObject m = new JSONObject(true);
        m.put("msgId", id);
        m.put("msgType", type);
        m.put("msgTime", time);
        m.put("isRead", 0);
        m.put("msgContent", content);
        return m;
    }

    /** PUT name 改昵称；PUT old_password,password 改密码（都是 MD5） */
    private static Backend.Response modifyUser(Backend.Request req) {
        JSONObject user = req.user();
        if (user == null) {
            return login();
        }
        if (req.params.containsKey("name")) {
            if (empty(req.param("name"))) {
                return answer(400, "昵称不能为空", null);
            }
            user.put("strNickName", req.param("name"));
            return ok(null);
        }
        if (!user.getString("strPwd").equals(req.param("old_password"))) {
            return answer(400, "原密码错误", null);
        }
        if (empty(req.param("password"))) {
            return answer(400, "新密码不能为空", null);
        }
        user.put("strPwd", req.param("password"));
        return ok(null);
    }

    /** multipart 字段 file；答 {upload: 存储名, show: 图片地址} */
    // ---- 小工具 ----

    private static List<JSONObject> rows(JSONArray a) {
        List<JSONObject> out = new ArrayList<>();
        for (Object o : a) {
            out.add((JSONObject) o);
        }
        return out;
    }

    private static int parse(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }
}
