/*
 * Implements DeviceRepository with two stateless calls. Each passes a fixed endpoint path to
 * RepositoryUtils.post, plus the caller's BindPosRequest for bindPos, and returns the resulting
 * Observable typed to the matching result class.
 */
package com.ixvaza.traditionpos.main.repository.impl

import com.ixvaza.traditionpos.kernel.network.RepositoryUtils
import com.ixvaza.traditionpos.main.repository.DeviceRepository
import com.ixvaza.traditionpos.main.repository.bean.request.BindPosRequest
import com.ixvaza.traditionpos.main.repository.bean.response.BindPosResult
import com.ixvaza.traditionpos.main.repository.bean.response.DevicesListResult
import rx.Observable

class PosRepositoryImpl : DeviceRepository {
    override fun getDevicesList(): Observable<DevicesListResult> {
        return RepositoryUtils.post("/formalPos/getDataList.do",DevicesListResult::class.java)
    }

    override fun bindPos(request: BindPosRequest): Observable<BindPosResult> {
       return RepositoryUtils.post("/formalPos/addPos.do",request, BindPosResult::class.java)
    }
}
