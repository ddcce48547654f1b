/*
 * Renders one group's name/value rows inside a TradeDetailedAdapter row. Each ListChild shows its
 * name and its value. A child whose key is "signature" instead shows a red rounded "点击查看" (tap to
 * view) label, and tapping it opens UrlActivity with the value as the url and the name as the
 * title. The last row hides its item_user_info_item_view. Empty and unknown view types are handled
 * the same way as in TradeDetailedAdapter.
 */
package com.ixvaza.traditionpos.bill.adapter

import android.content.Context
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.ixvaza.traditionpos.R
import com.ixvaza.traditionpos.component.AppContext
import com.ixvaza.traditionpos.component.common.base.BaseRecyclerAdapter
import com.ixvaza.traditionpos.component.util.ObjectUtils
import com.ixvaza.traditionpos.main.ui.activity.UrlActivity
import com.ixvaza.traditionpos.mine.repository.bean.ListChild

class TradeDetailedItemAdapter(private val context: Context?)
    : BaseRecyclerAdapter<ListChild, RecyclerView.ViewHolder>() {
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is UserInfoItemHolder) {
            val item = mDataList[position]
            holder.nameView?.text = item.name
            holder.keyView?.text = item.value
            // This is an exact, case-sensitive match: only the key "signature" gets the link
            // styling, and its value text set just above is replaced by the label.
            if ("signature" == item.key) {
                holder.keyView?.setBackgroundResource(R.drawable.bg_round_ed2020_brim_20)
                // With a null context or resources, the color step is skipped and the text keeps
                // its layout color.
                context?.resources?.getColor(R.color.color_ea1d1d)?.let { holder.keyView?.setTextColor(it) }
                holder.keyView?.text = "点击查看"
                holder.keyView?.setOnClickListener {
                    // When ObjectUtils.isEmpty reports the value as empty, the tap ends without
                    // opening a page.
                    if (ObjectUtils.isEmpty(item?.value)) return@setOnClickListener
                    val intent = Intent(context, UrlActivity::class.java)
                    // UrlActivity receives the link under the extra key "url" and the page title
                    // under "titleName".
                    intent.putExtra("url", item?.value)
                    intent.putExtra("titleName", item?.name)
                    context?.startActivity(intent)
                }
            }
            // Only the final position matches: with 3 children, only position 2 hides the
            // container, while positions 0 and 1 leave it as inflated.
            if (position == mDataList.size - 1) holder.itemContainer?.visibility = View.GONE
        } else if (holder is EmptyView) {
            holder.emptyTextView.text = "暂无数据"
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder? {
        var holder: RecyclerView.ViewHolder?
        when(viewType){
            TYPE_DATA ->{
                val v = LayoutInflater.from(AppContext.get()).inflate(R.layout.item_trade_detailed_item, parent, false)
                holder = UserInfoItemHolder(v)
            }
            TYPE_EMPTY ->{
                val v = View.inflate(AppContext.get(), R.layout.adapter_empty_layout, null)
                return EmptyView(v)
            }
            else ->{
                val v = LayoutInflater.from(AppContext.get()).inflate( R.layout.item_trade_detailed_item, parent, false)
                holder = UserInfoItemHolder(v)
            }
        }
        return holder
    }

    inner class UserInfoItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val nameView: TextView?
        val keyView: TextView?
        val itemContainer: View

        /**
         * The lookups run once per holder. itemContainer is declared non-null, unlike the two text
         * views, so this layout is expected to contain item_user_info_item_view.
         */
        init {
            nameView = itemView.findViewById(R.id.item_user_info_name)
            keyView = itemView.findViewById(R.id.item_user_info_key)
            itemContainer = itemView.findViewById(R.id.item_user_info_item_view)
        }
    }
}
