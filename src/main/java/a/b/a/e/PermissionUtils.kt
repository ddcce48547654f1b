package a.b.a.e

import android.content.pm.PackageManager
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.support.v4.content.ContextCompat
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables

/**
 * Runtime permission requests through a headless fragment of its own, so the asking activity
 * needs no result handling.
 */
object PermissionUtils {
    interface PermissionCallback {
        fun onResult(granted: Boolean)
    }

    /**
     * Answers at once when all [permissions] are granted, otherwise after the user's choice
     * (granted only when every one is). Disposing the result drops a pending answer.
     */
    @JvmStatic
    fun requestPermissions(activity: FragmentActivity, callback: PermissionCallback, vararg permissions: String): Disposable {
        val missing = permissions.filter { ContextCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED }
        if (missing.isEmpty()) {
            callback.onResult(true)
            return Disposables.disposed()
        }
        val fragment = PermissionFragment()
        fragment.callback = callback
        activity.supportFragmentManager.beginTransaction().add(fragment, PermissionFragment::class.java.name).commitNow()
        fragment.requestPermissions(missing.toTypedArray(), 1)
        return Disposables.fromAction { fragment.callback = null }
    }

    class PermissionFragment : Fragment() {
        internal var callback: PermissionCallback? = null

        override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
            val answer = callback ?: return
            callback = null
            answer.onResult(grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED })
        }
    }
}
