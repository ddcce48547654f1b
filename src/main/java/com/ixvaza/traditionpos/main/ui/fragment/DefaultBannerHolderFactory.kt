/*
 * Gives the carousel its page holders for the single placeholder page shown when no banners
 * arrived; like BannerHolderFactory, each createViewHolder call returns a new
 * BannerImageViewHolder.
 */
package com.ixvaza.traditionpos.main.ui.fragment

import com.ixvaza.traditionpos.uikit.widget.banner.holder.BannerHolderCreator
import com.ixvaza.traditionpos.uikit.widget.banner.holder.BannerImageViewHolder
import com.ixvaza.traditionpos.uikit.widget.banner.holder.BannerViewHolder

internal object DefaultBannerHolderFactory : BannerHolderCreator<BannerViewHolder<*>> {

    override fun createViewHolder(): BannerViewHolder<*> {
        return this.newViewHolder()
    }

    fun newViewHolder(): BannerImageViewHolder {
        return BannerImageViewHolder()
    }

}
