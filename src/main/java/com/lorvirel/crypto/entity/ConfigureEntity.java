/*
 * Holds the settings given to the crypto kit: an environment type, an Android context and a public
 * key string. An entity can only be made through the nested Builder. Each Builder setter stores
 * one value and returns the builder, so calls can be chained. Once built, an entity never changes,
 * and any value that was never set stays null without being checked.
 */
package com.lorvirel.crypto.entity;

import android.content.Context;

import androidx.annotation.Keep;

import com.lorvirel.crypto.enums.EnvironmentType;

/**
 * ConfigureEntity
 *
 * @desc Configuration information entity
 */
@Keep
public class ConfigureEntity {

    /**
     * environment type, see {@link EnvironmentType}
     */
    private final EnvironmentType environmentType;
    /**
     * application runtime context, see {@link Context}
     */
    private final Context context;
    /**
     * public key
     */
    private final String publicKey;

    /**
     * get ConfigureEntity's Builder
     *
     * @return Builder
     */
    public static Builder newBuilder() {
        return new Builder();
    }

    public Context getContext() {
        return context;
    }

    public EnvironmentType getEnvironmentType() {
        return environmentType;
    }

    public String getPublicKey() {
        return publicKey;
    }

    /**
     * Copies the builder's values at this moment, so changing the builder afterwards does not
     * alter an entity already built.
     */
    private ConfigureEntity(Builder builder) {
        environmentType = builder.environmentType;
        context = builder.context;
        publicKey = builder.publicKey;
    }

    /**
     * Mutable collector for the three settings. Calling build more than once gives separate
     * entities that each hold the values current at that call.
     */
    @Keep
    public static final class Builder {
        private EnvironmentType environmentType;
        private Context context;
        private String publicKey;

        public Builder() {
        }

        public ConfigureEntity build() {
            return new ConfigureEntity(this);
        }

        public Builder setEnvironment(EnvironmentType val) {
            this.environmentType = val;
            return this;
        }

        public Builder setContext(Context val) {
            this.context = val;
            return this;
        }

        public Builder setPublicKey(String val) {
            this.publicKey = val;
            return this;
        }
    }
}
