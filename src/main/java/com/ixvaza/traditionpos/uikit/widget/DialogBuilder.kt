/*
 * Builds a dialog around one inflated layout. The constructor wires both buttons, the chained
 * setters fill in text and flags, and show displays it. Each setter returns the builder, so calls
 * chain, and they still change the shown dialog because they write to the same view.
 */
package com.ixvaza.traditionpos.uikit.widget

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.ixvaza.traditionpos.R

/**
 * Prompt dialog with a title, a message and up to two buttons; a button shows only once its text
 * is set. Clicks go to the [DialogClickListener], which decides whether to dismiss.
 */
class DialogBuilder(context: Context, type: Int) {

    private val dialog = Dialog(context, R.style.CenterCompatDialogTheme)
    private val view: View = View.inflate(context, R.layout.dialog_builder, null)
    private var clickListener: DialogClickListener? = null

    init {
        dialog.setContentView(view)
        // Clicks before a listener is set do nothing; no click closes the dialog by itself, so the
        // listener must call dismiss.
        view.findViewById<Button>(R.id.id_dialog_builder_positive).setOnClickListener { clickListener?.onPositiveClick(this) }
        view.findViewById<Button>(R.id.id_dialog_builder_negative).setOnClickListener { clickListener?.onNegativeClick(this) }
    }

    fun setTitle(title: String?) = apply { view.findViewById<TextView>(R.id.id_dialog_builder_title).text = title }

    fun setMessage(message: String?) = apply { view.findViewById<TextView>(R.id.id_dialog_builder_message).text = message }

    fun setCancelable(cancelable: Boolean) = apply { dialog.setCancelable(cancelable) }

    fun setCanceledOnTouchOutside(cancel: Boolean) = apply { dialog.setCanceledOnTouchOutside(cancel) }

    fun setPositiveButton(text: String) = apply { showButton(R.id.id_dialog_builder_positive, text) }

    fun setNegativeButton(text: String) = apply { showButton(R.id.id_dialog_builder_negative, text) }

    fun setClickListener(listener: DialogClickListener) = apply { clickListener = listener }

    /**
     * Setting the text also makes the button visible; a button that is never set keeps the
     * visibility the layout gives it.
     */
    private fun showButton(id: Int, text: String) {
        view.findViewById<Button>(id).apply {
            this.text = text
            visibility = View.VISIBLE
        }
    }

    fun show() = apply { dialog.show() }

    fun dismiss() {
        dialog.dismiss()
    }

    /**
     * Both callbacks default to no-ops, so a subclass overrides only the button it uses.
     */
    abstract class DialogClickListener {
        open fun onPositiveClick(dialog: DialogBuilder) {}

        open fun onNegativeClick(dialog: DialogBuilder) {}
    }
}
