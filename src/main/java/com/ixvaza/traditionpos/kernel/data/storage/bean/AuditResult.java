package com.ixvaza.traditionpos.kernel.data.storage.bean;

import com.ixvaza.traditionpos.kernel.data.romte.BaseResult;

/**
 * Reply to a manual audit request; msg tells the user what happens next.
 */
public class AuditResult extends BaseResult {

}
