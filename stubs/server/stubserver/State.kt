// Replacement for the app's backend (the hosts Api.BASE_URL, PASS_URL and PAY_URL), used by the tests and the
// start command: the in-memory state loaded from stubs/server/seed.json, and the JSON shapes of the app's beans.
package stubserver

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.File
import java.security.MessageDigest
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class ApiError(val code: Int, msg: String) : Exception(msg)

fun fail(code: Int, msg: String): Nothing = throw ApiError(code, msg)

typealias Obj = MutableMap<String, Any?>

fun obj(vararg p: Pair<String, Any?>): Obj = linkedMapOf(*p)

private fun JsonObject.v(k: String): JsonElement? = get(k)?.takeUnless { it.isJsonNull }
fun JsonObject.s(k: String, d: String = "") = v(k)?.asString ?: d
fun JsonObject.i(k: String, d: Int = 0) = v(k)?.asInt ?: d
fun JsonObject.l(k: String, d: Long = 0) = v(k)?.asLong ?: d
fun JsonObject.d(k: String, d: Double = 0.0) = v(k)?.asDouble ?: d
fun JsonObject.b(k: String) = v(k)?.asBoolean ?: false
fun JsonObject.hasValue(k: String) = v(k) != null
fun JsonObject.o(k: String): JsonObject = v(k)?.asJsonObject ?: JsonObject()
fun JsonObject.list(k: String): List<JsonObject> = (v(k) as? JsonArray)?.map { it.asJsonObject } ?: emptyList()
fun JsonObject.longs(k: String): List<Long> = (v(k) as? JsonArray)?.map { it.asLong } ?: emptyList()

const val DAY = 86_400_000L
fun fmt(t: Long, p: String = "yyyy-MM-dd HH:mm:ss"): String = SimpleDateFormat(p, Locale.CHINA).format(Date(t))

/** The form the app reads into java.util.Date fields. */
fun iso(t: Long): String = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.US)
    .apply { timeZone = TimeZone.getTimeZone("GMT+08:00") }.format(Date(t))

fun parseTime(s: String): Long {
    for (p in listOf("yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm")) {
        try { return SimpleDateFormat(p, Locale.CHINA).apply { isLenient = false }.parse(s.trim())!!.time } catch (_: Exception) { }
    }
    fail(400, "出发时间格式错误")
}

fun dayStart(offset: Int): Long = Calendar.getInstance().run {
    set(Calendar.HOUR_OF_DAY, 0); set(Calendar.MINUTE, 0); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0)
    add(Calendar.DAY_OF_MONTH, offset); timeInMillis
}

fun hm(s: String): Long = s.split(":").let { (it[0].toLong() * 60 + it[1].toLong()) * 60_000 }

fun md5(s: String): String = MessageDigest.getInstance("MD5").digest(s.toByteArray()).joinToString("") { "%02x".format(it) }

fun money(d: Double) = Math.round(d * 100) / 100.0

/** The audit fields most beans carry. */
fun audit(o: Obj, t: Long = 0, by: Int = 1): Obj = o.apply {
    put("createdTime", fmt(t)); put("createdUser", by); put("enabled", true); put("updatedTime", fmt(t)); put("updatedUser", by)
}

class User(val id: Int, var phone: String, var password: String, var nickName: String, var sex: Int, var points: Int, val created: Long) {
    var headImg = ""
    val recommendUuid = "LV%06d".format(id)
    fun json() = obj("createdTime" to fmt(created), "createdUser" to id, "enabled" to true, "headImg" to headImg, "id" to id,
        "nickName" to nickName, "phone" to phone, "recommendUuid" to recommendUuid, "registerSource" to 1, "sex" to sex,
        "status" to 1, "userName" to phone)
}

class Shift(val id: Int, val line: JsonObject, val day: Long, val time: Long, val seats: Int)

/** One order of any type (1 charter, 2 personal, 3 bus, 4 goods); the fields that do not apply keep their defaults. */
class Order(val id: String, val userId: Int, val type: Int, var status: Int, val created: Long) {
    var price = 0.0
    var lineName = ""; var startStation = ""; var endStation = ""; var upStation = ""; var downStation = ""
    var pickup = ""; var send = ""; var phone = ""; var departure = 0L
    var lineId = 0L; var shiftId = 0L; var upId = 0L; var downId = 0L; var parentId: String? = null; var isCompany = false
    var people = mutableListOf<Obj>(); var passengerNum = 0; var collectNum = 0; var carSiteNum = 0
    var carModelId = 0L; var carNum = 1; var days = 1; var companyId = 0; var driverId = 0L
    var product: JsonObject? = null; var count = 0; var address: Obj? = null
    val refundCards = mutableListOf<String>()
}

