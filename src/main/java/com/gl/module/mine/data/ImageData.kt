/*
 * Serializable pair of an id and a path, both with empty defaults.
 */
package com.gl.module.mine.data

import java.io.Serializable

class ImageData(var id:Long = 0,var  path: String = "") : Serializable
