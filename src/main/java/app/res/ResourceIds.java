/*
 * Holds integer identifiers as public static final int fields and nothing else: most are set
 * inline, ten are blank finals set in a static initializer. Across both groups the values ascend
 * in the same order as the names compared character by character, so no two fields share a value.
 * Every value has the same upper 16 bits, 0x7F08, and differs only in the lower bits.
 */
package app.res;

/**
 * Final with no declared constructor: it cannot be subclassed, while the implicit public
 * constructor still allows instances, which carry no state.
 */
public final class ResourceIds {
  /**
   * Each field set inline to a literal is a compile-time constant: other classes get the value
   * copied in when compiled, so a changed value reaches them only after they are recompiled, and
   * these fields may serve as switch case labels.
   */
  public static final int accessibility_action_clickable_span = 0x7F080009;
  public static final int accessibility_custom_action_0 = 0x7F08000A;
  public static final int accessibility_custom_action_1 = 0x7F08000B;
  /**
   * Names order as text, not as numbers, so _10 through _19 fall between _1 and _2 and take the
   * next values: _1 is 0x7F08000B, _10 is 0x7F08000C and _2 is 0x7F080016.
   */
  public static final int accessibility_custom_action_10 = 0x7F08000C;
  public static final int accessibility_custom_action_11 = 0x7F08000D;
  public static final int accessibility_custom_action_12 = 0x7F08000E;
  public static final int accessibility_custom_action_13 = 0x7F08000F;
  public static final int accessibility_custom_action_14 = 0x7F080010;
  public static final int accessibility_custom_action_15 = 0x7F080011;
  public static final int accessibility_custom_action_16 = 0x7F080012;
  public static final int accessibility_custom_action_17 = 0x7F080013;
  public static final int accessibility_custom_action_18 = 0x7F080014;
  public static final int accessibility_custom_action_19 = 0x7F080015;
  public static final int accessibility_custom_action_2 = 0x7F080016;
  public static final int accessibility_custom_action_20 = 0x7F080017;
  public static final int accessibility_custom_action_21 = 0x7F080018;
  public static final int accessibility_custom_action_22 = 0x7F080019;
  public static final int accessibility_custom_action_23 = 0x7F08001A;
  public static final int accessibility_custom_action_24 = 0x7F08001B;
  public static final int accessibility_custom_action_25 = 0x7F08001C;
  public static final int accessibility_custom_action_26 = 0x7F08001D;
  public static final int accessibility_custom_action_27 = 0x7F08001E;
  public static final int accessibility_custom_action_28 = 0x7F08001F;
  public static final int accessibility_custom_action_29 = 0x7F080020;
  public static final int accessibility_custom_action_3 = 0x7F080021;
  public static final int accessibility_custom_action_30 = 0x7F080022;
  public static final int accessibility_custom_action_31 = 0x7F080023;
  public static final int accessibility_custom_action_4 = 0x7F080024;
  public static final int accessibility_custom_action_5 = 0x7F080025;
  public static final int accessibility_custom_action_6 = 0x7F080026;
  public static final int accessibility_custom_action_7 = 0x7F080027;
  public static final int accessibility_custom_action_8 = 0x7F080028;
  public static final int accessibility_custom_action_9 = 0x7F080029;
  public static final int action_bar = 0x7F08002D;
  public static final int action_bar_activity_content = 0x7F08002E;
  public static final int action_bar_container = 0x7F08002F;
  public static final int action_bar_root = 0x7F080030;
  public static final int action_bar_spinner = 0x7F080031;
  public static final int action_bar_subtitle = 0x7F080032;
  public static final int action_bar_title = 0x7F080033;
  public static final int action_container = 0x7F080034;
  public static final int action_context_bar = 0x7F080035;
  public static final int action_divider = 0x7F080036;
  public static final int action_image = 0x7F080037;
  public static final int action_menu_divider = 0x7F08003A;
  public static final int action_menu_presenter = 0x7F08003B;
  public static final int action_mode_bar = 0x7F08003C;
  public static final int action_mode_bar_stub = 0x7F08003D;
  public static final int action_mode_close_button = 0x7F08003E;
  public static final int action_text = 0x7F080040;
  public static final int actions = 0x7F080041;
  public static final int activity_chooser_view_content = 0x7F080048;
  public static final int add = 0x7F08004A;
  public static final int alertTitle = 0x7F08004F;
  /**
   * async comes right after appIcon and appName from the static block, 0x7F08005B and 0x7F08005C,
   * keeping the joint order.
   */
  public static final int async = 0x7F080060;
  public static final int balance = 0x7F08006D;
  public static final int bevel = 0x7F080070;
  public static final int black = 0x7F080071;
  public static final int blocking = 0x7F080072;
  public static final int bold = 0x7F080073;
  public static final int bottom = 0x7F080074;
  public static final int buttonPanel = 0x7F08007D;
  public static final int center = 0x7F080085;
  public static final int centerCrop = 0x7F080086;
  public static final int checkbox = 0x7F08008F;
  public static final int checked = 0x7F080090;
  public static final int chronometer = 0x7F08009F;
  public static final int content = 0x7F0800B8;
  public static final int contentPanel = 0x7F0800BA;
  public static final int custom = 0x7F0800CD;
  public static final int customPanel = 0x7F0800CF;
  public static final int decor_content_parent = 0x7F0800D7;
  public static final int default_activity_button = 0x7F0800D8;
  public static final int dialog_button = 0x7F0800E8;
  public static final int doubleInitialScaling = 0x7F0800EE;
  public static final int edit_query = 0x7F0800F5;
  public static final int end = 0x7F0800FC;
  public static final int expand_activities_button = 0x7F080112;
  public static final int expanded_menu = 0x7F080113;
  public static final int fitCenter = 0x7F080128;
  public static final int fitWidthStart = 0x7F080129;
  public static final int forever = 0x7F08014A;
  public static final int group_divider = 0x7F08014E;
  public static final int halfInitialScaling = 0x7F080150;
  public static final int home = 0x7F080157;
  public static final int icon = 0x7F08015C;
  public static final int icon_frame = 0x7F080160;
  public static final int icon_group = 0x7F080161;
  public static final int image = 0x7F080165;
  public static final int info = 0x7F08016E;
  public static final int italic = 0x7F080179;
  public static final int item_touch_helper_previous_elevation = 0x7F08017B;
  public static final int label = 0x7F080180;
  public static final int left = 0x7F08018C;
  public static final int light = 0x7F08018E;
  public static final int line1 = 0x7F08018F;
  public static final int line3 = 0x7F080190;
  public static final int listMode = 0x7F080194;
  public static final int list_item = 0x7F080195;
  public static final int matchInitialScaling = 0x7F0801A9;
  public static final int maxScale = 0x7F0801AA;
  public static final int medium = 0x7F0801AB;
  public static final int message = 0x7F0801B7;
  public static final int minScale = 0x7F0801BD;
  public static final int miter = 0x7F0801BF;
  public static final int multiply = 0x7F0801C4;
  public static final int none = 0x7F0801D0;
  public static final int normal = 0x7F0801D1;
  public static final int notification_background = 0x7F0801D4;
  public static final int notification_main_column = 0x7F0801D5;
  public static final int notification_main_column_container = 0x7F0801D6;
  public static final int off = 0x7F0801D7;
  public static final int on = 0x7F0801D8;
  public static final int outside = 0x7F0801E2;
  public static final int over = 0x7F0801E3;
  public static final int parentPanel = 0x7F0801EA;
  public static final int progress_circular = 0x7F080219;
  public static final int progress_horizontal = 0x7F08021A;
  public static final int radio = 0x7F08023F;
  /**
   * recycler_view is one above recyclerView in the static block, since uppercase V compares before
   * the underscore.
   */
  public static final int recycler_view = 0x7F080246;
  public static final int regular = 0x7F08024B;
  public static final int right = 0x7F080261;
  public static final int right_icon = 0x7F080262;
  public static final int right_side = 0x7F080263;
  public static final int round = 0x7F080265;
  public static final int screen = 0x7F080270;
  public static final int scrollIndicatorDown = 0x7F080272;
  public static final int scrollIndicatorUp = 0x7F080273;
  public static final int scrollView = 0x7F080274;
  public static final int search_badge = 0x7F080276;
  public static final int search_bar = 0x7F080277;
  public static final int search_button = 0x7F080278;
  public static final int search_close_btn = 0x7F080279;
  public static final int search_edit_frame = 0x7F08027B;
  public static final int search_go_btn = 0x7F08027C;
  public static final int search_mag_icon = 0x7F08027D;
  public static final int search_plate = 0x7F08027E;
  public static final int search_src_text = 0x7F08027F;
  public static final int search_voice_btn = 0x7F080281;
  public static final int seekbar = 0x7F08028A;
  public static final int seekbar_value = 0x7F08028B;
  public static final int select_dialog_listview = 0x7F08028C;
  public static final int shortcut = 0x7F080293;
  public static final int spacer = 0x7F0802A6;
  public static final int spinner = 0x7F0802A7;
  public static final int split_action_bar = 0x7F0802A9;
  public static final int src_atop = 0x7F0802AC;
  public static final int src_in = 0x7F0802AD;
  public static final int src_over = 0x7F0802AE;
  public static final int start = 0x7F0802B0;
  public static final int submenuarrow = 0x7F0802BB;
  public static final int submit_area = 0x7F0802BE;
  public static final int swap = 0x7F0802C2;
  public static final int switchWidget = 0x7F0802C5;
  public static final int tabMode = 0x7F0802C7;
  public static final int tag_accessibility_actions = 0x7F0802C9;
  public static final int tag_accessibility_clickable_spans = 0x7F0802CA;
  public static final int tag_accessibility_heading = 0x7F0802CB;
  public static final int tag_accessibility_pane_title = 0x7F0802CC;
  public static final int tag_screen_reader_focusable = 0x7F0802CD;
  public static final int tag_transition_group = 0x7F0802CE;
  public static final int tag_unhandled_key_event_manager = 0x7F0802CF;
  public static final int tag_unhandled_key_listeners = 0x7F0802D0;
  public static final int text = 0x7F0802DA;
  public static final int text2 = 0x7F0802DB;
  public static final int textSpacerNoButtons = 0x7F0802DC;
  public static final int textSpacerNoTitle = 0x7F0802DD;
  public static final int thin = 0x7F0802EC;
  public static final int time = 0x7F0802EF;
  public static final int title = 0x7F0802F6;
  public static final int titleDividerNoCustom = 0x7F0802F8;
  public static final int title_template = 0x7F0802FC;
  public static final int top = 0x7F080300;
  public static final int topPanel = 0x7F080303;
  public static final int unchecked = 0x7F080310;
  public static final int uniform = 0x7F080311;
  public static final int up = 0x7F080313;
  /**
   * Last by name across both groups, so it holds the largest value.
   */
  public static final int wrap_content = 0x7F080330;
  /**
   * These ten are blank finals: without a constant initializer they are not compile-time
   * constants, so readers load them from this class at run time, they cannot be switch case
   * labels, and the compiler requires each to be assigned exactly once in the static block.
   */
  public static final int appIcon;
  public static final int appName;
  public static final int emptyView;
  public static final int internalEmpty;
  public static final int list;
  public static final int listContainer;
  public static final int progressContainer;
  public static final int progressContainerView_container;
  public static final int progressContainerView_loadingText;
  public static final int recyclerView;

  static {
    // Runs once when the class is initialized, before another class can read these fields; each
    // value slots between inline ones by name, as appIcon and appName fall between alertTitle and
    // async.
    appIcon = 0x7F08005B;
    appName = 0x7F08005C;
    // emptyView sits between edit_query and end by name and by value, 0x7F0800FB against
    // 0x7F0800F5 and 0x7F0800FC.
    emptyView = 0x7F0800FB;
    internalEmpty = 0x7F080177;
    // list sits between line3 and listMode the same way, 0x7F080192 against 0x7F080190 and
    // 0x7F080194.
    list = 0x7F080192;
    listContainer = 0x7F080193;
    progressContainer = 0x7F080210;
    progressContainerView_container = 0x7F080211;
    progressContainerView_loadingText = 0x7F080212;
    recyclerView = 0x7F080245;
  }
}
