package com.nortetec.redhat.widget

import android.content.Context
import android.util.AttributeSet
import androidx.viewpager.widget.ViewPager

/** The pager of to-do cards on the main screen. */
class TodoViewPager(context: Context, attrs: AttributeSet?) : ViewPager(context, attrs)
