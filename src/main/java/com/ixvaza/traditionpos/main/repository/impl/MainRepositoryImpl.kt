/*
 * Implements MainRepository by passing each fixed endpoint path to RepositoryUtils.post, together
 * with the expected response class and, for getMessages only, a request body. The Observable from
 * RepositoryUtils.post is returned unchanged. The class keeps no fields, so its methods need no
 * call order. getMessages is the only method that chooses between two paths.
 */
package com.ixvaza.traditionpos.main.repository.impl

import com.ixvaza.traditionpos.kernel.network.RepositoryUtils
import com.ixvaza.traditionpos.main.repository.MainRepository
import com.ixvaza.traditionpos.main.repository.bean.request.MessagesRequest
import com.ixvaza.traditionpos.main.repository.bean.response.BannerDataResult
import com.ixvaza.traditionpos.main.repository.bean.response.BannerResult
import com.ixvaza.traditionpos.main.repository.bean.response.MessagesResult
import com.ixvaza.traditionpos.main.repository.bean.response.UpdateInfoResponse
import com.ixvaza.traditionpos.mine.repository.bean.response.LoginResult
import com.ixvaza.traditionpos.mine.repository.bean.response.RelevancyResult
import com.ixvaza.traditionpos.mine.repository.bean.response.SmallMicroMerStepResult
import rx.Observable

class MainRepositoryImpl : MainRepository {
    override fun getUpdateInfo(): Observable<UpdateInfoResponse> {
        // The methods that take no request use the post overload with two arguments, a path and a
        // response class; getMessages and the device binding call use the three-argument form.
        return RepositoryUtils.post("/forceReplace/getForceReplace.do", UpdateInfoResponse::class.java)
    }

    override fun getMessages(request: MessagesRequest, type: Int): Observable<MessagesResult> {
        // A type of 0 selects the feedback answer list. Any other value, negatives included,
        // selects the message list. Both paths share the same request and the same MessagesResult
        // type.
        val url = if (type == 0) "/feedback/getAnswerList.do" else "/messgaeInfo/getDataList.do"
        return RepositoryUtils.post(url, request, MessagesResult::class.java)
    }

    override fun getBanners(): Observable<BannerResult> {
        return RepositoryUtils.post("/bannerInfo/getDataList.do", BannerResult::class.java)
    }

    override fun getBannerData(): Observable<BannerDataResult> {
        return RepositoryUtils.post("/basics/getBannerInfo.do",BannerDataResult::class.java)
    }

    override fun getUserDetails(): Observable<LoginResult> {
        return RepositoryUtils.post("/userLogin/getUserDetails.do", LoginResult::class.java)
    }

    override fun addBinding(): Observable<RelevancyResult> {
        return RepositoryUtils.post("/merchantInfo/addBinding.do",RelevancyResult::class.java)
    }

    override fun getSmallMicroMerStep(): Observable<SmallMicroMerStepResult> {
        return RepositoryUtils.post("/merchantInfo/getSmallMicroMerStep.do",SmallMicroMerStepResult::class.java)
    }
}
