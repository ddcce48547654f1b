package a.b.a.a

import android.content.Context
import com.baidu.idl.face.platform.FaceSDKManager
import com.baidu.idl.face.platform.LivenessTypeEnum
import com.baidu.idl.face.platform.listener.IInitCallback
import com.dallanex.livedetect.UMFLiveAuth

/**
 * The face SDK behind UMFLiveAuth: its licence check, and the actions asked for in the next run.
 */
object FaceLivenessSdk {
    /** Shared with the SDK's config, so the actions set here are the ones the liveness screen asks for. */
    val livenessList: MutableList<LivenessTypeEnum> = mutableListOf()
    private var initialized = false

    init {
        FaceSDKManager.getInstance().faceConfig.livenessTypeList = livenessList
    }

    fun isInitialized(): Boolean = initialized

    /** Answers INIT_SUCCESS or INIT_FAIL (with the SDK's code and message) once the licence is checked. */
    fun init(context: Context, licenseID: String, licenseFileName: String, callback: (Int, String?) -> Unit) {
        FaceSDKManager.getInstance().initialize(context, licenseID, licenseFileName, object : IInitCallback {
            override fun initSuccess() {
                initialized = true
                callback(UMFLiveAuth.INIT_SUCCESS, "初始化成功")
            }

            override fun initFailure(errCode: Int, errMsg: String?) {
                initialized = false
                callback(UMFLiveAuth.INIT_FAIL, "初始化失败($errCode): $errMsg")
            }
        })
    }
}
