/*
 * Holds the app's shared constants in one interface: a storage directory taken from the device's
 * external storage, key names for locally saved values and JSON text, and endpoint URLs. Each URL
 * is built by joining one of a few server base strings to a fixed path, or is written out as a
 * single literal. Every field except PATH_JALNORIA and TEMP_PATH is a compile-time constant, so
 * javac copies its value into each class that reads it, and any edit here needs those readers
 * rebuilt too. The two path fields call Environment instead, and only run when the interface is
 * first initialized.
 */
package info.jalnoria.aries.net;

import android.os.Environment;

/**
 * 接口地址及本地保存数据用的常量
 */
public interface IConstants {
    // 保存相关数据前缀
    public static final String PATH_JALNORIA = Environment.getExternalStorageDirectory().getAbsolutePath() + "/changelife";
    /**
     * Not a compile-time constant, because it builds on PATH_JALNORIA, which calls
     * Environment.getExternalStorageDirectory(). Reading either field initializes the interface
     * once and fixes both values for the life of the process, so a later change in the storage
     * location is not picked up.
     */
    public final static String TEMP_PATH = PATH_JALNORIA + "/temp";
    // 保存相关的数据
    public static final String ISLOGIN = "isLogin";
    /**
     * The stored key carries a leading i that the constant name lacks, so code should go through
     * the constant rather than retype the name.
     */
    public static final String IdentifyStatus = "iIdentifyStatus";
    public static final String USERID = "userId";
    public static final String COMMUNITY_NAME = "communityName";
    public static final String USERNAME = "userName";
    /**
     * HEADIMG saves under the key strImage, so the name and the key do not match; search by the
     * value when tracing where it is written.
     */
    public static final String HEADIMG = "strImage";
    public static final String ISOWNER = "isOwner";
    /**
     * The key is the literal bSatus exactly as written; a lookup spelled bStatus would find
     * nothing.
     */
    public static final String BSTATUS = "bSatus";
    /**
     * USERTEL and MOBILE are two different keys, so a number saved under one cannot be read
     * through the other.
     */
    public static final String USERTEL = "userTel";
    public static final String MOBILE = "strMobile";
    public static final String PROPERTY_NAME = "propertyName";
    public static final String TOKEN = "token";
    /**
     * Base for the pay API group. It ends with a slash, so suffixes such as api/pay attach without
     * one, giving a path that ends in pay/api/pay.
     */
    public static final String SERVER_ADDR3 = "https://pay.lifeservice.example:8088/pay/"; // 生活缴费
    // 拼接提供的
    public static final String BASEURL_CARFEE = "https://pay.lifeservice.example:8088/park/";// 停车费
    // 智能门禁
    public static final String SERVER_VIISITOR = "https://pay.lifeservice.example:8088/access/api/";
    /**
     * Base for the .action endpoints. Unlike the other bases it has no trailing slash, so every
     * suffix joined to it must begin with one, as in /repair/repairSubmitAction.action. Without
     * that slash, viewlife and the next segment would fuse into a single path element.
     */
    public static final String SERVER_ADDRESS = "https://203.0.113.10/viewlife";
    /**
     * The /repair/ endpoints for property lists, repair places, submission and staff info all hang
     * off SERVER_ADDRESS, so moving that base moves all of them at once.
     */
    public static final String URL_GET_PROPERTY_LIST = SERVER_ADDRESS
            + "/repair/repairGetCommunityCompanyAction.action";
    public static final String URL_GET_REPAIR_PLACE = SERVER_ADDRESS
            + "/repair/repairChoosePartsAction.action";
    public static final String URL_REPAIR_SUBMIT = SERVER_ADDRESS
            + "/repair/repairSubmitAction.action";
    public static final String URL_GET_STAFF_INFO = SERVER_ADDRESS
            + "/repair/repairGetCommentsInfoAction.action";
    public static final String URL_PROPERTY_PERSON_INDEX = SERVER_ADDRESS
            + "/community/communityStaffInfoAction.action";
    /**
     * A directory prefix ending in a slash, ready for a resource file name to be appended.
     * URL_REGISTER_INFO writes out its own /resources/ path rather than building on this one.
     */
    public static final String SERVER_WEB_URL = SERVER_ADDRESS
            + "/resources/";
    /**
     * Concatenates to exactly the same string as URL_Ali further down, so both constants name one
     * endpoint.
     */
    public static final String URL_GET_ORDERINFO_SN = SERVER_ADDRESS
            + "/user/communityOrderAlipayPayAction.action";
    /**
     * SERVER_MALL ends with a slash, so suffixes such as Version/get attach without one.
     * SERVER_CHANGEMALL on the next line is a complete address; nothing in this interface is
     * appended to it.
     */
    public static final String SERVER_MALL = "https://wap.lifeservice.example/";
    public static final String SERVER_CHANGEMALL = "https://wap.lifeservice.example/Tag/index";
    public static final String URL_REPAIR_INDEX = SERVER_ADDRESS
            + "/repair/repairGetInfoAction.action";
    public static final String URL_REPAIR_RECORDS_LIST = SERVER_ADDRESS
            + "/user/userCommunityRepairListAction.action";
    public static final String URL_FORGET_PWD = SERVER_ADDRESS
            + "/user/userForgetPwdAction.action";
    public static final String URL_REGISTER = SERVER_ADDRESS
            + "/user/userRegisterAction.action";
    public static final String URL_REGISTER_INFO = SERVER_ADDRESS
            + "/resources/UserAgreement.html";
    /**
     * Delivery-address list. The default, delete, save and update address actions appear further
     * down under similarly styled names.
     */
    public static final String URL_GET_DELIVERYADDRESS = SERVER_ADDRESS
            + "/user/userAddressListAction.action";

