/*
 * Asks the server for version information with a GET to the configured VersionCheckURL, sending
 * vtype 1 with the shared headers, and the reply is parsed as VersionInfo for the caller's
 * callback.
 */
package com.caldador.bjevapp.http;

import android.content.Context;

import com.caldador.bjevapp.ProjectConfig;
import com.caldador.bjevapp.entityOnBaseResult.VersionInfo;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * 请求检查版本更新
 *
 */
public class ExamineVersionNetRequest extends PlatformNetRequest {

    public ExamineVersionNetRequest(Context context) {
        super(context);
    }

    /**
     * 查看版本信息
     *
     * @param callBack
     */
    public void getVersionInfoRequest(AjaxCallBack<VersionInfo> callBack) {
        AjaxParams params = new AjaxParams();
        // The same fixed vtype value is sent on every check.
        params.put("vtype","1");
        getRequest(ProjectConfig.GetUrlSetting("VersionCheckURL"), params,
                VersionInfo.class, callBack);
    }
}
