package com.ixvaza.traditionpos.main.ui.activity

import android.webkit.WebView
import com.ixvaza.traditionpos.R
import com.ixvaza.traditionpos.component.common.base.BaseActivity

/**
 * A web page inside the app: the "url" extra under the "titleName" extra.
 */
class UrlActivity : BaseActivity() {

    override fun getLayoutId() = R.layout.activity_url

    override fun initView() {
        setCenterTitle(intent.getStringExtra("titleName"))
        setLeftIcon(R.drawable.icon_nav_back)
        findViewById<WebView>(R.id.id_activity_url_web_view).loadUrl(intent.getStringExtra("url") ?: "")
    }
}