val STATUS = mapOf(1 to "待付款", 2 to "已付款", 3 to "待出发", 4 to "进行中", 5 to "已完成", 6 to "已取消", 7 to "已失效", 8 to "冻结",
    9 to "已退款", 10 to "已拒绝退款", 11 to "已申请退款", 12 to "已签约", 13 to "已出票", 14 to "待出发", 15 to "已完成", 16 to "已取消",
    17 to "未支付", 18 to "待评价", 19 to "待评价")
val GOODS_STATUS = mapOf(1 to "待付款", 2 to "待发货", 3 to "待收货", 4 to "待评价", 5 to "已完成", 6 to "已取消", 19 to "待评价")
val CLOSED = setOf(6, 7, 9, 16)
val UNPAID = setOf(1, 12, 17)

class State(val seed: JsonObject) {
    val now = System.currentTimeMillis()
    val users = mutableListOf<User>()
    val tokens = HashMap<String, Int>()
    val sms = HashMap<String, Pair<String, String>>()   // smsUuid -> (phone, code)
    val lastSms = HashMap<String, String>()             // phone -> last code issued
    val contacts = mutableListOf<Obj>()
    val addresses = mutableListOf<Obj>()
    val messages = mutableListOf<Obj>()
    val points = mutableListOf<Obj>()
    val coupons = mutableListOf<Obj>()
    val invites = mutableListOf<Obj>()
    val orders = mutableListOf<Order>()
    val comments = mutableListOf<Obj>()
    val feedback = mutableListOf<Obj>()
    val files = HashMap<String, ByteArray>()
    private val seqs = HashMap<String, Long>()
    fun nextId(kind: String) = (seqs[kind] ?: 0L).plus(1).also { seqs[kind] = it }

    val busLines = seed.list("busLines")
    val personalLines = seed.list("personalLines")
    val cars = seed.list("cars")
    val companies = seed.list("companies")
    val products = seed.list("products")
    val rate = seed.i("pointsPerYuan", 100)
    /** Bus shifts: every line's departure times on each of its coming days; id = line*1000 + day*10 + index. */
    val shifts = busLines.flatMap { line ->
        (0 until line.i("days")).flatMap { day ->
            line.getAsJsonArray("times").mapIndexed { n, t ->
                Shift(line.i("id") * 1000 + day * 10 + n, line, dayStart(day), dayStart(day) + hm(t.asString), line.i("seats"))
            }
        }
    }

    init {
        seed.list("users").forEach { users += User(it.i("id"), it.s("phone"), it.s("password"), it.s("nickName"), it.i("sex"), it.i("points"), now - 60 * DAY) }
        seed.list("contacts").forEach { addContact(it.i("userId"), it) }
        seed.list("addresses").forEach { addAddress(it.i("userId"), it) }
        seed.list("messages").forEachIndexed { n, m ->
            val t = now - m.i("daysAgo") * DAY
            messages += audit(obj("content" to m.s("content"), "createdUserName" to "系统", "id" to n + 1, "link" to m.s("link"),
                "messageType" to m.i("messageType"), "messageTypeDesc" to "个人消息", "status" to 1, "statusDesc" to "未读",
                "title" to m.s("title"), "userId" to m.i("userId")), t, 0)
        }
        seed.list("points").forEachIndexed { n, p ->
            points += audit(obj("changeIntegral" to p.i("changeIntegral"), "changeType" to p.i("changeType"),
                "changeTypeDesc" to p.s("changeTypeDesc"), "id" to n + 1, "userId" to p.i("userId")), now - p.i("daysAgo") * DAY, 0)
        }
        seed.list("coupons").forEachIndexed { n, c ->
            coupons += obj("id" to n + 1, "userId" to c.i("userId"), "title" to c.s("title"), "describe" to c.s("describe"),
                "money" to c.d("money"), "expiryTime" to now + c.i("days") * DAY, "type" to c.i("type"), "useType" to c.i("useType"),
                "isChecked" to false, "checked" to false)
        }
        seed.list("invites").forEach { v ->
            invites += obj("userId" to v.i("userId"), "imgUrl" to v.s("imgUrl"), "nickName" to v.s("nickName"), "phone" to v.s("phone"),
                "createTime" to now - v.i("daysAgo") * DAY)
        }
        seed.list("orders").forEach { so ->
            val body = so.o("body").deepCopy()
            if (so.hasValue("at")) body.o("orderDetailRequest").addProperty("departureTime", fmt(dayStart(so.i("day")) + hm(so.s("at"))))
            val o = submit(user(so.i("userId")), body)
            o.status = so.i("status"); o.driverId = so.l("driverId")
        }
    }

