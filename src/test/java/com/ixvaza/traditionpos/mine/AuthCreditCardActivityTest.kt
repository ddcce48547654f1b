/*
 * Drives AuthCreditCardActivity through a scanned card, the SMS code countdown, a wrong and a
 * right code, and the form checks. setUp starts the server, grants the camera and saves a user
 * whose name the screen shows as cardholder. The countdown runs on a TestScheduler installed as
 * the computation scheduler, so time moves only when the test advances it. tearDown resets
 * RxJavaPlugins and the server so the scheduler and data do not leak.
 */
package com.ixvaza.traditionpos.mine

import android.Manifest
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.ixvaza.backend.StandInServer
import com.ixvaza.traditionpos.R
import com.ixvaza.traditionpos.TestServer
import com.ixvaza.traditionpos.visibleTexts
import com.ixvaza.traditionpos.kernel.data.storage.bean.User
import com.ixvaza.traditionpos.kernel.session.UserSession
import com.ixvaza.traditionpos.mine.ui.activity.auth.AuthCreditCardActivity
import exocr.bankcard.BankManager
import exocr.bankcard.EXBankCardInfo
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class AuthCreditCardActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    private val phone = "13800138000"

    @Before
    fun setUp() {
        TestServer.start()
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        // The cardholder field is filled from this saved user, not from user input.
        UserSession.getInstance().saveUser(User().apply { fullName = "张伟"; idnumber = "110105198503127417" })
    }

    @After
    fun tearDown() {
        RxJavaPlugins.reset()
        TestServer.reset()
    }

    /**
     * "isSendCode" decides whether the code row is shown; "merno" and "sn" are passed on to the
     * screen.
     */
    private fun open(sendCode: Boolean) = Robolectric.buildActivity(AuthCreditCardActivity::class.java,
            Intent(app, AuthCreditCardActivity::class.java).putExtra("isSendCode", sendCode).putExtra("merno", "M10001").putExtra("sn", "SN01"))
            .setup().get()

    /**
     * Fills all three fields and submits; the checks run in the order card, phone, code, so the
     * first empty or bad field decides the toast.
     */
    private fun AuthCreditCardActivity.fill(card: String, phone: String, code: String) {
        findViewById<EditText>(R.id.id_activity_auth_credit_card).setText(card)
        findViewById<EditText>(R.id.id_activity_auth_reserved_phone).setText(phone)
        findViewById<EditText>(R.id.id_activity_auth_card_code).setText(code)
        findViewById<View>(R.id.id_activity_auth_credit_card_button).performClick()
    }

    @Test
    fun scanSendCodeAndSubmit() {
        val time = TestScheduler()
        // Must be installed before open(), so that the countdown the screen creates uses this
        // scheduler.
        RxJavaPlugins.setComputationSchedulerHandler { time }
        val a = open(true)
        assertEquals("张伟", a.findViewById<TextView>(R.id.id_activity_auth_cardholder_name).text.toString())
        assertEquals(listOf("扫描银行卡"), visibleTexts(a.findViewById<View>(R.id.id_activity_auth_scan_code).parent as View))
        a.findViewById<View>(R.id.id_activity_auth_scan_code).performClick()
        // Calls the scanner's callback directly, as a successful scan would; the number goes into
        // the card field and a lookup follows.
        BankManager.getInstance().callback.onRecSuccess(0, EXBankCardInfo().apply { strNumbers = "6225880112345678" })
        assertEquals("6225880112345678", a.findViewById<EditText>(R.id.id_activity_auth_credit_card).text.toString())
        assertTrue(TestServer.idleUntil { ShadowToast.getTextOfLatestToast() == "招商银行" })

        val send = a.findViewById<TextView>(R.id.id_activity_auth_card_send_code)
        a.findViewById<EditText>(R.id.id_activity_auth_reserved_phone).setText(phone)
        send.performClick()
        // triggerActions runs the tasks due at time zero, which sets the first tick's text; the
        // send button stays disabled until the countdown ends.
        assertTrue(TestServer.idleUntil { time.triggerActions(); send.text == "60秒后重新获取" })
        assertFalse(send.isEnabled)
        // After 59 more seconds the text counts down to one second; the main looper is idled so
        // the posted UI update runs.
        time.advanceTimeBy(59, TimeUnit.SECONDS)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("1秒后重新获取", send.text.toString())
        // At 60 seconds in total, the text resets and the button is enabled again.
        time.advanceTimeBy(1, TimeUnit.SECONDS)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("发送验证码", send.text.toString())
        assertTrue(send.isEnabled)

        // Prefixing "x" makes the code wrong while keeping the rest of the form valid, so only the
        // code check fails.
        a.fill("6225880112345678", phone, "x" + StandInServer.smsCode(phone))
        assertTrue(TestServer.idleUntil { ShadowToast.getTextOfLatestToast() == "验证码错误" })
        assertFalse(a.isFinishing)
        a.fill("6225880112345678", phone, StandInServer.smsCode(phone))
        // With the right code, a dialog appears and the screen stays open.
        assertTrue(TestServer.idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true })
        assertEquals("开通微信/支付宝/银联二维码扫码", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.id_dialog_builder_message).text.toString())
    }

    @Test
    fun formChecksStopWithTheirToast() {
        val next = open(false)
        // Without send-code mode, the code row is gone and the button shows different text.
        assertEquals(View.GONE, next.findViewById<View>(R.id.id_activity_auth_send_code_layout).visibility)
        assertEquals("下一步", next.findViewById<TextView>(R.id.id_activity_auth_credit_card_button).text.toString())
        val a = open(true)
        // Sending a code with an empty phone field fails on the phone check.
        a.findViewById<View>(R.id.id_activity_auth_card_send_code).performClick()
        assertEquals("请输入11位预留手机号", ShadowToast.getTextOfLatestToast())
        a.fill("", phone, "1234")
        assertEquals("请输入信用卡号", ShadowToast.getTextOfLatestToast())
        // A 10-digit phone is refused just as an empty one is.
        a.fill("6225880112345678", "1380013800", "1234")
        assertEquals("请输入11位预留手机号", ShadowToast.getTextOfLatestToast())
        a.fill("6225880112345678", phone, "")
        assertEquals("请输入短信验证码", ShadowToast.getTextOfLatestToast())
    }
}
