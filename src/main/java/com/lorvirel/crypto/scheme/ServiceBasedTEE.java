/*
 * Implements AndesCryptoKit by building cipher engines from a serialized CipherMaterial protobuf.
 * That material holds a data key wrapped under RSA and under either the SE or the keystore held by
 * KeyProtector, plus an IV, a key digest and a type. Each factory method either creates a new key
 * and material or parses the given material, then unwraps the key and hands it to the engine.
 * Failures in key generation, wrapping or unwrapping are logged and return null instead of
 * throwing.
 */
package com.lorvirel.crypto.scheme;

import android.text.TextUtils;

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
import java.util.Arrays;

import javax.crypto.Cipher;

import util.KeyGenerator;
import util.RealTimeASRClient;
import util.StreamUtils;
import util.KeyProtector;

/**
 * 算法接口实现
 */
@Keep
public final class ServiceBasedTEE implements AndesCryptoKit {
    private static final String TAG = "ServiceBasedTEE";
    /**
     * When no material bytes are given, the decrypt paths read exactly this many bytes from the
     * stream as the serialized CipherMaterial.
     */
    private static final int CIPHER_MATERIAL_LENGTH = 425;
    /**
     * RSA public key from the configuration, used to wrap every newly generated key.
     */
    private final String mPublicKey;

    /**
     * Rejects a configuration with a null environment type or an empty public key by throwing
     * CryptoException, so mPublicKey is non-empty for every constructed instance.
     */
    public ServiceBasedTEE(ConfigureEntity config) throws exceptions.CryptoException {
        if (config.getEnvironmentType() == null) {
            util.Logger.log(TAG, "init", "environmentType is null!");
            throw new exceptions.CryptoException("environmentType is null!");
        }
        if (TextUtils.isEmpty(config.getPublicKey())) {
            util.Logger.log(TAG, "init", "public key is null!");
            throw new exceptions.CryptoException("public key is null!");
        }
        this.mPublicKey = config.getPublicKey();
        // creates the shared keystore helper up front
        KeyProtector.getInstance();
    }

    /**
     * Wraps a fresh key for the file and transfer ciphers. The RSA wrap under mPublicKey is
     * required. The SE wrap is tried first, and the keystore wrap is used only when the SE wrap
     * fails. A random 16-byte IV, a digest of the key and type 2 (reversed) or 1 are added.
     */
    private proto.CipherMaterialProto.CipherMaterial createCipherMaterial(byte[] inputKey, boolean reversed) {
        byte[] rsaEncryptedKey = KeyGenerator.encryptWithRsa(this.mPublicKey, inputKey);
        if (rsaEncryptedKey == null) {
            util.Logger.log(TAG, "createCipherMaterial", "encrypt key by rsa failed!");
            return null;
        }
        byte[] seEncryptedKey = KeyGenerator.encryptWithSe(inputKey);
        byte[] keystoreEncryptedKey;
        if (seEncryptedKey == null) {
            // This is the keystore fallback; if it also fails, no material is produced, and
            // callers log and return null.
            keystoreEncryptedKey = KeyProtector.getInstance().encryptWithKeystore(inputKey);
            if (keystoreEncryptedKey == null) {
                util.Logger.log(TAG, "createCipherMaterial", "encrypt key by se and keystore failed!");
                return null;
            }
            // an all-zero SE field marks the key as keystore-protected
            seEncryptedKey = new byte[64];
        } else {
            // With the SE wrap present, the keystore field is 60 zero bytes, and decryptKey picks
            // its branch from the SE field alone.
            keystoreEncryptedKey = new byte[60];
        }
        return proto.CipherMaterialProto.CipherMaterial.newBuilder()
                .setIv(ByteString.copyFrom(KeyGenerator.randomBytes(16)))
                .setRsaEncryptedKey(ByteString.copyFrom(rsaEncryptedKey))
                .setDigest(ByteString.copyFrom(RealTimeASRClient.digest(inputKey)))
                .setType(reversed ? 2 : 1)
                .setSeEncryptedKey(ByteString.copyFrom(seEncryptedKey))
                .setKeystoreEncryptedKey(ByteString.copyFrom(keystoreEncryptedKey))
                .build();
    }

