/*
 * Takes a live-detection face photo, saves it as a JPEG, and uploads it through AuthPresenter.
 * Tapping the image, or the button while its label is not btn_complete, opens LiveDetectActivity
 * for a result. onActivityResult decodes the returned bytes, saves the file, switches the label to
 * btn_complete and submits at once, so the label doubles as a "photo ready" state. Failed
 * detections are counted in memory, and at three a dialog offers manual audit. Upload retries
 * reported by the presenter are counted in UserStorage, and the third one requests manual audit
 * automatically. Both audit paths save the user with state 0 and finish.
 */
package com.ixvaza.traditionpos.mine.ui.activity.auth

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.Toast

import com.livedetect.utils.FileUtils
import com.ixvaza.traditionpos.R
import com.ixvaza.traditionpos.component.AppContext
import com.ixvaza.traditionpos.component.common.HomeSummary
import com.ixvaza.traditionpos.component.common.base.BaseActivity
import com.ixvaza.traditionpos.component.util.BitmapFileUtils
import com.ixvaza.traditionpos.component.util.LogUtils
import com.ixvaza.traditionpos.component.util.ObjectUtils
import com.ixvaza.traditionpos.kernel.session.UserSession
import com.ixvaza.traditionpos.kernel.data.storage.UserStorage
import com.ixvaza.traditionpos.kernel.data.storage.bean.AuditResult
import com.ixvaza.traditionpos.kernel.network.RequestCallback
import com.ixvaza.traditionpos.common.helper.ShopActionHelper
import com.ixvaza.traditionpos.main.ui.DialogHelper
import com.ixvaza.traditionpos.mine.view.AuthFaceView
import com.ixvaza.traditionpos.mine.presenter.AuthPresenter
import com.ixvaza.traditionpos.mine.ui.activity.LiveDetectActivity
import com.ixvaza.traditionpos.uikit.widget.ConfirmCallback
import com.ixvaza.traditionpos.uikit.widget.ToastUtils

import java.io.File
import java.lang.ref.WeakReference

/*人脸图片认证页面*/
class AuthFaceActivity : BaseActivity(), AuthFaceView {
    override fun getLayoutId(): Int {
        return R.layout.activity_auth_face
    }

    override fun initView() {
        setCenterTitle(R.string.face_text)
        setLeftIcon(R.drawable.icon_nav_back)
        // Starts on btn_face so the first button tap opens the camera rather than submitting.
        findViewById<Button>(R.id.id_activity_auth_face_commit)?.text = AppContext.getContext().getString(R.string.btn_face)
    }

