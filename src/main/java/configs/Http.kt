package configs

import com.gl.happyalbum.R
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.zm.common.Kue
import okhttp3.Call
import okhttp3.Callback
import okhttp3.HttpUrl
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import java.io.IOException
import java.lang.reflect.Type

private val client = OkHttpClient()
private val gson = Gson()

/**
 * One request to the app's server: `getHttp(kue).post { setUrl(path); setData(map); then { body -> }
 * catch { error -> } }`. A POST sends its data as a JSON object, a GET as the query. Unless
 * setSynch(true), it runs in the background and then/catch are called there.
 */
class HttpRequest internal constructor(private val kue: Kue, private val method: String) {
    private var url = ""
    private var data: Map<String, Any?> = emptyMap()
    private var synch = false
    private var success: (String) -> Unit = {}
    private var failure: (Throwable) -> Unit = {}

    fun setUrl(url: String) {
        this.url = url
    }

    fun setData(data: Map<String, Any?>) {
        this.data = data
    }

    fun setSynch(synch: Boolean) {
        this.synch = synch
    }

    /** Called with the response's body when the server answered 2xx. */
    fun then(block: (String) -> Unit) {
        success = block
    }

    fun catch(block: (Throwable) -> Unit) {
        failure = block
    }

    internal fun send() {
        val base = HttpUrl.get(kue.context.getString(R.string.server_url) + url)
        val request = if (method == "GET") {
            val query = base.newBuilder()
            data.forEach { (key, value) -> query.addQueryParameter(key, value.toString()) }
            Request.Builder().url(query.build()).get().build()
        } else {
            val json = MediaType.get("application/json; charset=utf-8")
            Request.Builder().url(base).post(RequestBody.create(json, gson.toJson(data))).build()
        }
        val call = client.newCall(request)
        if (synch) {
            try {
                handle(call.execute())
            } catch (e: IOException) {
                failure(e)
            }
        } else {
            call.enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) = failure(e)
                override fun onResponse(call: Call, response: Response) = handle(response)
            })
        }
    }

    private fun handle(response: Response) {
        try {
            response.use {
                if (!it.isSuccessful) throw IOException("HTTP ${it.code()} for $url")
                success(it.body()!!.string())
            }
        } catch (e: Exception) {
            failure(e)
        }
    }
}

class Http internal constructor(private val kue: Kue) {
    fun post(block: HttpRequest.() -> Unit) = HttpRequest(kue, "POST").apply(block).send()

    fun get(block: HttpRequest.() -> Unit) = HttpRequest(kue, "GET").apply(block).send()
}

fun getHttp(kue: Kue) = Http(kue)

// Answers are {"error_code": 0, "data": ...}.

/** The answer's error_code, or null when it has none. */
fun String.getErrorCode(): Int? = json()?.get("error_code")?.takeIf { !it.isJsonNull }?.asInt

/** The answer's data, a list of [type]. */
fun <T> String.getArray(type: Class<T>): List<T> =
    json()!!.getAsJsonArray("data").map { gson.fromJson(it, type) }

/** The answer's data as a [type]. */
fun <T> String.getData(type: Type): T = gson.fromJson(json()!!.get("data"), type)

/** The whole answer as a [type]. */
fun <T> String.get(type: Class<T>): T = gson.fromJson(this, type)

private fun String.json(): JsonObject? = JsonParser.parseString(this).takeIf { it.isJsonObject }?.asJsonObject
