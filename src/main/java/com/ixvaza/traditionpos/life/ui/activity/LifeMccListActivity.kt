/*
 * Lets the user pick one LifeMccList entry and returns it to the calling screen. The list comes
 * from the presenter in one of two ways. With no type extra it uses loadMccs for fineClass.
 * Otherwise it uses loadSubMccs with a LifeMccRequest built from fineClass and type. That same
 * branch is repeated in initPresenter, the refresh listener and both search triggers, so all four
 * must change together. A non-empty search filters the adapter's current items on the device,
 * while an empty search reloads from the server. Choosing an item sets RESULT_OK with the item
 * under mccData and finishes.
 */
package com.ixvaza.traditionpos.life.ui.activity

import android.app.Activity
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.LinearLayout
import com.ixvaza.traditionpos.R
import com.ixvaza.traditionpos.component.common.base.BaseActivity
import com.ixvaza.traditionpos.component.common.listener.ItemClickListener
import com.ixvaza.traditionpos.component.util.ObjectUtils
import com.ixvaza.traditionpos.life.view.LifeMccListView
import com.ixvaza.traditionpos.life.adapter.LifeMccListAdapter
import com.ixvaza.traditionpos.life.presenter.LifePresenter
import com.ixvaza.traditionpos.life.repository.bean.LifeMccList
import com.ixvaza.traditionpos.life.repository.bean.request.LifeMccRequest
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.activity_life_mcc_list.*
import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.regex.Pattern

/***
 *
 * 二级商户类型列表页
 */

class LifeMccListActivity: BaseActivity(), ItemClickListener<LifeMccList>, LifeMccListView {

    var presenter: LifePresenter? = null
    var adapter: LifeMccListAdapter? = null
    var fineClass: String? = null
    /**
     * A null value selects the top-level loadMccs path. Any other value selects loadSubMccs, with
     * this value as the request type.
     */
    var type: String? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_life_mcc_list
    }

    /**
     * Builds a new list of the entries whose mccName contains key anywhere, keeping their order. A
     * search with no match therefore empties the shown list.
     */
    private fun filterMccs(key: String?, list: List<LifeMccList>): List<LifeMccList> {
        val filterList: MutableList<LifeMccList> = ArrayList()
        // the search text is matched literally, ignoring case
        val pattern = Pattern.compile(Pattern.quote(key), Pattern.CASE_INSENSITIVE)
        for (i in list.indices) {
            val m = pattern.matcher(list[i].mccName)
            if (m.find()) {
                filterList.add(list[i])
            }
        }
        return filterList
    }

    override fun onItemClick(view: View?, position: Int, data: LifeMccList?) {
        setResult(Activity.RESULT_OK, Intent().putExtra("mccData", data))
        finish()
    }

    override fun showList(list: List<LifeMccList>?) {
        // The refresh indicator is stopped before the data is set, so it also stops when the list
        // is null.
        id_activity_mcc_list_smart_refresh_layout?.finishRefresh()
        adapter?.setData(list)
    }

    override fun initView() {
        setCenterTitle(R.string.text_mcc)
        setLeftIcon(R.drawable.icon_nav_back)
        fineClass = intent.getStringExtra("fineClass")
        type = intent.getStringExtra("type")
        adapter = LifeMccListAdapter(this)
        id_activity_mcc_list_recycler_view?.layoutManager = LinearLayoutManager(this, LinearLayout.VERTICAL, false)
        id_activity_mcc_list_recycler_view?.adapter = adapter
    }

    override fun setListeners() {
        id_activity_search_key_content?.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                val searchKey = id_activity_search_key_content?.text?.toString()
                if (ObjectUtils.isEmpty(searchKey)) {
                    if (type == null) {
                        presenter?.loadMccs(fineClass)
                    } else {
                        val request = LifeMccRequest()
                        request.mccName = fineClass
                        request.type = type
                        presenter?.loadSubMccs(request)
                    }
                } else {
                    // Filtering runs on whatever the adapter holds now, not on a stored copy of
                    // the server list. Clearing the box and searching is the way to reload the
                    // full list.
                    adapter?.setData(filterMccs(searchKey, adapter?.data!!))
                }
            }
            return@setOnEditorActionListener true
        }
        id_activity_search_btn?.setOnClickListener {
            val searchKey = id_activity_search_key_content?.text?.toString()
            if (ObjectUtils.isEmpty(searchKey)) {
                if (type == null) {
                    presenter?.loadMccs(fineClass)
                } else {
                    val request = LifeMccRequest()
                    request.mccName = fineClass
                    request.type = type
                    presenter?.loadSubMccs(request)
                }
            } else {
                adapter?.setData(filterMccs(searchKey, adapter?.data!!))
            }
        }
        // A pull to refresh ignores the search box and always reloads the unfiltered list for the
        // current type.
        id_activity_mcc_list_smart_refresh_layout?.setOnRefreshListener(OnRefreshListener {
            if (type == null) {
                presenter?.loadMccs(fineClass)
            } else {
                val request = LifeMccRequest()
                request.mccName = fineClass
                request.type = type
                presenter?.loadSubMccs(request)
            }
        })
    }

    override fun initPresenter() {
        presenter = LifePresenter(this, WeakReference<LifeMccListView>(this))
        lifecycle.addObserver(presenter!!)
        // type is read from the intent in initView. If this runs before initView, type is still
        // null and the top-level list is loaded.
        if (type == null) {
            presenter?.loadMccs(fineClass)
        } else {
            val request = LifeMccRequest()
            request.mccName = fineClass
            request.type = type
            presenter?.loadSubMccs(request)
        }
    }
}
