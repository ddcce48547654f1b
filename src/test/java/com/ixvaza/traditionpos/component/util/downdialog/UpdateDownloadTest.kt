/*
 * Checks the update flow that MainActivity starts against the server, which offers version 12.
 * Accepting downloads the APK into filesDir/update.apk, fills the progress to 100 and starts an
 * install intent through the app's FileProvider. Declining with a state-1 user shows the
 * authenticate prompt. A missing file reports an error containing 404 and closes the dialog. setUp
 * starts the server before building a fresh MainActivity for each test.
 */
package com.ixvaza.traditionpos.component.util.downdialog

import android.app.Dialog
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import com.ixvaza.traditionpos.R
import com.ixvaza.traditionpos.TestServer
import com.ixvaza.traditionpos.kernel.data.storage.UserStorage
import com.ixvaza.traditionpos.kernel.data.storage.bean.User
import com.ixvaza.traditionpos.main.ui.MainActivity
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

@RunWith(RobolectricTestRunner::class)
class UpdateDownloadTest {

    private lateinit var activity: MainActivity

    @Before
    fun setUp() {
        TestServer.start()
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    /** The stand-in offers version 12 (optional): waits for its update dialog. */
    private fun updateDialog(): Dialog {
        // The update dialog is told apart from any other shown dialog by its negative button's
        // text.
        fun shown(): Dialog? = ShadowDialog.getShownDialogs()
                .firstOrNull { it.isShowing && it.findViewById<Button>(R.id.id_dialog_builder_negative)?.text == "暂不更新" }
        assertTrue(TestServer.idleUntil { shown() != null })
        return shown()!!
    }

    @Test
    fun acceptedUpdateDownloadsTheWholeFileAndStartsTheInstaller() {
        updateDialog().findViewById<Button>(R.id.id_dialog_builder_positive).performClick()
        // After the accept click, the download dialog is the latest one shown.
        val download = ShadowDialog.getLatestDialog()
        var install: Intent? = null
        TestServer.idleUntil(10000) {
            // nextStartedActivity removes each intent it returns, so the sequence drains the queue
            // until null. install ?: keeps an intent once found across later rounds.
            install = install ?: generateSequence { shadowOf(activity).nextStartedActivity }
                    .firstOrNull { it.action == Intent.ACTION_VIEW }
            install != null
        }
        // This MIME type marks the data as an Android package archive for the installer.
        assertEquals("application/vnd.android.package-archive", install!!.type)
        assertEquals(100, download.findViewById<ProgressBar>(R.id.id_dialog_download_progress).progress)
        assertEquals("100%", download.findViewById<TextView>(R.id.id_dialog_download_percent).text.toString())
        // The installer is granted read access to the content URI, whose authority is the app's
        // FileProvider.
        assertTrue(install!!.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
        assertEquals("com.ixvaza.traditionpos.fileprovider", install!!.data!!.authority)
        val url = "http://localhost:8080/download/traditionpos-12.apk"
        // The same file is fetched again directly and compared byte for byte, so a partial
        // download fails.
        val served = OkHttpClient().newCall(Request.Builder().url(url).build()).execute().body()!!.bytes()
        assertArrayEquals(served, File(activity.filesDir, "update.apk").readBytes())
    }

    @Test
    fun declinedUpdateShowsTheRealNamePrompt() {
        val dialog = updateDialog()
        // The user is saved before the click, so the decline path sees state 1.
        UserStorage.saveUser(User().apply { state = 1 })
        dialog.findViewById<Button>(R.id.id_dialog_builder_negative).performClick()
        assertTrue(ShadowDialog.getLatestDialog().findViewById<View>(R.id.dialog_authenticate_bt_open) != null)
    }

    @Test
    fun missingFileClosesTheDialogWithTheReason() {
        var error: String? = null
        // The dialog is built directly with a path the server does not have, skipping the update
        // check.
        DownloadDialog(activity, "http://localhost:8080/download/none.apk")
                .setDownloadListener(object : DownloadDialog.DownloadListener {
                    override fun onError(msg: String) {
                        error = msg
                    }
                }).show()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(TestServer.idleUntil { error != null })
        // The error text carries the HTTP status 404, and the dialog is already dismissed.
        assertTrue(error!!, error!!.contains("404"))
        assertFalse(dialog.isShowing)
    }
}
