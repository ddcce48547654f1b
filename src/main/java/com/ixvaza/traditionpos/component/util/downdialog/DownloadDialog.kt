/*
 * Ties a progress dialog to one FileDownloader run. show opens the dialog and starts the download
 * into filesDir/update.apk. progressListener takes the start, progress and error reports and moves
 * the later ones to the UI thread. The subscriber's completion opens the installer only if no
 * error was reported first. The failed flag links the reading thread to the subscriber, which is
 * why it is volatile.
 */
package com.ixvaza.traditionpos.component.util.downdialog

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.support.v4.content.FileProvider
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import com.ixvaza.traditionpos.R
import com.ixvaza.traditionpos.component.common.NetConfig
import com.ixvaza.traditionpos.component.util.downdialog.downloader.FileDownloader
import rx.Subscriber
import java.io.File
import java.io.InputStream
import com.ixvaza.traditionpos.component.util.downdialog.listener.DownloadListener as ProgressListener

/**
 * Downloads the APK at url into the app's files while showing the progress, then hands it to the
 * package installer. A failure closes the dialog and reaches [DownloadListener.onError].
 */
class DownloadDialog(private val activity: Activity, private val url: String) {

    private val dialog = Dialog(activity, R.style.CenterCompatDialogTheme)
    private val view: View = View.inflate(activity, R.layout.dialog_download, null)
    /**
     * The name is always the same, so each download overwrites the previous APK.
     */
    private val file = File(activity.filesDir, "update.apk")
    private var downloadListener: DownloadListener? = null
    @Volatile
    private var failed = false

    private val progressListener = object : ProgressListener {
        override fun onStart() = showProgress(0)

        // Progress comes from the thread reading the body.
        override fun onProgress(progress: Int) = activity.runOnUiThread { showProgress(progress) }

        override fun onError(error: String) {
            // This is set before posting to the UI thread so that onCompleted sees it right away
            // and skips the install.
            failed = true
            activity.runOnUiThread {
                dialog.dismiss()
                downloadListener?.onError(activity.getString(R.string.trade_download_failed, error))
            }
        }

        override fun onComplete() {
            dialog.dismiss()
            // The authority must match a FileProvider declared with the package name plus
            // ".fileprovider". The read-permission flag lets the installer open this content URI.
            val uri = FileProvider.getUriForFile(activity, activity.packageName + ".fileprovider", file)
            activity.startActivity(Intent(Intent.ACTION_VIEW)
                    .setDataAndType(uri, "application/vnd.android.package-archive")
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION))
        }
    }

    private val subscriber = object : Subscriber<InputStream>() {
        override fun onNext(stream: InputStream) {}

        // The file is written before this; a failed write has already reported its error.
        override fun onCompleted() {
            if (!failed) progressListener.onComplete()
        }

        // A throwable with no message is reported by its simple class name, for example
        // "SocketTimeoutException".
        override fun onError(e: Throwable) = progressListener.onError(e.message ?: e.javaClass.simpleName)
    }

    init {
        dialog.setContentView(view)
        // Unsubscribing on cancel stops delivery to the subscriber, so neither the install nor the
        // error callback runs afterwards.
        dialog.setOnCancelListener { subscriber.unsubscribe() }
    }

    fun setCancelable(cancelable: Boolean) = apply { dialog.setCancelable(cancelable) }

    /**
     * Returns this for chaining, as in setCancelable(false).setDownloadListener(l).show().
     */
    fun setDownloadListener(listener: DownloadListener) = apply { downloadListener = listener }

    fun show() {
        dialog.show()
        // The dialog is shown before the download starts, so the first progress report has a
        // visible bar.
        FileDownloader(NetConfig.getEnvironment().baseUrl, progressListener).download(url, file.path, subscriber)
    }

    private fun showProgress(progress: Int) {
        view.findViewById<ProgressBar>(R.id.id_dialog_download_progress).progress = progress
        // Progress 42 shows as "42%".
        view.findViewById<TextView>(R.id.id_dialog_download_percent).text = "$progress%"
    }

    interface DownloadListener {
        fun onError(msg: String)
    }
}