    override fun setListeners() {

        findViewById<ImageView>(R.id.id_activity_auth_face_img)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (hasCameraPermission()) {
                    // REQUEST_CODE is what onActivityResult matches on to handle this result.
                    openActivityForResult(LiveDetectActivity::class.java, REQUEST_CODE)

                } else {
                    ToastUtils.showText(AppContext.getContext(), getString(R.string.text_please_open_camera_power))
                }
            }
        })

        findViewById<Button>(R.id.id_activity_auth_face_commit)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The button text acts as the state flag; a missing button yields "", which takes
                // the camera branch.
                val commitText = findViewById<Button>(R.id.id_activity_auth_face_commit)?.text?.toString() ?: ""
                if (commitText == AppContext.getContext().getString(R.string.btn_complete)) {
                    submitFace()// 进入提交环节
                } else {
                    if (hasCameraPermission()) { // 进入拍照环节
                        openActivityForResult(LiveDetectActivity::class.java, REQUEST_CODE)
                    } else {
                        ToastUtils.showText(AppContext.getContext(), getString(R.string.text_please_open_camera_power))
                    }
                }
            }
        })
    }

    private var presenter: AuthPresenter? = null
    /**
     * Null or "" means no saved photo. It is set after a successful save and cleared on retry or
     * on a failed save.
     */
    private var imagePath: String? = null
    /**
     * Kept only in memory, so it starts at 0 for each new activity instance. Only failed detection
     * results increase it, not upload failures.
     */
    private var failCount = 0 // 失败次数

    /**
     * The success toast and state 4 are applied for every result. When result is "1", userNum is
     * also set and the screen closes without opening AuthShopInfoActivity; any other value opens
     * it first.
     */
    override fun onFaceResult(result: String) {
        ToastUtils.show(AppContext.getContext(), R.string.text_auth_face_success)
        val user = UserStorage.getUser()
        if ("1" == result) {
            user.userNum = "123"
        }
        user.state = 4
        UserSession.getInstance().saveUser(user)
        if ("1" != result) {
            openActivity(AuthShopInfoActivity::class.java)
        }
        finish()
    }

    override fun initPresenter() {
        presenter = AuthPresenter(this, WeakReference<AuthFaceView>(this))
        lifecycle.addObserver(presenter!!)
    }

    /**
     * Guards the upload so that the button cannot submit before a photo is saved.
     */
    fun submitFace() {
        if (ObjectUtils.isEmpty(imagePath)) {
            ToastUtils.show(AppContext.getContext(), R.string.text_please_upload_face)
            return
        }
        presenter?.uploadFace(File(imagePath))
    }

    /**
     * Clears the photo and stored path so that a new capture is needed.
     */
    override fun onFaceRetry() {
        imagePath = ""
        findViewById<ImageView>(R.id.id_activity_auth_face_img)?.setImageResource(R.drawable.icon_auth_face_bg)
        // The stored count is read before it is incremented, so audit starts when it was already 2
        // or more: a stored 2 becomes 3 and triggers the request. Nothing here resets it.
        val errorTime = UserStorage.getAuthFaceNumber()
        UserStorage.setAuthFaceNumber(errorTime + 1)
        if (errorTime >= 2) {
            // 不再重试，转人工审核
            ShopActionHelper.requestManualAudit(this, object : RequestCallback {
                override fun onResult(data: Any?) {
                    // Any result that is not an AuditResult is ignored, and the screen stays open.
                    if (data is AuditResult) {
                        ToastUtils.makeText(AppContext.getContext(), data.msg, Toast.LENGTH_LONG).show()
                        // 进入审核流程
                        val user = UserStorage.getUser()
                        user.state = 0
                        UserSession.getInstance().saveUser(user)
                        finish()
                    }
                }
            })
        }
    }

    private val TAG = "AuthFaceActivity"
    private val REQUEST_CODE = 105
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Marks this result as not a failure so the audit dialog is skipped. It becomes true after
        // a successful save and submit, and also when the bundle is missing, which does not add to
        // failCount.
        var isLiveOk = false
        if (requestCode == REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    val resultBundle = data.getBundleExtra("result")
                    if (resultBundle != null) {
                        // isLivePassed is only logged; success is decided by whether picture bytes
                        // came back and could be decoded and saved.
                        val isLivePassed = resultBundle.getBoolean("check_pass")
                        val picbyte = resultBundle.getByteArray("pic_result")
                        LogUtils.log(TAG, " isLivePassed= $isLivePassed")
                        if (picbyte == null) { // 流程发生异常
                            failCount++
                            findViewById<Button>(R.id.id_activity_auth_face_commit)?.text = AppContext.getContext().getString(R.string.btn_face)
                            ToastUtils.showText(this@AuthFaceActivity, "活体检测失败，请根据提示完成")
                        } else {
                            LogUtils.log(TAG, " picbyte = " + picbyte.size)
                            val bm = FileUtils.getBitmapByBytesAndScale(picbyte, 1)
                            if (bm == null) {
                                failCount++
                                findViewById<Button>(R.id.id_activity_auth_face_commit)?.text = AppContext.getContext().getString(R.string.btn_face)
                                ToastUtils.showText(this@AuthFaceActivity, "活体图片生成失败")
                            } else {
                                // The millisecond timestamp gives each capture its own file name,
                                // so an earlier file is not overwritten.
                                val name = String.format("face_%d.jpg", System.currentTimeMillis())
                                imagePath = HomeSummary.SAVE_PATH + name
                                if (BitmapFileUtils.saveBitmap(bm, imagePath)) {
                                    findViewById<Button>(R.id.id_activity_auth_face_commit)?.text = AppContext.getContext().getString(R.string.btn_complete)
                                    findViewById<ImageView>(R.id.id_activity_auth_face_img).setImageBitmap(bm)
                                    findViewById<ImageView>(R.id.id_activity_auth_face_img).scaleType = ImageView.ScaleType.FIT_XY
                                    // Submitting right after the save means the user does not have
                                    // to press the button. The btn_complete label still allows a
                                    // manual resubmit later.
                                    submitFace()
                                    isLiveOk = true
                                } else {
                                    findViewById<Button>(R.id.id_activity_auth_face_commit)?.text = AppContext.getContext().getString(R.string.btn_face)
                                    // A failed save clears the path but neither counts as a
                                    // failure nor shows a toast. isLiveOk stays false, so the
                                    // dialog still appears if failCount is already 3 or more.
                                    imagePath = ""
                                }
                            }
                        }
                    } else {// 返回内容为空
                        isLiveOk = true
                    }
                } else {// 流程发生异常
                    failCount++
                    findViewById<Button>(R.id.id_activity_auth_face_commit)?.text = AppContext.getContext().getString(R.string.btn_face)
                    ToastUtils.showText(this@AuthFaceActivity, "活体检测失败，请根据提示完成")
                }
            } else {
                // Any non-OK result code, such as the user backing out of detection, counts as a
                // failure.
                failCount++
                findViewById<Button>(R.id.id_activity_auth_face_commit)?.text = AppContext.getContext().getString(R.string.btn_face)
                ToastUtils.showText(this@AuthFaceActivity, "活体检测失败，请根据提示完成")
            }
            // failCount is never reset, so after the third failure every later failed attempt
            // shows the dialog again. For example, three cancelled detections bring it to 3 and
            // show the dialog. Cancel does nothing.
            if (failCount >=3 && !isLiveOk) { // 累计3次没有认证成功，询问是否进入人工审核
                DialogHelper.showConfirmDialog(this, "是否进人工审核？", "确定", "取消", object: ConfirmCallback{
                    override fun onCancel() {
                    }

                    override fun onConfirm() {
                        // This is the same audit request and user update used in onFaceRetry,
                        // started here by the user's confirmation instead of the stored retry
                        // count.
                        ShopActionHelper.requestManualAudit(this@AuthFaceActivity, object : RequestCallback {
                            override fun onResult(data: Any?) {
                                if (data is AuditResult) {
                                    ToastUtils.makeText(AppContext.getContext(), data.msg, Toast.LENGTH_LONG).show()
                                    // 进入审核流程
                                    val user = UserStorage.getUser()
                                    user.state = 0
                                    UserSession.getInstance().saveUser(user)
                                    finish()
                                }
                            }
                        })
                    }
                })
            }
        }
    }
}
