// Stand-in for AndroidSwipeLayout (com.daimajia.swipe.SwipeLayout), written from this app's calls: a layout whose
// last child (the surface) slides left by a horizontal drag to show the first child (the bottom view) at the
// right edge; released past half way it opens, else it closes. PullOut moves the bottom view in with the
// surface, LayDown leaves it in place under the surface.
package com.daimajia.swipe

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.FrameLayout
import kotlin.math.abs

class SwipeLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    enum class ShowMode { LayDown, PullOut }

    var showMode = ShowMode.PullOut
        set(value) {
            field = value
            place()
        }

    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var downX = 0f
    private var downY = 0f
    private var openAtDown = 0f
    private var dragging = false
    /** How far the surface has slid left, 0 (closed) to the bottom view's width (open). */
    private var open = 0f

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        place()
    }

    private fun place() {
        if (childCount < 2) return
        val bottom = getChildAt(0)
        getChildAt(childCount - 1).translationX = -open
        val atRightEdge = (width - paddingRight - bottom.width - bottom.left).toFloat()
        bottom.translationX = atRightEdge + if (showMode == ShowMode.PullOut) bottom.width - open else 0f
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = ev.x
                downY = ev.y
                openAtDown = open
                dragging = false
            }
            MotionEvent.ACTION_MOVE -> if (!dragging && abs(ev.x - downX) > touchSlop && abs(ev.x - downX) > abs(ev.y - downY)) {
                dragging = true
                parent?.requestDisallowInterceptTouchEvent(true)
            }
        }
        return dragging
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        if (childCount < 2) return super.onTouchEvent(ev)
        val max = getChildAt(0).width.toFloat()
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> onInterceptTouchEvent(ev)
            MotionEvent.ACTION_MOVE -> {
                if (!dragging) onInterceptTouchEvent(ev)
                if (dragging) {
                    open = (openAtDown - (ev.x - downX)).coerceIn(0f, max)
                    place()
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                open = if (open > max / 2) max else 0f
                dragging = false
                place()
            }
        }
        return true
    }
}
