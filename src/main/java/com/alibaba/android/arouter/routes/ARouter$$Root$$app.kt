/*
 * Maps each route path to its destination class, its kind (activity, fragment or provider) and its
 * group, and for two fragments declares the extras they take with their types. The root's loadInto
 * lists the seven group names with their group classes. MyApplication builds each group from that
 * map and hands it to LogisticsCenter before ARouter.init, so every path below is registered at
 * startup. A path's group string must equal the root key it is filed under.
 */
package com.alibaba.android.arouter.routes

import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.enums.TypeKind
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.template.IRouteGroup
import com.alibaba.android.arouter.facade.template.IRouteRoot
import com.gl.happyalbum.MainActivity
import com.gl.happyalbum.component.MainFragment
import com.gl.happyalbum.component.MainService
import com.gl.happyalbum.component.SplashAdFragment
import com.gl.happyalbum.component.SplashBridgeFragment
import com.gl.module.mine.component.MineFragment
import com.gl.module.mine.component.SystemSettingFragment
import com.gl.module.mine.component.WorksFragment
import com.gl.module.walk.component.TemplateFragment
import com.gl.module.walk.component.VideoPreviewFragment
import com.gl.module.walk.component.WorksDetailFragment
import com.zm.sport_zy.fragment.SquareFragment
import utils.webview.WebPageActivity

// The route tables that arouter-compiler would generate from the @Route classes, kept by hand:
// one group per first path segment. MyApplication hands them to ARouter.
class `ARouter$$Root$$app` : IRouteRoot {
    /**
     * Each key equals the group string carried by its class's routes, such as "module_walk" for
     * "/module_walk/index".
     */
    override fun loadInto(routes: MutableMap<String, Class<out IRouteGroup>>) {
        routes["app"] = `ARouter$$Group$$app`::class.java
        routes["main"] = `ARouter$$Group$$main`::class.java
        routes["module_mine"] = `ARouter$$Group$$module_mine`::class.java
        routes["module_task"] = `ARouter$$Group$$module_task`::class.java
        routes["sport_zy"] = `ARouter$$Group$$sport_zy`::class.java
        routes["module_template"] = `ARouter$$Group$$module_template`::class.java
        routes["module_walk"] = `ARouter$$Group$$module_walk`::class.java
    }
}

class `ARouter$$Group$$app` : IRouteGroup {
    override fun loadInto(atlas: MutableMap<String, RouteMeta>) {
        // isHotstartBack is declared as a boolean extra; MainActivity passes false on a cold start
        // and true when a new intent brings it back.
        atlas["/app/splashAd"] = RouteMeta.build(RouteType.FRAGMENT, SplashAdFragment::class.java, "/app/splashAd", "app",
            mapOf("isHotstartBack" to TypeKind.BOOLEAN.ordinal), -1, Int.MIN_VALUE)
        atlas["/app/index"] = RouteMeta.build(RouteType.FRAGMENT, MainFragment::class.java, "/app/index", "app", null, -1, Int.MIN_VALUE)
        atlas["/app/splash_bridge"] = RouteMeta.build(RouteType.FRAGMENT, SplashBridgeFragment::class.java, "/app/splash_bridge", "app", null, -1, Int.MIN_VALUE)
    }
}

class `ARouter$$Group$$main` : IRouteGroup {
    override fun loadInto(atlas: MutableMap<String, RouteMeta>) {
        // Every route here shares the same -1 priority and Int.MIN_VALUE extra.
        atlas["/main/mainActivity"] = RouteMeta.build(RouteType.ACTIVITY, MainActivity::class.java, "/main/mainActivity", "main", null, -1, Int.MIN_VALUE)
        // This route is a provider (MainService), not a page.
        atlas["/main/service"] = RouteMeta.build(RouteType.PROVIDER, MainService::class.java, "/main/service", "main", null, -1, Int.MIN_VALUE)
    }
}

