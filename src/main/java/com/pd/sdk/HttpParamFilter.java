package com.pd.sdk;

import java.util.Map;

/**
 * Adds the common (signed) parameters to a request's parameters.
 */
public interface HttpParamFilter {
    Map<String, String> addCommonParams(Map<String, String> params);
}
