/*
 * Carries the home banners. HomePresenter shows an empty banner list when list is null.
 */
package com.ixvaza.traditionpos.main.repository.bean.response;

import com.ixvaza.traditionpos.kernel.data.romte.BaseResult;
import com.ixvaza.traditionpos.uikit.widget.banner.bean.Banner;
import java.util.List;

/**
 * The home banners.
 */
public class BannerResult extends BaseResult {

    private List<Banner> list;

    public List<Banner> getList() {
        return list;
    }

    public void setList(List<Banner> list) {
        this.list = list;
    }
}
