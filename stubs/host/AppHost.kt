// The start command's host (README), standing in for Android on this machine: it starts the
// stand-in server and the manifest's launcher activity under Robolectric, runs the main looper,
// starts the activities the app asks for, grants the permissions it requests, taps the view named
// by -Dapp.tap when it shows (the user's part), and writes each screen it reaches, with its
// dialogs, to target/screens/NN-Activity.png. The app's own classes do the rest.
package stubs

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Looper
import android.view.View
import com.gl.happyalbum.R
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AppHost {

    private val out = File("target/screens").apply { deleteRecursively(); mkdirs() }
    private var shots = 0
    private var last: Bitmap? = null
    private val tapped = HashSet<Any>()

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        StubServer.start(app.getString(R.string.server_url))
        var activity = launch(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        repeat(12) {
            run(1500)
            shoot(activity)
            val request = shadowOf(activity).lastRequestedPermission
            if (request != null && tapped.add(request)) {
                activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                    IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED })
            }
            // a permission request shows as an activity: it was answered above
            val started = generateSequence { shadowOf(activity).nextStartedActivity }
                .filter { it.action != PackageManager.ACTION_REQUEST_PERMISSIONS }.toList()
            started.firstOrNull { it.component == null }?.let { return println("AppHost: the app left for ${it.action}") }
            started.lastOrNull()?.let { activity = launch(it) } ?: tap(activity)
        }
        println("AppHost: ${StubServer.received.size} requests reached the server; screens in ${out.absolutePath}")
    }

    @Suppress("UNCHECKED_CAST")
    private fun launch(intent: Intent): Activity {
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /** Runs the main looper for [millis] of real time, its clock keeping pace. */
    private fun run(millis: Long) {
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(20)
        }
    }

    private fun dialogs(): List<Dialog> = ShadowDialog.getShownDialogs().filter { it.isShowing }

    private fun tap(activity: Activity) {
        val name = System.getProperty("app.tap") ?: return
        val id = activity.resources.getIdentifier(name, "id", activity.packageName)
        val view = (dialogs().map { it.window!!.decorView } + activity.window.decorView)
            .firstNotNullOfOrNull { it.findViewById<View>(id) } ?: return
        if (view.isShown && tapped.add(view)) {
            println("AppHost: tapping $name")
            view.performClick()
        }
    }

    private fun shoot(activity: Activity) {
        val decor = activity.window.decorView
        val bitmap = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        decor.draw(canvas)
        for (dialog in dialogs()) {
            val view = dialog.window!!.decorView
            canvas.drawColor(Color.argb(120, 0, 0, 0))
            canvas.save()
            canvas.translate((decor.width - view.width) / 2f, (decor.height - view.height) / 2f)
            view.draw(canvas)
            canvas.restore()
        }
        if (last?.sameAs(bitmap) == true) return
        last = bitmap
        shots++
        File(out, "%02d-%s.png".format(shots, activity.javaClass.simpleName)).outputStream().use {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, it)
        }
    }
}
