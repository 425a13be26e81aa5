package com.anthonycr.grant;

/** Stand-in for Grant's result callback (Grant is not served). */
public abstract class PermissionsResultAction {
    public abstract void onGranted();

    public abstract void onDenied(String permission);
}
