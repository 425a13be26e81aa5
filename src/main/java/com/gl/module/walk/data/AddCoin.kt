/*
 * Holds a coin type, a coin count and a time, the same three values that WalkRepository.addCoin
 * posts.
 */
package com.gl.module.walk.data

data class AddCoin(val coinType: Int, val coin: Int, val time: Int)
