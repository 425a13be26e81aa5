// Stand-in for the app's backend server (not in the first commit), push part: it keeps each
// user's push client id, which a push server would send to.
package stubs

import com.google.gson.JsonObject

object PushApi {

    /** The push client id of each user id. */
    val cids = HashMap<Int, String>()

    fun answer(path: String, body: JsonObject): JsonObject? = when (path) {
        "/user/upload_cid" -> {
            cids[body["uid"].asInt] = body["cid"].asString
            StubServer.ok(body)
        }
        else -> null
    }
}
