package com.ixvaza.traditionpos.mine.presenter

import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleObserver
import android.arch.lifecycle.OnLifecycleEvent
import com.ixvaza.traditionpos.kernel.network.ApiException
import com.ixvaza.traditionpos.mine.repository.AuthRepository
import com.ixvaza.traditionpos.mine.repository.bean.request.CreditCardRequest
import com.ixvaza.traditionpos.mine.view.AuthCardResultView
import com.ixvaza.traditionpos.mine.view.AuthCardView
import com.ixvaza.traditionpos.mine.view.AuthFaceView
import com.ixvaza.traditionpos.mine.view.AuthView
import com.ixvaza.traditionpos.uikit.widget.ToastUtils
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import rx.Observable
import rx.subscriptions.CompositeSubscription
import java.io.File
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit

/**
 * Serves the real-name, face and credit-card screens. [view] is the screen's own view
 * ([AuthView], [AuthFaceView] or [AuthCardView]); each call answers through the one it needs.
 * A refused call shows the back end's message, a failed one "网络异常". Calls and the SMS countdown stop with the screen.
 */
class AuthPresenter(private val owner: RxAppCompatActivity,
                    private val view: WeakReference<out Any>,
                    private val resultView: WeakReference<AuthCardResultView>? = null) : LifecycleObserver {

    private val repository = AuthRepository()
    private val subscriptions = CompositeSubscription()
    private var countdown: Disposable? = null

    fun authenticate(name: String?, idNumber: String?, startTime: String?, endTime: String?, files: List<File>) {
        call(repository.authenticate(name.orEmpty(), idNumber.orEmpty(), startTime.orEmpty(), endTime.orEmpty(), files)) {
            (view.get() as? AuthView)?.onAuthSuccess()
        }
    }

    /**
     * An accepted photo gives the back end's result; a rejected one asks for another photo. A
     * network failure only shows its message, so the same photo can be sent again.
     */
    fun uploadFace(file: File) {
        call(repository.uploadFace(file), { (view.get() as? AuthFaceView)?.onFaceRetry() }) {
            (view.get() as? AuthFaceView)?.onFaceResult(it.result.orEmpty())
        }
    }

    /** A sent code starts a 60 second countdown on the send button. */
    fun sendSmsCode(phone: String, type: Int) {
        call(repository.sendSmsCode(phone, type)) { startCountdown() }
    }

    /** Shows the bank that issued the card. */
    fun queryBankCard(cardNo: String) {
        call(repository.queryBankCard(cardNo)) { toast(it.bankName) }
    }

    fun submitCreditCard(name: String?, idNumber: String?, cardNo: String?, phone: String?, code: String?,
                         merno: String?, sn: String?) {
        val request = CreditCardRequest()
        request.name = name
        request.idNumber = idNumber
        request.cardNo = cardNo
        request.phone = phone
        request.code = code
        request.merno = merno
        request.sn = sn
        call(repository.submitCreditCard(request)) { resultView?.get()?.onSubmitResult(it.result) }
    }

    private fun startCountdown() {
        countdown?.dispose()
        countdown = io.reactivex.Observable.interval(0, 1, TimeUnit.SECONDS)
                .map { COUNTDOWN_SECONDS - it }
                .takeWhile { it > 0 }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ (view.get() as? AuthCardView)?.showCountdown(it) }, {},
                        { (view.get() as? AuthCardView)?.resetSendCodeButton() })
    }

    /**
     * Subscribes to a back-end call: success goes to [onSuccess]; a refusal shows the back end's
     * message and then runs [onRefused].
     */
    private fun <T> call(observable: Observable<T>, onRefused: () -> Unit = {}, onSuccess: (T) -> Unit) {
        subscriptions.add(observable.subscribe({ onSuccess(it) }, {
            toast((it as? ApiException)?.message ?: "网络异常")
            if (it is ApiException) onRefused()
        }))
    }

    private fun toast(text: String?) {
        if (!text.isNullOrEmpty()) ToastUtils.showText(owner, text)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        subscriptions.clear()
        countdown?.dispose()
    }

    companion object {
        private const val COUNTDOWN_SECONDS = 60L
    }
}
