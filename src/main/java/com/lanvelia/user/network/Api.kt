/*
 * Holds compile-time string constants: absolute addresses for hosts and pages, and relative
 * endpoint paths that requests append to a base. Several constants are built by templating others,
 * so editing BASE_URL or BASE_RULE also shifts every constant derived from them. Because const
 * vals are inlined where they are used, code compiled against an older value keeps that value
 * until it is rebuilt.
 */
package com.lanvelia.user.network

object Api {
    /**
     * ADVERT_URL and BANNER_URL rely on this trailing slash, because they concatenate paths that
     * have no leading slash.
     */
    const val BASE_URL = "https://passenger-service.ridehail.example/"//生产
    /**
     * Ends at an empty type parameter, and each use appends a type code; for example, PRICE_RULE
     * yields the query type=8.
     */
    const val BASE_RULE = "https://passenger-service.ridehail.example/app/public/getAppText?type="

    // 退款协议
    const val REFUND_URL = "http://www.protocols.example/download/protocol/refund.html"

    // 包车协议
    const val CHARTER_URL = "http://www.protocols.example/download/protocol/charter.html"

    // 乘客服务协议
    const val PASS_SERVER_URL = "http://www.protocols.example/download/protocol/passServer.html"

    // 会员信息
    const val USER_MSG_URL = "http://www.protocols.example/download/protocol/userMsg.html"

    // 价格说明
    const val PRICE_RULE = "${BASE_RULE}8"

    // 平台规则
    const val PLATFORM_RULE = "${BASE_RULE}10"

    // 用户服务协议
    const val USER_URL = "http://www.protocols.example/download/protocol/user.html"


    /**
     * Ends in an open url= parameter, so the caller must append the target, URL-encoded if it
     * holds reserved characters.
     */
    const val ADVERT_URL = "${BASE_URL}app/public/advertInfo?url="

    const val BANNER_URL = "${BASE_URL}app/public/bannerInfo?url="
    const val PASS_URL = "https://sso.ridehail.example/api/"
    const val PAY_URL = "https://cashier-service.ridehail.example/"
    /**
     * The code= query sits inside the '#' fragment, which browsers keep client-side and don't send
     * to the server.
     */
    const val SHARE_URL = "http://www.ridehail.example/#/share?code="
    /**
     * Has the same prefix as BASE_RULE, but type 9 is written out rather than templated, so it
     * won't follow a change to BASE_RULE.
     */
    const val ABOUT = "https://passenger-service.ridehail.example/app/public/getAppText?type=9"
    const val USER_ADD_CONTACT = "web/ticketLine/addUserContactsList"//添加新乘车人

    const val ORDER_PAY = "cashier/pay"//订单支付
    const val ORDER_PERSON_LIST = "web/order_list/personal_order"//私人订制拼车列表
    const val ORDER_CAR_LIST = "web/order_list/charter_order"//包车列表
    const val ORDER_BUS_LIST = "web/order_list/ticket_order"//购票列表
    const val PRODUCT_ORDER_LIST = "web/operations/logistic_order" //物流列表
    const val BUS_ORDER_DETAILS = "web/select_line/get_line_order" //班次订单详情
    const val PERSON_JOINORDER_DETAILS =
            "web/select_individualized/get_individualized_surce"  //私人订制拼车订单详情
    const val PERSON_ORDER_DETAILS =
            "web/select_individualized/get_individualized_order"  //预约私人订制拼车订单详情
    const val CAR_ORDER_DETAILS = "web/select_bus/get_bus_order"  //包车订单详情

    /**
     * Callers must replace {id} with the order id. The leading slash makes the path root-relative
     * under standard URL resolution, which drops any path segment of the base it is resolved
     * against.
     */
    const val APP_DELETE_ORDER = "/web/order/{id}"//订单删除
    const val APP_CANCLE_ORDER = "/web/order/cancel/{id}"//订单取消

    /**
     * The placeholder here is named {driverId}, not {id}, so whatever fills it must use that exact
     * name.
     */
    const val APP_GET_DRIVERLAT = "/web/common/getPoint/{driverId}" //获取司机坐标
    const val APP_GET_URL = "web/common/protocol/{id}"//获取服务协议

