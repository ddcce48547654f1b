package com.ixvaza.traditionpos.uikit.widget

import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.ixvaza.traditionpos.R

/**
 * Sheet at the bottom of the screen offering a photo from the camera or from the gallery. A choice
 * closes the sheet and goes to the [OnChooseListener]; cancel only closes it.
 */
class BottomDialog : DialogFragment() {

    interface OnChooseListener {
        fun startCapture()

        fun openGallery()
    }

    private var listener: OnChooseListener? = null

    fun setListener(listener: OnChooseListener?) {
        this.listener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.dialog_bottom, container, false)
        view.findViewById<View>(R.id.id_dialog_bottom_capture).setOnClickListener {
            dismiss()
            listener?.startCapture()
        }
        view.findViewById<View>(R.id.id_dialog_bottom_gallery).setOnClickListener {
            dismiss()
            listener?.openGallery()
        }
        view.findViewById<View>(R.id.id_dialog_bottom_cancel).setOnClickListener { dismiss() }
        return view
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            setGravity(Gravity.BOTTOM)
            setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        }
    }
}
