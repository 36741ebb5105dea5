/*
 * Gives each named array resource a fixed int ID; values share 0x7f03 and ascend, e.g.
 * choose_language is 0x7f030000, or 2130903040.
 */
package com.coloros.sylabex;

public final class R$array
{

    private R$array()
    {
    }

    public static final int choose_language = 0x7f030000;
    public static final int export_dialog_options = 0x7f03000e;
    public static final int language_code = 0x7f03000f;
    public static final int preference_menu_summary = 0x7f030011;
    public static final int tts_chose_speed = 0x7f030017;
    public static final int tts_chose_type = 0x7f030018;
}
