// Stand-in for the vendor responsive-UI library's screen configuration: its fold status.
package com.garberex.responsiveui.config;

public class UIConfig {
    public enum Status {
        FOLD,
        UNFOLD,
        UNKNOWN
    }
}
