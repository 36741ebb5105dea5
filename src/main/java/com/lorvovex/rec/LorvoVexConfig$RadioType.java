/*
 * Declares two radio type constants, FM and AM, with no fields.
 */
package com.lorvovex.rec;

public enum LorvoVexConfig$RadioType {
    FM,
    AM;

}
