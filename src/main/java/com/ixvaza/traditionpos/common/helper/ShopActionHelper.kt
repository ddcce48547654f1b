package com.ixvaza.traditionpos.common.helper

import android.app.Activity
import com.ixvaza.traditionpos.component.AppContext
import com.ixvaza.traditionpos.component.common.HomeSummary
import com.ixvaza.traditionpos.kernel.data.romte.BaseResult
import com.ixvaza.traditionpos.kernel.network.RequestCallback
import com.ixvaza.traditionpos.main.repository.ShopRepository
import com.ixvaza.traditionpos.mine.repository.AuthRepository
import com.ixvaza.traditionpos.uikit.widget.ToastUtils
import rx.Observable

/**
 * The shop's one-off requests. Each failure is shown as a toast; a callback then gets null.
 */
object ShopActionHelper {

    private fun <T> request(activity: Activity?, call: Observable<T>, callback: RequestCallback?) {
        val context = activity ?: AppContext.getContext()
        call.subscribe({ callback?.onResult(it) }, {
            ToastUtils.showText(context, it.message ?: "网络异常")
            callback?.onResult(null)
        })
    }

    /**
     * Signs the shop in at the last location fix and shows the server's answer.
     */
    fun signIn(activity: Activity?) {
        request(activity, ShopRepository().signIn(HomeSummary.HomeSummaryValues.location), object : RequestCallback {
            override fun onResult(result: Any?) {
                if (result is BaseResult) {
                    ToastUtils.showText(activity ?: AppContext.getContext(), result.msg ?: "签到成功")
                }
            }
        })
    }

    fun deleteSmallMerchant(activity: Activity?, callback: RequestCallback) {
        request(activity, ShopRepository().deleteSmallMerchant(), callback)
    }

    /**
     * Hands the face check over to a person; the reply is an AuditResult.
     */
    fun requestManualAudit(activity: Activity?, callback: RequestCallback) {
        request(activity, AuthRepository().requestManualAudit(), callback)
    }
}
