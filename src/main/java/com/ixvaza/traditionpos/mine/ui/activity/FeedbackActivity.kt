package com.ixvaza.traditionpos.mine.ui.activity

import com.ixvaza.traditionpos.R
import com.ixvaza.traditionpos.component.common.base.TextListActivity
import com.ixvaza.traditionpos.main.adapter.TextRowsAdapter
import com.ixvaza.traditionpos.main.repository.bean.request.MessagesRequest
import com.ixvaza.traditionpos.main.repository.impl.MainRepositoryImpl
import com.ixvaza.traditionpos.uikit.widget.Headline.bean.NotifyListBean
import rx.Observable

/**
 * 意见反馈: the answers to the merchant's feedback (the first page).
 */
class FeedbackActivity : TextListActivity<NotifyListBean>(R.string.user_title_feedback,
        TextRowsAdapter("暂无反馈") { Triple(it.title, it.content, it.createTime) }) {

    // Type 0 is the feedback answer list.
    override fun load(): Observable<List<NotifyListBean>> = MainRepositoryImpl().getMessages(MessagesRequest(), 0).map { it.list }
}
