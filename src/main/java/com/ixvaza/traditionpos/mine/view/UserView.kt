package com.ixvaza.traditionpos.mine.view

import com.ixvaza.traditionpos.mine.repository.bean.response.LoginResult

/**
 * The user tab, as [com.ixvaza.traditionpos.mine.presenter.UserPresenter] answers it.
 */
interface UserView {
    fun showLoginResult(result: LoginResult)
}
