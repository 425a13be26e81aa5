package com.welrazo.datareport

/**
 * 音乐选择
 */
object MusicPageEvent {
  /**
   * Page code; the sub-event codes below all begin with "yy_".
   */
  const val Music_EN = "yy"
  const val Music_SUBEN_YY_SS = "yy_ss"//搜索
  const val Music_SUBEN_YY_B = "yy_b"//banner
  const val Music_SUBEN_YY_S = "yy_s"//歌单
  const val Music_SUBEN_YY_F = "yy_f"//封面
}
