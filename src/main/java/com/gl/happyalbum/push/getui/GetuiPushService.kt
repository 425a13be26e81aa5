/*
 * Subclasses Getui's PushService without changes, giving the app its own push service class.
 */
package com.gl.happyalbum.push.getui

import com.igexin.sdk.PushService

class GetuiPushService : PushService()
