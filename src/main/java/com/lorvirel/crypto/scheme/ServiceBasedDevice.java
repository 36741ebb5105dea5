/*
 * Creates AES-GCM, file and transform cipher engines from keys wrapped by the KeyProtector
 * singleton. A new random key is wrapped into a CipherMaterial protobuf together with a random
 * 16-byte IV and a mode number. Existing material comes either as serialized bytes from the caller
 * or, on the non-1 cipherMode path, as a fixed-length header read from the input stream. Failure
 * to generate or unwrap a key is logged and returned as null. Bad protobuf bytes and a missing
 * material source are thrown to the caller instead.
 */
package com.lorvirel.crypto.scheme;

import androidx.annotation.Keep;

import com.lorvirel.crypto.api.AndesCryptoKit;
import com.lorvirel.crypto.engine.EngineAesGCMCipher;
import com.lorvirel.crypto.engine.EngineFileCipher;
import com.lorvirel.crypto.engine.EngineTransCipher;
import com.lorvirel.crypto.entity.ConfigureEntity;
import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;
import java.io.InputStream;

import exception.CryptoException;

import proto.CipherMaterialProto.CipherMaterial;

import util.Logger;
import util.StreamUtils;
import util.KeyProtector;
import util.KeyGenerator;

/**
 * Provides cipher engines whose keys are protected by the key protector on the device
 */
@Keep
public final class ServiceBasedDevice implements AndesCryptoKit {
    private static final String TAG = "ServiceBasedDevice";
    // length of the serialized cipher material read from the head of an input stream
    public static final int CIPHER_MATERIAL_LENGTH = 82;

    public ServiceBasedDevice(ConfigureEntity configureEntity) throws CryptoException {
        // initialise the key protector singleton
        KeyProtector.getInstance();
    }

    /**
     * Encrypts the key with the key protector and builds the cipher material
     *
     * @param keyMaterial キーマテリアルのキー
     * @param isTransMode 是否为透传模式
     * @return 密文材料
     */
    private CipherMaterial createCipherMaterial(byte[] keyMaterial, boolean isTransMode) {
        // KEK加密 KeyMaterial
        byte[] encryptKey = KeyProtector.getInstance().encrypt(keyMaterial);
        // A failed wrap is passed on as null, and each caller then logs "cipher material is null"
        // and returns null itself.
        if (encryptKey == null) {
            Logger.error(TAG, "createCipherMaterial", "encrypt key by keystore failed!");
            return null;
        }
        // Example: isTransMode true stores mode 2 and false stores mode 1. The IV is 16 new random
        // bytes on every call, so two materials wrapping equal keys still differ.
        return CipherMaterial.newBuilder()
                .setIv(ByteString.copyFrom(KeyGenerator.randomBytes(16)))
                .setEncryptedKey(ByteString.copyFrom(encryptKey))
                .setMode(isTransMode ? 2 : 1)
                .build();
    }

    @Override
    public EngineAesGCMCipher newEngineAesGCMCipher(byte[] cipherMaterial) throws InvalidProtocolBufferException {
        CipherMaterial material;
        // A new key is wrapped with mode 1 and then unwrapped again below, so the engine's key
        // always comes through KeyProtector.decrypt.
        if (cipherMaterial == null) {
            byte[] key = KeyGenerator.generateKey();
            if (key == null) {
                Logger.error(TAG, "newEngineAesGCMCipher", "create key failed!");
                return null;
            }
            material = createCipherMaterial(key, false);
        } else {
            // Malformed bytes throw InvalidProtocolBufferException rather than returning null.
            material = CipherMaterial.parseFrom(cipherMaterial);
        }
        if (material == null) {
            Logger.error(TAG, "newEngineAesGCMCipher", "cipher material is null!");
            return null;
        }
        byte[] keyMaterial = KeyProtector.getInstance().decrypt(material.getEncryptedKey().toByteArray());
        if (keyMaterial == null) {
            Logger.error(TAG, "newEngineAesGCMCipher", "decrypt key failed!");
            return null;
        }
        // Only the key and the stored mode reach this engine; the material's IV is not passed.
        return new EngineAesGCMCipher(keyMaterial, material.getMode());
    }

