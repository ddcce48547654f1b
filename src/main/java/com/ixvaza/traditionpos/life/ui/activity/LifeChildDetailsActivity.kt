/*
 * Shows one LifeListChild that arrives as a serialized extra, with its name, recipient count and
 * validity note. A single button runs the presenter's operate call on the item's bid. The
 * operateType extra, 0 by default, chooses both the button label and the success toast. When the
 * presenter reports success, the screen stores a refresh_life flag in RxStorage and closes.
 */
package com.ixvaza.traditionpos.life.ui.activity

import com.ixvaza.traditionpos.R
import com.ixvaza.traditionpos.component.AppContext
import com.ixvaza.traditionpos.component.common.base.BaseActivity
import com.ixvaza.traditionpos.component.util.RxStorage
import com.ixvaza.traditionpos.life.view.LifeChildDetailsView
import com.ixvaza.traditionpos.life.presenter.LifePresenter
import com.ixvaza.traditionpos.life.repository.bean.LifeListChild
import com.ixvaza.traditionpos.uikit.widget.ToastUtils
import kotlinx.android.synthetic.main.activity_life_child_details.*
import java.lang.ref.WeakReference

/**
 * 生活圈子领取页
 */

class LifeChildDetailsActivity: BaseActivity(), LifeChildDetailsView {

    var presenter: LifePresenter? = null
    var child: LifeListChild? = null
    /**
     * A value of 0 selects the receive wording and the add-success toast. Any other value selects
     * the transfer-out wording and the transfer-success toast.
     */
    var operateType: Int = 0

    override fun getLayoutId(): Int {
        return R.layout.activity_life_child_details
    }

    override fun initView() {
        operateType = intent.getIntExtra("operateType", 0)
        setCenterTitle(R.string.text_coupon_details)
        setLeftIcon(R.drawable.icon_nav_back)
        child = intent.getSerializableExtra("lifeChild") as LifeListChild?
        id_life_child_details_title?.text = child?.name
        id_activity_life_child_details_recipients_counts?.text = resources.getString(R.string.text_recipients_counts, child?.recipientsCounts)
        id_activity_life_child_details_validity_time?.text = "有效期：${child?.validityRemark}"
        id_activity_life_child_details_button?.text = if (operateType == 0) resources.getString(R.string.text_receive_coupon) else resources.getString(R.string.text_out_coupon)
    }

    override fun setListeners() {
        id_activity_life_child_details_button?.setOnClickListener {
            // The type is passed back unchanged and arrives again as onOperateSuccess's type,
            // which picks the toast.
            presenter?.operate(child?.bid, operateType)
        }
    }

    override fun onOperateSuccess(type: Int) {
        // The flag is set before the toast and finish, so it is stored even though this screen
        // closes right after.
        RxStorage.getInstance().put("refresh_life", true)
        ToastUtils.show(AppContext.getContext(), if (type == 0) R.string.text_add_success else R.string.text_transfer_success)
        finish()
    }

    override fun initPresenter() {
        presenter = LifePresenter(this, WeakReference<LifeChildDetailsView>(this))
        lifecycle.addObserver(presenter!!)
    }
}
