// Stand-in for RxPermissions 2's Permission (see RxPermissions.kt): one permission's answer.
package com.tbruyelle.rxpermissions2

class Permission(val name: String, val granted: Boolean, val shouldShowRequestPermissionRationale: Boolean)
