/*
 * Reports whether Tink is restricted to FIPS-only mode, as told by TinkFipsUtil.
 */
package crypto.tink;

import com.google.crypto.tink.config.internal.TinkFipsUtil;

public final class TinkAvailability {
    public static boolean isAvailable() {
        return TinkFipsUtil.useOnlyFips();
    }
}
