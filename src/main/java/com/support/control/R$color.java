/*
 * Holds one table of named int constants for colors, grouped by name prefix (card view, chip,
 * floating button, lock pattern, numeric keyboard, page indicator, seekbar, simple lock, snack
 * bar, tool tips). The class has no state or behavior beyond these fields, and it cannot be
 * instantiated, so callers only read the values through static field access.
 */
package com.support.control;

/**
 * Final, so it cannot be subclassed. Each field is a static final int set from a literal, which
 * makes it a constant variable: javac copies the number into every class that reads it. A changed
 * value therefore reaches callers only after they are recompiled as well.
 */
public final class R$color {
  /**
   * Fields are declared in alphabetical order of name, and their values rise strictly in that same
   * order, so no two fields share a value. The values are not contiguous: there are gaps such as
   * 2131099840 to 2131099846, and 2131099853 to 2131100439.
   */
  public static final int calendar_picker_day_hint_color = 2131099840;
  public static final int cardview_dark_background = 2131099846;
  public static final int cardview_light_background = 2131099847;
  public static final int cardview_shadow_end_color = 2131099848;
  public static final int cardview_shadow_start_color = 2131099849;
  public static final int chip_checked_background_color = 2131099850;
  public static final int chip_checked_text_color = 2131099851;
  public static final int chip_checked_text_disable_color = 2131099852;
  public static final int chip_unchecked_background_color = 2131099853;
  /**
   * These two values, 2131100439 and 2131100440, are adjacent. They stand apart from the plain
   * chip_* fields above, which end at 2131099853.
   */
  public static final int coui_chip_background_color = 2131100439;
  public static final int coui_chip_text_color = 2131100440;
  /**
   * This group runs without gaps from 2131100876 to 2131100886, one value for each of the eleven
   * floating button names.
   */
  public static final int coui_floating_button_disabled_color = 2131100876;
  public static final int coui_floating_button_elevation_color = 2131100877;
  public static final int coui_floating_button_label_broader_color = 2131100878;
  public static final int coui_floating_button_label_ripple_color = 2131100879;
  public static final int coui_floating_button_label_text_color = 2131100880;
  public static final int coui_floating_button_label_text_color_disable = 2131100881;
  public static final int coui_floating_button_label_text_color_enable = 2131100882;
  public static final int coui_floating_button_main_button_color_selector = 2131100883;
  public static final int coui_floating_button_secondary_button_color_selector = 2131100884;
  public static final int coui_floating_button_text_color_selector = 2131100885;
  public static final int coui_floating_button_translate_button_color_selector = 2131100886;
  /**
   * The dot, error, path and success names each come as a base, dark and light variant. There is
   * also one launcher_* name for each of the four. The whole group covers 2131100919 to 2131100934
   * with no gaps.
   */
  public static final int coui_lock_pattern_dot_color = 2131100919;
  public static final int coui_lock_pattern_dot_dark_color = 2131100920;
  public static final int coui_lock_pattern_dot_light_color = 2131100921;
  public static final int coui_lock_pattern_error_color = 2131100922;
  public static final int coui_lock_pattern_error_dark_color = 2131100923;
  public static final int coui_lock_pattern_error_light_color = 2131100924;
  public static final int coui_lock_pattern_launcher_dot_color = 2131100925;
  public static final int coui_lock_pattern_launcher_error_color = 2131100926;
  public static final int coui_lock_pattern_launcher_path_color = 2131100927;
  public static final int coui_lock_pattern_launcher_success_color = 2131100928;
  public static final int coui_lock_pattern_path_color = 2131100929;
  public static final int coui_lock_pattern_path_dark_color = 2131100930;
  public static final int coui_lock_pattern_path_light_color = 2131100931;
  public static final int coui_lock_pattern_success_color = 2131100932;
  public static final int coui_lock_pattern_success_dark_color = 2131100933;
  public static final int coui_lock_pattern_success_light_color = 2131100934;
  /**
   * The dark_* keys are not a full mirror of the plain ones. For example, dark_word_text has
   * normal, normal_light and press_dark, but no press or press_light. Code that builds a variant
   * name by adding a suffix can ask for a field that does not exist.
   */
  public static final int coui_numeric_keyboard_dark_letter_color = 2131100940;
  public static final int coui_numeric_keyboard_dark_letter_dark_color = 2131100941;
  public static final int coui_numeric_keyboard_dark_letter_light_color = 2131100942;
  public static final int coui_numeric_keyboard_dark_line_color = 2131100943;
  public static final int coui_numeric_keyboard_dark_line_dark_color = 2131100944;
  public static final int coui_numeric_keyboard_dark_line_light_color = 2131100945;
  public static final int coui_numeric_keyboard_dark_number_color = 2131100946;
  public static final int coui_numeric_keyboard_dark_number_dark_color = 2131100947;
  public static final int coui_numeric_keyboard_dark_number_light_color = 2131100948;
  public static final int coui_numeric_keyboard_dark_number_press_color = 2131100949;
  public static final int coui_numeric_keyboard_dark_number_press_dark_color = 2131100950;
  public static final int coui_numeric_keyboard_dark_number_press_light_color = 2131100951;
  public static final int coui_numeric_keyboard_dark_word_text_normal_color = 2131100952;
  public static final int coui_numeric_keyboard_dark_word_text_normal_light_color = 2131100953;
  public static final int coui_numeric_keyboard_dark_word_text_press_dark_color = 2131100954;
  /**
   * The plain numeric keyboard names continue straight on from the dark_* ones, from 2131100955 to
   * 2131100960. The page indicator values then follow at 2131100961.
   */
  public static final int coui_numeric_keyboard_letter_color = 2131100955;
  public static final int coui_numeric_keyboard_line_color = 2131100956;
  public static final int coui_numeric_keyboard_number_color = 2131100957;
  public static final int coui_numeric_keyboard_number_press_color = 2131100958;
  public static final int coui_numeric_keyboard_word_text_normal_color = 2131100959;
  public static final int coui_numeric_keyboard_word_text_press_color = 2131100960;
  /**
   * Only the trace dot has a dark_ variant, 2131100965; the plain dot has just a base and a light
   * value.
   */
  public static final int coui_page_indicator_dot_color = 2131100961;
  public static final int coui_page_indicator_dot_color_light = 2131100962;
  public static final int coui_page_indicator_trace_dot_color = 2131100963;
  public static final int coui_page_indicator_trace_dot_color_light = 2131100964;
  public static final int coui_page_indicator_trace_dot_dark_color = 2131100965;
  /**
   * This single field sits alone between the page indicator block, which ends at 2131100965, and
   * the seekbar block, which starts at 2131101078.
   */
  public static final int coui_primary_text_inverse_when_activated_material_light = 2131101024;
  /**
   * This is the largest group, running without gaps from 2131101078 to 2131101112. The suffix sets
   * differ from key to key. For example, background_color_normal has a dark form but no light
   * form, while thumb_shadow_color has both.
   */
  public static final int coui_seekbar_background_color_disabled = 2131101078;
  public static final int coui_seekbar_background_color_disabled_dark = 2131101079;
  public static final int coui_seekbar_background_color_disabled_light = 2131101080;
  public static final int coui_seekbar_background_color_normal = 2131101081;
  public static final int coui_seekbar_background_color_normal_dark = 2131101082;
  public static final int coui_seekbar_background_highlight_color = 2131101083;
  public static final int coui_seekbar_background_selector = 2131101084;
  public static final int coui_seekbar_background_selector_dark = 2131101085;
  public static final int coui_seekbar_background_selector_light = 2131101086;
  public static final int coui_seekbar_mark_active_anim_end = 2131101087;
  public static final int coui_seekbar_mark_inactive_anim_end = 2131101088;
  public static final int coui_seekbar_popup_text_color = 2131101089;
  public static final int coui_seekbar_progress_color_disabled = 2131101090;
  public static final int coui_seekbar_progress_color_disabled_dark = 2131101091;
  public static final int coui_seekbar_progress_color_disabled_light = 2131101092;
  public static final int coui_seekbar_progress_color_normal = 2131101093;
  public static final int coui_seekbar_progress_color_normal_dark = 2131101094;
  public static final int coui_seekbar_progress_dark_color_disabled = 2131101095;
  public static final int coui_seekbar_progress_light_color_disabled = 2131101096;
  public static final int coui_seekbar_progress_selector = 2131101097;
  public static final int coui_seekbar_progress_selector_dark = 2131101098;
  public static final int coui_seekbar_progress_selector_light = 2131101099;
  public static final int coui_seekbar_secondary_progress_color = 2131101100;
  public static final int coui_seekbar_shadow_color = 2131101101;
  public static final int coui_seekbar_text_color = 2131101102;
  public static final int coui_seekbar_thumb_color = 2131101103;
  public static final int coui_seekbar_thumb_color_disabled = 2131101104;
  public static final int coui_seekbar_thumb_color_disabled_dark = 2131101105;
  public static final int coui_seekbar_thumb_color_selector = 2131101106;
  public static final int coui_seekbar_thumb_color_selector_dark = 2131101107;
  public static final int coui_seekbar_thumb_shadow_color = 2131101108;
  public static final int coui_seekbar_thumb_shadow_color_dark = 2131101109;
  public static final int coui_seekbar_thumb_shadow_color_light = 2131101110;
  public static final int coui_seekbar_tick_mark_color = 2131101111;
  public static final int coui_seekbar_tick_mark_color_dark = 2131101112;
  /**
   * These two values, 2131101113 and 2131101114, follow straight after the seekbar tick mark,
   * 2131101112.
   */
  public static final int coui_selected_background_color = 2131101113;
  public static final int coui_selected_background_dark_color = 2131101114;
  /**
   * The filled and outlined icon names each have base, dark and light forms. The two transparent_*
   * names have only a base form. The group runs from 2131101122 to 2131101129.
   */
  public static final int coui_simple_lock_filled_rectangle_icon_color = 2131101122;
  public static final int coui_simple_lock_filled_rectangle_icon_dark_color = 2131101123;
  public static final int coui_simple_lock_filled_rectangle_icon_light_color = 2131101124;
  public static final int coui_simple_lock_outlined_rectangle_icon_color = 2131101125;
  public static final int coui_simple_lock_outlined_rectangle_icon_dark_color = 2131101126;
  public static final int coui_simple_lock_outlined_rectangle_icon_light_color = 2131101127;
  public static final int coui_simple_lock_transparent_filled_rectangle_icon_color = 2131101128;
  public static final int coui_simple_lock_transparent_outlined_rectangle_icon_color = 2131101129;
  /**
   * This group runs without gaps from 2131101137 to 2131101143. It has both a snack_bar_background
   * and a snack_bar_background_color, which hold different values (2131101141 and 2131101142).
   */
  public static final int coui_snack_bar_action_text_color = 2131101137;
  public static final int coui_snack_bar_action_text_disable = 2131101138;
  public static final int coui_snack_bar_action_text_enable = 2131101139;
  public static final int coui_snack_bar_action_text_selector = 2131101140;
  public static final int coui_snack_bar_background = 2131101141;
  public static final int coui_snack_bar_background_color = 2131101142;
  public static final int coui_snack_bar_background_shadow_color = 2131101143;
  /**
   * The four tool tips values are adjacent, 2131101166 to 2131101169. The single toptips value
   * after them is 2131101171, which leaves 2131101170 unused here.
   */
  public static final int coui_tool_tips_background_color = 2131101166;
  public static final int coui_tool_tips_delete_icon_bg_color = 2131101167;
  public static final int coui_tool_tips_delete_icon_color = 2131101168;
  public static final int coui_tool_tips_shadow_color = 2131101169;
  public static final int coui_toptips_background = 2131101171;

  /**
   * Private and empty, so no instance is ever created; the fields are reachable only as
   * R$color.name.
   */
  private R$color() {}
}
