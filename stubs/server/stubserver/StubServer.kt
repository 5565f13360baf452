// Replacement for the app's backend (the hosts Api.BASE_URL, PASS_URL and PAY_URL), used by the tests and the
// start command: one HTTP server on 127.0.0.1 serving the base host at /, the pass host at /pass/ and the pay host
// at /pay/, with the calls tests use to read and set its state.
package stubserver

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.Base64
import java.util.concurrent.Executors
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

/** A reply with its own message; any other handler result is sent as data with the message "操作成功". */
class Msg(val msg: String, val data: Any? = null)

/** Bytes sent as they are (served files). */
class Raw(val type: String, val bytes: ByteArray)

class Part(val name: String, val fileName: String?, val bytes: ByteArray) {
    val text get() = String(bytes, Charsets.UTF_8)
}

class Req(val ex: HttpExchange, val st: State, val groups: List<String>) {
    val body: ByteArray = ex.requestBody.readBytes()
    val query = parseForm(ex.requestURI.rawQuery)
    val form by lazy { parseForm(String(body, Charsets.UTF_8)) }
    val json: JsonObject by lazy {
        val t = String(body, Charsets.UTF_8)
        if (t.isBlank()) JsonObject() else JsonParser.parseString(t).asJsonObject
    }
    val user: User by lazy {
        val t = ex.requestHeaders.getFirst("Authorization") ?: fail(401, "请先登录")
        st.tokens[t]?.let { st.user(it) } ?: fail(401, "登录已失效，请重新登录")
    }
    val parts: List<Part> by lazy { multipart(ex.requestHeaders.getFirst("Content-Type").orEmpty(), body) }
    fun q(k: String) = query[k]?.firstOrNull()
    fun qi(k: String) = q(k)?.toIntOrNull() ?: fail(400, "参数错误：$k")
    fun ql(k: String) = q(k)?.toLongOrNull() ?: fail(400, "参数错误：$k")
    fun qs(k: String) = query[k].orEmpty()
    fun g(n: Int) = groups[n]
    val base get() = StubServer.url

    companion object {
        fun parseForm(s: String?): Map<String, List<String>> = s.orEmpty().split("&").filter { it.isNotEmpty() }.map {
            val kv = it.split("=", limit = 2)
            URLDecoder.decode(kv[0], "UTF-8") to URLDecoder.decode(kv.getOrElse(1) { "" }, "UTF-8")
        }.groupBy({ it.first }, { it.second })

        /** multipart/form-data parts: the name, the file name when one is given, and the bytes. */
        fun multipart(type: String, body: ByteArray): List<Part> {
            val boundary = type.substringAfter("boundary=", "").trim('"')
            if (boundary.isEmpty()) fail(400, "请求格式错误")
            val all = String(body, Charsets.ISO_8859_1)
            return all.split("--$boundary").mapNotNull { p ->
                val head = p.substringBefore("\r\n\r\n", "")
                if (head.isEmpty()) return@mapNotNull null
                val disp = head.lines().firstOrNull { it.startsWith("Content-Disposition", true) } ?: return@mapNotNull null
                val name = Regex("\\bname=\"([^\"]*)\"").find(disp)?.groupValues?.get(1) ?: return@mapNotNull null
                val file = Regex("filename=\"([^\"]*)\"").find(disp)?.groupValues?.get(1)
                Part(name, file, p.substringAfter("\r\n\r\n").removeSuffix("\r\n").toByteArray(Charsets.ISO_8859_1))
            }
        }
    }
}

class Route(val method: String, val re: Regex, val auth: Boolean, val h: Req.() -> Any?)

object StubServer {
    private var server: HttpServer? = null
    private lateinit var st: State
    private val gson = Gson()
    private val lock = Any()
    var url = ""
        private set

    /** Starts the server once (later calls return the same address) and points the app's three hosts at it. */
    fun start(): String = synchronized(lock) {
        if (server == null) {
            st = State.load()
            val s = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
            s.createContext("/") { handle(it) }
            s.executor = Executors.newCachedThreadPool { r -> Thread(r, "stubserver").apply { isDaemon = true } }
            s.start()
            server = s
            url = "http://127.0.0.1:${s.address.port}/"
            println("[stubserver] listening at $url")
        }
        System.setProperty("lanvelia.base.url", url)
        System.setProperty("lanvelia.pass.url", url + "pass/")
        System.setProperty("lanvelia.pay.url", url + "pay/")
        url
    }

