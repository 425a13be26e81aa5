/*
 * Walk video preview codes; the page code "sp" equals VideoPreviewPageEvent's.
 */
package com.welrazo.datareport

/**
 * 漫步 视频预览
 */
object WalkVideoPreviewPageEvent {
  const val WalkVideoPreview_EN = "sp"
  const val WalkVideoPreview_SUBEN_SP_M = "sp_m"//漫步操作菜单
}
