/*
 * Sits between the trade query screen and BillRepository. It sends each request's records or error
 * message to the view only while the weakly held view is still reachable. As an observer of its
 * owner's lifecycle, it stops the request and unregisters itself on destroy.
 */
package com.ixvaza.traditionpos.bill.presenter

import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleObserver
import android.arch.lifecycle.LifecycleOwner
import android.arch.lifecycle.OnLifecycleEvent
import com.ixvaza.traditionpos.bill.repository.BillRepository
import com.ixvaza.traditionpos.bill.view.TradeQueryView
import rx.Subscription
import java.lang.ref.WeakReference

/**
 * Loads the merchant's trade records, newest first, for the trade query list.
 */
class TradeQueryPresenter(private val owner: LifecycleOwner, private val view: WeakReference<TradeQueryView>) : LifecycleObserver {

    private val repository = BillRepository()
    private var subscription: Subscription? = null

    fun getTradeRecords() {
        // A request still in flight is cancelled first, so after repeated refreshes an older
        // answer cannot overwrite a newer one.
        subscription?.unsubscribe()
        subscription = repository.getTradeRecords()
                .subscribe({ view.get()?.showTradeRecords(it.list) },
                        { view.get()?.showError(it.message ?: "网络异常") })
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        subscription?.unsubscribe()
        owner.lifecycle.removeObserver(this)
    }
}