    // 获取用户详细
    public static final String URL_CHECK_ISOWNER = SERVER_ADDRESS
            + "/user/getOwnerInfoAction.action";

    //详细的物业信息
    public static final String URL_GET_PROPERTYCOMPANY_INFO = SERVER_ADDRESS
            + "/repair/repairGetCommunityCompanyInfoAction.action";
    /**
     * Like the other user endpoints, this joins a /user/ path to SERVER_ADDRESS.
     */
    public static final String URL_USER_PAYRECORDS = SERVER_ADDRESS
            + "/user/userCommunityFeeListAction.action";
    public static final String URL_CHECK_TOKEN = SERVER_ADDRESS
            + "/user/validateTokenAction.action";
    public static final String GET_PIC_CODE = SERVER_ADDRESS
            + "/user/imageValidateCodeAction.action";
    /**
     * Registration and password reset fetch their codes from two different actions, getTelCode and
     * getIdentifyCode, so these two constants cannot be swapped.
     */
    public static final String URL_REGISTER_GETCODE = SERVER_ADDRESS
            + "/user/getTelCodeAction.action";
    public static final String URL_FORGETPWD_GETCODE = SERVER_ADDRESS
            + "/user/getIdentifyCodeAction.action";
    public static final String URL_CHANGE_PWD = SERVER_ADDRESS
            + "/user/userChangePwdAction.action";
    public static final String URL_USERINFO = SERVER_ADDRESS
            + "/user/simpleUserInfoAction.action";
    public static final String URL_EDIT_USERINFO = SERVER_ADDRESS
            + "/user/userUpdateInfoAction.action";
    public static final String URL_LOGIN_NORMAL = SERVER_ADDRESS
            + "/user/userLoginOpeAction.action";
    /**
     * Concatenates to the same string as URL_LOGIN_NORMAL. They are separate constants, though, so
     * an edit to one leaves the other on the old path.
     */
    public static final String URL_LOGIN_NORMAL2 = SERVER_ADDRESS
            + "/user/userLoginOpeAction.action";
    public static final String URL_LOGIN_OUT = SERVER_ADDRESS
            + "/user/userLogOutOpeAction.action";
    public static final String URL_USER_INDEX = SERVER_ADDRESS
            + "/user/userIndexAction.action";
    public static final String URL_VILLAGE_LIST = SERVER_ADDRESS
            + "/user/userHouseListAction.action";
    public static final String URL_HOUSEList = SERVER_ADDRESS
            + "/user/userPropertyListAction.action";
    public static final String URL_HOUSE_AUTH = SERVER_ADDRESS
            + "/user/userIdentifyPropertyAction.action";
    public static final String URL_DEFAULT_DELAddress = SERVER_ADDRESS
            + "/user/userAddrSetDefaultAction.action";
    public static final String URL_DELETE_DELIVERYAddress = SERVER_ADDRESS
            + "/user/userAddressDelAction.action";
    public static final String URL_DELETEHouse = SERVER_ADDRESS
            + "/user/userPropertyDelAction.action";
    public static final String URL_ADDRESKeep = SERVER_ADDRESS
            + "/user/userSaveAddressAction.action";
    public static final String URL_ADDRESSRevise = SERVER_ADDRESS
            + "/user/userUpdateAddressAction.action";
    public static final String URL_VILLAGE_GETINFO = SERVER_ADDRESS
            + "/user/userHouseInfoAction.action";
    public static final String URL_VILLAGE_ADDTOMYVILLAGE = SERVER_ADDRESS
            + "/user/userHouseSubmitAction.action";
    public static final String URL_VILLAGE_DELETE = SERVER_ADDRESS
            + "/user/userHouseDelAction.action";
    public static final String URL_VILLAGE_DEFAULT = SERVER_ADDRESS
            + "/user/userHouseSetDefaultAction.action";
    public static final String URL_CITYLIST = SERVER_ADDRESS
            + "/user/userCommunityProvinceListAction.action";
    public static final String URL_COMMUNITY_LIST = SERVER_ADDRESS
            + "/user/userCommunityListAction.action";
    public static final String URL_USEUSERID_GETVILLAGE = SERVER_ADDRESS
            + "/user/getCommunityInfoAction.action";
    public static final String URL_ROOM_LIST = SERVER_ADDRESS
            + "/user/userCommunityRoomListAction.action";
    public static final String URL_BUILD_LIST = SERVER_ADDRESS
            + "/user/userCommunityBuildListAction.action";
    public static final String URL_ADDVILLAGE = SERVER_ADDRESS
            + "/user/addCommunityAction.action";
    public static final String SERVER_GETDATA_VILLAGE = SERVER_ADDRESS
            + "/user/getPCAAction.action";
    /**
     * These, together with the five pay constants near URL_Companies, append api/ paths to
     * SERVER_ADDR3, so editing that base moves all of them.
     */
    public static final String URL_GETOrderInfo = SERVER_ADDR3 + "api/pay";
    public static final String URL_GETPayResult = SERVER_ADDR3 + "api/presult";
    // 生活缴费记录
    public static final String URL_LIVINGPAY_RECORDS = SERVER_ADDR3 + "api/precord";
    public static final String URL_LIVINGPAY_RECORDS_DETIL = SERVER_ADDR3 + "api/pdetail";
    public static final String URL_UPLOADPIC = SERVER_ADDRESS
            + "/user/uploadImageAction.action";
    /**
     * Built on SERVER_MALL rather than SERVER_ADDRESS, so it follows the mall base, not the
     * .action server.
     */
    public static final String URL_UPDATE_INFO = SERVER_MALL + "Version/get";
    public static final String URL_USER_PAYDETIL = SERVER_ADDRESS
            + "/user/userPayRecordsDetailAction.action";
    public static final String URL_USER_PAYDELETE = SERVER_ADDRESS
            + "/user/userPayRecordsDeleteAction.action";
    public static final String URL_LOCATION_JUDGESTATUS = SERVER_ADDRESS
            + "/user/getCommunityIdByAddressAction.action";
    public static final String URL_REPAIR_RECORDS_DETIL = SERVER_ADDRESS
            + "/user/userRepairDetailAction.action";
    public static final String URL_GET_REPAIR_LIST = SERVER_ADDRESS
            + "/repair/repairGetFeeListAction.action";
    public static final String URL_DELETE_REPAIR_RECORDS = SERVER_ADDRESS
            + "/user/userRepairDelAction.action";
    /**
     * Writes the shared port-8088 base out in full instead of using SERVER_INDEX. That literal
     * ends in a slash and the suffix begins without one, so changing SERVER_INDEX does not move
     * this URL.
     */
    public static final String URL_AMMETER_WATER_FEE_CHECK = "https://pay.lifeservice.example:8088/"
            + "meter/checkPropertyFee"; // 智能物业水电验证
    /**
     * BASEURL_CARFEE ends in park/, so this resolves to a path ending in park/getCarCommunity. The
     * other URL_CARFEE_ and URL_MONTHCARD_ constants follow the same pattern.
     */
    public static final String URL_CARFEE_GET_COMMUNITIES = BASEURL_CARFEE
            + "getCarCommunity";
    public static final String URL_CARFEE_ADD_MONTH = BASEURL_CARFEE
            + "addMonthCar";
    public static final String URL_CARFEE_RETRY_MONTH = BASEURL_CARFEE
            + "retryParkCar";
    public static final String URL_CARFEE_BIND_MONTH = BASEURL_CARFEE
            + "bindMonthCar";
    /**
     * Uses the same suffix, retryParkCar, as URL_CARFEE_RETRY_MONTH, so both constants resolve to
     * one endpoint.
     */
    public static final String URL_CARFEE_REAPPLY = BASEURL_CARFEE
            + "retryParkCar";
    public static final String URL_DELETE_MESSAGE = SERVER_ADDRESS
            + "/user/userMessageDelAction.action";
    public static final String URL_GET_MESSAGE_LIST = SERVER_ADDRESS
            + "/user/userMessageListAction.action";
    public static final String URL_CHECK_MESSAGE = SERVER_ADDRESS
            + "/user/userMessageCheckAction.action";
    public static final String URL_COMPLAIN_DETIL = SERVER_ADDRESS
            + "/user/userComplaintDetailAction.action";
    public static final String URL_COMPLAIN_LIST = SERVER_ADDRESS
            + "/user/userComplaintListAction.action";
    public static final String URL_VEHICLE_CARTYPE = BASEURL_CARFEE
            + "getCarType";
    /**
     * Built from the same base literal plus metroCard/pay, so it sits under the same path as the
     * SMARTCARD_ constants built on SERVER_INDEX near the end.
     */
    public static final String SMARTCARD_PAY = "https://pay.lifeservice.example:8088/" + "metroCard/pay";
    public static final String URL_Ali = SERVER_ADDRESS
            + "/user/communityOrderAlipayPayAction.action";
    public static final String URL_LivingPay = SERVER_ADDRESS
            + "/user/userLifePaymentPayAction.action";
    public static final String URL_COUPON = SERVER_ADDRESS
            + "/user/userCheckCouponAction.action";
    public static final String URL_EXCHANGE_COUPON = SERVER_ADDRESS
            + "/user/userExchangeCouponAction.action"; // 兑换码兑换优惠券
    /**
     * SERVER_VIISITOR ends in access/api/, so each visitor suffix attaches without a slash; for
     * example, historyVisitorList gives a path ending in access/api/historyVisitorList.
     */
    public static final String URL_HISTORY_INFO = SERVER_VIISITOR
            + "historyVisitorList"; // 历史记录
    public static final String URL_INOUT_RECORDS = SERVER_VIISITOR
            + "visitorEntryLog"; // 出入记录
    public static final String URL_INVITATION_LIST = SERVER_VIISITOR
            + "invitationList"; // 邀请记录
    public static final String URL_TRUSTED_RECORDS = SERVER_VIISITOR
            + "noAuthUser"; // 家政代人    信任用户
    public static final String URL_SUBMIT_INVITE = SERVER_VIISITOR
            + "saveInvitation"; // 邀请
    public static final String URL_DELETE_INOUT = SERVER_VIISITOR
            + "deleteInvitation"; // 删除邀请
    /**
     * Approve, reject and reject-and-delete are three separate paths: agreeAuthUser,
     * disAgreeAuthUser and deleteAuthUser. The constant names do not follow one pattern, so match
     * them by suffix.
     */
    public static final String URL_CONFIRM_YES = SERVER_VIISITOR + "agreeAuthUser"; // 审核赞同
    public static final String URL_DELETE_DELETE = SERVER_VIISITOR
            + "deleteAuthUser"; // 审核拒绝删除
    public static final String URL_CONFIRM_NO = SERVER_VIISITOR + "disAgreeAuthUser"; // 审核拒绝
    public static final String URL_GETHOUSE_RELATIONSHIP = SERVER_ADDRESS
            + "/user/getRoomRelationAction.action";
    public static final String URL_GETDOORROOM_NUM = SERVER_ADDRESS
            + "/user/getDoorAndRoomAction.action";
    public static final String URL_SUBMIT_ADVICE = SERVER_ADDRESS
            + "/user/userFeedBackAction.action";
    /**
     * A key string like those at the top, not an endpoint, even though it sits among URLs; its
     * value has no host part.
     */
    public final static String SP_INIT_BGIMG = "net_init_bgimg";
    // 获取activity界面背景图
    public final static String BACKGROUND_IMG = "https://pay.lifeservice.example:8088/"
            + "access/icon/getAppStartPictures";
    //添加水表
    public final static String ADD_WATERMETER = "https://pay.lifeservice.example:8088/"
            + "waterMeter/addWaterMeter";
    //获取我的水表列表
    public final static String GET_WATERMETER_LIST = "https://pay.lifeservice.example:8088/"
            + "waterMeter/getWaterMeterList";
    //水表缴费类型
    public final static String WATERMETER_PAYTYPE = "https://pay.lifeservice.example:8088/"
            + "waterMeter/payments";
    //水表缴费
    public final static String WATERMETER_CANSHUHUA = "https://pay.lifeservice.example:8088/"
            + "waterMeter/pay";
    //添加电表
    public final static String ADD_AMETER = "https://pay.lifeservice.example:8088/"
            + "meter/addMeter";
    //获取我的电表列表
    public final static String GET_AMETERLIST = "https://pay.lifeservice.example:8088/"
            + "meter/getMeterList";
    //电费缴费接口
    public final static String AMETER_GET_PAY_INFO = "https://pay.lifeservice.example:8088/"
            + "meter/pay";
    //水电缴费类型
    public final static String AMETER_PAYTYPE = "https://pay.lifeservice.example:8088/"
            + "meter/payments";

