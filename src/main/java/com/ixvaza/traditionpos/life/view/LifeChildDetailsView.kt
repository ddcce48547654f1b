package com.ixvaza.traditionpos.life.view

interface LifeChildDetailsView {
    /** type is the operate type that succeeded: 0 receive, otherwise transfer out. */
    fun onOperateSuccess(type: Int)
}
