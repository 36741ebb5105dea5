/*
 * Four XML resource IDs, consecutive from 2132017152 to 2132017155, in a final class with a
 * private constructor.
 */
package com.coloros.sylabex;

public final class R$xml {
    public static final int file_path = 2132017152;
    public static final int network_security_config = 2132017153;
    public static final int preference_panel_article_summary = 2132017154;
    public static final int preference_panel_translate = 2132017155;

    private R$xml() {
    }
}
