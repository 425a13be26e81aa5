/*
 * Holds a mode's background, title, hint and mode number, and whether it is checked.
 */
package com.gl.module.walk.data

data class ChargeModeData(var bg: Int = 0, var title: String = "", var hint: String = "", var checked: Boolean = false, var mode: Int = 0)
