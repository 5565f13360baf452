// Replacement for the app's backend (the hosts Api.BASE_URL, PASS_URL and PAY_URL), used by the tests and the
// start command: the endpoints the app calls. Paths under /pass/ are the pass host, /pay/ the pay host, the rest
// the base host; "auth" endpoints need the login token in the Authorization header.
package stubserver

import com.google.gson.JsonObject
import java.net.URLEncoder
import java.security.SecureRandom
import java.util.UUID

private val rnd = SecureRandom()

fun <T> List<T>.page(page: Int, rows: Int) = drop((page - 1).coerceAtLeast(0) * rows).take(rows)

fun pageList(all: List<Any?>, pageNo: Int, size: Int) = obj("currentPage" to pageNo, "pageSize" to size,
    "resultList" to all.page(pageNo, size), "totalCount" to all.size, "totalPage" to (all.size + size - 1) / size)

private fun Req.checkSms(phone: String, code: String, uuid: String) {
    val s = st.sms[uuid]
    if (s == null || s.first != phone || s.second != code) fail(400, "验证码错误")
    st.sms.remove(uuid)
}

private fun Req.login(u: User, isNew: Boolean): Obj {
    val t = UUID.randomUUID().toString().replace("-", "")
    st.tokens[t] = u.id
    return obj("token" to t, "user" to u.json(), "Utoken" to md5("ukey" + u.id), "isNewUser" to isNew)
}

private fun Req.save(prefix: String, p: Part): String {
    val name = "${prefix}_${System.currentTimeMillis()}.${p.fileName?.substringAfterLast('.', "jpg") ?: "jpg"}"
    st.files[name] = p.bytes
    return base + "files/" + name
}

private fun versionLess(a: String, b: String): Boolean {
    val x = a.split(".").map { it.toIntOrNull() ?: 0 }; val y = b.split(".").map { it.toIntOrNull() ?: 0 }
    for (n in 0 until maxOf(x.size, y.size)) if (x.getOrElse(n) { 0 } != y.getOrElse(n) { 0 }) return x.getOrElse(n) { 0 } < y.getOrElse(n) { 0 }
    return false
}

private fun distance(lat1: Double, lon1: Double, lat2: Double, lon2: Double): Int {
    val r = Math.PI / 180
    val h = Math.pow(Math.sin((lat2 - lat1) * r / 2), 2.0) + Math.cos(lat1 * r) * Math.cos(lat2 * r) * Math.pow(Math.sin((lon2 - lon1) * r / 2), 2.0)
    return (2 * 6_371_000 * Math.asin(Math.sqrt(h))).toInt()
}

/** A pick-up/drop-off quote (refused when the fee is 0), with the distance from the body's "stationId" on line to its "lat"/"lon". */
private fun Req.jsQuote(line: JsonObject, send: Boolean, price: Double, what: String): Obj {
    if (price <= 0) fail(400, if (send) "该${what}不提供送到家服务" else "该${what}不提供上门接送服务")
    val station = line.list("stations").firstOrNull { it.l("id") == json.l("stationId") }
    return obj("distanceNum" to (if (station != null && json.hasValue("lat")) distance(station.d("lat"), station.d("lon"), json.d("lat"), json.d("lon")) else 0),
        "price" to price)
}

