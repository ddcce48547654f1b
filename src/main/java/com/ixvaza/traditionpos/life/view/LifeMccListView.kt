/*
 * Callback for a screen that shows MCC entries; the list may arrive null.
 */
package com.ixvaza.traditionpos.life.view

import com.ixvaza.traditionpos.life.repository.bean.LifeMccList

interface LifeMccListView {
    fun showList(list: List<LifeMccList>?)
}
