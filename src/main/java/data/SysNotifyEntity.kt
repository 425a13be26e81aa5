package data

/** A notification the app is asked to show (the "entity" extra of SysNotifyReceiver). */
data class SysNotifyEntity(
    var id: Int? = null,
    var show_id: Int? = null,
    var ad_type: Int? = null,
    var coin: Int? = null,
    var background_img: String? = null,
    var h5_url: String? = null
)
