/*
 * Wraps each authentication endpoint as a call to RepositoryUtils and returns its Observable,
 * typed to that endpoint's response class. The post calls build a small request bean or take one
 * from the caller. uploadFace and authenticate send multipart parts instead, and authenticate adds
 * form fields. Threading, decoding and errors are left to RepositoryUtils and to whoever
 * subscribes.
 */
package com.ixvaza.traditionpos.mine.repository

import com.ixvaza.traditionpos.kernel.data.romte.BaseResult
import com.ixvaza.traditionpos.kernel.data.storage.bean.AuditResult
import com.ixvaza.traditionpos.kernel.network.RepositoryUtils
import com.ixvaza.traditionpos.mine.repository.bean.request.BankCardRequest
import com.ixvaza.traditionpos.mine.repository.bean.request.CreditCardRequest
import com.ixvaza.traditionpos.mine.repository.bean.request.SmsCodeRequest
import com.ixvaza.traditionpos.mine.repository.bean.response.AuthResult
import com.ixvaza.traditionpos.mine.repository.bean.response.BankCardResult
import rx.Observable
import java.io.File

/**
 * The authentication calls: real name (ID photos), face, credit card with its SMS code, manual audit.
 */
class AuthRepository {
    /**
     * type is passed through unchecked; SmsCodeRequest lists the value used for credit cards.
     */
    fun sendSmsCode(phone: String, type: Int): Observable<BaseResult> {
        val request = SmsCodeRequest()
        request.phone = phone
        request.type = type
        return RepositoryUtils.post("/sms/sendCode.do", request, BaseResult::class.java)
    }

    fun submitCreditCard(request: CreditCardRequest): Observable<AuthResult> {
        return RepositoryUtils.post("/auth/creditCardAuth.do", request, AuthResult::class.java)
    }

    fun queryBankCard(cardNo: String): Observable<BankCardResult> {
        val request = BankCardRequest()
        request.cardNo = cardNo
        return RepositoryUtils.post("/auth/queryBankCard.do", request, BankCardResult::class.java)
    }

    fun uploadFace(file: File): Observable<AuthResult> {
        // Sends no form fields, only the file under the part name face.
        return RepositoryUtils.upload("/auth/uploadFace.do", emptyMap(), mapOf("face" to file), AuthResult::class.java)
    }

    /**
     * The files are the ID front, the ID back and the holding photo, in that order.
     */
    fun authenticate(name: String, idNumber: String, startTime: String, endTime: String, files: List<File>): Observable<BaseResult> {
        val fields = mapOf("name" to name, "idNumber" to idNumber, "startTime" to startTime, "endTime" to endTime)
        // files must hold at least three entries, or files[2] throws IndexOutOfBoundsException;
        // any entries after the third are ignored.
        val parts = mapOf("front" to files[0], "back" to files[1], "hold" to files[2])
        return RepositoryUtils.upload("/auth/realNameAuth.do", fields, parts, BaseResult::class.java)
    }

    fun requestManualAudit(): Observable<AuditResult> {
        // This post overload sends no request bean.
        return RepositoryUtils.post("/auth/manualAudit.do", AuditResult::class.java)
    }
}
