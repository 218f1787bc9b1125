/*
 * Maps the scroll offset of a parent AppBarLayout onto this MotionLayout's transition progress. It
 * registers itself as the offset listener once it is attached.
 */
package com.zentalor.android.bottom_navigation.marketplace

import android.content.Context
import android.util.AttributeSet

import androidx.constraintlayout.motion.widget.MotionLayout

import com.google.android.material.appbar.AppBarLayout

class CollapsibleToolbar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : MotionLayout(context, attrs, defStyle), AppBarLayout.OnOffsetChangedListener {

    override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
        val offset = -verticalOffset.toFloat()
        val totalScrollRange = appBarLayout?.totalScrollRange?.toFloat()
        // Progress is the collapsed distance over the total scroll range, so an offset of -150
        // with a range of 300 gives 0.5.
        setProgress(offset / totalScrollRange!!)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        (parent as? AppBarLayout)?.addOnOffsetChangedListener(this)
    }
}
