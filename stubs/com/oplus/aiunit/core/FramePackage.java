// Stand-in for the AI-unit SDK's frame package: the frames and parameters of one request or answer, and its error code.
package com.oplus.aiunit.core;

import com.oplus.aiunit.core.common.ErrorCode;

import java.util.ArrayList;
import java.util.List;

public class FramePackage {
    private final ParamPackage paramPackage = new ParamPackage();
    private final List<FrameUnit> frameUnits = new ArrayList<>();
    private int errorCode = ErrorCode.kErrorNone.value();

    public ParamPackage getParamPackage() {
        return paramPackage;
    }

    public void setParam(String key, Object value) {
        paramPackage.setParam(key, value);
    }

    public String getParamStr(String key) {
        return paramPackage.getParamStr(key);
    }

    public void addFrameUnit(FrameUnit unit) {
        frameUnits.add(unit);
    }

    public FrameUnit getFrameUnit(int index) {
        return index >= 0 && index < frameUnits.size() ? frameUnits.get(index) : null;
    }

    public void setErrorCode(ErrorCode code) {
        errorCode = code.value();
    }

    public int getErrorCode() {
        return errorCode;
    }
}
