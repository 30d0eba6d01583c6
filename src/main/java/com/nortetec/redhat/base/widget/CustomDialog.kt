/*
 * The Builder setters only store values and return the builder for chaining. create() inflates
 * dialog_custom, fills the title, message and both buttons, wires their clicks and returns the
 * dialog without showing it. Builder is open so that it can be subclassed.
 */
package com.nortetec.redhat.base.widget

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.nortetec.redhat.R

/** A title, a message and up to two buttons, built with CustomDialog.Builder. */
class CustomDialog(context: Context) : Dialog(context) {

    open class Builder(private val context: Context) {
        private var title = ""
        private var message = ""
        /**
         * Default labels, kept unless setNegativeText or setPositiveText replaces them; both
         * buttons are always shown.
         */
        private var negativeText = "取消"
        private var positiveText = "确定"
        private var cancelable = true
        private var gravity = Gravity.CENTER
        private var negativeListener: DialogInterface.OnClickListener? = null
        private var positiveListener: DialogInterface.OnClickListener? = null

        fun setTitle(title: String) = apply { this.title = title }
        fun setMessage(message: String) = apply { this.message = message }
        fun setNegativeText(text: String) = apply { negativeText = text }
        fun setPositiveText(text: String) = apply { positiveText = text }
        fun setCancelable(cancelable: Boolean) = apply { this.cancelable = cancelable }
        /**
         * Called with no argument, this aligns the message to the start; the gravity affects the
         * message text only, not the title.
         */
        fun setGravity(gravity: Int = Gravity.START) = apply { this.gravity = gravity }
        fun setNegativeListener(listener: DialogInterface.OnClickListener) = apply { negativeListener = listener }
        fun setPositiveListener(listener: DialogInterface.OnClickListener) = apply { positiveListener = listener }

        /** Without a negative listener the negative button just closes the dialog. */
        fun create(): CustomDialog {
            val dialog = CustomDialog(context)
            // Inflated with no parent, so layout_ attributes on the layout's root are not applied.
            val view = LayoutInflater.from(context).inflate(R.layout.dialog_custom, null)
            view.findViewById<TextView>(R.id.dialog_title).text = title
            view.findViewById<TextView>(R.id.dialog_message).apply {
                text = message
                gravity = this@Builder.gravity
            }
            view.findViewById<TextView>(R.id.dialog_negative).apply {
                text = negativeText
                // With no listener, the safe call yields null and the Elvis branch dismisses the
                // dialog. With a listener, onClick returns Unit, which is not null, so the dialog
                // stays open unless the listener closes it.
                setOnClickListener { negativeListener?.onClick(dialog, DialogInterface.BUTTON_NEGATIVE) ?: dialog.dismiss() }
            }
            view.findViewById<TextView>(R.id.dialog_positive).apply {
                text = positiveText
                setOnClickListener { positiveListener?.onClick(dialog, DialogInterface.BUTTON_POSITIVE) ?: dialog.dismiss() }
            }
            dialog.setContentView(view)
            // false keeps the back key from closing the dialog.
            dialog.setCancelable(cancelable)
            return dialog
        }
    }
}
