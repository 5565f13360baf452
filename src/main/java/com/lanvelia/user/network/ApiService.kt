/*
 * Declares the Retrofit interface for the app's REST backend: login and SMS, user profile,
 * payment, order submission, listing, details, cancellation and refund, line, station and price
 * lookups, contacts, messages, points and delivery addresses. Each method returns an RxJava2
 * Flowable of ResultData, so nothing is sent until it is subscribed, and it then emits one decoded
 * reply. Instances come from BaseRetrofit.create, so every request passes through
 * CustomInterceptor for headers and through JsonConverterFactory for Gson bodies. Several paths
 * are declared more than once with different parameter or payload types, and the method chosen
 * decides how the same reply is decoded.
 */
package com.lanvelia.user.network

import com.google.gson.JsonObject
import com.lanvelia.user.beans.BusCityBean
import com.lanvelia.user.beans.BusJsPrice
import com.lanvelia.user.beans.BusLine2Bean
import com.lanvelia.user.beans.BusLineBean
import com.lanvelia.user.beans.BusOrder
import com.lanvelia.user.beans.BusOrderDetails
import com.lanvelia.user.beans.BusPickupBean
import com.lanvelia.user.beans.BusStationBean
import com.lanvelia.user.beans.CarCompanyBean
import com.lanvelia.user.beans.CarListBean
import com.lanvelia.user.beans.Commodity
import com.lanvelia.user.beans.CommodityDetail
import com.lanvelia.user.beans.Coupon
import com.lanvelia.user.beans.CreateBusResponseBean
import com.lanvelia.user.beans.DataPrice
import com.lanvelia.user.beans.DriverLat
import com.lanvelia.user.beans.IntegralData
import com.lanvelia.user.beans.InviteRecord
import com.lanvelia.user.beans.JifenBean
import com.lanvelia.user.beans.JoinOrderDetails
import com.lanvelia.user.beans.JoinPersonOrder
import com.lanvelia.user.beans.Message
import com.lanvelia.user.beans.MessageList
import com.lanvelia.user.beans.Notice
import com.lanvelia.user.beans.OrderBean
import com.lanvelia.user.beans.OrderDetails
import com.lanvelia.user.beans.OrderWechatResponse
import com.lanvelia.user.beans.PersonBusBean
import com.lanvelia.user.beans.PersonPickupBean
import com.lanvelia.user.beans.PersonalCityBean
import com.lanvelia.user.beans.PersonalLineBean
import com.lanvelia.user.beans.PersonalStationBean
import com.lanvelia.user.beans.RequestList
import com.lanvelia.user.beans.ResultData
import com.lanvelia.user.beans.Score
import com.lanvelia.user.beans.ScoreItem
import com.lanvelia.user.beans.Update
import com.lanvelia.user.beans.UrlBean
import com.lanvelia.user.beans.User
import com.lanvelia.user.beans.UserAddress
import com.lanvelia.user.beans.UserContact
import com.lanvelia.user.beans.UserInfo

import io.reactivex.Flowable

import java.util.ArrayList

import okhttp3.MultipartBody
import okhttp3.RequestBody

import org.json.JSONObject

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

interface ApiService {
    /**
     * The JsonObject body is serialized through JsonConverterFactory, while the reply payload is
     * read as a plain string.
     */
    @POST("sms_captcha")
    fun sendSms(@Body body: JsonObject): Flowable<ResultData<String>>

    @POST("login/mobile")
    fun loginMobile(@Body body: JsonObject): Flowable<ResultData<UserInfo>>

    /**
     * POST with no body: the user is identified only by the Authorization header that
     * CustomInterceptor adds when a token is stored.
     */
    @POST("user_info")
    fun getUserInfo(): Flowable<ResultData<UserInfo>>

    /**
     * getPayInfo, weChatPay and aliPay all post to cashier/pay and differ only in the declared
     * payload, String or OrderWechatResponse, so the caller must choose the method whose type
     * matches what the server returns for that body.
     */
    @POST("cashier/pay")
    fun getPayInfo(@Body body: JsonObject): Flowable<ResultData<String>>

    @POST("cashier/pay")
    fun weChatPay(@Body body: JsonObject): Flowable<ResultData<OrderWechatResponse>>

    @POST("cashier/pay")
    fun aliPay(@Body body: JsonObject): Flowable<ResultData<String>>

    /**
     * Sends no body; both values travel as query parameters on the PUT URL, so a status change
     * needs nothing beyond these two values.
     */
    @PUT("web/operations/update_order_status")
    fun updateOrderStatus(
        @Query("status") status: Int,
        @Query("orderId") orderId: String
    ): Flowable<ResultData<String>>

