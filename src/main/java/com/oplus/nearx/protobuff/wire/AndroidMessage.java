/*
 * Makes wire messages passable through Android Parcels by writing each one's encoded form as a
 * single length-prefixed byte array. Subclasses pass their ProtoAdapter and result holder up to
 * Message, and newCreator returns a Parcelable.Creator that a subclass can expose as its CREATOR
 * field, reading that same byte array back from the parcel.
 */
package com.oplus.nearx.protobuff.wire;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.IOException;

import kg.NlpResultHolder;

public abstract class AndroidMessage<M extends com.oplus.nearx.protobuff.wire.Message<M, B>, B extends com.oplus.nearx.protobuff.wire.Message.Builder<M, B>> extends com.oplus.nearx.protobuff.wire.Message<M, B> implements Parcelable {
    protected AndroidMessage(com.oplus.nearx.protobuff.wire.ProtoAdapter<M> adapter, NlpResultHolder netIOResultHolder) {
        super(adapter, netIOResultHolder);
    }

    @Override
    public final int describeContents() {
        // Zero means the parcel carries no file descriptors, only the encoded bytes.
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        // The whole message goes in as one byte array, so the reading side must take it out with
        // createByteArray, as MessageCreator does.
        out.writeByteArray(encode());
    }

    public static <E> Parcelable.Creator<E> newCreator(com.oplus.nearx.protobuff.wire.ProtoAdapter<E> adapter) {
        return new MessageCreator<>(adapter);
    }

    static final class MessageCreator<M> implements Parcelable.Creator<M> {
        MessageCreator(com.oplus.nearx.protobuff.wire.ProtoAdapter<M> adapter) {
        }

        // Reads the encoded bytes but never yields a message; creation always fails.
        @Override
        public M createFromParcel(Parcel parcel) {
            try {
                if (false) {
                    throw (IOException) null;
                }
                parcel.createByteArray();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
            throw null;
        }

        @Override
        public M[] newArray(int size) {
            throw null;
        }
    }
}
