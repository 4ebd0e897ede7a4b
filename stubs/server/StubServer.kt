// Stand-in for the app's backend server and for WeChat's sign-in API (sns/oauth2/access_token, sns/userinfo):
// one small HTTP server on 127.0.0.1 (port 0) that tests and the README's start run. Accounts, tokens,
// WeChat users and bindings live in memory; every answer comes from that state.
package stubs

import com.google.gson.Gson
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.UUID

class StubServer {
    private class WxUser(val openid: String, val unionid: String, val nickname: String?, val headimgurl: String, val sex: Int)

    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    /** mobile to password; a user's id is 1000 plus the account's place in this map. */
    val accounts = LinkedHashMap<String, String>()
    /** mobile to the WeChat account bound to it. */
    val bindings = HashMap<String, Map<String, String>>()
    private val tokens = HashMap<String, String>()
    private val wxCodes = HashMap<String, WxUser>()
    private val wxTokens = HashMap<String, WxUser>()

    val url get() = "http://127.0.0.1:${server.address.port}/"

    init {
        handle("/user/login") { p ->
            val mobile = p["mobile"].orEmpty()
            when (accounts[mobile]) {
                null -> fail("账号不存在")
                p["password"] -> {
                    val token = UUID.randomUUID().toString()
                    tokens[token] = mobile
                    ok("登录成功") + mapOf("token" to token, "user_id" to 1000 + accounts.keys.indexOf(mobile))
                }
                else -> fail("密码错误")
            }
        }
        handle("/user/register") { p ->
            if (accounts.containsKey(p["mobile"])) fail("该手机号已注册")
            else ok("注册成功").also { accounts[p["mobile"].orEmpty()] = p["password"].orEmpty() }
        }
        handle("/user/resetPassword") { p ->
            if (!accounts.containsKey(p["mobile"])) fail("账号不存在")
            else ok("密码已重置").also { accounts[p["mobile"].orEmpty()] = p["password"].orEmpty() }
        }
        handle("/user/bindWechat") { p ->
            val mobile = tokens[p["token"]]
            if (mobile == null) fail("请先登录") else ok("绑定成功").also { bindings[mobile] = p - "token" }
        }
        handle("/sns/oauth2/access_token") { p ->
            val user = wxCodes.remove(p["code"])
            if (user == null) mapOf("errcode" to 40029, "errmsg" to "invalid code")
            else UUID.randomUUID().toString().let { token ->
                wxTokens[token] = user
                // Tokens here never expire, though expires_in says 7200 seconds. WeChat's stop
                // working after that.
                mapOf("access_token" to token, "expires_in" to 7200, "openid" to user.openid, "unionid" to user.unionid)
            }
        }
        handle("/sns/userinfo") { p ->
            val user = wxTokens[p["access_token"]]?.takeIf { it.openid == p["openid"] }
            if (user == null) mapOf("errcode" to 40003, "errmsg" to "invalid openid")
            else mapOf("openid" to user.openid, "unionid" to user.unionid, "nickname" to user.nickname, "headimgurl" to user.headimgurl, "sex" to user.sex)
        }
        server.start()
    }

    /** WeChat's side of a sign-in: the user accepts in WeChat, which hands the app this one-time code. */
    fun wxAuthorize(nickname: String?, headimgurl: String, sex: Int): String {
        val code = UUID.randomUUID().toString()
        synchronized(this) { wxCodes[code] = WxUser("o" + code.take(8), "u" + code.take(8), nickname, headimgurl, sex) }
        return code
    }

    fun stop() = server.stop(0)

    private fun ok(msg: String) = mapOf("code" to 200, "msg" to msg)

    private fun fail(msg: String) = mapOf("code" to 1, "msg" to msg)

    private fun params(s: String?) = s.orEmpty().split("&").filter { it.contains("=") }.associate {
        val (k, v) = it.split("=", limit = 2)
        URLDecoder.decode(k, "UTF-8") to URLDecoder.decode(v, "UTF-8")
    }

    private fun handle(path: String, answer: (Map<String, String>) -> Map<String, Any?>) = server.createContext(path) { ex ->
        val p = params(ex.requestURI.rawQuery) + params(ex.requestBody.readBytes().toString(Charsets.UTF_8))
        val body = Gson().toJson(synchronized(this) { answer(p) }).toByteArray()
        ex.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        ex.sendResponseHeaders(200, body.size.toLong())
        ex.responseBody.use { it.write(body) }
    }
}