    //房屋租赁首页
    public final static String URL_HOUSE_LEASE = "https://pay.lifeservice.example:8088/"
            + "access/home/homeIndex";
    //获取城市的区域
    public final static String URL_HOSUE_RENTAL_CITY_AREA = "https://pay.lifeservice.example:8088/"
            + "access/home/getHouseAddress";
    //房源列表
    public final static String URL_HOUSE_RENTAL_LIST = "https://pay.lifeservice.example:8088/"
            + "access/home/getHouseList";
    //房源详情
    public final static String URL_HOUSE_RENTAL_DETAIL = "https://pay.lifeservice.example:8088/"
            + "access/home/getHouseDetail";
    //贷款页面
    public final static String URL_LOAN = "https://pay.lifeservice.example:8088/"
            + "access/page/loan";

    //需要缴费账单
    public final static String URL_NEEDPAYBILL = SERVER_MALL + "CommunityFee/getFeeLists";
    //物业缴费类目
    public final static String URL_PROPERTY_PAY_TYPE = SERVER_MALL + "CommunityFee/getFeeType";
    /**
     * Mall order, room and cart endpoints. Each suffix is two path segments appended to
     * SERVER_MALL with no leading slash.
     */
    public final static String URL_PROPERTYPAY_CREATE_BILLS = SERVER_MALL + "Order/createCommunityOrder";
    public final static String URL_PROPERTYPAY_CHECKSTAND = SERVER_MALL + "Order/communityCashierDesk";
    public final static String URL_MYORDER = SERVER_MALL + "Order/index";
    public final static String URL_SELECT_HOUSE_DELETE = SERVER_MALL + "CommunityUser/communityRoomDelete";
    public final static String URL_ADD_PAY_HOUSE = SERVER_MALL + "CommunityUser/communityRoomAdd";
    public final static String URL_SELECT_HOUSE = SERVER_MALL + "CommunityUser/communityRoomLists";
    public final static String URL_EXIT_MALL_LOGIN = SERVER_MALL + "UserCenter/newLogout";
    public final static String URL_GOODSCART = SERVER_MALL + "GoodsCart/index";
    /**
     * These five share SERVER_ADDR3 with URL_GETOrderInfo and its neighbours, which also append
     * api/ paths to it.
     */
    public final static String URL_Companies = SERVER_ADDR3 + "api/companiesByCity";
    public final static String URL_PAYTYPE = SERVER_ADDR3 + "api/payments";
    public final static String URL_PCANCEL = SERVER_ADDR3 + "api/pcancel";
    public final static String URL_QRESULT = SERVER_ADDR3 + "api/qresult";
    public final static String URL_QUERY = SERVER_ADDR3 + "api/query";

