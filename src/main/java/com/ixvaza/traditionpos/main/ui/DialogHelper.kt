/*
 * Builds and shows the app's modal prompts, either by inflating a custom layout into a plain
 * Dialog through setupDialogView or by configuring a two-button DialogBuilder. Each button handler
 * dismisses its dialog and then does one of three things: calls back a ConfirmCallback, starts an
 * activity, or finishes the caller. checkRealNameAuth reads the user's verification state from
 * UserStorage and picks which of these prompts to show, so callers can gate an action on its
 * Boolean result. The object keeps no state of its own; each show method builds a fresh dialog
 * bound to the passed activity, which is also used later for startActivity and finish.
 */
package com.ixvaza.traditionpos.main.ui

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.view.Gravity
import android.view.View
import android.webkit.WebView
import android.widget.Button
import android.widget.TextView
import com.ixvaza.traditionpos.R
import com.ixvaza.traditionpos.component.AppContext
import com.ixvaza.traditionpos.component.util.ObjectUtils
import com.ixvaza.traditionpos.component.util.PhoneUtil
import com.ixvaza.traditionpos.component.util.ScreenUtil
import com.ixvaza.traditionpos.kernel.data.storage.AppSettings
import com.ixvaza.traditionpos.kernel.data.storage.UserStorage
import com.ixvaza.traditionpos.mine.ui.activity.auth.AuthFaceActivity
import com.ixvaza.traditionpos.mine.ui.activity.auth.RealAuthentication
import com.ixvaza.traditionpos.uikit.widget.ConfirmCallback
import com.ixvaza.traditionpos.uikit.widget.DialogBuilder

object DialogHelper {

    /**
     * Sets the inflated root as the dialog's content, then reshapes the window: gravity, zero
     * decor padding and full screen width, with full height added for Gravity.TOP. Every window
     * step is null-safe, so with no window only the content view is set. Animations are applied
     * only for a positive resource id, so callers pass 0 for none. The returned root is what
     * callers use to find their buttons.
     */
    fun setupDialogView(layoutId: Int, context: Context, dialog: Dialog, animations: Int, gravity: Int): View {
        val view = View.inflate(context, layoutId, null)
        dialog.setContentView(view)
        val window = dialog.window
        window?.setGravity(gravity)

        val params = window?.attributes
        // Cleared so the content is not inset by the window decor's own padding when the width is
        // widened below.
        window?.decorView?.setPadding(0, 0, 0, 0)
        params?.width = ScreenUtil.getScreenWidth(AppContext.getContext())

        // Top-anchored dialogs fill the whole screen height
        if (gravity == Gravity.TOP && params != null) {
            params.height = ScreenUtil.getScreenHeight(AppContext.getContext())
        }
        // Written back as a whole, because changing the fetched params object alone does not
        // resize the window.
        window?.attributes = params

        if (animations > 0) {
            window?.setWindowAnimations(animations)
        }
        return view
    }

    fun showAuthDialog(activity: Activity, listener: ConfirmCallback) {
        val authDialog = Dialog(activity, R.style.CenterCompatDialogTheme)
        val view = setupDialogView(R.layout.dialog_auth, activity, authDialog, 0, Gravity.CENTER)
        val cancelButton = view.findViewById<TextView>(R.id.dialog_authenticate_bt_cancel)
        val openButton = view.findViewById<TextView>(R.id.dialog_authenticate_bt_open)

        // Cancel only dismisses; the listener's onCancel is never called from this dialog.
        cancelButton.setOnClickListener { authDialog.dismiss() }

        // onConfirm runs before dismiss, so the callback runs while the dialog is still showing.
        openButton.setOnClickListener {
            listener.onConfirm()
            authDialog.dismiss()
        }
        authDialog.show()
    }

