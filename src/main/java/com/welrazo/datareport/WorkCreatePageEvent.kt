/*
 * Work creation event codes; the page code "zp" equals WorkSharePageEvent's.
 */
package com.welrazo.datareport

/**
 * 作品创作
 */
object WorkCreatePageEvent {
  const val WorkCreate_EN = "zp"
  const val WorkCreate_SUBEN_ZP_D = "zp_d"//弹窗
}
