/*
 * Callbacks a download reports to: start, progress, error text and completion.
 */
package com.ixvaza.traditionpos.component.util.downdialog.listener;

public interface DownloadListener {

    void onStart();//下载开始

    void onProgress(int progress);//下载进度

    void onError(String error);//出错

    void onComplete();//下载完成

}
