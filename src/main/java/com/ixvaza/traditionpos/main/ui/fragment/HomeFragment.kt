/*
 * Runs the home screen: a banner carousel, a scrolling notice headline, a four-column grid of
 * feature entries and yesterday's payment totals, with taps routed to other screens. initData
 * creates a HomePresenter that holds this fragment through a weak reference, asks it for banners,
 * notices and grid entries, and registers it as a lifecycle observer; the presenter answers
 * through the HomeView callbacks. Grid entries are told apart by their display name, and most of
 * them first need a non-empty UserStorage.getUserNumber(), or they show an "open an account"
 * toast. The sign-in location and the payment totals are read from HomeSummary.HomeSummaryValues,
 * and the totals are read again on every resume that follows a pause.
 */
package com.ixvaza.traditionpos.main.ui.fragment

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.ixvaza.traditionpos.R
import com.ixvaza.traditionpos.bill.ui.activity.TradeQueryActivity
import com.ixvaza.traditionpos.common.helper.ShopActionHelper
import com.ixvaza.traditionpos.component.AppContext
import com.ixvaza.traditionpos.component.common.HomeSummary
import com.ixvaza.traditionpos.component.common.base.BaseFragment
import com.ixvaza.traditionpos.component.common.listener.ItemClickListener
import com.ixvaza.traditionpos.component.util.LocationServiceHelper
import com.ixvaza.traditionpos.component.util.ObjectUtils
import com.ixvaza.traditionpos.kernel.data.storage.UserStorage
import com.ixvaza.traditionpos.kernel.network.RequestCallback
import com.ixvaza.traditionpos.main.adapter.HomeNavAdapter
import com.ixvaza.traditionpos.main.presenter.HomePresenter
import com.ixvaza.traditionpos.main.repository.bean.HomeNav
import com.ixvaza.traditionpos.main.ui.DialogHelper
import com.ixvaza.traditionpos.main.ui.activity.AlipayActivity
import com.ixvaza.traditionpos.main.ui.activity.DevicesListActivity
import com.ixvaza.traditionpos.main.ui.activity.MessagesDetailsActivity
import com.ixvaza.traditionpos.main.ui.activity.SmallMerchantActivity
import com.ixvaza.traditionpos.main.ui.activity.SmallMerchantTwoActivity
import com.ixvaza.traditionpos.main.ui.activity.UrlActivity
import com.ixvaza.traditionpos.main.ui.activity.WeChatActivity
import com.ixvaza.traditionpos.main.ui.activity.WeChatQRCodeActivity
import com.ixvaza.traditionpos.main.view.HomeView
import com.ixvaza.traditionpos.mine.repository.bean.response.LoginResult
import com.ixvaza.traditionpos.mine.repository.bean.response.RelevancyResult
import com.ixvaza.traditionpos.mine.repository.bean.response.SmallMicroMerStepResult
import com.ixvaza.traditionpos.mine.ui.activity.BindBusinessActivity
import com.ixvaza.traditionpos.mine.ui.activity.BusinessQueryActivity
import com.ixvaza.traditionpos.mine.ui.activity.CardListActivity
import com.ixvaza.traditionpos.mine.ui.activity.UserInfoActivity
import com.ixvaza.traditionpos.mine.ui.activity.auth.AuthShopInfoActivity
import com.ixvaza.traditionpos.uikit.widget.DialogBuilder
import com.ixvaza.traditionpos.uikit.widget.Headline.TaobaoHeadline
import com.ixvaza.traditionpos.uikit.widget.Headline.bean.NotifyListBean
import com.ixvaza.traditionpos.uikit.widget.ToastUtils
import com.ixvaza.traditionpos.uikit.widget.banner.BannerView
import com.ixvaza.traditionpos.uikit.widget.banner.bean.Banner
import java.lang.ref.WeakReference

class HomeFragment: BaseFragment(), ItemClickListener<HomeNav>, HomeView {

    /**
     * Set in initView. showBanners fills and starts it; if the layout has no such view it stays
     * null and banner updates do nothing.
     */
    private var bannerView: BannerView<Banner>? = null
    /**
     * Holds the last list given to showBanners, and page clicks index into it by position. While
     * the placeholder is shown this list is empty, so getOrNull returns null and clicks do
     * nothing.
     */
    private var banners: List<Banner>? = null

    /**
     * Created in initView with this fragment as its click listener, so grid taps arrive in
     * onItemClick.
     */
    private var navAdapter: HomeNavAdapter? = null
    /**
     * Null until initData runs, so every presenter?. call made before then is skipped.
     */
    private var presenter: HomePresenter? = null
    // 从其他页面回来
    private var paused = false

    /**
     * Both permission requests use this one code, and onRequestPermissionsResult ignores results
     * that carry any other code.
     */
    private val permissionRequestCode = 102