    /**
     * 智能门禁
     */
    //	访客，认证用户，家政
    public final static String GET_QR_CODE2_DOOR = SERVER_VIISITOR
            + "getQrCode";
    //装修记录
    public final static String DECORATE_RECORDS = "https://pay.lifeservice.example:8088/"
            + "access/api/getDecorateFeeList";
    //装修详情
    public final static String DECORATE_DETIL = "https://pay.lifeservice.example:8088/"
            + "access/api/getDecorationOrderDetail";
    //删除装修记录
    public final static String DECORATE_RECORDS_DELETE = "https://pay.lifeservice.example:8088/"
            + "access/api/deleteDecorationById";
    /**
     * 邻里圈
     */
    public final static String SERVER_ENEIGHBOR_NATIVE = "https://pay.lifeservice.example:8088/nerborhood";
    /**
     * Equals SERVER_ENEIGHBOR_NATIVE's value plus /page, but is written out as its own literal, so
     * the two are not linked. The ENEIGHBOR_ constants below also repeat the shared prefix
     * literally and do not follow either base.
     */
    public final static String SERVER_NEIGHBOR = "https://pay.lifeservice.example:8088/nerborhood/page";
    /**
     * SERVER_NEIGHBOR has no trailing slash, so the suffix begins with one. The URL ends in an
     * open userId= query for the caller to complete; for id 42 it ends in writeposts?userId=42.
     * URL_MY_POST and URL_NEIGHBORCIRCLE work the same way.
     */
    public final static String URL_WRITE_POST = SERVER_NEIGHBOR + "/writeposts?userId=";

