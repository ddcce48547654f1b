/*
 * Shows each LifeMccList entry's mccName in an item_life_text row and reports taps with the
 * position and the entry.
 */
package com.ixvaza.traditionpos.life.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.ixvaza.traditionpos.R
import com.ixvaza.traditionpos.component.common.base.BaseRecyclerAdapter
import com.ixvaza.traditionpos.component.common.listener.ItemClickListener
import com.ixvaza.traditionpos.life.repository.bean.LifeMccList

/**
 * MCC rows showing the name; a tap goes to the listener.
 */
class LifeMccListAdapter(private val listener: ItemClickListener<LifeMccList>) : BaseRecyclerAdapter<LifeMccList, LifeMccListAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // The cast requires item_life_text's root to be a TextView; the holder keeps that view as
        // both the text and the item view.
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_life_text, parent, false) as TextView)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val mcc = mDataList[position]
        holder.text.text = mcc.mccName
        // The click listener sits on the TextView, which is the whole row.
        holder.text.setOnClickListener { listener.onItemClick(it, position, mcc) }
    }

    class ViewHolder(val text: TextView) : RecyclerView.ViewHolder(text)
}
