/*
 * Wraps the app's server calls in one singleton. Each public method turns its arguments into the
 * body or parameters an ApiService method expects, sends them through one of three service
 * factories, and returns the Flowable after defaultScheduler, so callers only subscribe. Requests
 * take four shapes: Gson JsonObject bodies, org.json text wrapped in a UTF-8 JSON RequestBody,
 * multipart parts for files, and a key=value string built by the private ParamsBuilder and passed
 * through DES.encryptDES before sending. The only stored state read here is the token from
 * UserInfoStore, and only the two login methods read it.
 */
package com.lanvelia.user.network

import android.text.TextUtils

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
import com.lanvelia.user.store.UserInfoStore
import com.lanvelia.user.utils.Const
import com.lanvelia.user.utils.DES
import com.lanvelia.user.utils.defaultScheduler
import com.lanvelia.user.utils.md5

import io.reactivex.Flowable

import java.io.File
import java.util.ArrayList
import java.util.UUID

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

import org.json.JSONArray
import org.json.JSONObject

object HttpManager {

    /**
     * Page length sent as rows by the paged ParamsBuilder requests (messages, coupons, points
     * records, invite records); the paged calls that hand a page straight to ApiService do not
     * send it.
     */
    const val PAGE_SIZE = 20

    /**
     * Every ParamsBuilder request here passes this to build, so each parameter string is sent as
     * the output of DES.encryptDES rather than as the text assembled; being const, changing it
     * switches all of them at once.
     */
    const val encodeDES = true

    /**
     * Calls create(ApiService) on RRetrofit.instance() at every request instead of keeping the
     * result. Most methods use this factory; account calls use passRequest and payment calls use
     * payRequest.
     */
    private fun request(): ApiService {
        return RRetrofit.instance().create(ApiService::class.java)
    }

    /**
     * Factory for the account endpoints: both logins, password reset and change, SMS sending,
     * phone binding and the profile update.
     */
    private fun passRequest(): ApiService {
        return PassRetrofit.instance().create(ApiService::class.java)
    }

    /**
     * Factory used only by weChatPay, aliPay and getPayInfo.
     */
    private fun payRequest(): ApiService {
        return PayRetrofit.instance().create(ApiService::class.java)
    }

    /**
     * Sends the phone as username, with the token read from UserInfoStore as ukey; Gson stores a
     * null token as JSON null rather than dropping the key. The password is sent only after md5,
     * not as typed.
     */
    fun passLogin(phone: String, passWord: String): Flowable<ResultData<UserInfo>> {
        val uToken: String? =UserInfoStore.getUToken()
        val jojo = JsonObject()
        jojo.addProperty("username", phone)
        jojo.addProperty("userType", 1)
        jojo.addProperty("source", 1)
        jojo.addProperty("ukey", uToken)
        jojo.addProperty("password", md5(passWord))
        return passRequest().loginPass(jojo).defaultScheduler()
    }

    /**
     * Login with an SMS code: uuid must be the identifier that goes with that code, and the same
     * stored token is sent as ukey, null when none is stored.
     */
    fun smsLogin(phone: String, code: String, uuid: String): Flowable<ResultData<UserInfo>> {
        val jojo = JsonObject()
        val uToken: String? =UserInfoStore.getUToken()
        jojo.addProperty("phone", phone)
        jojo.addProperty("userType", 1)
        jojo.addProperty("source", 1)
        jojo.addProperty("smsCode", code)
        jojo.addProperty("smsUuid", uuid)
        jojo.addProperty("ukey", uToken)
        return passRequest().loginMobile(jojo).defaultScheduler()
    }

    /**
     * Resets a password without the old one, proven instead by the SMS code and its smsUuid; the
     * new password goes through the same md5 step passLogin applies, so it is sent in the same
     * form at the next login.
     */
    fun forgetPwd(
        username: String,
        password: String,
        code: String,
        smsUuid: String
    ): Flowable<ResultData<String>> {
        val jo = JsonObject()
        jo.addProperty("phone", username)
        jo.addProperty("newPassword", md5(password))
        jo.addProperty("smsCode", code)
        jo.addProperty("smsUuid", smsUuid)
        return passRequest().forget(jo).defaultScheduler()
    }

