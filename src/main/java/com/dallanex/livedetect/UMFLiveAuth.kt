/*
 * Keeps the detection settings and the result callback in static state. On start, it packs those
 * settings into an Intent that opens AssistantActivity in a new task. init must run first: it
 * stores the application context and passes the license data to FaceLivenessSdk. start answers
 * AUTH_FAIL at once while the context is unset or the SDK reports it is not initialized. Each
 * setter returns the companion so calls can be chained, and AssistantActivity reports failures
 * through callback.
 */
package com.dallanex.livedetect

import a.b.a.a.FaceLivenessSdk
import a.b.a.e.LogUtils
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import com.dallanex.livedetect.view.AssistantActivity

/**
 * 活体检测服务的对外接口Api
 * 必须先调用[init]方法初始化API，才能再调用[start]方法启动检测，否则会直接回调[AUTH_FAIL]表示sdk未初始化或初始化失败
 * 可以通过[removeCallback]方法在Activity销毁时移除对外回调
 * 通过[isOpenSound]方法可以控制是否开启语音指令
 * 通过[isRandomable]方法控制启用随机活体验证动作还是固定活体验证动作
 * 通过[isUMFRule]方法设置是否启用特定规则（张嘴加一个随机的其他动作），默认false，启用后将忽略[isRandomable]、[setActions]与[setSelectActionsNum]的设置
 * 通过[setActions]方法设置可选的动作类型
 * 通过[setSelectActionsNum]方法设置被选中的动作数量
 * 通过[setSingleActionDectTime]方法设置单个动作检测时间
 */
class UMFLiveAuth {
    companion object {
        const val TAG = "UMFLiveAuth"
        /**
         * AUTH codes go to the callback given to start, and INIT codes go to the callback given to
         * init.
         */
        const val AUTH_SUCCESS = 1001
        const val AUTH_FAIL = 1002
        const val INIT_SUCCESS = 200
        const val INIT_FAIL = 400

        @SuppressLint("StaticFieldLeak")
        var context: Context? = null
            private set

        /**
         * Set by start and cleared by removeCallback; it is internal so AssistantActivity can
         * invoke it when permissions are denied.
         */
        internal var callback: ((Int, Any?) -> Unit)? = null
            private set

        private var openSound = true
        private var isRandomable = true
        private var isUMFRule = false
        /**
         * These stay null until their setters are called; AssistantActivity then falls back to its
         * own defaults of "123479", 3 actions and 15 seconds.
         */
        private var actions: String? = null
        private var selectActionsNum: String? = null
        private var singleActionDectTime: String? = null

        /**
         * 去除API的回调
         */
        @JvmStatic
        fun removeCallback() {
            callback = null
        }

        /**
         * 开启或关闭语音动作提示指令，默认开启
         */
        @JvmStatic
        fun isOpenSound(value: Boolean): Companion = also { openSound = value }

        /**
         * 随机生成或固定生成活体验证动作，默认随机生成
         */
        @JvmStatic
        fun isRandomable(value: Boolean): Companion = also { isRandomable = value }

        /**
         * 是否使用特定规则，即活体验证动作固定为张嘴加一个随机的其他动作，默认false
         */
        @JvmStatic
        fun isUMFRule(value: Boolean): Companion = also { isUMFRule = value }

        /**
         * 设置验证检测使用的动作类型
         * 1=上；2=下；3=左；4=右；7=张嘴；9=眨眼；
         */
        @JvmStatic
        fun setActions(actions: String): Companion = also { UMFLiveAuth.actions = actions }

        /**
         * 设置验证检测动作数量
         */
        @JvmStatic
        fun setSelectActionsNum(selectActionsNum: String): Companion = also { UMFLiveAuth.selectActionsNum = selectActionsNum }

        /**
         * 设置验证检测单个动作时长
         */
        @JvmStatic
        fun setSingleActionDectTime(singleActionDectTime: String): Companion = also { UMFLiveAuth.singleActionDectTime = singleActionDectTime }

        /**
         * 初始化
         */
        @JvmStatic
        fun init(context: Context, licenseID: String, licenseFileName: String, initCallBack: (Int, String?) -> Unit) {
            // context is set before FaceLivenessSdk.init runs, so any later call takes the else
            // branch and gets INIT_FAIL without touching the SDK again.
            if (UMFLiveAuth.context == null) {
                UMFLiveAuth.context = context.applicationContext
                LogUtils.getConfig().setLogEnabled(true)
                LogUtils.getConfig().setConsoleEnabled(true)
                FaceLivenessSdk.init(context.applicationContext, licenseID, licenseFileName, initCallBack)
            } else {
                initCallBack(INIT_FAIL, "init method has been called!")
                LogUtils.log(TAG, "UMFLiveAuth init fail")
            }
        }

        /**
         * 启动检测
         */
        @JvmStatic
        fun start(callback: (Int, Any?) -> Unit) {
            // Stored before the check so the failure reported just below reaches the callback
            // passed to this call.
            UMFLiveAuth.callback = callback
            if (context == null || !FaceLivenessSdk.isInitialized()) {
                UMFLiveAuth.callback?.invoke(AUTH_FAIL, "SDK尚未初始化或初始化失败")
                LogUtils.log(TAG, "UMFLiveAuth SDK not initialized or initialize fail")
                return
            }
            val intent = Intent(context, AssistantActivity::class.java)
            intent.putExtra("isRandomable", isRandomable)
                    .putExtra("actions", actions)
                    .putExtra("selectActionsNum", selectActionsNum)
                    .putExtra("singleActionDectTime", singleActionDectTime)
                    .putExtra("openSound", openSound)
                    .putExtra("isUMFRule", isUMFRule)
            // Required because context is an application context, and starting an Activity from a
            // non-Activity context needs a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            LogUtils.log(TAG, "通过Intent开启AssistantActivity")
            context?.startActivity(intent)
        }
    }
}
