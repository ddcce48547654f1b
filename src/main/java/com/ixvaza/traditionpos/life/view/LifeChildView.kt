/*
 * Receives a page of coupon entries, or null, for a child list screen.
 */
package com.ixvaza.traditionpos.life.view

import com.ixvaza.traditionpos.life.repository.bean.LifeListChild

interface LifeChildView {
    fun showList(list: List<LifeListChild>?)
}
