package com.gl.happyalbum.repository

import com.zm.common.Kue
import configs.Constants
import configs.getHttp
import configs.sp

/** The main screen's own calls to the server. */
object MainRepository {

    /** Sends the push client id stored under GETUI_CID, so the server can reach this user. */
    fun uploadCID() {
        getHttp(Kue.kue).post {
            setUrl("/user/upload_cid")
            setData(mapOf("uid" to Constants.UID, "cid" to Kue.kue.sp.getString("GETUI_CID", "")))
        }
    }
}
