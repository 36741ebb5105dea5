// Stand-in for the vendor IPC SDK (Epona) record of an exception sent across processes: its class name and message.
package com.heytap.epona;

public class ExceptionInfo {
    private final String mName;
    private final String mMessage;

    public ExceptionInfo(Throwable throwable) {
        mName = throwable.getClass().getName();
        mMessage = throwable.getMessage();
    }

    public String getName() {
        return mName;
    }

    public String getMessage() {
        return mMessage;
    }
}
