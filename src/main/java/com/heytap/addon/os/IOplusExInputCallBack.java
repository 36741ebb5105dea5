package com.heytap.addon.os;

import android.os.IOppoExInputCallBack;
import android.os.RemoteException;
import android.view.InputEvent;

import l6.a_2;

/**
 * Wraps one user callback for both binder interfaces. Only the field of the branch a_2.b() selects
 * is filled; the other keeps whatever an earlier Stub left there, or null.
 */
public abstract class IOplusExInputCallBack {
    private static android.os.IOplusExInputCallBack.Stub mIOplusExInputCallBack;
    private static IOppoExInputCallBack.Stub mIOppoExInputCallBack;

    public abstract void onInputEvent(InputEvent inputEvent) throws RemoteException;

    /**
     * The binder objects are static, so each new Stub replaces the one built before it. The
     * getters then return the binder of the most recently constructed Stub, whichever instance
     * they are called on.
     */
    public static abstract class Stub extends IOplusExInputCallBack {
        public Stub() {
            if (a_2.b()) {
                IOplusExInputCallBack.mIOplusExInputCallBack = new android.os.IOplusExInputCallBack.Stub() {
                    @Override
                    public void onInputEvent(InputEvent event) throws RemoteException {
                        IOplusExInputCallBack.Stub.this.onInputEvent(event);
                    }
                };
            } else {
                IOplusExInputCallBack.mIOppoExInputCallBack = new IOppoExInputCallBack.Stub() {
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