    public final static String ENEIGHBOR_SENDPOST = "https://pay.lifeservice.example:8088/nerborhood/doPost";
    public final static String ENEIGHBOR_PINGLUN = "https://pay.lifeservice.example:8088/nerborhood/doReply";

    public final static String ENEIGHBOR_CHECKPOST = "https://pay.lifeservice.example:8088/nerborhood/view";

    public final static String ENEIGHBOR_ALL_LIST = "https://pay.lifeservice.example:8088/nerborhood/list";

    public final static String ENEIGHBOR_ZAN = "https://pay.lifeservice.example:8088/nerborhood/doFavorite";

    public final static String ENEIGHBOR_CANCEL_ZAN = "https://pay.lifeservice.example:8088/nerborhood/cancelFavorite";


    public final static String URL_MY_POST = "https://pay.lifeservice.example:8088/nerborhood/page/myposts?userId=";

    public final static String URL_NEIGHBORCIRCLE = "https://pay.lifeservice.example:8088/nerborhood/page/neighborhood?userId=";
    /**
     * Unlike the ENEIGHBOR_ constants around it, this points under access/api rather than the
     * nerborhood path.
     */
    public final static String ENEIGHBOR_AREA = "https://pay.lifeservice.example:8088/"
            + "access/api/communityInfo";
    /**
     * 物业投诉建议
     */
    public final static String URL_COMPLAIN_SUGGEST_INDEX = SERVER_ADDRESS
            + "/complaint/complaintGetInfoAction.action";
    /**
     * The complaint, rating and community-activity endpoints mix /complaint/, /user/, /community/
     * and /repair/ segments, all under SERVER_ADDRESS.
     */
    public final static String URL_COMPLAIN_CHECKRESULT = SERVER_ADDRESS
            + "/user/userComplaintResultAction.action";
    public final static String URL_PROPERTY_PERSON_EVALUATE = SERVER_ADDRESS
            + "/community/rateCommunityStaffAction.action";
    public final static String URL_REPAIR_STAFF_EVALUATE = SERVER_ADDRESS
            + "/repair/repairCommentsSubmitAction.action";
    public final static String URL_GET_REPAIR_STAFF_INFO = SERVER_ADDRESS
            + "/repair/repairCompanyCommentListAction.action";
    public final static String URL_COMPLAINRECORDS_DELETE = SERVER_ADDRESS
            + "/user/userComplaintDelAction.action";
    public final static String URL_COMPLAIN_SUBMIT = SERVER_ADDRESS
            + "/complaint/complaintSubmitAction.action";
    public final static String URL_COMMUNITY_INTRODUCE = SERVER_ADDRESS
            + "/community/myCommunityInfoAction.action";
    public final static String URL_COMMUNITY_ACTIVITIES_RECOREDS = SERVER_ADDRESS
            + "/community/userPublishedActivityAction.action";
    public final static String URL_COMMIT_ACTIVITIES = SERVER_ADDRESS
            + "/community/signUpCommunityActivityAction.action";
    public final static String URL_COMMUNITY_POST = SERVER_ADDRESS
            + "/community/communityNoticesAction.action";
    public final static String URL_DELETE_COMMU_ACTIVITIES = SERVER_ADDRESS
            + "/community/delCommunityActivityAction.action";
    /**
     * The two fuzzy village searches differ only in taking a province or a city scope. Their
     * separate action paths mean one cannot stand in for the other.
     */
    public final static String FUZZY_SEARCH_VILLAGE_WITH_PROVINCEID = SERVER_ADDRESS
            + "/user/fuzzyGetCommunityAction.action";
    public final static String FUZZY_SEARCH_VILLAGE_WITH_CITYID = SERVER_ADDRESS
            + "/user/fuzzyGetCommunityByCityIdAction.action";
    public final static String URL_PROMOT_ACTIVITIES = SERVER_ADDRESS
            + "/community/postCommunityActivityAction.action";
    public final static String GET_PROVINCE_CITY_DATA = SERVER_ADDRESS
            + "/user/provinceCityListAction.action";
    public final static String FUZZY_GET_PROVINCE_ID = SERVER_ADDRESS
            + "/user/fuzzyGetProvinceIdAction.action";
    public final static String FUZZY_ADD_VILLAGE = SERVER_ADDRESS
            + "/user/fuzzyAddCommunityAction.action";
    public final static String URL_COMMUNITY_ACTIVITIES_DETIL = SERVER_ADDRESS
            + "/community/communityActivityDetailAction.action";
    public final static String URL_COMMUNITY_ACTIVITIES = SERVER_ADDRESS
            + "/community/communityActivityListAction.action";


