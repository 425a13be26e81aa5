/*
 * Pairs a kind's numeric id with its name; both have defaults.
 */
package com.gl.module.walk.data

data class KindData(var id: Int = 0, var name: String = "")
