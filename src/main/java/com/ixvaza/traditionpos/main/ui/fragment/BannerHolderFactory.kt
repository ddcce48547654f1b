/*
 * Gives the banner carousel its page holders when real banners are shown: each createViewHolder
 * call builds and returns a new BannerImageViewHolder, so no two pages share a holder.
 */
package com.ixvaza.traditionpos.main.ui.fragment

import com.ixvaza.traditionpos.uikit.widget.banner.holder.BannerHolderCreator
import com.ixvaza.traditionpos.uikit.widget.banner.holder.BannerImageViewHolder
import com.ixvaza.traditionpos.uikit.widget.banner.holder.BannerViewHolder

internal object BannerHolderFactory : BannerHolderCreator<BannerViewHolder<*>> {

    override fun createViewHolder(): BannerViewHolder<*> {
        return this.newViewHolder()
    }

    fun newViewHolder(): BannerImageViewHolder {
        return BannerImageViewHolder()
    }

}
