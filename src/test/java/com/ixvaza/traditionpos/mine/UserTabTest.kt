/*
 * Robolectric tests of the user tab, each hosting UserFragment in a bare FragmentActivity. The
 * first test starts TestServer, waits for the user details to fill the figures, and checks that
 * the user was saved through UserStorage. The other two tests fill UserStorage and BaseStorage
 * directly. They check the rate row's account gate and the contact row's permission request and
 * call dialog.
 */
package com.ixvaza.traditionpos.mine

import android.Manifest
import android.content.Intent
import android.support.v4.app.FragmentActivity
import android.view.View
import android.widget.TextView
import com.ixvaza.backend.StandInServer
import com.ixvaza.traditionpos.R
import com.ixvaza.traditionpos.TestServer
import com.ixvaza.traditionpos.visibleTexts
import com.ixvaza.traditionpos.component.common.base.BaseStorage
import com.ixvaza.traditionpos.kernel.data.storage.UserStorage
import com.ixvaza.traditionpos.kernel.data.storage.bean.User
import com.ixvaza.traditionpos.mine.ui.activity.MyRateActivity
import com.ixvaza.traditionpos.mine.ui.fragment.UserFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class UserTabTest {

    /**
     * setup() takes the activity through create, start and resume, and commitNow attaches the
     * fragment before returning, so its views can be looked up at once.
     */
    private fun host(visible: Boolean): FragmentActivity {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = UserFragment()
        fragment.userVisibleHint = visible
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return activity
    }

    private fun FragmentActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun FragmentActivity.click(id: Int) = findViewById<View>(id).performClick()

    @Test
    fun showsTheUserFiguresAndStoresTheUser() {
        TestServer.start()
        val activity = host(true)
        // A false result fails the test rather than letting it read figures that were never
        // filled.
        assertTrue(TestServer.idleUntil { activity.text(R.id.id_fragment_user_info_counts).isNotEmpty() })
        assertEquals("张记便利店", activity.text(R.id.icon_fragment_user_name))
        assertEquals("898110058120001", activity.text(R.id.icon_fragment_user_phone))
        // The server sums successful trades in cents and formats them with two decimals, so 157140
        // cents reads 1571.40 before the unit is appended.
        assertEquals("1571.40元", activity.text(R.id.id_fragment_user_info_sumAmount))
        assertEquals("7笔", activity.text(R.id.id_fragment_user_info_counts))
        assertEquals(listOf("切换账号"), visibleTexts(activity.findViewById<View>(R.id.id_fragment_user_switch_user).parent as View))
        val user = UserStorage.getUser()
        assertEquals("898110058120001", user.merno)
        assertEquals("1", user.merType)
        // The server masks its card number to the first and last four digits, and the saved user
        // holds that masked form.
        assertEquals("6222****6789", user.accounts)
        assertEquals("898110058120001", UserStorage.getMerchantNo())

        // Replaces the running server's user object with JSON null; the name is still expected to
        // appear.
        StandInServer.set("user", "null")
        val noUser = host(true)
        assertTrue(TestServer.idleUntil { noUser.text(R.id.id_fragment_user_info_counts).isNotEmpty() })
        assertEquals("张记便利店", noUser.text(R.id.icon_fragment_user_name))
    }

    @After
    fun tearDown() = TestServer.reset()

    @Test
    fun gatedEntryNeedsAnAccount() {
        // State 4 with a non-empty user number lets the rate row open MyRateActivity.
        UserStorage.saveUser(User().apply { state = 4 })
        UserStorage.setUserNumber("M2024001")
        val activity = host(false)
        activity.click(R.id.id_fragment_user_rate_layout)
        assertEquals(MyRateActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)

        // nextStartedActivity removes the intent it returns, so the null check below sees only
        // what this second click started.
        UserStorage.setUserNumber("")
        activity.click(R.id.id_fragment_user_rate_layout)
        assertNull(shadowOf(activity).nextStartedActivity)
        assertEquals("请开户", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun callRowAsksForThePermissionOrShowsTheDialog() {
        val shadowApp = shadowOf(RuntimeEnvironment.getApplication())
        // With no number stored, the contact row neither requests a permission nor shows a dialog.
        BaseStorage.put("customerUrl", "")
        var activity = host(false)
        activity.click(R.id.id_fragment_user_contact_layout)
        assertNull(shadowOf(activity).lastRequestedPermission)
        assertNull(ShadowDialog.getLatestDialog())

        BaseStorage.put("customerUrl", "4008001234")
        shadowApp.denyPermissions(Manifest.permission.CALL_PHONE)
        activity = host(false)
        assertEquals("4008001234", activity.text(R.id.id_fragment_user_contact_number))
        activity.click(R.id.id_fragment_user_contact_layout)
        assertTrue(shadowOf(activity).lastRequestedPermission.requestedPermissions.contains(Manifest.permission.CALL_PHONE))
        assertNull(ShadowDialog.getLatestDialog())

        shadowApp.grantPermissions(Manifest.permission.CALL_PHONE)
        activity.click(R.id.id_fragment_user_contact_layout)
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        // The positive button starts the call, with the stored number as a tel: URI.
        dialog.findViewById<View>(R.id.id_dialog_builder_positive).performClick()
        val call = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CALL, call.action)
        assertEquals("tel:4008001234", call.dataString)
    }
}
