/*
 * Draws a filled, anti-aliased circle centred in the view with one reusable paint; setColor
 * changes that paint's colour and asks for a redraw.
 */
package com.nortetec.redhat.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/** A filled circle in the colour last set. */
class RoundView(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    fun setColor(color: Int) {
        paint.color = color
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        // A 40 by 30 view gives a radius of 15, so the circle spans the full height and leaves 5
        // pixels free at each side.
        val radius = minOf(width, height) / 2f
        canvas.drawCircle(width / 2f, height / 2f, radius, paint)
    }
}
