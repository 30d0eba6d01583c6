package com.nortetec.redhat.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout
import com.nortetec.redhat.R
import com.nortetec.redhat.helper.PreferencesHelper
import kotlin.math.abs

/**
 * A floating button that can be dragged within its parent. A drag saves where it was left (the
 * to-do or the voice menu, by id), so the main screen can put it back there; a tap is a click.
 */
class DragView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var downX = 0f
    private var downY = 0f
    private var startX = 0f
    private var startY = 0f
    private var dragging = false

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.rawX
                downY = event.rawY
                startX = x
                startY = y
                dragging = false
            }
            MotionEvent.ACTION_MOVE -> {
                val dx = event.rawX - downX
                val dy = event.rawY - downY
                if (dragging || abs(dx) > touchSlop || abs(dy) > touchSlop) {
                    dragging = true
                    val parent = parent as View
                    x = (startX + dx).coerceIn(0f, (parent.width - width).toFloat().coerceAtLeast(0f))
                    y = (startY + dy).coerceIn(0f, (parent.height - height).toFloat().coerceAtLeast(0f))
                }
            }
            MotionEvent.ACTION_UP -> if (dragging) savePosition() else performClick()
        }
        return true
    }

    /** The main screen subtracts 10dp from the saved x when it restores the position. */
    private fun savePosition() {
        val savedX = x + 10 * resources.displayMetrics.density
        if (id == R.id.voice_menu) {
            PreferencesHelper.instance.saveVoiceMenuPosition(savedX, y)
        } else {
            PreferencesHelper.instance.saveTodoMenuPosition(savedX, y)
        }
    }
}
