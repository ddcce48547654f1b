/*
 * Back-end calls for the home and user tabs, each returning an RxJava 1 Observable. HomePresenter
 * subscribes to these calls, and UserPresenter subscribes to getUserDetails.
 */
package com.ixvaza.traditionpos.main.repository

import com.ixvaza.traditionpos.main.repository.bean.request.MessagesRequest
import com.ixvaza.traditionpos.main.repository.bean.response.BannerDataResult
import com.ixvaza.traditionpos.main.repository.bean.response.BannerResult
import com.ixvaza.traditionpos.main.repository.bean.response.MessagesResult
import com.ixvaza.traditionpos.main.repository.bean.response.UpdateInfoResponse
import com.ixvaza.traditionpos.mine.repository.bean.response.LoginResult
import com.ixvaza.traditionpos.mine.repository.bean.response.RelevancyResult
import com.ixvaza.traditionpos.mine.repository.bean.response.SmallMicroMerStepResult
import rx.Observable

interface MainRepository {
    fun getUpdateInfo(): Observable<UpdateInfoResponse>
    /**
     * type selects the kind of message list; HomePresenter passes 1 for the home headline.
     */
    fun getMessages(request: MessagesRequest, type: Int): Observable<MessagesResult>
    fun getBanners(): Observable<BannerResult>
    fun getBannerData(): Observable<BannerDataResult>
    fun getUserDetails(): Observable<LoginResult>
    fun addBinding(): Observable<RelevancyResult>
    fun getSmallMicroMerStep(): Observable<SmallMicroMerStepResult>
}
