package com.welrazo.datareport

/**
 * 特效
 */
object EffectPageEvent {
  /**
   * Page code; each sub-event code below is this code plus an underscore and a suffix.
   */
  const val Effect_EN = "xg"
  const val Effect_SUBEN_XG_S = "xg_s"//s特效详情页
  const val Effect_SUBEN_XG_B = "xg_b"//s步数
  const val Effect_SUBEN_XG_H = "xg_h"//心率
  const val Effect_SUBEN_XG_BC = "xg_bc"//背景裁剪
  const val Effect_SUBEN_XG_SC = "xg_sc"//视频裁剪
  const val Effect_SUBEN_XG_Y = "xg_y"//音乐
  const val Effect_SUBEN_XG_F = "xg_f"//封面
}
