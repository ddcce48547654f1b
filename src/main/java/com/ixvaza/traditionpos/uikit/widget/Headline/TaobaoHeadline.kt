/*
 * Lays out a flipper that cycles one single-line title per notice beside a fixed more label. It
 * keeps the notice list so that a tap maps back to data. setData rebuilds the flipper's children
 * from the list. The click handler looks up the notice at the flipper's displayed index.
 */
package com.ixvaza.traditionpos.uikit.widget.Headline

import android.content.Context
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.ViewFlipper
import com.ixvaza.traditionpos.R
import com.ixvaza.traditionpos.uikit.widget.Headline.bean.NotifyListBean

/**
 * A one-line notice bar: the notices' titles take turns, followed by a "more" link. A tap on the
 * line reports the notice shown at that moment.
 */
class TaobaoHeadline @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    interface HeadlineClickListener {
        fun onHeadlineClick(bean: NotifyListBean?)

        fun onMoreClick()
    }

    private val flipper = ViewFlipper(context)
    private val more = TextView(context)
    private var data: List<NotifyListBean> = emptyList()
    private var listener: HeadlineClickListener? = null

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        // Each title stays 3000 ms before fading to the next.
        flipper.flipInterval = 3000
        flipper.setInAnimation(context, android.R.anim.fade_in)
        flipper.setOutAnimation(context, android.R.anim.fade_out)
        // getOrNull yields null when the list is empty, so the listener must accept a null notice.
        flipper.setOnClickListener { listener?.onHeadlineClick(data.getOrNull(flipper.displayedChild)) }
        // Zero width with weight 1 lets the flipper take all the width left after the more label.
        addView(flipper, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        more.setText(R.string.home_headline_more)
        more.setTextColor(ContextCompat.getColor(context, R.color.color_999999))
        more.setOnClickListener { listener?.onMoreClick() }
        addView(more)
    }

    fun setHeadlineClickListener(listener: HeadlineClickListener) {
        this.listener = listener
    }

    fun setData(list: List<NotifyListBean>) {
        data = list
        // Stopping and clearing first keeps old and new lines from mixing, so child i always
        // matches list[i].
        flipper.stopFlipping()
        flipper.removeAllViews()
        for (bean in list) {
            val line = TextView(context)
            line.text = bean.title
            line.setSingleLine()
            line.ellipsize = TextUtils.TruncateAt.END
            line.setTextColor(ContextCompat.getColor(context, R.color.color_333333))
            flipper.addView(line)
        }
        // With zero or one notice nothing flips; a single line just stays shown.
        if (list.size > 1) flipper.startFlipping()
    }
}
