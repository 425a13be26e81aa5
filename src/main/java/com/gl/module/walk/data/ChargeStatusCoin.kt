/*
 * Pairs a status number with a coin count; both default to zero.
 */
package com.gl.module.walk.data

data class ChargeStatusCoin(var status: Int = 0, var coin: Int = 0)
