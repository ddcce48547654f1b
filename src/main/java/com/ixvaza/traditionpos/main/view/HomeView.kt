/*
 * Callbacks from HomePresenter to its screens. Every method has an empty default body, so an
 * implementer overrides only the answers it shows, and the rest are dropped.
 */
package com.ixvaza.traditionpos.main.view

import com.ixvaza.traditionpos.main.repository.bean.HomeNav
import com.ixvaza.traditionpos.main.repository.bean.response.UpdateInfoResponse
import com.ixvaza.traditionpos.mine.repository.bean.response.LoginResult
import com.ixvaza.traditionpos.mine.repository.bean.response.RelevancyResult
import com.ixvaza.traditionpos.mine.repository.bean.response.SmallMicroMerStepResult
import com.ixvaza.traditionpos.uikit.widget.Headline.bean.NotifyListBean
import com.ixvaza.traditionpos.uikit.widget.banner.bean.Banner

/**
 * Answers of HomePresenter. MainActivity takes the start-up answers, HomeFragment the home tab's;
 * each overrides only what it shows.
 */
interface HomeView {
    fun showUpdateDialog(updateInfoResponse: UpdateInfoResponse) {}

    fun onLoginResult(result: LoginResult) {}

    fun showBanners(banners: List<Banner>) {}

    fun showNotifyData(notifyData: List<NotifyListBean>) {}

    fun hideNotify() {}

    fun showNavData(navData: List<HomeNav>) {}

    fun onRelevancyResult(result: RelevancyResult) {}

    fun onSmallMicroMerStepResult(result: SmallMicroMerStepResult) {}

    /**
     * HomePresenter calls this after storing yesterday's totals in HomeSummary, so the tab can
     * read them again.
     */
    fun refreshData() {}
}
