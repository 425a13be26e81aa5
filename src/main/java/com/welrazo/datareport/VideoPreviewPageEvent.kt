/*
 * Constant codes for video preview events: page code "sp" and its "sp_" element sub-codes.
 */
package com.welrazo.datareport

/**
 * 视频预览
 */
object VideoPreviewPageEvent {
  const val VideoPreview_EN = "sp"
  const val VideoPreview_SUBEN_SP_D = "sp_d"//弹窗
  const val VideoPreview_SUBEN_SP_S = "sp_s"//速率
  const val VideoPreview_SUBEN_SP_H = "sp_h"//横竖屏
  const val VideoPreview_SUBEN_SP_Q = "sp_q"//画质
  const val VideoPreview_SUBEN_SP_C = "sp_c"//操作菜单
}
