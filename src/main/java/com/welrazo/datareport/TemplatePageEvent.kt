/*
 * Constant codes for template page events: page code "mb" plus "mb_" sub-codes; only MB_TAG has no
 * description comment.
 */
package com.welrazo.datareport

/**
 * 模板拍页面
 */
object TemplatePageEvent {
  const val Template_EN = "mb"
  const val Template_SUBEN_MB_TAG = "mb_tag"
  const val Template_SUBEN_MB_S = "mb_s"//科目
  const val Template_SUBEN_MB_SH = "mb_sh"//排序
  const val Template_SUBEN_MB_SX = "mb_sx"//筛选
  const val Template_SUBEN_MB_C = "mb_c"//操作菜单
  const val Template_SUBEN_MB_B = "mb_b"//banner
  const val Template_SUBEN_MB_F = "mb_f"//制作界面封面
}
