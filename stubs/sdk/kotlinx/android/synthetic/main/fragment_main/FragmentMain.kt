// Stand-in for the accessors that the kotlin-android-extensions plugin made for the views of
// layout fragment_main (the plugin is gone from Kotlin): each looks its view up by id.
package kotlinx.android.synthetic.main.fragment_main

import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import com.gl.happyalbum.R
import com.google.android.material.bottomnavigation.BottomNavigationView

val Fragment.bottom_navigation: BottomNavigationView
    get() = requireView().findViewById(R.id.bottom_navigation)

val Fragment.main_pager: FrameLayout
    get() = requireView().findViewById(R.id.main_pager)
