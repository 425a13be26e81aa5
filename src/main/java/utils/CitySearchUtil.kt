package utils

import com.zm.common.BaseApplication

/** Finds cities by name in the assets' city.csv (name,code). */
class CitySearchUtil private constructor() {

    private val cities: List<Map<String, String>> by lazy {
        BaseApplication.app.assets.open("city.csv").bufferedReader().readLines().drop(1).map {
            val (name, code) = it.split(',')
            mapOf("name" to name, "code" to code)
        }
    }

    /** The cities whose name starts with [name]. */
    fun searchCity(name: String): List<Map<String, String>> =
        if (name.isEmpty()) emptyList() else cities.filter { it.getValue("name").startsWith(name) }

    companion object {
        private val instance = CitySearchUtil()

        @JvmStatic
        fun getInstance() = instance
    }
}