    /**
     * Concatenates to the same value as SERVER_ADDRESS but is its own constant, so GET_CITY_DATA
     * and GET_VILLAGE_WITH_CITY keep this value if SERVER_ADDRESS is changed on its own.
     */
    public static final String SERVER_FUZZY = "https://203.0.113.10/viewlife";
    public static final String GET_CITY_DATA = SERVER_FUZZY
            + "/user/fuzzyGetCityListAction.action";
    public static final String GET_VILLAGE_WITH_CITY = SERVER_FUZZY
            + "/user/userGetCommunityListAction.action";
    /*	广告页添加*/
    public static final String URL_GET_ADVPIC1 = SERVER_ADDRESS
            + "/user/accessAdvImagesAction.action";


    //房子授权
    public final static String AUTH_HOUSE_ITEM =SERVER_ADDRESS +"/user/userPropertyAuthenAction.action";

    /**
     * Both house-item actions join a /user/ path to SERVER_ADDRESS, matching the other property
     * endpoints above.
     */
    public final static String DELETE_HOUSE_ITEM=SERVER_ADDRESS+"/user/deletePropertyAction.action";

    /**
     * A common API endpoint written as one literal. The two default-community constants further
     * down share its api/common prefix but also repeat it literally.
     */
    public final static String URL_GET_ROOM_LIST_NEW="https://pay.lifeservice.example:8088/api/common/roomList";

