/*
 * Copies the boolean "isHotstartBack" from SplashAdFragment's arguments into its field when
 * ARouter runs this injector.
 */
package com.gl.happyalbum.component

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter finds this injector by the target class name plus "$$ARouter$$Autowired"
class `SplashAdFragment$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as SplashAdFragment
        val arguments = substitute.arguments
        // The arguments must be set before inject runs: a missing key reads as false, but null
        // arguments throw here.
        substitute.isHotstartBack = arguments!!.getBoolean("isHotstartBack")
    }
}
