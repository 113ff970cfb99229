/*
 * Holds a fixed table of named int constants in two nested classes, one for text entries and one
 * for image entries, so other code can name each entry instead of writing a raw number. No logic
 * runs here. Most fields get a hex literal, which makes them compile-time constants that the Java
 * compiler copies into every class reading them. A few are blank finals set in a static block, so
 * they are read from the holder class at run time, which runs that block first. No field depends
 * on another, so the order of declarations and reads carries no meaning.
 */
package androidx.mediarouter;

/**
 * Outer holder: final, so it cannot be subclassed, with no fields of its own; it only groups the
 * two nested classes under one qualified name such as MediaRouterResources.StringResources.
 */
public final class MediaRouterResources {

    /**
     * Text entry values: every one here starts with 0x7f09 in its upper 16 bits, while every
     * DrawableResources value starts with 0x7f02, so no name in one class shares a value with a
     * name in the other. Each literal is below 0x80000000, so every value is a positive int; a hex
     * literal of 0x80000000 or above still compiles as an int but comes out negative.
     */
    public static final class StringResources {

        /**
         * Declaration order is not value order: this first field holds 0x7f09008d, above most of
         * the entries below it. Code that finds an entry must go by name, not by its place in this
         * list.
         */
        public static final int status_bar_notification_info_overflow = 0x7f09008d;
        /**
         * From here through abc_toolbar_collapse_description the values run without a gap from
         * 0x7f090000 to 0x7f09001a, one step per field in declaration order, 27 entries in all.
         */
        public static final int abc_action_bar_home_description = 0x7f090000;
        public static final int abc_action_bar_up_description = 0x7f090001;
        public static final int abc_action_menu_overflow_description = 0x7f090002;
        public static final int abc_action_mode_done = 0x7f090003;
        public static final int abc_activity_chooser_view_see_all = 0x7f090004;
        public static final int abc_activitychooserview_choose_application = 0x7f090005;
        public static final int abc_capital_off = 0x7f090006;
        public static final int abc_capital_on = 0x7f090007;
        /**
         * These shortcut-label values follow the alphabetical order of the names: alt 0x7f090008,
         * ctrl 0x7f090009, delete 0x7f09000a, on to sym at 0x7f090010, with
         * abc_prepend_shortcut_label taking the next value, 0x7f090011.
         */
        public static final int abc_menu_alt_shortcut_label = 0x7f090008;
        public static final int abc_menu_ctrl_shortcut_label = 0x7f090009;
        public static final int abc_menu_delete_shortcut_label = 0x7f09000a;
        public static final int abc_menu_enter_shortcut_label = 0x7f09000b;
        public static final int abc_menu_function_shortcut_label = 0x7f09000c;
        public static final int abc_menu_meta_shortcut_label = 0x7f09000d;
        public static final int abc_menu_shift_shortcut_label = 0x7f09000e;
        public static final int abc_menu_space_shortcut_label = 0x7f09000f;
        public static final int abc_menu_sym_shortcut_label = 0x7f090010;
        public static final int abc_prepend_shortcut_label = 0x7f090011;
        public static final int abc_search_hint = 0x7f090012;
        public static final int abc_searchview_description_clear = 0x7f090013;
        public static final int abc_searchview_description_query = 0x7f090014;
        public static final int abc_searchview_description_search = 0x7f090015;
        public static final int abc_searchview_description_submit = 0x7f090016;
        public static final int abc_searchview_description_voice = 0x7f090017;
        public static final int abc_shareactionprovider_share_with = 0x7f090018;

