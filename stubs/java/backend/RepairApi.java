// Stand-in for the app's servers: repairs, community introduction/notices/activities, complaints and staff ratings.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class RepairApi {

    public static void register() {
        repairs();
        companies();
        community();
        complaints();
    }

    // ---- 报修 ----

    private static void repairs() {
        // 报修页的默认房产与物业公司
        Backend.route("/repair/repairGetInfoAction.action", req -> {
            JSONObject user = Store.userByToken(req.token());
            if (user == null) {
                return Backend.fail("登录已失效");
            }
            JSONObject info = new JSONObject(true);
            info.put("strUserName", user.getString("strUserName"));
            info.put("strUserTel", user.getString("strTel"));
            JSONObject p = defaultHouse(user);
            if (p != null) {
                JSONObject c = Store.find("communities", "communityId", p.getString("communityId"));
                info.put("iCompanyId", c.getIntValue("companyId"));
                info.put("strCompanyTel", c.getString("companyTel"));
                info.put("iCommunityId", c.getIntValue("communityId"));
                info.put("iBuildId", p.getIntValue("buildId"));
                info.put("iRoomId", p.getIntValue("roomId"));
                info.put("strCommunityName", c.getString("communityName"));
                info.put("strBuildName", Store.find("builds", "buildId", p.getString("buildId")).getString("buildName"));
                info.put("strRoomName", Store.find("rooms", "roomId", p.getString("roomId")).getString("roomName"));
            }
            return Backend.ok("repairInfo", list(info));
        });
        Backend.route("/repair/repairChoosePartsAction.action", req ->
                Backend.ok("chooseParts", Store.table("repairParts")));
        // 提交报修：iPageType 0 公共区域，1 室内（要部位和预约时间）
        Backend.route("/repair/repairSubmitAction.action", req -> {
            JSONObject user = Store.userByToken(req.token());
            if (user == null) {
                return Backend.fail("登录已失效");
            }
            JSONObject p = req.json();
            JSONObject house = house(user, p.getString("iCommunityId"), p.getString("iBuildId"), p.getString("iRoomId"));
            int type = p.getIntValue("iPageType");
            if (house == null) {
                return Backend.fail("请选择房产");
            }
            if (type == 0 && house.getIntValue("status") != 1) {
                return Backend.fail("报修维修必须选择已认证的房产！");
            }
            if (empty(p.getString("strRepairContent"))) {
                return Backend.fail("请输入报修描述");
            }
            String partName = "公共区域";
            if (type == 1) {
                JSONObject part = Store.find("repairParts", "IParts", p.getString("iRepairPart"));
                if (part == null) {
                    return Backend.fail("请选择部位");
                }
                if (empty(p.getString("strAppointment"))) {
                    return Backend.fail("请选择预约时间");
                }
                partName = part.getString("strName");
            }
            JSONObject c = Store.find("communities", "communityId", house.getString("communityId"));
            JSONObject row = new JSONObject(true);
            row.put("userId", user.getIntValue("nUserId"));
            row.put("iCommunityId", house.getIntValue("communityId"));
            row.put("iBuildId", house.getIntValue("buildId"));
            row.put("iRoomId", house.getIntValue("roomId"));
            row.put("iRepairPart", type == 1 ? p.getIntValue("iRepairPart") : 0);
            row.put("iPageType", type);
            row.put("strRepairParts", partName);
            row.put("strContent", p.getString("strRepairContent"));
            row.put("strImage", p.getString("strRepairImage"));
            row.put("strTel", p.getString("strTel"));
            row.put("strAppointment", p.getString("strAppointment"));
            row.put("iCompanyId", c.getIntValue("companyId"));
            row.put("iStatus", 0);
            row.put("strRepairTime", now());
            row.put("strInfo", "");
            Store.insert("repairRecords", row);
            row.put("strRepairId", "BX" + new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date())
                    + String.format(Locale.CHINA, "%04d", row.getIntValue("id")));
            return Backend.ok();
        });
        Backend.route("/user/userCommunityRepairListAction.action", req -> {
            JSONObject user = Store.userByToken(req.token());
            if (user == null) {
                return Backend.fail("登录已失效");
            }
            JSONArray out = new JSONArray();
            for (Object o : Store.where("repairRecords", "userId", user.getString("nUserId"))) {
                JSONObject r = (JSONObject) o;
                JSONObject item = new JSONObject(true);
                item.put("id", r.getIntValue("id"));
                item.put("strRepairParts", r.getString("strRepairParts"));
                item.put("strContent", r.getString("strContent"));
                item.put("strRepairTime", r.getString("strRepairTime"));
                item.put("iStatus", r.getIntValue("iStatus"));
                out.add(0, item);
            }
            return Backend.ok("userRepairList", out);
        });
        Backend.route("/user/userRepairDetailAction.action", req -> {
            JSONObject r = own(req, "repairRecords", req.json().getString("id"));
            if (r == null) {
                return Backend.fail("没有该报修记录");
            }
            JSONObject c = Store.find("communities", "communityId", r.getString("iCommunityId"));
            JSONObject company = Store.find("repairCompanies", "iCompanyId", r.getString("iCompanyId"));
            JSONObject d = new JSONObject(true);
            d.put("iStatus", r.getIntValue("iStatus"));
            d.put("strRepairId", r.getString("strRepairId"));
            d.put("strRepairParts", r.getString("strRepairParts"));
            d.put("strCompanyName", company.getString("strCompanyName"));
            d.put("strcompanyTel", c.getString("companyTel"));
            d.put("strContent", r.getString("strContent"));
            d.put("strInfo", r.getString("strInfo"));
            d.put("strOrderTime", r.getString("strAppointment"));
            d.put("strRepairTime", r.getString("strRepairTime"));
            d.put("strRepairAddr", address(r.getString("iCommunityId"), r.getString("iBuildId"), r.getString("iRoomId")));
            JSONObject user = Store.userByToken(req.token());
            d.put("strUserName", user.getString("strUserName"));
            d.put("strUserTel", r.getString("strTel"));
            d.put("strImage", split(r.getString("strImage")));
            return Backend.ok("repairDetail", list(d));
        });
        // 评价维修人员
        Backend.route("/repair/repairGetCommentsInfoAction.action", req -> {
            JSONObject p = req.json();
            JSONObject r = own(req, "repairRecords", p.getString("id"));
            JSONObject staff = Store.find("repairStaff", "iStaffId", p.getString("iStaffId"));
            if (r == null || staff == null) {
                return Backend.fail("没有该报修记录");
            }
            JSONObject company = Store.find("repairCompanies", "iCompanyId", staff.getString("iCompanyId"));
            JSONObject info = new JSONObject(true);
            info.put("iCommunityId", r.getIntValue("iCommunityId"));
            info.put("iRepairPart", r.getIntValue("iRepairPart"));
            info.put("iCompanyId", staff.getIntValue("iCompanyId"));
            info.put("iStaffStar", stars(staff.getString("iStaffId")));
            info.put("strCompanyName", company.getString("strCompanyName"));
            info.put("strStaffImage", staff.getString("strStaffImage"));
            info.put("strStaffName", staff.getString("strStaffName"));
            info.put("strStaffNo", staff.getString("strStaffNo"));
            info.put("strStaffTel", staff.getString("strStaffTel"));
            return Backend.ok("repairCommentsInfo", list(info));
        });
        Backend.route("/repair/repairCommentsSubmitAction.action", req -> {
            JSONObject user = Store.userByToken(req.token());
            if (user == null) {
                return Backend.fail("登录已失效");
            }
            JSONObject p = req.json();
            JSONObject staff = Store.find("repairStaff", "iStaffId", p.getString("iStaffId"));
            int star = p.getIntValue("iRepairStar");
            if (staff == null) {
                return Backend.fail("没有该维修人员");
            }
            if (star < 1 || star > 5) {
                return Backend.fail("请为维修服务打分");
            }
            JSONObject row = new JSONObject(true);
            row.put("iCompanyId", staff.getIntValue("iCompanyId"));
            row.put("iStaffId", staff.getIntValue("iStaffId"));
            row.put("iCommunityId", p.getIntValue("iCommunityId"));
            row.put("iRepairPart", p.getIntValue("iRepairPart"));
            row.put("iRepairStar", star);
            row.put("strUserName", user.getString("strUserName"));
            row.put("strStaffName", staff.getString("strStaffName"));
            row.put("strRepairContent", p.getString("strRepairContent"));
            row.put("strImage", p.getString("strImage"));
            row.put("strDate", now());
            Store.insert("repairComments", row);
            return Backend.ok();
        });
    }

    // ---- 维修公司 ----

    private static void companies() {
        Backend.route("/repair/repairGetCommunityCompanyAction.action", req -> {
            int communityId = req.json().getIntValue("iCommunityId");
            JSONArray out = new JSONArray();
            for (Object o : Store.table("repairCompanies")) {
                JSONObject c = (JSONObject) o;
                if (c.getJSONArray("communityIds").contains(communityId)) {
                    JSONObject item = new JSONObject(true);
                    item.put("iCompanyId", c.getIntValue("iCompanyId"));
                    item.put("strCompanyName", c.getString("strCompanyName"));
                    item.put("strServerContent", c.getString("strServerContent"));
                    item.put("strImage", c.getString("strImage"));
                    out.add(item);
                }
            }
            return Backend.ok("getCommunityCompany", out);
        });
        Backend.route("/repair/repairGetCommunityCompanyInfoAction.action", req -> {
            JSONObject c = Store.find("repairCompanies", "iCompanyId", req.json().getString("iCompanyId"));
            if (c == null) {
                return Backend.fail("没有该公司");
            }
            JSONObject info = new JSONObject(true);
            for (String k : new String[]{"strCompanyName", "strCompanyInfo", "strServerContent", "strServerRound"}) {
                info.put(k, c.getString(k));
            }
            return Backend.ok("repairCommunityInfo", list(info));
        });
        // 评价：iCommentStatus 1 好评(4-5星)，2 中评(3星)，3 差评(1-2星)，4 全部
        Backend.route("/repair/repairCompanyCommentListAction.action", req -> {
            JSONObject p = req.json();
            int status = p.getIntValue("iCommentStatus");
            JSONArray out = new JSONArray();
            for (Object o : Store.where("repairComments", "iCompanyId", p.getString("iCompanyId"))) {
                JSONObject c = (JSONObject) o;
                int star = c.getIntValue("iRepairStar");
                int level = star >= 4 ? 1 : star == 3 ? 2 : 3;
                if (status == 4 || status == level) {
                    out.add(0, c);
                }
            }
            return Backend.ok("repairCommentList", out);
        });
        Backend.route("/repair/repairGetFeeListAction.action", req -> {
            JSONObject c = Store.find("repairCompanies", "iCompanyId", req.json().getString("iCompanyId"));
            if (c == null || empty(c.getString("strFeeImage"))) {
                return Backend.fail("暂无报价清单");
            }
            JSONObject fee = new JSONObject();
            fee.put("strImage", c.getString("strFeeImage"));
            return Backend.ok("repairFeeList", list(fee));
        });
    }

    // ---- 社区介绍、公告、活动、物业人员 ----

    private static void community() {
        Backend.route("/community/myCommunityInfoAction.action", req -> {
            JSONObject c = myCommunity(req);
            if (c == null) {
                return Backend.fail("请设置您的默认小区");
            }
            JSONObject intro = Store.find("communityIntros", "communityId", c.getString("communityId"));
            JSONObject info = new JSONObject(true);
            info.put("strName", c.getString("communityName"));
            info.put("strAddr", c.getString("address"));
            info.put("strTel", c.getString("companyTel"));
            info.put("strBrief", intro.getString("strBrief"));
            info.put("strInfomation", intro.getString("strInfomation"));
            info.put("strImage", intro.getString("strImage"));
            info.put("staffs", Store.where("communityStaff", "communityId", c.getString("communityId")));
            return Backend.ok("info", info);
        });
        Backend.route("/community/communityNoticesAction.action", req -> {
            JSONObject c = myCommunity(req);
            if (c == null) {
                return Backend.fail("请设置您的默认小区");
            }
            JSONArray out = new JSONArray();
            for (Object o : Store.where("communityNotices", "communityId", c.getString("communityId"))) {
                out.add(0, o);
            }
            return Backend.ok("activites", out);
        });
        Backend.route("/community/communityActivityListAction.action", req -> {
            JSONObject c = myCommunity(req);
            if (c == null) {
                return Backend.fail("请设置您的默认小区");
            }
            return Backend.ok("activites", activities("communityId", c.getString("communityId")));
        });
        Backend.route("/community/userPublishedActivityAction.action", req -> {
            JSONObject user = Store.userByToken(req.token());
            if (user == null) {
                return Backend.fail("登录已失效");
            }
            return Backend.ok("activites", activities("userId", user.getString("nUserId")));
        });
        Backend.route("/community/communityActivityDetailAction.action", req -> {
            JSONObject a = Store.find("communityActivities", "id", req.json().getString("nActivityId"));
            if (a == null) {
                return Backend.fail("活动不存在");
            }
            JSONObject d = activity(a);
            d.put("strDetail", a.getString("strDetail"));
            d.put("arrContentImages", a.getJSONArray("arrContentImages"));
            return Backend.ok("detail", d);
        });
        Backend.route("/community/signUpCommunityActivityAction.action", req -> {
            JSONObject user = Store.userByToken(req.token());
            if (user == null) {
                return Backend.fail("登录已失效");
            }
            JSONObject a = Store.find("communityActivities", "id", req.json().getString("nActivityId"));
            if (a == null) {
                return Backend.fail("活动不存在");
            }
            JSONArray signups = a.getJSONArray("signups");
            if (signups.contains(user.getIntValue("nUserId"))) {
                return Backend.fail("您已报名该活动");
            }
            if (signups.size() >= a.getIntValue("nMaxNum")) {
                return Backend.fail("报名人数已满");
            }
            signups.add(user.getIntValue("nUserId"));
            return Backend.ok();
        });
        Backend.route("/community/postCommunityActivityAction.action", req -> {
            JSONObject c = myCommunity(req);
            if (c == null) {
                return Backend.fail("请设置您的默认小区");
            }
            JSONObject p = req.json();
            int max;
            try {
                max = Integer.parseInt(p.getString("nMaxNum").trim());
                Double.parseDouble(p.getString("dPrice"));
            } catch (NumberFormatException e) {
                return Backend.fail("价格或人数格式不正确");
            }
            if (max <= 0) {
                return Backend.fail("人员上限须大于0");
            }
            JSONArray images = split(p.getString("strImages"));
            JSONObject row = new JSONObject(true);
            row.put("communityId", c.getIntValue("communityId"));
            row.put("userId", Store.userByToken(req.token()).getIntValue("nUserId"));
            row.put("strTitle", p.getString("strTitle"));
            row.put("strTitleImage", images.isEmpty() ? "" : images.getString(0));
            row.put("strStartDate", p.getString("strStartDate"));
            row.put("strEndDate", p.getString("strEndDate"));
            row.put("strAddress", p.getString("strAddress"));
            row.put("strFee", p.getString("dPrice"));
            row.put("nMaxNum", max);
            row.put("strDetail", p.getString("strContent"));
            row.put("arrContentImages", images);
            row.put("signups", new JSONArray());
            Store.insert("communityActivities", row);
            return Backend.ok();
        });
        Backend.route("/community/communityStaffInfoAction.action", req -> {
            JSONObject s = Store.find("communityStaff", "id", req.json().getString("nStaffId"));
            return s == null ? Backend.fail("没有该工作人员") : Backend.ok("staff", s);
        });
        Backend.route("/community/rateCommunityStaffAction.action", req -> {
            JSONObject user = Store.userByToken(req.token());
            if (user == null) {
                return Backend.fail("登录已失效");
            }
            JSONObject p = req.json();
            int mark = p.getIntValue("nMark");
            if (Store.find("communityStaff", "id", p.getString("nStaffId")) == null) {
                return Backend.fail("没有该工作人员");
            }
            if (mark < 1 || mark > 5) {
                return Backend.fail("请为工作人员打分");
            }
            JSONObject row = new JSONObject(true);
            row.put("nStaffId", p.getIntValue("nStaffId"));
            row.put("userId", user.getIntValue("nUserId"));
            row.put("nMark", mark);
            row.put("strContent", p.getString("strContent"));
            row.put("strDate", now());
            Store.insert("staffRatings", row);
            return Backend.ok();
        });
    }

    // ---- 投诉建议 ----

    private static void complaints() {
        Backend.route("/complaint/complaintGetInfoAction.action", req -> {
            JSONObject user = Store.userByToken(req.token());
            if (user == null) {
                return Backend.fail("登录已失效");
            }
            JSONObject info = new JSONObject(true);
            info.put("strUserName", user.getString("strUserName"));
            info.put("strTel", user.getString("strTel"));
            info.put("iCuserId", user.getIntValue("nUserId"));
            JSONObject p = defaultHouse(user);
            if (p != null) {
                JSONObject c = Store.find("communities", "communityId", p.getString("communityId"));
                info.put("strUserProperty", address(p.getString("communityId"), p.getString("buildId"), p.getString("roomId")));
                info.put("iCommunityId", p.getIntValue("communityId"));
                info.put("ibuildId", p.getIntValue("buildId"));
                info.put("iRoomId", p.getIntValue("roomId"));
                info.put("strCompanyTel", c.getString("companyTel"));
            }
            return Backend.ok("complaintInfo", list(info));
        });
        // iType 1 投诉，2 建议
        Backend.route("/complaint/complaintSubmitAction.action", req -> {
            JSONObject user = Store.userByToken(req.token());
            if (user == null) {
                return Backend.fail("登录已失效");
            }
            JSONObject p = req.json();
            JSONObject house = house(user, p.getString("iCommmunityId"), p.getString("iBuildId"), p.getString("iRoomId"));
            if (house == null) {
                return Backend.fail("请选择房产");
            }
            if (empty(p.getString("strContent"))) {
                return Backend.fail("请书写投诉的文字");
            }
            JSONObject row = new JSONObject(true);
            row.put("userId", user.getIntValue("nUserId"));
            row.put("iType", p.getIntValue("iType"));
            row.put("strContent", p.getString("strContent"));
            row.put("strImage", p.getString("strImage"));
            row.put("iCommunityId", house.getIntValue("communityId"));
            row.put("iBuildId", house.getIntValue("buildId"));
            row.put("iRoomId", house.getIntValue("roomId"));
            row.put("strUserName", p.getString("strUserName"));
            row.put("strTel", p.getString("strTel"));
            row.put("strComplaintDate", now());
            Store.insert("complaints", row);
            return Backend.ok();
        });
        Backend.route("/user/userComplaintListAction.action", req -> {
            JSONObject user = Store.userByToken(req.token());
            if (user == null) {
                return Backend.fail("登录已失效");
            }
            JSONArray out = new JSONArray();
            for (Object o : Store.where("complaints", "userId", user.getString("nUserId"))) {
                JSONObject c = (JSONObject) o;
                JSONObject item = new JSONObject(true);
                item.put("iId", c.getIntValue("id"));
                item.put("iType", c.getIntValue("iType"));
                item.put("strContent", c.getString("strContent"));
                item.put("strComplaintDate", c.getString("strComplaintDate"));
                out.add(0, item);
            }
            return Backend.ok("complaintList", out);
        });
        Backend.route("/user/userComplaintDetailAction.action", req -> {
            JSONObject c = own(req, "complaints", req.json().getString("id"));
            if (c == null) {
                return Backend.fail("没有该投诉记录");
            }
            JSONObject community = Store.find("communities", "communityId", c.getString("iCommunityId"));
            JSONObject d = new JSONObject(true);
            d.put("strCompanyName", community.getString("companyName"));
            d.put("strCompanyTel", community.getString("companyTel"));
            d.put("strComplaintDate", c.getString("strComplaintDate"));
            d.put("strContent", c.getString("strContent"));
            d.put("strUserAddr", address(c.getString("iCommunityId"), c.getString("iBuildId"), c.getString("iRoomId")));
            d.put("strUserTel", c.getString("strTel"));
            d.put("strUsername", c.getString("strUserName"));
            d.put("strImages", split(c.getString("strImage")));
            return Backend.ok("complaintDetail", list(d));
        });
        Backend.route("/user/userComplaintResultAction.action", req -> {
            JSONObject c = own(req, "complaints", req.json().getString("id"));
            if (c == null) {
                return Backend.fail("没有该投诉记录");
            }
            return Backend.ok("complaintResult", Store.where("complaintResults", "complaintId", c.getString("id")));
        });
    }

    // ---- helpers ----

    /** The user's default house (else the first one), or null. */
    private static JSONObject defaultHouse(JSONObject user) {
        JSONArray houses = Store.where("properties", "userId", user.getString("nUserId"));
        for (Object o : houses) {
            if (((JSONObject) o).getIntValue("isDefault") == 1) {
                return (JSONObject) o;
            }
        }
        return houses.isEmpty() ? null : houses.getJSONObject(0);
    }

    private static JSONObject myCommunity(Backend.Request req) {
        JSONObject user = Store.userByToken(req.token());
        JSONObject p = user == null ? null : defaultHouse(user);
        return p == null ? null : Store.find("communities", "communityId", p.getString("communityId"));
    }

    /** The user's house at that community, build and room, or null. */
    private static JSONObject house(JSONObject user, String communityId, String buildId, String roomId) {
        for (Object o : Store.where("properties", "userId", user.getString("nUserId"))) {
            JSONObject p = (JSONObject) o;
            if (p.getString("communityId").equals(communityId) && p.getString("buildId").equals(buildId)
                    && p.getString("roomId").equals(roomId)) {
                return p;
            }
        }
        return null;
    }

    /** A row of the table with that id that belongs to the request's user, or null. */
    private static JSONObject own(Backend.Request req, String table, String id) {
        JSONObject user = Store.userByToken(req.token());
        JSONObject row = Store.find(table, "id", id);
        return user == null || row == null || !row.getString("userId").equals(user.getString("nUserId")) ? null : row;
    }

    private static String address(String communityId, String buildId, String roomId) {
        return Store.find("communities", "communityId", communityId).getString("communityName")
                + Store.find("builds", "buildId", buildId).getString("buildName")
                + Store.find("rooms", "roomId", roomId).getString("roomName");
    }

    private static JSONArray activities(String field, String value) {
        JSONArray out = new JSONArray();
        for (Object o : Store.where("communityActivities", field, value)) {
            out.add(0, activity((JSONObject) o));
        }
        return out;
    }

    /** An activity as the lists show it; who signed up is given by their head images. */
    private static JSONObject activity(JSONObject a) {
        JSONArray images = new JSONArray();
        for (Object id : a.getJSONArray("signups")) {
            images.add(Store.userById(id).getString("strImage"));
        }
        JSONObject item = new JSONObject(true);
        item.put("id", a.getIntValue("id"));
        item.put("strTitle", a.getString("strTitle"));
        item.put("strTitleImage", a.getString("strTitleImage"));
        item.put("strDate", a.getString("strStartDate") + " 至 " + a.getString("strEndDate"));
        item.put("strAddress", a.getString("strAddress"));
        item.put("strFee", a.getString("strFee"));
        item.put("nCurrentNum", images.size());
        item.put("nMaxNum", a.getIntValue("nMaxNum"));
        item.put("arrUserImages", images);
        return item;
    }

    /** A staff member's mean star rating, rounded; 5 before anyone rated. */
    private static int stars(String staffId) {
        JSONArray comments = Store.where("repairComments", "iStaffId", staffId);
        int sum = 0;
        for (Object o : comments) {
            sum += ((JSONObject) o).getIntValue("iRepairStar");
        }
        return comments.isEmpty() ? 5 : Math.round((float) sum / comments.size());
    }

    private static JSONArray split(String urls) {
        JSONArray out = new JSONArray();
        for (String u : empty(urls) ? new String[0] : urls.split(",")) {
            out.add(u.trim());
        }
        return out;
    }

    private static JSONArray list(JSONObject row) {
        JSONArray a = new JSONArray();
        a.add(row);
        return a;
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
    }
}