    /**
     * GCM material carries only the RSA and keystore wraps, with no IV, digest, type or SE field
     * set, and a keystore failure gives null with no SE fallback.
     */
    private proto.CipherMaterialProto.CipherMaterial createGCMCipherMaterial(byte[] inputKey) {
        byte[] rsaEncryptedKey = KeyGenerator.encryptWithRsa(this.mPublicKey, inputKey);
        if (rsaEncryptedKey == null) {
            util.Logger.log(TAG, "createGCMCipherMaterial", "encrypt key by rsa failed!");
            return null;
        }
        byte[] keystoreEncryptedKey = KeyProtector.getInstance().encryptWithKeystore(inputKey);
        if (keystoreEncryptedKey == null) {
            util.Logger.log(TAG, "createGCMCipherMaterial", "encrypt key by keystore failed!");
            return null;
        }
        return proto.CipherMaterialProto.CipherMaterial.newBuilder()
                .setRsaEncryptedKey(ByteString.copyFrom(rsaEncryptedKey))
                .setKeystoreEncryptedKey(ByteString.copyFrom(keystoreEncryptedKey))
                .build();
    }

    /**
     * Picks the unwrap route from the SE field. Exactly 64 zero bytes sends the keystore blob to
     * KeyProtector; anything else passes the SE and RSA blobs to KeyGenerator.unwrapKey. A null
     * result is checked by the callers.
     */
    private byte[] decryptKey(proto.CipherMaterialProto.CipherMaterial material) throws exceptions.CipherException {
        byte[] result;
        if (Arrays.equals(material.getSeEncryptedKey().toByteArray(), new byte[64])) {
            result = KeyProtector.getInstance().decryptWithKeystore(material.getKeystoreEncryptedKey().toByteArray());
        } else {
            result = KeyGenerator.unwrapKey(material.getSeEncryptedKey().toByteArray(), material.getRsaEncryptedKey().toByteArray());
        }
        return result;
    }

    /**
     * A null cipherEntity generates and wraps a new key; otherwise the bytes are parsed, and
     * malformed input throws InvalidProtocolBufferException. Either way, the key is recovered only
     * through the keystore wrap.
     */
    @Override
    public EngineAesGCMCipher newEngineAesGCMCipher(byte[] cipherEntity) throws InvalidProtocolBufferException {
        proto.CipherMaterialProto.CipherMaterial cipherMaterial;

        if (cipherEntity == null) {
            byte[] key = KeyGenerator.generateKey();
            if (key == null) {
                util.Logger.log(TAG, "newEngineAesGCMCipher", "create key failed!");
                return null;
            }
            cipherMaterial = createGCMCipherMaterial(key);
        } else {
            cipherMaterial = proto.CipherMaterialProto.CipherMaterial.parseFrom(cipherEntity);
        }

        if (cipherMaterial == null) {
            util.Logger.log(TAG, "newEngineAesGCMCipher", "cipher material is null!");
            return null;
        }

        byte[] key = KeyProtector.getInstance().decryptWithKeystore(cipherMaterial.getKeystoreEncryptedKey().toByteArray());
        if (key == null) {
            util.Logger.log(TAG, "newEngineAesGCMCipher", "decrypt key failed!");
            return null;
        }
        // The material's type goes to the engine, and createGCMCipherMaterial never sets that
        // field.
        return new EngineAesGCMCipher(key, cipherMaterial.getType());
    }