    fun user(id: Int) = users.firstOrNull { it.id == id } ?: fail(404, "用户不存在")

    fun addContact(uid: Int, b: JsonObject): Obj {
        if (b.s("name").isBlank() || b.s("idCardNo").isBlank()) fail(400, "姓名和身份证号不能为空")
        val c = audit(obj("cardBackImg" to "", "cardFrontImg" to "", "id" to nextId("contact"), "userId" to uid), now, uid)
        contacts += c
        return setContact(c, b)
    }

    fun setContact(c: Obj, b: JsonObject): Obj {
        c["name"] = b.s("name"); c["phone"] = b.s("phone"); c["idCardNo"] = b.s("idCardNo")
        c["identityType"] = b.i("identityType", 1); c["isDefault"] = b.b("isDefault"); c["updatedTime"] = fmt(System.currentTimeMillis())
        if (b.b("isDefault")) contacts.filter { it["userId"] == c["userId"] && it !== c }.forEach { it["isDefault"] = false }
        return c
    }

    fun addAddress(uid: Int, b: JsonObject): Obj {
        val a = audit(obj("addressType" to b.i("addressType", 1), "id" to nextId("address").toInt(), "userId" to uid), now, uid)
        addresses += a
        return setAddress(a, b)
    }

    fun setAddress(a: Obj, b: JsonObject): Obj {
        if (b.s("receiverName").isBlank() || b.s("receiverAddress").isBlank()) fail(400, "收货人和详细地址不能为空")
        val phone = b.s("receiverPhone").ifBlank { b.s("receiverMobile") }
        for (k in listOf("receiverAddress", "receiverName", "receiverStateName", "receiverCityName", "receiverDistrictName")) a[k] = b.s(k)
        for (k in listOf("receiverState", "receiverCity", "receiverDistrict")) a[k] = b.s(k).toIntOrNull() ?: 0
        a["receiverPhone"] = phone; a["receiverMobile"] = b.s("receiverMobile").ifBlank { phone }
        a["isDefault"] = b.b("isDefault"); a["updatedTime"] = fmt(System.currentTimeMillis())
        if (b.b("isDefault")) addresses.filter { it["userId"] == a["userId"] && it !== a }.forEach { it["isDefault"] = false }
        return a
    }

    // ---- catalogue lookups and prices ----
    fun shift(id: Long) = shifts.firstOrNull { it.id.toLong() == id } ?: fail(404, "班次不存在")
    fun busLine(id: Long) = busLines.firstOrNull { it.l("id") == id } ?: fail(404, "线路不存在")
    fun personalLine(id: Long) = personalLines.firstOrNull { it.l("id") == id } ?: fail(404, "线路不存在")
    fun car(modelId: Long) = cars.firstOrNull { it.l("modelId") == modelId } ?: fail(400, "请选择车辆")
    fun company(id: Int) = companies.firstOrNull { it.i("id") == id }
    fun sold(s: Shift) = orders.filter { it.type == 3 && it.shiftId == s.id.toLong() && it.status !in CLOSED }.sumOf { it.passengerNum }

    /** The two stations of a ride in line order, checked for boarding (status 1 or 3) and alighting (2 or 3). */
    fun ride(line: JsonObject, up: Long, down: Long): Pair<JsonObject, JsonObject> {
        val st = line.list("stations")
        val a = st.indexOfFirst { it.l("id") == up }
        val b = st.indexOfFirst { it.l("id") == down }
        if (a < 0 || st[a].i("status") == 2) fail(400, "请选择上车站点")
        if (b < 0 || st[b].i("status") == 1) fail(400, "请选择下车站点")
        if (b <= a) fail(400, "下车站点须在上车站点之后")
        return st[a] to st[b]
    }

