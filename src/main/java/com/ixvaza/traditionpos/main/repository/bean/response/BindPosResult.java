package com.ixvaza.traditionpos.main.repository.bean.response;

import com.ixvaza.traditionpos.kernel.data.romte.BaseResult;

/**
 * Reply to binding a terminal.
 */
public class BindPosResult extends BaseResult {

}
