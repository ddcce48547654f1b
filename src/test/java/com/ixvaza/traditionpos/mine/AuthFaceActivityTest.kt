/*
 * Runs the face step against the server and checks what happens after repeated rejections.
 * livePhoto clicks the face image, checks that LiveDetectActivity was started for a result, and
 * feeds back a result bundle with check_pass true and a PNG. The test repeats this three times
 * with the user in state 2, waiting for each attempt to raise the stored face count. After the
 * third attempt, the user's state becomes 0, a toast appears and the screen finishes. livePhoto is
 * shared by RealAuthenticationTest.
 */
package com.ixvaza.traditionpos.mine

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import com.ixvaza.traditionpos.R
import com.ixvaza.traditionpos.TestServer
import com.ixvaza.traditionpos.kernel.data.storage.UserStorage
import com.ixvaza.traditionpos.kernel.data.storage.bean.User
import com.ixvaza.traditionpos.kernel.session.UserSession
import com.ixvaza.traditionpos.mine.ui.activity.LiveDetectActivity
import com.ixvaza.traditionpos.mine.ui.activity.auth.AuthFaceActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.ByteArrayOutputStream

/** Runs the live detection from the face screen; it answers with a passed check and a photo. */
fun livePhoto(a: AuthFaceActivity) {
    // Must run first: the click is what queues the activity-for-result that the assertion reads.
    a.findViewById<View>(R.id.id_activity_auth_face_img).performClick()
    val started = shadowOf(a).nextStartedActivityForResult
    assertEquals(LiveDetectActivity::class.java.name, started.intent.component?.className)
    // A real 90×120 PNG is encoded so the screen receives decodable image bytes.
    val png = ByteArrayOutputStream().also { Bitmap.createBitmap(90, 120, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
    val result = Bundle().apply { putBoolean("check_pass", true); putByteArray("pic_result", png.toByteArray()) }
    // The bundle goes in under the "result" extra with RESULT_OK, as if LiveDetectActivity had
    // returned it.
    shadowOf(a).receiveResult(started.intent, Activity.RESULT_OK, Intent().putExtra("result", result))
}

/** The accepted face photo is tested after the real-name step, in RealAuthenticationTest. */
@RunWith(RobolectricTestRunner::class)
class AuthFaceActivityTest {
    @Test
    fun thirdRejectionRequestsManualAudit() {
        // the back end refuses a face photo unless the real-name step is pending (seed user: state 4)
        TestServer.reset()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        // State 2 is the state in which this test's face photos are refused.
        UserSession.getInstance().saveUser(User().apply { state = 2 })
        val a = Robolectric.buildActivity(AuthFaceActivity::class.java).setup().get()
        // Each refused attempt raises the stored count by one, so attempt n waits for count n
        // before the next starts.
        for (n in 1..3) {
            livePhoto(a)
            assertTrue(TestServer.idleUntil { UserStorage.getAuthFaceNumber() == n })
        }
        // After the third refusal, the state moves to 0 and the screen closes.
        assertTrue(TestServer.idleUntil { UserStorage.getUser().state == 0 })
        assertEquals("已提交人工审核，请耐心等待", ShadowToast.getTextOfLatestToast())
        assertTrue(a.isFinishing)
        // Reset again so the altered user state does not reach later tests.
        TestServer.reset()
    }
}
