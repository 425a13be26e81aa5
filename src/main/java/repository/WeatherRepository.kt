package repository

import androidx.lifecycle.LiveData
import com.gl.module.walk.repository.WalkRepository
import data.CalendarEntity
import data.WidgetCheckEntity

/** The weather widget's draw and the day's calendar, from the server. */
object WeatherRepository {

    fun getWidgetCheck(): LiveData<WidgetCheckEntity> = WalkRepository.live("/weather/widget_check", WidgetCheckEntity::class.java)

    fun getYellowCalendar(): LiveData<CalendarEntity> = WalkRepository.live("/weather/calendar", CalendarEntity::class.java)
}
