/*
 * Shows the user's account page. initView creates a UserPresenter tied to the fragment lifecycle
 * and wires the menu rows, some of them gated by a real-name check and a non-empty user number.
 * lazyLoad asks the presenter for user info only when the view exists and is visible, and onResume
 * runs it again after a pause. The presenter answers through showLoginResult, which copies
 * merchant and account fields onto the user, stores that user and fills the header texts. The
 * contact row reads a customer number from AppSettings and shows a call dialog once calling
 * permission is held, either at click time or from the permission callback.
 */
package com.ixvaza.traditionpos.mine.ui.fragment

import android.Manifest
import android.content.pm.PackageManager
import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.ixvaza.traditionpos.R
import com.ixvaza.traditionpos.component.AppContext
import com.ixvaza.traditionpos.component.common.base.BaseFragment
import com.ixvaza.traditionpos.component.util.ObjectUtils
import com.ixvaza.traditionpos.kernel.data.storage.AppSettings
import com.ixvaza.traditionpos.kernel.data.storage.UserStorage
import com.ixvaza.traditionpos.main.ui.DialogHelper
import com.ixvaza.traditionpos.mine.view.UserView
import com.ixvaza.traditionpos.mine.presenter.UserPresenter
import com.ixvaza.traditionpos.mine.repository.bean.response.LoginResult
import com.ixvaza.traditionpos.mine.ui.activity.AboutActivity
import com.ixvaza.traditionpos.mine.ui.activity.CardListActivityNew
import com.ixvaza.traditionpos.mine.ui.activity.FeedbackActivity
import com.ixvaza.traditionpos.mine.ui.activity.LoginModelActivity
import com.ixvaza.traditionpos.mine.ui.activity.MyRateActivity
import com.ixvaza.traditionpos.mine.ui.activity.SettingActivity
import com.ixvaza.traditionpos.mine.ui.activity.SwitchAccountActivity
import com.ixvaza.traditionpos.mine.ui.activity.UserInfoActivity
import com.ixvaza.traditionpos.uikit.widget.ToastUtils
import java.lang.ref.WeakReference

class UserFragment: BaseFragment(), UserView{
    companion object{
        /**
         * 用户指定该应用拨打电话权限的请求code
         */
        private const val PERMISSION_REQUEST_CODE_CALL = 101
    }
    /**
     * [presenter] 用户主页面的业务逻辑层
     */
    private var presenter: UserPresenter? = null
    override fun getLayoutId() = R.layout.fragment_user_layout
    /**
     * 是否暂停过
     * 用于恢复时的刷新操作
     */
    private var paused = false

    /**
     * Re-asserts the visible hint only when the view exists and the fragment is visible; if either
     * flag is false, nothing happens.
     */
    override fun onUserVisible() {
        if (isVisibleToUser && isViewCreated) {
            setUserVisibleHint(true)
        }
    }

    /**
     * Both flags must be true before the presenter is asked, so a load requested while hidden or
     * before the view exists is skipped, not queued.
     */
    override fun lazyLoad() {
        super.lazyLoad()
        if (isViewCreated && isVisibleToUser) {
            presenter?.loadUserInfo()
        }
    }

