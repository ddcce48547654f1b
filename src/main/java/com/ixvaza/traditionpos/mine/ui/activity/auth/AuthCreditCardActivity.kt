/*
 * Collects a credit card number, reserved phone and optional SMS code for the stored user, and
 * hands them to AuthPresenter for submission. Intent extras decide whether the SMS row is shown
 * and whether the button reads submit or next. The card number can be typed, or filled in by the
 * bank-card scanner, which also asks the presenter to query the scanned card. Results come back
 * through the AuthCardView and AuthCardResultView callbacks. The presenter is null until
 * initPresenter runs, and every use goes through ?., so a click before then does nothing.
 */
package com.ixvaza.traditionpos.mine.ui.activity.auth

import android.graphics.Bitmap
import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.ixvaza.traditionpos.R
import com.ixvaza.traditionpos.component.AppContext
import com.ixvaza.traditionpos.component.common.base.BaseActivity
import com.ixvaza.traditionpos.component.util.ObjectUtils
import com.ixvaza.traditionpos.component.util.SingleClickListener
import com.ixvaza.traditionpos.kernel.data.storage.UserStorage
import com.ixvaza.traditionpos.main.ui.DialogHelper
import com.ixvaza.traditionpos.main.ui.activity.SmallMerchantActivity
import com.ixvaza.traditionpos.mine.view.AuthCardResultView
import com.ixvaza.traditionpos.mine.view.AuthCardView
import com.ixvaza.traditionpos.mine.presenter.AuthPresenter
import com.ixvaza.traditionpos.uikit.widget.ToastUtils

import exocr.bankcard.BankManager
import exocr.bankcard.DataCallBack
import exocr.bankcard.EXBankCardInfo

import java.lang.ref.WeakReference

class AuthCreditCardActivity : BaseActivity(), AuthCardView, AuthCardResultView {

