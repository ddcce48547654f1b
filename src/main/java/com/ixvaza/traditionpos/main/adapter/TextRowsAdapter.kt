/*
 * Turns any item type into a three-text row through the texts function, and shows one placeholder
 * row for an empty list. Item count, view type, holder creation and binding all key off
 * isEmptyData, so the four must agree: while it is true there is exactly one row, of TYPE_EMPTY,
 * bound to emptyText.
 */
package com.ixvaza.traditionpos.main.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.ixvaza.traditionpos.R
import com.ixvaza.traditionpos.component.common.base.BaseRecyclerAdapter

/**
 * A list whose rows show three texts of an item (title, content, time) as [texts] picks them;
 * an empty list shows one row with [emptyText].
 */
class TextRowsAdapter<T>(private val emptyText: String, private val texts: (T) -> Triple<String?, String?, String?>)
    : BaseRecyclerAdapter<T, RecyclerView.ViewHolder>() {

    /**
     * An empty list still reports 1, so the placeholder row is drawn; with 3 items it reports 3.
     */
    override fun getItemCount() = if (isEmptyData) 1 else mDataList.size

    override fun getItemViewType(position: Int) = if (isEmptyData) TYPE_EMPTY else TYPE_DATA

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == TYPE_EMPTY) {
            return EmptyView(LayoutInflater.from(parent.context).inflate(R.layout.adapter_empty_layout, parent, false))
        }
        // Data rows need no holder class of their own, because binding looks up each TextView
        // again.
        return object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_text_rows, parent, false)) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (isEmptyData) {
            holder.itemView.findViewById<TextView>(R.id.id_adapter_empty_text).text = emptyText
            return
        }
        // A null text from the triple leaves that TextView empty.
        val (title, content, time) = texts(mDataList[position])
        holder.itemView.findViewById<TextView>(R.id.id_item_row_title).text = title
        holder.itemView.findViewById<TextView>(R.id.id_item_row_content).text = content
        holder.itemView.findViewById<TextView>(R.id.id_item_row_time).text = time
    }
}