    /** Puts every piece of state (users, sessions, codes, orders, ...) back to the seed. */
    fun reset() = synchronized(lock) { st = State.load() }

    /** The last SMS code issued for a phone. */
    fun smsCode(phone: String): String? = synchronized(lock) { st.lastSms[phone] }

    /** Adds a user who can sign in with this password; returns the user id. */
    fun createUser(phone: String, password: String, nickName: String = "用户" + phone.takeLast(4)): Int = synchronized(lock) {
        if (st.users.any { it.phone == phone }) fail(400, "手机号已注册")
        val u = User((st.users.maxOfOrNull { it.id } ?: 0) + 1, phone, md5(password), nickName, 1, 0, System.currentTimeMillis())
        st.users += u
        u.id
    }

    /** The orders of one phone's user (all users when null), oldest first. */
    fun orders(phone: String? = null): List<Order> = synchronized(lock) {
        st.orders.filter { o -> phone == null || st.users.any { it.id == o.userId && it.phone == phone } }
    }

    fun setOrderStatus(orderId: String, status: Int) = synchronized(lock) {
        (st.orders.firstOrNull { it.id == orderId } ?: fail(404, "订单不存在")).status = status
    }

    /** How many users, contacts, addresses, orders, comments, feedback, messages, coupons or files there are (of one phone's user). */
    fun count(kind: String, phone: String? = null): Int = synchronized(lock) {
        val uid = phone?.let { p -> st.users.firstOrNull { it.phone == p }?.id ?: return 0 }
        fun List<Obj>.mine() = count { uid == null || it["userId"] == uid }
        when (kind) {
            "users" -> st.users.size
            "contacts" -> st.contacts.mine()
            "addresses" -> st.addresses.mine()
            "orders" -> st.orders.count { uid == null || it.userId == uid }
            "comments" -> st.comments.mine()
            "feedback" -> st.feedback.mine()
            "messages" -> st.messages.mine()
            "coupons" -> st.coupons.mine()
            "files" -> st.files.size
            else -> throw IllegalArgumentException(kind)
        }
    }

    private fun handle(ex: HttpExchange) {
        val path = ex.requestURI.path
        var http = 200
        val env: Obj = try {
            val reply = synchronized(lock) {
                val r = ROUTES.firstOrNull { it.method == ex.requestMethod && it.re.matches(path) }
                if (r == null) { http = 404; fail(404, "接口不存在") }
                val req = Req(ex, st, r.re.matchEntire(path)!!.groupValues.drop(1))
                if (r.auth) req.user
                r.h(req)
            }
            if (reply is Raw) return send(ex, 200, reply.type, reply.bytes)
            if (reply is Msg) obj("code" to 200, "msg" to reply.msg, "data" to reply.data) else obj("code" to 200, "msg" to "操作成功", "data" to reply)
        } catch (e: ApiError) {
            obj("code" to e.code, "msg" to e.message)
        } catch (e: Exception) {
            println("[stubserver] $path: $e")
            obj("code" to 400, "msg" to "参数错误")
        }
        if (env["code"] != 200) println("[stubserver] ${ex.requestMethod} $path -> ${env["code"]} ${env["msg"]}")
        send(ex, http, "application/json;charset=utf-8", gson.toJson(env).toByteArray(Charsets.UTF_8))
    }

    private fun send(ex: HttpExchange, code: Int, type: String, bytes: ByteArray) {
        ex.responseHeaders.set("Content-Type", type)
        ex.sendResponseHeaders(code, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }

    /** The app's DES: DES/ECB/PKCS5Padding, key "Lv9dEs2k", UTF-8 text, URL-safe Base64 without padding. */
    fun desDecrypt(text: String): String = Cipher.getInstance("DES/ECB/PKCS5Padding").run {
        init(Cipher.DECRYPT_MODE, SecretKeySpec("Lv9dEs2k".toByteArray(Charsets.US_ASCII), "DES"))
        String(doFinal(Base64.getUrlDecoder().decode(text.trim())), Charsets.UTF_8)
    }

    fun desEncrypt(text: String): String = Cipher.getInstance("DES/ECB/PKCS5Padding").run {
        init(Cipher.ENCRYPT_MODE, SecretKeySpec("Lv9dEs2k".toByteArray(Charsets.US_ASCII), "DES"))
        Base64.getUrlEncoder().withoutPadding().encodeToString(doFinal(text.toByteArray(Charsets.UTF_8)))
    }
}