    fun fare(line: JsonObject, up: Long, down: Long) = ride(line, up, down).let { it.second.d("price") - it.first.d("price") }

    fun dataPrice(line: JsonObject, ticket: Double, personal: Double) = seed.o("insurance").let {
        obj("clmamt" to it.s("clmamt"), "clmmedamt" to it.s("clmmedamt"), "premium" to line.s("premium", "0"),
            "ticketPrice" to money(ticket), "personalPrice" to money(personal))
    }

    /** Departure times a personal line offers, as "yyyy-MM-dd HH:mm", leaving out those already past. */
    fun personalTimes(line: JsonObject) = (0 until line.i("days")).flatMap { d ->
        line.getAsJsonArray("times").map { dayStart(d) + hm(it.asString) }
    }.filter { it > System.currentTimeMillis() }.map { fmt(it, "yyyy-MM-dd HH:mm") }

    /** A passenger-initiated personal order others may join: paid, not yet departed, with seats left. */
    fun joinable(o: Order) = o.type == 2 && o.parentId == null && !o.isCompany && o.status in setOf(2, 13, 14) &&
        o.departure > System.currentTimeMillis() && o.carSiteNum > occupied(o)

    fun occupied(o: Order) = o.passengerNum + o.collectNum +
        orders.filter { it.parentId == o.id && it.status !in CLOSED }.sumOf { it.passengerNum }

    // ---- orders ----
    private fun passengers(u: User, ids: List<Long>): MutableList<Obj> {
        if (ids.isEmpty()) fail(400, "请填写乘客信息")
        return ids.map { id ->
            val c = contacts.firstOrNull { it["id"] == id && it["userId"] == u.id } ?: fail(400, "乘车人不存在")
            obj("name" to c["name"], "peopleCard" to c["idCardNo"], "isChecking" to 1, "phone" to c["phone"])
        }.toMutableList()
    }

    /** The ride part of a bus or personal order: stations, passengers and the price (fare, pick-up/drop-off, insurance). */
    private fun seat(o: Order, u: User, line: JsonObject, d: JsonObject, extras: Set<Int>, pick: Double, send: Double): JsonObject {
        val (up, down) = ride(line, d.l("begin"), d.l("end"))
        o.people = passengers(u, d.longs("userContactsIdList")); o.passengerNum = o.people.size
        o.lineId = line.l("id"); o.companyId = line.i("companyId"); o.lineName = lineName(line)
        o.startStation = up.s("name"); o.endStation = down.s("name"); o.upStation = up.s("name"); o.downStation = down.s("name")
        o.upId = up.l("id"); o.downId = down.l("id")
        o.price = (down.d("price") - up.d("price") + (if (3 in extras) line.d("premium") else 0.0)) * o.passengerNum +
            (if (o.pickup.isNotBlank()) pick else 0.0) + (if (o.send.isNotBlank()) send else 0.0)
        return up
    }

    /** A personal line's pick-up (send false) or drop-off fee: its pickPrice where it offers that service, else 0. */
    fun personalFee(line: JsonObject, send: Boolean) = if (line.b(if (send) "isSend" else "isPick")) line.d("pickPrice") else 0.0

    fun lineName(line: JsonObject) = line.list("stations").let { "${it.first().s("name")}-${it.last().s("name")}" }

