/*
 * Decides, from a URL and a header map, whether its cache should serve it.
 */
package com.pd.sdk;

import java.util.Map;

public interface CacheMatcher {

   
    boolean handleCache(String url, Map<String, String> responseHeaders);
}
