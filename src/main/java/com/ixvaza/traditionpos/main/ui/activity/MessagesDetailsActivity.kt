/*
 * Shows one message from its intent extras as a title, content and time row. A missing extra
 * leaves that TextView empty.
 */
package com.ixvaza.traditionpos.main.ui.activity

import android.widget.TextView
import com.ixvaza.traditionpos.R
import com.ixvaza.traditionpos.component.common.base.BaseActivity

/**
 * One message of the home tab's headline: the "title", "content" and "time" extras.
 */
class MessagesDetailsActivity : BaseActivity() {

    override fun getLayoutId() = R.layout.activity_messages_details

    override fun initView() {
        setCenterTitle(R.string.user_title_message)
        setLeftIcon(R.drawable.icon_nav_back)
        // Reuses the view ids of the text row layout.
        findViewById<TextView>(R.id.id_item_row_title).text = intent.getStringExtra("title")
        findViewById<TextView>(R.id.id_item_row_content).text = intent.getStringExtra("content")
        findViewById<TextView>(R.id.id_item_row_time).text = intent.getStringExtra("time")
    }
}