    /**
     * A single multipart part is sent; the reply is kept as a raw JsonObject, so callers read its
     * fields by name.
     */
    @Multipart
    @POST("app/public/uplaodImg")
    fun uploadFile(@Part filePart: MultipartBody.Part): Flowable<ResultData<JsonObject>>

    @POST("login/password")
    fun loginPass(@Body body: JsonObject): Flowable<ResultData<UserInfo>>


    /**
     * Every method on app/server sends only the key query value and no body; the reply is decoded
     * into whatever type the chosen method declares, here a list of Message.
     */
    @POST("app/server")
    fun getMessages(@Query("key") key: String): Flowable<ResultData<ArrayList<Message>>>

    @POST("app/server")
    fun getCoupons(@Query("key") key: String): Flowable<ResultData<ArrayList<Coupon>>>


    @POST("app/server")
    fun getIntegral(@Query("key") key: String): Flowable<ResultData<IntegralData>>

    @POST("app/server")
    fun getInviteRecord(@Query("key") key: String): Flowable<ResultData<ArrayList<InviteRecord>>>

    @PUT("user_info/password")
    fun updatePass(@Body body: JsonObject): Flowable<ResultData<String>>


    @PUT("user_info/phone")
    fun bindPhone(@Body body: JsonObject): Flowable<ResultData<String>>

    @PUT("user_info/forget")
    fun forget(@Body body: JsonObject): Flowable<ResultData<String>>

    @Multipart
    @PUT("user_info")
    fun updateUserInfo(
        @Part file: MultipartBody.Part?,
        @Part("nickName") nickName: RequestBody,
        @Part("sex") sex: RequestBody,
        @Part("birthday") birthday: RequestBody
    ): Flowable<ResultData<User>>

    @POST("web/sys_dept/list")
    fun getCarCompany(@Body body: RequestBody?): Flowable<ResultData<ArrayList<CarCompanyBean>>>

    @GET("web/charter/getCarListByCompanyId")
    fun getCarListByCompany(@Query("companyId") conmanyId: Int): Flowable<ResultData<ArrayList<CarListBean>>>

    /**
     * Car, personal and bus orders, and product orders further down, all submit to
     * web/order/submit; the prebuilt RequestBody goes out unchanged and only the declared reply
     * type differs, CreateBusResponseBean here and OrderBean for products.
     */
    @POST("web/order/submit")
    fun createCarOrder(@Body body: RequestBody): Flowable<ResultData<CreateBusResponseBean>>

    /**
     * Retrofit repeats the parameter for each list element, so listOf(1, 2) becomes
     * orderStatus=1&orderStatus=2; getPersonOrderList and getBusOrderList behave the same way.
     */
    @GET("web/order_list/charter_order")
    fun getCarOrderList(@Query("orderStatus") status: List<Int>): Flowable<ResultData<ArrayList<BusOrder>>>

    /**
     * Each order kind has its own details path, but all three decode into BusOrderDetails and pass
     * orderType alongside the id.
     */
    @GET("web/select_bus/get_bus_order")
    fun  getCarOrderDetails(
        @Query("orderId") id: String,
        @Query("orderType") orderType: Int
    ): Flowable<ResultData<BusOrderDetails>>

    /**
     * The leading slash makes Retrofit resolve this path from the host root instead of appending
     * it to the base URL's path; the other slash-prefixed paths below share this.
     */
    @PUT("/web/order/cancel/{id}")
    fun cancelOrder(@Path("id") id: String): Flowable<ResultData<String>>

    @DELETE("/web/order/{id}")
    fun deleteOrder(@Path("id") id: String): Flowable<ResultData<String>>

    @GET("/web/common/getPoint/{driverId}")
    fun getDriverLat(@Path("driverId") driverId: Long): Flowable<ResultData<DriverLat>>

    @GET("web/app_version")
    fun checkVersion(@Query("type") type: Int, @Query("version") version: String): Flowable<ResultData<Update>>

    @FormUrlEncoded
    @POST("web/order/refund")
    fun refundOrder(
        @Field("orderId") orderId: String,
        @Field("refundCause") refundCause: String
    ): Flowable<ResultData<JSONObject>>

    /**
     * The list is form-encoded as one electronicBills field per element, so a list of a and b
     * sends electronicBills=a&electronicBills=b; lineId goes out under the field name id.
     */
    @FormUrlEncoded
    @POST("web/order/refund_ticket")
    fun refundTicket(
        @Field("id") lineId: String,
        @Field("electronicBills") peopleCardlist: ArrayList<String>,
        @Field("refundCause") refundCause: String
    ): Flowable<ResultData<JSONObject>>

    @GET("web/common/protocol/{id}")
    fun getURL(@Path("id") type: Int): Flowable<ResultData<UrlBean>>


