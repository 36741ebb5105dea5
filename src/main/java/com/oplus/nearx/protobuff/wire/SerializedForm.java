package com.oplus.nearx.protobuff.wire;

import java.io.Serializable;

/**
 * A wrapper for a message which is Serializable.
 */
final class SerializedForm<M extends Message2<M, B>, B extends Message2.Builder<M, B>>
  implements Serializable {

  /**
   * The message class.
   */
  @SuppressWarnings("unused")
  private final Class<M> messageType;

  /**
   * The marshaled message.
   */
  @SuppressWarnings("unused")
  private final byte[] data;

  /**
   * Holds the encoded bytes and the class needed to decode them when the object is read back.
   */
  public SerializedForm(byte[] data, Class<M> messageType) {
    this.data = data;
    this.messageType = messageType;
  }

}
