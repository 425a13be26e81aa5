/*
 * Robolectric tests of the startup chain. They cover SplashActivity's agreement dialog (agree,
 * exit and the privacy link), its direct jump to MainActivity once consent is stored, and
 * StartActivity registering the step sensor listener before it hands over to MainActivity.
 * Activities are built with Robolectric.buildActivity(...).setup(), the dialog is found through
 * ShadowDialog, and results are read from the activity shadow's started intents and permission
 * requests.
 */
package com.gl.happyalbum

import android.Manifest
import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Looper
import com.muxin.happysport.manager.SportManager
import android.content.pm.PackageManager
import android.view.View
import com.gl.module.walk.component.UserAgreementDialogNew
import com.igexin.sdk.PushManager
import com.zm.common.Kue
import configs.H5
import configs.getSp
import utils.webview.WebPageActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSensor

@RunWith(RobolectricTestRunner::class)
class StartChainTest {

    @After
    fun closeScreens() = AppTest.closeAll()

    @Test
    fun firstLaunchAgreeStoresConsentAsksStorageAndOpensMainWhateverTheAnswer() {
        // Agreeing stores the consent flag, closes the dialog and asks for both storage
        // permissions.
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val dialog = ShadowDialog.getLatestDialog() as UserAgreementDialogNew
        dialog.findViewById<View>(R.id.btn_agree).performClick()

        assertTrue(getSp(Kue.kue).getBoolean("isShowedUserZyAgreement", false))
        assertFalse(dialog.isShowing)
        val request = shadowOf(splash).lastRequestedPermission
        assertEquals(
            listOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE),
            request.requestedPermissions.toList()
        )
        // Both permissions are denied, in the order requested, and MainActivity must still start
        // while the splash finishes; the push SDK must have a context by then.
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            intArrayOf(PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED))
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        assertTrue(splash.isFinishing)
        assertNotNull(PushManager.getInstance().context)
    }

    @Test
    fun exitFinishesALinkOpensItsPageAndALaterLaunchOpensMainAtOnce() {
        // Exit finishes the splash without starting any activity.
        val first = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_exit).performClick()
        assertTrue(first.isFinishing)
        assertNull(shadowOf(first).nextStartedActivity)

        // The flag is still unset, so a new splash shows the dialog again.
        val link = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_privacy_policy).performClick()
        var page: Intent? = null
        // nextStartedActivity removes the intent it returns, so it is kept in page the moment it
        // appears.
        AppTest.waitUntil { shadowOf(link).nextStartedActivity?.also { page = it } != null }
        assertEquals(WebPageActivity::class.java.name, page!!.component!!.className)
        assertEquals(H5.HW_PRIVACE_POLICY, page!!.getStringExtra("url"))

        // The flag is written directly; the next splash must go to MainActivity at once and
        // request no permission.
        getSp(Kue.kue).edit().putBoolean("isShowedUserZyAgreement", true).apply()
        val later = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        assertEquals(MainActivity::class.java.name, shadowOf(later).nextStartedActivity.component!!.className)
        assertTrue(later.isFinishing)
        assertNull(shadowOf(later).lastRequestedPermission)
    }

    @Test
    fun secondStartCountsStepsAndBridgesToMain() {
        val sensors = RuntimeEnvironment.getApplication().getSystemService(SensorManager::class.java)
        // A step counter sensor is added before StartActivity is built, so SportManager's instance
        // can register on it.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER))
        val start = Robolectric.buildActivity(StartActivity::class.java).setup().get()
        // Runs the work posted to the main looper before the listener and the started intent are
        // checked.
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(shadowOf(sensors).hasListener(SportManager.getInstance()))
        assertEquals(MainActivity::class.java.name, shadowOf(start).nextStartedActivity.component!!.className)
        assertTrue(start.isFinishing)
    }
}