/** The app/server calls: the DES text is "server=<path>?a=1&b=2" (only feedback content pre-encodes % & + = #). */
private fun Req.desCall(path: String, p: Map<String, String>): Any? {
    fun int(k: String, d: Int) = p[k]?.toIntOrNull() ?: d
    val page = int("page", 1); val rows = int("rows", 20)
    return when (path) {
        "/app/public/checkSms" -> {
            val phone = p["phone"].orEmpty()
            if (phone.isEmpty() || st.lastSms[phone] != p["code"]) fail(400, "验证码错误")
            obj("phone" to phone, "type" to int("type", 0))
        }
        "/app/public/getAdvert" -> Msg("暂无广告", null)
        "/app/public/getMessList" -> st.messages.filter { it["userId"] == user.id }.sortedByDescending { it["createdTime"] as String }.page(page, rows)
        "/app/public/clearMessAll" -> obj("count" to st.messages.count { it["userId"] == user.id }).also { st.messages.removeAll { it["userId"] == user.id } }
        "/app/user/delUserCoupon" -> {
            val c = st.coupons.firstOrNull { it["id"] == int("id", -1) && it["userId"] == user.id } ?: fail(404, "优惠券不存在")
            st.coupons.remove(c); obj("id" to c["id"])
        }
        "/app/user/getUserCoupon" -> st.coupons.filter {
            it["userId"] == user.id && it["type"] == int("type", 1) && (int("useType", 0) == 0 || it["useType"] == int("useType", 0)) &&
                (it["expiryTime"] as Long) > System.currentTimeMillis()
        }.page(page, rows)
        "/app/user/addFeedBack" -> {
            val text = p["content"].orEmpty().trim()
            if (text.isEmpty()) fail(400, "请输入内容")
            st.feedback += obj("userId" to user.id, "type" to int("type", 1), "content" to text, "createdTime" to fmt(System.currentTimeMillis()))
            Msg("提交成功", obj("id" to st.feedback.size))
        }
        "/app/user/getUserIntegralRecord" -> obj("userIntegral" to user.points,
            "list" to st.points.filter { it["userId"] == user.id }.sortedByDescending { it["createdTime"] as String }.page(page, rows))
        "/app/user/getInviteData" -> obj("inviteCode" to user.recommendUuid, "inviteCount" to st.invites.count { it["userId"] == user.id })
        "/app/user/getInviteRecordList" -> st.invites.filter { it["userId"] == user.id }.sortedByDescending { it["createTime"] as Long }.page(page, rows)
        else -> fail(404, "接口不存在")
    }
}

