package session;

import android.content.Context;

import tracking.TrackingRequest;

/**
 * Gestisce una richiesta nel contesto indicato
 */
public interface Dispatcher {

    /**
     * Gestisce la richiesta indicata.
     *
     * @param context il contesto in cui è stato lanciato il processo
     * @param request oggetto contenente le informazioni relative alla richiesta corrente
     */

    void dispatch(Context context, TrackingRequest request);

}