        /**
         * The blank line above breaks nothing in the numbering: this entry takes 0x7f090019,
         * straight after 0x7f090018 on the field before it, and the next field takes 0x7f09001a.
         */
        public static final int abc_shareactionprovider_share_with_application = 0x7f090019;
        public static final int abc_toolbar_collapse_description = 0x7f09001a;
        /**
         * Twelve entries from 0x7f09009a to 0x7f0900a5 in order; they are declared right after the
         * 0x7f09001a entry, although the values from 0x7f09006e to 0x7f09008d, held by fields
         * further down, lie between the two runs.
         */
        public static final int abc_font_family_body_1_material = 0x7f09009a;
        public static final int abc_font_family_body_2_material = 0x7f09009b;
        public static final int abc_font_family_button_material = 0x7f09009c;
        public static final int abc_font_family_caption_material = 0x7f09009d;
        public static final int abc_font_family_display_1_material = 0x7f09009e;
        public static final int abc_font_family_display_2_material = 0x7f09009f;
        public static final int abc_font_family_display_3_material = 0x7f0900a0;
        public static final int abc_font_family_display_4_material = 0x7f0900a1;
        public static final int abc_font_family_headline_material = 0x7f0900a2;
        public static final int abc_font_family_menu_material = 0x7f0900a3;
        public static final int abc_font_family_subhead_material = 0x7f0900a4;
        public static final int abc_font_family_title_material = 0x7f0900a5;
        /**
         * The entries from here to mr_user_route_category_name, apart from three, cover 0x7f09006e
         * through 0x7f090082, 21 values with no gap once the four block-assigned fields are
         * counted.
         */
        public static final int mr_button_content_description = 0x7f09006e;
        public static final int mr_cast_button_connected = 0x7f09006f;
        public static final int mr_cast_button_connecting = 0x7f090070;
        public static final int mr_cast_button_disconnected = 0x7f090071;
        /**
         * One of the three exceptions: 0x7f0900ec lies far above its neighbours in the list
         * (0x7f090071 before it, 0x7f090072 after), so a name's place in the list says nothing
         * about its number.
         */
        public static final int mr_cast_dialog_title_view_placeholder = 0x7f0900ec;
        public static final int mr_chooser_searching = 0x7f090072;
        public static final int mr_chooser_title = 0x7f090073;
        public static final int mr_controller_album_art = 0x7f090074;
        public static final int mr_controller_casting_screen = 0x7f090075;
        public static final int mr_controller_close_description = 0x7f090076;
        /**
         * Blank final: with no initializer here, the static block at the end of this class has to
         * assign it exactly once or compilation fails. Because it is not a constant variable, it
         * cannot be a switch case label or an annotation element value, and reading it from
         * another class first initializes StringResources. Its value, 0x7f090077, fills the slot
         * between mr_controller_close_description (0x7f090076) and mr_controller_disconnect
         * (0x7f090078).
         */
        public static final int mr_controller_collapse_group;
        public static final int mr_controller_disconnect = 0x7f090078;
        /**
         * Same blank-final pattern as mr_controller_collapse_group; it gets 0x7f090079, the slot
         * between mr_controller_disconnect (0x7f090078) and mr_controller_no_info_available
         * (0x7f09007a).
         */
        public static final int mr_controller_expand_group;
        public static final int mr_controller_no_info_available = 0x7f09007a;
        public static final int mr_controller_no_media_selected = 0x7f09007b;
        /**
         * Pause, play and stop take three adjacent values, 0x7f09007c to 0x7f09007e, declared in
         * that ascending order.
         */
        public static final int mr_controller_pause = 0x7f09007c;
        public static final int mr_controller_play = 0x7f09007d;
        public static final int mr_controller_stop = 0x7f09007e;
        public static final int mr_controller_stop_casting = 0x7f09007f;
        public static final int mr_controller_volume_slider = 0x7f090080;
        /**
         * The two header entries take 0x7f0900ed and 0x7f0900ee, directly after the placeholder
         * entry's 0x7f0900ec, though they are declared many lines after it.
         */
        public static final int mr_dialog_device_header = 0x7f0900ed;
        public static final int mr_dialog_route_header = 0x7f0900ee;
        /**
         * Two more blank finals, set to 0x7f090081 and 0x7f090082 in the static block, continuing
         * straight on from mr_controller_volume_slider at 0x7f090080. Another class that reads
         * either one gets the value at run time, not a copy made at compile time.
         */
        public static final int mr_system_route_name;
        public static final int mr_user_route_category_name;
        /**
         * Holds 0x7f09008c, one below status_bar_notification_info_overflow at the top of the
         * class; these two are the only values in this class between 0x7f090083 and 0x7f090099.
         */
        public static final int search_menu_title = 0x7f09008c;

