package com.welrazo.datareport

/**
 * 广场跑步日历和模板拍同页
 */
object SquarePageEvent {
  /**
   * Page code; the sub-event codes below all begin with "gc_".
   */
  const val Square_EN = "gc"
  const val Square_SUBEN_GC_S = "gc_s"//搜索
  const val Square_SUBEN_GC_D = "gc_d"//弹窗
  const val Square_SUBEN_GC_Q = "gc_q"//操作菜单
  const val Square_SUBEN_GC_C = "gc_c"//分享
  const val Square_SUBEN_GC_M = "gc_m"//机会汪码
}
