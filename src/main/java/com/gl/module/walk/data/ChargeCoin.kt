/*
 * Holds a single coin count, which defaults to zero.
 */
package com.gl.module.walk.data

data class ChargeCoin(var coin: Int = 0)
