/*
 * Work crop event codes: page code "jq" and one sub-code for saving.
 */
package com.welrazo.datareport

/**
 * 作品剪切
 */
object WorkCropPageEvent {
  const val WorkCrop_EN = "jq"
  const val WorkCrop_SUBEN_JQ_S = "jq_s"//保存
}
