/*
 * Shows a paged list of LifeListChild items for one category. The category name comes in the
 * fineClass extra and is also the title, and area and areas come in beside it. initPresenter loads
 * page 0, and each tap on the right-hand text asks the presenter for the next page. The presenter
 * answers through showList. Tapping an item opens LifeChildDetailsActivity with that item and
 * operateType 0.
 */
package com.ixvaza.traditionpos.life.ui.activity

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.LinearLayout
import com.ixvaza.traditionpos.R
import com.ixvaza.traditionpos.component.common.base.BaseActivity
import com.ixvaza.traditionpos.component.common.listener.ItemClickListener
import com.ixvaza.traditionpos.component.util.ObjectUtils
import com.ixvaza.traditionpos.life.view.LifeChildView
import com.ixvaza.traditionpos.life.adapter.LifeListAdapter
import com.ixvaza.traditionpos.life.presenter.LifePresenter
import com.ixvaza.traditionpos.life.repository.bean.LifeListChild
import kotlinx.android.synthetic.main.activity_life_child.*
import java.lang.ref.WeakReference

/**
 * 生活圈子页
 */

class LifeChildActivity: BaseActivity(), ItemClickListener<LifeListChild>, LifeChildView {

    private var presenter: LifePresenter? = null
    private var adapter: LifeListAdapter? = null
    /**
     * Holds the page index of the latest request. It goes back to 0 when a page comes back empty.
     */
    private var page: Int = 0
    private var fineClass: String? = ""
    private var area: String? = null
    private var areas: String? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_life_child
    }

    override fun onItemClick(view: View?, position: Int, data: LifeListChild?) {
        val intent = Intent(this, LifeChildDetailsActivity::class.java)
        intent.putExtra("lifeChild", data)
        // The value 0 makes the details screen use the receive wording on its button and pass 0 to
        // the presenter's operate call.
        intent.putExtra("operateType", 0)
        startActivity(intent)
    }

    override fun showList(list: List<LifeListChild>?) {
        // An empty or null page leaves the shown items in place and resets the counter. For
        // example, if page 3 comes back empty, the next tap increments from 0 and asks for page 1.
        if (ObjectUtils.isEmpty(list)) {
            page = 0
            return
        }
        adapter?.setData(list)
    }

    override fun initView() {
        fineClass = intent.getStringExtra("fineClass")
        area = intent.getStringExtra("area")
        areas = intent.getStringExtra("areas")
        setCenterTitle(fineClass)
        setLeftIcon(R.drawable.icon_nav_back)
        rightText = resources.getString(R.string.text_replace_batch)
        adapter = LifeListAdapter(this)
        id_activity_life_child_recler_view?.layoutManager = LinearLayoutManager(this, LinearLayout.VERTICAL, false)
        id_activity_life_child_recler_view?.adapter = adapter
    }

    override fun setListeners() {
        rightClickListener = View.OnClickListener {
            // The increment happens before the request, so the first tap after the initial load
            // asks for page 1.
            page++
            presenter?.loadList(page, fineClass, area, areas, true)
        }
    }

    override fun initPresenter() {
        presenter = LifePresenter(this, WeakReference<LifeChildView>(this))
        presenter?.loadList(page, fineClass, area, areas, false)
        lifecycle.addObserver(presenter!!)
    }
}