    @Override
    public EngineFileCipher newEngineFileCipher(int cipherMode, byte[] cipherMaterial, InputStream inputStream, int bufSize) throws IOException {
        CipherMaterial material;
        // 復号時に cipherMaterial が null の場合は、inputStream から密文マテリアルを読み取って解析します
        if (cipherMode == 1) {
            // In cipherMode 1 the stream is never read. Null material gets a newly wrapped key,
            // while supplied material keeps its wrapped key and mode and only has its IV replaced.
            if (cipherMaterial == null) {
                byte[] keyMaterial = KeyGenerator.generateKey();
                if (keyMaterial == null) {
                    Logger.error(TAG, "newEngineFileCipher", "create key failed!");
                    return null;
                }
                material = createCipherMaterial(keyMaterial, false);
            } else {
                // IVはランダムに配置されます
                material = CipherMaterial.parseFrom(cipherMaterial).toBuilder()
                        .setIv(ByteString.copyFrom(KeyGenerator.randomBytes(16)))
                        .build();
            }
        } else {
            // Supplied bytes take priority over the stream. When both are null, the caller's error
            // is thrown as IllegalArgumentException rather than returned as null.
            if (cipherMaterial == null) {
                if (inputStream == null) {
                    Logger.error(TAG, "newEngineFileCipher", "inputStream and cipherMaterial are null!");
                    throw new IllegalArgumentException("at least one of the inputStream and cipherMaterial must not be null!");
                }
                // The first CIPHER_MATERIAL_LENGTH bytes of the stream are taken as the serialized
                // material. The engine then receives the same stream after this read.
                cipherMaterial = new byte[CIPHER_MATERIAL_LENGTH];
                StreamUtils.readFully(inputStream, cipherMaterial, 0, cipherMaterial.length);
            }
            material = CipherMaterial.parseFrom(cipherMaterial);
        }
        if (material == null) {
            Logger.error(TAG, "newEngineFileCipher", "cipher material is null!");
            return null;
        }
        // The new and parsed paths meet here, and every key is recovered by unwrapping. Material
        // the KeyProtector cannot unwrap therefore ends in null.
        byte[] keyMaterial = KeyProtector.getInstance().decrypt(material.getEncryptedKey().toByteArray());
        if (keyMaterial == null) {
            Logger.error(TAG, "newEngineFileCipher", "decrypt key failed!");
            return null;
        }
        return new EngineFileCipher(cipherMode, material.getMode(), keyMaterial, inputStream, bufSize);
    }

    @Override
    public EngineTransCipher newEngineTransCipher(int cipherMode, byte[] cipherMaterial, InputStream inputStream, boolean isSm4) throws IOException {
        CipherMaterial material;
        byte[] keyMaterial = null;
        // Follows the same branches as newEngineFileCipher, except that isSm4 sets the stored mode
        // (2 when true, 1 when false), even on supplied material.
        if (cipherMode == 1) {
            if (cipherMaterial == null) {
                keyMaterial = KeyGenerator.generateKey();
                if (keyMaterial == null) {
                    Logger.error(TAG, "newEngineTransCipher", "create key failed!");
                    return null;
                }
                material = createCipherMaterial(keyMaterial, isSm4);
            } else {
                material = CipherMaterial.parseFrom(cipherMaterial).toBuilder()
                        .setIv(ByteString.copyFrom(KeyGenerator.randomBytes(16)))
                        .setMode(isSm4 ? 2 : 1)
                        .build();
            }
        } else {
            if (cipherMaterial == null) {
                if (inputStream == null) {
                    Logger.error(TAG, "newEngineTransCipher", "inputStream and cipherMaterial are null!");
                    throw new IllegalArgumentException("at least one of the inputStream and cipherMaterial must not null!");
                }
                cipherMaterial = new byte[CIPHER_MATERIAL_LENGTH];
                StreamUtils.readFully(inputStream, cipherMaterial, 0, cipherMaterial.length);
            }
            material = CipherMaterial.parseFrom(cipherMaterial);
        }
        if (material == null) {
            Logger.error(TAG, "newEngineTransCipher", "cipher material is null!");
            return null;
        }

        // Only parsed or supplied material needs unwrapping; a key generated above is used
        // directly.
        if (keyMaterial == null) {
            keyMaterial = KeyProtector.getInstance().decrypt(material.getEncryptedKey().toByteArray());
        }
        if (keyMaterial == null) {
            Logger.error(TAG, "newEngineTransCipher", "decrypt key failed!");
            return null;
        }
        // Unlike the other factories, this one passes the material's IV to the engine.
        try {
            return new EngineTransCipher(cipherMode, material.getMode(), keyMaterial, material.getIv().toByteArray(), inputStream, isSm4);
        } catch (UnsupportedOperationException e) {
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error(TAG, "newEngineTransCipher", "new Engine failed!");
            return null;
        }
    }
}
