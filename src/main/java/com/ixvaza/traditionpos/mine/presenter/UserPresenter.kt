/*
 * Loads the signed-in user's details for the user tab through MainRepositoryImpl and hands them to
 * a weakly held UserView, or toasts the error message. A new load cancels the previous one.
 * onDestroy cancels the running request and removes the presenter from the owner's lifecycle.
 */
package com.ixvaza.traditionpos.mine.presenter

import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleObserver
import android.arch.lifecycle.LifecycleOwner
import android.arch.lifecycle.OnLifecycleEvent
import com.ixvaza.traditionpos.component.AppContext
import com.ixvaza.traditionpos.main.repository.impl.MainRepositoryImpl
import com.ixvaza.traditionpos.mine.view.UserView
import com.ixvaza.traditionpos.uikit.widget.ToastUtils
import rx.Subscription
import java.lang.ref.WeakReference

/**
 * The user tab's logic: loads the signed-in user's details for [view]. The request still running
 * is dropped when [owner] is destroyed.
 */
class UserPresenter(private val owner: LifecycleOwner, private val view: WeakReference<UserView>) : LifecycleObserver {

    private var subscription: Subscription? = null

    fun loadUserInfo() {
        // A repeated call cancels the one still running, so only the newest reply reaches the
        // view.
        subscription?.unsubscribe()
        subscription = MainRepositoryImpl().getUserDetails().subscribe(
                { view.get()?.showLoginResult(it) },
                { ToastUtils.showText(AppContext.getContext(), it.message ?: "网络异常") })
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        subscription?.unsubscribe()
        // Removes this presenter from the owner's lifecycle observers, so it gets no more events.
        owner.lifecycle.removeObserver(this)
    }
}
