/*
 * Tap callback for a list row: its view, position and data item.
 */
package com.ixvaza.traditionpos.component.common.listener

import android.view.View

interface ItemClickListener<T> {
    fun onItemClick(view: View?, position: Int, data: T?)
}
