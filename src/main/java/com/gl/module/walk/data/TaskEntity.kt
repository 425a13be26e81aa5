/*
 * Holds a task from WalkRepository.getTasks: its id, name, coins and status.
 */
package com.gl.module.walk.data

data class TaskEntity(var id: Int = 0, var name: String = "", var coin: Int = 0, var status: Int = 0)
