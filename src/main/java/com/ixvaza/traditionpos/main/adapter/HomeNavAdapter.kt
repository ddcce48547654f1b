/*
 * Binds home grid items to cells that show an icon resource and a name. Each tap goes to the
 * listener with the clicked position and item. The data list itself comes from
 * BaseRecyclerAdapter.
 */
package com.ixvaza.traditionpos.main.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.ixvaza.traditionpos.R
import com.ixvaza.traditionpos.component.common.base.BaseRecyclerAdapter
import com.ixvaza.traditionpos.component.common.listener.ItemClickListener
import com.ixvaza.traditionpos.main.repository.bean.HomeNav

/**
 * The home function grid: an icon over a name per item; a tap reports the item to the listener.
 */
class HomeNavAdapter(private val listener: ItemClickListener<HomeNav>) : BaseRecyclerAdapter<HomeNav, HomeNavAdapter.NavHolder>() {

    /**
     * Looks up the two views once per holder, so binding only sets their contents.
     */
    class NavHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val icon: ImageView = itemView.findViewById(R.id.id_item_home_nav_icon)
        val name: TextView = itemView.findViewById(R.id.id_item_home_nav_name)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NavHolder =
            NavHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_home_nav, parent, false))

    override fun onBindViewHolder(holder: NavHolder, position: Int) {
        val item = mDataList[position]
        holder.icon.setImageResource(item.icon)
        holder.name.text = item.name
        // Reads adapterPosition at click time, not the bound position, so the index follows later
        // list changes; it is -1 if the holder has left the list. item is the one captured at bind
        // time.
        holder.itemView.setOnClickListener { listener.onItemClick(it, holder.adapterPosition, item) }
    }
}