    @GET("web/personal/getStartCityList")
    fun getPersonCity(): Flowable<ResultData<ArrayList<PersonalCityBean>>>

    /**
     * The value goes out as cityCode even though the parameter is named startAreaId.
     */
    @GET("web/personal/getPersonalLineListByCityCode")
    fun getPersonLines(
        @Query("cityCode") startAreaId: Long,
        @Query("type") type: Int
    ): Flowable<ResultData<ArrayList<PersonalLineBean>>>

    @GET("web/personal/getPersonalLineStationList")
    fun getPersonalLineStation(@Query("lineId") lineId: Long): Flowable<ResultData<ArrayList<PersonalStationBean>>>

    @GET("web/personal/checkSendAndPick")
    fun getPersonalPickUpStatus(@Query("lineId") lineId: Long): Flowable<ResultData<PersonPickupBean>>

    /**
     * The line id is sent under the query name id, not lineId.
     */
    @GET("web/personal/getPersonalTimes")
    fun getStartTime(@Query("id") lineId: Long): Flowable<ResultData<String>>

    @POST("web/personal/getLinePrice")
    fun getPersonalPrice(@Body body: RequestBody?): Flowable<ResultData<DataPrice>>

    @POST("web/personal/getPickAndSendPrice")
    fun getPersonalPriceJS(@Body body: RequestBody): Flowable<ResultData<BusJsPrice>>

    @POST("web/order/submit")
    fun createPersonOrder(@Body body: RequestBody): Flowable<ResultData<CreateBusResponseBean>>

    @GET("web/order_list/personal_order")
    fun getPersonOrderList(@Query("orderStatus") status: List<Int>): Flowable<ResultData<ArrayList<BusOrder>>>

    @GET("web/select_individualized/get_individualized_order")
    fun  getPersonOrderDetails(
        @Query("orderId") id: String,
        @Query("orderType") orderType: Int
    ): Flowable<ResultData<BusOrderDetails>>

    @GET("web/select_individualized/get_individualized_list")
    fun getAllJoinOrder(@Query("lineId") lineId: Long): Flowable<ResultData<ArrayList<JoinPersonOrder>>>

    @GET("web/select_individualized/get_individualized_surce")
    fun getJoinDetails(@Query("orderId")  orderId:String, @Query("orderType") orderType:Int): Flowable<ResultData<JoinOrderDetails>>

    @GET("web/personal/carList")
    fun  getPersonCarListByCompany(@Query("companyId") conmanyId: Int,@Query("lineId") lineId: Long): Flowable<ResultData<ArrayList<PersonBusBean>>>

    @GET("web/point/get")
    fun  getJifen(): Flowable<ResultData<JifenBean>>

    @POST("app/server")
    fun  simpleRequest(@Query("key") key: String): Flowable<ResultData<JsonObject>>

    @POST("app/server")
    fun  stringRequest(@Query("key") key: String): Flowable<ResultData<String>>

    /**
     * The path comes from the compile-time constant Api.BUS_CITY rather than a literal here.
     */
    @GET(Api.BUS_CITY)
    fun getBusCity(): Flowable<ResultData<ArrayList<BusCityBean>>>

    @GET("web/ticketLine/getLineListByStartCityCode")
    fun getBusLines(@Query("startCityId") cityId: Long): Flowable<ResultData<ArrayList<BusLineBean>>>

    /**
     * flightDate is sent verbatim, so its format is whatever the caller builds.
     */
    @GET("web/ticketLine/getShiftListByDateAndLineId")
    fun getBusLineById(
        @Query("lineId") lineId: Int,
        @Query("flightDate") flightDate: String
    ): Flowable<ResultData<ArrayList<BusLine2Bean>>>

    @GET("web/ticketLine/getLineHalfWayStation")
    fun getBusLineStation(@Query("ticketSchedulingId") ticketSchedulingId: Long): Flowable<ResultData<ArrayList<BusStationBean>>>

    @GET("web/order_list/ticket_order")
    fun getBusOrderList(@Query("orderStatus") status: List<Int>): Flowable<ResultData<ArrayList<BusOrder>>>

    @GET("web/select_line/get_line_order")
    fun  getBusOrderDetails(
        @Query("orderId") id: String,
        @Query("orderType") orderType: Int
    ): Flowable<ResultData<BusOrderDetails>>

    /**
     * Maps the local names onto server names: busLineId as schedulingId, upStationId as
     * startStationId and downStationId as endStationId.
     */
    @GET("web/ticketLine/getPrice")
    fun getPriceBus(
        @Query("schedulingId") busLineId: Long,
        @Query("startStationId") upStationId: Long,
        @Query("endStationId") downStationId: Long,
        @Query("peopleNum") peopleNum: Int
    ): Flowable<ResultData<DataPrice>>


