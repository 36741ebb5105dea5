package session;

import android.content.Context;

import prefs.PreferenceStore;

import java.util.UUID;

/**
 * {@link SessionManager} è responsabile per l'aggiornamento del ciclo di vita della sessione per la propria app:
 * fa partire una sessione, e la mantiene fino a 30 secondi dall'uscita dall'app
 * Più Activity possono appartenere ad una singola Sessione
 */
public class SessionManager {

    /**
     * Null until a session is started or restored. getSessionId uses null to trigger
     * ensureSession.
     */
    private String sessionId = null;
    /**
     * Zero means the time has not yet been read in this process. isSessionAlive then loads it from
     * preferences.
     */
    private long exitTime = 0;

    private static class InstanceHolder {
        private final static SessionManager instance = new SessionManager();
    }

    public static SessionManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Genera un nuovo id sessione grazie al {@link UUID#randomUUID()}
     * @return l'id di sessione generato
     */
    private String generateSessionId() {
        return UUID.randomUUID().toString();
    }

    /**
     * Carica dalle preferenze l'orario di uscita dalla sessione precedente
     * @param context il contesto da cui effettuare la load
     * @return  l'orario di uscita dalla sessione precedente
     */
    private long loadExitTime(final Context context) {
        return PreferenceStore.getLong(context, "AppExitTime", 0L);
    }

    /**
     * Carica dalle preferenze l'id  della sessione precedente
     * @param context il contesto da cui effettuare la load
     * @return  l'id  della sessione
     */
    private String loadSessionId(final Context context) {
        return PreferenceStore.getString(context, "AppSessionId", "");
    }

    /**
     * @param context il contesto da cui effettuare la verifica
     * @return true se dall'ultima uscita sono passati meno di 30 secondi
     */

    private boolean isSessionAlive(final Context context) {
        // Once set, the value in memory is used. recordExit keeps it and the stored value in step.
        if (exitTime == 0) {
            exitTime = loadExitTime(context);
        }

        // Example: an exit at 1000 and a current time of 25000 give 24000 ms, so the session is
        // alive. A current time of 31000 gives 30000 ms, which is not alive because the bound is
        // strict. A zero or negative difference, such as after a clock change, also counts as not
        // alive.
        long timeDiffMs = System.currentTimeMillis() - exitTime;
        return timeDiffMs > 0 && timeDiffMs < 30000;
    }

    /**
     * Salva l'orario di uscita dalla Sessione nelle sharedPref
     * @param context il contesto in cui salvare il parametro
     * @param timeMs l'orario di uscita
     */
    private void saveExitTime(final Context context, final long timeMs) {
        PreferenceStore.putLong(context, "AppExitTime", timeMs);
    }

    /**
     * Salva l'id di sessione nelle sharedPref
     * @param context il contesto in cui salvare il parametro
     * @param sessionId l'id di sessione
     */
    private void saveSessionId(final Context context, final String sessionId) {
        PreferenceStore.putString(context, "AppSessionId", sessionId);
    }

    /**
     * Fornisce l'id di sessione che identifica l'applicazione in esecuzione.
     *
     * @param context il contesto da cui è stato richiesto
     * @return l'id di sessione attuale
     */

    public String getSessionId(Context context) {
        // Creates the session on demand, so a caller may ask for the id before any Activity has
        // resumed.
        if (sessionId == null) {
            ensureSession(context);
        }

        return sessionId;
    }

    /**
     * Registra l'orario in cui si chiude l'ultima {@link android.app.Activity} di questa applicazione
     * per permettere al {@link SessionManager} di ripristinare l'id di sessione se l'app viene riaperta entro 30 secondi
     *
     * @param context il contesto della {@link android.app.Activity} al momento in uso dell'utente
     */

    public void recordExit(final Context context) {
        // The in-memory value is updated first so that a resume in the same process does not need
        // to read preferences again.
        exitTime = System.currentTimeMillis();
        saveExitTime(context, exitTime);
    }

    /**
     * Avvia una nuova sessione con un nuovo id casuale e lo salva.
     *
     * @param context il contesto della {@link android.app.Activity} al momento in uso dell'utente
     */

    public void startNewSession(final Context context) {
        sessionId = generateSessionId();
        saveSessionId(context, sessionId);
    }

    /**
     * Assicura che sia iniziata una sessione per l'applicazione che possa essere utilizzata per ottenere l'id di sessione.
     * Dovrebbe essere invocato da {@link android.app.Activity#onResume()} per la prima {@link android.app.Activity} nell'applicazione.
     * <p>
     * Se sono passati meno di 30 secondi dall'ultima uscita viene ripristinato l'id di sessione salvato,
     * altrimenti ne viene generato uno nuovo.
     *
     * @param context il contesto applicativo chiamante
     */

    public void ensureSession(final Context context) {
        // Within the 30 s window the stored id is reused, so a quick return keeps the same
        // session. Otherwise a new id replaces the stored one.
        if (!isSessionAlive(context)) {
            startNewSession(context);
        } else {
            sessionId = loadSessionId(context);
        }
    }

    private SessionManager() {
    }
}