        static {
            // Runs once, when StringResources is first initialized, for example on the first read
            // of one of these four fields; a read of a literal field does not trigger it, since
            // the reader already holds a compiled-in copy. Changing a value set here reaches
            // callers without recompiling them, whereas changing a literal above needs each
            // reading class rebuilt, because each keeps its own copy.
            mr_controller_collapse_group = 0x7f090077;
            mr_controller_expand_group = 0x7f090079;
            mr_system_route_name = 0x7f090081;
            mr_user_route_category_name = 0x7f090082;
        }

    }

    /**
     * Image entry values, all starting with 0x7f02; as in StringResources, most are literal
     * constants, and two, mr_group_collapse and mr_group_expand, are blank finals set in the
     * static block at the end.
     */
    public static final class DrawableResources {

        /**
         * Entries from here to abc_vector_test run without a gap from 0x7f020002 to 0x7f020055,
         * one step per field in declaration order; no field in this class holds 0x7f020000 or
         * 0x7f020001.
         */
        public static final int abc_ab_share_pack_mtrl_alpha = 0x7f020002;
        public static final int abc_action_bar_item_background_material = 0x7f020003;
        public static final int abc_btn_borderless_material = 0x7f020004;
        public static final int abc_btn_check_material = 0x7f020005;
        public static final int abc_btn_check_to_on_mtrl_000 = 0x7f020006;
        public static final int abc_btn_check_to_on_mtrl_015 = 0x7f020007;
        public static final int abc_btn_colored_material = 0x7f020008;
        public static final int abc_btn_default_mtrl_shape = 0x7f020009;
        public static final int abc_btn_radio_material = 0x7f02000a;
        public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f02000b;
        public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f02000c;
        public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f02000d;
        public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f02000e;
        public static final int abc_cab_background_internal_bg = 0x7f02000f;
        public static final int abc_cab_background_top_material = 0x7f020010;
        public static final int abc_cab_background_top_mtrl_alpha = 0x7f020011;
        public static final int abc_control_background_material = 0x7f020012;
        public static final int abc_dialog_material_background = 0x7f020013;
        public static final int abc_edit_text_material = 0x7f020014;
        public static final int abc_ic_ab_back_material = 0x7f020015;
        public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f020016;
        public static final int abc_ic_clear_material = 0x7f020017;
        public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f020018;
        public static final int abc_ic_go_search_api_material = 0x7f020019;
        public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f02001a;
        public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f02001b;
        public static final int abc_ic_menu_overflow_material = 0x7f02001c;
        public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f02001d;
        public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f02001e;
        public static final int abc_ic_menu_share_mtrl_alpha = 0x7f02001f;
        public static final int abc_ic_search_api_material = 0x7f020020;
        public static final int abc_ic_star_black_16dp = 0x7f020021;
        public static final int abc_ic_star_black_36dp = 0x7f020022;
        public static final int abc_ic_star_black_48dp = 0x7f020023;
        public static final int abc_ic_star_half_black_16dp = 0x7f020024;
        public static final int abc_ic_star_half_black_36dp = 0x7f020025;
        public static final int abc_ic_star_half_black_48dp = 0x7f020026;
        public static final int abc_ic_voice_search_api_material = 0x7f020027;
        public static final int abc_item_background_holo_dark = 0x7f020028;
        public static final int abc_item_background_holo_light = 0x7f020029;
        public static final int abc_list_divider_material = 0x7f02002a;
        public static final int abc_list_divider_mtrl_alpha = 0x7f02002b;
        public static final int abc_list_focused_holo = 0x7f02002c;
        public static final int abc_list_longpressed_holo = 0x7f02002d;
        public static final int abc_list_pressed_holo_dark = 0x7f02002e;
        public static final int abc_list_pressed_holo_light = 0x7f02002f;
        public static final int abc_list_selector_background_transition_holo_dark = 0x7f020030;
        public static final int abc_list_selector_background_transition_holo_light = 0x7f020031;
        public static final int abc_list_selector_disabled_holo_dark = 0x7f020032;
        public static final int abc_list_selector_disabled_holo_light = 0x7f020033;
        public static final int abc_list_selector_holo_dark = 0x7f020034;
        public static final int abc_list_selector_holo_light = 0x7f020035;
        public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f020036;
        public static final int abc_popup_background_mtrl_mult = 0x7f020037;
        public static final int abc_ratingbar_indicator_material = 0x7f020038;
        public static final int abc_ratingbar_material = 0x7f020039;
        public static final int abc_ratingbar_small_material = 0x7f02003a;
        public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f02003b;
        public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f02003c;
        public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f02003d;
        public static final int abc_scrubber_primary_mtrl_alpha = 0x7f02003e;
        public static final int abc_scrubber_track_mtrl_alpha = 0x7f02003f;
        public static final int abc_seekbar_thumb_material = 0x7f020040;
        public static final int abc_seekbar_tick_mark_material = 0x7f020041;
        public static final int abc_seekbar_track_material = 0x7f020042;
        public static final int abc_spinner_mtrl_am_alpha = 0x7f020043;
        public static final int abc_spinner_textfield_background_material = 0x7f020044;
        public static final int abc_switch_thumb_material = 0x7f020045;
        public static final int abc_switch_track_mtrl_alpha = 0x7f020046;
        public static final int abc_tab_indicator_material = 0x7f020047;
        public static final int abc_tab_indicator_mtrl_alpha = 0x7f020048;
        public static final int abc_text_cursor_material = 0x7f020049;
        public static final int abc_text_select_handle_left_mtrl_dark = 0x7f02004a;
        public static final int abc_text_select_handle_left_mtrl_light = 0x7f02004b;
        public static final int abc_text_select_handle_middle_mtrl_dark = 0x7f02004c;
        public static final int abc_text_select_handle_middle_mtrl_light = 0x7f02004d;
        public static final int abc_text_select_handle_right_mtrl_dark = 0x7f02004e;
        public static final int abc_text_select_handle_right_mtrl_light = 0x7f02004f;
        public static final int abc_textfield_activated_mtrl_alpha = 0x7f020050;
        public static final int abc_textfield_default_mtrl_alpha = 0x7f020051;
        public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f020052;
        public static final int abc_textfield_search_default_mtrl_alpha = 0x7f020053;
        public static final int abc_textfield_search_material = 0x7f020054;
        public static final int abc_vector_test = 0x7f020055;
        /**
         * The values jump here from 0x7f020055 to 0x7f0201fb; this group of nine runs 0x7f0201fb
         * to 0x7f020203, and notification_action_background, declared much further down, takes
         * 0x7f0201fa, the value just before it.
         */
        public static final int notification_bg = 0x7f0201fb;
        public static final int notification_bg_low = 0x7f0201fc;
        public static final int notification_bg_low_normal = 0x7f0201fd;
        public static final int notification_bg_low_pressed = 0x7f0201fe;
        public static final int notification_bg_normal = 0x7f0201ff;
        public static final int notification_bg_normal_pressed = 0x7f020200;
        public static final int notification_icon_background = 0x7f020201;
        public static final int notification_tile_bg = 0x7f020202;
        public static final int notify_panel_notification_icon_bg = 0x7f020203;
        /**
         * The entries below are lower than the group just above them, starting at 0x7f0200f1. Each
         * dark/light pair here sits on adjacent values, dark first: ic_audiotrack_dark is
         * 0x7f0200f1 and ic_audiotrack_light is 0x7f0200f2.
         */
        public static final int ic_audiotrack_dark = 0x7f0200f1;
        public static final int ic_audiotrack_light = 0x7f0200f2;
        public static final int ic_dialog_close_dark = 0x7f0200f9;
        public static final int ic_dialog_close_light = 0x7f0200fa;
        /**
         * Sixteen numbered frames, _00 to _15, on consecutive values: frame n is 0x7f020107 + n,
         * so _10 is 0x7f020107 + 10 = 0x7f020111. The expand frames carry straight on at
         * 0x7f020117, with no gap after collapse frame _15 at 0x7f020116.
         */
        public static final int ic_group_collapse_00 = 0x7f020107;
        public static final int ic_group_collapse_01 = 0x7f020108;
        public static final int ic_group_collapse_02 = 0x7f020109;
        public static final int ic_group_collapse_03 = 0x7f02010a;
        public static final int ic_group_collapse_04 = 0x7f02010b;
        public static final int ic_group_collapse_05 = 0x7f02010c;
        public static final int ic_group_collapse_06 = 0x7f02010d;
        public static final int ic_group_collapse_07 = 0x7f02010e;
        public static final int ic_group_collapse_08 = 0x7f02010f;
        public static final int ic_group_collapse_09 = 0x7f020110;
        public static final int ic_group_collapse_10 = 0x7f020111;
        public static final int ic_group_collapse_11 = 0x7f020112;
        public static final int ic_group_collapse_12 = 0x7f020113;
        public static final int ic_group_collapse_13 = 0x7f020114;
        public static final int ic_group_collapse_14 = 0x7f020115;
        public static final int ic_group_collapse_15 = 0x7f020116;
        /**
         * Frame n of this run is 0x7f020117 + n; for example, _15 is 0x7f020117 + 15 = 0x7f020126.
         */
        public static final int ic_group_expand_00 = 0x7f020117;
        public static final int ic_group_expand_01 = 0x7f020118;
        public static final int ic_group_expand_02 = 0x7f020119;
        public static final int ic_group_expand_03 = 0x7f02011a;
        public static final int ic_group_expand_04 = 0x7f02011b;
        public static final int ic_group_expand_05 = 0x7f02011c;
        public static final int ic_group_expand_06 = 0x7f02011d;
        public static final int ic_group_expand_07 = 0x7f02011e;
        public static final int ic_group_expand_08 = 0x7f02011f;
        public static final int ic_group_expand_09 = 0x7f020120;
        public static final int ic_group_expand_10 = 0x7f020121;
        public static final int ic_group_expand_11 = 0x7f020122;
        public static final int ic_group_expand_12 = 0x7f020123;
        public static final int ic_group_expand_13 = 0x7f020124;
        public static final int ic_group_expand_14 = 0x7f020125;
        public static final int ic_group_expand_15 = 0x7f020126;
        /**
         * Pause, play and stop each take a dark/light pair on adjacent values, 0x7f02012a through
         * 0x7f02012f, declared in that same ascending order.
         */
        public static final int ic_media_pause_dark = 0x7f02012a;
        public static final int ic_media_pause_light = 0x7f02012b;
        public static final int ic_media_play_dark = 0x7f02012c;
        public static final int ic_media_play_light = 0x7f02012d;
        public static final int ic_media_stop_dark = 0x7f02012e;
        public static final int ic_media_stop_light = 0x7f02012f;
        /**
         * Thirty-one frames, _00 to _30, each with a dark and a light entry, interleaved so that
         * frame n dark is 0x7f02013d + 2n and its light partner is one higher. For example, frame
         * 10 gives 0x7f02013d + 20 = 0x7f020151 dark and 0x7f020152 light, and frame 30 ends the
         * run at 0x7f020179 and 0x7f02017a, 62 values in all.
         */
        public static final int ic_mr_button_connected_00_dark = 0x7f02013d;
        public static final int ic_mr_button_connected_00_light = 0x7f02013e;
        public static final int ic_mr_button_connected_01_dark = 0x7f02013f;
        public static final int ic_mr_button_connected_01_light = 0x7f020140;
        public static final int ic_mr_button_connected_02_dark = 0x7f020141;
        public static final int ic_mr_button_connected_02_light = 0x7f020142;
        public static final int ic_mr_button_connected_03_dark = 0x7f020143;
        public static final int ic_mr_button_connected_03_light = 0x7f020144;
        public static final int ic_mr_button_connected_04_dark = 0x7f020145;
        public static final int ic_mr_button_connected_04_light = 0x7f020146;
        public static final int ic_mr_button_connected_05_dark = 0x7f020147;
        public static final int ic_mr_button_connected_05_light = 0x7f020148;
        public static final int ic_mr_button_connected_06_dark = 0x7f020149;
        public static final int ic_mr_button_connected_06_light = 0x7f02014a;
        public static final int ic_mr_button_connected_07_dark = 0x7f02014b;
        public static final int ic_mr_button_connected_07_light = 0x7f02014c;
        public static final int ic_mr_button_connected_08_dark = 0x7f02014d;
        public static final int ic_mr_button_connected_08_light = 0x7f02014e;
        public static final int ic_mr_button_connected_09_dark = 0x7f02014f;
        public static final int ic_mr_button_connected_09_light = 0x7f020150;
        public static final int ic_mr_button_connected_10_dark = 0x7f020151;
        public static final int ic_mr_button_connected_10_light = 0x7f020152;
        public static final int ic_mr_button_connected_11_dark = 0x7f020153;
        public static final int ic_mr_button_connected_11_light = 0x7f020154;
        public static final int ic_mr_button_connected_12_dark = 0x7f020155;
        public static final int ic_mr_button_connected_12_light = 0x7f020156;
        public static final int ic_mr_button_connected_13_dark = 0x7f020157;
        public static final int ic_mr_button_connected_13_light = 0x7f020158;
        public static final int ic_mr_button_connected_14_dark = 0x7f020159;
        public static final int ic_mr_button_connected_14_light = 0x7f02015a;
        public static final int ic_mr_button_connected_15_dark = 0x7f02015b;
        public static final int ic_mr_button_connected_15_light = 0x7f02015c;
        public static final int ic_mr_button_connected_16_dark = 0x7f02015d;
        public static final int ic_mr_button_connected_16_light = 0x7f02015e;
        public static final int ic_mr_button_connected_17_dark = 0x7f02015f;
        public static final int ic_mr_button_connected_17_light = 0x7f020160;
        public static final int ic_mr_button_connected_18_dark = 0x7f020161;
        public static final int ic_mr_button_connected_18_light = 0x7f020162;
        public static final int ic_mr_button_connected_19_dark = 0x7f020163;
        public static final int ic_mr_button_connected_19_light = 0x7f020164;
        public static final int ic_mr_button_connected_20_dark = 0x7f020165;
        public static final int ic_mr_button_connected_20_light = 0x7f020166;
        public static final int ic_mr_button_connected_21_dark = 0x7f020167;
        public static final int ic_mr_button_connected_21_light = 0x7f020168;
        public static final int ic_mr_button_connected_22_dark = 0x7f020169;
        public static final int ic_mr_button_connected_22_light = 0x7f02016a;
        public static final int ic_mr_button_connected_23_dark = 0x7f02016b;
        public static final int ic_mr_button_connected_23_light = 0x7f02016c;
        public static final int ic_mr_button_connected_24_dark = 0x7f02016d;
        public static final int ic_mr_button_connected_24_light = 0x7f02016e;
        public static final int ic_mr_button_connected_25_dark = 0x7f02016f;
        public static final int ic_mr_button_connected_25_light = 0x7f020170;
        public static final int ic_mr_button_connected_26_dark = 0x7f020171;
        public static final int ic_mr_button_connected_26_light = 0x7f020172;
        public static final int ic_mr_button_connected_27_dark = 0x7f020173;
        public static final int ic_mr_button_connected_27_light = 0x7f020174;
        public static final int ic_mr_button_connected_28_dark = 0x7f020175;
        public static final int ic_mr_button_connected_28_light = 0x7f020176;
        public static final int ic_mr_button_connected_29_dark = 0x7f020177;
        public static final int ic_mr_button_connected_29_light = 0x7f020178;
        public static final int ic_mr_button_connected_30_dark = 0x7f020179;
        public static final int ic_mr_button_connected_30_light = 0x7f02017a;
        /**
         * Same interleaving as the connected frames, starting one past their last value: frame n
         * dark is 0x7f02017b + 2n and light is one higher. For example, frame 5 gives 0x7f02017b +
         * 10 = 0x7f020185 and 0x7f020186, and frame 30 ends at 0x7f0201b7 and 0x7f0201b8.
         */
        public static final int ic_mr_button_connecting_00_dark = 0x7f02017b;
        public static final int ic_mr_button_connecting_00_light = 0x7f02017c;
        public static final int ic_mr_button_connecting_01_dark = 0x7f02017d;
        public static final int ic_mr_button_connecting_01_light = 0x7f02017e;
        public static final int ic_mr_button_connecting_02_dark = 0x7f02017f;
        public static final int ic_mr_button_connecting_02_light = 0x7f020180;
        public static final int ic_mr_button_connecting_03_dark = 0x7f020181;
        public static final int ic_mr_button_connecting_03_light = 0x7f020182;
        public static final int ic_mr_button_connecting_04_dark = 0x7f020183;
        public static final int ic_mr_button_connecting_04_light = 0x7f020184;
        public static final int ic_mr_button_connecting_05_dark = 0x7f020185;
        public static final int ic_mr_button_connecting_05_light = 0x7f020186;
        public static final int ic_mr_button_connecting_06_dark = 0x7f020187;
        public static final int ic_mr_button_connecting_06_light = 0x7f020188;
        public static final int ic_mr_button_connecting_07_dark = 0x7f020189;
        public static final int ic_mr_button_connecting_07_light = 0x7f02018a;
        public static final int ic_mr_button_connecting_08_dark = 0x7f02018b;
        public static final int ic_mr_button_connecting_08_light = 0x7f02018c;
        public static final int ic_mr_button_connecting_09_dark = 0x7f02018d;
        public static final int ic_mr_button_connecting_09_light = 0x7f02018e;
        public static final int ic_mr_button_connecting_10_dark = 0x7f02018f;
        public static final int ic_mr_button_connecting_10_light = 0x7f020190;
        public static final int ic_mr_button_connecting_11_dark = 0x7f020191;
        public static final int ic_mr_button_connecting_11_light = 0x7f020192;
        public static final int ic_mr_button_connecting_12_dark = 0x7f020193;
        public static final int ic_mr_button_connecting_12_light = 0x7f020194;
        public static final int ic_mr_button_connecting_13_dark = 0x7f020195;
        public static final int ic_mr_button_connecting_13_light = 0x7f020196;
        public static final int ic_mr_button_connecting_14_dark = 0x7f020197;
        public static final int ic_mr_button_connecting_14_light = 0x7f020198;
        public static final int ic_mr_button_connecting_15_dark = 0x7f020199;
        public static final int ic_mr_button_connecting_15_light = 0x7f02019a;
        public static final int ic_mr_button_connecting_16_dark = 0x7f02019b;
        public static final int ic_mr_button_connecting_16_light = 0x7f02019c;
        public static final int ic_mr_button_connecting_17_dark = 0x7f02019d;
        public static final int ic_mr_button_connecting_17_light = 0x7f02019e;
        public static final int ic_mr_button_connecting_18_dark = 0x7f02019f;
        public static final int ic_mr_button_connecting_18_light = 0x7f0201a0;
        public static final int ic_mr_button_connecting_19_dark = 0x7f0201a1;
        public static final int ic_mr_button_connecting_19_light = 0x7f0201a2;
        public static final int ic_mr_button_connecting_20_dark = 0x7f0201a3;
        public static final int ic_mr_button_connecting_20_light = 0x7f0201a4;
        public static final int ic_mr_button_connecting_21_dark = 0x7f0201a5;
        public static final int ic_mr_button_connecting_21_light = 0x7f0201a6;
        public static final int ic_mr_button_connecting_22_dark = 0x7f0201a7;
        public static final int ic_mr_button_connecting_22_light = 0x7f0201a8;
        public static final int ic_mr_button_connecting_23_dark = 0x7f0201a9;
        public static final int ic_mr_button_connecting_23_light = 0x7f0201aa;
        public static final int ic_mr_button_connecting_24_dark = 0x7f0201ab;
        public static final int ic_mr_button_connecting_24_light = 0x7f0201ac;
        public static final int ic_mr_button_connecting_25_dark = 0x7f0201ad;
        public static final int ic_mr_button_connecting_25_light = 0x7f0201ae;
        public static final int ic_mr_button_connecting_26_dark = 0x7f0201af;
        public static final int ic_mr_button_connecting_26_light = 0x7f0201b0;
        public static final int ic_mr_button_connecting_27_dark = 0x7f0201b1;
        public static final int ic_mr_button_connecting_27_light = 0x7f0201b2;
        public static final int ic_mr_button_connecting_28_dark = 0x7f0201b3;
        public static final int ic_mr_button_connecting_28_light = 0x7f0201b4;
        public static final int ic_mr_button_connecting_29_dark = 0x7f0201b5;
        public static final int ic_mr_button_connecting_29_light = 0x7f0201b6;
        public static final int ic_mr_button_connecting_30_dark = 0x7f0201b7;
        public static final int ic_mr_button_connecting_30_light = 0x7f0201b8;
        /**
         * The values carry on from the connecting run without a gap: disabled takes 0x7f0201b9 and
         * 0x7f0201ba, disconnected 0x7f0201bb and 0x7f0201bc, and ic_mr_button_grey 0x7f0201bd, a
         * single entry with no dark/light partner.
         */
        public static final int ic_mr_button_disabled_dark = 0x7f0201b9;
        public static final int ic_mr_button_disabled_light = 0x7f0201ba;
        public static final int ic_mr_button_disconnected_dark = 0x7f0201bb;
        public static final int ic_mr_button_disconnected_light = 0x7f0201bc;
        public static final int ic_mr_button_grey = 0x7f0201bd;
        /**
         * In this group the values follow alphabetical name order, not dark/light pairing:
         * speaker_dark 0x7f0201cb, speaker_group_dark 0x7f0201cc, speaker_group_light 0x7f0201cd,
         * speaker_light 0x7f0201ce. So a light entry is not always its dark partner plus one,
         * though the tv pair, 0x7f0201cf and 0x7f0201d0, is.
         */
        public static final int ic_vol_type_speaker_dark = 0x7f0201cb;
        public static final int ic_vol_type_speaker_group_dark = 0x7f0201cc;
        public static final int ic_vol_type_speaker_group_light = 0x7f0201cd;
        public static final int ic_vol_type_speaker_light = 0x7f0201ce;
        public static final int ic_vol_type_tv_dark = 0x7f0201cf;
        public static final int ic_vol_type_tv_light = 0x7f0201d0;
        /**
         * From here through mr_vol_type_audiotrack_light the values run 0x7f0201e0 to 0x7f0201f3
         * with no gap once the two block-assigned fields are counted, each pair dark first on
         * adjacent values.
         */
        public static final int mr_button_connected_dark = 0x7f0201e0;
        public static final int mr_button_connected_light = 0x7f0201e1;
        public static final int mr_button_connecting_dark = 0x7f0201e2;
        public static final int mr_button_connecting_light = 0x7f0201e3;
        public static final int mr_button_dark = 0x7f0201e4;
        public static final int mr_button_light = 0x7f0201e5;
        public static final int mr_dialog_close_dark = 0x7f0201e6;
        public static final int mr_dialog_close_light = 0x7f0201e7;
        public static final int mr_dialog_material_background_dark = 0x7f0201e8;
        public static final int mr_dialog_material_background_light = 0x7f0201e9;
        /**
         * Blank finals, not compile-time constants: the static block below sets them to 0x7f0201ea
         * and 0x7f0201eb, between mr_dialog_material_background_light (0x7f0201e9) and
         * mr_media_pause_dark (0x7f0201ec). They cannot be switch case labels, and reading either
         * one from another class initializes DrawableResources first.
         */
        public static final int mr_group_collapse;
        public static final int mr_group_expand;
        public static final int mr_media_pause_dark = 0x7f0201ec;
        public static final int mr_media_pause_light = 0x7f0201ed;
        public static final int mr_media_play_dark = 0x7f0201ee;
        public static final int mr_media_play_light = 0x7f0201ef;
        public static final int mr_media_stop_dark = 0x7f0201f0;
        public static final int mr_media_stop_light = 0x7f0201f1;
        public static final int mr_vol_type_audiotrack_dark = 0x7f0201f2;
        public static final int mr_vol_type_audiotrack_light = 0x7f0201f3;
        /**
         * Declared out of value order: 0x7f0201fa sits just below notification_bg's 0x7f0201fb, so
         * the ten values 0x7f0201fa to 0x7f020203 form one unbroken run, though their fields are
         * split between two places in the list.
         */
        public static final int notification_action_background = 0x7f0201fa;
        /**
         * These two take 0x7f020248 and 0x7f020249, the highest values in this class, and lie
         * above the tooltip pair declared after them.
         */
        public static final int notification_template_icon_bg = 0x7f020248;
        public static final int notification_template_icon_low_bg = 0x7f020249;
        /**
         * Dark and light on adjacent values, 0x7f020241 and 0x7f020242; no field in this class
         * holds 0x7f020243 through 0x7f020247, the range between this pair and the pair above.
         */
        public static final int tooltip_frame_dark = 0x7f020241;
        public static final int tooltip_frame_light = 0x7f020242;

        static {
            // Runs once, when DrawableResources is first initialized, for example on the first
            // read of mr_group_collapse or mr_group_expand; reads of the literal fields above do
            // not trigger it. Each of the two blank finals is assigned here exactly once, and
            // changing either value reaches callers without recompiling them, unlike the literals.
            mr_group_collapse = 0x7f0201ea;
            mr_group_expand = 0x7f0201eb;
        }

    }
}
