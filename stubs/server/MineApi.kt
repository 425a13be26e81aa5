// Part of the stand-in server (StubServer.kt): the one user of the mine tab and its settings. The
// user is a tourist until signed in (member 1); logout makes it a tourist again. Its coins are
// StubServer's (/user/coin).
package stubs

import com.google.gson.JsonObject

object MineApi {

    /** 1 while the user is signed in. */
    var member = 0
    const val QQ = "800012345"

    fun answer(path: String, body: JsonObject): JsonObject? = when (path) {
        "/user/info" -> StubServer.ok(user())
        "/user/logout" -> {
            member = 0
            StubServer.ok(user())
        }
        "/user/qq" -> StubServer.ok(JsonObject().apply { addProperty("qq", QQ) })
        else -> null
    }

    private fun user() = JsonObject().apply {
        addProperty("user_name", if (member == 1) "用户1001" else "游客1001")
        addProperty("head_img", "")
        addProperty("member", member)
        addProperty("need_bind_phone", false)
        addProperty("isDelete", false)
        addProperty("sex", 1)
        addProperty("invite_code", "YQ1001")
    }
}