    const val USER_DELETE_ADDRESS = "web/logistics/deleteAddress"//删除地址
    const val USER_UPDATE_ADDRESS = "web/logistics/{id}"//修改地址
    const val USER_ADD_ADDRESS = "web/logistics/addAddress"//新增地址
    const val USER_ADDRESS_LIST = "web/logistics/getAddress"//查询地址
    const val USER_GET_JIFEN = "web/point/get"//积分查询
    const val USER_CONTACT = "web/ticketLine/getUserContactsList"//联系人列表
    const val REFUND_TICKET = "web/order/refund_ticket"//线路订单退票
    const val REFUND_ORDER = "web/order/refund"//物流订单取消
    /**
     * Shares its path with CREATE_ORDER, so both names reach the same endpoint and stay equal only
     * if edited together.
     */
    const val PRODUCT_CREATE_ORDER = "web/order/submit" //物流下单
    const val BUS_CREATE_ORDER = "web/order/pice_line_order" //线路下单
    const val PERSON_CREATE_ORDER = "web/order/pice_individualized_order" //私人下单
    const val CAR_CREATE_ORDER = "web/order/pice_chartered_bus_order" //包车下单
    const val CREATE_ORDER = "web/order/submit" //创建订单
    const val CLASSIFICATION = "web/logistics/getClassification" //物品类型
    const val USER_UPDATE_USERINFO = "user_info" //修改个人信息
    const val BUS_CITY = "web/ticketLine/getStartCityList"//线路起点城市
    const val BUS_LINE = "web/ticketLine/getLineListByStartCityCode"//线路名称,区间
    const val BUS_LINE_STATION = "web/ticketLine/getLineHalfWayStation"//区间
    const val BUS_LINE_BYID = "web/ticketLine/getShiftListByDateAndLineId"//班次详情
    const val BUS_LINE_PICKUP = "web/ticketLine/getPickupStatus"//选择区间查询接送货状态
    const val BUS_LINE_PRICE = "web/ticketLine/getPrice"//单一区间价格
    const val BUS_JS_PRICE = "web/ticketLine/ticketLineCharging"//接货送货金额
    const val PERSON_CITY = "web/personal/getStartCityList"//个人城市
    const val PERSON_CITY_LINE = "web/personal/getPersonalLineListByCityCode"//个人线路
    const val PERSON_ALL_STATIONS = "web/personal/getPersonalLineStationList"//所有站点
    const val PERSON_GET_TIME = "web/personal/getPersonalTimes" //查询发车时间
    const val PERSON_JS_PRICE = "web/personal/getPickAndSendPrice"//接货送货价格
    const val PERSON_PICK_STATUS = "web/personal/checkSendAndPick" //查询接货送货状态
    const val PERSON_CAR_CARLIST = "web/personal/carList" //私人拼车信息
    const val PERSON_LINE_PRICE = "web/personal/getLinePrice"//单一区间价格
    const val JOIN_ORDER_LIST = "web/select_individualized/get_individualized_list" //拼车列表
    const val CAR_CARLIST = "web/charter/getCarListByCompanyId" //车辆列表
    const val CAR_COMPANY = "web/sys_dept/list" //运营商列表
    /**
     * From here to the end, every path starts with a slash and sits under /app/ rather than web/.
     */
    const val CHECK_CODE = "/app/public/checkSms"
    const val GET_AD = "/app/public/getAdvert"
    const val GET_MSG_LIST = "/app/public/getMessList"
    const val CLEAR_MSG = "/app/public/clearMessAll"
    const val GET_PAY_INFO = "/app/payInfo/getPayInfo"
    const val INTEGRAL = "/app/user/getUserIntegralRecord"
    const val COUPONS = "/app/user/getUserCoupon"
    const val DEL_COUPON = "/app/user/delUserCoupon"
    const val FEEDBACK = "/app/user/addFeedBack"
    const val INVITE_DATA = "/app/user/getInviteData"
    const val INVITE_RECORD = "/app/user/getInviteRecordList"
}
