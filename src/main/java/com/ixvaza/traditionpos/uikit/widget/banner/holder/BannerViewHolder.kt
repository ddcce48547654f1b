package com.ixvaza.traditionpos.uikit.widget.banner.holder

import android.content.Context
import android.view.View

/**
 * Builds one banner page and fills it with its item.
 */
interface BannerViewHolder<T> {
    fun createView(context: Context): View

    fun onBind(context: Context, position: Int, data: T)
}
