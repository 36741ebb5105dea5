/*
 * Four kinds of travel action, with NONE as the fallback.
 */
package com.oplus.travelengine.common.entity;

public enum ActionType {
    NAVIGATION,
    TAXI,
    OCAR_NAVI,
    NONE
}
