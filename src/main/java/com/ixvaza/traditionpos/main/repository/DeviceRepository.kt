/*
 * Contract for terminal data: list the merchant's terminals and bind one by serial number and
 * model, each as an RxJava 1 Observable.
 */
package com.ixvaza.traditionpos.main.repository

import com.ixvaza.traditionpos.main.repository.bean.request.BindPosRequest
import com.ixvaza.traditionpos.main.repository.bean.response.BindPosResult
import com.ixvaza.traditionpos.main.repository.bean.response.DevicesListResult
import rx.Observable

interface DeviceRepository {
    fun getDevicesList(): Observable<DevicesListResult>
    fun bindPos(request: BindPosRequest): Observable<BindPosResult>
}
