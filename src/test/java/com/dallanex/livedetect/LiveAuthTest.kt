/*
 * Drives the liveness flow under Robolectric and checks what UMFLiveAuth reports to the callback
 * kept in setup. One test follows the app's own path from the face-auth screen and expects the
 * licence refusal. The others start AssistantActivity with intent extras, check the detection
 * config those extras produce, play a completion on the liveness screen and read back the single
 * (code, data) pair. Setup empties results, so results.single() proves each flow reports exactly
 * once.
 */
package com.dallanex.livedetect

import a.b.a.a.FaceLivenessSdk
import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.widget.Button
import android.widget.ImageView
import com.baidu.idl.face.platform.FaceSDKManager
import com.baidu.idl.face.platform.FaceStatusNewEnum
import com.baidu.idl.face.platform.LivenessTypeEnum.*
import com.baidu.idl.face.platform.model.ImageInfo
import com.dallanex.livedetect.baidu.FaceLivenessExpActivity
import com.dallanex.livedetect.view.AssistantActivity
import com.ixvaza.traditionpos.R
import com.ixvaza.traditionpos.mine.ui.activity.LiveDetectActivity
import com.ixvaza.traditionpos.mine.ui.activity.auth.AuthFaceActivity
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.util.Base64

@RunWith(RobolectricTestRunner::class)
class LiveAuthTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Every report from the kept callback lands here as (code, data). In these tests data is a
     * message String for failures and a ByteArray for success.
     */
    private val results = mutableListOf<Pair<Int, Any?>>()

    /** UMFLiveAuth.start keeps the callback before its check, which refuses here (no licence). */
    @Before
    fun keepCallback() {
        UMFLiveAuth.start { code, data -> results += code to data }
        // Dropping the refusal from this very call leaves results empty when each test begins.
        assertEquals(UMFLiveAuth.AUTH_FAIL, results.removeAt(0).first)
    }

    @Test
    fun appPathEndsInLicenceRefusal() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val auth = Robolectric.buildActivity(AuthFaceActivity::class.java).setup().get()
        auth.findViewById<ImageView>(R.id.id_activity_auth_face_img).performClick()
        val started = shadowOf(auth).nextStartedActivityForResult
        val live = Robolectric.buildActivity(LiveDetectActivity::class.java, started.intent).setup().get()
        // LiveDetectActivity finishes during its own setup and the SDK stays uninitialised, the
        // same refusal seen in setup.
        assertTrue(live.isFinishing)
        assertFalse(FaceLivenessSdk.isInitialized())
        // The result is handed back by hand, since Robolectric does not deliver it between the two
        // activities.
        shadowOf(auth).receiveResult(started.intent, shadowOf(live).resultCode, shadowOf(live).resultIntent)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(live).resultCode)
        // After the cancelled result the auth screen shows this toast, and its commit button goes
        // back to the btn_face label.
        assertEquals("活体检测失败，请根据提示完成", ShadowToast.getTextOfLatestToast())
        assertEquals(app.getString(R.string.btn_face), auth.findViewById<Button>(R.id.id_activity_auth_face_commit).text)
    }

    private fun assistant(extras: Intent.() -> Unit): AssistantActivity =
        Robolectric.buildActivity(AssistantActivity::class.java, Intent(app, AssistantActivity::class.java).apply(extras)).setup().get()

    /** Plays the liveness screen that the assistant started and hands its result back. */
    private fun liveness(assistant: AssistantActivity, play: FaceLivenessExpActivity.() -> Unit) {
        val started = shadowOf(assistant).nextStartedActivityForResult
        // 1001 is the request code the assistant uses for the liveness screen, so any other launch
        // fails here first.
        assertEquals(1001, started.requestCode)
        val screen = Robolectric.buildActivity(FaceLivenessExpActivity::class.java, started.intent).setup().get()
        // play runs with the screen as receiver, so it can call the screen's onLivenessCompletion
        // directly.
        screen.play()
        assertTrue(screen.isFinishing)
        shadowOf(assistant).receiveResult(started.intent, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
        // The assistant finishes once it has relayed the result, so one liveness run ends the
        // whole flow.
        assertTrue(assistant.isFinishing)
    }

    private fun grantAll() = shadowOf(app).grantPermissions(Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)

    /**
     * The text is Base64-encoded, so a successful result decoded back to bytes reads as the same
     * text.
     */
    private fun image(text: String) = ImageInfo(Base64.getEncoder().encodeToString(text.toByteArray()))

    @Test
    fun fixedRuleThenBestImage() {
        grantAll()
        // "10" is taken as seconds: it shows up as 10000 ms in timeDetectModule below.
        val assistant = assistant { putExtra("isUMFRule", true).putExtra("singleActionDectTime", "10").putExtra("openSound", false) }
        val config = FaceSDKManager.getInstance().faceConfig
        // Under the fixed rule the first action is Mouth and the second is one of the five listed.
        assertEquals(Mouth, FaceLivenessSdk.livenessList[0])
        assertTrue(FaceLivenessSdk.livenessList[1] in listOf(Eye, HeadUp, HeadDown, HeadLeft, HeadRight))
        // assertSame shows the config holds the very list the SDK object built, not a copy.
        assertSame(FaceLivenessSdk.livenessList, config.livenessTypeList)
        assertEquals(listOf(10000L, false, false), listOf(config.timeDetectModule, config.isSound, config.isLivenessRandom))
        liveness(assistant) {
            // Of the second map's images, the one keyed a_b_0.9 (the highest number among its
            // keys) is expected back as "best".
            onLivenessCompletion(FaceStatusNewEnum.OK, "", hashMapOf("a_b_0.2" to image("face")),
                    hashMapOf("a_b_0.5" to image("good"), "a_b_0.9" to image("best"), "a_b_0.7" to image("fair")), 2)
        }
        assertEquals(UMFLiveAuth.AUTH_SUCCESS, results.single().first)
        assertEquals("best", String(results.single().second as ByteArray))
    }

    @Test
    fun randomRuleThenTimeout() {
        grantAll()
        // "x" is not a number, so the time falls back to 15000 ms. With openSound absent, sound
        // stays on. isRandomable false keeps isLivenessRandom off, and "1357" yields HeadUp then
        // HeadLeft.
        val assistant = assistant { putExtra("isRandomable", false).putExtra("actions", "1357").putExtra("singleActionDectTime", "x") }
        assertEquals(listOf(HeadUp, HeadLeft), FaceLivenessSdk.livenessList)
        val config = FaceSDKManager.getInstance().faceConfig
        assertEquals(listOf(15000L, true, false), listOf(config.timeDetectModule, config.isSound, config.isLivenessRandom))
        // A timeout status with no images is reported as a failure carrying a message instead of
        // bytes.
        liveness(assistant) { onLivenessCompletion(FaceStatusNewEnum.DetectRemindCodeTimeout, "", null, null, 0) }
        assertEquals(UMFLiveAuth.AUTH_FAIL to "采集超时，请重新再试", results.single())
    }

    @Test
    fun refusedPermissionsFail() {
        // No permission is granted, so the assistant asks for them before starting the liveness
        // screen.
        val assistant = assistant {}
        val request = shadowOf(assistant).lastRequestedPermission
        assertTrue(results.isEmpty())
        // Denying every requested permission makes the assistant report one failure and finish.
        assistant.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_DENIED })
        assertEquals(UMFLiveAuth.AUTH_FAIL to "缺少必要的权限", results.single())
        assertTrue(assistant.isFinishing)
    }
}
