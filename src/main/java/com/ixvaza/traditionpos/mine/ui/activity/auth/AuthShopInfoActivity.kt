package com.ixvaza.traditionpos.mine.ui.activity.auth

import com.ixvaza.traditionpos.R
import com.ixvaza.traditionpos.component.common.base.TitleActivity

/**
 * Shop information for opening a merchant; the title only in this version.
 */
class AuthShopInfoActivity : TitleActivity(R.string.user_title_shop_info)
