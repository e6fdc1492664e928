// Stand-in for xUtils 2 (com.lidroid.xutils), which no registry serves: the headers, query string and
// body (an entity, or form fields) of a request, which the app's ZoneHttpUtils sends.
package com.lidroid.xutils.http;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.message.BasicHeader;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RequestParams {

    private final List<Header> headers = new ArrayList<Header>();
    /**
     * Here a repeated name replaces the earlier value and keeps its first position; xUtils keeps
     * every added pair in a list, so a name can repeat.
     */
    private final Map<String, String> queryStringParams = new LinkedHashMap<String, String>();
    private final Map<String, String> bodyParams = new LinkedHashMap<String, String>();
    private HttpEntity bodyEntity;

    public void addHeader(String name, String value) {
        headers.add(new BasicHeader(name, value));
    }

    public void addHeaders(List<Header> headers) {
        this.headers.addAll(headers);
    }

    public void addQueryStringParameter(String name, String value) {
        queryStringParams.put(name, value);
    }

    public void addBodyParameter(String name, String value) {
        bodyParams.put(name, value);
    }

    public void setBodyEntity(HttpEntity bodyEntity) {
        this.bodyEntity = bodyEntity;
    }

    public List<Header> getHeaders() {
        return headers;
    }

    public Map<String, String> getQueryStringParams() {
        return queryStringParams;
    }

    public Map<String, String> getBodyParams() {
        return bodyParams;
    }

    public HttpEntity getBodyEntity() {
        return bodyEntity;
    }
}
