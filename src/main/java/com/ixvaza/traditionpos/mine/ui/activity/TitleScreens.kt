package com.ixvaza.traditionpos.mine.ui.activity

import com.ixvaza.traditionpos.R
import com.ixvaza.traditionpos.component.common.base.TitleActivity

// Screens that other screens open and whose content this version does not hold: the title only.

class AboutActivity : TitleActivity(R.string.user_title_about)

class SettingActivity : TitleActivity(R.string.user_title_setting)

class LoginModelActivity : TitleActivity(R.string.user_title_login_model)

class MyRateActivity : TitleActivity(R.string.user_title_rate)

class SwitchAccountActivity : TitleActivity(R.string.user_title_switch_account)

class UserInfoActivity : TitleActivity(R.string.user_title_user_info)

class CardListActivityNew : TitleActivity(R.string.user_title_card_info)

class BindBusinessActivity : TitleActivity(R.string.user_title_bind_business)

class BusinessQueryActivity : TitleActivity(R.string.user_title_business_query)

/**
 * The card list; the "type" extra tells which: 1 credit cards, 2 magnetic-stripe cards.
 */
class CardListActivity : TitleActivity(R.string.user_title_credit_cards) {
    override fun initView() {
        super.initView()
        if (intent.getIntExtra("type", 1) == 2) setCenterTitle(R.string.user_title_stripe_cards)
    }
}