    /** web/order/submit: builds and prices an order of any of the four types; it starts unpaid (status 1). */
    fun submit(u: User, b: JsonObject): Order {
        val type = b.i("orderType")
        if (type !in 1..4) fail(400, "订单类型错误")
        val now = System.currentTimeMillis()
        val o = Order(fmt(now, "yyyyMMddHHmmss") + "%04d".format(nextId("order") % 10000), u.id, type, 1, now)
        val d = b.o("orderDetailRequest")
        val extras = b.list("consumptionDetails").map { it.i("expenseType") }.toSet()
        o.phone = d.s("phone").ifBlank { u.phone }
        o.pickup = d.s("pickup"); o.send = d.s("send")
        when (type) {
            3 -> {
                val s = shift(d.l("shiftId"))
                val up = seat(o, u, s.line, d, extras, s.line.d("pickPrice"), s.line.d("sendPrice"))
                if (s.seats - sold(s) < o.passengerNum) fail(400, "余票不足")
                o.shiftId = s.id.toLong(); o.departure = s.time + up.i("minutes") * 60_000L
            }
            2 -> {
                val parent = b.s("parentId").takeIf { it.isNotBlank() }?.let { p ->
                    orders.firstOrNull { it.id == p && joinable(it) } ?: fail(400, "该拼车订单不可加入")
                }
                val line = personalLine(parent?.lineId ?: d.l("lineId"))
                seat(o, u, line, d, extras, personalFee(line, false), personalFee(line, true))
                if (parent != null) {
                    if (parent.carSiteNum - occupied(parent) < o.passengerNum) fail(400, "剩余座位不足")
                    o.parentId = parent.id; o.departure = parent.departure; o.carModelId = parent.carModelId; o.carSiteNum = parent.carSiteNum
                } else {
                    val car = car(d.l("carModelId"))
                    o.isCompany = d.b("isCompany"); o.collectNum = d.i("collectNum"); o.carModelId = car.l("modelId")
                    o.carSiteNum = d.i("carSiteNum").takeIf { it > 0 } ?: car.i("seatNum")
                    o.departure = parseTime(d.s("departureTime"))
                    if (o.passengerNum + o.collectNum > o.carSiteNum) fail(400, "超出车辆座位数")
                }
            }
            1 -> {
                val car = car(d.l("carModelId"))
                o.days = d.i("charteredNum"); o.carNum = d.i("carNum", 1)
                if (o.days !in 1..10) fail(400, "请选择包车时间")
                if (o.carNum < 1) fail(400, "请选择车辆数")
                if (o.pickup.isBlank()) fail(400, "请输入上车站点")
                if (o.send.isBlank()) fail(400, "请输入下车站点")
                o.departure = parseTime(d.s("departureTime"))
                o.carModelId = car.l("modelId"); o.carSiteNum = car.i("seatNum"); o.companyId = car.i("companyId")
                o.lineName = "包车·${car.s("model")}"; o.startStation = o.pickup; o.endStation = o.send
                o.price = car.d("price") * o.days * o.carNum
            }
            4 -> {
                val item = b.list("productOrderRequestList").firstOrNull() ?: fail(400, "请选择商品")
                val p = products.firstOrNull { it.l("id") == item.l("productId") } ?: fail(404, "商品不存在")
                o.count = item.i("productCount")
                if (o.count < 1) fail(400, "购买数量错误")
                o.address = addresses.firstOrNull { it["id"] == b.i("userAddressId") && it["userId"] == u.id } ?: fail(400, "请选择收货地址")
                o.product = p; o.lineName = p.s("productName"); o.price = p.d("discountPrice") * o.count
            }
        }
        o.price = money(o.price)
        orders += o
        return o
    }

    fun order(u: User, id: String, type: Int? = null) =
        orders.firstOrNull { it.id == id && it.userId == u.id && (type == null || it.type == type) } ?: fail(404, "订单不存在")

    // ---- bean shapes ----
    fun busOrder(o: Order) = obj("orderId" to o.id, "scId" to (if (o.type == 3) o.shiftId else o.lineId), "createDate" to iso(o.created),
        "flightDate" to iso(o.departure), "lineName" to o.lineName, "upStationName" to o.upStation.ifBlank { o.pickup }, "status" to o.status,
        "statusDesc" to STATUS[o.status], "price" to o.price, "count" to (if (o.type == 1) o.carNum else o.passengerNum))

