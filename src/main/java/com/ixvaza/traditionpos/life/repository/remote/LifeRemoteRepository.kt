/*
 * Implements LifeRepository by mapping each of its eight calls to one POST through
 * RepositoryUtils.post, with a fixed server path and the class the reply is read into. Calls that
 * take a request object pass it on with the path. getMenu and getMainMcc use the overload without
 * one. No fields are kept, so the calls share no state and can be made in any order.
 */
package com.ixvaza.traditionpos.life.repository.remote

import com.ixvaza.traditionpos.kernel.data.romte.BaseResult
import com.ixvaza.traditionpos.kernel.network.RepositoryUtils
import com.ixvaza.traditionpos.life.repository.LifeRepository
import com.ixvaza.traditionpos.life.repository.bean.request.LifeListRequest
import com.ixvaza.traditionpos.life.repository.bean.request.LifeMccRequest
import com.ixvaza.traditionpos.life.repository.bean.request.LifeOperateRequest
import com.ixvaza.traditionpos.life.repository.bean.response.LifeListResult
import com.ixvaza.traditionpos.life.repository.bean.response.LifeMccListResult
import com.ixvaza.traditionpos.life.repository.bean.response.LifeMccTypeResult
import com.ixvaza.traditionpos.life.repository.bean.response.LifeMenuResult
import rx.Observable

class LifeRemoteRepository : LifeRepository {

    override fun getMenu(): Observable<LifeMenuResult> {
        return RepositoryUtils.post("/lifeCircle/getMccList.do", LifeMenuResult::class.java)
    }

    override fun getBinList(request: LifeListRequest): Observable<LifeListResult> {
        // getBinList and getMccDetail both take a LifeListRequest, but they go to different paths
        // and read the reply into different result types.
        return RepositoryUtils.post("/lifeCircle/getBinList.do", request, LifeListResult::class.java)
    }

    override fun getSubMccList(request: LifeMccRequest): Observable<LifeMccTypeResult> {
        // getSubMccList and getMainMcc both read into LifeMccTypeResult. The sub list sends a
        // LifeMccRequest, while the main call sends nothing.
        return RepositoryUtils.post("/merchantInfo/selectSubMccList.do", request, LifeMccTypeResult::class.java)
    }

    override fun addBinding(request: LifeOperateRequest): Observable<BaseResult> {
        // addBinding and deleteBinding share LifeOperateRequest and the bare BaseResult reply, so
        // only the path tells them apart.
        return RepositoryUtils.post("/lifeCircle/addPosBinDing.do", request, BaseResult::class.java)
    }

    override fun getMainMcc(): Observable<LifeMccTypeResult> {
        return RepositoryUtils.post("/merchantInfo/selectMainMcc.do", LifeMccTypeResult::class.java)
    }

    override fun getMccDetail(request: LifeListRequest): Observable<LifeMccListResult> {
        return RepositoryUtils.post("/merchantInfo/selectMccDetail.do", request, LifeMccListResult::class.java)
    }

    override fun getSubMccDetail(request: LifeMccRequest): Observable<LifeMccListResult> {
        return RepositoryUtils.post("/merchantInfo/selectSubMccDetail.do", request, LifeMccListResult::class.java)
    }

    override fun deleteBinding(request: LifeOperateRequest): Observable<BaseResult> {
        return RepositoryUtils.post("/lifeCircle/deletePosBinDing.do", request, BaseResult::class.java)
    }

}
