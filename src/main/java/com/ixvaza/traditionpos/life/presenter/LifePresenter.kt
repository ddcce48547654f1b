package com.ixvaza.traditionpos.life.presenter

import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleObserver
import android.arch.lifecycle.LifecycleOwner
import android.arch.lifecycle.OnLifecycleEvent
import com.ixvaza.traditionpos.component.AppContext
import com.ixvaza.traditionpos.life.repository.LifeRepository
import com.ixvaza.traditionpos.life.repository.bean.request.LifeListRequest
import com.ixvaza.traditionpos.life.repository.bean.request.LifeMccRequest
import com.ixvaza.traditionpos.life.repository.bean.request.LifeOperateRequest
import com.ixvaza.traditionpos.life.repository.remote.LifeRemoteRepository
import com.ixvaza.traditionpos.life.view.LifeChildDetailsView
import com.ixvaza.traditionpos.life.view.LifeChildView
import com.ixvaza.traditionpos.life.view.LifeMccListView
import com.ixvaza.traditionpos.life.view.LifeMenuView
import com.ixvaza.traditionpos.uikit.widget.ToastUtils
import rx.Observable
import rx.subscriptions.CompositeSubscription
import java.lang.ref.WeakReference

/**
 * Life circle calls for the menu, the coupon list, receive / transfer and the MCC lists. The view is
 * any of LifeMenuView, LifeChildView, LifeChildDetailsView and LifeMccListView; each answer goes to
 * the view that implements it. Failures show the server's message.
 */
class LifePresenter(private val owner: LifecycleOwner, private val view: WeakReference<out Any>) : LifecycleObserver {

    private val repository: LifeRepository = LifeRemoteRepository()
    private val subscriptions = CompositeSubscription()

    fun loadMenu() {
        call(repository.getMenu()) { (view.get() as? LifeMenuView)?.showMenu(it.list) }
    }

    /**
     * Loads one page of coupons. When isMore (the next batch) and the page is empty, the user is
     * told there are no more.
     */
    fun loadList(page: Int, fineClass: String?, area: String?, areas: String?, isMore: Boolean) {
        val request = LifeListRequest()
        request.page = page
        request.pageSize = PAGE_SIZE
        request.fineClass = fineClass
        request.area = area
        request.areas = areas
        call(repository.getBinList(request)) {
            if (isMore && it.list.isNullOrEmpty()) ToastUtils.showText(AppContext.getContext(), "没有更多了")
            (view.get() as? LifeChildView)?.showList(it.list)
        }
    }

    /** type 0 receives the coupon (addBinding), any other type transfers it out (deleteBinding). */
    fun operate(bid: String?, type: Int) {
        val request = LifeOperateRequest()
        request.bid = bid
        val reply = if (type == 0) repository.addBinding(request) else repository.deleteBinding(request)
        call(reply) { (view.get() as? LifeChildDetailsView)?.onOperateSuccess(type) }
    }

    fun loadMccs(fineClass: String?) {
        val request = LifeListRequest()
        request.fineClass = fineClass
        call(repository.getMccDetail(request)) { (view.get() as? LifeMccListView)?.showList(it.list) }
    }

    fun loadSubMccs(request: LifeMccRequest) {
        call(repository.getSubMccDetail(request)) { (view.get() as? LifeMccListView)?.showList(it.list) }
    }

    private fun <T> call(reply: Observable<T>, onResult: (T) -> Unit) {
        subscriptions.add(reply.subscribe({ onResult(it) }, {
            ToastUtils.showText(AppContext.getContext(), it.message ?: "网络异常")
        }))
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        subscriptions.clear()
        owner.lifecycle.removeObserver(this)
    }

    companion object {
        /** Coupons per batch (换一批 asks for the next page). */
        private const val PAGE_SIZE = 2
    }
}
