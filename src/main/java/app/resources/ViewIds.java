/*
 * Maps names to fixed int ids through public static final fields, with no methods or instance
 * state. All but two fields are constant variables set in their declarations.
 * collection_menu_image and collection_menu_title are blank finals, given their values by the
 * static block at the bottom when the class is first initialized. Names appear in character-code
 * order and the ids rise with them, so a new name needs a number between its neighbours' to keep
 * that order. Nothing here checks that ids are distinct.
 */
package app.resources;

/**
 * Final, so it cannot be subclassed. With no declared constructor Java adds a public one, though
 * all state is static.
 */
public final class ViewIds {
    /**
     * This is an inline constant. Reading classes get 2131230729 copied in when they are built and
     * may use it as a case label, so changing it means rebuilding them.
     */
    public static final int accessibility_action_clickable_span = 2131230729;
    /**
     * The 32 custom action ids cover 2131230730 to 2131230761, one apart, ordered by the name text
     * rather than the trailing number. _0 is 2131230730 and _1 is 2131230731, then _10 through _19
     * take 2131230732 to 2131230741. So _2 lands at 2131230742 and _9 at 2131230761.
     */
    public static final int accessibility_custom_action_0 = 2131230730;
    public static final int accessibility_custom_action_1 = 2131230731;
    public static final int accessibility_custom_action_10 = 2131230732;
    public static final int accessibility_custom_action_11 = 2131230733;
    public static final int accessibility_custom_action_12 = 2131230734;
    public static final int accessibility_custom_action_13 = 2131230735;
    public static final int accessibility_custom_action_14 = 2131230736;
    public static final int accessibility_custom_action_15 = 2131230737;
    public static final int accessibility_custom_action_16 = 2131230738;
    public static final int accessibility_custom_action_17 = 2131230739;
    public static final int accessibility_custom_action_18 = 2131230740;
    public static final int accessibility_custom_action_19 = 2131230741;
    public static final int accessibility_custom_action_2 = 2131230742;
    public static final int accessibility_custom_action_20 = 2131230743;
    public static final int accessibility_custom_action_21 = 2131230744;
    public static final int accessibility_custom_action_22 = 2131230745;
    public static final int accessibility_custom_action_23 = 2131230746;
    public static final int accessibility_custom_action_24 = 2131230747;
    public static final int accessibility_custom_action_25 = 2131230748;
    public static final int accessibility_custom_action_26 = 2131230749;
    public static final int accessibility_custom_action_27 = 2131230750;
    public static final int accessibility_custom_action_28 = 2131230751;
    public static final int accessibility_custom_action_29 = 2131230752;
    public static final int accessibility_custom_action_3 = 2131230753;
    public static final int accessibility_custom_action_30 = 2131230754;
    public static final int accessibility_custom_action_31 = 2131230755;
    public static final int accessibility_custom_action_4 = 2131230756;
    public static final int accessibility_custom_action_5 = 2131230757;
    public static final int accessibility_custom_action_6 = 2131230758;
    public static final int accessibility_custom_action_7 = 2131230759;
    public static final int accessibility_custom_action_8 = 2131230760;
    public static final int accessibility_custom_action_9 = 2131230761;
    /**
     * The ids jump from 2131230761 to 2131230765. From here they keep rising, but with gaps of
     * varying size, such as action_image at 2131230775 followed by action_menu_divider at
     * 2131230778.
     */
    public static final int action_bar = 2131230765;
    public static final int action_bar_activity_content = 2131230766;
    public static final int action_bar_container = 2131230767;
    public static final int action_bar_root = 2131230768;
    public static final int action_bar_spinner = 2131230769;
    public static final int action_bar_subtitle = 2131230770;
    public static final int action_bar_title = 2131230771;
    public static final int action_container = 2131230772;
    public static final int action_context_bar = 2131230773;
    public static final int action_divider = 2131230774;
    public static final int action_image = 2131230775;
    public static final int action_menu_divider = 2131230778;
    public static final int action_menu_presenter = 2131230779;
    public static final int action_mode_bar = 2131230780;
    public static final int action_mode_bar_stub = 2131230781;
    public static final int action_mode_close_button = 2131230782;
    /**
     * action_text comes before actions because underscore has a lower character code than the
     * letter s. The ids follow that order: 2131230784, then 2131230785.
     */
    public static final int action_text = 2131230784;
    public static final int actions = 2131230785;
    public static final int activity_chooser_view_content = 2131230792;
    public static final int add = 2131230794;
    public static final int additionalActionContainer = 2131230795;
    public static final int alertTitle = 2131230799;
    public static final int alignBounds = 2131230802;
    public static final int alignMargins = 2131230803;
    public static final int appIcon = 2131230811;
    public static final int appName = 2131230812;
    public static final int async = 2131230816;
    public static final int balance = 2131230829;
    public static final int bevel = 2131230832;
    public static final int black = 2131230833;
    public static final int blocking = 2131230834;
    public static final int bold = 2131230835;
    public static final int bottom = 2131230836;
    public static final int buttonPanel = 2131230845;
    public static final int center = 2131230853;
    public static final int centerCrop = 2131230854;
    public static final int checkbox = 2131230863;
    public static final int checked = 2131230864;
    public static final int chronometer = 2131230879;
    /**
     * This is a blank final, assigned 2131230890 in the static block. Unlike its neighbours it is
     * not a constant variable, so it cannot be a switch case label, and reading it runs this
     * class's initialization first. Its value still falls between chronometer at 2131230879 and
     * content at 2131230904.
     */
    public static final int collection_menu_image;
    public static final int collection_menu_title;
    /**
     * content at 2131230904 and contentPanel at 2131230906 differ by two. One name's id cannot be
     * worked out from a related name's id.
     */
    public static final int content = 2131230904;
    public static final int contentPanel = 2131230906;
    public static final int custom = 2131230925;
    public static final int customPanel = 2131230927;
    public static final int decor_content_parent = 2131230935;
    public static final int default_activity_button = 2131230936;
    public static final int dialog_button = 2131230952;
    public static final int doubleInitialScaling = 2131230958;
    public static final int edit_query = 2131230965;
    public static final int emptyView = 2131230971;
    public static final int end = 2131230972;
    public static final int expand_activities_button = 2131230994;
    public static final int expanded_menu = 2131230995;
    public static final int fitCenter = 2131231016;
    public static final int fitWidthStart = 2131231017;
    public static final int forever = 2131231050;
    public static final int group_divider = 2131231054;
    public static final int halfInitialScaling = 2131231056;
    public static final int home = 2131231063;
    public static final int horizontal = 2131231066;
    public static final int icon = 2131231068;
    public static final int icon_frame = 2131231072;
    public static final int icon_group = 2131231073;
    public static final int image = 2131231077;
    public static final int info = 2131231086;
    public static final int internalEmpty = 2131231095;
    public static final int italic = 2131231097;
    public static final int item_touch_helper_previous_elevation = 2131231099;
    public static final int label = 2131231104;
    public static final int left = 2131231116;
    public static final int light = 2131231118;
    /**
     * line1 and line3 hold adjacent ids, 2131231119 and 2131231120. The digit in a name says
     * nothing about its value.
     */
    public static final int line1 = 2131231119;
    public static final int line3 = 2131231120;
    public static final int list = 2131231122;
    public static final int listContainer = 2131231123;
    public static final int listMode = 2131231124;
    public static final int list_item = 2131231125;
    public static final int markerContainer = 2131231142;
    public static final int matchInitialScaling = 2131231145;
    public static final int maxScale = 2131231146;
    public static final int medium = 2131231147;
    public static final int message = 2131231159;
    public static final int minScale = 2131231165;
    public static final int miter = 2131231167;
    public static final int multiply = 2131231172;
    public static final int none = 2131231184;
    public static final int normal = 2131231185;
    public static final int notification_background = 2131231188;
    public static final int notification_main_column = 2131231189;
    public static final int notification_main_column_container = 2131231190;
    public static final int off = 2131231191;
    public static final int on = 2131231192;
    public static final int outside = 2131231202;
    public static final int over = 2131231203;
    public static final int parentPanel = 2131231210;
    public static final int playButton = 2131231223;
    /**
     * progressContainer (2131231248) comes first because it is a prefix of the two
     * progressContainerView_ names. Those two precede progress_circular (2131231257) because
     * uppercase C has a lower code than underscore.
     */
    public static final int progressContainer = 2131231248;
    public static final int progressContainerView_container = 2131231249;
    public static final int progressContainerView_loadingText = 2131231250;
    public static final int progress_circular = 2131231257;
    public static final int progress_horizontal = 2131231258;
    public static final int radio = 2131231295;
    /**
     * recyclerView and recycler_view are separate names with separate ids, 2131231301 and
     * 2131231302. Comparing one against the other's value gives false.
     */
    public static final int recyclerView = 2131231301;
    public static final int recycler_view = 2131231302;
    public static final int regular = 2131231307;
    public static final int resetButton = 2131231313;
    public static final int right = 2131231329;
    public static final int right_icon = 2131231330;
    public static final int right_side = 2131231331;
    public static final int round = 2131231333;
    public static final int screen = 2131231344;
    public static final int scrollIndicatorDown = 2131231346;
    public static final int scrollIndicatorUp = 2131231347;
    public static final int scrollView = 2131231348;
    public static final int search_badge = 2131231350;
    public static final int search_bar = 2131231351;
    public static final int search_button = 2131231352;
    public static final int search_close_btn = 2131231353;
    public static final int search_edit_frame = 2131231355;
    public static final int search_go_btn = 2131231356;
    public static final int search_mag_icon = 2131231357;
    public static final int search_plate = 2131231358;
    public static final int search_src_text = 2131231359;
    public static final int search_voice_btn = 2131231361;
    public static final int seekbar = 2131231370;
    public static final int seekbar_value = 2131231371;
    public static final int select_dialog_listview = 2131231372;
    public static final int shortcut = 2131231379;
    public static final int spacer = 2131231398;
    public static final int spinner = 2131231399;
    public static final int split_action_bar = 2131231401;
    public static final int src_atop = 2131231404;
    public static final int src_in = 2131231405;
    public static final int src_over = 2131231406;
    public static final int start = 2131231408;
    public static final int submenuarrow = 2131231419;
    public static final int submit_area = 2131231422;
    public static final int swap = 2131231426;
    public static final int switchWidget = 2131231429;
    public static final int tabMode = 2131231431;
    /**
     * The eight tag_ ids run one apart, from 2131231433 to 2131231440, all set inline.
     */
    public static final int tag_accessibility_actions = 2131231433;
    public static final int tag_accessibility_clickable_spans = 2131231434;
    public static final int tag_accessibility_heading = 2131231435;
    public static final int tag_accessibility_pane_title = 2131231436;
    public static final int tag_screen_reader_focusable = 2131231437;
    public static final int tag_transition_group = 2131231438;
    public static final int tag_unhandled_key_event_manager = 2131231439;
    public static final int tag_unhandled_key_listeners = 2131231440;
    /**
     * text at 2131231450 and text2 at 2131231451 are adjacent. textSpacerNoButtons and
     * textSpacerNoTitle follow at 2131231452 and 2131231453, so the run stays one step apart
     * across all four.
     */
    public static final int text = 2131231450;
    public static final int text2 = 2131231451;
    public static final int textSpacerNoButtons = 2131231452;
    public static final int textSpacerNoTitle = 2131231453;
    public static final int thin = 2131231468;
    public static final int time = 2131231471;
    public static final int timeBar = 2131231472;
    public static final int timeText = 2131231474;
    /**
     * title, titleDividerNoCustom and title_template take 2131231478, 2131231480 and 2131231484.
     * Uppercase D sorts before underscore, and the gaps between the three differ.
     */
    public static final int title = 2131231478;
    public static final int titleDividerNoCustom = 2131231480;
    public static final int title_template = 2131231484;
    public static final int top = 2131231488;
    public static final int topPanel = 2131231491;
    public static final int unchecked = 2131231504;
    public static final int uniform = 2131231505;
    public static final int up = 2131231507;
    public static final int vertical = 2131231517;
    /**
     * At 2131231536 this is the highest id in the class and the last field. A name that sorts
     * after it would need a larger value to keep the rising order.
     */
    public static final int wrap_content = 2131231536;

    static {
        // Runs once at class initialization and gives each of the two blank finals its only
        // assignment. Java rejects the class if either is left unassigned here or also gets an
        // initializer. The two ids, 2131230890 and 2131230891, are one apart.
        collection_menu_image = 2131230890;
        collection_menu_title = 2131230891;
    }
}
