package info.jalnoria.aries.net;

/**
 * 旧版(volley)接口地址，全部在 viewlife 服务器的 /api/v1 下
 */
public class NetConfig {
    public static final String API = IConstants.SERVER_ADDRESS + "/api/v1";

    // 账号
    /** 登录 POST username,password；退出 DELETE */
    public static final String LOGIN = API + "/login";
    /** 注册 POST username,password[,wxinfo] */
    public static final String REGISTER = API + "/register";
    /** 短信验证码 GET mobile[,type] 发送；POST mobile,code 校验 */
    public static final String SEND_SMS = API + "/sms";
    /** 找回密码 PUT mobile,password */
    public static final String MODIFY_USER_PWD = API + "/user/password";
    /** 修改用户信息 PUT old_password,password / name */
    public static final String MODIFY_USER_INFO = API + "/user/info";
    /** 绑定推送 POST remote_id */
    public static final String BIND_CHANNEL = API + "/push/channel";
    /** 版本信息 GET type */
    public static final String VERSIONS = API + "/versions";
    /** 首页栏目 GET user_id */
    public static final String getItem = API + "/items";
    /** 上报位置 GET x,y,user_id,precision */
    public static final String LOCATION = API + "/location";

    // 小区、认证
    public static final String CITY_LIST = API + "/cities";
    /** GET city_id | count,query,page,limit */
    public static final String COMMUNITY_LIST = API + "/communities";
    /** PUT community_id */
    public static final String UPDATE_USER_COMMUNITY = API + "/user/community";
    /** GET community_id[,buildFloorNo] */
    public static final String HOUSE_FLOORS = API + "/house/floors";
    /** GET buildFloorNo,community_id */
    public static final String OWNER_INFO = API + "/owner/info";
    /** POST community_id,auth_type,buildFloorNo,holderPhone */
    public static final String OWNER_AUTH = API + "/owner/auth";
    /** GET name[,action] */
    public static final String USER_CERTIFIED = API + "/user/certified";
    /** GET community_id */
    public static final String COMMUNITY_PHONES = API + "/community/phones";
    /** GET [id]；POST/DELETE obj_id (点赞) */
    public static final String COMMUNITY_INTRO = API + "/community/intro";
    /** GET limit,page */
    public static final String COMMUNITY_ACTIVITY = API + "/community/activities";
    /** GET limit,page,activity_id；POST content,activity_id */
    public static final String COMMUNITY_ACTIVITY_COMMENTS = API + "/community/activity/comments";
    /** 物业通知 GET limit,page | id */
    public static final String GET_NOTIFY_DETAIL = API + "/notifies";
    /** 个人消息 GET page,limit | id */
    public static final String GET_USER_MESSAGE = API + "/user/messages";

    // 报修、投诉
    public static final String REPAIR_PARTS = API + "/repair/parts";
    public static final String COMMIT_REPAIR_COMPLAIN = API + "/repair/complains";
    /** GET limit,page,type | name,action */
    public static final String REPAIR_AND_COMPLAINT = API + "/repair/history";
    /** 图片上传(multipart) */
    public static final String UPLOAD_PICTURE = API + "/pictures";

    // 缴费、停车
    /** GET community_id,type */
    public static final String COMMON_PARAMS = API + "/common/params";
    /** POST 下单；GET limit,page 缴费记录 */
    public static final String ORDER_INFO = API + "/orders";
    /** GET payType,orderBranch,orderSn */
    public static final String CALL_BACK_TN = API + "/pay/tn";
    public static final String PARKING_INFO = API + "/parking";
    /** GET limit,page；POST cardStatus */
    public static final String ACCESS_IC_CARD = API + "/access/cards";

    // 帖子、社交
    public static final String POSTS = API + "/posts";
    public static final String COMMENTS = API + "/comments";
    /** POST/DELETE obj_id,obj_type */
    public static final String POST_APPROBATIONS = API + "/approbations";
    public static final String FAVORITE_LIST = API + "/favorites";
    /** POST obj_id,obj_type,remarks */
    public static final String REPORT_POSTS = API + "/reports";
    /** GET uid */
    public static final String GET_USERINFO = API + "/user/homepage";
    public static final String CHAT_NEAR_FRIENDS = API + "/chat/near_friends";
    /** GET getType,search */
    public static final String GET_USER_INFO_WITH_HXID = API + "/chat/users";

    // 购物、代金券
    public static final String NEAR_STORE_INFO = API + "/stores/near";
    public static final String GOODS_LIST = API + "/goods";
    public static final String DELETE_FAVORITE_STORE = API + "/favorites/stores";
    public static final String HOME_SERVICE = API + "/home_services";
    /** GET community_id[,name] */
    public static final String AD_IMAGES = API + "/ads";
    /** GET 代金券列表；POST sn,password 添加 */
    public static final String Preferential_volume = API + "/vouchers";
    public static final String VOUCHER_HISTORY = API + "/vouchers/history";
    public static final String VOUCHER_LIST = API + "/vouchers/list";
    /** GET 签到记录；POST day */
    public static final String SIGNINCREDIT = API + "/signin";
    public static final String NETWORK_SERVICES_URL = API + "/network_services";
    /** POST action */
    public static final String CAR_CLEANING = API + "/car_cleaning";
}
