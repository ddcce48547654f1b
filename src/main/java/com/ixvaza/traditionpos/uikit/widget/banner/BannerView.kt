/*
 * Shows items as ViewPager pages and can rotate them on a timer. setPages stores the items and the
 * creator, then installs a new adapter. The adapter asks the creator for one holder per page,
 * builds and binds its view, and uses the view itself as the page key. The advance runnable
 * reposts itself while there are at least two pages.
 */
package com.ixvaza.traditionpos.uikit.widget.banner

import android.content.Context
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.ixvaza.traditionpos.uikit.widget.banner.holder.BannerHolderCreator
import com.ixvaza.traditionpos.uikit.widget.banner.holder.BannerViewHolder

/**
 * A carousel of pages built by a holder creator. start() turns to the next page every few
 * seconds, from the last back to the first; a tap on a page reports its position.
 */
class BannerView<T> @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    interface BannerPageClickListener {
        fun onPageClick(view: View, position: Int)
    }

    private val viewPager = ViewPager(context)
    private var pages: List<T> = emptyList()
    private var creator: BannerHolderCreator<out BannerViewHolder<*>>? = null
    private var clickListener: BannerPageClickListener? = null

    /**
     * Wraps by modulo: with 3 pages, item 2 moves to (2+1)%3 = 0. With one page or none it stops
     * reposting, so start must be called again once more pages arrive.
     */
    private val advance = object : Runnable {
        override fun run() {
            val count = pages.size
            if (count > 1) {
                viewPager.currentItem = (viewPager.currentItem + 1) % count
                postDelayed(this, INTERVAL)
            }
        }
    }

    init {
        addView(viewPager, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun setBannerPageClickListener(listener: BannerPageClickListener) {
        clickListener = listener
    }

    fun setPages(pages: List<T>, creator: BannerHolderCreator<out BannerViewHolder<*>>) {
        this.pages = pages
        this.creator = creator
        viewPager.adapter = PageAdapter()
    }

    fun start() {
        // Removing the pending run first keeps only one queued, so calling start twice does not
        // double the speed.
        removeCallbacks(advance)
        postDelayed(advance, INTERVAL)
    }

    override fun onDetachedFromWindow() {
        // Cancelling here stops the timer while detached; start is needed again after reattaching.
        removeCallbacks(advance)
        super.onDetachedFromWindow()
    }

    private inner class PageAdapter : PagerAdapter() {
        override fun getCount() = pages.size

        override fun isViewFromObject(view: View, item: Any) = view === item

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            // The creator's holders must accept T; the cast is unchecked, so a mismatch shows up
            // only when a holder uses its item.
            @Suppress("UNCHECKED_CAST")
            val holder = creator!!.createViewHolder() as BannerViewHolder<T>
            val view = holder.createView(container.context)
            holder.onBind(container.context, position, pages[position])
            view.setOnClickListener { clickListener?.onPageClick(it, position) }
            container.addView(view)
            return view
        }

        override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
            container.removeView(item as View)
        }
    }

    companion object {
        private const val INTERVAL = 3000L
    }
}
