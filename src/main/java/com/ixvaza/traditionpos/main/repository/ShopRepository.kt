/*
 * Posts shop actions to the back end through RepositoryUtils and returns the bare BaseResult reply
 * as an Observable.
 */
package com.ixvaza.traditionpos.main.repository

import com.ixvaza.traditionpos.kernel.data.romte.BaseResult
import com.ixvaza.traditionpos.kernel.network.RepositoryUtils
import com.ixvaza.traditionpos.main.repository.bean.request.SignInRequest
import rx.Observable

/**
 * The shop's own actions: signing in at a location and dropping a small-merchant application.
 */
class ShopRepository {
    fun signIn(location: String): Observable<BaseResult> {
        val request = SignInRequest()
        request.location = location
        return RepositoryUtils.post("/merchantInfo/signIn.do", request, BaseResult::class.java)
    }

    /**
     * Posts with no request object, only the reply type.
     */
    fun deleteSmallMerchant(): Observable<BaseResult> {
        return RepositoryUtils.post("/merchantInfo/deleteSmallMicroMer.do", BaseResult::class.java)
    }
}