    /**
     * Returns true only when neither coarse nor fine location reports PERMISSION_DENIED. Otherwise
     * it asks for both at runtime and returns false, and the user's answer arrives later in
     * onRequestPermissionsResult.
     */
    private  fun hasLocationPermission(): Boolean {
        if ((ContextCompat.checkSelfPermission(mActivity, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_DENIED
                        && ContextCompat.checkSelfPermission(mActivity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_DENIED)) {
            return true
        }
        requestPermissions(arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION), permissionRequestCode)
        return false
    }

    /**
     * Attaches the banner, sign-in and headline listeners by looking each view up through the
     * fragment's view. A view that is missing simply gets no listener.
     */
    fun initListeners() {
        view?.findViewById<BannerView<Banner>>(R.id.id_fragment_home_banner_pager)?.apply {
            setBannerPageClickListener(object : BannerView.BannerPageClickListener {
                override fun onPageClick(view: View, position: Int) {
                    // getOrNull returns null for a null list or an out-of-range position instead
                    // of throwing; a banner opens only when it exists and has a non-empty hrelUrl.
                    val item = banners?.getOrNull(position)
                    if (!ObjectUtils.isEmpty(item) && !ObjectUtils.isEmpty(item?.hrelUrl)) {
                        // The activity is started from the application context, which has no task
                        // of its own, so FLAG_ACTIVITY_NEW_TASK is set.
                        val intent = Intent(AppContext.getContext(), UrlActivity::class.java)
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        intent.putExtra("url", item?.hrelUrl)
                        intent.putExtra("titleName", item?.title)
                        AppContext.getContext().startActivity(intent)
                    }
                }
            })
        }

        view?.findViewById<TextView>(R.id.id_fragment_home_title_right_button)?.apply {
            setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    // Sign-in checks run in this order: location permission, then real-name auth
                    // (a true result from checkRealNameAuth stops here), then an account number,
                    // then a known location.
                    if (!hasLocationPermission()) {
                        requestPermissions(arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION), permissionRequestCode)
                    }else if (!DialogHelper.checkRealNameAuth(mActivity)) {
                        if ("" != UserStorage.getUserNumber()) {
                            // An empty location means none has been obtained yet, so a toast is
                            // shown instead of signing in.
                            if (HomeSummary.HomeSummaryValues.location == "") {
                                ToastUtils.makeText(AppContext.getContext(), "暂未获取到定位", Toast.LENGTH_LONG).show()
                            } else {
                                // After signIn the label is set to whatever location HomeSummary
                                // holds at that moment.
                                ShopActionHelper.signIn(activity)
                                this@HomeFragment.view?.findViewById<TextView>(R.id.id_fragment_home_sign_in)?.apply {
                                    text = HomeSummary.HomeSummaryValues.location
                                }
                            }
                        } else {
                            ToastUtils.makeText(AppContext.getContext(), "请开户", Toast.LENGTH_LONG).show()
                        }
                    }
                }
            })
        }

        view?.findViewById<TaobaoHeadline>(R.id.id_fragment_home_notify_headline)?.apply {
            setHeadlineClickListener(object : TaobaoHeadline.HeadlineClickListener {
                override fun onHeadlineClick(bean: NotifyListBean?) {
                    // Opens message details as type 1 with the bean's title, content and creation
                    // time; a null bean sends null extras, and taps on "more" do nothing.
                    startActivity(Intent(mActivity, MessagesDetailsActivity::class.java)
                            .putExtra("type", 1)
                            .putExtra("title", bean?.title)
                            .putExtra("content", bean?.content)
                            .putExtra("time", bean?.createTime)
                    )
                }

                override fun onMoreClick() {}
            })
        }
    }

    override fun initView(view: View?) {
        // bannerView is taken from the view passed in, while the grid and the sign-in label are
        // looked up through the fragment's own view.
        bannerView = view?.findViewById(R.id.id_fragment_home_banner_pager)
        navAdapter = HomeNavAdapter(this)

        this.view?.findViewById<RecyclerView>(R.id.id_fragment_home_function_view)?.apply {
            // Four columns, so for example eight nav entries fill two rows.
            layoutManager = GridLayoutManager(mActivity, 4)
        }

        this.view?.findViewById<RecyclerView>(R.id.id_fragment_home_function_view)?.apply {
            adapter = navAdapter
        }

        this.view?.findViewById<TextView>(R.id.id_fragment_home_sign_in)?.apply {
            text = HomeSummary.HomeSummaryValues.location
        }

        initListeners()
    }

    /**
     * A true result from checkRealNameAuth blocks every entry. Otherwise the entry is picked by
     * its name string, so a null item or a name not in this chain does nothing.
     */
    override fun onItemClick(view: View?, position: Int, item: HomeNav?) {
        if (DialogHelper.checkRealNameAuth(mActivity)) {
            return
        }
        if ("开通商户" == item?.name) {
            // The answer arrives later in onRelevancyResult, and nothing happens if the presenter
            // has not been created yet.
            presenter?.checkRelevancy()
        } else if ("商户查询" == item?.name) {
            openActivity(BusinessQueryActivity::class.java)
        }  else if ("交易查询" == item?.name) {
            openActivity(TradeQueryActivity::class.java)
        } else if ("信用卡认证" == item?.name) {
            // Both card entries open CardListActivity and differ only in the "type" extra: 1 for
            // this one and 2 for the next.
            if ("" != UserStorage.getUserNumber()) {
                val intent = Intent(mActivity, CardListActivity::class.java)
                intent.putExtra("type", 1)
                startActivity(intent)
            } else {
                ToastUtils.makeText(AppContext.getContext(), "请开户", Toast.LENGTH_LONG).show()
            }
        } else if ("磁条卡认证" == item?.name) {
            if ("" != UserStorage.getUserNumber()) {
                val intent = Intent(mActivity, CardListActivity::class.java)
                intent.putExtra("type", 2)
                startActivity(intent)
            } else {
                ToastUtils.makeText(AppContext.getContext(), "请开户", Toast.LENGTH_LONG).show()
            }
        } else if ("绑定商户" == item?.name) {
            openActivity(BindBusinessActivity::class.java)
        }  else if ("我的终端" == item?.name) {
            if ("" != UserStorage.getUserNumber()) {
                openActivity(DevicesListActivity::class.java)
            } else {
                ToastUtils.makeText(AppContext.getContext(), "请开户", Toast.LENGTH_LONG).show()
            }
        } else if ("企业微信进件" == item?.name) {
            if ("" != UserStorage.getUserNumber()) {
                // Branches on the stored WeChat flag: "0" opens the QR-code screen, "1" opens the
                // form screen, and any other value does nothing.
                if ("0" == UserStorage.getWechatPart()) {
                    openActivity(WeChatQRCodeActivity::class.java)
                } else if ("1" == UserStorage.getWechatPart()) {
                    openActivity(WeChatActivity::class.java)
                }
            } else {
                ToastUtils.makeText(AppContext.getContext(), "请开户", Toast.LENGTH_LONG).show()
            }
        } else if ("支付宝进件" == item?.name) {
            if ("" != UserStorage.getUserNumber()) {
                // For Alipay, "0" shows a "do not resubmit" toast and only "1" opens the form; any
                // other value does nothing.
                if ("0" == UserStorage.getAliPart()) {
                    ToastUtils.makeText(AppContext.getContext(), "请勿重复提交", Toast.LENGTH_LONG).show()
                } else if ("1" == UserStorage.getAliPart()) {
                    openActivity(AlipayActivity::class.java)
                }
            } else {
                ToastUtils.makeText(AppContext.getContext(), "请开户", Toast.LENGTH_LONG).show()
            }
        } else if ("小微商户进件" == item?.name) {
            // For this entry the account check is made in onSmallMicroMerStepResult, after the
            // presenter answers.
            presenter?.querySmallMicroMerStep()
        }
    }

    override fun onLoginResult(result: LoginResult) { }

    /**
     * A null merStatus opens the first step. Otherwise the when picks one toast and shows it at
     * the end: "0" means signed, "3" means under review, and "2" shows the server's msg or else a
     * generic failure text. Status "1" and unknown values return early, so no toast is shown for
     * them.
     */
    override fun onSmallMicroMerStepResult(result: SmallMicroMerStepResult) {
        if ("" != UserStorage.getUserNumber()) {
            if (result.merStatus == null) {
                openActivity(SmallMerchantActivity::class.java)
            } else {
                val toast = when (result.merStatus ?: return) {
                    "0" -> ToastUtils.makeText(AppContext.getContext(), "已签约成功", Toast.LENGTH_LONG)
                    "1" -> {
                        // This path needs an attached fragment, since activity!! throws when there
                        // is none. "Continue" passes signName, signMobileNo, signCertNo and
                        // reportNo on to the second step.
                        DialogBuilder(activity!!, 3).setTitle("提示").setMessage("是否继续小微进件").setCanceledOnTouchOutside(true)
                                .setPositiveButton("继续").setNegativeButton("删除").setClickListener(object: DialogBuilder.DialogClickListener() {
                                    override fun onPositiveClick(dialog: DialogBuilder) {
                                        super.onPositiveClick(dialog)
                                        dialog.dismiss()

                                        val bundle = Bundle()
                                        bundle.putString("signName", result.signName)
                                        bundle.putString("signMobileNo", result.signMobileNo)
                                        bundle.putString("signCertNo", result.signCertNo)
                                        bundle.putString("reportNo", result.reportNo)
                                        openActivity(SmallMerchantTwoActivity::class.java, bundle)
                                    }

                                    override fun onNegativeClick(dialog: DialogBuilder) {
                                        super.onNegativeClick(dialog)
                                        dialog.dismiss()
                                        // The first step opens only inside the callback, after
                                        // deleteSmallMerchant reports back; the result it passes
                                        // is not examined.
                                        ShopActionHelper.deleteSmallMerchant(activity, object: RequestCallback {
                                            override fun onResult(result: Any?) {
                                                openActivity(SmallMerchantActivity::class.java)
                                            }
                                        })
                                    }
                                }).show()
                        // Returns here because this branch shows a dialog, so toast.show() below
                        // must not run.
                        return
                    }
                    "2" -> {
                        if (result.msg != null) {
                            ToastUtils.makeText(AppContext.getContext(), result.msg, Toast.LENGTH_LONG)
                        } else {
                            ToastUtils.makeText(AppContext.getContext(), "审核失败", Toast.LENGTH_LONG)
                        }
                    }
                    "3" -> {ToastUtils.makeText(AppContext.getContext(), "审核中", Toast.LENGTH_LONG)}
                    else -> return
                }
                toast.show()
            }
        } else {
            ToastUtils.makeText(AppContext.getContext(), "请开户", Toast.LENGTH_LONG).show()
        }
    }

    override fun onRelevancyResult(result: RelevancyResult) {
        // Status "1" opens the shop-info auth screen. Status "0" first stores the returned
        // userNum, so later getUserNumber checks pass, and then opens user info; any other status
        // does nothing.
        if ("1" == result.status) {
            openActivity(AuthShopInfoActivity::class.java)
        } else if ("0" == result.status) {
            UserStorage.setUserNumber(result.userNum)

            openActivity(UserInfoActivity::class.java)
        }
    }

    override fun showNavData(navData: List<HomeNav>) {
        navAdapter?.setData(navData)
    }

    override fun showNotifyData(notifyData: List<NotifyListBean>) {
        view?.findViewById<TaobaoHeadline>(R.id.id_fragment_home_notify_headline)?.apply {
            setData(notifyData)
        }
    }

    override fun hideNotify() {
        // Nothing in showNotifyData makes the headline visible again once it has been hidden.
        view?.findViewById<TaobaoHeadline>(R.id.id_fragment_home_notify_headline)?.apply {
            visibility = View.GONE
        }
    }

    override fun showBanners(banners: List<Banner>) {
        // The list is stored even when empty; in that case the carousel gets one placeholder
        // Banner using the bundled drawable and DefaultBannerHolderFactory, and since the stored
        // list is empty, taps on that placeholder do nothing. The carousel is started either way.
        this.banners = banners
        if (banners.isNotEmpty()) {
            bannerView?.setPages(banners, BannerHolderFactory)
        } else {
            val item = Banner()
            item.resourcesId = R.drawable.default_banner
            bannerView?.setPages(listOf(item), DefaultBannerHolderFactory)
        }
        bannerView?.start()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_home_layout
    }

    override fun initData() {
        super.initData()

        // Replays the visible hint when the fragment is already visible and its view exists.
        if (isVisibleToUser && isViewCreated) {
            setUserVisibleHint(true)
        }

        // The presenter holds the view weakly, so this fragment can be collected while requests
        // are still pending.
        presenter = HomePresenter(this, WeakReference<HomeView>(this))
        presenter?.loadBanners()
        presenter?.loadNotices()
        presenter?.loadNavData()

        // presenter was assigned just above, so the !! cannot fail here.
        lifecycle.addObserver(presenter!!)
    }

    override fun refreshData() {
        super<BaseFragment>.refreshData()
        // Only updates when the view exists and is visible; the text is copied from HomeSummary,
        // so it is only as current as that holder.
        if (isViewCreated && isVisibleToUser) {
            view?.findViewById<TextView>(R.id.id_fragment_home_yesterday_pay_amout_text)?.apply {
                text = HomeSummary.HomeSummaryValues.yesterdayPayAmount
            }
            view?.findViewById<TextView>(R.id.id_fragment_home_yesterday_pay_count_text)?.apply {
                text = HomeSummary.HomeSummaryValues.yesterdayPayCount
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        // Once set, paused stays true, so the first resume does not refresh but every resume after
        // a pause does.
        paused = true
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        try {
            // Only the first grant result is checked, so the location service starts as soon as
            // coarse location is granted, whichever request produced it; any exception thrown here
            // is caught and ignored.
            if (requestCode == permissionRequestCode) {
                if ((grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    LocationServiceHelper.getInstance(activity?.applicationContext!!).start()
                }
            }
        } catch (e: Exception) {

        }
    }

    override fun onResume() {
        super.onResume()
        if (paused) {
            refreshData()
        }
    }

}
