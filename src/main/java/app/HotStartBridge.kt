package app

import android.content.Intent

/** An activity that holds the intent it was brought back with, until the splash page hands it on. */
interface HotStartBridge {
    fun consumeIntentTask(): Intent?
}
