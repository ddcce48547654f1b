package com.ixvaza.traditionpos.component.common.base

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import com.ixvaza.traditionpos.R
import com.ixvaza.traditionpos.main.adapter.TextRowsAdapter
import com.ixvaza.traditionpos.uikit.widget.ToastUtils
import rx.Observable
import rx.Subscription

/**
 * A titled list of [adapter]'s rows, loaded once from the back end when the screen opens; the
 * request stops with the screen.
 */
abstract class TextListActivity<T>(private val titleId: Int, private val adapter: TextRowsAdapter<T>) : BaseActivity() {

    private var subscription: Subscription? = null

    /** The rows, from the back end. */
    abstract fun load(): Observable<List<T>>

    override fun getLayoutId() = R.layout.activity_text_list

    override fun initView() {
        setCenterTitle(titleId)
        setLeftIcon(R.drawable.icon_nav_back)
        findViewById<RecyclerView>(R.id.id_activity_text_list_view).apply {
            layoutManager = LinearLayoutManager(this@TextListActivity)
            adapter = this@TextListActivity.adapter
        }
    }

    override fun initPresenter() {
        subscription = load().subscribe({ adapter.setData(it) }, { ToastUtils.showText(this, it.message ?: "网络异常") })
    }

    override fun onDestroy() {
        subscription?.unsubscribe()
        super.onDestroy()
    }
}