    override fun initView(view: View?) {
        // The presenter is created here, so a lazyLoad before initView finds it null and the safe
        // call loads nothing. It gets the fragment and a weak reference to it as UserView, then
        // observes the lifecycle.
        presenter = UserPresenter(this@UserFragment, WeakReference<UserView>(this))
        lifecycle.addObserver(presenter!!)
        // This shows the same customerUrl setting that the contact row dials; an unset value shows
        // as empty text.
        this.view?.findViewById<TextView>(R.id.id_fragment_user_contact_number)?.text =AppSettings.getString("customerUrl","")
        //设置按钮的监听
        this.view?.findViewById<RelativeLayout>(R.id.id_fragment_user_setting_layout)?.setOnClickListener {
            openActivity(SettingActivity::class.java)
        }
        this.view?.findViewById<RelativeLayout>(R.id.id_fragment_user_user_info_layout)?.setOnClickListener {
            // If checkRealNameAuth returns true, the click ends here. Only when it returns false
            // is the user number checked, and an empty number shows the open-account toast instead
            // of opening the screen. The rate and card rows repeat this gate.
            if (DialogHelper.checkRealNameAuth(mActivity)){
                return@setOnClickListener
            }else{
                if ("" != UserStorage.getUserNumber()){
                    openActivity(UserInfoActivity::class.java)
                }else{
                    ToastUtils.makeText(AppContext.getContext(),"请开户", Toast.LENGTH_LONG).show()
                }
            }
        }
        this.view?.findViewById<RelativeLayout>(R.id.id_fragment_user_other_login_model_layout)?.setOnClickListener {
            openActivity(LoginModelActivity::class.java)
        }
        this.view?.findViewById<RelativeLayout>(R.id.id_fragment_user_rate_layout)?.setOnClickListener {
            if (DialogHelper.checkRealNameAuth(mActivity)){
                return@setOnClickListener
            }else{
                if ("" != UserStorage.getUserNumber()){
                    openActivity(MyRateActivity::class.java)
                }else{
                    ToastUtils.makeText(AppContext.getContext(),"请开户", Toast.LENGTH_LONG).show()
                }

            }

        }
        this.view?.findViewById<ImageView>(R.id.id_fragment_user_switch_user)?.setOnClickListener {
            openActivity(SwitchAccountActivity::class.java)
        }
        this.view?.findViewById<RelativeLayout>(R.id.id_fragment_user_feed_back_layout)?.setOnClickListener {
            openActivity(FeedbackActivity::class.java)
        }
        this.view?.findViewById<RelativeLayout>(R.id.id_fragment_user_about_layout)?.setOnClickListener {
            openActivity(AboutActivity::class.java)
        }

        this.view?.findViewById<RelativeLayout>(R.id.id_fragment_user_card_info_layout)?.setOnClickListener {
            if (DialogHelper.checkRealNameAuth(mActivity)){
                return@setOnClickListener
            }else{
                if ("" != UserStorage.getUserNumber()){
                openActivity(CardListActivityNew::class.java)
            }else{
                    ToastUtils.makeText(AppContext.getContext(),"请开户", Toast.LENGTH_LONG).show()
                }
            }
        }


        this.view?.findViewById<RelativeLayout>(R.id.id_fragment_user_contact_layout)?.setOnClickListener {
            //检测客服电话及本应用是否有拨打电话权限
            if (ObjectUtils.isEmpty(AppSettings.getString("customerUrl",""))){
                return@setOnClickListener
            }
            // hasCallPermission already starts a request when it returns false. The dialog opens
            // here only if permission is held; otherwise onRequestPermissionsResult opens it.
            if (!hasCallPermission()) {
                requestPermissions(arrayOf(Manifest.permission.CALL_PHONE), PERMISSION_REQUEST_CODE_CALL)
            } else {
                DialogHelper.showCallServiceDialog(mActivity,AppSettings.getString("customerUrl",""))

            }
        }
    }

    /**
     * [hasCallPermission] 是否已经有拨打电话的权限，没有则申请
     */
    private fun hasCallPermission() : Boolean {
        // Returns false when CALL_PHONE is denied, starting a permission request before it
        // returns, and true otherwise.
        if (ContextCompat.checkSelfPermission(mActivity,Manifest.permission.CALL_PHONE)
                == PackageManager.PERMISSION_DENIED) {
            requestPermissions(arrayOf(Manifest.permission.CALL_PHONE), PERMISSION_REQUEST_CODE_CALL)
            return false
        }
        return true
    }
    override fun onPause() {
        super.onPause()
        // paused is never cleared, so every resume after the first pause reloads user info.
        paused = true
    }

    override fun onResume() {
        super.onResume()
        if (paused) {
            lazyLoad()
        }
    }

    override fun showLoginResult(result: LoginResult) {
        // The merchant number is stored from merchantInfo, even when null, before the user object
        // is changed.
        UserStorage.setMerchantNo(result.merchantInfo?.merno)
        result.user?.rzCard=result.rzCard
        // When merchantInfo exists, its type and number overwrite the user's, so the
        // merchant-number text below shows merchantInfo's merno; without merchantInfo, the user's
        // own merno stays.
        if(result.merchantInfo!=null){
            result.user?.merType= result.merchantInfo?.merType
            result.user?.merno=result.merchantInfo.merno
        }
        // The account display value comes from accountInfo's showScreennum, or null when
        // accountInfo is absent.
        result.user?.accounts=result.accountInfo?.showScreennum
        if (result.user!=null){
        UserStorage.saveUser(result.user)
    }
        //设置商户号
        this.view?.findViewById<TextView>(R.id.icon_fragment_user_phone)?.text=result.user?.merno

        // transaction is read with no null check. Amount and count get unit suffixes, for example
        // a sumAmount of 120.50 shows as 120.50元 and a count of 3 as 3笔.
        this.view?.findViewById<TextView>(R.id.id_fragment_user_info_sumAmount)?.text=result.transaction.sumAmount + "元"
        this.view?.findViewById<TextView>(R.id.id_fragment_user_info_counts)?.text=result.transaction.counts + "笔"
        // With merchantInfo present the merchant name is shown, otherwise the user's full name;
        // either one falls back to the welcome hint string when null.
        this.view?.findViewById<TextView>(R.id.icon_fragment_user_name)?.text=
                if (result.merchantInfo==null){
                    result.user?.fullName?: resources.getString(R.string.login_welcome_hint)
                }else{
                    result.merchantInfo?.merName?: resources.getString(R.string.login_welcome_hint)
                }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

   override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        try {
            if (requestCode == PERMISSION_REQUEST_CODE_CALL) {
                // Only the first grant result is read, since a single permission was requested. A
                // denial or an empty result shows nothing, and any exception raised while showing
                // the dialog is caught and ignored.
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    DialogHelper.showCallServiceDialog(mActivity,AppSettings.getString("customerUrl",""))
                }
            }
        }catch (ex: Exception) {

        }
    }

}
