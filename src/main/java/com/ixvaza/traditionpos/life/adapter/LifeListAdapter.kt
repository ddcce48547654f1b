/*
 * Binds LifeListChild coupons from the base adapter's mDataList into rows inflated from
 * item_life_list. Each bind sets three texts and a fresh click listener that carries the row's
 * position and coupon.
 */
package com.ixvaza.traditionpos.life.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.ixvaza.traditionpos.R
import com.ixvaza.traditionpos.component.common.base.BaseRecyclerAdapter
import com.ixvaza.traditionpos.component.common.listener.ItemClickListener
import com.ixvaza.traditionpos.life.repository.bean.LifeListChild

/**
 * Coupon rows: name, how many were received and the validity; a tap goes to the listener.
 */
class LifeListAdapter(private val listener: ItemClickListener<LifeListChild>) : BaseRecyclerAdapter<LifeListChild, LifeListAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Inflating with the parent but with attachToRoot false lets the RecyclerView add the view
        // itself while the layout params still come from the parent.
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_life_list, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val child = mDataList[position]
        holder.name.text = child.name
        // recipientsCounts is a String, passed as a format argument to text_recipients_counts.
        holder.counts.text = holder.itemView.resources.getString(R.string.text_recipients_counts, child.recipientsCounts)
        // The prefix is fixed text, not a resource; a null validityRemark shows as "null".
        holder.validity.text = "有效期：${child.validityRemark}"
        // The listener reports the position the row had when it was bound.
        holder.itemView.setOnClickListener { listener.onItemClick(it, position, child) }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val name: TextView = itemView.findViewById(R.id.id_item_life_list_name)
        val counts: TextView = itemView.findViewById(R.id.id_item_life_list_counts)
        val validity: TextView = itemView.findViewById(R.id.id_item_life_list_validity)
    }
}
