/*
 * Drives RealAuthentication through scanned ID pages, a gallery photo and submission, then the
 * face step, the audit-mode reupload and the form checks. choose() opens a photo slot's bottom
 * dialog and picks camera or gallery. scan() then answers through the card scanner's callback with
 * a page type and recognised items. submitScannedForm fills every slot this way and submits. Later
 * assertions read the state that the stored user takes after each step.
 */
package com.ixvaza.traditionpos.mine

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import com.ixvaza.traditionpos.R
import com.ixvaza.backend.StandInServer
import com.ixvaza.traditionpos.TestServer
import com.ixvaza.traditionpos.kernel.data.storage.UserStorage
import com.ixvaza.traditionpos.kernel.data.storage.bean.User
import com.ixvaza.traditionpos.kernel.session.UserSession
import com.ixvaza.traditionpos.main.ui.MainActivity
import com.ixvaza.traditionpos.mine.ui.activity.auth.AuthFaceActivity
import com.ixvaza.traditionpos.mine.ui.activity.auth.RealAuthentication
import com.ixvaza.traditionpos.uikit.widget.BottomDialog
import com.ixvaza.traditionpos.visibleTexts
import exocr.cardrec.*
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.ByteArrayOutputStream
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class RealAuthenticationTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * A valid ID number; the form check test changes only its last character to get an invalid
     * one.
     */
    private val id = "11010519491231002X"

    @Before
    fun setUp() {
        TestServer.start()
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        // An empty user, so each test starts before the real-name step.
        UserSession.getInstance().saveUser(User())
    }

    @After
    fun tearDown() = TestServer.reset()

    /**
     * A null "audit" opens the normal flow; the reupload test reaches this screen through the
     * intent the main screen starts instead.
     */
    private fun open(audit: String?) = Robolectric.buildActivity(RealAuthentication::class.java,
            Intent(app, RealAuthentication::class.java).putExtra("audit", audit)).setup().get()

    /** Taps a photo slot and picks the camera or the gallery in the bottom dialog. */
    private fun choose(a: RealAuthentication, slot: Int, choice: Int) {
        a.findViewById<View>(slot).performClick()
        // Idling for a second lets the bottom dialog fragment, tagged "DF", be added and laid out
        // before its button is looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        (a.supportFragmentManager.findFragmentByTag("DF") as BottomDialog).view!!.findViewById<View>(choice).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Calls the scanner's callback as a successful scan; the page type decides which side's fields
     * and image slot are filled.
     */
    private fun scan(page: Int, vararg items: RecoItem) = RecCardManager.getInstance().callback.onRecSuccess(
            Status.SCAN_SUCCESS, CardInfo().apply { pageType = page; itemArray.addAll(items); cardImg = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888) })

    private fun submitScannedForm(a: RealAuthentication) {
        choose(a, R.id.id_activity_auth_idcard_positive, R.id.id_dialog_bottom_capture)
        // Page 1 supplies the name and ID number; page 2 supplies the validity range.
        scan(1, RecoItem("姓名", "张三"), RecoItem("公民身份号码", id))
        choose(a, R.id.id_activity_auth_idcard_back, R.id.id_dialog_bottom_capture)
        // The range is split at the dash: "20200101-20400101" puts "20400101" in the end-date
        // field.
        scan(2, RecoItem("有效日期", "20200101-20400101"))
        choose(a, R.id.id_activity_auth_upload_card_hold, R.id.id_dialog_bottom_gallery)
        val pick = shadowOf(a).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, pick.intent.action)
        val picked = Uri.parse("content://media/external/images/media/7")
        val png = ByteArrayOutputStream().also { Bitmap.createBitmap(80, 120, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        // The picked URI is given a real PNG stream so the screen can read the chosen photo.
        shadowOf(a.contentResolver).registerInputStream(picked, png.toByteArray().inputStream())
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(picked))
        assertEquals("张三", a.findViewById<EditText>(R.id.id_activity_auth_cardholder_name).text.toString())
        assertEquals("20400101", a.findViewById<EditText>(R.id.id_activity_auth_cardholder_end_time).text.toString())
        a.findViewById<View>(R.id.id_activity_auth_authentication_button).performClick()
    }

    @Test
    fun scannedFormThenLivePhotoApprove() {
        val a = open(null)
        submitScannedForm(a)
        // A successful submit stores state 2 and the scanned ID number, closes the form and opens
        // the face screen.
        assertTrue(TestServer.idleUntil { UserStorage.getUser().state == 2 })
        assertEquals(id, UserStorage.getUser().idnumber)
        assertTrue(a.isFinishing)
        val next = shadowOf(a).nextStartedActivity
        assertEquals(AuthFaceActivity::class.java.name, next.component?.className)
        val face = Robolectric.buildActivity(AuthFaceActivity::class.java, next).setup().get()
        livePhoto(face)
        // After the form, a passed live photo moves the user to state 4.
        assertTrue(TestServer.idleUntil { UserStorage.getUser().state == 4 })
        assertTrue(face.isFinishing)
    }

    @Test
    fun auditModeReuploadStaysInReview() {
        // Set before MainActivity starts, so the first user load already reports state -1.
        StandInServer.set("user.state", "-1")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        TestServer.idleUntil { UserStorage.getUser().state == -1 && ShadowDialog.getLatestDialog() != null }
        val tradeTab = main.get().findViewById<ViewGroup>(R.id.id_activity_main_bottom_navigation).getChildAt(1)
        tradeTab.performClick()
        // Confirming the state -1 dialog starts RealAuthentication in audit mode.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.id_dialog_builder_positive).performClick()
        // Paused so that resume() later runs the main screen's resume path again.
        main.pause()
        val a = Robolectric.buildActivity(RealAuthentication::class.java, shadowOf(app).nextStartedActivity).setup().get()
        submitScannedForm(a)
        // In audit mode, a submit moves the user to state 0 instead of opening the face step.
        assertTrue(TestServer.idleUntil { UserStorage.getUser().state == 0 })
        assertTrue(a.isFinishing)
        main.resume()
        // Gives the resume a bounded chance to change the stored state; the result is not
        // asserted, and the dialog check below shows that the review state held.
        TestServer.idleUntil(1000) { UserStorage.getUser().state != 0 }
        tradeTab.performClick()
        assertTrue(visibleTexts(ShadowDialog.getLatestDialog().window!!.decorView).contains("正在审核中"))
    }

    @Test
    fun formChecksStopWithTheirToast() {
        val a = open(null)
        assertTrue(visibleTexts(a.window.decorView).containsAll(listOf("身份证正面", "身份证反面", "手持身份证照片")))
        // Fills the four fields in order and submits; the earliest failing check decides the
        // toast.
        fun submit(vararg fields: String): String? {
            listOf(R.id.id_activity_auth_cardholder_name, R.id.id_activity_auth_cardholder_idcard, R.id.id_activity_auth_cardholder_start_time,
                    R.id.id_activity_auth_cardholder_end_time).forEachIndexed { i, f -> a.findViewById<EditText>(f).setText(fields[i]) }
            a.findViewById<View>(R.id.id_activity_auth_authentication_button).performClick()
            return ShadowToast.getTextOfLatestToast()
        }
        val n = "张三"
        val d = "20200101"
        assertEquals("请输入真实姓名", submit("", id, d, d))
        assertEquals("请输入身份证号", submit(n, "", d, d))
        // Differs from the valid id only in its last character, and is refused as an incorrect
        // number.
        assertEquals("请输入正确的身份证号", submit(n, "110105194912310021", d, d))
        assertEquals("请输入证件有效期开始日期", submit(n, id, "", d))
        // A dotted date, "00123456" and a seven-digit value are all refused as badly formatted
        // start dates.
        for (bad in listOf("2020.01.01", "00123456", "2020011")) assertEquals("时间格式不正确", submit(n, id, bad, d))
        assertEquals("请输入证件有效期结束日期", submit(n, id, d, ""))
        // Free text is refused as an end date, while the value in the next line passes the date
        // checks and reaches the photo checks.
        assertEquals("时间格式不正确", submit(n, id, d, "永久"))
        assertEquals("请上传身份证正面照片", submit(n, id, d, "长期"))
        // With the front path set, the next missing photo is the back; with both set, the holding
        // photo is checked last.
        a.setPositivePath("front.jpg")
        assertEquals("请上传身份证反面照片", submit(n, id, d, d))
        a.setBackPath("back.jpg")
        assertEquals("请上传手持身份证照片", submit(n, id, d, d))
    }
}
