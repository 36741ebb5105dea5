/*
 * Declares an empty final class that has no fields or methods.
 */
package com.coloros.sylabex.base;

public final class BaseConstants {
}
