package a.b.a.d

import a.b.a.c.AssistantPresenter
import a.b.a.c.AssistantView
import android.app.Activity
import android.content.Intent
import android.util.Base64
import com.dallanex.livedetect.UMFLiveAuth
import face.live.detect.sdk.core.result.callback.LivenessResultManager

/**
 * Starts detection once the permissions are there and reports the liveness screen's result
 * through UMFLiveAuth's callback: AUTH_SUCCESS with the captured image's bytes (null when no image
 * was captured), or AUTH_FAIL with the screen's tip.
 */
class AssistantPresenterImpl(private val view: AssistantView) : AssistantPresenter {
    init {
        view.setPresenter(this)
    }

    override fun start() {
        view.checkPermissions()
    }

    override fun onActivityResult(resultCode: Int, data: Intent?) {
        if (resultCode == Activity.RESULT_OK) {
            val image = LivenessResultManager.getInstance().image
            UMFLiveAuth.callback?.invoke(UMFLiveAuth.AUTH_SUCCESS, image?.let { Base64.decode(it, Base64.DEFAULT) })
        } else {
            UMFLiveAuth.callback?.invoke(UMFLiveAuth.AUTH_FAIL, data?.getStringExtra("tips") ?: "活体检测未完成")
        }
        view.close()
    }

    /** Drops the face image of this run. */
    override fun destroy() {
        LivenessResultManager.getInstance().onImageCaptured(null)
    }
}
