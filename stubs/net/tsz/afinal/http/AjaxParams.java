// Stand-in for afinal (net.tsz.afinal), which no registry serves: the parameters of a request, sent by
// com.vcyber.afinal.VcyberAfinal as the query string (GET) or as a form body (POST).
package net.tsz.afinal.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

public class AjaxParams {

    private final Map<String, String> params;

    public AjaxParams() {
        params = new LinkedHashMap<String, String>();
    }

    public AjaxParams(int initialCapacity) {
        params = new LinkedHashMap<String, String>(initialCapacity);
    }

    public void put(String key, String value) {
        params.put(key, value);
    }

    /** The parameters as application/x-www-form-urlencoded text. */
    public String getParamString() {
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
        return sb.toString();
    }
}