    /**
     * The positive button starts cls on top of the caller without finishing it, so Back returns to
     * the calling screen.
     */
    fun showFaceAuthDialog(activity: Activity, cls: Class<*>) {
        DialogBuilder(activity, 3)
                .setTitle("请先验证人脸")
                .setMessage("人脸认证后可继续操作")
                .setCancelable(true)
                .setPositiveButton("去认证")
                .setNegativeButton("取消")
                .setClickListener(object : DialogBuilder.DialogClickListener() {
                    override fun onPositiveClick(dialog: DialogBuilder) {
                        super.onPositiveClick(dialog)
                        dialog.dismiss()
                        activity.startActivity(Intent(activity, cls))
                    }

                    override fun onNegativeClick(dialog: DialogBuilder) {
                        super.onNegativeClick(dialog)
                        dialog.dismiss()
                    }
                })
                .show()
    }

    /**
     * Positive starts cls and then finishes the caller, so Back from the new screen does not
     * return here. The right text labels the positive button and the left text labels the negative
     * one.
     */
    fun showJumpDialog(activity: Activity, cls: Class<*>,
                       content: String, rightButtonText: String, leftButtonText: String) {
        DialogBuilder(activity, 3)
                .setTitle("提示")
                .setMessage(content)
                .setCancelable(true)
                .setPositiveButton(rightButtonText)
                .setNegativeButton(leftButtonText)
                .setClickListener(object : DialogBuilder.DialogClickListener() {
                    override fun onPositiveClick(dialog: DialogBuilder) {
                        super.onPositiveClick(dialog)
                        dialog.dismiss()
                        activity.startActivity(Intent(activity, cls))
                        activity.finish()
                    }

                    override fun onNegativeClick(dialog: DialogBuilder) {
                        super.onNegativeClick(dialog)
                        dialog.dismiss()
                    }
                })
                .show()
    }


    /**
     * A null or empty number returns without showing anything. The number that gets dialed is
     * `phoneNumber`, while the message text comes from the "customerUrl" setting.
     */
    fun showCallServiceDialog(activity: Activity, phoneNumber: String?) {
        if (ObjectUtils.isEmpty(phoneNumber)) {
            return
        }
        DialogBuilder(activity, 3)
                .setTitle("提示")
                .setMessage("确认拨打客服电话吗？\n" + AppSettings.getString("customerUrl", ""))
                .setCancelable(true)
                .setPositiveButton("拨打")
                .setNegativeButton("取消")
                .setClickListener(object : DialogBuilder.DialogClickListener() {
                    override fun onPositiveClick(dialog: DialogBuilder) {
                        super.onPositiveClick(dialog)
                        dialog.dismiss()
                        // Dials the number captured from the parameter, which was checked
                        // non-empty above.
                        PhoneUtil.callPhone(activity, phoneNumber)
                    }

                    override fun onNegativeClick(dialog: DialogBuilder) {
                        super.onNegativeClick(dialog)
                        dialog.dismiss()
                    }
                })
                .show()
    }

    fun showPolicyDialog(activity: Activity, url: String, listener: ConfirmCallback) {
        val policyDialog = Dialog(activity, R.style.CenterCompatDialogTheme)
        // Not cancelable, so the user must pick one of the two buttons. Each button reports
        // through the listener before dismissing.
        policyDialog.setCancelable(false)
        val view = setupDialogView(R.layout.dialog_policy, activity, policyDialog, 0, Gravity.CENTER)
        val webview = view.findViewById<WebView>(R.id.id_dialog_policy_webview)
        val yesButton = view.findViewById<Button>(R.id.id_dialog_button_yes)
        val noButton = view.findViewById<Button>(R.id.id_dialog_button_no)
        // The page loads into the dialog's WebView while the dialog is being shown; loading does
        // not block show().
        webview.loadUrl(url)
        yesButton.setOnClickListener {
            listener.onConfirm()
            policyDialog.dismiss()
        }
        noButton.setOnClickListener {
            listener.onCancel()
            policyDialog.dismiss()
        }
        policyDialog.show()
    }

