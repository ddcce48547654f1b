/*
 * Runs a real-name authentication screen that collects an ID card front, back and hand-held photo
 * plus holder details, then submits them through AuthPresenter. Tapping one of the three image
 * views records a cardType of "1", "2" or "3" and opens a BottomDialog, whose choice comes back as
 * startCapture or openGallery. Front and back captures go to the card recognition SDK, whose
 * callback fills the text fields and saves the card image. Gallery picks and hand-held camera
 * shots return through onActivityResult. cardType must be set before either path runs, and the
 * saved paths are what submitAuthentication later checks and uploads.
 */
package com.ixvaza.traditionpos.mine.ui.activity.auth

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Parcelable
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import com.ixvaza.traditionpos.R
import com.ixvaza.traditionpos.component.AppContext
import com.ixvaza.traditionpos.component.common.HomeSummary
import com.ixvaza.traditionpos.component.common.base.BaseActivity
import com.ixvaza.traditionpos.component.util.BitmapFileUtils
import com.ixvaza.traditionpos.component.util.CameraLauncher
import com.ixvaza.traditionpos.component.util.ObjectUtils
import com.ixvaza.traditionpos.component.util.SingleClickListener
import com.ixvaza.traditionpos.component.util.uri.UriToFileConverter
import com.ixvaza.traditionpos.kernel.session.UserSession
import com.ixvaza.traditionpos.kernel.data.storage.UserStorage
import com.ixvaza.traditionpos.mine.view.AuthCardResultView
import com.ixvaza.traditionpos.mine.view.AuthView
import com.ixvaza.traditionpos.mine.presenter.AuthPresenter
import com.ixvaza.traditionpos.uikit.widget.BottomDialog
import com.ixvaza.traditionpos.uikit.widget.ToastUtils
import exocr.cardrec.CardInfo
import exocr.cardrec.RecCardManager
import exocr.cardrec.RecoItem
import exocr.cardrec.Status
import exocr.engine.DataCallBack
import exocr.engine.EngineManager
import java.io.File
import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.HashMap

class RealAuthentication : BaseActivity(), AuthView, AuthCardResultView, BottomDialog.OnChooseListener {

    private var authPresenter: AuthPresenter? = null

    /**
     * Selects the target image: "1" is the front, "2" the back and "3" the hand-held photo. Both
     * the capture path and the gallery result branch switch on it, and any other value makes
     * startCapture do nothing.
     */
    private var cardType: String? = null

    /**
     * Taken from the "audit" intent extra. Only whether it is null is used, and that chooses the
     * branch in onAuthSuccess.
     */
    private var auditState: String? = null

    /**
     * Saved image files for the front, back and hand-held photos. Each is set to an empty string
     * when saving fails, which submitAuthentication treats as not uploaded.
     */
    private var positivePath: String? = null

    private var backPath: String? = null

    private var holdPath: String? = null

    /**
     * Holds the camera's output path between startCapture and onActivityResult, because the camera
     * launch only passes the directory and file name.
     */
    private var cameraPath: String? = null

    private var cardholderName: String? = null

    private var idNumber: String? = null

    private var startTime: String? = null

    private var endTime: String? = null

    /**
     * Created on first use by findCachedView and maps view ids to the views already looked up.
     */
    private var viewCache: HashMap<Int, View?>? = null

    /**
     * Request codes that onActivityResult uses to tell a camera shot from a gallery pick.
     */
    private val REQUEST_CAMERA = 1

    private val REQUEST_GALLERY = 2

    /**
     * Routes taps on the three image views. Each branch records cardType before showing the
     * chooser dialog, so the later startCapture or gallery result knows which image it is for.
     */
    private val clickListener = object : SingleClickListener() {
        override fun onSingleClick(view: View?) {
            when (view?.id) {
                R.id.id_activity_auth_idcard_positive -> {
                    cardType = "1"
                    BottomDialog().run {
                        setListener(this@RealAuthentication)
                        show(supportFragmentManager, "DF")
                    }
                }
                R.id.id_activity_auth_idcard_back -> {
                    cardType = "2"
                    BottomDialog().run {
                        setListener(this@RealAuthentication)
                        show(supportFragmentManager, "DF")
                    }
                }
                R.id.id_activity_auth_upload_card_hold -> {
                    cardType = "3"
                    BottomDialog().run {
                        setListener(this@RealAuthentication)
                        show(supportFragmentManager, "DF")
                    }
                }
            }
        }
    }

