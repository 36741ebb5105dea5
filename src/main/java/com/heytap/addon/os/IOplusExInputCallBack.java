package com.heytap.addon.os;

import android.os.IOppoExInputCallBack;
import android.os.RemoteException;
import android.view.InputEvent;

import l6.PlatformUtils;

/**
 * Wraps one user callback for both binder interfaces. Only the field of the branch PlatformUtils.isOplus() selects
 * is filled; the other stays null.
 */
public abstract class IOplusExInputCallBack {
    private android.os.IOplusExInputCallBack.Stub mIOplusExInputCallBack;
    private IOppoExInputCallBack.Stub mIOppoExInputCallBack;

    public abstract void onInputEvent(InputEvent inputEvent) throws RemoteException;

    /**
     * Each Stub holds its own binder object, and the getters return the binder of the instance
     * they are called on.
     */
    public static abstract class Stub extends IOplusExInputCallBack {
        public Stub() {
            if (PlatformUtils.isOplus()) {
                ((IOplusExInputCallBack) this).mIOplusExInputCallBack = new android.os.IOplusExInputCallBack.Stub() {
                    @Override
                    public void onInputEvent(InputEvent event) throws RemoteException {
                        IOplusExInputCallBack.Stub.this.onInputEvent(event);
                    }
                };
            } else {
                ((IOplusExInputCallBack) this).mIOppoExInputCallBack = new IOppoExInputCallBack.Stub() {
                    @Override
                    public void onInputEvent(InputEvent event) throws RemoteException {
                        IOplusExInputCallBack.Stub.this.onInputEvent(event);
                    }
                };
            }
        }
    }

    android.os.IOplusExInputCallBack.Stub getIOplusExInputCallBack() {
        return mIOplusExInputCallBack;
    }

    IOppoExInputCallBack.Stub getIOppoExInputCallBack() {
        return mIOppoExInputCallBack;
    }

}
