/*
 * Work share event codes under page code "zp", the value WorkCreatePageEvent also uses, each with
 * a distinct "zp_" sub-code.
 */
package com.welrazo.datareport

/**
 * 作品分享
 */
object WorkSharePageEvent {
  const val WorkShare_EN = "zp"
  const val WorkShare_SUBEN_ZP_PY = "zp_py"//朋友圈
  const val WorkShare_SUBEN_ZP_HY = "zp_hy"//汪圈好友
  const val WorkShare_SUBEN_ZP_S = "zp_s"//对勾选框
  const val WorkShare_SUBEN_ZP_F = "zp_f"//封面
}
