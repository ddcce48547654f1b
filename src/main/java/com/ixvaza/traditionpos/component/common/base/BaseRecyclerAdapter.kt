package com.ixvaza.traditionpos.component.common.base

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.ixvaza.traditionpos.R

/**
 * RecyclerView adapter over one list; [setData] replaces the rows. Adapters that show a
 * placeholder row when empty use [TYPE_EMPTY] and [EmptyView] (layout adapter_empty_layout).
 */
abstract class BaseRecyclerAdapter<T, VH : RecyclerView.ViewHolder> : RecyclerView.Adapter<VH>() {

    protected val mDataList: MutableList<T> = ArrayList()

    val data: MutableList<T>
        get() = mDataList

    val isEmptyData: Boolean
        get() = mDataList.isEmpty()

    open fun setData(list: List<T>?) {
        mDataList.clear()
        if (list != null) mDataList.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = mDataList.size

    class EmptyView(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val emptyTextView: TextView = itemView.findViewById(R.id.id_adapter_empty_text)
    }

    companion object {
        const val TYPE_DATA = 0
        const val TYPE_EMPTY = 1
    }
}
