package com.nortetec.redhat.base.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/** The pull-to-refresh header that SwipeToLoadLayout shows above its target. */
class RefreshHeader(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs)
