/*
 * Builds three Tink registry configs when the class loads. Each merges the hybrid and signature
 * configs of one Tink release and, from 1.1.0 on, also the deterministic AEAD and streaming AEAD
 * configs. registerConfigs separately registers five primitive families with the Tink registry and
 * does not read these fields.
 */
package crypto.tink;

import com.google.crypto.tink.daead.DeterministicAeadConfig;
import com.google.crypto.tink.hybrid.HybridConfig;
import com.google.crypto.tink.prf.PrfConfig;
import com.google.crypto.tink.proto.RegistryConfig;
import com.google.crypto.tink.signature.SignatureConfig;
import com.google.crypto.tink.streamingaead.StreamingAeadConfig;

import java.security.GeneralSecurityException;

@Deprecated
public final class TinkRegistrar {
    @Deprecated
    public static final RegistryConfig keyTemplate100;
    @Deprecated
    public static final RegistryConfig keyTemplate110;
    @Deprecated
    public static final RegistryConfig keyTemplateLatest;

    static {
        RegistryConfig config100 = RegistryConfig.newBuilder().mergeFrom(HybridConfig.TINK_1_0_0).mergeFrom(SignatureConfig.TINK_1_0_0).setConfigName("TINK_1_0_0").build();
        keyTemplate100 = config100;
        RegistryConfig config110 = RegistryConfig.newBuilder().mergeFrom(HybridConfig.TINK_1_1_0).mergeFrom(SignatureConfig.TINK_1_1_0).mergeFrom(DeterministicAeadConfig.TINK_1_1_0).mergeFrom(StreamingAeadConfig.TINK_1_1_0).setConfigName("TINK_1_1_0").build();
        keyTemplate110 = config110;
        // Named TINK rather than after a release, and built from each family's LATEST config.
        RegistryConfig configLatest = RegistryConfig.newBuilder().mergeFrom(HybridConfig.LATEST).mergeFrom(SignatureConfig.LATEST).mergeFrom(DeterministicAeadConfig.LATEST).mergeFrom(StreamingAeadConfig.LATEST).setConfigName("TINK").build();
        keyTemplateLatest = configLatest;
    }

    /**
     * Each register call can throw GeneralSecurityException. A failure stops the sequence and
     * leaves the families registered before it in place.
     */
    public static void registerConfigs() throws GeneralSecurityException {
        DeterministicAeadConfig.register();
        HybridConfig.register();
        PrfConfig.register();
        SignatureConfig.register();
        StreamingAeadConfig.register();
    }
}
