/*
 * A page of headline entries. HomePresenter hides the headline when list is null or empty and
 * shows it otherwise.
 */
package com.ixvaza.traditionpos.main.repository.bean.response;

import com.ixvaza.traditionpos.kernel.data.romte.BaseResult;
import com.ixvaza.traditionpos.uikit.widget.Headline.bean.NotifyListBean;
import java.util.List;

/**
 * A page of messages or feedback answers.
 */
public class MessagesResult extends BaseResult {

    private List<NotifyListBean> list;

    public List<NotifyListBean> getList() {
        return list;
    }

    public void setList(List<NotifyListBean> list) {
        this.list = list;
    }
}
