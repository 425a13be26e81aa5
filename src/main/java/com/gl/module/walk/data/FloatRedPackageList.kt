/*
 * Holds the RandomCoin list that WalkRepository.getUserFloatRedPackage parses; it defaults to
 * empty.
 */
package com.gl.module.walk.data

data class FloatRedPackageList(var list: List<RandomCoin> = emptyList())
