/*
 * Gives each screen the activity_base frame: a title bar with helpers for the centre title, the
 * left back icon and the right text action, plus a content area into which the subclass layout is
 * inflated. It also checks and requests the camera permission and starts other activities. A
 * subclass supplies a layout id and overrides only the hooks it needs.
 */
package com.ixvaza.traditionpos.component.common.base

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.ixvaza.traditionpos.R
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity

/**
 * Screen with the shared title bar above the content of [getLayoutId]. onCreate calls initView,
 * initPresenter and setListeners in that order.
 */
abstract class BaseActivity : RxAppCompatActivity() {

    abstract fun getLayoutId(): Int

    open fun initView() {}

    open fun initPresenter() {}

    open fun setListeners() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_base)
        // Inflated with attachToRoot true into the base content frame, so findViewById in initView
        // already finds the subclass's views.
        LayoutInflater.from(this).inflate(getLayoutId(), findViewById<FrameLayout>(R.id.id_base_content), true)
        initView()
        initPresenter()
        setListeners()
    }

    fun setCenterTitle(title: String?) {
        findViewById<TextView>(R.id.id_title_bar_center_title).text = title
    }

    fun setCenterTitle(titleId: Int) {
        setCenterTitle(getString(titleId))
    }

    /**
     * Shows the icon at the left of the title bar; tapping it closes the screen.
     */
    fun setLeftIcon(iconId: Int) {
        findViewById<ImageView>(R.id.id_title_bar_left_icon).apply {
            setImageResource(iconId)
            visibility = View.VISIBLE
            setOnClickListener { finish() }
        }
    }

    /**
     * Reads whatever text the title bar view currently shows; setting null or an empty string
     * hides the view, and any other text shows it.
     */
    var rightText: String?
        get() = findViewById<TextView>(R.id.id_title_bar_right_text).text?.toString()
        set(value) {
            findViewById<TextView>(R.id.id_title_bar_right_text).apply {
                text = value
                visibility = if (value.isNullOrEmpty()) View.GONE else View.VISIBLE
            }
        }

    /**
     * The backing field only remembers the listener; the title bar's right text gets the same one,
     * and null clears it there.
     */
    var rightClickListener: View.OnClickListener? = null
        set(value) {
            field = value
            findViewById<TextView>(R.id.id_title_bar_right_text).setOnClickListener(value)
        }

    fun hasCameraPermission(): Boolean {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Asks for the camera when it is not granted yet; returns whether it is granted now.
     */
    fun checkCameraPermission(): Boolean {
        if (hasCameraPermission()) return true
        // False only means the dialog was shown. The user's choice comes back through
        // onRequestPermissionsResult with REQUEST_CAMERA_PERMISSION, which a subclass overrides if
        // it needs to react.
        ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.CAMERA), REQUEST_CAMERA_PERMISSION)
        return false
    }

    fun openActivity(cls: Class<*>, bundle: Bundle? = null) {
        val intent = Intent(this, cls)
        if (bundle != null) intent.putExtras(bundle)
        startActivity(intent)
    }

    fun openActivityForResult(cls: Class<*>, requestCode: Int) {
        startActivityForResult(Intent(this, cls), requestCode)
    }

    companion object {
        private const val REQUEST_CAMERA_PERMISSION = 100
    }
}