    /**
     * Built in initPresenter with weak references to this activity as both view interfaces, and
     * registered as a lifecycle observer.
     */
    var presenter: AuthPresenter? = null
    /**
     * Defaults to false when the extra is absent; it controls the SMS row, the button label, and
     * whether an empty code blocks submission.
     */
    private var isSendCode = false
    private val mode: Int = 1
    /**
     * getStringExtra gives null for a missing extra; merchantNo is passed on as is, while
     * serialNumber is replaced with "" at submit.
     */
    private var merchantNo: String? = ""
    private var serialNumber: String? = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_auth_credit_card
    }

    override fun initView() {
        setCenterTitle(R.string.text_auth_credit_card)
        setLeftIcon(R.drawable.icon_nav_back)
        // 是否需要短信验证码
        isSendCode = intent.getBooleanExtra("isSendCode", false)
        merchantNo = intent.getStringExtra("merno")
        serialNumber = intent.getStringExtra("sn")
        // GONE also removes the row's space from the layout.
        findViewById<LinearLayout>(R.id.id_activity_auth_send_code_layout)?.visibility = if (isSendCode) View.VISIBLE else View.GONE
        findViewById<Button>(R.id.id_activity_auth_credit_card_button)?.text = resources.getString(if (isSendCode) R.string.btn_submit else R.string.btn_next)
        // The name and ID number shown here are read again from UserStorage in submitForm, so the
        // submitted values match what is displayed.
        findViewById<TextView>(R.id.id_activity_auth_cardholder_name)?.text = UserStorage.getUser().fullName
        findViewById<TextView>(R.id.id_activity_auth_cardholder_idcard)?.text = UserStorage.getUser().idnumber

        // 用于初始化扫卡sdk
        BankManager.getInstance().setView(null)
        BankManager.getInstance().showLogo(false) // 设置是否显示logo
        BankManager.getInstance().setShowPhoto(false)// 设置是否显示返回的银行卡照片
        BankManager.getInstance().setAutoFlash(true) // 是否自动打开闪光灯
        BankManager.getInstance().setRecoSupportOrientation(BankManager.supportOrientations.onlyPortrait)// 设置横竖屏支持
    }

    override fun setListeners() {
        findViewById<ImageView>(R.id.id_activity_auth_scan_code)?.setOnClickListener(object : SingleClickListener(){
            override fun onSingleClick(v: View?) {
                // Without camera permission only a toast is shown, and the scanner is never
                // started.
                if (hasCameraPermission()) {
                    // 扫描银行卡
                    BankManager.getInstance().recognize(recognitionCallback,this@AuthCreditCardActivity)
                } else {
                    ToastUtils.showText(AppContext.getContext(), getString(R.string.text_please_open_camera_power))
                }
            }
        })
        findViewById<Button>(R.id.id_activity_auth_credit_card_button)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                submitForm()
            }
        })
        // 发送验证码
        findViewById<TextView>(R.id.id_activity_auth_card_send_code)?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                val phone = findViewById<EditText>(R.id.id_activity_auth_reserved_phone)?.text.toString()
                // Only the length is checked, not the digits: "1380013800" (10 chars) is rejected,
                // but any 11 characters pass.
                if (ObjectUtils.isEmpty(phone) || phone.length != 11) {
                    ToastUtils.showText(AppContext.getContext(), resources.getString(R.string.text_please_input_phone_hint))
                } else {
                    presenter?.sendSmsCode(phone, 3)
                }

            }
        })
    }

    override fun initPresenter() {
        // WeakReference keeps the presenter from holding the activity strongly, which matters
        // because it outlives no more than the lifecycle it observes.
        presenter = AuthPresenter(this, WeakReference<AuthCardView>(this), WeakReference<AuthCardResultView>(this))
        // The !! cannot fail because presenter was assigned on the line above.
        lifecycle.addObserver(presenter!!)
    }

    /**
     * Checks run in order (card, phone, code) and the first failure picks the toast. For example,
     * a filled card and phone "12345" show the phone hint without checking the code. When
     * isSendCode is false an empty code is still sent.
     */
    private fun submitForm() {
        val bankCardNumber = findViewById<EditText>(R.id.id_activity_auth_credit_card)?.text.toString()
        val phone = findViewById<EditText>(R.id.id_activity_auth_reserved_phone)?.text.toString()
        val code = findViewById<EditText>(R.id.id_activity_auth_card_code)?.text.toString()

        val tipId: Int
        if (ObjectUtils.isEmpty(bankCardNumber)) {
            tipId = R.string.text_please_input_credit_card
        } else if (ObjectUtils.isEmpty(phone) || phone.length != 11) {
            tipId = R.string.text_please_input_phone_hint
        } else if (ObjectUtils.isEmpty(code) && isSendCode) {
            tipId = R.string.text_please_input_sms_code
        } else {
            presenter?.submitCreditCard(UserStorage.getUser().fullName, UserStorage.getUser().idnumber, bankCardNumber, phone, code, merchantNo, serialNumber ?: "")
            // Returning here skips the shared toast at the end.
            return
        }
        ToastUtils.showText(AppContext.getContext(), resources.getString(tipId))
    }

    /**
     * Only the exact string "0" opens the dialog offering SmallMerchantActivity; any other value,
     * including null, just closes this screen.
     */
    override fun onSubmitResult(result: String?) {
        if ("0" == result) {
            DialogHelper.showJumpOrExitDialog(this, SmallMerchantActivity::class.java,
                    "开通微信/支付宝/银联二维码扫码", "开通", "取消")
        } else {
            finish()
        }
    }

    /**
     * Greys out and disables the send-code text while it shows the remaining count, so no second
     * code can be requested meanwhile.
     */
    override fun showCountdown(count: Long) {
        findViewById<TextView>(R.id.id_activity_auth_card_send_code).background = null
        findViewById<TextView>(R.id.id_activity_auth_card_send_code)?.setTextColor(ContextCompat.getColor(this, R.color.color_999999))
        findViewById<TextView>(R.id.id_activity_auth_card_send_code)?.text = getString(R.string.text_get_verify_code_count, "" + count)
        findViewById<TextView>(R.id.id_activity_auth_card_send_code)?.isEnabled = (false)
        findViewById<TextView>(R.id.id_activity_auth_card_send_code)?.isClickable = false
    }

    /**
     * Restores the themed background, white text and the send label, and re-enables clicks.
     */
    override fun resetSendCodeButton() {
        findViewById<TextView>(R.id.id_activity_auth_card_send_code).background =
                resources.getDrawable(R.drawable.shape_round_btn_theme_r5)
        findViewById<TextView>(R.id.id_activity_auth_card_send_code)?.setTextColor(ContextCompat.getColor(this, R.color.color_white))
        findViewById<TextView>(R.id.id_activity_auth_card_send_code)?.text = getString(R.string.text_send_sms)
        findViewById<TextView>(R.id.id_activity_auth_card_send_code)?.isEnabled = (true)
        findViewById<TextView>(R.id.id_activity_auth_card_send_code)?.isClickable = true
    }


    /**
     * Only a successful scan has an effect; camera denial, cancel and failure are ignored without
     * any message.
     */
    val recognitionCallback: DataCallBack = object: DataCallBack() {
        override fun onCameraDenied() {
        }

        override fun onRecCanceled(code: Int) {
        }

        override fun onRecFailed(code: Int, image: Bitmap?) {
        }

        override fun onRecSuccess(code: Int, info: EXBankCardInfo?) {
            val number = info?.strNumbers
            if (!ObjectUtils.isEmpty(number)) {
                findViewById<EditText>(R.id.id_activity_auth_credit_card)?.setText(number)
                // The let unwraps the nullable number for queryBankCard, after the emptiness check
                // above.
                number?.let {
                    presenter?.queryBankCard(it)
                }
            }

        }
    }
}
