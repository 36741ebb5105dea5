// Stand-in for the market app's OAPS SDK callback type: a callback that the host app registers with its
// CallbackProvider (held there by key) and that the market app later has run through that provider.
package callback;

import android.content.Context;
import android.os.Bundle;

import java.io.Serializable;

public interface Callback extends Serializable {
    void invoke(Context context, Bundle data);
}
