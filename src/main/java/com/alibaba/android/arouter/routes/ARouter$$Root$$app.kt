package com.alibaba.android.arouter.routes

import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.enums.TypeKind
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.template.IRouteGroup
import com.alibaba.android.arouter.facade.template.IRouteRoot
import com.gl.happyalbum.MainActivity
import com.gl.happyalbum.component.SplashAdFragment
import com.gl.happyalbum.component.SplashBridgeFragment

// The route tables that arouter-compiler would generate from the @Route classes, kept by hand:
// one group per first path segment. MyApplication hands them to ARouter.
class `ARouter$$Root$$app` : IRouteRoot {
    override fun loadInto(routes: MutableMap<String, Class<out IRouteGroup>>) {
        routes["app"] = `ARouter$$Group$$app`::class.java
        routes["main"] = `ARouter$$Group$$main`::class.java
    }
}

class `ARouter$$Group$$app` : IRouteGroup {
    override fun loadInto(atlas: MutableMap<String, RouteMeta>) {
        atlas["/app/splashAd"] = RouteMeta.build(RouteType.FRAGMENT, SplashAdFragment::class.java, "/app/splashad", "app",
            mapOf("isHotstartBack" to TypeKind.BOOLEAN.ordinal), -1, Int.MIN_VALUE)
        atlas["/app/splash_bridge"] = RouteMeta.build(RouteType.FRAGMENT, SplashBridgeFragment::class.java, "/app/splash_bridge", "app", null, -1, Int.MIN_VALUE)
    }
}

class `ARouter$$Group$$main` : IRouteGroup {
    override fun loadInto(atlas: MutableMap<String, RouteMeta>) {
        atlas["/main/mainActivity"] = RouteMeta.build(RouteType.ACTIVITY, MainActivity::class.java, "/main/mainactivity", "main", null, -1, Int.MIN_VALUE)
    }
}