class `ARouter$$Group$$module_mine` : IRouteGroup {
    override fun loadInto(atlas: MutableMap<String, RouteMeta>) {
        // WebPageActivity is filed under two paths, this one and "/module_task/page".
        atlas["/module_mine/index/secrets"] = RouteMeta.build(RouteType.ACTIVITY, WebPageActivity::class.java, "/module_mine/index/secrets", "module_mine", null, -1, Int.MIN_VALUE)
        atlas["/module_mine/index"] = RouteMeta.build(RouteType.FRAGMENT, MineFragment::class.java, "/module_mine/index", "module_mine", null, -1, Int.MIN_VALUE)
        atlas["/module_mine/index/setting"] = RouteMeta.build(RouteType.FRAGMENT, SystemSettingFragment::class.java, "/module_mine/index/setting", "module_mine", null, -1, Int.MIN_VALUE)
        // Two paths lead to WorksFragment, and neither declares any extras.
        atlas["/module_mine/works"] = RouteMeta.build(RouteType.FRAGMENT, WorksFragment::class.java, "/module_mine/works", "module_mine", null, -1, Int.MIN_VALUE)
        atlas["/module_mine/works_without_tab"] = RouteMeta.build(RouteType.FRAGMENT, WorksFragment::class.java, "/module_mine/works_without_tab", "module_mine", null, -1, Int.MIN_VALUE)
    }
}

class `ARouter$$Group$$module_task` : IRouteGroup {
    override fun loadInto(atlas: MutableMap<String, RouteMeta>) {
        atlas["/module_task/page"] = RouteMeta.build(RouteType.ACTIVITY, WebPageActivity::class.java, "/module_task/page", "module_task", null, -1, Int.MIN_VALUE)
    }
}

class `ARouter$$Group$$sport_zy` : IRouteGroup {
    override fun loadInto(atlas: MutableMap<String, RouteMeta>) {
        // SystemSettingFragment is also reached by "/module_mine/index/setting", in another group.
        atlas["/sport_zy/zy_setting"] = RouteMeta.build(RouteType.FRAGMENT, SystemSettingFragment::class.java, "/sport_zy/zy_setting", "sport_zy", null, -1, Int.MIN_VALUE)
    }
}

class `ARouter$$Group$$module_template` : IRouteGroup {
    override fun loadInto(atlas: MutableMap<String, RouteMeta>) {
        atlas["/module_template/index"] = RouteMeta.build(RouteType.FRAGMENT, TemplateFragment::class.java, "/module_template/index", "module_template", null, -1, Int.MIN_VALUE)
        // VideoPreviewFragment is registered in two groups, here and as
        // "/module_walk/video_preview".
        atlas["/module_template/video"] = RouteMeta.build(RouteType.FRAGMENT, VideoPreviewFragment::class.java, "/module_template/video", "module_template", null, -1, Int.MIN_VALUE)
    }
}

class `ARouter$$Group$$module_walk` : IRouteGroup {
    override fun loadInto(atlas: MutableMap<String, RouteMeta>) {
        atlas["/module_walk/index"] = RouteMeta.build(RouteType.FRAGMENT, SquareFragment::class.java, "/module_walk/index", "module_walk", null, -1, Int.MIN_VALUE)
        atlas["/module_walk/video_preview"] = RouteMeta.build(RouteType.FRAGMENT, VideoPreviewFragment::class.java, "/module_walk/video_preview", "module_walk", null, -1, Int.MIN_VALUE)
        // videoPath is declared as a string extra; WorksAdapter sends it with the tapped work's
        // video path.
        atlas["/module_walk/works_detail_page"] = RouteMeta.build(RouteType.FRAGMENT, WorksDetailFragment::class.java, "/module_walk/works_detail_page", "module_walk",
            mapOf("videoPath" to TypeKind.STRING.ordinal), -1, Int.MIN_VALUE)
    }
}
