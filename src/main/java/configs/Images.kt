package configs

import android.widget.ImageView
import com.bumptech.glide.Glide

/** Shows the picture at [url] in [view]. */
fun load(view: ImageView, url: String?) {
    Glide.with(view).load(url).into(view)
}