    /**
     * Unlike getPriceBus, which sends query parameters and decodes DataPrice, this posts a
     * prebuilt body and decodes BusJsPrice.
     */
    @POST("web/ticketLine/ticketLineCharging")
    fun getPriceJS(
       @Body body: RequestBody
    ): Flowable<ResultData<BusJsPrice>>

    @POST("web/operations/add_order_comment")
    fun  addOrderComment(
        @Body body: JsonObject
    ): Flowable<ResultData<String>>


    @POST("web/order/submit")
    fun createBusOrder(@Body body: RequestBody): Flowable<ResultData<CreateBusResponseBean>>

    @GET("web/ticketLine/getPickupStatus")
    fun getBusPickUpStatus(@Query("shiftId") shiftId: Long): Flowable<ResultData<BusPickupBean>>

    @GET("web/ticketLine/getUserContactsList")
    fun getUserContact(): Flowable<ResultData<ArrayList<UserContact>>>

    @POST("web/ticketLine/addUserContactsList")
    fun AddUserContact(
        @Body body: RequestBody
    ): Flowable<ResultData<Long>>

    /**
     * updateContact and deleteContact share /web/ticketLine/{id} and differ only by HTTP method;
     * the Long id is written into the path.
     */
    @PUT("/web/ticketLine/{id}")
    fun updateContact(
        @Path("id") id: Long,
        @Body body: RequestBody
    ): Flowable<ResultData<Long>>

    @DELETE("/web/ticketLine/{id}")
    fun deleteContact(@Path("id") id: Long): Flowable<ResultData<Long>>

    @GET("web/notice/list")
    fun getNoticeList(): Flowable<ResultData<ArrayList<Notice>>>

    @GET("web/user_integral")
    fun getUserIntegral(): Flowable<ResultData<Score>>

    /**
     * pageSize is fixed at 10 in the path and Retrofit appends pageNo, so pageNo = 2 requests
     * web/user_integral/page_list?pageSize=10&pageNo=2; getMessageList pages the same way.
     */
    @POST("web/user_integral/page_list?pageSize=10")
    fun getUserIntegralList(
        @Body body: JsonObject,
        @Query("pageNo") pageNo: Int
    ): Flowable<ResultData<RequestList<ScoreItem>>>

    @POST("web/message_info/page_list?pageSize=10")
    fun getMessageList(
        @Body body: JsonObject,
        @Query("pageNo") pageNo: Int
    ): Flowable<ResultData<MessageList>>

    @GET("web/message_info/{id}")
    fun getMessageInfo(@Path("id") id: Int): Flowable<ResultData<Message>>

    @GET("web/logistics/getProductListByClass")
    fun getProductListByClass(@Query("productExtendId") productExtendId: Int): Flowable<ResultData<ArrayList<CommodityDetail>>>

    @GET("web/logistics/getClassification")
    fun getClassification(@Query("productType") productType: Int): Flowable<ResultData<ArrayList<Commodity>>>

    @POST("web/order/submit")
    fun createProductOrder(@Body body: RequestBody): Flowable<ResultData<OrderBean>>

    /**
     * Unlike the other order lists, this takes one status value rather than a list.
     */
    @GET("web/operations/logistic_order")
    fun getProductOrderList(@Query("status") status: Int): Flowable<ResultData<ArrayList<OrderDetails>>>

    @GET("web/operations/logistic_order/{orderId}")
    fun getOrderDetail(@Path("orderId") orderId: String): Flowable<ResultData<OrderDetails>>

    @GET("web/logistics/getAddress")
    fun getUserAddress(): Flowable<ResultData<ArrayList<UserAddress>>>

    /**
     * updateUserAddress and updateAddress both PUT web/logistics/{id}: the first sends a prebuilt
     * RequestBody and reads a Long, the second hands an org.json JSONObject to the Gson converter
     * and reads a String.
     */
    @PUT("web/logistics/{id}")
    fun updateUserAddress(
        @Path("id") id: Int,
        @Body body: RequestBody
    ): Flowable<ResultData<Long>>

    @PUT("web/logistics/{id}")
    fun updateAddress(
        @Path("id") id: Int,
        @Body json: JSONObject
    ): Flowable<ResultData<String>>

    @POST("web/logistics/addAddress")
    fun addUserAddress(@Body body: RequestBody): Flowable<ResultData<Long>>

    /**
     * The address id travels as a query parameter here, whereas the update calls put it in the
     * path.
     */
    @DELETE("web/logistics/deleteAddress")
    fun deleteUserAddress(@Query("id") id: Int): Flowable<ResultData<String>>

}
