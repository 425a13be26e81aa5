package data

/** The weather widget draw: whether it is open today and its coins. */
data class WidgetCheckEntity(var status: Int = 0, var coin: Int = 0)
