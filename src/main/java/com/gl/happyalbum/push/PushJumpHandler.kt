package com.gl.happyalbum.push

import android.content.Context
import android.content.Intent
import com.gl.happyalbum.MainActivity
import org.json.JSONObject

/** Opens a push payload's page. */
object PushJumpHandler {

    /**
     * Opens MainActivity; when the payload's jumpUri is an app path ("/group/page?..."), it goes
     * in the "push" extra, which MainFragment routes.
     */
    fun handleJump(context: Context, json: JSONObject) {
        val uri = json.optString("jumpUri")
        val intent = Intent(context, MainActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        if (uri.startsWith("/")) intent.putExtra("push", uri)
        context.startActivity(intent)
    }
}
