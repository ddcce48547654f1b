/*
 * Lists trade query records, turns numeric status codes into Chinese labels and passes row taps to
 * the supplied ItemClickListener. When the base adapter reports isEmptyData, the list shows
 * exactly one TYPE_EMPTY row with the text "暂无记录" (no records). Otherwise there is one
 * TradeRecordHolder row per record. Each holder sets its own click listener when it is created. At
 * click time it finds the tapped record in mDataList by the holder's current adapter position, so
 * taps follow the data after inserts or removals.
 */
package com.ixvaza.traditionpos.bill.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.ixvaza.traditionpos.R
import com.ixvaza.traditionpos.bill.repository.bean.response.TradeQueryRecord
import com.ixvaza.traditionpos.component.AppContext
import com.ixvaza.traditionpos.component.common.base.BaseRecyclerAdapter
import com.ixvaza.traditionpos.component.common.listener.ItemClickListener

class TradeQueryAdapter(private val listener: ItemClickListener<TradeQueryRecord> )
    : BaseRecyclerAdapter<TradeQueryRecord, RecyclerView.ViewHolder>() {

    /**
     * Returning 1 when the data is empty gives the placeholder a slot to be drawn in, and
     * getItemViewType then marks that slot as TYPE_EMPTY.
     */
    override fun getItemCount(): Int { //设置RecyclerView的总条数
        if(isEmptyData){
            return 1 // default 1 is empty view
        }else{
            return mDataList.size
        }
    }

    override fun getItemViewType(position: Int): Int {
        var model = TYPE_DATA //list view
        // The type depends only on whether the data is empty, not on the position, so a non-empty
        // list is made entirely of TYPE_DATA rows.
        if(isEmptyData){
            model = TYPE_EMPTY //empty view
        }
        return model
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is TradeRecordHolder) {
            val record = mDataList[position]
            holder.titleView?.text = "流水号:" + record.serial
            var tradeStatus: String? = ""
            // Null and 0 both show "成功" (success), and so does any code outside 1–6. For example,
            // a tradeStatus of 9 falls through to the final else and also shows success.
            if(record.tradeStatus == null || record.tradeStatus == 0) tradeStatus ="成功"
            else if(record.tradeStatus == 1) tradeStatus ="失败"
            else if(record.tradeStatus == 2) tradeStatus ="待撤销"
            else if(record.tradeStatus == 3) tradeStatus ="撤销"
            else if(record.tradeStatus == 4) tradeStatus ="冲正"
            else if(record.tradeStatus == 5) tradeStatus ="待冲正"
            else if(record.tradeStatus == 6) tradeStatus ="补录"
            else tradeStatus ="成功"
            holder.stateView?.text = "交易状态:" + tradeStatus
            var settStatus: String? = ""
            // The known codes run from -3 to 1. Anything else, including null, shows "待处理"
            // (pending): a settStatus of 7, for example, lands in the final else.
            if(record.settStatus == -1) settStatus ="已上送"
            else if(record.settStatus == 0) settStatus ="待处理"
            else if(record.settStatus == 1) settStatus ="出款成功"
            else if(record.settStatus == -2) settStatus ="出款失败"
            else if(record.settStatus == -3) settStatus ="冻结"
            else settStatus ="待处理"
            // The payout status label goes into liquidationTypeView.
            holder.liquidationTypeView?.text = "出款状态："+settStatus
            holder.amountView?.text = record.tradeAmout
            // The date and time are joined with two spaces.
            holder.timeView?.text = "${record.localdate}  ${record.localtime}"
        } else if (holder is EmptyView) {
            holder.emptyTextView.text = "暂无记录"
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var holder: RecyclerView.ViewHolder?
        when(viewType){
            TYPE_DATA ->{
                val v = LayoutInflater.from(parent.context).inflate(R.layout.item_trade_query_list, parent, false)
                holder = TradeRecordHolder(v)
            }
            TYPE_EMPTY ->{
                // The empty layout is inflated with the application context from AppContext rather
                // than with the parent's context.
                val v = View.inflate(AppContext.getContext(), R.layout.adapter_empty_layout, null)
                return EmptyView(v)
            }
            else ->{
                val v = LayoutInflater.from(parent.context).inflate(R.layout.item_trade_query_list, parent, false)
                holder = TradeRecordHolder(v)
            }
        }
        return holder
    }

    inner class TradeRecordHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val titleView: TextView?
        val stateView: TextView?
        val liquidationTypeView: TextView?
        val liquidationStateView: TextView?
        val timeView: TextView?
        val amountView: TextView?

        init {
            titleView = itemView.findViewById(R.id.id_item_trade_title_text)
            stateView = itemView.findViewById(R.id.id_item_trade_state_text)
            liquidationTypeView = itemView.findViewById(R.id.id_item_liquidation_type_text)
            liquidationStateView = itemView.findViewById(R.id.id_item_liquidation_state_text)
            timeView = itemView.findViewById(R.id.id_item_trade_time_text)
            amountView = itemView.findViewById(R.id.id_item_trade_amout_text)
            itemView.setOnClickListener(
                    object : View.OnClickListener{
                        override fun onClick(view: View?) {
                            // adapterPosition can be -1 (no position) while a layout update is
                            // pending, and the list may have shrunk since the row was bound. The
                            // range check drops such taps instead of indexing out of bounds.
                            val position = adapterPosition
                            if (position >=0 && position < (mDataList?.size ?: 0)) {
                                // The listener receives the whole row view, the position and the
                                // record at that position.
                                listener.onItemClick(itemView, position, mDataList?.get(position))
                            }
                        }
                    }
            )
        }
    }


}