    fun details(u: User, o: Order): Obj {
        val use = minOf(u.points, (o.price * rate).toInt())
        val driver = seed.list("drivers").firstOrNull { it.l("id") == o.driverId }
        val car = (driver?.let { d -> cars.firstOrNull { it.i("id") == d.i("carId") } }) ?: cars.firstOrNull { it.l("modelId") == o.carModelId }
        val co = company(o.companyId)
        return obj(
            "orderCarVo" to obj("carNum" to (if (driver != null) car?.s("plate") else null).orEmpty(), "carType" to car?.s("model").orEmpty(),
                "drivier" to driver?.s("name").orEmpty(), "phone" to driver?.s("phone").orEmpty(), "driverId" to o.driverId),
            "orderCompanyVo" to obj("companyName" to co?.s("name").orEmpty(), "companyPhone" to co?.s("phone").orEmpty(),
                "companyTime" to co?.s("hours").orEmpty(), "conmanyAddress" to co?.s("address").orEmpty()),
            "orderDetailsVo" to obj("downStation" to o.downStation, "endStation" to o.endStation, "peopleNum" to o.passengerNum,
                "pickup" to o.pickup, "send" to o.send, "startStation" to o.startStation, "startTime" to fmt(o.departure, "yyyy-MM-dd HH:mm"),
                "upStation" to o.upStation, "phone" to o.phone),
            "orderPeopleListVoLists" to o.people, "statusDesc" to STATUS[o.status], "payPice" to o.price, "totalPice" to o.price,
            "orderId" to o.id, "orderType" to o.type, "status" to o.status, "useIntegral" to use, "integral" to u.points,
            "userIntegralToPice" to money(use.toDouble() / rate))
    }

    fun product(p: JsonObject) = audit(obj("discountPrice" to p.d("discountPrice"), "extendId" to p.i("extendId"), "id" to p.l("id"),
        "salesAmount" to p.i("salesAmount"), "isHot" to p.b("isHot"), "picUrl" to p.s("picUrl"), "price" to p.d("price"),
        "productDetail" to p.s("productDetail"), "picUrlDesc" to p.s("picUrl"), "productIntroduction" to p.s("productIntroduction"),
        "productName" to p.s("productName"), "productTitle" to p.s("productTitle"), "spec" to p.s("spec")), now)

    fun goodsOrder(o: Order): Obj {
        val a = o.address!!
        return obj("orderId" to o.id, "status" to o.status, "price" to o.price, "productInfo" to product(o.product!!), "createDate" to iso(o.created),
            "name" to a["receiverName"], "phone" to a["receiverPhone"],
            "address" to "${a["receiverStateName"]}${a["receiverCityName"]}${a["receiverDistrictName"]}${a["receiverAddress"]}",
            "addressId" to a["id"], "count" to o.count.toString(), "statusDesc" to GOODS_STATUS[o.status].orEmpty())
    }

    fun busLineBean(l: JsonObject): Obj {
        val st = l.list("stations")
        return audit(obj("companyId" to l.i("companyId"), "endCityId" to l.i("endCityId"), "endCityName" to l.s("endCityName"),
            "estimatedTime" to l.s("estimatedTime"), "id" to l.i("id"), "isPice" to (l.d("pickPrice") > 0), "isSend" to (l.d("sendPrice") > 0),
            "lineName" to lineName(l), "lineStatus" to 1, "originalPrice" to st.last().d("price"),
            "picUrl" to "", "pickPrice" to l.d("pickPrice"), "remark" to "", "salesPrice" to st.last().d("price"), "sendPrice" to l.d("sendPrice"),
            "startCityId" to l.i("cityId"), "startCityName" to seed.list("busCities").firstOrNull { it.i("id") == l.i("cityId") }?.s("shortName").orEmpty()), now)
    }

    fun scheduling(s: Shift) = audit(obj("carId" to s.line.i("carId"), "flightDate" to fmt(s.day, "yyyy-MM-dd"), "id" to s.id, "shiftId" to s.id,
        "status" to 1, "ticketRestNum" to s.seats - sold(s), "ticketTotalNum" to s.seats), now)

    fun shiftBean(s: Shift): Obj {
        val st = s.line.list("stations")
        return obj("id" to s.id.toString(), "endStationName" to st.last().s("name"), "estimatedTime" to s.line.s("estimatedTime"),
            "facilitiesName" to s.line.getAsJsonArray("facilities"), "flightDate" to fmt(s.day, "yyyy-MM-dd"),
            "flightDateDesc" to fmt(s.time), "flightDateMillisecond" to s.time, "price" to st.last().d("price"), "shiftId" to s.id,
            "startStationName" to st.first().s("name"), "ticketRestNum" to s.seats - sold(s), "ticketSchedulingId" to s.id)
    }

