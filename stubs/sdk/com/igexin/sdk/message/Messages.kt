// Stand-in for the Getui push SDK (not served): the messages it hands the intent service.
package com.igexin.sdk.message

/** A transmitted (pass-through) message: the app reads its payload. */
class GTTransmitMessage(val messageId: String?, val taskId: String?, val payload: ByteArray?)

class GTNotificationMessage

class GTCmdMessage
