/*
 * Maps names to fixed int ids through public static final fields, with no methods. Most fields get
 * their number in the declaration, which makes them Java constant variables. The rest are blank
 * finals that the static block at the end assigns once, when the class is first initialized.
 * Across both kinds the numbers rise in declaration order, so a name slotted between two
 * neighbours needs a number between theirs to keep that pattern. Nothing here checks that two
 * names hold different numbers.
 */
package app.resources;

/**
 * Final, so it cannot be subclassed. With no declared constructor Java supplies a public
 * no-argument one, but an instance holds nothing, since every member is static.
 */
public final class DrawableIds {
    /**
     * A final field with a constant initializer is a constant variable. Other classes that read it
     * get the number copied in when they are built, can use it as a switch case label, and do not
     * trigger this class's static block. Changing the number means rebuilding those readers too.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131165190;
    public static final int abc_action_bar_item_background_material = 2131165191;
    /**
     * From the first field's 2131165190 the numbers climb by exactly one per line, reaching
     * 2131165275 at abc_vector_test. That is 85 steps, so the 86 names in this run take 86
     * consecutive ints with none reused.
     */
    public static final int abc_btn_borderless_material = 2131165192;
    public static final int abc_btn_check_material = 2131165193;
    public static final int abc_btn_check_material_anim = 2131165194;
    /**
     * The 000 and 015 suffixes carry no arithmetic. These two take 2131165195 and 2131165196, one
     * apart, as do the 00001 and 00012 names further down at 2131165203 and 2131165204.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 2131165195;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131165196;
    public static final int abc_btn_colored_material = 2131165197;
    public static final int abc_btn_default_mtrl_shape = 2131165198;
    public static final int abc_btn_radio_material = 2131165199;
    public static final int abc_btn_radio_material_anim = 2131165200;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131165201;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131165202;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131165203;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131165204;
    public static final int abc_cab_background_internal_bg = 2131165205;
    public static final int abc_cab_background_top_material = 2131165206;
    public static final int abc_cab_background_top_mtrl_alpha = 2131165207;
    public static final int abc_control_background_material = 2131165208;
    public static final int abc_dialog_material_background = 2131165209;
    public static final int abc_edit_text_material = 2131165210;
    public static final int abc_ic_ab_back_material = 2131165211;
    public static final int abc_ic_arrow_drop_right_black_24dp = 2131165212;
    public static final int abc_ic_clear_material = 2131165213;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131165214;
    public static final int abc_ic_go_search_api_material = 2131165215;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131165216;
    public static final int abc_ic_menu_cut_mtrl_alpha = 2131165217;
    public static final int abc_ic_menu_overflow_material = 2131165218;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131165219;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131165220;
    public static final int abc_ic_menu_share_mtrl_alpha = 2131165221;
    public static final int abc_ic_search_api_material = 2131165222;
    public static final int abc_ic_star_black_16dp = 2131165223;
    public static final int abc_ic_star_black_36dp = 2131165224;
    public static final int abc_ic_star_black_48dp = 2131165225;
    public static final int abc_ic_star_half_black_16dp = 2131165226;
    public static final int abc_ic_star_half_black_36dp = 2131165227;
    public static final int abc_ic_star_half_black_48dp = 2131165228;
    public static final int abc_ic_voice_search_api_material = 2131165229;
    public static final int abc_item_background_holo_dark = 2131165230;
    public static final int abc_item_background_holo_light = 2131165231;
    public static final int abc_list_divider_material = 2131165232;
    public static final int abc_list_divider_mtrl_alpha = 2131165233;
    public static final int abc_list_focused_holo = 2131165234;
    public static final int abc_list_longpressed_holo = 2131165235;
    public static final int abc_list_pressed_holo_dark = 2131165236;
    public static final int abc_list_pressed_holo_light = 2131165237;
    public static final int abc_list_selector_background_transition_holo_dark = 2131165238;
    public static final int abc_list_selector_background_transition_holo_light = 2131165239;
    public static final int abc_list_selector_disabled_holo_dark = 2131165240;
    public static final int abc_list_selector_disabled_holo_light = 2131165241;
    public static final int abc_list_selector_holo_dark = 2131165242;
    public static final int abc_list_selector_holo_light = 2131165243;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131165244;
    public static final int abc_popup_background_mtrl_mult = 2131165245;
    public static final int abc_ratingbar_indicator_material = 2131165246;
    public static final int abc_ratingbar_material = 2131165247;
    public static final int abc_ratingbar_small_material = 2131165248;
    public static final int abc_scrubber_control_off_mtrl_alpha = 2131165249;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131165250;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131165251;
    public static final int abc_scrubber_primary_mtrl_alpha = 2131165252;
    public static final int abc_scrubber_track_mtrl_alpha = 2131165253;
    public static final int abc_seekbar_thumb_material = 2131165254;
    public static final int abc_seekbar_tick_mark_material = 2131165255;
    public static final int abc_seekbar_track_material = 2131165256;
    public static final int abc_spinner_mtrl_am_alpha = 2131165257;
    public static final int abc_spinner_textfield_background_material = 2131165258;
    public static final int abc_switch_thumb_material = 2131165259;
    public static final int abc_switch_track_mtrl_alpha = 2131165260;
    public static final int abc_tab_indicator_material = 2131165261;
    public static final int abc_tab_indicator_mtrl_alpha = 2131165262;
    public static final int abc_text_cursor_material = 2131165263;
    public static final int abc_text_select_handle_left_mtrl_dark = 2131165264;
    public static final int abc_text_select_handle_left_mtrl_light = 2131165265;
    public static final int abc_text_select_handle_middle_mtrl_dark = 2131165266;
    public static final int abc_text_select_handle_middle_mtrl_light = 2131165267;
    public static final int abc_text_select_handle_right_mtrl_dark = 2131165268;
    public static final int abc_text_select_handle_right_mtrl_light = 2131165269;
    public static final int abc_textfield_activated_mtrl_alpha = 2131165270;
    public static final int abc_textfield_default_mtrl_alpha = 2131165271;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2131165272;
    public static final int abc_textfield_search_default_mtrl_alpha = 2131165273;
    public static final int abc_textfield_search_material = 2131165274;
    /**
     * This ends the consecutive run. The next number, 2131165303 on
     * bg_unlocked_item_left_part_media, is 28 higher, so the ids are ordered but not dense across
     * groups.
     */
    public static final int abc_vector_test = 2131165275;
    /**
     * This is a blank final: it has no initializer, so the static block must assign it exactly
     * once, and Java rejects the class if that line is dropped or doubled. Its number, 2131165303,
     * is read at run time rather than copied into callers. It cannot serve as a switch case label.
     */
    public static final int bg_unlocked_item_left_part_media;
    public static final int bg_unlocked_item_left_part_quiz;
    /**
     * This one is assigned inline, while the two fields above are assigned in the static block.
     * The three still run 2131165303, 2131165304, 2131165305 in declaration order, so both kinds
     * of field share one numbering.
     */
    public static final int bg_unlocked_item_left_part_quiz_award = 2131165305;
    /**
     * The sequence steps from 2131165305 to 2131165307, and no field here takes 2131165306. The
     * eight btn_ fields then run one apart up to 2131165314.
     */
    public static final int btn_checkbox_checked_mtrl = 2131165307;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131165308;
    public static final int btn_checkbox_unchecked_mtrl = 2131165309;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131165310;
    public static final int btn_radio_off_mtrl = 2131165311;
    public static final int btn_radio_off_to_on_mtrl_animation = 2131165312;
    public static final int btn_radio_on_mtrl = 2131165313;
    public static final int btn_radio_on_to_off_mtrl_animation = 2131165314;
    /**
     * These three are consecutive at 2131165361 to 2131165363. The next two lines jump to
     * 2131165366 and then 2131165385: each step goes upward, but the step size varies.
     */
    public static final int ic_action_av_pause = 2131165361;
    public static final int ic_action_av_play_arrow = 2131165362;
    public static final int ic_action_av_replay = 2131165363;
    public static final int ic_arrow_down_24dp = 2131165366;
    public static final int ic_awards_badge = 2131165385;
    /**
     * This is the first of thirteen blank finals, challenge through web, which the static block
     * sets from 2131165420 to 2131165432, one apart. Code that reads them goes through class
     * initialization, and a switch on one of these ids needs if-else comparisons instead of case
     * labels.
     */
    public static final int ic_favorite_challenge;
    public static final int ic_favorite_checklist;
    public static final int ic_favorite_coachingsession;
    public static final int ic_favorite_course;
    public static final int ic_favorite_documents;
    public static final int ic_favorite_flashcard_deck;
    public static final int ic_favorite_modules;
    public static final int ic_favorite_podcasts;
    public static final int ic_favorite_practice;
    public static final int ic_favorite_primer;
    public static final int ic_favorite_quiz;
    public static final int ic_favorite_tips;
    public static final int ic_favorite_web;
    /**
     * This field and the grey one below get 2131165453 and 2131165454 in the static block, while
     * ic_milestone_leaderboard takes 2131165455 inline. The numbering crosses between the two
     * kinds of field without a gap.
     */
    public static final int ic_milestone_interactive;
    public static final int ic_milestone_interactive_grey;
    public static final int ic_milestone_leaderboard = 2131165455;
    /**
     * Sixteen red milestone names, award through web, take 2131165456 up to 2131165471.
     * ic_milestone_red_leaderboard at 2131165464 is a different number from
     * ic_milestone_leaderboard at 2131165455, so the two names are not interchangeable.
     */
    public static final int ic_milestone_red_award;
    public static final int ic_milestone_red_challenge;
    public static final int ic_milestone_red_checklist;
    public static final int ic_milestone_red_coaching_session;
    public static final int ic_milestone_red_competency;
    public static final int ic_milestone_red_course;
    public static final int ic_milestone_red_documents;
    public static final int ic_milestone_red_flashcard_deck;
    public static final int ic_milestone_red_leaderboard;
    public static final int ic_milestone_red_mentor;
    public static final int ic_milestone_red_modules;
    public static final int ic_milestone_red_podcasts;
    public static final int ic_milestone_red_practice;
    public static final int ic_milestone_red_primer;
    public static final int ic_milestone_red_quiz;
    public static final int ic_milestone_red_web;
    /**
     * This group spans 2131165504 to 2131165523. Where a name has _disabled, _enabled and
     * _selector forms, they hold three consecutive numbers in that order: documents is 2131165506,
     * 2131165507, 2131165508. Only the selector is assigned in the static block.
     */
    public static final int ic_resources_checklist_list;
    public static final int ic_resources_course_list;
    public static final int ic_resources_documents_list_disabled = 2131165506;
    public static final int ic_resources_documents_list_enabled = 2131165507;
    public static final int ic_resources_documents_list_selector;
    public static final int ic_resources_flashcard_deck_list;
    public static final int ic_resources_interactive_list_disabled = 2131165510;
    public static final int ic_resources_interactive_list_enabled = 2131165511;
    public static final int ic_resources_interactive_list_selector;
    public static final int ic_resources_modules_list_disabled = 2131165513;
    public static final int ic_resources_modules_list_enabled = 2131165514;
    public static final int ic_resources_modules_list_selector;
    public static final int ic_resources_podcasts_list_disabled = 2131165516;
    public static final int ic_resources_podcasts_list_enabled = 2131165517;
    public static final int ic_resources_podcasts_list_selector;
    /**
     * Primer takes 2131165519 and web_list_disabled takes 2131165521, so no name in this group
     * holds 2131165520.
     */
    public static final int ic_resources_primer_list;
    public static final int ic_resources_web_list_disabled = 2131165521;
    public static final int ic_resources_web_list_enabled = 2131165522;
    public static final int ic_resources_web_list_selector;
    /**
     * Inline numbers run one apart from 2131165543 to 2131165555 across the notification_, notify_
     * and preference_ names. They follow the full name text: notifi sorts before notify.
     */
    public static final int notification_action_background = 2131165543;
    public static final int notification_bg = 2131165544;
    public static final int notification_bg_low = 2131165545;
    public static final int notification_bg_low_normal = 2131165546;
    public static final int notification_bg_low_pressed = 2131165547;
    public static final int notification_bg_normal = 2131165548;
    public static final int notification_bg_normal_pressed = 2131165549;
    public static final int notification_icon_background = 2131165550;
    public static final int notification_template_icon_bg = 2131165551;
    public static final int notification_template_icon_low_bg = 2131165552;
    public static final int notification_tile_bg = 2131165553;
    public static final int notify_panel_notification_icon_bg = 2131165554;
    public static final int preference_list_divider_material = 2131165555;
    /**
     * Seven blank finals, excel through word, get 2131165558 to 2131165564 in the static block.
     * tooltip_frame_dark and tooltip_frame_light continue inline at 2131165565 and 2131165566.
     */
    public static final int tmb_resource_excel;
    public static final int tmb_resource_exp9;
    public static final int tmb_resource_pdf;
    public static final int tmb_resource_powerpoint;
    public static final int tmb_resource_s9;
    public static final int tmb_resource_video;
    public static final int tmb_resource_word;
    public static final int tooltip_frame_dark = 2131165565;
    public static final int tooltip_frame_light = 2131165566;

