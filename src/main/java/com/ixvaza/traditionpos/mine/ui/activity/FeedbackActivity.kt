package com.ixvaza.traditionpos.mine.ui.activity

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import com.ixvaza.traditionpos.R
import com.ixvaza.traditionpos.component.common.base.BaseActivity
import com.ixvaza.traditionpos.main.adapter.TextRowsAdapter
import com.ixvaza.traditionpos.main.repository.bean.request.MessagesRequest
import com.ixvaza.traditionpos.main.repository.impl.MainRepositoryImpl
import com.ixvaza.traditionpos.uikit.widget.Headline.bean.NotifyListBean
import com.ixvaza.traditionpos.uikit.widget.ToastUtils
import rx.Subscription

/**
 * 意见反馈: the answers to the merchant's feedback (the first page).
 */
class FeedbackActivity : BaseActivity() {

    private val adapter = TextRowsAdapter<NotifyListBean>("暂无反馈") { Triple(it.title, it.content, it.createTime) }
    private var subscription: Subscription? = null

    override fun getLayoutId() = R.layout.activity_text_list

    override fun initView() {
        setCenterTitle(R.string.user_title_feedback)
        setLeftIcon(R.drawable.icon_nav_back)
        findViewById<RecyclerView>(R.id.id_activity_text_list_view).apply {
            layoutManager = LinearLayoutManager(this@FeedbackActivity)
            adapter = this@FeedbackActivity.adapter
        }
    }

    override fun initPresenter() {
        // Type 0 is the feedback answer list.
        subscription = MainRepositoryImpl().getMessages(MessagesRequest(), 0).subscribe(
                { adapter.setData(it.list) },
                { ToastUtils.showText(this, it.message ?: "网络异常") })
    }

    override fun onDestroy() {
        subscription?.unsubscribe()
        super.onDestroy()
    }
}
