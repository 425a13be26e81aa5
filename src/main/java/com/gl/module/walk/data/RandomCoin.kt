package com.gl.module.walk.data

/** A coin bubble waiting to be picked: its id (the coin type sent back) and coins. */
data class RandomCoin(var id: Int = 0, var coin: Int = 0)
