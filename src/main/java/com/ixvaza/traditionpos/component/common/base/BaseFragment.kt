/*
 * Inflates the layout from getLayoutId, then runs initView and initData, and loads through
 * lazyLoad, which by default calls refreshData. Two flags decide whether a load may run: one set
 * by the view lifecycle, the other by the visibility hint. Whichever becomes true last triggers
 * the load.
 */
package com.ixvaza.traditionpos.component.common.base

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/**
 * Tab fragment with lazy loading: [lazyLoad] runs once the view exists and the tab is visible to
 * the user, [onUserVisible] when a hidden tab is shown again.
 */
abstract class BaseFragment : Fragment() {

    lateinit var mActivity: Activity

    var isViewCreated = false

    var isVisibleToUser = false

    abstract fun getLayoutId(): Int

    open fun initView(view: View?) {}

    open fun initData() {}

    open fun refreshData() {}

    open fun lazyLoad() {
        refreshData()
    }

    open fun onUserVisible() {}

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host must be an Activity; any other context makes this cast throw.
        mActivity = context as Activity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        isViewCreated = true
        initView(view)
        initData()
        if (isVisibleToUser) lazyLoad()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        this.isVisibleToUser = isVisibleToUser
        // Runs on every switch to visible while the view exists, so a tab reloads each time it is
        // selected, not only the first time.
        if (isVisibleToUser && isViewCreated) lazyLoad()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) onUserVisible()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Reset so that a hint arriving while the view is gone waits for the next onViewCreated.
        isViewCreated = false
    }

    fun openActivity(cls: Class<*>, bundle: Bundle? = null) {
        val intent = Intent(mActivity, cls)
        if (bundle != null) intent.putExtras(bundle)
        startActivity(intent)
    }
}