    /**
     * Only the phone is sent; the returned string is handed to the caller without being read here.
     */
    fun sendSms(phone: String): Flowable<ResultData<String>> {
        val jo = JsonObject()
        jo.addProperty("phone", phone)
        return passRequest().sendSms(jo).defaultScheduler()
    }

    /**
     * Binds username as the account phone, proven by the SMS code and its smsUuid.
     */
    fun modifyPhone(
        username: String,
        code: String,
        smsUuid: String
    ): Flowable<ResultData<String>> {
        val jo = JsonObject()
        jo.addProperty("phone", username)
        jo.addProperty("smsCode", code)
        jo.addProperty("smsUuid", smsUuid)
        return passRequest().bindPhone(jo).defaultScheduler()
    }

    /**
     * Both passwords go through md5 before sending; updatePass below builds the same body for the
     * same endpoint.
     */
    fun modifyPwd(oldPass: String, newPass: String): Flowable<ResultData<String>> {
        val jo = JsonObject()
        jo.addProperty("oldPassword", md5(oldPass))
        jo.addProperty("newPassword", md5(newPass))
        return passRequest().updatePass(jo).defaultScheduler()
    }

    /**
     * Uses the DES-wrapped parameter string, not a JSON body: with phone 1380, code 42 and type 2
     * the builder holds server=/app/public/checkSms?phone=1380&code=42&type=2 before
     * DES.encryptDES is applied.
     */
    fun checkCode(phone: String, code: String, type: Int): Flowable<ResultData<JsonObject>> {
        val builder = ParamsBuilder.create()
            .append("server", "/app/public/checkSms")
            .append("phone", phone)
            .append("code", code)
            .append("type", type)
        return request().simpleRequest(builder.build(encodeDES)).defaultScheduler()
    }

    /**
     * Sends only the server path; the reply reaches the caller as an untyped JsonObject.
     */
    fun getAd(): Flowable<ResultData<JsonObject>> {
        val builder = ParamsBuilder.create()
            .append("server", "/app/public/getAdvert")
        return request().simpleRequest(builder.build(encodeDES)).defaultScheduler()
    }

    /**
     * Paged message list for id with rows fixed at PAGE_SIZE; peoType is always 1, the same value
     * clearMsg sends.
     */
    fun getMsg(id: Int, page: Int): Flowable<ResultData<ArrayList<Message>>> {
        val builder =
            ParamsBuilder.create().append("server", "/app/public/getMessList").append("id", id)
                .append("peoType", 1).append("page", page).append("rows", PAGE_SIZE)
        return request().getMessages(builder.build(encodeDES)).defaultScheduler()
    }

    /**
     * Sends id with the same fixed peoType of 1 that getMsg uses.
     */
    fun clearMsg(id: Int): Flowable<ResultData<JsonObject>> {
        val builder = ParamsBuilder.create().append("server", "/app/public/clearMessAll")
            .append("id", id).append("peoType", 1)
        return request().simpleRequest(builder.build(encodeDES)).defaultScheduler()
    }

    fun delCoupon(id: Int): Flowable<ResultData<JsonObject>> {
        val builder = ParamsBuilder.create().append("server", "/app/user/delUserCoupon")
            .append("id", id)
        return request().simpleRequest(builder.build(encodeDES)).defaultScheduler()
    }

    /**
     * useType is 0 when the caller omits it. The values join one ParamsBuilder string in append
     * order, so server comes first and userId is the pair that follows the question mark.
     */
    fun getCoupons(
        page: Int,
        userId: Int,
        type: Int,
        useType: Int = 0
    ): Flowable<ResultData<ArrayList<Coupon>>> {
        val builder =
            ParamsBuilder.create().append("server", "/app/user/getUserCoupon").append(
                "userId",
                userId
            ).append("page", page).append("rows", PAGE_SIZE).append("type", type)
                .append("useType", useType)
        return request().getCoupons(builder.build(encodeDES)).defaultScheduler()
    }

