/*
 * Declares the life-circle back-end calls as Rx observables, each giving one typed reply.
 * LifePresenter reaches them through LifeRemoteRepository.
 */
package com.ixvaza.traditionpos.life.repository

import com.ixvaza.traditionpos.kernel.data.romte.BaseResult
import com.ixvaza.traditionpos.life.repository.bean.request.LifeListRequest
import com.ixvaza.traditionpos.life.repository.bean.request.LifeMccRequest
import com.ixvaza.traditionpos.life.repository.bean.request.LifeOperateRequest
import com.ixvaza.traditionpos.life.repository.bean.response.LifeListResult
import com.ixvaza.traditionpos.life.repository.bean.response.LifeMccListResult
import com.ixvaza.traditionpos.life.repository.bean.response.LifeMccTypeResult
import com.ixvaza.traditionpos.life.repository.bean.response.LifeMenuResult
import rx.Observable

interface LifeRepository {
    fun getMenu(): Observable<LifeMenuResult>
    fun getBinList(request: LifeListRequest): Observable<LifeListResult>
    /**
     * The two MCC type queries share LifeMccTypeResult, and the two detail queries share
     * LifeMccListResult.
     */
    fun getSubMccList(request: LifeMccRequest): Observable<LifeMccTypeResult>
    /**
     * Receive and transfer take the same request and return only the envelope, so callers learn
     * either success or the failure's msg.
     */
    fun addBinding(request: LifeOperateRequest): Observable<BaseResult>
    fun getMainMcc(): Observable<LifeMccTypeResult>
    fun getMccDetail(request: LifeListRequest): Observable<LifeMccListResult>
    fun getSubMccDetail(request: LifeMccRequest): Observable<LifeMccListResult>
    fun deleteBinding(request: LifeOperateRequest): Observable<BaseResult>
}