    /**
     * Unlike the jump variants, this one starts and finishes nothing. The listener receives both
     * outcomes and is called before dismiss.
     */
    fun showConfirmDialog(activity: Activity, content: String,
                          rightButtonText: String, leftButtonText: String, listener: ConfirmCallback) {
        DialogBuilder(activity, 3)
                .setTitle("提示")
                .setMessage(content)
                .setCancelable(true)
                .setPositiveButton(rightButtonText)
                .setNegativeButton(leftButtonText)
                .setClickListener(object : DialogBuilder.DialogClickListener() {
                    override fun onPositiveClick(dialog: DialogBuilder) {
                        super.onPositiveClick(dialog)
                        listener.onConfirm()
                        dialog.dismiss()
                    }

                    override fun onNegativeClick(dialog: DialogBuilder) {
                        super.onNegativeClick(dialog)
                        listener.onCancel()
                        dialog.dismiss()
                    }
                })
                .show()
    }

    // Returns true when the user is not yet verified and a prompt was shown
    fun checkRealNameAuth(activity: Activity): Boolean {
        // Approved users pass straight through with false and no dialog.
        if (UserStorage.isApproved()) {
            return false
        } else if (UserStorage.isPendingReview()) {
            // A pending-review user is sent to AuthFaceActivity, whichever state the stored user
            // has.
            showFaceAuthDialog(activity, AuthFaceActivity::class.java)
        } else {
            // Requires a stored user: `!!` throws if UserStorage.getUser() returns null. State
            // 0 only informs and does nothing on either button.
            if (UserStorage.getUser()!!.state == 0) {
                showConfirmDialog(activity, "正在审核中", "确定", "取消", object : ConfirmCallback {
                    override fun onConfirm() {

                    }

                    override fun onCancel() {

                    }
                })
            } else if (UserStorage.getUser()!!.state == -1) {
                // State -1 gets a prompt whose confirm reopens RealAuthentication with extra
                // "audit" set to "1". Cancel does nothing beyond dismissing.
                showConfirmDialog(activity, "手持身份证或身份证照片不清晰", "确定", "取消", object : ConfirmCallback {
                    override fun onConfirm() {
                        val intent = Intent(activity, RealAuthentication::class.java)
                        intent.putExtra("audit", "1")
                        activity.startActivity(intent)
                    }

                    override fun onCancel() {

                    }
                })
            } else {
                // Any state other than 0 or -1 gets the custom auth layout. Its open button starts
                // RealAuthentication without the audit extra.
                showAuthDialog(activity, object : ConfirmCallback {
                    override fun onConfirm() {
                        val intent = Intent(activity, RealAuthentication::class.java)
                        activity.startActivity(intent)
                    }

                    override fun onCancel() {

                    }
                })
            }
        }
        // Every unapproved branch ends here, so true means a prompt was shown, regardless of which
        // button the user later taps.
        return true
    }

    /**
     * Both buttons finish the calling activity. Positive first starts cls, while negative only
     * closes the caller.
     */
    fun showJumpOrExitDialog(activity: Activity, cls: Class<*>,
                             content: String, rightButtonText: String, leftButtonText: String) {
        DialogBuilder(activity, 3)
                .setTitle("提示")
                .setMessage(content)
                .setCancelable(true)
                .setPositiveButton(rightButtonText)
                .setNegativeButton(leftButtonText)
                .setClickListener(object : DialogBuilder.DialogClickListener() {
                    override fun onPositiveClick(dialog: DialogBuilder) {
                        super.onPositiveClick(dialog)
                        dialog.dismiss()
                        activity.startActivity(Intent(activity, cls))
                        activity.finish()
                    }

                    override fun onNegativeClick(dialog: DialogBuilder) {
                        super.onNegativeClick(dialog)
                        dialog.dismiss()
                        activity.finish()
                    }
                })
                .show()
    }
}
