/*
 * Fetches start-up and home tab data through MainRepositoryImpl and pushes each reply to a weakly
 * held HomeView. Every request goes through call, which adds its subscription to one
 * CompositeSubscription and shows a toast on error unless the caller passes its own handler.
 * onDestroy clears that set on ON_DESTROY. initialize runs the update check only after the user
 * details call ends, and resume reloads the details only from its second call on.
 */
package com.ixvaza.traditionpos.main.presenter

import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleObserver
import android.arch.lifecycle.LifecycleOwner
import android.arch.lifecycle.OnLifecycleEvent
import com.ixvaza.traditionpos.R
import com.ixvaza.traditionpos.component.AppContext
import com.ixvaza.traditionpos.component.common.HomeSummary
import com.ixvaza.traditionpos.kernel.data.storage.AppSettings
import com.ixvaza.traditionpos.kernel.data.storage.UserStorage
import com.ixvaza.traditionpos.kernel.session.UserSession
import com.ixvaza.traditionpos.main.repository.bean.HomeNav
import com.ixvaza.traditionpos.main.repository.bean.request.MessagesRequest
import com.ixvaza.traditionpos.main.repository.impl.MainRepositoryImpl
import com.ixvaza.traditionpos.main.view.HomeView
import com.ixvaza.traditionpos.mine.repository.bean.response.LoginResult
import com.ixvaza.traditionpos.uikit.widget.ToastUtils
import rx.Observable
import rx.subscriptions.CompositeSubscription
import java.lang.ref.WeakReference

/**
 * Start-up and home tab data. Replies go to the view while it is alive; every call still running
 * is dropped when the owner is destroyed.
 */
class HomePresenter(private val owner: LifecycleOwner, private val view: WeakReference<HomeView>) : LifecycleObserver {

    private val repository = MainRepositoryImpl()
    /**
     * Collects every running call so onDestroy can drop them together. clear unsubscribes them but
     * leaves the set usable, unlike unsubscribe.
     */
    private val subscriptions = CompositeSubscription()
    /**
     * The first resume only sets this; each later resume reloads.
     */
    private var resumed = false

    /**
     * onError defaults to showError. No scheduler is set here, so replies arrive on whatever
     * thread the repository's observable emits on.
     */
    private fun <T> call(observable: Observable<T>, onError: (Throwable) -> Unit = ::showError, onNext: (T) -> Unit) {
        subscriptions.add(observable.subscribe({ onNext(it) }, { onError(it) }))
    }

    private fun showError(e: Throwable) {
        ToastUtils.showText(AppContext.getContext(), e.message ?: "网络异常")
    }

    /**
     * Stores the user's details first, then checks for an update, whose decision reads them.
     */
    fun initialize() {
        loadUserDetails { checkUpdate() }
    }

    /**
     * Reloads the user's details when the owner comes back, as another screen may have changed
     * the user's state.
     */
    fun resume() {
        // For example, the first resume loads nothing, while the second and each later one reload
        // the details.
        if (resumed) loadUserDetails {}
        resumed = true
    }

    private fun loadUserDetails(then: () -> Unit) {
        // then also runs on failure, after the toast, so checkUpdate still happens when the
        // details cannot be loaded.
        call(repository.getUserDetails(), { showError(it); then() }) {
            // Stored before the view is told, so anything the view reads from the session or
            // storage is already current.
            saveLogin(it)
            view.get()?.onLoginResult(it)
            then()
        }
    }

    private fun saveLogin(result: LoginResult) {
        result.user?.let { UserSession.getInstance().saveUser(it) }
        // Missing fields are stored as empty strings. A reply without merchantInfo therefore
        // overwrites an older merchant number rather than keeping it.
        UserStorage.setMerchantNo(result.merchantInfo?.merno ?: "")
        UserStorage.setWechatPart(result.wechatPart ?: "")
        UserStorage.setAliPart(result.aliPart ?: "")
    }

    private fun checkUpdate() {
        call(repository.getUpdateInfo()) { view.get()?.showUpdateDialog(it) }
    }

    /**
     * The banner list, then the basic figures: yesterday's totals and the service number.
     */
    fun loadBanners() {
        // A failed banner call shows an empty banner list instead of a toast, and a null list in
        // the reply does the same.
        call(repository.getBanners(), { view.get()?.showBanners(emptyList()) }) {
            view.get()?.showBanners(it.list ?: emptyList())
        }
        // Subscribed right after the banner call with no ordering between the two.
        call(repository.getBannerData()) {
            HomeSummary.HomeSummaryValues.yesterdayPayAmount = it.yesterdayPayAmount ?: ""
            HomeSummary.HomeSummaryValues.yesterdayPayCount = it.yesterdayPayCount ?: ""
            // Stored under the customerUrl key for other screens, empty when absent.
            AppSettings.put("customerUrl", it.customerUrl ?: "")
            // the home tab shows the totals in its refreshData
            view.get()?.refreshData()
        }
    }

    fun loadNotices() {
        val request = MessagesRequest()
        // Asks for the first 10 entries, page 0, with 1 as the type argument.
        request.page = 0
        request.pageSize = 10
        call(repository.getMessages(request, 1), { view.get()?.hideNotify() }) {
            // A null list, an empty list and a failed call all hide the headline.
            if (it.list.isNullOrEmpty()) view.get()?.hideNotify() else view.get()?.showNotifyData(it.list)
        }
    }

    fun loadNavData() {
        val names = arrayOf("开通商户", "商户查询", "交易查询", "信用卡认证", "磁条卡认证",
                "绑定商户", "我的终端", "企业微信进件", "支付宝进件", "小微商户进件")
        // All ten entries share one icon resource, and the order of names is the grid order.
        view.get()?.showNavData(names.map { HomeNav(it, R.drawable.icon_home_nav) })
    }

    fun checkRelevancy() {
        call(repository.addBinding()) { view.get()?.onRelevancyResult(it) }
    }

    fun querySmallMicroMerStep() {
        call(repository.getSmallMicroMerStep()) { view.get()?.onSmallMicroMerStepResult(it) }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        subscriptions.clear()
    }
}
