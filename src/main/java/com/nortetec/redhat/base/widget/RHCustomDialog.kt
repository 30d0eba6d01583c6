package com.nortetec.redhat.base.widget

import android.content.Context

/** The confirm dialog used for task decisions: CustomDialog with its default buttons. */
class RHCustomDialog {
    class Builder(context: Context) : CustomDialog.Builder(context)
}