    private fun initCardRecognizer() { // 初始化文字识别SDK
        // Must run before recognize is called in startCapture, which is why initView calls it
        // first.
        EngineManager.getInstance().initEngine(this)
        RecCardManager.getInstance().setShowLogo(false) // 不显示logo
        RecCardManager.getInstance()
            .setShowPhoto(false)
        RecCardManager.getInstance()
            .setScanMode(RecCardManager.scanMode.IMAGEMODE_HIGH) // 设置高清模式
    }

    /**
     * Receives results from RecCardManager.recognize. Only onRecSuccess acts; cancel, failure,
     * camera denial and particular results are ignored and leave the fields and paths unchanged.
     */
    private val recCallback = object : DataCallBack {
        override fun onRecParticularSuccess(status: Status, ptr: Parcelable) {

        }

        override fun onRecSuccess(status: Status, cardInfo: CardInfo?) {
            if (status === Status.SCAN_SUCCESS) { // 识别成功
                // pageType 1 is handled as the front. The name and ID number items fill both the
                // EditTexts and the matching properties, though submitAuthentication later rereads
                // the EditTexts and overwrites the properties.
                if (cardInfo?.pageType == 1) {
                    val array = cardInfo.itemArray
                    for (recoItem in array) {
                        if (recoItem?.KeyWord == "姓名") {
                            cardholderName = recoItem.OCRText
                        } else if (recoItem?.KeyWord == "公民身份号码") {
                            idNumber = recoItem.OCRText
                        }
                    }
                    (findCachedView(R.id.id_activity_auth_cardholder_name) as? EditText)?.setText(cardholderName)
                    (findCachedView(R.id.id_activity_auth_cardholder_idcard) as? EditText)?.setText(idNumber)
                    // The recognized card image is written as sz_<millis>.jpg under IMAGE_DIR and
                    // is shown only after a successful save. A failed save clears positivePath.
                    if (cardInfo?.cardImg != null) {
                        positivePath = HomeSummary.IMAGE_DIR + String.format(
                            "sz_%d.jpg",
                            System.currentTimeMillis()
                        )
                        val saveBitmap = BitmapFileUtils.saveBitmap(cardInfo.cardImg, positivePath)
                        if (!saveBitmap) {
                            positivePath = ""
                        } else {
                            val iv = findCachedView(R.id.id_activity_auth_idcard_positive) as? ImageView
                            iv?.setImageBitmap(cardInfo.cardImg)
                        }
                    }
                } else if (cardInfo?.pageType == 2) {
                    // pageType 2 is the back. Its image is saved as sf_<millis>.jpg in the same
                    // way, and then the validity item fills the date fields.
                    if (cardInfo.cardImg != null) {
                        backPath = HomeSummary.IMAGE_DIR + String.format(
                            "sf_%d.jpg",
                            System.currentTimeMillis()
                        )
                        val saveBitmap = BitmapFileUtils.saveBitmap(cardInfo.cardImg, backPath)

                        if (!saveBitmap) {
                            backPath = ""
                        } else {
                            val iv = findCachedView(R.id.id_activity_auth_idcard_back) as? ImageView
                            iv?.setImageBitmap(cardInfo.cardImg)
                        }
                    }

                    val array = cardInfo.itemArray
                    for (recoItem in array) {
                        if (recoItem?.KeyWord == "有效日期") {
                            val time = recoItem.OCRText
                            // The validity text is split on "-". For example, "20200101-20300101"
                            // gives start "20200101" and end "20300101". With no dash only the
                            // start field is set, and the break stops the loop at the first
                            // validity item.
                            val split = time.split("-")
                            if (split != null) {
                                (findCachedView(R.id.id_activity_auth_cardholder_start_time) as? EditText)?.setText(
                                    split[0]
                                )
                            }
                            if (split.size > 1) {
                                (findCachedView(R.id.id_activity_auth_cardholder_end_time) as? EditText)?.setText(
                                    split[1]
                                )
                            }
                            break
                        }
                    }
                }
            }
        }

        override fun onRecCanceled(status: Status) {

        }

        override fun onRecFailed(status: Status, cardImg: Bitmap?) {

        }

        override fun onCameraDenied() {

        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_auth_authentication
    }

    /**
     * Reads the audit extra, prepares the recognizer and runs checkCameraPermission once at start.
     * Its result is ignored here and checked again in startCapture.
     */
    override fun initView() {
        setCenterTitle(R.string.text_real_auth)
        setLeftIcon(R.drawable.icon_nav_back)

        auditState = intent.getStringExtra("audit")
        initCardRecognizer()
        checkCameraPermission()
    }

    /**
     * Looks up a view once and then reuses it. The map is built on the first call. A null lookup
     * is stored, but because it reads back as null, the next call tries findViewById again.
     */
    fun findCachedView(resId: Int): View? {
        var viewCache = viewCache
        if (viewCache == null) {
            viewCache = HashMap<Int, View?>()
            this.viewCache = viewCache
        }
        var view: View? = viewCache[resId]
        if (view == null) {
            view = findViewById(resId)
            viewCache[resId] = view
        }
        return view
    }

    /**
     * The three image views share clickListener. The button starts submitAuthentication, which
     * does all validation before anything is sent.
     */
    override fun setListeners() {
        (findCachedView(R.id.id_activity_auth_idcard_positive) as? ImageView)?.setOnClickListener(
            clickListener
        )
        (findCachedView(R.id.id_activity_auth_idcard_back) as? ImageView)?.setOnClickListener(
            clickListener
        )
        (findCachedView(R.id.id_activity_auth_upload_card_hold) as? ImageView)?.setOnClickListener(
            clickListener
        )
        (findCachedView(R.id.id_activity_auth_authentication_button) as? Button)?.setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(v: View?) {
                    submitAuthentication()
                }
            }
        )
    }

    /**
     * Lets callers set the image target that startCapture and onActivityResult route on.
     */
    fun setCardType(type: String?) {
        this.cardType = type
    }

    override fun initPresenter() {
        // The presenter receives weak references to this activity as both of its views and is then
        // registered with the activity's lifecycle.
        authPresenter = AuthPresenter(this, WeakReference<AuthView>(this), WeakReference<AuthCardResultView>(this))
        lifecycle.addObserver(this.authPresenter!!)
    }

    /**
     * Plain accessors for values that submitAuthentication checks. A non-empty path set here
     * counts as an uploaded image for that check.
     */
    fun setPositivePath(path: String?) {
        this.positivePath = path
    }

    fun setBackPath(path: String?) {
        this.backPath = path
    }

    fun setCardholderName(name: String?) {
        this.cardholderName = name
    }

    fun setIdNumber(number: String?) {
        this.idNumber = number
    }

    fun getPositivePath(): String? {
        return positivePath
    }

    fun getBackPath(): String? {
        return backPath
    }

    /**
     * Shows the success toast, updates the stored user and finishes. With an audit extra, only
     * state 0 is saved. Otherwise the submitted name and ID number are written with state 2, and
     * AuthFaceActivity is opened before finish.
     */
    override fun onAuthSuccess() {
        ToastUtils.show(AppContext.getContext(), R.string.text_auth_success)
        if (auditState != null) {
            val user = UserStorage.getUser()
            user.setState(0)
            UserSession.getInstance().saveUser(user)
        } else {
            val user = UserStorage.getUser()
            user.setFullName(cardholderName)
            user.setIdnumber(idNumber)
            user.setState(2)
            UserSession.getInstance().saveUser(user)

            openActivity(AuthFaceActivity::class.java)

        }
        finish()
    }

    fun getCardholderName(): String? {
        return cardholderName
    }

    override fun startCapture() {
        // Front and back both start ID card recognition with the same card type. Which side was
        // captured is read from pageType in recCallback, not from cardType. Each branch returns on
        // success, so the toast at the end is reached only when checkCameraPermission fails, and
        // an unknown cardType returns silently.
        when (cardType) {
            "1" -> if (checkCameraPermission()) {
                RecCardManager.getInstance()
                    .recognize(recCallback, this, RecCardManager.cardType.EXOCRCardTypeIDCARD)
                return
            }
            "2" -> if (checkCameraPermission()) {
                RecCardManager.getInstance()
                    .recognize(recCallback, this, RecCardManager.cardType.EXOCRCardTypeIDCARD)
                return
            }
            "3" -> if (checkCameraPermission()) {
                val camera = String.format("sc_%d.jpg", System.currentTimeMillis())
                // The camera writes to cameraPath; the REQUEST_CAMERA branch of onActivityResult
                // takes it as holdPath only once a photo was captured.
                cameraPath = File(HomeSummary.IMAGE_DIR, camera).path
                CameraLauncher.startCamera(
                    this@RealAuthentication,
                    HomeSummary.IMAGE_DIR,
                    camera,
                    REQUEST_CAMERA
                )
                return
            }
            else -> return
        }
        ToastUtils.showText(AppContext.getContext(), getString(R.string.text_please_open_camera_power))
    }

    /**
     * There is no cardType check here, because the gallery result is routed by cardType in
     * onActivityResult.
     */
    override fun openGallery() {
        CameraLauncher.openGallery(this@RealAuthentication, REQUEST_GALLERY)
    }

    fun getIdNumber(): String? {
        return idNumber
    }

    /**
     * Rereads all four fields from the EditTexts, replacing any OCR values, then validates them in
     * order. The first failed check shows its message and returns, so authenticate is called only
     * when every check passes.
     */
    fun submitAuthentication() {
        cardholderName = (findCachedView(R.id.id_activity_auth_cardholder_name) as? EditText)?.text.toString()
        idNumber = (findCachedView(R.id.id_activity_auth_cardholder_idcard) as? EditText)?.text.toString()
        startTime = (findCachedView(R.id.id_activity_auth_cardholder_start_time) as? EditText)?.text.toString()
        endTime = (findCachedView(R.id.id_activity_auth_cardholder_end_time) as? EditText)?.text.toString()

        if (TextUtils.isEmpty(cardholderName)) {
            ToastUtils.show(AppContext.getContext(), R.string.text_please_input_real_name)
            return
        }
        if (TextUtils.isEmpty(idNumber)) {
            ToastUtils.show(AppContext.getContext(), R.string.text_please_input_id_card)
            return
        }
        // validateIdNumber signals a valid number with 0, and any other value is rejected.
        if (ObjectUtils.validateIdNumber(idNumber) != 0) {
            ToastUtils.show(AppContext.getContext(), R.string.text_please_input_correct_idcard)
            return
        }
        if (TextUtils.isEmpty(startTime)) {
            ToastUtils.show(AppContext.getContext(), R.string.text_please_input_time_start)
            return
        }
        try {
            // A date must parse as an Int whose decimal form has 8 digits. "20200101" passes,
            // while "00201010" becomes 201010 and fails. Non-numeric text throws, and that also
            // fails.
            if (Integer.parseInt(startTime).toString().length != 8) {
                ToastUtils.showText(AppContext.getContext(), "时间格式不正确")
                return
            }
        } catch (ignore: Exception) {
            ToastUtils.showText(AppContext.getContext(), "时间格式不正确")
            return
        }
        if (TextUtils.isEmpty(endTime)) {
            ToastUtils.show(AppContext.getContext(), R.string.text_please_input_time_end)
            return
        }
        try {
            if (Integer.parseInt(endTime).toString().length != 8) {
                ToastUtils.showText(AppContext.getContext(), "时间格式不正确")
                return
            }
        } catch (e: Exception) {
            // The end date follows the same rule, except that a parse failure is accepted when the
            // text is exactly "长期".
            if ("长期" != endTime) {
                ToastUtils.showText(AppContext.getContext(), "时间格式不正确")
                return
            }
        }
        // Image paths are checked after the text fields. An empty path left by a failed save fails
        // here too.
        if (ObjectUtils.isEmpty(positivePath)) {
            ToastUtils.show(AppContext.getContext(), R.string.text_please_upload_positive_idcard)
            return
        }

        if (ObjectUtils.isEmpty(backPath)) {
            ToastUtils.show(AppContext.getContext(), R.string.text_please_upload_opposite_idcard)
            return
        }
        if (ObjectUtils.isEmpty(holdPath)) {
            ToastUtils.show(AppContext.getContext(), R.string.text_please_upload_hold_idcard)
            return
        }

        // Files go to the presenter in a fixed order: front, back, then hand-held.
        val files = ArrayList<File>()
        files.add(File(positivePath))
        files.add(File(backPath))
        files.add(File(holdPath))
        authPresenter?.authenticate(cardholderName, idNumber, startTime, endTime, files)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result other than RESULT_OK is ignored, so a cancelled pick leaves the previous
        // paths and images in place.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_GALLERY) {
                // A gallery pick is resolved to a file, loaded scaled with 640 and 960 as bounds,
                // and saved under IMAGE_DIR with the same sz_ prefix as the OCR front. It is then
                // read back from disk for display. A failed save clears the path and returns.
                if (this.cardType == "1") {
                    val uri = data?.data
                    positivePath = HomeSummary.IMAGE_DIR + String.format(
                        "sz_%d.jpg",
                        System.currentTimeMillis()
                    )
                    val zoomBitmap =
                        BitmapFileUtils.loadScaledBitmap(
                            UriToFileConverter.convert(this, uri),
                            640,
                            960
                        )
                    val saveBitmap = BitmapFileUtils.saveBitmap(zoomBitmap, positivePath)
                    if (!saveBitmap) {
                        positivePath = ""
                        return
                    } else {
                        // Showing the reloaded file displays exactly the image that will be
                        // uploaded from positivePath.
                        val newBitmap = BitmapFileUtils.loadBitmap(File(positivePath))
                        (findCachedView(R.id.id_activity_auth_idcard_positive) as? ImageView)
                            ?.setImageBitmap(newBitmap)
                        (findCachedView(R.id.id_activity_auth_idcard_positive) as? ImageView)?.scaleType =
                                ImageView.ScaleType.FIT_XY
                    }

                } else if (this.cardType == "2") {
                    // Same flow for the back, saved as sf_<millis>.jpg.
                    val uri = data?.data
                    backPath = HomeSummary.IMAGE_DIR + String.format(
                        "sf_%d.jpg",
                        System.currentTimeMillis()
                    )
                    val zoomBitmap =
                        BitmapFileUtils.loadScaledBitmap(
                            UriToFileConverter.convert(this, uri),
                            640,
                            960
                        )
                    val saveBitmap = BitmapFileUtils.saveBitmap(zoomBitmap, backPath)
                    if (!saveBitmap) {
                        backPath = ""
                        return
                    } else {
                        val newBitmap = BitmapFileUtils.loadBitmap(File(backPath))
                        (findCachedView(R.id.id_activity_auth_idcard_back) as? ImageView)
                            ?.setImageBitmap(newBitmap)
                        (findCachedView(R.id.id_activity_auth_idcard_back) as? ImageView)?.scaleType =
                                ImageView.ScaleType.FIT_XY
                    }
                } else if (cardType == "3") {
                    // Same flow for the hand-held photo, saved as sc_<millis>.jpg, so a gallery
                    // pick replaces an earlier camera shot.
                    val uri = data?.data
                    holdPath = HomeSummary.IMAGE_DIR + String.format(
                        "sc_%d.jpg",
                        System.currentTimeMillis()
                    )
                    val zoomBitmap =
                        BitmapFileUtils.loadScaledBitmap(
                            UriToFileConverter.convert(this, uri),
                            640,
                            960
                        )
                    val saveBitmap = BitmapFileUtils.saveBitmap(zoomBitmap, holdPath)
                    if (!saveBitmap) {
                        holdPath = ""
                        return
                    } else {
                        val newBitmap = BitmapFileUtils.loadBitmap(File(holdPath))
                        (findCachedView(R.id.id_activity_auth_upload_card_hold) as? ImageView)
                            ?.setImageBitmap(newBitmap)
                        (findCachedView(R.id.id_activity_auth_upload_card_hold) as? ImageView)?.scaleType =
                                ImageView.ScaleType.FIT_XY
                    }
                }
            } else if (requestCode == REQUEST_CAMERA) {
                // The camera's output path becomes holdPath. The file is then loaded scaled,
                // rotation-corrected by CameraLauncher.correctRotation and written back over the
                // same file.
                holdPath = cameraPath
                try {
                    val holdBitmap = BitmapFileUtils.loadScaledBitmap(holdPath, 640, 960)
                    val bitmap = CameraLauncher.correctRotation(holdBitmap)
                    val saveBitmap = BitmapFileUtils.saveBitmap(bitmap, holdPath)
                    if (!saveBitmap) {
                        holdPath = ""
                        return
                    } else {
                        val newBitmap = BitmapFileUtils.loadBitmap(File(holdPath))
                        (findCachedView(R.id.id_activity_auth_upload_card_hold) as? ImageView)
                            ?.setImageBitmap(newBitmap)
                        (findCachedView(R.id.id_activity_auth_upload_card_hold) as? ImageView)?.scaleType =
                                ImageView.ScaleType.FIT_XY
                    }
                } catch (e: Exception) {
                    // Any exception while loading, rotating or saving clears holdPath, so
                    // submitAuthentication asks for the hand-held photo again.
                    holdPath = ""
                }
            }
        }
    }
}