    /*	保存各种json 串*/
    public static final String IMGS_JSONSTRING = "imgsJsonString";
    /**
     * IMGS_JSONSTRING and GRID_JSONSTRING are key names for saved JSON text, not endpoints.
     * GRID_INDEX that follows is a URL again.
     */
    public static final String GRID_JSONSTRING = "gridJsonString";
    public static final String GRID_INDEX = "https://pay.lifeservice.example:8088/"
            + "access/icon/getAppIconList";
    public static final String URL_HELP_LIST = "https://pay.lifeservice.example:8088/"
            + "access/icon/getHelpList";
    /**
     * Another visitor-base suffix, attached without a slash in the same way as the other
     * SERVER_VIISITOR endpoints.
     */
    public static final String URL_VISITOR_OWMERINFO = SERVER_VIISITOR
            + "userInfo";  //   获取已授权业主用户信息
    /**
     * A /user/ action under SERVER_ADDRESS, separate from URL_HOUSEList and URL_VILLAGE_LIST
     * above, which point at other actions.
     */
    public static final String QUERY_HOUSE_LIST = SERVER_ADDRESS
            + "/user/getPropertyAction.action";


    //查询停车费缴费状态
    public static final String URL_checkFirst = BASEURL_CARFEE
            + "checkFirst";
    public static final String URL_CHECK_MONTH_CAR = BASEURL_CARFEE
            + "checkMonthParkCar";
    /**
     * The month-card constants append bare action names to BASEURL_CARFEE. Here payments resolves
     * to park/payments, a different path from the meter/payments and waterMeter/payments endpoints
     * above.
     */
    public static final String URL_MONTHCARD_PAY_DETIL=BASEURL_CARFEE+"payments";
    public static final String URL_MONTHCARD_PAY_LIST=BASEURL_CARFEE+"feeList";
    public static final String URL_MONTHCARD_ONLINE_PAYDETIL=BASEURL_CARFEE+"feeDetail";
    /**
     * URL_MONTHCARD_GETPARAMS and URL_MONTHCARD_NOCONFIRM_GETPARAMS point at two separate actions,
     * pay and needConfirmPay, under the same park base.
     */
    public static final String URL_MONTHCARD_GETPARAMS=BASEURL_CARFEE+"pay";
    public static final String URL_MONTHCARD_NOCONFIRM_GETPARAMS=BASEURL_CARFEE+"needConfirmPay";
    public static final String URL_MONTHCARD_CREATEORDER = BASEURL_CARFEE
            + "createOrder";
    public static final String URL_MONTHCARD_OPERATEO_CLOSE = BASEURL_CARFEE
            + "closeOrder";
    public static final String URL_MONTHCARD_OPERATEO_CANCEL = BASEURL_CARFEE
            + "cancelApply";
    //月租车列表
    public static final String URL_CARFEE_MONTH_LIST = BASEURL_CARFEE
            + "getMonthCarList";
    //获取月租车缴费记录
    public static final String URL_CARFEE_MONTH_RECORDS=BASEURL_CARFEE+"getParkFeeList";
    /**
     * The delete and detail month-car endpoints share BASEURL_CARFEE with the month-car list and
     * records above.
     */
    public static final String URL_CARFEE_DELETE_MONTH_RECORDS=BASEURL_CARFEE+"deleteFeeList";
    public static final String URL_CARFEE_GETDETIL_MONTH=BASEURL_CARFEE+"getParkCar";
    //common 接口 用于设置默认小区
    public static final String URL_VILLAGE_SET_USER_DEFAULT_COMMUNITY = "https://pay.lifeservice.example:8088/api/common/setDefaultCommunity";
    public static final String URL_VILLAGE_USER_DEFAULT_COMMUNITY = "https://pay.lifeservice.example:8088/api/common/defaultCommunity";

