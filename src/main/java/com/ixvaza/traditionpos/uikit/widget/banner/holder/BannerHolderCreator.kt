package com.ixvaza.traditionpos.uikit.widget.banner.holder

/**
 * Gives BannerView a new holder for each page it builds.
 */
interface BannerHolderCreator<VH : BannerViewHolder<*>> {
    fun createViewHolder(): VH
}
