package com.ixvaza.traditionpos.mine.ui.activity

import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import com.dallanex.livedetect.UMFLiveAuth
import com.dallanex.livedetect.ext.putBool

/**
 * Runs one liveness detection through the livedetect library and returns it to the caller:
 * RESULT_OK with the bundle "result" (check_pass, pic_result = the captured image's bytes) when
 * the detection passed, RESULT_CANCELED otherwise.
 */
class LiveDetectActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (UMFLiveAuth.context == null) {
            // start itself reports AUTH_FAIL when the initialisation failed
            UMFLiveAuth.init(this, LICENSE_ID, LICENSE_FILE_NAME) { _, _ -> detect() }
        } else {
            detect()
        }
    }

    private fun detect() {
        UMFLiveAuth.start { code, data ->
            if (code == UMFLiveAuth.AUTH_SUCCESS) {
                val result = Bundle().putBool("check_pass", true)
                result.putByteArray("pic_result", data as? ByteArray)
                setResult(RESULT_OK, Intent().putExtra("result", result))
            } else {
                setResult(RESULT_CANCELED)
            }
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        UMFLiveAuth.removeCallback()
    }

    companion object {
        const val LICENSE_ID = "traditionpos-face-android"
        const val LICENSE_FILE_NAME = "idl-license.face-android"
    }
}
