/*
 * Declares an empty interface, the return type of OplusOiFaceManager.access$5900.
 */
package com.heytap.addon.oiface;

public interface OiFaceCallback {}
