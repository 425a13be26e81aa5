package utils

import android.content.Context
import android.media.AudioManager
import com.zm.common.BaseApplication
import com.zm.common.Kue
import configs.getSp

object RingUtils {
    /** The click sound of a button, while the ring switch of the settings is on. */
    fun startBtnRing() {
        if (!getSp(Kue.kue).getBoolean("ring_open", true)) return
        (BaseApplication.app.getSystemService(Context.AUDIO_SERVICE) as AudioManager).playSoundEffect(AudioManager.FX_KEY_CLICK)
    }
}
