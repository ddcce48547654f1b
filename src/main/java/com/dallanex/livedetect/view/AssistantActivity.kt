/*
 * Entry screen that asks for camera and storage permissions. It then turns the Intent extras
 * written by UMFLiveAuth.start into the FaceLivenessSdk action list and the FaceSDKManager config,
 * and launches FaceLivenessExpActivity with request code 1001. onCreate constructs and starts
 * AssistantPresenterImpl; checkPermissions, setPresenter and close implement AssistantView; and
 * the detection screen's result is forwarded to the presenter. A denied permission closes the
 * screen and reports AUTH_FAIL through UMFLiveAuth.callback. Each extra is read lazily, only once,
 * with a default for missing or unparsable values.
 */
package com.dallanex.livedetect.view

import a.b.a.a.FaceLivenessSdk
import a.b.a.c.AssistantPresenter
import a.b.a.c.AssistantView
import a.b.a.d.AssistantPresenterImpl
import a.b.a.e.LogUtils
import a.b.a.e.PermissionUtils
import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import com.baidu.idl.face.platform.FaceSDKManager
import com.baidu.idl.face.platform.LivenessTypeEnum
import com.dallanex.livedetect.R
import com.dallanex.livedetect.UMFLiveAuth
import com.dallanex.livedetect.baidu.FaceLivenessExpActivity
import io.reactivex.disposables.Disposable
import java.util.Collections

/**
 * 检测入口页面：申请权限后按配置生成活体动作并启动FaceLivenessExpActivity
 */
class AssistantActivity : AppCompatActivity(), AssistantView {
    /**
     * lateinit and assigned only through setPresenter; onActivityResult and onDestroy throw if it
     * was never set.
     */
    private lateinit var presenter: AssistantPresenter
    /**
     * The pending permission request, disposed in close.
     */
    private var disposable: Disposable? = null

    private val randomableLazy = lazy { intent.getBooleanExtra("isRandomable", true) }
    private val openSoundLazy = lazy { intent.getBooleanExtra("openSound", true) }
    /**
     * The default pool holds exactly the codes mapped in applyRandomActions: 1, 2, 3, 4, 7 and 9.
     */
    private val actionsLazy = lazy { intent.getStringExtra("actions") ?: "123479" }
    /**
     * A missing or non-numeric extra yields 3; for example "5" gives 5 and "abc" gives 3.
     */
    private val selectActionsNumLazy = lazy {
        try {
            intent.getStringExtra("selectActionsNum")?.toInt() ?: 3
        } catch (e: NumberFormatException) {
            3
        }
    }
    /**
     * The extra is in seconds and converted to milliseconds: "10" becomes 10000L, and a missing or
     * non-numeric value gives 15000L.
     */
    private val singleActionDectTimeLazy = lazy {
        try {
            intent.getStringExtra("singleActionDectTime")?.toInt()?.times(1000L) ?: 15000L
        } catch (e: NumberFormatException) {
            15000L
        }
    }
    private val umfRuleLazy = lazy { intent.getBooleanExtra("isUMFRule", false) }

    override fun checkPermissions() {
        disposable = PermissionUtils.requestPermissions(this, object : PermissionUtils.PermissionCallback {
            override fun onResult(granted: Boolean) {
                if (granted) {
                    startDetection()
                } else {
                    close()
                    UMFLiveAuth.callback?.invoke(UMFLiveAuth.AUTH_FAIL, "缺少必要的权限")
                }
            }
        }, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }

    override fun setPresenter(presenter: AssistantPresenter) {
        this.presenter = presenter
    }

    override fun close() {
        // Disposes only a subscription that is still live; finish runs either way.
        if (disposable != null && disposable?.isDisposed == false) {
            disposable?.dispose()
        }
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        LogUtils.log(UMFLiveAuth.TAG, "LiveDetectActivity返回结果 requestCode = $requestCode ,data = $data")
        // Any other request code is ignored; 1001 matches the code passed in startDetection.
        when (requestCode) {
            // 活体检测页面的请求码
            1001 -> presenter.onActivityResult(resultCode, data)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_assistant)
        AssistantPresenterImpl(this).start()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.destroy()
    }

    private fun getRandomable(): Boolean = randomableLazy.value

    private fun isOpenSound(): Boolean = openSoundLazy.value

    private fun getActions(): String = actionsLazy.value

    private fun getSelectActionsNum(): Int = selectActionsNumLazy.value

    private fun getSingleActionDectTime(): Long = singleActionDectTimeLazy.value

    private fun getUMFRule(): Boolean = umfRuleLazy.value

    private fun startDetection() {
        // The UMF rule overrides isRandomable, actions and selectActionsNum, which only
        // applyRandomActions reads.
        if (getUMFRule()) {
            applyFixedActions()
        } else {
            applyRandomActions()
        }
        startActivityForResult(Intent(this, FaceLivenessExpActivity::class.java).also {
            LogUtils.log(UMFLiveAuth.TAG, "通过Intent唤起FaceLivenessExpActivity")
        }, 1001)
    }

    private fun applyFixedActions() {
        // livenessList is shared static state, so it is cleared first to drop actions left over
        // from an earlier run.
        FaceLivenessSdk.livenessList.clear()
        FaceLivenessSdk.livenessList.add(LivenessTypeEnum.Mouth)
        // Shuffling and then taking the first element gives Mouth plus one random other action,
        // for example [Mouth, HeadLeft].
        val faceActionList = listOf(LivenessTypeEnum.Eye, LivenessTypeEnum.HeadRight, LivenessTypeEnum.HeadLeft, LivenessTypeEnum.HeadUp, LivenessTypeEnum.HeadDown).shuffled()
        FaceLivenessSdk.livenessList.add(faceActionList[0])
        FaceSDKManager.getInstance().faceConfig.also {
            it.timeDetectModule = getSingleActionDectTime()
            it.isSound = isOpenSound()
            // Set to false here whatever isRandomable says, since the random choice was already
            // made by the shuffle above.
            it.isLivenessRandom = false
        }
    }

    private fun applyRandomActions() {
        FaceLivenessSdk.livenessList.clear()
        val actionStr = getActions()
        // Each character of the actions string is one action code.
        val newActions = actionStr.toMutableList()
        if (getRandomable()) {
            //随机排序
            Collections.shuffle(newActions)
        }
        // Takes the first selectActionsNum characters after any shuffle; for example, "123479"
        // unshuffled with 3 gives HeadUp, HeadDown, HeadLeft. Characters outside the mapped codes
        // still count toward the limit but add nothing, so the list can come out shorter.
        for (index in newActions.indices) {
            if (index >= getSelectActionsNum()) break
            val action = newActions[index]
            when (action) {
                '1' -> FaceLivenessSdk.livenessList.add(LivenessTypeEnum.HeadUp)
                '2' -> FaceLivenessSdk.livenessList.add(LivenessTypeEnum.HeadDown)
                '3' -> FaceLivenessSdk.livenessList.add(LivenessTypeEnum.HeadLeft)
                '4' -> FaceLivenessSdk.livenessList.add(LivenessTypeEnum.HeadRight)
                '7' -> FaceLivenessSdk.livenessList.add(LivenessTypeEnum.Mouth)
                '9' -> FaceLivenessSdk.livenessList.add(LivenessTypeEnum.Eye)
            }
        }
        FaceSDKManager.getInstance().faceConfig.also {
            it.timeDetectModule = getSingleActionDectTime()
            it.isSound = isOpenSound()
            // Follows the same isRandomable flag that decided whether the codes above were
            // shuffled.
            it.isLivenessRandom = getRandomable()
        }
    }
}
