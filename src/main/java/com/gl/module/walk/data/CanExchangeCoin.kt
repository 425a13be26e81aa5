package com.gl.module.walk.data

/** Steps that can be exchanged now and the coins they give; limit = the daily cap of steps. */
data class CanExchangeCoin(var step: Int = 0, var coin: Int = 0, var limit: Int = 0)