    fun busStations(s: Shift) = s.line.list("stations").mapIndexed { n, t ->
        audit(obj("departureTime" to fmt(s.time + t.i("minutes") * 60_000L, "HH:mm"), "id" to s.id * 10 + n, "status" to t.i("status"),
            "schedulingId" to s.id, "sort" to n + 1, "ticketScheduling" to scheduling(s),
            "ticketStation" to audit(obj("address" to t.s("address"), "cityId" to s.line.i("cityId"), "id" to t.i("id"), "lat" to t.d("lat"),
                "lineId" to s.line.i("id"), "lon" to t.d("lon"), "picUrl" to "", "principalName" to "", "principalPhone" to "",
                "stationName" to t.s("name")), now),
            "ticketStationId" to t.i("id"), "toUpperStationPrice" to t.d("price") - (if (n > 0) s.line.list("stations")[n - 1].d("price") else 0.0)), now)
    }

    fun personalLineBean(l: JsonObject): Obj {
        val a = l.list("stations").first(); val z = l.list("stations").last()
        return audit(obj("billingId" to l.i("id"), "carId" to l.i("carId"), "endStationAddress" to z.s("address"), "endStationId" to z.i("id"),
            "endStationLat" to z.d("lat"), "endStationLon" to z.d("lon"), "endStationName" to z.s("name"), "id" to l.l("id"),
            "isPick" to l.b("isPick"), "isSend" to l.b("isSend"), "lineType" to l.i("type"), "pickPrice" to l.d("pickPrice"),
            "depositPrice" to l.d("depositPrice"), "startAreaId" to l.i("startAreaId"), "startCityId" to l.i("startAreaId"),
            "startStationAddress" to a.s("address"), "startStationLat" to a.d("lat"), "startStationLon" to a.d("lon"), "startStationName" to a.s("name")), now)
    }

    fun personalStations(l: JsonObject) = l.list("stations").mapIndexed { n, t ->
        audit(obj("address" to t.s("address"), "id" to t.i("id"), "status" to t.i("status"), "lat" to t.d("lat"), "lineId" to l.i("id"),
            "lon" to t.d("lon"), "name" to t.s("name"), "sort" to n + 1), now)
    }

    fun companyBean(c: JsonObject): Obj {
        val own = cars.filter { it.i("companyId") == c.i("id") }
        return audit(obj("hasChildren" to false, "id" to c.i("id"), "label" to c.s("name"), "leaf" to true, "level" to 1, "name" to c.s("name"),
            "parentId" to 0, "sortNo" to c.i("id"), "status" to c.i("status"), "statusDesc" to "正常", "subCount" to 0, "type" to c.i("type"),
            "typeDesc" to (if (c.i("type") == 1) "客运公司" else "专车公司"), "checked" to false, "modelId" to own.firstOrNull()?.l("modelId"),
            "maxNum" to (own.maxOfOrNull { it.i("seatNum") } ?: 0)), now)
    }

    fun carBean(c: JsonObject) = audit(obj("carId" to c.i("id"), "modelId" to c.l("modelId"), "companyId" to c.i("companyId"), "id" to c.i("id"),
        "imgUrl" to "", "plateNumAndModelName" to "${c.s("plate")} ${c.s("model")}", "price" to c.d("price"), "seatNum" to c.i("seatNum"), "status" to 1), now)

    fun personCarBean(c: JsonObject) = audit(obj("carCategoryDesc" to c.s("category"), "carCategoryId" to c.i("modelId"), "carColor" to c.s("color"),
        "carModelId" to c.i("modelId"), "carModelNameDesc" to c.s("model"), "carefulTime" to "", "companyId" to c.i("companyId"),
        "facilitiesId" to "", "facilitiesIdList" to emptyList<Int>(), "facilitiesNameList" to emptyList<String>(), "id" to c.i("id"),
        "inspectionDate" to "", "insurancePhotos1" to "", "insurancePhotos2" to "", "insurancePhotos3" to "", "licenseLevel" to 1,
        "licenseLevelDesc" to "A1", "licensePlateNumber" to c.s("plate"), "maintenanceDate" to "", "maintenanceNum" to 0, "mileageNum" to 0,
        "seatNum" to c.i("seatNum"), "status" to 1, "statusDesc" to "正常", "type" to 1, "typeDesc" to c.s("category")), now)

    companion object {
        fun load() = State(JsonParser.parseString(File("stubs/server/seed.json").readText()).asJsonObject)
    }
}