    static {
        // Runs once, at class initialization, and gives each blank final above its only value. The
        // assignments run top to bottom, but none reads another field, so their order does not
        // change any result. A new blank final needs a line here, and a field assigned here must
        // not also get an initializer.
        bg_unlocked_item_left_part_media = 2131165303;
        bg_unlocked_item_left_part_quiz = 2131165304;
        ic_favorite_challenge = 2131165420;
        ic_favorite_checklist = 2131165421;
        ic_favorite_coachingsession = 2131165422;
        ic_favorite_course = 2131165423;
        ic_favorite_documents = 2131165424;
        ic_favorite_flashcard_deck = 2131165425;
        ic_favorite_modules = 2131165426;
        ic_favorite_podcasts = 2131165427;
        ic_favorite_practice = 2131165428;
        ic_favorite_primer = 2131165429;
        ic_favorite_quiz = 2131165430;
        ic_favorite_tips = 2131165431;
        ic_favorite_web = 2131165432;
        ic_milestone_interactive = 2131165453;
        ic_milestone_interactive_grey = 2131165454;
        ic_milestone_red_award = 2131165456;
        ic_milestone_red_challenge = 2131165457;
        ic_milestone_red_checklist = 2131165458;
        ic_milestone_red_coaching_session = 2131165459;
        ic_milestone_red_competency = 2131165460;
        ic_milestone_red_course = 2131165461;
        ic_milestone_red_documents = 2131165462;
        ic_milestone_red_flashcard_deck = 2131165463;
        ic_milestone_red_leaderboard = 2131165464;
        ic_milestone_red_mentor = 2131165465;
        ic_milestone_red_modules = 2131165466;
        ic_milestone_red_podcasts = 2131165467;
        ic_milestone_red_practice = 2131165468;
        ic_milestone_red_primer = 2131165469;
        ic_milestone_red_quiz = 2131165470;
        ic_milestone_red_web = 2131165471;
        ic_resources_checklist_list = 2131165504;
        ic_resources_course_list = 2131165505;
        ic_resources_documents_list_selector = 2131165508;
        ic_resources_flashcard_deck_list = 2131165509;
        ic_resources_interactive_list_selector = 2131165512;
        ic_resources_modules_list_selector = 2131165515;
        ic_resources_podcasts_list_selector = 2131165518;
        ic_resources_primer_list = 2131165519;
        ic_resources_web_list_selector = 2131165523;
        // The tmb_resource_ numbers fill 2131165558 through 2131165564 with no gaps. The inline
        // preference_list_divider_material stops at 2131165555, so no name here holds 2131165556
        // or 2131165557.
        tmb_resource_excel = 2131165558;
        tmb_resource_exp9 = 2131165559;
        tmb_resource_pdf = 2131165560;
        tmb_resource_powerpoint = 2131165561;
        tmb_resource_s9 = 2131165562;
        tmb_resource_video = 2131165563;
        tmb_resource_word = 2131165564;
    }
}