val ROUTES: List<Route> = mutableListOf<Route>().apply {
    fun on(method: String, path: String, auth: Boolean = true, h: Req.() -> Any?) { add(Route(method, Regex(path), auth, h)) }

    // ---- pass host: sign-in and the user's profile ----
    on("POST", "/pass/sms_captcha", false) {
        val phone = json.s("phone")
        if (!Regex("1\\d{10}").matches(phone)) fail(400, "手机号格式错误")
        val code = "%06d".format(rnd.nextInt(1_000_000)); val uuid = UUID.randomUUID().toString()
        st.sms[uuid] = phone to code; st.lastSms[phone] = code
        // The code is only printed to the server's console, and no text message is sent, even
        // though the reply says one was.
        println("[stubserver] SMS code for $phone: $code")
        Msg("验证码已发送", uuid)
    }
    on("POST", "/pass/login/mobile", false) {
        val phone = json.s("phone")
        checkSms(phone, json.s("smsCode"), json.s("smsUuid"))
        val old = st.users.firstOrNull { it.phone == phone }
        val u = old ?: User((st.users.maxOfOrNull { it.id } ?: 0) + 1, phone, "", "用户" + phone.takeLast(4), 1, 0, System.currentTimeMillis())
            .also { st.users += it }
        Msg("登录成功", login(u, old == null))
    }
    on("POST", "/pass/login/password", false) {
        val u = st.users.firstOrNull { it.phone == json.s("username") }
        if (u == null || u.password.isEmpty() || u.password != json.s("password").lowercase()) fail(400, "账号或密码错误")
        Msg("登录成功", login(u, false))
    }
    on("PUT", "/pass/user_info") {
        val u = user
        for (p in parts) when (p.name) {
            "nickName" -> p.text.trim().takeIf { it.isNotEmpty() }?.let { u.nickName = it }
            "sex" -> p.text.trim().toIntOrNull()?.let { u.sex = it }
            "file" -> if (p.bytes.isNotEmpty()) u.headImg = save("head${u.id}", p)
        }
        Msg("修改成功", u.json())
    }
    on("PUT", "/pass/user_info/password") {
        if (user.password != json.s("oldPassword").lowercase()) fail(400, "原密码错误")
        if (json.s("newPassword").isBlank()) fail(400, "新密码不能为空")
        user.password = json.s("newPassword").lowercase(); Msg("密码修改成功", null)
    }
    on("PUT", "/pass/user_info/phone") {
        val phone = json.s("phone")
        checkSms(phone, json.s("smsCode"), json.s("smsUuid"))
        if (st.users.any { it.phone == phone && it.id != user.id }) fail(400, "该手机号已被使用")
        user.phone = phone; Msg("手机号修改成功", null)
    }
    on("PUT", "/pass/user_info/forget", false) {
        val u = st.users.firstOrNull { it.phone == json.s("phone") } ?: fail(404, "该手机号未注册")
        checkSms(u.phone, json.s("smsCode"), json.s("smsUuid"))
        if (json.s("newPassword").isBlank()) fail(400, "新密码不能为空")
        u.password = json.s("newPassword").lowercase(); Msg("密码重置成功", null)
    }

    // ---- pay host: prepay data only; an order is never marked paid here ----
    on("POST", "/pay/cashier/pay") {
        val o = st.order(user, json.s("orderId"))
        if (o.status !in UNPAID) fail(400, "订单状态不可支付")
        if (json.i("integralCount") > user.points) fail(400, "积分不足")
        val amount = money(json.d("payPrice"))
        if (amount <= 0 || amount > o.price) fail(400, "支付金额错误")
        val pay = st.seed.o("pay"); val now = System.currentTimeMillis()
        // The WeChat prepayId here is made locally from the day and time plus an MD5 of the order
        // id and the time. WeChat Pay issues prepay ids from its own order API.
        when (json.s("payType")) {
            "wechat_pay" -> obj("code" to "SUCCESS", "msg" to "OK", "prepayId" to "wx" + fmt(now, "ddHHmmss") + md5(o.id + now).take(24),
                "partnerId" to pay.s("partnerId"), "nonceStr" to md5(UUID.randomUUID().toString()), "packageValue" to "Sign=WXPay",
                "timeStamp" to (now / 1000).toString(), "parentSecert" to pay.s("key"))
            "ali_pay" -> {
                val biz = "{\"out_trade_no\":\"${o.id}\",\"total_amount\":\"$amount\",\"subject\":\"${o.lineName}\",\"product_code\":\"QUICK_MSECURITY_PAY\"}"
                // sign_type names RSA2, which in Alipay's app payment means an RSA signature over
                // SHA-256. The sign appended below is instead an MD5 of this text followed by the
                // seed's key.
                val info = "app_id=${pay.s("alipayAppId")}&biz_content=${URLEncoder.encode(biz, "UTF-8")}&charset=utf-8&method=alipay.trade.app.pay" +
                    "&sign_type=RSA2&timestamp=${URLEncoder.encode(fmt(now), "UTF-8")}&version=1.0"
                "$info&sign=${md5(info + pay.s("key"))}"
            }
            else -> fail(400, "不支持的支付方式")
        }
    }

    // ---- base host: common ----
    on("POST", "/app/server", false) {
        val text = try { StubServer.desDecrypt(q("key") ?: fail(400, "缺少参数key")) } catch (e: ApiError) { throw e } catch (e: Exception) { fail(400, "参数解密失败") }
        val params = text.substringAfter("?", "").split("&").filter { it.isNotEmpty() }.associate {
            it.substringBefore("=") to it.substringAfter("=", "").replace("%23", "#").replace("%3D", "=").replace("%2B", "+").replace("%26", "&").replace("%25", "%")
        }
        desCall(text.substringBefore("?").removePrefix("server="), params)
    }
    on("POST", "/app/public/uplaodImg") {
        val p = parts.firstOrNull { it.name == "myfile" && it.bytes.isNotEmpty() } ?: fail(400, "请选择图片")
        obj("url" to save("img${user.id}", p))
    }
    on("GET", "/files/([^/]+)", false) {
        Raw(if (g(0).endsWith(".png")) "image/png" else "application/octet-stream", st.files[g(0)] ?: fail(404, "文件不存在"))
    }
    on("GET", "/web/app_version", false) {
        val v = st.seed.o("version"); val mine = q("version").orEmpty()
        obj("forceUpdate" to versionLess(mine, v.s("minVersion")), "needUpdate" to versionLess(mine, v.s("version")),
            "packageUrl" to v.s("packageUrl").let { if (it.startsWith("http")) it else base + it }, "versionDesc" to v.s("versionDesc"))
    }
    on("GET", "/web/common/protocol/(\\d+)", false) {
        val p = st.seed.list("protocols").firstOrNull { it.i("id") == g(0).toInt() } ?: fail(404, "协议不存在")
        audit(obj("id" to p.i("id"), "protocolInfo" to p.s("html"), "protocolName" to p.s("name")), st.now)
    }
    on("GET", "/web/notice/list", false) {
        st.seed.list("notices").sortedBy { it.i("daysAgo") }.map {
            obj("createdTime" to fmt(st.now - it.i("daysAgo") * DAY), "createdUser" to 1, "enabled" to true, "id" to it.l("id"),
                "noticeContent" to it.s("noticeContent"), "noticeTitle" to it.s("noticeTitle"), "noticeType" to it.i("noticeType"), "status" to 1)
        }
    }
    on("POST", "/web/message_info/page_list") {
        val type = json.i("messageType")
        pageList(st.messages.filter { it["userId"] == user.id && (type == 0 || it["messageType"] == type) }
            .sortedByDescending { it["createdTime"] as String }, qi("pageNo"), q("pageSize")?.toIntOrNull() ?: 10)
    }
    on("GET", "/web/message_info/(\\d+)") {
        val m = st.messages.firstOrNull { it["id"] == g(0).toInt() && it["userId"] == user.id } ?: fail(404, "消息不存在")
        m["status"] = 2; m["statusDesc"] = "已读"; m
    }
    on("GET", "/web/user_integral") { audit(obj("id" to user.id, "userId" to user.id, "userIntegral" to user.points, "wallet" to 0.0), user.created, user.id) }
    on("POST", "/web/user_integral/page_list") {
        pageList(st.points.filter { it["userId"] == user.id }.sortedByDescending { it["createdTime"] as String }, qi("pageNo"), q("pageSize")?.toIntOrNull() ?: 10)
    }
    on("GET", "/web/point/get") { obj("userIntegral" to user.points) }
    on("GET", "/web/common/getPoint/(\\d+)") {
        val d = st.seed.list("drivers").firstOrNull { it.l("id") == g(0).toLong() } ?: fail(404, "司机不存在")
        if (d.hasValue("lat")) obj("lat" to d.d("lat"), "lon" to d.d("lon")) else Msg("司机位置未上传", null)
    }

    // ---- bus lines ----
    on("GET", "/web/ticketLine/getStartCityList", false) { st.seed.list("busCities").map { obj("id" to it.l("id"), "shortName" to it.s("shortName")) } }
    on("GET", "/web/ticketLine/getLineListByStartCityCode", false) { st.busLines.filter { it.l("cityId") == ql("startCityId") }.map { st.busLineBean(it) } }
    on("GET", "/web/ticketLine/getShiftListByDateAndLineId", false) {
        val day = q("flightDate").orEmpty().filter { it.isDigit() }.take(8)
        val line = st.busLine(ql("lineId"))
        st.shifts.filter { it.line === line && fmt(it.day, "yyyyMMdd") == day }.map { st.shiftBean(it) }
    }
    on("GET", "/web/ticketLine/getLineHalfWayStation", false) { st.busStations(st.shift(ql("ticketSchedulingId"))) }
    on("GET", "/web/ticketLine/getPickupStatus", false) {
        val l = st.shift(ql("shiftId")).line
        obj("isPice" to (l.d("pickPrice") > 0), "isSend" to (l.d("sendPrice") > 0), "pickPrice" to l.d("pickPrice"), "sendPrice" to l.d("sendPrice"))
    }
    on("GET", "/web/ticketLine/getPrice", false) {
        val s = st.shift(ql("schedulingId"))
        st.dataPrice(s.line, st.fare(s.line, ql("startStationId"), ql("endStationId")) * qi("peopleNum"), 0.0)
    }
    // Body: {"shiftId" (or ticketSchedulingId / schedulingId), "type": 1 pick-up | 2 drop-off, optional "stationId", "lat", "lon"}.
    on("POST", "/web/ticketLine/ticketLineCharging", false) {
        val key = listOf("shiftId", "ticketSchedulingId", "schedulingId").firstOrNull { json.hasValue(it) } ?: fail(400, "参数错误：shiftId")
        val line = st.shift(json.l(key)).line
        val send = json.i("type") == 2
        jsQuote(line, send, line.d(if (send) "sendPrice" else "pickPrice"), "班次")
    }

    // ---- passengers (contacts) ----
    on("GET", "/web/ticketLine/getUserContactsList") { st.contacts.filter { it["userId"] == user.id } }
    on("POST", "/web/ticketLine/addUserContactsList") { Msg("添加成功", st.addContact(user.id, json)["id"]) }
    on("PUT", "/web/ticketLine/(\\d+)") {
        val c = st.contacts.firstOrNull { it["id"] == g(0).toLong() && it["userId"] == user.id } ?: fail(404, "乘车人不存在")
        if (json.s("name").isBlank() || json.s("idCardNo").isBlank()) fail(400, "姓名和身份证号不能为空")
        Msg("修改成功", st.setContact(c, json)["id"])
    }
    on("DELETE", "/web/ticketLine/(\\d+)") {
        val c = st.contacts.firstOrNull { it["id"] == g(0).toLong() && it["userId"] == user.id } ?: fail(404, "乘车人不存在")
        st.contacts.remove(c); Msg("删除成功", c["id"])
    }

    // ---- charter ----
    on("POST", "/web/sys_dept/list", false) {
        val types = json.longs("types").map { it.toInt() }
        st.companies.filter { (!json.hasValue("status") || it.i("status") == json.i("status")) && (types.isEmpty() || it.i("type") in types) }.map { st.companyBean(it) }
    }
    on("GET", "/web/charter/getCarListByCompanyId", false) {
        val c = st.company(qi("companyId")) ?: fail(404, "公司不存在")
        st.cars.filter { it.i("companyId") == c.i("id") }.map { st.carBean(it) }
    }

    // ---- personal custom lines ----
    on("GET", "/web/personal/getStartCityList", false) { st.seed.list("personalCities").map { obj("name" to it.s("name"), "startAreaId" to it.l("startAreaId")) } }
    on("GET", "/web/personal/getPersonalLineListByCityCode", false) {
        st.personalLines.filter { it.l("startAreaId") == ql("cityCode") && it.i("type") == qi("type") }.map { st.personalLineBean(it) }
    }
    on("GET", "/web/personal/getPersonalLineStationList", false) { st.personalStations(st.personalLine(ql("lineId"))) }
    on("GET", "/web/personal/checkSendAndPick", false) {
        val l = st.personalLine(ql("lineId"))
        obj("pick" to l.b("isPick"), "pickPrice" to l.d("pickPrice"), "send" to l.b("isSend"))
    }
    // Body: {"lineId", "type": 1 pick-up | 2 drop-off, optional "stationId", "lat", "lon"}; an order is charged the same fee.
    on("POST", "/web/personal/getPickAndSendPrice", false) {
        val line = st.personalLine(json.l("lineId"))
        val send = json.i("type") == 2
        jsQuote(line, send, st.personalFee(line, send), "线路")
    }
    on("GET", "/web/personal/getPersonalTimes", false) { st.personalTimes(st.personalLine(ql("id"))).joinToString(",") }
    on("POST", "/web/personal/getLinePrice", false) {
        val l = st.personalLine(json.l("lineId"))
        st.dataPrice(l, 0.0, st.fare(l, json.l("startStationId"), json.l("endStationId")) * json.i("onBusPeopleNum"))
    }
    on("GET", "/web/personal/carList", false) {
        st.personalLine(ql("lineId"))
        st.cars.filter { it.i("companyId") == qi("companyId") }.map { st.personCarBean(it) }
    }
    on("GET", "/web/select_individualized/get_individualized_list", false) {
        val id = st.personalLine(ql("lineId")).l("id")
        st.orders.filter { it.lineId == id && st.joinable(it) }.sortedBy { it.departure }.map {
            obj("addPeople" to st.occupied(it), "startTime" to iso(it.departure), "endStation" to it.endStation, "orderId" to it.id, "startStation" to it.startStation)
        }
    }
    on("GET", "/web/select_individualized/get_individualized_surce", false) {
        val o = st.orders.firstOrNull { it.id == q("orderId") && it.type == 2 && it.parentId == null } ?: fail(404, "订单不存在")
        val used = st.occupied(o)
        obj("startTime" to iso(o.departure), "begin" to o.startStation, "end" to o.endStation, "passgerNum" to o.carSiteNum, "passger" to used,
            "carModId" to o.carModelId, "carSitNum" to o.carSiteNum, "remainingNum" to o.carSiteNum - used)
    }

    // ---- orders ----
    on("POST", "/web/order/submit") {
        val o = st.submit(user, json)
        Msg("下单成功", obj("code" to "200", "msg" to "下单成功", "orderId" to o.id, "payPrice" to o.price, "toPay" to (o.price > 0)))
    }
    for ((p, t) in listOf("charter_order" to 1, "personal_order" to 2, "ticket_order" to 3)) on("GET", "/web/order_list/$p") {
        val want = qs("orderStatus").mapNotNull { it.toIntOrNull() }
        st.orders.filter { it.userId == user.id && it.type == t && (want.isEmpty() || -1 in want || it.status in want) }
            .sortedByDescending { it.created }.map { st.busOrder(it) }
    }
    for ((p, t) in listOf("select_bus/get_bus_order" to 1, "select_individualized/get_individualized_order" to 2, "select_line/get_line_order" to 3)) {
        on("GET", "/web/$p") { st.details(user, st.order(user, q("orderId").orEmpty(), t)) }
    }
    on("PUT", "/web/order/cancel/(\\w+)") {
        val o = st.order(user, g(0))
        o.status = when (o.status) { in UNPAID -> 6; 2, 13 -> 11; else -> fail(400, "当前订单状态不能取消") }
        Msg(if (o.status == 6) "订单已取消" else "已申请退款", null)
    }
    on("DELETE", "/web/order/(\\w+)") {
        val o = st.order(user, g(0))
        if (o.status in UNPAID) fail(400, "请先取消订单")
        st.orders.remove(o); Msg("删除成功", null)
    }
    on("POST", "/web/order/refund") {
        val o = st.order(user, form["orderId"]?.firstOrNull().orEmpty())
        if (o.status !in setOf(2, 13)) fail(400, "当前订单不能退款")
        o.status = 11; Msg("退款审核中", null)
    }
    on("POST", "/web/order/refund_ticket") {
        val o = st.order(user, form["id"]?.firstOrNull().orEmpty(), 3)
        if (o.status !in setOf(2, 13)) fail(400, "当前订单不能退票")
        val cards = form["electronicBills"].orEmpty()
        if (cards.isEmpty()) fail(400, "请选择需要退票的乘客")
        if (cards.any { c -> o.people.none { it["peopleCard"] == c } }) fail(400, "乘车人不存在")
        o.refundCards += cards; o.status = 11; Msg("退票审核中", null)
    }
    on("POST", "/web/operations/add_order_comment") {
        val o = st.order(user, json.s("orderId"))
        if (o.status !in setOf(4, 15, 18, 19)) fail(400, "当前订单不能评价")
        val level = json.d("level")
        if (level <= 0 || level > 5) fail(400, "请选择评分")
        st.comments += obj("userId" to user.id, "orderId" to o.id, "comment" to json.s("comment").trim(), "level" to level,
            "type" to json.i("type"), "driverId" to json.l("driverId"), "createdTime" to fmt(System.currentTimeMillis()))
        o.status = 5; Msg("评价成功", null)
    }

    // ---- logistics goods ----
    on("GET", "/web/logistics/getClassification", false) {
        st.seed.list("categories").filter { it.i("productType") == qi("productType") }
            .map { audit(obj("id" to it.i("id"), "productCategory" to it.s("productCategory"), "productType" to it.i("productType")), st.now) }
    }
    on("GET", "/web/logistics/getProductListByClass", false) { st.products.filter { it.i("extendId") == qi("productExtendId") }.map { st.product(it) } }
    on("GET", "/web/operations/logistic_order") {
        // The status query is the order status a tab lists (-1 all); 3 (to receive) takes in paid orders awaiting shipment, 19 (to review) also 4.
        val s = qi("status")
        val want = mapOf(3 to setOf(2, 3), 19 to setOf(4, 19))[s] ?: setOf(s)
        st.orders.filter { it.userId == user.id && it.type == 4 && (s == -1 || it.status in want) }.sortedByDescending { it.created }.map { st.goodsOrder(it) }
    }
    on("GET", "/web/operations/logistic_order/(\\w+)") { st.goodsOrder(st.order(user, g(0), 4)) }
    // The user may cancel an unpaid order (6) or confirm receipt (19); payment is never taken from here.
    on("PUT", "/web/operations/update_order_status") {
        val o = st.order(user, q("orderId").orEmpty()); val s = qi("status")
        when {
            s == o.status -> {}
            s == 6 && o.status in UNPAID -> o.status = 6
            s == 19 && o.status == 3 -> o.status = 19
            s == 2 -> fail(400, "订单未支付")
            else -> fail(400, "当前订单状态不能修改")
        }
        Msg("修改成功", null)
    }

    // ---- addresses ----
    on("GET", "/web/logistics/getAddress") { st.addresses.filter { it["userId"] == user.id }.sortedByDescending { it["isDefault"] as Boolean } }
    on("POST", "/web/logistics/addAddress") { Msg("添加成功", st.addAddress(user.id, json)["id"]) }
    on("PUT", "/web/logistics/(\\d+)") {
        val a = st.addresses.firstOrNull { it["id"] == g(0).toInt() && it["userId"] == user.id } ?: fail(404, "地址不存在")
        st.setAddress(a, json); Msg("修改成功", null)
    }
    on("DELETE", "/web/logistics/deleteAddress") {
        val a = st.addresses.firstOrNull { it["id"] == qi("id") && it["userId"] == user.id } ?: fail(404, "地址不存在")
        st.addresses.remove(a); Msg("删除成功", null)
    }
}
