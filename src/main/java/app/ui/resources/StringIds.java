/*
 * Holds named int identifiers for text entries, in the same shape as the drawable table: public
 * static final ints whose upper half is 0x7f0e and whose lower half rises down the file in
 * alphabetical order of the names. Because the upper half differs from the drawable table's
 * 0x7f07, no identifier here equals a drawable identifier. Four fields are blank finals given
 * their values in the static initializer at the end.
 */
package app.ui.resources;

public final class StringIds {
    /**
     * The abc_ run fills 0x0000 to 0x001e with no gaps, which is 31 fields.
     */
    public static final int abc_action_bar_home_description = 0x7f0e0000;
    public static final int abc_action_bar_home_description_format = 0x7f0e0001;
    public static final int abc_action_bar_home_subtitle_description_format = 0x7f0e0002;
    public static final int abc_action_bar_up_description = 0x7f0e0003;
    public static final int abc_action_menu_overflow_description = 0x7f0e0004;
    public static final int abc_action_mode_done = 0x7f0e0005;
    public static final int abc_activity_chooser_view_see_all = 0x7f0e0006;
    public static final int abc_activitychooserview_choose_application = 0x7f0e0007;
    public static final int abc_capital_off = 0x7f0e0008;
    public static final int abc_capital_on = 0x7f0e0009;
    public static final int abc_font_family_body_1_material = 0x7f0e000a;
    public static final int abc_font_family_body_2_material = 0x7f0e000b;
    public static final int abc_font_family_button_material = 0x7f0e000c;
    public static final int abc_font_family_caption_material = 0x7f0e000d;
    public static final int abc_font_family_display_1_material = 0x7f0e000e;
    public static final int abc_font_family_display_2_material = 0x7f0e000f;
    public static final int abc_font_family_display_3_material = 0x7f0e0010;
    public static final int abc_font_family_display_4_material = 0x7f0e0011;
    public static final int abc_font_family_headline_material = 0x7f0e0012;
    public static final int abc_font_family_menu_material = 0x7f0e0013;
    public static final int abc_font_family_subhead_material = 0x7f0e0014;
    public static final int abc_font_family_title_material = 0x7f0e0015;
    public static final int abc_search_hint = 0x7f0e0016;
    public static final int abc_searchview_description_clear = 0x7f0e0017;
    public static final int abc_searchview_description_query = 0x7f0e0018;
    public static final int abc_searchview_description_search = 0x7f0e0019;
    public static final int abc_searchview_description_submit = 0x7f0e001a;
    public static final int abc_searchview_description_voice = 0x7f0e001b;
    public static final int abc_shareactionprovider_share_with = 0x7f0e001c;
    public static final int abc_shareactionprovider_share_with_application = 0x7f0e001d;
    public static final int abc_toolbar_collapse_description = 0x7f0e001e;
    /**
     * The value jumps from 0x001e to 0x006b here, so stepping by one across groups does not give
     * valid identifiers.
     */
    public static final int mr_button_content_description = 0x7f0e006b;
    public static final int mr_cast_button_connected = 0x7f0e006c;
    public static final int mr_cast_button_connecting = 0x7f0e006d;
    public static final int mr_cast_button_disconnected = 0x7f0e006e;
    public static final int mr_chooser_searching = 0x7f0e006f;
    public static final int mr_chooser_title = 0x7f0e0070;
    public static final int mr_controller_album_art = 0x7f0e0071;
    public static final int mr_controller_casting_screen = 0x7f0e0072;
    public static final int mr_controller_close_description = 0x7f0e0073;
    /**
     * This blank final is set to 0x7f0e0074 in the static block, the single value between
     * mr_controller_close_description and mr_controller_disconnect. Like
     * mr_controller_expand_group below, it cannot serve as a switch case label.
     */
    public static final int mr_controller_collapse_group;
    public static final int mr_controller_disconnect = 0x7f0e0075;
    public static final int mr_controller_expand_group;
    public static final int mr_controller_no_info_available = 0x7f0e0077;
    public static final int mr_controller_no_media_selected = 0x7f0e0078;
    public static final int mr_controller_pause = 0x7f0e0079;
    public static final int mr_controller_play = 0x7f0e007a;
    public static final int mr_controller_stop = 0x7f0e007b;
    public static final int mr_controller_volume_slider = 0x7f0e007c;
    /**
     * The two route-name blank finals take 0x007d and 0x007e in the static block, directly after
     * mr_controller_volume_slider at 0x007c.
     */
    public static final int mr_system_route_name;
    public static final int mr_user_route_category_name;
    /**
     * The value jumps to 0x0097 here, and the next field is 0x0099, skipping 0x0098.
     */
    public static final int search_menu_title = 0x7f0e0097;
    public static final int status_bar_notification_info_overflow = 0x7f0e0099;

    static {
        // This block assigns the four blank finals once, at class initialization. Reading any of
        // them from another class runs this block first, whereas reading an initialized field does
        // not, because that value was already copied into the reader.
        mr_controller_collapse_group = 0x7f0e0074;
        mr_controller_expand_group = 0x7f0e0076;
        mr_system_route_name = 0x7f0e007d;
        mr_user_route_category_name = 0x7f0e007e;
    }
}
