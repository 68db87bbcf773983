// Stand-in for the app's servers: the old (/api/v1) chat user look-ups, by chat account and near the caller.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class OldChatApi {

    public static void register() {
        // 按环信账号(即登录手机号)查聊天用户
        Backend.route("/api/v1/chat/users", req -> {
            if (req.user() == null) {
                return answer(401, "请先登录", null);
            }
            JSONObject row = Store.find("chat_users", "hxId", req.param("search"));
            return row == null ? answer(404, "用户不存在", null) : answer(200, "", info(row));
        });
        // 附近的人：与调用者同一小区的其他聊天用户，分页
        Backend.route("/api/v1/chat/near_friends", req -> {
            JSONObject me = req.user() == null ? null : Store.find("chat_users", "userId", req.user().getString("nUserId"));
            if (me == null) {
                return answer(401, "请先登录", null);
            }
            JSONArray near = new JSONArray();
            for (Object o : Store.where("chat_users", "communityId", me.getString("communityId"))) {
                if (!me.getString("userId").equals(((JSONObject) o).getString("userId"))) {
                    near.add(info((JSONObject) o));
                }
            }
            int limit = Integer.parseInt(req.param("limit"));
            int from = Math.min(near.size(), (Integer.parseInt(req.param("page")) - 1) * limit);
            int to = Math.min(near.size(), from + limit);
            JSONObject data = new JSONObject();
            data.put("list", new JSONArray(near.subList(from, to)));
            data.put("next", to < near.size());
            data.put("count", near.size());
            return answer(200, "", data);
        });
    }

    private static JSONObject info(JSONObject row) {
        JSONObject c = Store.find("communities", "communityId", row.getString("communityId"));
        JSONObject o = new JSONObject();
        o.put("userId", row.getString("userId"));
        o.put("hxId", row.getString("hxId"));
        o.put("nickName", row.getString("nickName"));
        o.put("headIcon", row.getString("headIcon"));
        o.put("intro", row.getString("intro"));
        o.put("community", c == null ? "" : c.getString("communityName"));
        return o;
    }

    /** 旧版接口的返回：{status, message, data(JSON 串)} */
    private static Backend.Response answer(int status, String message, JSONObject data) {
        return Backend.plain("status", status, "message", message, "data", data == null ? null : data.toJSONString());
    }
}
