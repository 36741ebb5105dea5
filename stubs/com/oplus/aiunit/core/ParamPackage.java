// Stand-in for the AI-unit SDK's parameter package: named values sent to or returned by a unit.
package com.oplus.aiunit.core;

import java.util.HashMap;
import java.util.Map;

public class ParamPackage {
    private final Map<String, Object> params = new HashMap<>();

    public synchronized void setParam(String key, Object value) {
        params.put(key, value);
    }

    public synchronized Object getParam(String key) {
        return params.get(key);
    }

    public String getParamStr(String key) {
        Object value = getParam(key);
        return value == null ? null : value.toString();
    }
}
