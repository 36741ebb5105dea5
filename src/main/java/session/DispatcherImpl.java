/*
 * Sends each tracking request to a delegate Dispatcher chosen on the first dispatch: ToastHelper
 * when SupportCheck.isSupported accepts that context, otherwise ResourceHelper. Later requests
 * reuse that delegate, whatever context they bring.
 */
package session;

import android.content.Context;

import db.SupportCheck;
import tracking.TrackingRequest;

/**
 * Implementazione di {@link Dispatcher} che delega a {@link ToastHelper} o a {@link ResourceHelper},
 * scelto alla prima richiesta
 */
public class DispatcherImpl implements Dispatcher {

    /**
     * Null until the first dispatch; once set it is never replaced.
     */
    private Dispatcher delegate;

    private static class InstanceHolder {
        private static DispatcherImpl instance = new DispatcherImpl();
    }

    public static DispatcherImpl getInstance() {
        return InstanceHolder.instance;
    }

    @Override
    public void dispatch(final Context context, TrackingRequest request) {
        // Must run before delegating, because delegate starts out null.
        chooseDelegate(context);
        delegate.dispatch(context, request);
    }

    private void chooseDelegate(final Context context) {
        if (delegate != null) {
            return;
        }

        if (SupportCheck.isSupported(context)) {
            delegate = new ToastHelper();
        } else {
            delegate = new ResourceHelper();
        }
    }

    private DispatcherImpl() {
    }
}
