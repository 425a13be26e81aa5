package com.gl.module.walk.component

import com.alibaba.android.arouter.facade.template.ISyringe

// ARouter finds this injector by the target class name plus "$$ARouter$$Autowired"
class `WorksDetailFragment$$ARouter$$Autowired` : ISyringe {
    override fun inject(target: Any) {
        val substitute = target as WorksDetailFragment
        substitute.videoPath = substitute.arguments?.getString("videoPath", substitute.videoPath) ?: substitute.videoPath
    }
}
