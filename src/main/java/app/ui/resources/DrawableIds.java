/*
 * Holds a flat table of named int identifiers, named after images, icons, animation frames and
 * backgrounds, exposed as public static final fields so other code can refer to them by name.
 * Every value shares the upper half 0x7f07. The lower half rises strictly down the file, following
 * the alphabetical order of the field names, so each identifier is distinct. Most fields are
 * compile-time constants that the Java compiler copies into any class that reads them. Two are
 * blank finals set in the static initializer at the end, which changes how callers may use those
 * two.
 */
package app.ui.resources;

/**
 * Only static members are declared, so the class carries no instance state. The final modifier
 * stops subclassing, and callers read the fields directly as DrawableIds followed by the field
 * name.
 */
public final class DrawableIds {
    /**
     * The abc_ run occupies the low halves 0x0000 through 0x0052 one step per field with no gaps,
     * which is 83 fields from here to abc_vector_test. A value added inside this run would collide
     * with a neighbour unless every following value moves up.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 0x7f070000;
    public static final int abc_action_bar_item_background_material = 0x7f070001;
    public static final int abc_btn_borderless_material = 0x7f070002;
    public static final int abc_btn_check_material = 0x7f070003;
    public static final int abc_btn_check_to_on_mtrl_000 = 0x7f070004;
    public static final int abc_btn_check_to_on_mtrl_015 = 0x7f070005;
    public static final int abc_btn_colored_material = 0x7f070006;
    public static final int abc_btn_default_mtrl_shape = 0x7f070007;
    public static final int abc_btn_radio_material = 0x7f070008;
    public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f070009;
    public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f07000a;
    /**
     * These two switch frames take the consecutive values 0x000b and 0x000c even though their name
     * suffixes are 00001 and 00012, so the digits in a name do not give the step between values.
     */
    public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f07000b;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f07000c;
    public static final int abc_cab_background_internal_bg = 0x7f07000d;
    public static final int abc_cab_background_top_material = 0x7f07000e;
    public static final int abc_cab_background_top_mtrl_alpha = 0x7f07000f;
    public static final int abc_control_background_material = 0x7f070010;
    public static final int abc_dialog_material_background = 0x7f070011;
    public static final int abc_edit_text_material = 0x7f070012;
    public static final int abc_ic_ab_back_material = 0x7f070013;
    public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f070014;
    public static final int abc_ic_clear_material = 0x7f070015;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f070016;
    public static final int abc_ic_go_search_api_material = 0x7f070017;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f070018;
    public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f070019;
    public static final int abc_ic_menu_overflow_material = 0x7f07001a;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f07001b;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f07001c;
    public static final int abc_ic_menu_share_mtrl_alpha = 0x7f07001d;
    public static final int abc_ic_search_api_material = 0x7f07001e;
    /**
     * Star icons come in three sizes for both the full and the half variant, numbered 0x001f to
     * 0x0024. The full set comes first because its names sort before the half names.
     */
    public static final int abc_ic_star_black_16dp = 0x7f07001f;
    public static final int abc_ic_star_black_36dp = 0x7f070020;
    public static final int abc_ic_star_black_48dp = 0x7f070021;
    public static final int abc_ic_star_half_black_16dp = 0x7f070022;
    public static final int abc_ic_star_half_black_36dp = 0x7f070023;
    public static final int abc_ic_star_half_black_48dp = 0x7f070024;
    public static final int abc_ic_voice_search_api_material = 0x7f070025;
    /**
     * Within the holo groups, dark and light variants of the same item sit on adjacent values,
     * dark first, because dark sorts before light.
     */
    public static final int abc_item_background_holo_dark = 0x7f070026;
    public static final int abc_item_background_holo_light = 0x7f070027;
    public static final int abc_list_divider_mtrl_alpha = 0x7f070028;
    public static final int abc_list_focused_holo = 0x7f070029;
    public static final int abc_list_longpressed_holo = 0x7f07002a;
    public static final int abc_list_pressed_holo_dark = 0x7f07002b;
    public static final int abc_list_pressed_holo_light = 0x7f07002c;
    public static final int abc_list_selector_background_transition_holo_dark = 0x7f07002d;
    public static final int abc_list_selector_background_transition_holo_light = 0x7f07002e;
    public static final int abc_list_selector_disabled_holo_dark = 0x7f07002f;
    public static final int abc_list_selector_disabled_holo_light = 0x7f070030;
    public static final int abc_list_selector_holo_dark = 0x7f070031;
    public static final int abc_list_selector_holo_light = 0x7f070032;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f070033;
    public static final int abc_popup_background_mtrl_mult = 0x7f070034;
    public static final int abc_ratingbar_indicator_material = 0x7f070035;
    public static final int abc_ratingbar_material = 0x7f070036;
    public static final int abc_ratingbar_small_material = 0x7f070037;
    public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f070038;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f070039;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f07003a;
    public static final int abc_scrubber_primary_mtrl_alpha = 0x7f07003b;
    public static final int abc_scrubber_track_mtrl_alpha = 0x7f07003c;
    public static final int abc_seekbar_thumb_material = 0x7f07003d;
    public static final int abc_seekbar_tick_mark_material = 0x7f07003e;
    public static final int abc_seekbar_track_material = 0x7f07003f;
    public static final int abc_spinner_mtrl_am_alpha = 0x7f070040;
    public static final int abc_spinner_textfield_background_material = 0x7f070041;
    public static final int abc_switch_thumb_material = 0x7f070042;
    public static final int abc_switch_track_mtrl_alpha = 0x7f070043;
    public static final int abc_tab_indicator_material = 0x7f070044;
    public static final int abc_tab_indicator_mtrl_alpha = 0x7f070045;
    public static final int abc_text_cursor_material = 0x7f070046;
    public static final int abc_text_select_handle_left_mtrl_dark = 0x7f070047;
    public static final int abc_text_select_handle_left_mtrl_light = 0x7f070048;
    public static final int abc_text_select_handle_middle_mtrl_dark = 0x7f070049;
    public static final int abc_text_select_handle_middle_mtrl_light = 0x7f07004a;
    public static final int abc_text_select_handle_right_mtrl_dark = 0x7f07004b;
    public static final int abc_text_select_handle_right_mtrl_light = 0x7f07004c;
    public static final int abc_textfield_activated_mtrl_alpha = 0x7f07004d;
    public static final int abc_textfield_default_mtrl_alpha = 0x7f07004e;
    public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f07004f;
    public static final int abc_textfield_search_default_mtrl_alpha = 0x7f070050;
    public static final int abc_textfield_search_material = 0x7f070051;
    /**
     * abc_vector_test ends the dense low run at 0x0052. Fields with initializers like this one are
     * compile-time constants, so readers in other classes hold a copied value. Changing a number
     * here means those readers must be recompiled to see the new value.
     */
    public static final int abc_vector_test = 0x7f070052;
    /**
     * The sequence jumps here from 0x0052 to 0x00a3. Code must not assume the whole table is dense
     * or move from one group to the next by adding one.
     */
    public static final int ic_audiotrack_dark = 0x7f0700a3;
    public static final int ic_audiotrack_light = 0x7f0700a4;
    public static final int ic_dialog_close_dark = 0x7f0700a5;
    public static final int ic_dialog_close_light = 0x7f0700a6;
    /**
     * The sixteen collapse frames _00 to _15 are consecutive, 0x00a7 to 0x00b6, so within this run
     * frame n equals ic_group_collapse_00 + n. For n = 15 that gives 0xa7 + 0xf = 0xb6.
     */
    public static final int ic_group_collapse_00 = 0x7f0700a7;
    public static final int ic_group_collapse_01 = 0x7f0700a8;
    public static final int ic_group_collapse_02 = 0x7f0700a9;
    public static final int ic_group_collapse_03 = 0x7f0700aa;
    public static final int ic_group_collapse_04 = 0x7f0700ab;
    public static final int ic_group_collapse_05 = 0x7f0700ac;
    public static final int ic_group_collapse_06 = 0x7f0700ad;
    public static final int ic_group_collapse_07 = 0x7f0700ae;
    public static final int ic_group_collapse_08 = 0x7f0700af;
    public static final int ic_group_collapse_09 = 0x7f0700b0;
    public static final int ic_group_collapse_10 = 0x7f0700b1;
    public static final int ic_group_collapse_11 = 0x7f0700b2;
    public static final int ic_group_collapse_12 = 0x7f0700b3;
    public static final int ic_group_collapse_13 = 0x7f0700b4;
    public static final int ic_group_collapse_14 = 0x7f0700b5;
    public static final int ic_group_collapse_15 = 0x7f0700b6;
    /**
     * Expand frames follow immediately, 0x00b7 to 0x00c6, and the same frame-n rule applies
     * relative to ic_group_expand_00. The last collapse frame and the first expand frame differ by
     * exactly one.
     */
    public static final int ic_group_expand_00 = 0x7f0700b7;
    public static final int ic_group_expand_01 = 0x7f0700b8;
    public static final int ic_group_expand_02 = 0x7f0700b9;
    public static final int ic_group_expand_03 = 0x7f0700ba;
    public static final int ic_group_expand_04 = 0x7f0700bb;
    public static final int ic_group_expand_05 = 0x7f0700bc;
    public static final int ic_group_expand_06 = 0x7f0700bd;
    public static final int ic_group_expand_07 = 0x7f0700be;
    public static final int ic_group_expand_08 = 0x7f0700bf;
    public static final int ic_group_expand_09 = 0x7f0700c0;
    public static final int ic_group_expand_10 = 0x7f0700c1;
    public static final int ic_group_expand_11 = 0x7f0700c2;
    public static final int ic_group_expand_12 = 0x7f0700c3;
    public static final int ic_group_expand_13 = 0x7f0700c4;
    public static final int ic_group_expand_14 = 0x7f0700c5;
    public static final int ic_group_expand_15 = 0x7f0700c6;
    /**
     * There is another gap before this line: 0x00c6 is followed by 0x00c9. Within the media icons,
     * each state has a dark and a light variant on adjacent values.
     */
    public static final int ic_media_pause_dark = 0x7f0700c9;
    public static final int ic_media_pause_light = 0x7f0700ca;
    public static final int ic_media_play_dark = 0x7f0700cb;
    public static final int ic_media_play_light = 0x7f0700cc;
    /**
     * The connected frames 00 to 22 interleave dark and light, so 23 frames give 46 fields from
     * 0x00ce to 0x00fb. The dark form of frame n is 0x00ce + 2n and the light form is one higher.
     * For example, frame 22 dark is 0xce + 44 = 0xfa, and its light form is 0xfb.
     */
    public static final int ic_mr_button_connected_00_dark = 0x7f0700ce;
    public static final int ic_mr_button_connected_00_light = 0x7f0700cf;
    public static final int ic_mr_button_connected_01_dark = 0x7f0700d0;
    public static final int ic_mr_button_connected_01_light = 0x7f0700d1;
    public static final int ic_mr_button_connected_02_dark = 0x7f0700d2;
    public static final int ic_mr_button_connected_02_light = 0x7f0700d3;
    public static final int ic_mr_button_connected_03_dark = 0x7f0700d4;
    public static final int ic_mr_button_connected_03_light = 0x7f0700d5;
    public static final int ic_mr_button_connected_04_dark = 0x7f0700d6;
    public static final int ic_mr_button_connected_04_light = 0x7f0700d7;
    public static final int ic_mr_button_connected_05_dark = 0x7f0700d8;
    public static final int ic_mr_button_connected_05_light = 0x7f0700d9;
    public static final int ic_mr_button_connected_06_dark = 0x7f0700da;
    public static final int ic_mr_button_connected_06_light = 0x7f0700db;
    public static final int ic_mr_button_connected_07_dark = 0x7f0700dc;
    public static final int ic_mr_button_connected_07_light = 0x7f0700dd;
    public static final int ic_mr_button_connected_08_dark = 0x7f0700de;
    public static final int ic_mr_button_connected_08_light = 0x7f0700df;
    public static final int ic_mr_button_connected_09_dark = 0x7f0700e0;
    public static final int ic_mr_button_connected_09_light = 0x7f0700e1;
    public static final int ic_mr_button_connected_10_dark = 0x7f0700e2;
    public static final int ic_mr_button_connected_10_light = 0x7f0700e3;
    public static final int ic_mr_button_connected_11_dark = 0x7f0700e4;
    public static final int ic_mr_button_connected_11_light = 0x7f0700e5;
    public static final int ic_mr_button_connected_12_dark = 0x7f0700e6;
    public static final int ic_mr_button_connected_12_light = 0x7f0700e7;
    public static final int ic_mr_button_connected_13_dark = 0x7f0700e8;
    public static final int ic_mr_button_connected_13_light = 0x7f0700e9;
    public static final int ic_mr_button_connected_14_dark = 0x7f0700ea;
    public static final int ic_mr_button_connected_14_light = 0x7f0700eb;
    public static final int ic_mr_button_connected_15_dark = 0x7f0700ec;
    public static final int ic_mr_button_connected_15_light = 0x7f0700ed;
    public static final int ic_mr_button_connected_16_dark = 0x7f0700ee;
    public static final int ic_mr_button_connected_16_light = 0x7f0700ef;
    public static final int ic_mr_button_connected_17_dark = 0x7f0700f0;
    public static final int ic_mr_button_connected_17_light = 0x7f0700f1;
    public static final int ic_mr_button_connected_18_dark = 0x7f0700f2;
    public static final int ic_mr_button_connected_18_light = 0x7f0700f3;
    public static final int ic_mr_button_connected_19_dark = 0x7f0700f4;
    public static final int ic_mr_button_connected_19_light = 0x7f0700f5;
    public static final int ic_mr_button_connected_20_dark = 0x7f0700f6;
    public static final int ic_mr_button_connected_20_light = 0x7f0700f7;
    public static final int ic_mr_button_connected_21_dark = 0x7f0700f8;
    public static final int ic_mr_button_connected_21_light = 0x7f0700f9;
    public static final int ic_mr_button_connected_22_dark = 0x7f0700fa;
    public static final int ic_mr_button_connected_22_light = 0x7f0700fb;
    /**
     * The connecting frames use the same interleaving starting at 0x00fc, right after the last
     * connected frame, so frame n dark is 0x00fc + 2n. Frame 22 light lands at 0xfc + 45 = 0x129.
     */
    public static final int ic_mr_button_connecting_00_dark = 0x7f0700fc;
    public static final int ic_mr_button_connecting_00_light = 0x7f0700fd;
    public static final int ic_mr_button_connecting_01_dark = 0x7f0700fe;
    public static final int ic_mr_button_connecting_01_light = 0x7f0700ff;
    public static final int ic_mr_button_connecting_02_dark = 0x7f070100;
    public static final int ic_mr_button_connecting_02_light = 0x7f070101;
    public static final int ic_mr_button_connecting_03_dark = 0x7f070102;
    public static final int ic_mr_button_connecting_03_light = 0x7f070103;
    public static final int ic_mr_button_connecting_04_dark = 0x7f070104;
    public static final int ic_mr_button_connecting_04_light = 0x7f070105;
    public static final int ic_mr_button_connecting_05_dark = 0x7f070106;
    public static final int ic_mr_button_connecting_05_light = 0x7f070107;
    public static final int ic_mr_button_connecting_06_dark = 0x7f070108;
    public static final int ic_mr_button_connecting_06_light = 0x7f070109;
    public static final int ic_mr_button_connecting_07_dark = 0x7f07010a;
    public static final int ic_mr_button_connecting_07_light = 0x7f07010b;
    public static final int ic_mr_button_connecting_08_dark = 0x7f07010c;
    public static final int ic_mr_button_connecting_08_light = 0x7f07010d;
    public static final int ic_mr_button_connecting_09_dark = 0x7f07010e;
    public static final int ic_mr_button_connecting_09_light = 0x7f07010f;
    public static final int ic_mr_button_connecting_10_dark = 0x7f070110;
    public static final int ic_mr_button_connecting_10_light = 0x7f070111;
    public static final int ic_mr_button_connecting_11_dark = 0x7f070112;
    public static final int ic_mr_button_connecting_11_light = 0x7f070113;
    public static final int ic_mr_button_connecting_12_dark = 0x7f070114;
    public static final int ic_mr_button_connecting_12_light = 0x7f070115;
    public static final int ic_mr_button_connecting_13_dark = 0x7f070116;
    public static final int ic_mr_button_connecting_13_light = 0x7f070117;
    public static final int ic_mr_button_connecting_14_dark = 0x7f070118;
    public static final int ic_mr_button_connecting_14_light = 0x7f070119;
    public static final int ic_mr_button_connecting_15_dark = 0x7f07011a;
    public static final int ic_mr_button_connecting_15_light = 0x7f07011b;
    public static final int ic_mr_button_connecting_16_dark = 0x7f07011c;
    public static final int ic_mr_button_connecting_16_light = 0x7f07011d;
    public static final int ic_mr_button_connecting_17_dark = 0x7f07011e;
    public static final int ic_mr_button_connecting_17_light = 0x7f07011f;
    public static final int ic_mr_button_connecting_18_dark = 0x7f070120;
    public static final int ic_mr_button_connecting_18_light = 0x7f070121;
    public static final int ic_mr_button_connecting_19_dark = 0x7f070122;
    public static final int ic_mr_button_connecting_19_light = 0x7f070123;
    public static final int ic_mr_button_connecting_20_dark = 0x7f070124;
    public static final int ic_mr_button_connecting_20_light = 0x7f070125;
    public static final int ic_mr_button_connecting_21_dark = 0x7f070126;
    public static final int ic_mr_button_connecting_21_light = 0x7f070127;
    public static final int ic_mr_button_connecting_22_dark = 0x7f070128;
    public static final int ic_mr_button_connecting_22_light = 0x7f070129;
    /**
     * The disabled and disconnected states keep the dark-then-light pairing on consecutive values,
     * 0x012a to 0x012d.
     */
    public static final int ic_mr_button_disabled_dark = 0x7f07012a;
    public static final int ic_mr_button_disabled_light = 0x7f07012b;
    public static final int ic_mr_button_disconnected_dark = 0x7f07012c;
    public static final int ic_mr_button_disconnected_light = 0x7f07012d;
    /**
     * This is the only ic_mr_button field with neither a dark nor a light form, so it takes a
     * single value, 0x012e.
     */
    public static final int ic_mr_button_grey = 0x7f07012e;
    /**
     * After a gap from 0x012e to 0x0133, alphabetical order splits the dark and light pairs.
     * speaker_dark, speaker_group_dark, speaker_group_light and speaker_light take 0x0133 to
     * 0x0136 in that order, so the two plain speaker variants are not adjacent.
     */
    public static final int ic_vol_type_speaker_dark = 0x7f070133;
    public static final int ic_vol_type_speaker_group_dark = 0x7f070134;
    public static final int ic_vol_type_speaker_group_light = 0x7f070135;
    public static final int ic_vol_type_speaker_light = 0x7f070136;
    public static final int ic_vol_type_tv_dark = 0x7f070137;
    public static final int ic_vol_type_tv_light = 0x7f070138;
    /**
     * The mr_ fields start at 0x013a after a jump from 0x0138, and again pair dark with light on
     * consecutive values.
     */
    public static final int mr_button_connected_dark = 0x7f07013a;
    public static final int mr_button_connected_light = 0x7f07013b;
    public static final int mr_button_connecting_dark = 0x7f07013c;
    public static final int mr_button_connecting_light = 0x7f07013d;
    public static final int mr_button_dark = 0x7f07013e;
    public static final int mr_button_light = 0x7f07013f;
    public static final int mr_dialog_close_dark = 0x7f070140;
    public static final int mr_dialog_close_light = 0x7f070141;
    public static final int mr_dialog_material_background_dark = 0x7f070142;
    public static final int mr_dialog_material_background_light = 0x7f070143;
    /**
     * This is a blank final with no initializer. Java lets a static final be assigned exactly once
     * in a static initializer, and the block at the end sets this to 0x7f070144, between
     * 0x7f070143 above and 0x7f070146 below. Because it is not initialized with a constant
     * expression, callers cannot use it as a switch case label. Each read from another class
     * happens at run time, and the first read triggers this class's initialization.
     */
    public static final int mr_group_collapse;
    /**
     * This is also a blank final, set to 0x7f070145 in the static block. Together with
     * mr_group_collapse it fills the two values between 0x0143 and 0x0146 that the initialized
     * fields around it leave open, so ascending order and distinctness still hold.
     */
    public static final int mr_group_expand;
    public static final int mr_media_pause_dark = 0x7f070146;
    public static final int mr_media_pause_light = 0x7f070147;
    public static final int mr_media_play_dark = 0x7f070148;
    public static final int mr_media_play_light = 0x7f070149;
    public static final int mr_vol_type_audiotrack_dark = 0x7f07014a;
    public static final int mr_vol_type_audiotrack_light = 0x7f07014b;
    /**
     * The values resume at 0x014d after 0x014b above. All notification_ names sort before notify_,
     * which is why notify_panel_notification_icon_bg comes last at 0x0158.
     */
    public static final int notification_action_background = 0x7f07014d;
    public static final int notification_bg = 0x7f07014e;
    public static final int notification_bg_low = 0x7f07014f;
    public static final int notification_bg_low_normal = 0x7f070150;
    public static final int notification_bg_low_pressed = 0x7f070151;
    public static final int notification_bg_normal = 0x7f070152;
    public static final int notification_bg_normal_pressed = 0x7f070153;
    public static final int notification_icon_background = 0x7f070154;
    public static final int notification_template_icon_bg = 0x7f070155;
    public static final int notification_template_icon_low_bg = 0x7f070156;
    public static final int notification_tile_bg = 0x7f070157;
    public static final int notify_panel_notification_icon_bg = 0x7f070158;

    static {
        // This runs once, when the class is first initialized. Both assignments must stay in this
        // block: the compiler rejects a blank static final that is left unassigned at the end of
        // static initialization, and it also rejects a second assignment. Neither line reads the
        // other field, so their order does not matter.
        mr_group_collapse = 0x7f070144;
        mr_group_expand = 0x7f070145;
    }
}
