/*
 * Uses the same row layout and holder shape as the MCC list, but the items are plain strings shown
 * as they are.
 */
package com.ixvaza.traditionpos.life.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.ixvaza.traditionpos.R
import com.ixvaza.traditionpos.component.common.base.BaseRecyclerAdapter
import com.ixvaza.traditionpos.component.common.listener.ItemClickListener

/**
 * Life circle menu rows, one fine class name each; a tap goes to the listener.
 */
class LifeMenuAdapter(private val listener: ItemClickListener<String>) : BaseRecyclerAdapter<String, LifeMenuAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // The cast requires the layout's root to be a TextView.
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_life_text, parent, false) as TextView)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val name = mDataList[position]
        holder.text.text = name
        // The displayed string itself goes to the listener as the item.
        holder.text.setOnClickListener { listener.onItemClick(it, position, name) }
    }

    class ViewHolder(val text: TextView) : RecyclerView.ViewHolder(text)
}