    /**
     * SERVER_DECORATE and SERVER_INDEX hold equal strings ending in a slash. The SMARTCARD_ and
     * invoice constants build on SERVER_INDEX; for example, metroCard/getMetroCard gives a path
     * ending in metroCard/getMetroCard.
     */
    public final static String SERVER_DECORATE = "https://pay.lifeservice.example:8088/";
    public final static String SERVER_INDEX = "https://pay.lifeservice.example:8088/";
    public final static String SMARTCARD_INDEX_LIST = SERVER_INDEX + "metroCard/getMetroCard";
    public final static String SMARTCARD_APPLY_LIST = SERVER_INDEX + "metroCard/getMetroCardList";
    public final static String SMARTCARD_PAY_TYPES = SERVER_INDEX + "metroCard/payments";
    public final static String SMARTCARD_GET_VILLAGE_LIST = SERVER_INDEX + "metroCard/getCommunity";
    public final static String SMARTCARD_EDIT_INFO = SERVER_INDEX + "metroCard/updateMetroCardInfo";
    public final static String SMARTCARD_SUBMIT_INFO = SERVER_INDEX + "metroCard/addMetroCard";


    //发票相关

    public final static String URL_INVOICE_NEEDKNOW=SERVER_INDEX+"elecInvoice/getInvoiceNotice";
    /**
     * The invoice constants use two different path roots under SERVER_INDEX: elecInvoice for the
     * notice and invoiceTitle for listing, deleting and adding headers.
     */
    public static final String URL_INVOICE_GETHEADER=SERVER_INDEX+"invoiceTitle/getInvoiceTitleList";
    public static final String URL_INVOICE_DELETEHEADER=SERVER_INDEX+"invoiceTitle/deleteInvoiceTitle";

    public static final String URL_INVOICE_ADDHEADER=SERVER_INDEX+"invoiceTitle/addInvoiceTitle";


    /**
     * Another key for locally saved data, like those near the top; the stored name is bSex exactly
     * as written.
     */
    public static final String BSEX = "bSex";


}
