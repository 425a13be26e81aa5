package configs

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions

/**
 * Shows [url] in this view through Glide, or the drawable [mRsIds] when there is no url, with its
 * corners rounded by [roundRadius] px; [placeholder] shows while it loads, [error] if it fails.
 */
fun <T> ImageView.load(url: String? = null, placeholder: Int? = null, error: Int? = null, roundRadius: Int = 0, mRsIds: Int = 0) {
    var options = RequestOptions()
    if (roundRadius > 0) options = options.transform(RoundedCorners(roundRadius))
    placeholder?.let { options = options.placeholder(it) }
    error?.let { options = options.error(it) }
    Glide.with(this).load(if (url.isNullOrEmpty()) mRsIds else url).apply(options).into(this)
}

fun load(view: ImageView, url: String?) = view.load<ImageView>(url)
