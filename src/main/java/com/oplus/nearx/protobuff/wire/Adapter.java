/*
 * Declares an empty abstract generic base type, parameterized by E, with no members.
 */
package com.oplus.nearx.protobuff.wire;

public abstract class Adapter<E> {
}
