// Stand-in for the accessors that the kotlin-android-extensions plugin made for the views of
// layout fragment_square_layout (the plugin is gone from Kotlin): each looks its view up by id.
package kotlinx.android.synthetic.main.fragment_square_layout

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.zm.sport_zy.R

val Fragment.refreshView: SmartRefreshLayout
    get() = requireView().findViewById(R.id.refreshView)

val Fragment.rvList: RecyclerView
    get() = requireView().findViewById(R.id.rvList)
