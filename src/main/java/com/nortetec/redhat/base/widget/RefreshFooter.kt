package com.nortetec.redhat.base.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/** The load-more footer that SwipeToLoadLayout shows below its target. */
class RefreshFooter(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs)