    /**
     * Sends the file as one multipart part named myfile under its own file name; OkHttp reads the
     * file when the body is written, not when this method runs.
     */
    fun uploadFile(file: File): Flowable<ResultData<JsonObject>> {
        val requestFile =
            RequestBody.create(MediaType.parse("multipart/form-data"), file)
        val body =
            MultipartBody.Part.createFormData("myfile", file.name, requestFile)
        return request().uploadFile(body).defaultScheduler()
    }

    /**
     * Escapes content before it joins the parameter string. % is replaced first so the %XX
     * sequences added afterwards are not escaped again: a%b&c becomes a%25b%26c, whereas escaping
     * & first would turn it into a%25b%2526c.
     */
    fun feedback(userId: Int, content: String): Flowable<ResultData<JsonObject>> {
        // Percent-encode characters that would break the key=value parameter string
        val encode = content.replace("%", "%25")
            .replace("&", "%26")
            .replace("+", "%2B")
            .replace("=", "%3D")
            .replace("#", "%23")
        // type is fixed at 1 and content is the escaped text; the finished string still goes
        // through DES.encryptDES like every other ParamsBuilder request.
        val builder =
            ParamsBuilder.create().append("server", "/app/user/addFeedBack").append("type", 1)
                .append(
                    "userId",
                    userId
                ).append("content", encode)
        return request().simpleRequest(builder.build(encodeDES)).defaultScheduler()
    }

    /**
     * rows is appended before id and page, so the question mark lands before rows:
     * server=/app/user/getUserIntegralRecord?rows=20&id=5&page=1 for id 5, page 1.
     */
    fun getIntegral(id: Int, page: Int): Flowable<ResultData<IntegralData>> {
        val builder =
            ParamsBuilder.create().append("server", "/app/user/getUserIntegralRecord").append(
                "rows",
                PAGE_SIZE
            ).append("id", id).append("page", page)
        return request().getIntegral(builder.build(encodeDES)).defaultScheduler()
    }

    fun getInviteData(userId: Int): Flowable<ResultData<JsonObject>> {
        val builder =
            ParamsBuilder.create().append("server", "/app/user/getInviteData").append("userId", userId)
        return request().simpleRequest(builder.build(encodeDES)).defaultScheduler()
    }

    /**
     * Paged the same way as getMsg, with PAGE_SIZE as rows.
     */
    fun getInviteRecord(userId: Int, page: Int): Flowable<ResultData<ArrayList<InviteRecord>>> {
        val builder =
            ParamsBuilder.create().append("server", "/app/user/getInviteRecordList")
                .append("userId", userId).append("page", page).append("rows", PAGE_SIZE)
        return request().getInviteRecord(builder.build(encodeDES)).defaultScheduler()
    }

    /**
     * This and the lookups after it only forward their arguments to ApiService and apply
     * defaultScheduler; how the arguments are placed in the request is up to ApiService.
     */
    fun getBusCity(): Flowable<ResultData<ArrayList<BusCityBean>>> {
        return request().getBusCity().defaultScheduler()
    }

    fun getBusLines(cityId: Long): Flowable<ResultData<ArrayList<BusLineBean>>> {
        return request().getBusLines(cityId).defaultScheduler()
    }

    fun getBusLineById(lineid: Int, flightDate: String): Flowable<ResultData<ArrayList<BusLine2Bean>>> {
        return request().getBusLineById(lineid, flightDate).defaultScheduler()
    }

    fun getBusLineStation(ticketSchedulingId: Long): Flowable<ResultData<ArrayList<BusStationBean>>> {
        return request().getBusLineStation(ticketSchedulingId).defaultScheduler()
    }

    fun getBusPickUpStatus(shiftId: Long): Flowable<ResultData<BusPickupBean>> {
        return request().getBusPickUpStatus(shiftId).defaultScheduler()
    }

    fun getUserContact(): Flowable<ResultData<ArrayList<UserContact>>> {
        return request().getUserContact().defaultScheduler()
    }

