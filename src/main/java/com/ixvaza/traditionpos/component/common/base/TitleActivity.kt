package com.ixvaza.traditionpos.component.common.base

import com.ixvaza.traditionpos.R

/**
 * A screen that shows just the title bar: the title [titleId] and the back icon.
 */
open class TitleActivity(private val titleId: Int) : BaseActivity() {

    override fun getLayoutId() = R.layout.activity_title_only

    override fun initView() {
        setCenterTitle(titleId)
        setLeftIcon(R.drawable.icon_nav_back)
    }
}
