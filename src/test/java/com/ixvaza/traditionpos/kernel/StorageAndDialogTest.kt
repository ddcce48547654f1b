/*
 * Checks the storage helpers and DialogHelper's dialogs. storageRules runs one sequence on fresh
 * storage: an unknown saved environment falls back to the default, and the user and migration mark
 * start empty. In it, clearUserStorage wipes the user, token and gesture flag while the merchant
 * number and migration mark survive. The dialog tests click each button and check the callback
 * order, dismissal, started screens and whether the host activity finishes.
 */
package com.ixvaza.traditionpos.kernel

import android.app.Activity
import android.app.Dialog
import android.view.View
import com.ixvaza.traditionpos.R
import com.ixvaza.traditionpos.component.common.NetConfig
import com.ixvaza.traditionpos.component.common.base.BaseStorage
import com.ixvaza.traditionpos.kernel.data.storage.AppSettings
import com.ixvaza.traditionpos.kernel.data.storage.UserStorage
import com.ixvaza.traditionpos.kernel.data.storage.bean.User
import com.ixvaza.traditionpos.kernel.session.UserSession
import com.ixvaza.traditionpos.main.ui.DialogHelper
import com.ixvaza.traditionpos.uikit.widget.ConfirmCallback
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class StorageAndDialogTest {

    @Test
    fun storageRules() {
        // This writes straight under the key AppSettings reads, bypassing setEnvironment. A name
        // matching no Environment yields the default.
        BaseStorage.put("current_env", "NO_SUCH_ENV")
        assertEquals(NetConfig.DEFAULT_ENVIRONMENT, AppSettings.getEnvironment())
        AppSettings.setEnvironment(NetConfig.Environment.LOCAL)
        assertEquals(NetConfig.Environment.LOCAL, AppSettings.getEnvironment())
        // On fresh storage both city lists are empty rather than null.
        assertTrue(AppSettings.getCityData().isEmpty() && AppSettings.getZfbCityData().isEmpty())

        // Robolectric gives each test fresh app storage, so no user is saved yet and migration is
        // still needed.
        assertNull(UserStorage.getUser())
        assertTrue(UserStorage.needsVersionMigration())
        UserStorage.markVersionMigrated()
        assertFalse(UserStorage.needsVersionMigration())

        val user = User()
        user.token = "tk"
        user.id = "7"
        user.userNum = null
        user.state = 4
        UserSession.getInstance().saveUser(user)
        // State 4 with a token reads as both approved and logged in.
        assertTrue(UserStorage.isApproved() && UserStorage.isLoggedIn())
        // A null userNum comes back as an empty string.
        assertEquals("", UserStorage.getUserNumber())

        UserStorage.setMerchantNo("M1")
        UserStorage.setGestureEnabled(true)
        UserSession.getInstance().clearUserStorage()
        assertNull(UserStorage.getUser())
        assertEquals("", UserStorage.getToken())
        assertFalse(UserStorage.isGestureEnabled())
        assertEquals("M1", UserStorage.getMerchantNo())
        assertFalse(UserStorage.needsVersionMigration())
    }

    private fun latestDialog(): Dialog = ShadowDialog.getLatestDialog()

    private fun click(dialog: Dialog, id: Int) = dialog.findViewById<View>(id).performClick()

    @Test
    fun dialogButtonsCallTheirListenerAndDismiss() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val calls = ArrayList<String>()
        val callback = object : ConfirmCallback {
            override fun onConfirm() { calls.add("confirm") }
            override fun onCancel() { calls.add("cancel") }
        }

        DialogHelper.showConfirmDialog(activity, "内容", "确定", "取消", callback)
        var dialog = latestDialog()
        // The negative button both dismisses the dialog and reports. latestDialog is fetched again
        // after each show, since every show makes a new dialog.
        click(dialog, R.id.id_dialog_builder_negative)
        assertFalse(dialog.isShowing)
        DialogHelper.showConfirmDialog(activity, "内容", "确定", "取消", callback)
        click(latestDialog(), R.id.id_dialog_builder_positive)

        DialogHelper.showAuthDialog(activity, callback)
        dialog = latestDialog()
        click(dialog, R.id.dialog_authenticate_bt_cancel)
        assertFalse(dialog.isShowing)
        DialogHelper.showAuthDialog(activity, callback)
        click(latestDialog(), R.id.dialog_authenticate_bt_open)

        // "about:blank" gives the policy dialog a page to load without the network.
        DialogHelper.showPolicyDialog(activity, "about:blank", callback)
        dialog = latestDialog()
        // Back leaves the policy dialog open; only its buttons close it.
        dialog.onBackPressed()
        assertTrue(dialog.isShowing)
        click(dialog, R.id.id_dialog_button_no)
        assertFalse(dialog.isShowing)
        // Five clicks give four calls, so one of the buttons above reports nothing. The calls must
        // arrive in exactly this order.
        assertEquals(listOf("cancel", "confirm", "confirm", "cancel"), calls)

        DialogHelper.showJumpOrExitDialog(activity, Activity::class.java, "内容", "开通", "取消")
        click(latestDialog(), R.id.id_dialog_builder_negative)
        // The negative button of the jump-or-exit dialog finishes the host activity.
        assertTrue(activity.isFinishing)
    }

    @Test
    fun dialogsThatOpenScreens() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        DialogHelper.showFaceAuthDialog(activity, Activity::class.java)
        click(latestDialog(), R.id.id_dialog_builder_positive)
        assertEquals(Activity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        // Opening the face-auth target leaves the host running.
        assertFalse(activity.isFinishing)

        DialogHelper.showJumpDialog(activity, Activity::class.java, "内容", "确定", "取消")
        click(latestDialog(), R.id.id_dialog_builder_positive)
        // The jump dialog's positive button starts the target and also finishes the host.
        assertTrue(shadowOf(activity).nextStartedActivity != null && activity.isFinishing)
    }
}
