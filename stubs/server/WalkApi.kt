// Stand-in server part for the template tab, the feed and the walk calls (not in the first
// commit): template kinds and lists from stubs/data/walk/templates.json with their files (served
// from stubs/data/walk/files), the feed's pages with the likes and shares it counts, and the
// user's steps, coins (StubServer.coins), tasks, bubbles and red packets, kept in memory.
package stubs

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.File
import java.time.LocalDate

object WalkApi {

    private val dir = File("stubs/data/walk")
    private val walk by lazy { json("walk.json") }

    private val likes = HashMap<Int, Int>()
    private val liked = HashSet<Int>()
    private val shares = HashMap<Int, Int>()
    /** What the user claimed: tasks, coin bubbles, red packets (by id). */
    private val claimed = HashSet<Int>()
    var steps = 0L
        private set
    private var exchanged = 0L
    private var widgetDrawn = false

    @Synchronized
    fun answer(path: String, body: JsonObject): JsonObject? = when (path) {
        "/square/template_category" -> StubServer.ok(json("templates.json")["categories"])
        "/square/template_list" -> templates(body["id"]?.asInt)
        "/square/list" -> StubServer.ok(feed(body["page"]?.asInt ?: 1, body["page_size"]?.asInt ?: 10))
        "/square/star" -> body["id"].asInt.let { id ->
            val collected = liked.add(id) || !liked.remove(id)
            likes[id] = likes(id) + if (collected) 1 else -1
            StubServer.ok(JsonObject().apply { addProperty("likes", likes(id)); addProperty("is_collect", if (collected) 1 else 0) })
        }
        "/square/share" -> body["id"].asInt.let { id ->
            shares[id] = (shares[id] ?: 0) + 1
            StubServer.ok(JsonObject().apply { addProperty("share_num", shares[id]) })
        }
        "/walk/save_step" -> {
            steps += maxOf(0, body["step"].asLong)
            StubServer.ok(JsonObject().apply { addProperty("steps", steps) })
        }
        "/walk/can_exchange_coin" -> StubServer.ok(exchangeable(steps - exchanged))
        "/walk/exchange_step" -> body["step"].asLong.let { step ->
            if (step <= 0 || step > steps - exchanged || exchanged + step > walk["exchange_limit"].asLong) fail(1)
            else {
                exchanged += step
                StubServer.coins += (step / walk["steps_per_coin"].asInt).toInt()
                StubServer.ok(exchangeable(steps - exchanged))
            }
        }
        "/walk/tasks" -> StubServer.ok(open("tasks").onEach { it.asJsonObject.addProperty("status", if (claimed.contains(it.id)) 1 else 0) })
        "/walk/coin_list" -> StubServer.ok(open("bubbles").filter { !claimed.contains(it.id) }.array())
        "/walk/float_red_package" -> StubServer.ok(JsonObject().apply { add("list", open("red_packages").filter { !claimed.contains(it.id) }.array()) })
        "/walk/add_coin", "/walk/float_red_package/add" -> claim(body["type"].asInt, body["coin"]?.asInt ?: 0)
        "/walk/activities" -> StubServer.ok(JsonObject().apply { add("list", walk["activities"]) })
        "/walk/activity_coin" -> StubServer.ok(open("activity_bubbles").onEach { bubble ->
            // a link that is no route is a file of this server
            bubble.asJsonObject.let { if (it["url_type"].asInt != 1) it.addProperty("url", StubServer.url + it["url"].asString) }
        })
        "/weather/widget_check" -> StubServer.ok(JsonObject().apply {
            addProperty("status", if (widgetDrawn) 1 else 0)
            addProperty("coin", walk["widget_coin"].asInt)
        })
        "/weather/calendar" -> StubServer.ok(JsonObject().apply { addProperty("date", LocalDate.now().toString()) })
        else -> null
    }

    /**
     * Coins for [type]: a task, bubble or red packet the user has not claimed yet gives its own
     * coins once; any other type is a reward of [coin].
     */
    private fun claim(type: Int, coin: Int): JsonObject {
        val item = listOf("tasks", "bubbles", "red_packages").flatMap { walk[it].asJsonArray }.find { it.id == type }
        if (item != null && !claimed.add(type)) return fail(1)
        StubServer.coins += item?.asJsonObject?.get("coin")?.asInt ?: coin
        return StubServer.ok(JsonObject().apply { addProperty("coin", StubServer.coins) })
    }

    private fun exchangeable(step: Long) = JsonObject().apply {
        addProperty("step", step)
        addProperty("coin", step / walk["steps_per_coin"].asInt)
        addProperty("limit", walk["exchange_limit"].asLong - exchanged)
    }

    /** The templates of kind [kind] (all without one), and the files of each as an asset list. */
    private fun templates(kind: Int?): JsonObject {
        val all = json("templates.json")
        val list = JsonArray()
        val items = JsonArray()
        all["templates"].asJsonArray.map { it.asJsonObject }.filter { kind == null || it["kind"].asInt == kind }.forEach { t ->
            val video = url(all["files"].asJsonObject["bgurl"].asString)
            list.add(JsonObject().apply {
                for (key in listOf("id", "name", "description", "times", "max_count")) add(key, t[key])
                addProperty("is_lock", 0)
                addProperty("video_url", video)
                addProperty("cover_url", url(t["cover"].asString))
                addProperty("width", 96)
                addProperty("height", 160)
            })
            items.add(JsonObject().apply {
                addProperty("assetId", t["id"].asInt)
                add("name", t["name"])
                addProperty("cover", url(t["cover"].asString))
                addProperty("url", video)
                val files = all["files"].asJsonObject.deepCopy()
                t["files"]?.asJsonObject?.entrySet()?.forEach { (key, value) -> files.add(key, value) }
                files.entrySet().forEach { (key, value) -> addProperty(key, url(value.asString)) }
            })
        }
        return StubServer.ok(list).apply {
            addProperty("name", "template")
            add("items", items)
        }
    }

    private fun feed(page: Int, size: Int): JsonArray {
        val all = dir.resolve("feed.json").let { JsonParser.parseString(it.readText()).asJsonArray }
        return all.drop((page - 1) * size).take(size).map { element ->
            element.asJsonObject.deepCopy().apply {
                val id = this["id"].asInt
                likes.putIfAbsent(id, this["likes"].asInt)
                addProperty("likes", likes(id))
                addProperty("is_collect", if (liked.contains(id)) 1 else 0)
                addProperty("share_num", shares[id] ?: 0)
                addProperty("share_url", "${StubServer.url}/share/$id")
                addProperty("video_url", url("tpl_bg.mp4"))
                addProperty("cover_url", url(remove("cover").asString))
                addProperty("headimgurl", "")
            }
        }.array()
    }

    private fun List<JsonElement>.array() = JsonArray().also { array -> forEach(array::add) }

    private fun likes(id: Int) = likes[id] ?: 0

    private fun url(file: String) = "${StubServer.url}/files/$file"

    private val JsonElement.id get() = asJsonObject["id"].asInt

    private fun open(key: String) = walk[key].asJsonArray.deepCopy()

    private fun json(name: String) = JsonParser.parseString(File(dir, name).readText()).asJsonObject

    private fun fail(code: Int) = JsonObject().apply { addProperty("error_code", code) }
}
