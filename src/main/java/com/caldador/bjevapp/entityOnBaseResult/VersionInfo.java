/*
 * Version update details, filled by Gson as the Content of GetVersionInfoRequest or on their own
 * through parserT. IsForced and VersionType are ints and stay 0 when absent.
 */
package com.caldador.bjevapp.entityOnBaseResult;

import com.google.gson.annotations.SerializedName;

public class VersionInfo extends BaseResult {

	@SerializedName("VersionNumber")
	public String VersionNumber; // - 目标版本号
	@SerializedName("UpdateInfo")
	public String UpdateInfo; // - 更新信息
	@SerializedName("IsForced")
	public int IsForced; // 是否强制更新
	@SerializedName("VersionType")
	public int VersionType;
	@SerializedName("VersionUrl")
	public String VersionUrl; // - 下载地址

}
