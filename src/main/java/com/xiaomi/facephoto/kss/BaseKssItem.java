/*
 * Carries an upload's error code, zero for success; copying keeps errCode but not errMsg.
 */
package com.xiaomi.facephoto.kss;

public abstract class BaseKssItem {
    int errCode = 0;
    String errMsg = null;

    BaseKssItem() {
    }

    BaseKssItem(BaseKssItem kssItem) {
        errCode = kssItem.errCode;
    }

    public int getErrCode() {
        return errCode;
    }
}
