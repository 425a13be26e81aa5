// Stand-in for the accessors that the kotlin-android-extensions plugin made for the views of
// layout fragment_works_details (the plugin is gone from Kotlin): each looks its view up by id.
package kotlinx.android.synthetic.main.fragment_works_details

import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.gl.module.walk.R
import com.gl.module.walk.video.SampleCoverVideo

val Fragment.iv_back: ImageView
    get() = requireView().findViewById(R.id.iv_back)

val Fragment.player: SampleCoverVideo
    get() = requireView().findViewById(R.id.player)
