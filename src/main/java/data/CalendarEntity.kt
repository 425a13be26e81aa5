/*
 * Holds one day's date, lunar date, yi and ji, all as strings.
 */
package data

data class CalendarEntity(var date: String = "", var lunar: String = "", var yi: String = "", var ji: String = "")
