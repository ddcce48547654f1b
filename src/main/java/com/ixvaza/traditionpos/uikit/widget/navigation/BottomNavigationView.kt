package com.ixvaza.traditionpos.uikit.widget.navigation

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

/**
 * A bottom tab bar. Items are added, then build() makes a tab for each. The listener hears the
 * selected item's id. A tap on a tab goes to the tab click listener when one is set, which calls
 * handleTabClick to really switch; without one the tap switches at once.
 */
class BottomNavigationView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    interface OnTabSelectedListener {
        fun onTabSelected(id: Int)

        fun onTabReselected(id: Int)

        fun onTabUnselected(id: Int)
    }

    private val items = ArrayList<BottomNavigationItem>()
    private val tabs = ArrayList<BottomNavigationTab>()
    private var selectedIndex = -1
    private var tabSelectedListener: OnTabSelectedListener? = null
    private var tabClickListener: View.OnClickListener? = null

    init {
        orientation = HORIZONTAL
    }

    fun addItem(item: BottomNavigationItem): BottomNavigationView {
        items.add(item)
        return this
    }

    fun setOnTabSelectedListener(listener: OnTabSelectedListener): BottomNavigationView {
        tabSelectedListener = listener
        return this
    }

    fun setOnTabClickListener(listener: View.OnClickListener): BottomNavigationView {
        tabClickListener = listener
        return this
    }

    fun build(): BottomNavigationView {
        removeAllViews()
        tabs.clear()
        selectedIndex = -1
        for (item in items) {
            val tab = BottomNavigationTab(context, item)
            tab.setOnClickListener { tabClickListener?.onClick(it) ?: handleTabClick(it) }
            tabs.add(tab)
            addView(tab, LayoutParams(0, LayoutParams.MATCH_PARENT, 1f))
        }
        return this
    }

    /**
     * Selects the tab at this index in the bar and tells the listener.
     */
    fun selectTab(index: Int): BottomNavigationView {
        val old = selectedIndex
        if (old == index) {
            tabSelectedListener?.onTabReselected(tabs[index].itemId)
            return this
        }
        if (old != -1) {
            tabs[old].select(false)
            tabSelectedListener?.onTabUnselected(tabs[old].itemId)
        }
        selectedIndex = index
        tabs[index].select(true)
        tabSelectedListener?.onTabSelected(tabs[index].itemId)
        return this
    }

    fun handleTabClick(view: View) {
        val index = tabs.indexOf(view)
        if (index != -1) selectTab(index)
    }
}
