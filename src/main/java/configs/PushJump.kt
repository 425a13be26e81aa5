package configs

import com.zm.common.router.KueRouter
import service.OnBottomNavigationSelected

/** Opens a pushed route: a tab's path ("/x/index") selects that tab, any other route is pushed. */
fun OnBottomNavigationSelected.pushJumpRouterByUrl(url: String) {
    if (url.substringBefore('?').endsWith("/index")) switchFragment(url.substringBefore('?')) else KueRouter.pushUri(url)
}
