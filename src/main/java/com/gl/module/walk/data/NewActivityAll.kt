/*
 * Holds the activities that WalkRepository.getNewActivityList reads into LiveData.
 */
package com.gl.module.walk.data

data class NewActivityAll(var list: List<ActivityEntity> = emptyList())
