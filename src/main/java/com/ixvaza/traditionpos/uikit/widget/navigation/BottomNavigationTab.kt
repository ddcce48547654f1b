/*
 * Draws one bottom bar entry as an icon over its title, and switches its look through select.
 */
package com.ixvaza.traditionpos.uikit.widget.navigation

import android.content.Context
import android.support.v4.content.ContextCompat
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.ixvaza.traditionpos.R

/**
 * The view of one BottomNavigationItem: its icon over its title, in the selected or plain look.
 */
class BottomNavigationTab(context: Context, private val item: BottomNavigationItem) : LinearLayout(context) {

    private val icon = ImageView(context)
    private val titleView = TextView(context)

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        titleView.text = item.title
        // Converts 24 dp to pixels: at density 2.0 the icon is 48 px square; toInt drops any
        // fraction.
        val iconSize = (24 * resources.displayMetrics.density).toInt()
        addView(icon, LayoutParams(iconSize, iconSize))
        addView(titleView)
        // Starts unselected, so a new tab shows iconRes and the grey text until select(true).
        select(false)
    }

    val itemId: Int get() = item.id

    fun select(selected: Boolean) {
        // Sets the view's selected state as well as swapping the icon and the text colour.
        isSelected = selected
        icon.setImageResource(if (selected) item.selectedIconRes else item.iconRes)
        titleView.setTextColor(ContextCompat.getColor(context, if (selected) R.color.colorPrimary else R.color.color_999999))
    }
}