    /**
     * Builds the contact as a JSON body with identityType always 1 and isDefault as a JSON
     * boolean; updateContact builds the same body and sends the id separately, so a field added to
     * one belongs in both.
     */
    fun AddUserContact(
        name: String,
        phone: String,
        card: String,
        isDefault: Boolean
    ): Flowable<ResultData<Long>> {
        val jsonObject = JSONObject()
        jsonObject.put("idCardNo", card)
        jsonObject.put("identityType", 1)
        jsonObject.put("isDefault", isDefault)
        jsonObject.put("name", name)
        jsonObject.put("phone", phone)
        val requestBody =
            RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), jsonObject.toString())
        return request().AddUserContact(requestBody).defaultScheduler()
    }

    fun updateContact(
        id: Long,
        name: String,
        phone: String,
        card: String,
        isDefault: Boolean
    ): Flowable<ResultData<Long>> {
        val jsonObject = JSONObject()
        jsonObject.put("idCardNo", card)
        jsonObject.put("identityType", 1)
        jsonObject.put("isDefault", isDefault)
        jsonObject.put("name", name)
        jsonObject.put("phone", phone)
        val requestBody =
            RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), jsonObject.toString())
        return request().updateContact(id, requestBody).defaultScheduler()
    }

    fun deleteContact(id: Long): Flowable<ResultData<Long>> {
        return request().deleteContact(id).defaultScheduler()
    }

    /**
     * Sends an already serialized JSON string unchanged as a UTF-8 JSON body, with no check that
     * it parses; createBusOrder, getPersonalPriceJS, createPersonOrder, addUserAddress,
     * updateUserAddress and createCarOrder treat their json argument the same way.
     */
    fun getPriceJS(json: String): Flowable<ResultData<BusJsPrice>> {
        val requestBody =
            RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json)
        return request().getPriceJS(requestBody).defaultScheduler()
    }

    fun getPriceBus(
        busLineId: Long,
        upStationId: Long,
        downStationId: Long,
        peopleNum: Int
    ): Flowable<ResultData<DataPrice>> {
        return request().getPriceBus(busLineId, upStationId, downStationId, peopleNum).defaultScheduler()
    }

    fun createBusOrder(json: String): Flowable<ResultData<CreateBusResponseBean>> {
        val requestBody =
            RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json)
        return request().createBusOrder(requestBody).defaultScheduler()
    }

    fun getCarListByCompany(conmanyId: Int): Flowable<ResultData<ArrayList<CarListBean>>> {
        return request().getCarListByCompany(conmanyId).defaultScheduler()
    }

    /**
     * Takes no input: the body always carries status 1 and types [1, 2], built with org.json and
     * sent as UTF-8 JSON.
     */
    fun getCarCompany(): Flowable<ResultData<ArrayList<CarCompanyBean>>> {
        val jsonObject = JSONObject()
        jsonObject.put("status", 1)
        val jsonArray = JSONArray()
        jsonArray.put(1)
        jsonArray.put(2)
        jsonObject.put("types", jsonArray)
        val requestBody =
            RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), jsonObject.toString())
        return request().getCarCompany(requestBody).defaultScheduler()
    }


    fun getClassification(productType: Int): Flowable<ResultData<ArrayList<Commodity>>> {
        return request().getClassification(productType).defaultScheduler()
    }

    fun getProductListByClass(productExtendId: Int): Flowable<ResultData<ArrayList<CommodityDetail>>> {
        return request().getProductListByClass(productExtendId).defaultScheduler()
    }

    /**
     * Detail lookups pass a Const.PatType value beside the id: LINE here, CHARTERED_BUS in
     * getCarOrderDetails, INDIVIDUALIZED in getPersonOrderDetails and getJoinDetails, so calling
     * the wrong method sends the wrong value.
     */
    fun getBusOrderDetails(id: String): Flowable<ResultData<BusOrderDetails>> {
        return request().getBusOrderDetails(id, Const.PatType.LINE).defaultScheduler()
    }

    fun getPersonCity(): Flowable<ResultData<ArrayList<PersonalCityBean>>> {
        return request().getPersonCity().defaultScheduler()
    }

    fun getPersonLines(
        startAreaId: Long,
        type: Int
    ): Flowable<ResultData<ArrayList<PersonalLineBean>>> {
        return request().getPersonLines(startAreaId, type).defaultScheduler()
    }

    fun getPersonalPickUpStatus(lineId: Long): Flowable<ResultData<PersonPickupBean>> {
        return request().getPersonalPickUpStatus(lineId).defaultScheduler()
    }

    fun getPersonalLineStation(lineId: Long): Flowable<ResultData<ArrayList<PersonalStationBean>>> {
        return request().getPersonalLineStation(lineId).defaultScheduler()
    }

    fun getPersonalPriceJS(json: String): Flowable<ResultData<BusJsPrice>> {
        val requestBody =
            RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json)
        return request().getPersonalPriceJS(requestBody).defaultScheduler()
    }

    /**
     * Renames while building: carId is sent as carModelId, upStationId as startStationId and
     * downStationId as endStationId, while the other five arguments keep their names; all go into
     * one JSON object sent as UTF-8 JSON.
     */
    fun getPersonalPrice(
        carId: Int,
        upStationId: Long,
        downStationId: Long,
        lineId: Long,
        onBusPeopleNum: Int,
        calledPeopleNum: Int,
        carSiteNum: Int,
        type: Int
    ): Flowable<ResultData<DataPrice>> {
        val jsonObject = JSONObject()
        jsonObject.put("carModelId", carId)
        jsonObject.put("startStationId", upStationId)
        jsonObject.put("endStationId", downStationId)
        jsonObject.put("onBusPeopleNum", onBusPeopleNum)
        jsonObject.put("calledPeopleNum", calledPeopleNum)
        jsonObject.put("lineId", lineId)
        jsonObject.put("carSiteNum", carSiteNum)
        jsonObject.put("type", type)
        val requestBody =
            RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), jsonObject.toString())
        return request().getPersonalPrice(requestBody).defaultScheduler()
    }

    fun createPersonOrder(json: String): Flowable<ResultData<CreateBusResponseBean>> {
        val requestBody =
            RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json)
        return request().createPersonOrder(requestBody).defaultScheduler()
    }

    fun getPersonCarListByCompany(
        conmanyId: Int,
        lineId: Long
    ): Flowable<ResultData<ArrayList<PersonBusBean>>> {
        return request().getPersonCarListByCompany(conmanyId, lineId).defaultScheduler()
    }

    fun getUserAddress(): Flowable<ResultData<ArrayList<UserAddress>>> {
        return request().getUserAddress().defaultScheduler()
    }

    fun addUserAddress(json: String): Flowable<ResultData<Long>> {
        val requestBody =
            RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json)
        return request().addUserAddress(requestBody).defaultScheduler()
    }

    fun deleteUserAddress(id: Int): Flowable<ResultData<String>> {
        return request().deleteUserAddress(id).defaultScheduler()
    }

    fun updateUserAddress(id: Int, json: String): Flowable<ResultData<Long>> {
        val requestBody =
            RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json)
        return request().updateUserAddress(id, requestBody).defaultScheduler()
    }

    /**
     * Builds a multipart profile update. The image part exists only when file is non-null;
     * otherwise null is handed to ApiService in its place. Nickname and sex go as separate parts
     * with a JSON content type, sex as its decimal text, and the birthday part always has empty
     * content. This goes to the account service, not the main one.
     */
    fun updateUserInfo(nickName: String, sex: Int, file: File?): Flowable<ResultData<User>> {
        var body: MultipartBody.Part? = null
        if (file != null) {
            val requestFile =
                RequestBody.create(MediaType.parse("multipart/form-data"), file)
            body = MultipartBody.Part.createFormData("file", file.name, requestFile)
        }
        val nickNamePart =
            RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), nickName)
        val sexPart =
            RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), sex.toString())
        val birthdayPart =
            RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), "")
        return passRequest().updateUserInfo(body, nickNamePart, sexPart, birthdayPart).defaultScheduler()
    }

    fun createCarOrder(json: String): Flowable<ResultData<CreateBusResponseBean>> {
        val requestBody =
            RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json)
        return request().createCarOrder(requestBody).defaultScheduler()
    }

    /**
     * Starts from createBaseOrderToJsonObject with order type 4 and adds one entry to
     * productOrderRequestList, so each call orders a single product: productId 7 with productCount
     * 2 gives [{"productCount":2,"productId":7}].
     */
    fun createProductOrder(
        addressId: Int,
        productId: Long,
        productCount: Long
    ): Flowable<ResultData<OrderBean>> {
        val jsonObject = createBaseOrderToJsonObject(4)
        val jsonArray = JSONArray()
        val productJson = JSONObject()
        productJson.put("productCount", productCount)
        productJson.put("productId", productId)
        jsonArray.put(productJson)
        jsonObject.put("userAddressId", addressId)
        jsonObject.put("productOrderRequestList", jsonArray)
        val requestBody =
            RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), jsonObject.toString())
        return request().createProductOrder(requestBody).defaultScheduler()
    }

    /**
     * Common start for a new order: a fresh random UUID as uniqueKey, source 2 and the given
     * orderType. The key is regenerated on every call, so two createProductOrder calls with
     * identical arguments still send different keys.
     */
    fun createBaseOrderToJsonObject(orderType: Int): JSONObject {
        val jsonObject = JSONObject()
        jsonObject.put("uniqueKey", UUID.randomUUID().toString())
        jsonObject.put("source", 2)
        jsonObject.put("orderType", orderType)
        return jsonObject
    }

    /**
     * Sends every argument as a Gson property along with fixed currency CNY, source 2, payType
     * wechat_pay and tradeType APP; the reply is parsed as OrderWechatResponse.
     */
    fun weChatPay(
        orderId: String,
        payPrice: Double,
        totalPrice: Double,
        productName: String,
        integralCount: Int
    ): Flowable<ResultData<OrderWechatResponse>> {
        val jsonObject = JsonObject()
        jsonObject.addProperty("currency", "CNY")
        jsonObject.addProperty("orderId", orderId)
        jsonObject.addProperty("source", 2)
        jsonObject.addProperty("payPrice", payPrice)
        jsonObject.addProperty("totalPrice", totalPrice)
        jsonObject.addProperty("payType", "wechat_pay")
        jsonObject.addProperty("tradeType", "APP")
        jsonObject.addProperty("integralCount", integralCount)
        jsonObject.addProperty("productName", productName)
        return payRequest().weChatPay(jsonObject).defaultScheduler()
    }

    /**
     * Same fields as weChatPay except payType ali_pay; the reply comes back as a String inside
     * ResultData rather than a parsed object.
     */
    fun aliPay(
        orderId: String,
        payPrice: Double,
        totalPrice: Double,
        productName: String,
        integralCount: Int
    ): Flowable<ResultData<String>> {
        val jsonObject = JsonObject()
        jsonObject.addProperty("currency", "CNY")
        jsonObject.addProperty("orderId", orderId)
        jsonObject.addProperty("integralCount", integralCount)
        jsonObject.addProperty("source", 2)
        jsonObject.addProperty("payPrice", payPrice)
        jsonObject.addProperty("totalPrice", totalPrice)
        jsonObject.addProperty("payType", "ali_pay")
        jsonObject.addProperty("tradeType", "APP")
        jsonObject.addProperty("productName", productName)
        return payRequest().aliPay(jsonObject).defaultScheduler()
    }

    fun getProductOrderList(status: Int): Flowable<ResultData<ArrayList<OrderDetails>>> {
        return request().getProductOrderList(status).defaultScheduler()
    }

    /**
     * Builds the same md5 old and new password body as modifyPwd and posts it to the same
     * passRequest endpoint.
     */
    fun updatePass(oldPass: String, newPass: String): Flowable<ResultData<String>> {
        val jojo = JsonObject()
        val oldPwd = md5(oldPass)
        val newPwd = md5(newPass)
        jojo.addProperty("oldPassword", oldPwd)
        jojo.addProperty("newPassword", newPwd)
        return passRequest().updatePass(jojo).defaultScheduler()
    }

    /**
     * The first argument is fixed at 1; version is passed unchanged.
     */
    fun checkVersion(version: String): Flowable<ResultData<Update>> {
        return request().checkVersion(1, version).defaultScheduler()
    }

    fun getOrderDetail(orderId: String): Flowable<ResultData<OrderDetails>> =
        request().getOrderDetail(orderId).defaultScheduler()

    /**
     * level goes out as a float property and driverId as a number, all five fields in one Gson
     * JsonObject.
     */
    fun addOrderComment(
        orderId: String,
        content: String,
        level: Float,
        driverId: Long,
        type: Int
    ): Flowable<ResultData<String>> {
        val jojo = JsonObject()
        jojo.addProperty("orderId", orderId)
        jojo.addProperty("comment", content)
        jojo.addProperty("level", level)
        jojo.addProperty("type", type)
        jojo.addProperty("driverId", driverId)

        return request().addOrderComment(jojo).defaultScheduler()
    }

    fun updateOrderStatus(status: Int, orderId: String): Flowable<ResultData<String>> =
        request().updateOrderStatus(status, orderId).defaultScheduler()

    fun getCarOrderDetails(id: String): Flowable<ResultData<BusOrderDetails>> {
        return request().getCarOrderDetails(id, Const.PatType.CHARTERED_BUS).defaultScheduler()
    }

    fun getPersonOrderDetails(id: String): Flowable<ResultData<BusOrderDetails>> {
        return request().getPersonOrderDetails(id, Const.PatType.INDIVIDUALIZED).defaultScheduler()
    }

    /**
     * Qualified with this because the parameter is also named payRequest; the JsonObject is
     * forwarded to the payment service unchanged.
     */
    fun getPayInfo(payRequest: JsonObject): Flowable<ResultData<String>> {
        return this.payRequest().getPayInfo(payRequest).defaultScheduler()
    }


    fun getUserIntegral(): Flowable<ResultData<Score>> {
        return request().getUserIntegral().defaultScheduler()
    }


    /**
     * The JsonObject sent with the page is always empty; only page varies between calls.
     */
    fun getUserIntegralList(page: Int): Flowable<ResultData<RequestList<ScoreItem>>> {
        val jojo = JsonObject()
        return request().getUserIntegralList(jojo, page).defaultScheduler()
    }


    fun getNoticeList(): Flowable<ResultData<ArrayList<Notice>>> {
        return request().getNoticeList().defaultScheduler()
    }


    /**
     * Sends messageType 2 in the body together with page; getMsg is a separate ParamsBuilder path
     * to another endpoint.
     */
    fun getMessageList(page: Int): Flowable<ResultData<MessageList>> {
        val jojo = JsonObject()
        jojo.addProperty("messageType", 2)
        return request().getMessageList(jojo, page).defaultScheduler()
    }

    fun getMessageInfo(id: Int): Flowable<ResultData<Message>> {
        return request().getMessageInfo(id).defaultScheduler()
    }

    fun getAllJoinOrder(lineId: Long): Flowable<ResultData<ArrayList<JoinPersonOrder>>> {
        return request().getAllJoinOrder(lineId).defaultScheduler()
    }


    /**
     * status may hold several values and is passed as given; the person and charter list variants
     * below take the same form.
     */
    fun getBusOrderList(status: MutableList<Int>): Flowable<ResultData<ArrayList<BusOrder>>> =
        request().getBusOrderList(status).defaultScheduler()


    fun getPersonOrderList(status: MutableList<Int>): Flowable<ResultData<ArrayList<BusOrder>>> =
        request().getPersonOrderList(status).defaultScheduler()


    fun getCarOrderList(status: MutableList<Int>): Flowable<ResultData<ArrayList<BusOrder>>> =
        request().getCarOrderList(status).defaultScheduler()

    fun getStartTime(lineId: Long): Flowable<ResultData<String>> {
        return request().getStartTime(lineId).defaultScheduler()
    }


    /**
     * The second argument is always an empty string, here and in refundTicket.
     */
    fun refundOrder(orderId: String): Flowable<ResultData<JSONObject>> {
        return request().refundOrder(orderId, "").defaultScheduler()
    }

    fun refundTicket(
        lineId: String,
        peopleCardlist: ArrayList<String>
    ): Flowable<ResultData<JSONObject>> {
        return request().refundTicket(lineId, peopleCardlist, "").defaultScheduler()
    }

    fun getJoinDetails(orderId: String): Flowable<ResultData<JoinOrderDetails>> {
        return request().getJoinDetails(orderId, Const.PatType.INDIVIDUALIZED).defaultScheduler()
    }


    fun getURL(type: Int): Flowable<ResultData<UrlBean>> {
        return request().getURL(type).defaultScheduler()
    }


    /**
     * Unlike updateUserAddress, this hands the org.json object itself to ApiService instead of
     * wrapping a string in a RequestBody, so how it is serialized is left to ApiService.
     */
    fun updateAddress(id: Int, json: JSONObject): Flowable<ResultData<String>> {
        return request().updateAddress(id, json).defaultScheduler()
    }

    fun getJifen(): Flowable<ResultData<JifenBean>> {
        return request().getJifen().defaultScheduler()
    }

    /**
     * Joins key=value pairs into one string in append order: the first pair has no prefix, the
     * second is preceded by ?, every later one by &, so server=/p, a=1, b=2 gives
     * server=/p?a=1&b=2. Instances come only from create, one per request.
     */
    private class ParamsBuilder private constructor() {

        /**
         * Holds the pairs appended so far and is never cleared, so a builder reused for a second
         * request would still carry the earlier pairs.
         */
        private val sb = StringBuilder()

        companion object {
            const val BEGIN = "?"
            const val SPLIT = "="
            const val AND = "&"

            fun create() = ParamsBuilder()
        }

        fun build(): String {
            return sb.toString()
        }

        /**
         * With des false returns the text as built; with true returns DES.encryptDES applied to
         * it. Every caller here passes encodeDES.
         */
        fun build(des: Boolean): String {
            return if (!des) sb.toString() else {
                DES.encryptDES(sb.toString())
            }
        }

        /**
         * Each typed overload forwards to _append and returns the same builder so calls chain;
         * numbers are written in their toString form, so 20 becomes 20 and 1.5f becomes 1.5.
         */
        fun append(key: String, value: String): ParamsBuilder {
            _append(key, value)
            return this
        }

        fun append(key: String, value: Int): ParamsBuilder {
            _append(key, value)
            return this
        }

        fun append(key: String, value: Double) : ParamsBuilder {
            _append(key, value)
            return this
        }

        fun append(key: String, value: Float): ParamsBuilder {
            _append(key, value)
            return this
        }

        fun append(key: String, value: Long) : ParamsBuilder {
            _append(key, value)
            return this
        }

        /**
         * A String that is empty or exactly "null" is written as nothing, so append("nick",
         * "null") adds nick= with no value. Values are written raw, so &, = or ? inside them is
         * not escaped here; feedback escapes its content before appending.
         */
        private fun _append(key: String, any: Any) {

            var value: Any = any
            if (value is String && (value == "null" || TextUtils.isEmpty(value.toString()))) {
                value = ""
            }
            if (sb.isEmpty()) {
                sb.append(key).append(SPLIT).append(value)
            } else {
                // The separator is chosen by searching the whole buffer for ?, so a ? inside an
                // earlier value also counts: if the first value is /a?b, the second pair is joined
                // with & rather than ?.
                if (sb.contains(BEGIN)) {
                    sb.append(AND).append(key).append(SPLIT).append(value)
                } else {
                    sb.append(BEGIN).append(key).append(SPLIT).append(value)
                }
            }
        }

    }

    /**
     * Forwards the driver id to ApiService; the reply is parsed as DriverLat.
     */
    fun getDriverLat(driverId: Long): Flowable<ResultData<DriverLat>> {
        return request().getDriverLat(driverId).defaultScheduler()

    }

    /**
     * Sends only the order id; deleteOrder below has the same shape against its own endpoint.
     */
    fun cancelOrder(id: String): Flowable<ResultData<String>> {
        return request().cancelOrder(id).defaultScheduler()
    }

    fun deleteOrder(id: String): Flowable<ResultData<String>> {
        return request().deleteOrder(id).defaultScheduler()

    }

}
