/*
 * Maps each named dimension entry to a fixed int identifier, held in a public static final field
 * that callers read by name. Most fields get their value in their declaration and are therefore
 * compile-time constants. Twelve are blank finals, assigned once in the static block at the end
 * when the class is initialized. Read in declaration order, the values rise by one within each
 * run, and the static-block values fill exactly the slots their declarations occupy, so every
 * identifier in the class is distinct.
 */
package app.resources;

/**
 * All members are static, so the class works as a namespace and nothing here reads or writes
 * instance state.
 */
public final class Dimen {
  /**
   * The public no-argument constructor allows instances, but an instance carries no data, and
   * every field is still reached through the class name.
   */
  public Dimen() {
  }

  /**
   * A literal initializer makes this a constant variable, so the compiler copies 2131165186 into
   * every class that reads it; changing the number without recompiling those readers leaves them
   * holding the old value.
   */
  public static final int abc_action_bar_content_inset_material = 2131165186;
  public static final int abc_action_bar_content_inset_with_nav = 2131165187;
  public static final int abc_action_bar_default_height_material = 2131165188;
  public static final int abc_action_bar_default_padding_end_material = 2131165189;
  public static final int abc_action_bar_default_padding_start_material = 2131165190;
  public static final int abc_action_bar_elevation_material = 2131165191;
  public static final int abc_action_bar_icon_vertical_padding_material = 2131165192;
  public static final int abc_action_bar_overflow_padding_end_material = 2131165193;
  public static final int abc_action_bar_overflow_padding_start_material = 2131165194;
  /**
   * Blank final: its value 2131165195 arrives only from the static block, so it is not a constant
   * expression and cannot serve as a switch case label. It is read at run time, and the first
   * access triggers initialization of this class.
   */
  public static final int abc_action_bar_stacked_max_height;
  public static final int abc_action_bar_stacked_tab_max_width;
  /**
   * The declared value 2131165197 follows the two static-block slots 2131165195 and 2131165196,
   * which keeps the run from 2131165186 unbroken.
   */
  public static final int abc_action_bar_subtitle_bottom_margin_material = 2131165197;
  public static final int abc_action_bar_subtitle_top_margin_material = 2131165198;
  public static final int abc_action_button_min_height_material = 2131165199;
  public static final int abc_action_button_min_width_material = 2131165200;
  public static final int abc_action_button_min_width_overflow_material = 2131165201;
  public static final int abc_alert_dialog_button_bar_height = 2131165202;
  public static final int abc_alert_dialog_button_dimen = 2131165203;
  public static final int abc_button_inset_horizontal_material = 2131165204;
  public static final int abc_button_inset_vertical_material = 2131165205;
  public static final int abc_button_padding_horizontal_material = 2131165206;
  public static final int abc_button_padding_vertical_material = 2131165207;
  /**
   * Like the other blank finals, this slot (2131165208) and the next (2131165209) must be assigned
   * exactly once in the static block; a second assignment or none at all is a compile error.
   */
  public static final int abc_cascading_menus_min_smallest_width;
  public static final int abc_config_prefDialogWidth;
  public static final int abc_control_corner_material = 2131165210;
  public static final int abc_control_inset_material = 2131165211;
  public static final int abc_control_padding_material = 2131165212;
  public static final int abc_dialog_corner_radius_material = 2131165213;
  public static final int abc_dialog_fixed_height_major = 2131165214;
  public static final int abc_dialog_fixed_height_minor = 2131165215;
  public static final int abc_dialog_fixed_width_major = 2131165216;
  public static final int abc_dialog_fixed_width_minor = 2131165217;
  public static final int abc_dialog_list_padding_bottom_no_buttons = 2131165218;
  public static final int abc_dialog_list_padding_top_no_title = 2131165219;
  public static final int abc_dialog_min_width_major = 2131165220;
  public static final int abc_dialog_min_width_minor = 2131165221;
  public static final int abc_dialog_padding_material = 2131165222;
  public static final int abc_dialog_padding_top_material = 2131165223;
  public static final int abc_dialog_title_divider_material = 2131165224;
  public static final int abc_disabled_alpha_material_dark = 2131165225;
  public static final int abc_disabled_alpha_material_light = 2131165226;
  /**
   * The blank finals at 2131165227 and 2131165228 sit between abc_disabled_alpha_material_light at
   * 2131165226 and abc_dropdownitem_text_padding_right at 2131165229.
   */
  public static final int abc_dropdownitem_icon_width;
  public static final int abc_dropdownitem_text_padding_left;
  public static final int abc_dropdownitem_text_padding_right = 2131165229;
  public static final int abc_edit_text_inset_bottom_material = 2131165230;
  public static final int abc_edit_text_inset_horizontal_material = 2131165231;
  public static final int abc_edit_text_inset_top_material = 2131165232;
  public static final int abc_floating_window_z = 2131165233;
  public static final int abc_list_item_height_large_material = 2131165234;
  public static final int abc_list_item_height_material = 2131165235;
  public static final int abc_list_item_height_small_material = 2131165236;
  public static final int abc_list_item_padding_horizontal_material = 2131165237;
  public static final int abc_panel_menu_list_width = 2131165238;
  public static final int abc_progress_bar_height_material = 2131165239;
  /**
   * These two take 2131165240 and 2131165241 from the static block, closing the space between
   * 2131165239 and 2131165242.
   */
  public static final int abc_search_view_preferred_height;
  public static final int abc_search_view_preferred_width;
  public static final int abc_seekbar_track_background_height_material = 2131165242;
  public static final int abc_seekbar_track_progress_height_material = 2131165243;
  public static final int abc_select_dialog_padding_start_material = 2131165244;
  public static final int abc_switch_padding = 2131165245;
  public static final int abc_text_size_body_1_material = 2131165246;
  public static final int abc_text_size_body_2_material = 2131165247;
  public static final int abc_text_size_button_material = 2131165248;
  public static final int abc_text_size_caption_material = 2131165249;
  public static final int abc_text_size_display_1_material = 2131165250;
  public static final int abc_text_size_display_2_material = 2131165251;
  public static final int abc_text_size_display_3_material = 2131165252;
  public static final int abc_text_size_display_4_material = 2131165253;
  public static final int abc_text_size_headline_material = 2131165254;
  public static final int abc_text_size_large_material = 2131165255;
  public static final int abc_text_size_medium_material = 2131165256;
  public static final int abc_text_size_menu_header_material = 2131165257;
  public static final int abc_text_size_menu_material = 2131165258;
  public static final int abc_text_size_small_material = 2131165259;
  public static final int abc_text_size_subhead_material = 2131165260;
  public static final int abc_text_size_subtitle_material_toolbar = 2131165261;
  public static final int abc_text_size_title_material = 2131165262;
  public static final int abc_text_size_title_material_toolbar = 2131165263;
  /**
   * Numbering resumes here at 2131165278, 15 above the previous field's 2131165263, so values stay
   * unique and ascending but are not contiguous across the whole class.
   */
  public static final int compat_button_inset_horizontal_material = 2131165278;
  public static final int compat_button_inset_vertical_material = 2131165279;
  public static final int compat_button_padding_horizontal_material = 2131165280;
  public static final int compat_button_padding_vertical_material = 2131165281;
  public static final int compat_control_corner_material = 2131165282;
  public static final int compat_notification_large_icon_max_height = 2131165283;
  public static final int compat_notification_large_icon_max_width = 2131165284;
  /**
   * Another jump, from 2131165284 to 2131165335; code that assumes neighbouring fields differ by
   * one must not span these boundaries.
   */
  public static final int disabled_alpha_material_dark = 2131165335;
  public static final int disabled_alpha_material_light = 2131165336;
  /**
   * The values jump from 2131165336 to 2131165351 and then run by one up to 2131165357.
   */
  public static final int highlight_alpha_material_colored = 2131165351;
  public static final int highlight_alpha_material_dark = 2131165352;
  public static final int highlight_alpha_material_light = 2131165353;
  public static final int hint_alpha_material_dark = 2131165354;
  public static final int hint_alpha_material_light = 2131165355;
  public static final int hint_pressed_alpha_material_dark = 2131165356;
  public static final int hint_pressed_alpha_material_light = 2131165357;
  /**
   * From here the notification_ run counts from 2131165435 to 2131165449 without breaks.
   */
  public static final int notification_action_icon_size = 2131165435;
  public static final int notification_action_text_size = 2131165436;
  public static final int notification_big_circle_margin = 2131165437;
  public static final int notification_content_margin_start = 2131165438;
  public static final int notification_large_icon_height = 2131165439;
  public static final int notification_large_icon_width = 2131165440;
  public static final int notification_main_column_padding_top = 2131165441;
  public static final int notification_media_narrow_margin = 2131165442;
  public static final int notification_right_icon_size = 2131165443;
  public static final int notification_right_side_padding_top = 2131165444;
  public static final int notification_small_icon_background_padding = 2131165445;
  public static final int notification_small_icon_size_as_large = 2131165446;
  public static final int notification_subtext_size = 2131165447;
  public static final int notification_top_pad = 2131165448;
  public static final int notification_top_pad_large_text = 2131165449;
  /**
   * The last run starts at 2131165498 and ends at 2131165505 with tooltip_y_offset_touch, the
   * largest value in the class; four of its eight fields are blank finals.
   */
  public static final int tooltip_corner_radius = 2131165498;
  public static final int tooltip_horizontal_padding = 2131165499;
  public static final int tooltip_margin = 2131165500;
  public static final int tooltip_precise_anchor_extra_offset;
  public static final int tooltip_precise_anchor_threshold;
  public static final int tooltip_vertical_padding = 2131165503;
  public static final int tooltip_y_offset_non_touch;
  public static final int tooltip_y_offset_touch;

  static {
    // Runs once during class initialization, and each assignment here must match a blank final
    // declared above. A reader in another class triggers this block before its first read
    // completes.
    abc_action_bar_stacked_max_height = 2131165195;
    abc_action_bar_stacked_tab_max_width = 2131165196;
    abc_cascading_menus_min_smallest_width = 2131165208;
    abc_config_prefDialogWidth = 2131165209;
    abc_dropdownitem_icon_width = 2131165227;
    abc_dropdownitem_text_padding_left = 2131165228;
    abc_search_view_preferred_height = 2131165240;
    abc_search_view_preferred_width = 2131165241;
    // The four tooltip values assigned here, 2131165501, 2131165502, 2131165504 and 2131165505,
    // interleave with 2131165503, the value declared on tooltip_vertical_padding.
    tooltip_precise_anchor_extra_offset = 2131165501;
    tooltip_precise_anchor_threshold = 2131165502;
    tooltip_y_offset_non_touch = 2131165504;
    tooltip_y_offset_touch = 2131165505;
  }
}
