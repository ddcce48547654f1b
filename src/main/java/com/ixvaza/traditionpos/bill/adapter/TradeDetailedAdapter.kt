/*
 * Shows grouped detail data: each Container row puts the group name in a title and fills an inner
 * vertical list with a fresh TradeDetailedItemAdapter holding that group's list. The view types
 * TYPE_DATA and TYPE_EMPTY choose between the data layout and the shared empty layout. Any other
 * type falls back to the data layout. The context given to this adapter is passed on to every
 * inner adapter, which uses it for colors and to start activities.
 */
package com.ixvaza.traditionpos.bill.adapter

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.ixvaza.traditionpos.R
import com.ixvaza.traditionpos.component.AppContext
import com.ixvaza.traditionpos.component.common.base.BaseRecyclerAdapter
import com.ixvaza.traditionpos.mine.repository.bean.Container

class TradeDetailedAdapter(private val context: Context)
    : BaseRecyclerAdapter<Container, RecyclerView.ViewHolder>() {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is UserInfoHolder) {
            val group = mDataList[position]
            holder.textView?.text = group.name
            // A new layout manager and a new inner adapter are built on every bind, so a recycled
            // row never keeps the previous group's items.
            holder.recyclerView?.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            val adapter = TradeDetailedItemAdapter(context = context)
            adapter.setDataList(group.list)
            holder.recyclerView?.adapter = adapter
        } else if (holder is EmptyView) {
            // The empty placeholder reads "暂无数据" (no data yet).
            holder.emptyTextView.text = "暂无数据"
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder? {
        var holder: RecyclerView.ViewHolder?
        when(viewType){
            TYPE_DATA ->{
                val v = LayoutInflater.from(AppContext.get()).inflate(R.layout.item_trade_detailed, parent, false)
                holder = UserInfoHolder(v)
            }
            TYPE_EMPTY ->{
                val v = View.inflate(AppContext.get(), R.layout.adapter_empty_layout, null)
                return EmptyView(v)
            }
            else ->{
                val v = LayoutInflater.from(AppContext.get()).inflate( R.layout.item_trade_detailed, parent, false)
                holder = UserInfoHolder(v)
            }
        }
        return holder
    }

    /**
     * The holder looks up the title and the inner list once, when it is created. Both are
     * nullable, so binding skips them through the safe calls if the layout lacks those ids.
     */
    inner class UserInfoHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val textView: TextView?
        val recyclerView: RecyclerView?

        init {
            textView = itemView.findViewById(R.id.item_trade_detailed_tv)
            recyclerView = itemView.findViewById(R.id.item_trade_detailed_rv)
        }
    }
}
