package com.gl.module.walk.data

/**
 * 云控弹窗模型
 */
data class YunKongDialogEntity(
    val id: Int,// 编号
    val strategy_id: Int,// 策略id
    val start_time: String,// 开始时间
    val end_time: String,// 结束时间
    val flag: String,// 标签
    val dialog_type: Int,// 弹窗类型
    val dialog_probability: Int,// 弹窗概率
    val close_rate: Int,// 关闭概率
    val dialog_img: String,// 弹窗图片
    val page_url: String,// 弹窗跳转地址
    val coin: Int,// 金币
    val coin_id: Int,
    val is_receive: Int// 是否领取
)
