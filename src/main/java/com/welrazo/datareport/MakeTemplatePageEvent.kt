/*
 * Constant codes for template-making page events: "zz" names the page, and each "zz_" code names
 * one element on it.
 */
package com.welrazo.datareport

/**
 * 制作模板
 */
object MakeTemplatePageEvent {
  const val MakeTemplate_EN = "zz"
  const val MakeTemplate_SUBEN_ZZ_S = "zz_s"//定格修改
  const val MakeTemplate_SUBEN_ZZ_X = "zz_x"//文字
  const val MakeTemplate_SUBEN_ZZ_P = "zz_p"//贴图
  const val MakeTemplate_SUBEN_ZZ_V = "zz_v"//数值设置
  const val MakeTemplate_SUBEN_ZZ_F = "zz_f"//封面
}