    /**
     * Any type other than Cipher.ENCRYPT_MODE is handled as decryption. Encryption creates new
     * material that is never reversed, or it reuses the given material with a new IV. Decryption
     * parses the given bytes or reads the header from inputStream.
     */
    @Override
    public EngineFileCipher newEngineFileCipher(int type, byte[] cipherEntity, InputStream inputStream, int blockSize) throws IOException, exceptions.CipherException {
        proto.CipherMaterialProto.CipherMaterial cipherMaterial;

        if (type == Cipher.ENCRYPT_MODE) {
            if (cipherEntity == null) {
                byte[] key = KeyGenerator.generateKey();
                if (key == null) {
                    util.Logger.log(TAG, "newEngineFileCipher", "create key failed!");
                    return null;
                }
                cipherMaterial = createCipherMaterial(key, false);
            } else {
                cipherMaterial = proto.CipherMaterialProto.CipherMaterial.parseFrom(cipherEntity);
                // Replacing only the IV keeps the wrapped keys and digest, so the same key
                // encrypts again under a fresh IV.
                cipherMaterial = cipherMaterial.toBuilder()
                        .setIv(ByteString.copyFrom(KeyGenerator.randomBytes(16)))
                        .build();
            }
        } else {
            if (cipherEntity == null) {
                if (inputStream != null) {
                    // With no material bytes, the first CIPHER_MATERIAL_LENGTH bytes of the stream
                    // are taken as the header before the stream is passed to the engine.
                    cipherEntity = new byte[CIPHER_MATERIAL_LENGTH];
                    StreamUtils.readFully(inputStream, cipherEntity, 0, CIPHER_MATERIAL_LENGTH);
                } else {
                    util.Logger.log(TAG, "newEngineFileCipher", "inputStream and cipherMaterial are null!");
                    throw new IllegalArgumentException("at least one of the inputStream and cipherMaterial must not be null!");
                }
            }
            cipherMaterial = proto.CipherMaterialProto.CipherMaterial.parseFrom(cipherEntity);
        }

        if (cipherMaterial == null) {
            util.Logger.log(TAG, "newEngineFileCipher", "cipher material is null!");
            return null;
        }

        // Both modes unwrap through decryptKey, so a newly wrapped key is recovered the same way
        // it will be on decryption.
        byte[] key = decryptKey(cipherMaterial);
        if (key == null) {
            util.Logger.log(TAG, "newEngineFileCipher", "decrypt key failed!");
            return null;
        }

        return new EngineFileCipher(type, cipherMaterial.getType(), key, inputStream, blockSize);
    }

    /**
     * Follows the same material flow as newEngineFileCipher, except that reversed selects the type
     * of new material and is passed to the engine along with the stored key digest.
     */
    @Override
    public EngineTransCipher newEngineTransCipher(int type, byte[] cipherEntity, InputStream inputStream, boolean reversed) throws IOException, exceptions.CipherException {
        proto.CipherMaterialProto.CipherMaterial cipherMaterial;

        if (type == Cipher.ENCRYPT_MODE) {
            if (cipherEntity == null) {
                byte[] key = KeyGenerator.generateKey();
                if (key == null) {
                    util.Logger.log(TAG, "newEngineTransCipher", "create key failed!");
                    return null;
                }
                cipherMaterial = createCipherMaterial(key, reversed);
            } else {
                cipherMaterial = proto.CipherMaterialProto.CipherMaterial.parseFrom(cipherEntity);
                cipherMaterial = cipherMaterial.toBuilder()
                        .setIv(ByteString.copyFrom(KeyGenerator.randomBytes(16)))
                        .build();
            }
        }else {
            if (cipherEntity == null) {
                if (inputStream != null) {
                    cipherEntity = new byte[CIPHER_MATERIAL_LENGTH];
                    StreamUtils.readFully(inputStream, cipherEntity, 0, CIPHER_MATERIAL_LENGTH);
                } else {
                    util.Logger.log(TAG, "newEngineTransCipher", "inputStream and cipherMaterial are null!");
                    throw new IllegalArgumentException("at least one of the inputStream and cipherMaterial must not null!");
                }
            }
            cipherMaterial = proto.CipherMaterialProto.CipherMaterial.parseFrom(cipherEntity);
        }

        if (cipherMaterial == null) {
            util.Logger.log(TAG, "newEngineTransCipher", "cipher material is null!");
            return null;
        }

        byte[] key = decryptKey(cipherMaterial);
        if (key == null) {
            util.Logger.log(TAG, "newEngineTransCipher", "decrypt key failed!");
            return null;
        }

        // An UnsupportedOperationException from the engine constructor reaches the caller; any
        // other exception is printed and logged and gives null.
        EngineTransCipher result = null;
        try {
            result = new EngineTransCipher(type, cipherMaterial.getType(), key, cipherMaterial.getDigest().toByteArray(), inputStream, reversed);
        } catch (UnsupportedOperationException e){
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
            util.Logger.log(TAG, "newEngineTransCipher", "new Engine failed!");
            return null;
        }

        return result;
    }
}
