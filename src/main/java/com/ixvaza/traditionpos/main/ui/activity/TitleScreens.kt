package com.ixvaza.traditionpos.main.ui.activity

import com.ixvaza.traditionpos.R
import com.ixvaza.traditionpos.component.common.base.TitleActivity

// Screens that the home grid opens and whose content this version does not hold: the title only.

class AlipayActivity : TitleActivity(R.string.user_title_alipay)

class WeChatActivity : TitleActivity(R.string.user_title_wechat)

class WeChatQRCodeActivity : TitleActivity(R.string.user_title_wechat_qrcode)

class SmallMerchantActivity : TitleActivity(R.string.user_title_small_merchant)

class SmallMerchantTwoActivity : TitleActivity(R.string.user_title_small_merchant)
