package com.ixvaza.traditionpos.mine

import android.Manifest
import android.app.Activity
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import com.ixvaza.traditionpos.R
import com.ixvaza.traditionpos.component.common.HomeSummary
import com.ixvaza.traditionpos.mine.ui.activity.auth.RealAuthentication
import com.ixvaza.traditionpos.uikit.widget.BottomDialog
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

/**
 * The holding photo taken with the camera. HomeSummary's photo folder and the FileProvider's root
 * are both fixed once in a Robolectric sandbox, each by the test that first reaches it; the config
 * below gives this test a sandbox of its own, so that both are this test's files folder.
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.ixvaza.traditionpos.component.common"])
class HoldingPhotoCameraTest {

    @Test
    fun aCancelledCaptureKeepsNoPhotoAndATakenOneIsShown() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val activity = Robolectric.buildActivity(RealAuthentication::class.java).setup().get()
        fun capture(result: Int, photo: Bitmap?) {
            activity.findViewById<View>(R.id.id_activity_auth_upload_card_hold).performClick()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            (activity.supportFragmentManager.findFragmentByTag("DF") as BottomDialog).view!!.findViewById<View>(R.id.id_dialog_bottom_capture).performClick()
            val camera = shadowOf(activity).nextStartedActivityForResult.intent
            // the camera app writes the photo to the file its output uri names
            val file = File(HomeSummary.IMAGE_DIR, camera.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!.lastPathSegment!!)
            photo?.let { file.outputStream().use { out -> it.compress(Bitmap.CompressFormat.JPEG, 90, out) } }
            shadowOf(activity).receiveResult(camera, result, null)
        }
        listOf(R.id.id_activity_auth_cardholder_name, R.id.id_activity_auth_cardholder_idcard, R.id.id_activity_auth_cardholder_start_time,
                R.id.id_activity_auth_cardholder_end_time).zip(listOf("张三", "11010519491231002X", "20200101", "长期"))
                .forEach { (field, text) -> activity.findViewById<EditText>(field).setText(text) }
        activity.setPositivePath("front.jpg")
        activity.setBackPath("back.jpg")

        capture(Activity.RESULT_CANCELED, null)
        activity.findViewById<View>(R.id.id_activity_auth_authentication_button).performClick()
        assertEquals("请上传手持身份证照片", ShadowToast.getTextOfLatestToast())

        capture(Activity.RESULT_OK, Bitmap.createBitmap(80, 120, Bitmap.Config.ARGB_8888))
        // the photo is kept and shown as the slot's picture
        assertEquals(ImageView.ScaleType.FIT_XY, activity.findViewById<ImageView>(R.id.id_activity_auth_upload_card_hold).scaleType)
    }
}
