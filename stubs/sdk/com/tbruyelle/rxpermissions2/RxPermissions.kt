// Stand-in for RxPermissions 2 (com.github.tbruyelle:rxpermissions, not served on Maven Central),
// with the members the app calls. Like the library, it asks through the activity's permission
// request from a fragment without a view, which takes the answer and passes it on.
package com.tbruyelle.rxpermissions2

import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

class RxPermissions(private val activity: FragmentActivity) {

    fun isGranted(permission: String) =
        ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED

    /** One Permission for each of [permissions] once the user answered, then completes. */
    fun requestEach(vararg permissions: String): Observable<Permission> {
        val fragment = RequestFragment()
        activity.supportFragmentManager.beginTransaction().add(fragment, "RxPermissions").commitNow()
        fragment.requestPermissions(arrayOf(*permissions), 42)
        return fragment.answers
    }

    class RequestFragment : Fragment() {
        val answers: PublishSubject<Permission> = PublishSubject.create()

        override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
            permissions.forEachIndexed { i, name ->
                val granted = grantResults[i] == PackageManager.PERMISSION_GRANTED
                answers.onNext(Permission(name, granted, !granted && shouldShowRequestPermissionRationale(name)))
            }
            answers.onComplete()
            parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
        }
    }
}
