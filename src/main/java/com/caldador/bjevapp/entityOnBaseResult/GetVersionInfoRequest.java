/*
 * Decodes a reply whose Content object becomes a VersionInfo. Its parserT matches the BaseResult
 * one but skips logging and tests null and zero length directly.
 */
package com.caldador.bjevapp.entityOnBaseResult;

import com.google.gson.Gson;

/**
 * 获取升级信息请求
 */
public class GetVersionInfoRequest extends BaseResult
{
    public final String TAG = "GetVersionInfoRequest";

    public VersionInfo Content;


    @SuppressWarnings("unchecked")
    @Override
    public <T> T parserT(String json) {
        GetVersionInfoRequest result = null;
        // Null and empty text both give null, never an empty object.
        if (null == json || 0 == json.length())
        {
        }
        else
        {
            Gson gson = new Gson();
            result = gson.fromJson(json, getClass());
        }
        return (T) result;
    }


    @Override
    public void parser(String json)
    {
    }
}
