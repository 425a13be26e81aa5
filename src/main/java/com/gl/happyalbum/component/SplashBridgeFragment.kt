/*
 * Fragment registered at "/app/splash_bridge" that inflates a static layout and, on its
 * first-visible callback, routes on to "/main/mainActivity".
 */
package com.gl.happyalbum.component

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.alibaba.android.arouter.facade.annotation.Route
import com.gl.happyalbum.R
import com.zm.common.BaseFragment

@Route(path = "/app/splash_bridge")
class SplashBridgeFragment : BaseFragment() {

  override fun onCreateView(
      inflater: LayoutInflater, container: ViewGroup?,
      savedInstanceState: Bundle?
  ): View? {
    // attachToRoot is false, so the view is returned unattached and the fragment host adds it to
    // the container.
    return inflater.inflate(R.layout.fragment_splash_bridge, container, false)
  }

  override fun onFragmentFirstVisible() {
    super.onFragmentFirstVisible()
    router.replace("/main/mainActivity")
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }

}
