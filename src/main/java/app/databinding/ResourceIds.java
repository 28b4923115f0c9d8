/*
 * Maps 818 identifier names to distinct int values in one final class that has only fields and no
 * methods, so other code can refer to an identifier by name rather than by number. Every field is
 * a static final int set from a literal, which makes each one a compile-time constant. The names
 * that start with a lowercase letter take consecutive values from 2131230726 to 2131231537 in the
 * order they are listed, and that order is the ASCII order of the names. The six uppercase names,
 * listed last, take the six values just below that run.
 */
package app.databinding;

/** Generated view id constants. */
public final class ResourceIds {
    /**
     * Lowest value among the names that start with a lowercase letter. Each later constant in the
     * listing is exactly one higher, so the constant k places further down holds 2131230726 plus
     * k. For example, accept_button, one place down, holds 2131230727, and zoom, the last of these
     * 812 names, holds 2131231537 because it sits 811 places down.
     */
    public static final int about = 2131230726;

    /**
     * A static final int set from a literal is a constant variable. javac copies 2131230727 into
     * every class that reads accept_button, so a class compiled earlier keeps the old number after
     * this literal changes, until that class is compiled again. Reading this field also does not
     * trigger initialization of ResourceIds.
     */
    public static final int accept_button = 2131230727;

    /**
     * No two values in the class are equal and all are compile-time constants, so any of these
     * names can serve together as case labels in one switch over an int. If two names held the
     * same literal, a switch using both as labels would no longer compile.
     */
    public static final int access_type = 2131230728;

    public static final int accessibility_action_clickable_span = 2131230729;

    /**
     * The numbered suffixes sort as text, not as numbers: _0 and _1 come first, then _10 through
     * _19, then _2. For that reason the n-th action cannot be reached as _0 plus n. For n = 2 that
     * sum gives 2131230732, which is the value of _10, while _2 actually holds 2131230742.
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

    /**
     * Placed right after _19 (2131230741) because the character after the underscore is 2, which
     * sorts after every 1-prefixed suffix. The entries _20 through _29 follow at 2131230743 to
     * 2131230752.
     */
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

    /**
     * Falls between _29 and _30 for the same textual reason. _30 and _31 take 2131230754 and
     * 2131230755, and the single-digit suffixes 4 to 9 follow at 2131230756 to 2131230761.
     */
    public static final int accessibility_custom_action_3 = 2131230753;

    public static final int accessibility_custom_action_30 = 2131230754;

    public static final int accessibility_custom_action_31 = 2131230755;

    public static final int accessibility_custom_action_4 = 2131230756;

    public static final int accessibility_custom_action_5 = 2131230757;

    public static final int accessibility_custom_action_6 = 2131230758;

    public static final int accessibility_custom_action_7 = 2131230759;

    public static final int accessibility_custom_action_8 = 2131230760;

    /**
     * Ends the run of 32 numbered entries, 0 to 31, which fill 2131230730 through 2131230761 with
     * no gaps. Suffix 9 gets the highest value of the run because the character 9 sorts after 3,
     * even though 31 is the larger number.
     */
    public static final int accessibility_custom_action_9 = 2131230761;

    public static final int acknowledgement_text = 2131230762;

    /**
     * Comes before action_bar because uppercase B (66) sorts before underscore (95) in ASCII. As a
     * result, camelCase and snake_case spellings of similar words do not sit together.
     * actionBarSizeGuideline is 2131230763, actionButton is 2131230764, and action_bar is
     * 2131230765.
     */
    public static final int actionBarSizeGuideline = 2131230763;

    public static final int actionButton = 2131230764;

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

    public static final int action_info = 2131230776;

    public static final int action_logout = 2131230777;

    public static final int action_menu_divider = 2131230778;

    public static final int action_menu_presenter = 2131230779;

    public static final int action_mode_bar = 2131230780;

    public static final int action_mode_bar_stub = 2131230781;

    public static final int action_mode_close_button = 2131230782;

    public static final int action_sort = 2131230783;

    public static final int action_text = 2131230784;

    /**
     * Follows action_text (2131230784) with 2131230785, because underscore (95) sorts before
     * lowercase s (115). Every action_ name therefore comes before actions.
     */
    public static final int actions = 2131230785;

    public static final int activeBackground = 2131230786;

    public static final int activityDescription = 2131230787;

    public static final int activityProgressText = 2131230788;

    public static final int activityStateIcon = 2131230789;

    public static final int activityStateText = 2131230790;

    public static final int activityTitle = 2131230791;

    public static final int activity_chooser_view_content = 2131230792;

    public static final int adaptiveJourneyMetricsMessage = 2131230793;

    /**
     * A name that is a prefix of a longer name sorts first. add (2131230794) is therefore
     * immediately followed by additionalActionContainer (2131230795), and nothing else sorts
     * between them.
     */
    public static final int add = 2131230794;

    public static final int additionalActionContainer = 2131230795;

    public static final int adjust_height = 2131230796;

    public static final int adjust_width = 2131230797;

    public static final int aggregate_awards = 2131230798;

    public static final int alertTitle = 2131230799;

    public static final int aliasName = 2131230800;

    public static final int aliasPencilImage = 2131230801;

    public static final int alignBounds = 2131230802;

    public static final int alignMargins = 2131230803;

    public static final int all = 2131230804;

    public static final int allCards = 2131230805;

    /**
     * Position depends only on spelling, so short words whose meanings look opposite can end up
     * far apart. always is 2131230806 and never is 2131231181, 375 places apart, with no numeric
     * relation between them.
     */
    public static final int always = 2131230806;

    public static final int answerResultLabel = 2131230807;

    public static final int answer_checkmark = 2131230808;

    public static final int answer_explanation = 2131230809;

    public static final int answer_feedback_label = 2131230810;

    public static final int appIcon = 2131230811;

    public static final int appName = 2131230812;

    public static final int app_version = 2131230813;

    public static final int app_version_label = 2131230814;

    public static final int arrowIcon = 2131230815;

    public static final int async = 2131230816;

    public static final int attemptLabel = 2131230817;

    public static final int attempts_left_text = 2131230818;

    public static final int audioImageView = 2131230819;

    public static final int auto = 2131230820;

    public static final int auxiliaryText = 2131230821;

    public static final int averageContainer = 2131230822;

    public static final int averageLabel = 2131230823;

    public static final int averageValue = 2131230824;

    public static final int award_name = 2131230825;

    public static final int backgroundLayout = 2131230826;

    public static final int badge = 2131230827;

    public static final int badgeFrame = 2131230828;

    public static final int balance = 2131230829;

    public static final int barrier = 2131230830;

    public static final int beginning = 2131230831;

    public static final int bevel = 2131230832;

    public static final int black = 2131230833;

    public static final int blocking = 2131230834;

    public static final int bold = 2131230835;

    public static final int bottom = 2131230836;

    public static final int bottomActions = 2131230837;

    public static final int bottomBar = 2131230838;

    public static final int bottom_bars = 2131230839;

    public static final int bottom_image = 2131230840;

    public static final int btn_cancel = 2131230841;

    public static final int btn_change_password = 2131230842;

    public static final int btn_register = 2131230843;

    public static final int buttonBar = 2131230844;

    public static final int buttonPanel = 2131230845;

    public static final int cameraTorchFlash = 2131230846;

    /**
     * cancelButton (2131230847), cancelDownload (2131230848) and cancel_button (2131230849) are
     * three separate constants. Choosing the wrong spelling yields a different but equally valid
     * int, so the compiler cannot catch the mix-up. Only comparing against the intended name does.
     */
    public static final int cancelButton = 2131230847;

    public static final int cancelDownload = 2131230848;

    public static final int cancel_button = 2131230849;

    public static final int captureDeny = 2131230850;

    public static final int captureDone = 2131230851;

    public static final int categoryTitle = 2131230852;

    public static final int center = 2131230853;

    public static final int centerCrop = 2131230854;

    public static final int center_horizontal = 2131230855;

    public static final int center_vertical = 2131230856;

    public static final int chains = 2131230857;

    public static final int challenge_your_score_label = 2131230858;

    public static final int challenge_your_score_text = 2131230859;

    public static final int change_password = 2131230860;

    public static final int change_password_form = 2131230861;

    public static final int change_team_name = 2131230862;

    /**
     * checkbox (2131230863) and checked (2131230864) sit next to each other only because no other
     * name sorts between them. Adjacent values carry no meaning beyond spelling order.
     */
    public static final int checkbox = 2131230863;

    public static final int checked = 2131230864;

    public static final int checklistDescription = 2131230865;

    public static final int checklistTitle = 2131230866;

    public static final int checklist_completed_icon = 2131230867;

    public static final int checklist_completed_text = 2131230868;

    public static final int checklist_in_progress_icon = 2131230869;

    public static final int checklist_in_progress_text = 2131230870;

    public static final int checklist_locked_icon = 2131230871;

    public static final int checklist_locked_text = 2131230872;

    /**
     * Every name beginning with checklist forms one unbroken run, checklistDescription through
     * checklists, holding the nine values 2131230865 to 2131230873. checked at 2131230864 is
     * outside the run because e sorts before l.
     */
    public static final int checklists = 2131230873;

    public static final int childFragmentArea = 2131230874;

    public static final int choice_icon = 2131230875;

    public static final int choice_title = 2131230876;

    public static final int choicesContainer = 2131230877;

    public static final int choose_photo = 2131230878;

    public static final int chronometer = 2131230879;

    public static final int clip_horizontal = 2131230880;

    public static final int clip_vertical = 2131230881;

    public static final int close = 2131230882;

    public static final int close_button = 2131230883;

    public static final int coaching_session_bottom_separator = 2131230884;

    public static final int coaching_session_feedback = 2131230885;

    public static final int coaching_session_feedback_label = 2131230886;

    public static final int coaching_session_response_label = 2131230887;

    public static final int coaching_session_selection_row = 2131230888;

    public static final int collapseActionView = 2131230889;

    public static final int collection_menu_image = 2131230890;

    public static final int collection_menu_title = 2131230891;

    public static final int commentField = 2131230892;

    public static final int commentLabel = 2131230893;

    public static final int competencies_description = 2131230894;

    public static final int competency_description = 2131230895;

    public static final int competency_icon = 2131230896;

    public static final int competency_mastery_message = 2131230897;

    public static final int competency_mastery_status = 2131230898;

    public static final int competency_title = 2131230899;

    public static final int completionProgressText = 2131230900;

    public static final int condition = 2131230901;

    public static final int congratulationsView = 2131230902;

    public static final int container = 2131230903;

    /**
     * content (2131230904) and contents (2131230907) differ by three, not one. contentContainer
     * and contentPanel sort between them because uppercase C and P come before lowercase s.
     */
    public static final int content = 2131230904;

    public static final int contentContainer = 2131230905;

    public static final int contentPanel = 2131230906;

    public static final int contents = 2131230907;

    public static final int coordinator = 2131230908;

    public static final int countdown_text = 2131230909;

    public static final int courseTitle = 2131230910;

    public static final int course_completed_icon = 2131230911;

    public static final int course_completed_text = 2131230912;

    public static final int course_in_progress_icon = 2131230913;

    public static final int course_in_progress_text = 2131230914;

    public static final int course_locked_icon = 2131230915;

    public static final int course_locked_text = 2131230916;

    public static final int course_not_started_text = 2131230917;

    public static final int course_title = 2131230918;

    public static final int courses = 2131230919;

    public static final int created_by = 2131230920;

    public static final int creationDate = 2131230921;

    public static final int creationDateLabel = 2131230922;

    public static final int creator = 2131230923;

    public static final int creatorLabel = 2131230924;

    public static final int custom = 2131230925;

    public static final int customContentContainer = 2131230926;

    public static final int customPanel = 2131230927;

    public static final int customer_care = 2131230928;

    public static final int dailyTipRow = 2131230929;

    public static final int dailyTipSummary = 2131230930;

    public static final int dark = 2131230931;

    /**
     * Like every other entry here, dataBinding is only an int, 2131230932. The class attaches no
     * further type or behavior to it, and dataBindingLayout takes the next value, 2131230933.
     */
    public static final int dataBinding = 2131230932;

    public static final int dataBindingLayout = 2131230933;

    public static final int date = 2131230934;

    public static final int decor_content_parent = 2131230935;

    public static final int default_activity_button = 2131230936;

    public static final int default_splash_background = 2131230937;

    public static final int delete = 2131230938;

    public static final int delete_photo = 2131230939;

    public static final int description = 2131230940;

    public static final int descriptionContainer = 2131230941;

    public static final int descriptionLabelBlock = 2131230942;

    public static final int descriptionScrollView = 2131230943;

    public static final int descriptionValueBlock = 2131230944;

    public static final int descriptionView = 2131230945;

    public static final int design_bottom_sheet = 2131230946;

    public static final int design_menu_item_action_area = 2131230947;

    public static final int design_menu_item_action_area_stub = 2131230948;

    public static final int design_menu_item_text = 2131230949;

    public static final int design_navigation_view = 2131230950;

    public static final int dialogContainer = 2131230951;

    public static final int dialog_button = 2131230952;

    public static final int dimensions = 2131230953;

    public static final int direct = 2131230954;

    public static final int disableHome = 2131230955;

    public static final int divider = 2131230956;

    public static final int dividerEnd = 2131230957;

    public static final int doubleInitialScaling = 2131230958;

    public static final int download = 2131230959;

    public static final int downloadProgress = 2131230960;

    public static final int downloadingSubView = 2131230961;

    public static final int earn_message = 2131230962;

    public static final int east = 2131230963;

    public static final int editText = 2131230964;

    public static final int edit_query = 2131230965;

    public static final int email = 2131230966;

    public static final int emailPattern = 2131230967;

    public static final int email_info = 2131230968;

    public static final int email_title = 2131230969;

    public static final int emptyText = 2131230970;

    public static final int emptyView = 2131230971;

    public static final int end = 2131230972;

    public static final int enterAlways = 2131230973;

    public static final int enterAlwaysCollapsed = 2131230974;

    public static final int exitUntilCollapsed = 2131230975;

    /**
     * All eighteen names starting with exo_ form one contiguous block, 2131230976 through
     * 2131230993, because names sharing a prefix stay together in ASCII order. A range test on
     * those two bounds matches exactly these eighteen constants.
     */
    public static final int exo_artwork = 2131230976;

    public static final int exo_content_frame = 2131230977;

    public static final int exo_controller = 2131230978;

    public static final int exo_controller_placeholder = 2131230979;

    public static final int exo_duration = 2131230980;

    public static final int exo_ffwd = 2131230981;

    public static final int exo_next = 2131230982;

    public static final int exo_overlay = 2131230983;

    public static final int exo_pause = 2131230984;

    public static final int exo_play = 2131230985;

    public static final int exo_position = 2131230986;

    public static final int exo_prev = 2131230987;

    public static final int exo_progress = 2131230988;

    public static final int exo_repeat_toggle = 2131230989;

    public static final int exo_rew = 2131230990;

    public static final int exo_shuffle = 2131230991;

    public static final int exo_shutter = 2131230992;

    public static final int exo_subtitles = 2131230993;

    public static final int expand_activities_button = 2131230994;

    public static final int expanded_menu = 2131230995;

    public static final int explanationText = 2131230996;

    public static final int explanation_container = 2131230997;

    public static final int explanation_separator = 2131230998;

    /**
     * extraInfo (2131230999) and extra_info (2131231000) are different constants that differ only
     * in spelling style. extra_info_text (2131231001) and extra_options (2131231002) follow,
     * because extra_info is a prefix of extra_info_text and i sorts before o.
     */
    public static final int extraInfo = 2131230999;

    public static final int extra_info = 2131231000;

    public static final int extra_info_text = 2131231001;

    public static final int extra_options = 2131231002;

    public static final int favorite_list = 2131231003;

    public static final int featureDescription = 2131231004;

    public static final int feedbackHolder = 2131231005;

    public static final int feedbackResourceTitle = 2131231006;

    public static final int feedback_text = 2131231007;

    public static final int feedback_text_prompt = 2131231008;

    public static final int file_submission_row = 2131231009;

    public static final int fill = 2131231010;

    public static final int fill_horizontal = 2131231011;

    public static final int fill_vertical = 2131231012;

    public static final int filled = 2131231013;

    public static final int first_row = 2131231014;

    public static final int fit = 2131231015;

    public static final int fitCenter = 2131231016;

    public static final int fitWidthStart = 2131231017;

    public static final int fixed = 2131231018;

    public static final int fixed_height = 2131231019;

    public static final int fixed_width = 2131231020;

    /**
     * The 26 names starting with flashcard, flashcardContentView through flashcards, occupy
     * 2131231021 to 2131231046 without interruption. flipButton follows at 2131231047 because l
     * sorts after a.
     */
    public static final int flashcardContentView = 2131231021;

    public static final int flashcardDeckLearnIcon = 2131231022;

    public static final int flashcardDeckLearnText = 2131231023;

    public static final int flashcardDeckLockedIcon = 2131231024;

    public static final int flashcardDeckLockedText = 2131231025;

    public static final int flashcardDeckName = 2131231026;

    public static final int flashcardDeckNotLearnedText = 2131231027;

    public static final int flashcardDeckPracticeIcon = 2131231028;

    public static final int flashcardDeckPracticeText = 2131231029;

    /**
     * flashcardDeckTitle (2131231030) comes just before flashcardDecksFragment (2131231031)
     * because uppercase T (84) sorts before lowercase s (115), even though both share the
     * flashcardDeck prefix.
     */
    public static final int flashcardDeckTitle = 2131231030;

    public static final int flashcardDecksFragment = 2131231031;

    public static final int flashcardDescription = 2131231032;

    public static final int flashcardDescriptionContainer = 2131231033;

    public static final int flashcardDetailsFragment = 2131231034;

    public static final int flashcardImageDisplay = 2131231035;

    public static final int flashcardLabel = 2131231036;

    public static final int flashcardLearntButton = 2131231037;

    public static final int flashcardOrientationLabel = 2131231038;

    public static final int flashcardProgressBar = 2131231039;

    public static final int flashcardProgressLabel = 2131231040;

    public static final int flashcardResourcePlay = 2131231041;

    public static final int flashcardTitle = 2131231042;

    public static final int flashcardUnlearnButton = 2131231043;

    public static final int flashcardView = 2131231044;

    public static final int flashcardWebView = 2131231045;

    /**
     * Closes the flashcard run at 2131231046. The bare plural follows every camelCase flashcard
     * name because lowercase s sorts after all the uppercase letters that come right after the
     * prefix in those names.
     */
    public static final int flashcards = 2131231046;

    public static final int flipButton = 2131231047;

    public static final int footerBar = 2131231048;

    public static final int for_text = 2131231049;

    public static final int forever = 2131231050;

    public static final int fragmentArea = 2131231051;

    public static final int ghost_view = 2131231052;

    /**
     * gone (2131231053), invisible (2131231096) and visible (2131231528) are unrelated in value. A
     * comparison such as value less than visible carries no meaning beyond spelling order.
     */
    public static final int gone = 2131231053;

    public static final int group_divider = 2131231054;

    public static final int groups = 2131231055;

    public static final int halfInitialScaling = 2131231056;

    public static final int headerBackground = 2131231057;

    public static final int headerBar = 2131231058;

    public static final int headerContainer = 2131231059;

    public static final int headerLayout = 2131231060;

    public static final int hint = 2131231061;

    public static final int hintText = 2131231062;

    /**
     * home is 2131231063, homeAsUp is 2131231064, and homepage_list_item_container is 2131231065.
     * homeAsUp comes first of the two longer names because uppercase A (65) sorts before lowercase
     * p (112).
     */
    public static final int home = 2131231063;

    public static final int homeAsUp = 2131231064;

    public static final int homepage_list_item_container = 2131231065;

    public static final int horizontal = 2131231066;

    public static final int horizontalDivider = 2131231067;

    public static final int icon = 2131231068;

    public static final int iconContainer = 2131231069;

    public static final int iconLoadProgress = 2131231070;

    public static final int iconView = 2131231071;

    public static final int icon_frame = 2131231072;

    public static final int icon_group = 2131231073;

    public static final int icon_locked = 2131231074;

    public static final int icon_only = 2131231075;

    public static final int ifRoom = 2131231076;

    /**
     * image (2131231077), imageDisplay (2131231078) and image_container (2131231079) run in that
     * order because uppercase D (68) sorts before underscore (95).
     */
    public static final int image = 2131231077;

    public static final int imageDisplay = 2131231078;

    public static final int image_container = 2131231079;

    public static final int img_loading_progress = 2131231080;

    public static final int indexBackground = 2131231081;

    public static final int indexContainer = 2131231082;

    public static final int indexView = 2131231083;

    public static final int indexViewAboveIcon = 2131231084;

    public static final int indexWithIconView = 2131231085;

    public static final int info = 2131231086;

    public static final int input_confirm_password = 2131231087;

    public static final int input_email = 2131231088;

    public static final int input_first_name = 2131231089;

    public static final int input_last_name = 2131231090;

    public static final int input_new_password = 2131231091;

    public static final int input_password = 2131231092;

    public static final int input_registration_code = 2131231093;

    public static final int interactive_input = 2131231094;

    public static final int internalEmpty = 2131231095;

    public static final int invisible = 2131231096;

    public static final int italic = 2131231097;

    public static final int itemText = 2131231098;

    public static final int item_touch_helper_previous_elevation = 2131231099;

    public static final int itemsContainer = 2131231100;

    public static final int journey = 2131231101;

    public static final int journeyFragment = 2131231102;

    public static final int journeyTitle = 2131231103;

    public static final int label = 2131231104;

    public static final int labeled = 2131231105;

    public static final int largeLabel = 2131231106;

    public static final int last_updated = 2131231107;

    public static final int launchPad = 2131231108;

    public static final int layout = 2131231109;

    public static final int leaderboard_avatar = 2131231110;

    public static final int leaderboard_header = 2131231111;

    public static final int leaderboard_name = 2131231112;

    public static final int leaderboard_rank = 2131231113;

    public static final int leaderboard_row = 2131231114;

    public static final int leaderboard_score = 2131231115;

    public static final int left = 2131231116;

    public static final int legend = 2131231117;

    public static final int light = 2131231118;

    /**
     * No line2 exists and the numbering leaves no gap for it: line1 is 2131231119 and line3 is
     * 2131231120. A name that is absent simply takes no value, so values cannot be derived from a
     * numeric suffix.
     */
    public static final int line1 = 2131231119;

    public static final int line3 = 2131231120;

    public static final int linkedSelectedIcon = 2131231121;

    public static final int list = 2131231122;

    public static final int listContainer = 2131231123;

    public static final int listMode = 2131231124;

    public static final int list_item = 2131231125;

    public static final int loading = 2131231126;

    public static final int lock_code_input = 2131231127;

    public static final int lock_code_text = 2131231128;

    public static final int lock_code_title = 2131231129;

    public static final int lock_date_text = 2131231130;

    public static final int lockedIcon = 2131231131;

    public static final int lockedText = 2131231132;

    /**
     * logInScreen (2131231133) sorts before login (2131231134) because uppercase I (73) comes
     * before lowercase i (105). loginContainer (2131231135) and login_date (2131231136) follow,
     * again with the uppercase letter ahead of the underscore.
     */
    public static final int logInScreen = 2131231133;

    public static final int login = 2131231134;

    public static final int loginContainer = 2131231135;

    public static final int login_date = 2131231136;

    public static final int logo = 2131231137;

    public static final int logoutAction = 2131231138;

    public static final int mainContent = 2131231139;

    public static final int mainOptions = 2131231140;

    public static final int mainScroll = 2131231141;

    public static final int markerContainer = 2131231142;

    public static final int masked = 2131231143;

    public static final int masteryStatusView = 2131231144;

    public static final int matchInitialScaling = 2131231145;

    public static final int maxScale = 2131231146;

    public static final int medium = 2131231147;

    public static final int member_avatar = 2131231148;

    public static final int member_name = 2131231149;

    /**
     * The seven mentor_ names, mentor_avatar through mentor_skype, hold 2131231150 to 2131231156.
     * mentor_avatar_image directly follows mentor_avatar because one name is a prefix of the
     * other.
     */
    public static final int mentor_avatar = 2131231150;

    public static final int mentor_avatar_image = 2131231151;

    public static final int mentor_email = 2131231152;

    public static final int mentor_expertise = 2131231153;

    public static final int mentor_name = 2131231154;

    public static final int mentor_phone = 2131231155;

    public static final int mentor_skype = 2131231156;

    public static final int menuProgressBar = 2131231157;

    public static final int menu_share = 2131231158;

    public static final int message = 2131231159;

    public static final int messagePlaceHolder = 2131231160;

    public static final int metric_label = 2131231161;

    public static final int metric_title = 2131231162;

    public static final int middle = 2131231163;

    public static final int middleSpace = 2131231164;

    public static final int minScale = 2131231165;

    public static final int mini = 2131231166;

    public static final int miter = 2131231167;

    public static final int moreDetailsArrow = 2131231168;

    public static final int more_options = 2131231169;

    public static final int mtrl_child_content_container = 2131231170;

    public static final int mtrl_internal_children_alpha_tag = 2131231171;

    public static final int multiply = 2131231172;

    public static final int my_competencies = 2131231173;

    public static final int my_favorites = 2131231174;

    public static final int my_team = 2131231175;

    public static final int my_team_coaching_session_row = 2131231176;

    public static final int my_team_quiz_row = 2131231177;

    public static final int navigation_header_container = 2131231178;

    public static final int negativeButton = 2131231179;

    public static final int neutralButton = 2131231180;

    public static final int never = 2131231181;

    public static final int next_button = 2131231182;

    public static final int next_slide_button = 2131231183;

    public static final int none = 2131231184;

    public static final int normal = 2131231185;

    public static final int north = 2131231186;

    public static final int notSelectedIcon = 2131231187;

    public static final int notification_background = 2131231188;

    public static final int notification_main_column = 2131231189;

    public static final int notification_main_column_container = 2131231190;

    /**
     * off is 2131231191 and on is 2131231192, but one sits at 2131231196.
     * onAttachStateChangeListener, onDateChanged and onboardingCard sort between on and one, with
     * uppercase letters ahead of lowercase b and e.
     */
    public static final int off = 2131231191;

    public static final int on = 2131231192;

    public static final int onAttachStateChangeListener = 2131231193;

    public static final int onDateChanged = 2131231194;

    public static final int onboardingCard = 2131231195;

    public static final int one = 2131231196;

    public static final int option_text = 2131231197;

    public static final int orange_separator = 2131231198;

    public static final int organization = 2131231199;

    public static final int organizationLabel = 2131231200;

    public static final int outline = 2131231201;

    public static final int outside = 2131231202;

    public static final int over = 2131231203;

    public static final int packed = 2131231204;

    public static final int page_count = 2131231205;

    public static final int pager = 2131231206;

    public static final int pager_indicator = 2131231207;

    public static final int parallax = 2131231208;

    public static final int parent = 2131231209;

    public static final int parentPanel = 2131231210;

    public static final int parent_matrix = 2131231211;

    public static final int passedLabel = 2131231212;

    public static final int passedLabelContainer = 2131231213;

    public static final int password = 2131231214;

    public static final int pdfView = 2131231215;

    public static final int percent = 2131231216;

    public static final int percentageContainer = 2131231217;

    public static final int percentageLabel = 2131231218;

    public static final int percentageValue = 2131231219;

    public static final int phone_info = 2131231220;

    public static final int phone_title = 2131231221;

    public static final int pin = 2131231222;

    /**
     * playButton is 2131231223, play_view is 2131231224, play_view_layout is 2131231225, and
     * playerView is 2131231226. play_view precedes playerView because underscore (95) sorts before
     * lowercase e (101).
     */
    public static final int playButton = 2131231223;

    public static final int play_view = 2131231224;

    public static final int play_view_layout = 2131231225;

    public static final int playerView = 2131231226;

    public static final int positiveButton = 2131231227;

    public static final int practice_correct_answers_label = 2131231228;

    public static final int practice_correct_answers_text = 2131231229;

    public static final int practice_next_reinforcement = 2131231230;

    public static final int previous_slide_button = 2131231231;

    public static final int primerProgressBar = 2131231232;

    public static final int primerProgressBarLabel = 2131231233;

    public static final int primerSeekBar = 2131231234;

    public static final int primerSeekBarLabel = 2131231235;

    public static final int primerTitle = 2131231236;

    public static final int primer_completed_icon = 2131231237;

    public static final int primer_completed_text = 2131231238;

    public static final int primer_in_progress_icon = 2131231239;

    public static final int primer_in_progress_text = 2131231240;

    public static final int primer_locked_icon = 2131231241;

    public static final int primer_locked_text = 2131231242;

    public static final int primers = 2131231243;

    public static final int profilePic = 2131231244;

    /**
     * progressBar (2131231245) and progress_bar (2131231256) are eleven places apart and hold
     * different values. Every progress name that continues with an uppercase letter, up to
     * progressWithText, sorts between them.
     */
    public static final int progressBar = 2131231245;

    public static final int progressBarMetrics = 2131231246;

    public static final int progressBarTeam = 2131231247;

    public static final int progressContainer = 2131231248;

    public static final int progressContainerView_container = 2131231249;

    public static final int progressContainerView_loadingText = 2131231250;

    public static final int progressIcon = 2131231251;

    public static final int progressLabel = 2131231252;

    public static final int progressOnly = 2131231253;

    public static final int progressText = 2131231254;

    public static final int progressWithText = 2131231255;

    public static final int progress_bar = 2131231256;

    public static final int progress_circular = 2131231257;

    public static final int progress_horizontal = 2131231258;

    public static final int progress_text = 2131231259;

    public static final int questionFeedbackResourceButton = 2131231260;

    public static final int questionResourceButton = 2131231261;

    public static final int question_image = 2131231262;

    public static final int quizName = 2131231263;

    public static final int quizReadOnlyNextQuestion = 2131231264;

    public static final int quizReadOnlyPrevQuestion = 2131231265;

    public static final int quizStatusIcon = 2131231266;

    public static final int quizStatusText = 2131231267;

    /**
     * quizTitle (2131231268) precedes quiz_body (2131231269) because uppercase T (84) sorts before
     * underscore (95). All camelCase quiz names therefore come before the snake_case ones.
     */
    public static final int quizTitle = 2131231268;

    public static final int quiz_body = 2131231269;

    public static final int quiz_challenge_correct_answers_label = 2131231270;

    public static final int quiz_challenge_correct_answers_text = 2131231271;

    public static final int quiz_choices = 2131231272;

    public static final int quiz_correct_button = 2131231273;

    public static final int quiz_details_description = 2131231274;

    public static final int quiz_incorrect_button = 2131231275;

    public static final int quiz_learner_scored_correction_buttons = 2131231276;

    public static final int quiz_next_question_button = 2131231277;

    public static final int quiz_next_question_button_space_left = 2131231278;

    public static final int quiz_options_layout = 2131231279;

    public static final int quiz_requirement_label = 2131231280;

    public static final int quiz_requirement_text = 2131231281;

    public static final int quiz_status = 2131231282;

    public static final int quiz_submit_button = 2131231283;

    public static final int quiz_type_icon = 2131231284;

    public static final int quiz_your_score_label = 2131231285;

    public static final int quiz_your_score_text = 2131231286;

    /**
     * quiz_your_score_text (2131231286) is followed by the eight quizzes_ names at 2131231287
     * through 2131231294, because underscore (95) sorts before lowercase z (122).
     */
    public static final int quizzes_awards = 2131231287;

    public static final int quizzes_coach_selections_action = 2131231288;

    public static final int quizzes_coaching_session_action = 2131231289;

    public static final int quizzes_history = 2131231290;

    public static final int quizzes_leaderboard = 2131231291;

    public static final int quizzes_recommendations = 2131231292;

    public static final int quizzes_reinforcement_schedule = 2131231293;

    public static final int quizzes_review_your_answers = 2131231294;

    public static final int radio = 2131231295;

    public static final int rating_bar = 2131231296;

    public static final int readOnlyNavigationControls = 2131231297;

    public static final int recordButton = 2131231298;

    public static final int recordIndicator = 2131231299;

    public static final int recyclerContent = 2131231300;

    /**
     * recyclerContent, recyclerView and recycler_view hold 2131231300, 2131231301 and 2131231302.
     * recyclerView and recycler_view are distinct constants, not aliases for one another.
     */
    public static final int recyclerView = 2131231301;

    public static final int recycler_view = 2131231302;

    public static final int reflection_and_coaching_session_action_prompt = 2131231303;

    public static final int reflection_and_coaching_session_feedback_and_review = 2131231304;

    public static final int register = 2131231305;

    public static final int register_form = 2131231306;

    public static final int regular = 2131231307;

    public static final int remainingTime = 2131231308;

    public static final int replay_button = 2131231309;

    public static final int required = 2131231310;

    public static final int rerecordButton = 2131231311;

    public static final int reset = 2131231312;

    public static final int resetButton = 2131231313;

    public static final int resetPassword = 2131231314;

    public static final int resource_image = 2131231315;

    public static final int resource_list = 2131231316;

    public static final int resources = 2131231317;

    public static final int response_audio_button = 2131231318;

    public static final int response_audio_review_button = 2131231319;

    public static final int response_text = 2131231320;

    public static final int response_video_audio_review_actions = 2131231321;

    public static final int response_video_audio_review_text = 2131231322;

    public static final int response_video_button = 2131231323;

    public static final int response_video_review_button = 2131231324;

    public static final int response_video_review_delete = 2131231325;

    public static final int resultIcon = 2131231326;

    public static final int result_title = 2131231327;

    public static final int review_text = 2131231328;

    public static final int right = 2131231329;

    public static final int right_icon = 2131231330;

    public static final int right_side = 2131231331;

    public static final int root = 2131231332;

    public static final int round = 2131231333;

    public static final int row = 2131231334;

    public static final int save_image_matrix = 2131231335;

    public static final int save_non_transition_alpha = 2131231336;

    public static final int save_scale_type = 2131231337;

    /**
     * The five schedule_ names, schedule_days through schedule_weeks, form the block 2131231338 to
     * 2131231342. It is followed by scoreLabel at 2131231343 because h sorts before o.
     */
    public static final int schedule_days = 2131231338;

    public static final int schedule_enabling = 2131231339;

    public static final int schedule_time_and_week = 2131231340;

    public static final int schedule_time_of_day = 2131231341;

    public static final int schedule_weeks = 2131231342;

    public static final int scoreLabel = 2131231343;

    public static final int screen = 2131231344;

    public static final int scroll = 2131231345;

    public static final int scrollIndicatorDown = 2131231346;

    public static final int scrollIndicatorUp = 2131231347;

    public static final int scrollView = 2131231348;

    public static final int scrollable = 2131231349;

    /**
     * The twelve search_ names occupy 2131231350 (search_badge) to 2131231361 (search_voice_btn).
     * Within the block, the ordering depends on the text after the underscore.
     */
    public static final int search_badge = 2131231350;

    public static final int search_bar = 2131231351;

    public static final int search_button = 2131231352;

    public static final int search_close_btn = 2131231353;

    public static final int search_container = 2131231354;

    public static final int search_edit_frame = 2131231355;

    public static final int search_go_btn = 2131231356;

    public static final int search_mag_icon = 2131231357;

    public static final int search_plate = 2131231358;

    public static final int search_src_text = 2131231359;

    public static final int search_text_box = 2131231360;

    public static final int search_voice_btn = 2131231361;

    public static final int sectionHeader = 2131231362;

    public static final int sectionIcon = 2131231363;

    public static final int sectionTitle = 2131231364;

    public static final int section_description = 2131231365;

    public static final int section_percent_complete = 2131231366;

    public static final int section_title = 2131231367;

    public static final int sectionsContainer = 2131231368;

    public static final int security_setting_text = 2131231369;

    public static final int seekbar = 2131231370;

    public static final int seekbar_value = 2131231371;

    public static final int select_dialog_listview = 2131231372;

    public static final int selected = 2131231373;

    public static final int selectedIcon = 2131231374;

    public static final int send_feedback = 2131231375;

    public static final int separator = 2131231376;

    public static final int settings = 2131231377;

    public static final int share = 2131231378;

    public static final int shortcut = 2131231379;

    public static final int showCustom = 2131231380;

    public static final int showHome = 2131231381;

    public static final int showTitle = 2131231382;

    public static final int showcaseTitle = 2131231383;

    public static final int showcases = 2131231384;

    public static final int showcases_view_pager = 2131231385;

    public static final int shuffleButton = 2131231386;

    public static final int sign_out = 2131231387;

    public static final int skipAction = 2131231388;

    public static final int skype_info = 2131231389;

    public static final int skype_title = 2131231390;

    public static final int slide_pager = 2131231391;

    public static final int smallLabel = 2131231392;

    public static final int snackbar_action = 2131231393;

    public static final int snackbar_text = 2131231394;

    public static final int snap = 2131231395;

    public static final int snapMargins = 2131231396;

    public static final int south = 2131231397;

    public static final int spacer = 2131231398;

    public static final int spinner = 2131231399;

    public static final int splash_background = 2131231400;

    public static final int split_action_bar = 2131231401;

    public static final int spread = 2131231402;

    public static final int spread_inside = 2131231403;

    public static final int src_atop = 2131231404;

    public static final int src_in = 2131231405;

    public static final int src_over = 2131231406;

    public static final int standard = 2131231407;

    public static final int start = 2131231408;

    public static final int startButton = 2131231409;

    public static final int statistical_history_content = 2131231410;

    public static final int statusIcon = 2131231411;

    public static final int statusText = 2131231412;

    /**
     * statusIcon is 2131231411, statusText is 2131231412, and status_texts is 2131231413. A plural
     * snake_case name differs from its camelCase neighbor in value even when the words match.
     */
    public static final int status_texts = 2131231413;

    public static final int stepDescriptionContainer = 2131231414;

    public static final int stepIcon = 2131231415;

    public static final int stepNumber = 2131231416;

    public static final int stopButton = 2131231417;

    public static final int stretch = 2131231418;

    public static final int submenuarrow = 2131231419;

    public static final int submission_text = 2131231420;

    public static final int submitButton = 2131231421;

    public static final int submit_area = 2131231422;

    public static final int subtitle = 2131231423;

    public static final int subtitle_icon = 2131231424;

    public static final int surface_view = 2131231425;

    public static final int swap = 2131231426;

    public static final int swapCamera = 2131231427;

    public static final int swipeRefreshLayout = 2131231428;

    public static final int switchWidget = 2131231429;

    public static final int switch_enable_scheduling = 2131231430;

    public static final int tabMode = 2131231431;

    public static final int tabs = 2131231432;

    /**
     * The eight tag_ names hold 2131231433 through 2131231440. take_photo follows at 2131231441
     * because g sorts before k.
     */
    public static final int tag_accessibility_actions = 2131231433;

    public static final int tag_accessibility_clickable_spans = 2131231434;

    public static final int tag_accessibility_heading = 2131231435;

    public static final int tag_accessibility_pane_title = 2131231436;

    public static final int tag_screen_reader_focusable = 2131231437;

    public static final int tag_transition_group = 2131231438;

    public static final int tag_unhandled_key_event_manager = 2131231439;

    public static final int tag_unhandled_key_listeners = 2131231440;

    public static final int take_photo = 2131231441;

    public static final int team_name = 2131231442;

    public static final int tell_friends = 2131231443;

    public static final int terms_of_use_accept_button = 2131231444;

    public static final int terms_of_use_description = 2131231445;

    public static final int terms_of_use_disagree_button = 2131231446;

    public static final int terms_of_use_loading = 2131231447;

    public static final int terms_of_use_scroll_view = 2131231448;

    public static final int terms_of_use_toolbar = 2131231449;

    /**
     * text is 2131231450 and text2 is 2131231451. The digit 2 (50) sorts before uppercase S (83),
     * so textSpacerNoButtons comes next at 2131231452.
     */
    public static final int text = 2131231450;

    public static final int text2 = 2131231451;

    public static final int textSpacerNoButtons = 2131231452;

    public static final int textSpacerNoTitle = 2131231453;

    public static final int textStart = 2131231454;

    public static final int textWatcher = 2131231455;

    public static final int text_input_password_toggle = 2131231456;

    public static final int text_question_container = 2131231457;

    public static final int text_question_correct_answer = 2131231458;

    public static final int text_question_correct_input = 2131231459;

    public static final int text_question_input = 2131231460;

    public static final int text_question_your_answer = 2131231461;

    public static final int text_submission_row = 2131231462;

    /**
     * textinput_counter (2131231463) sorts after every text_ name, the last being
     * text_submission_row at 2131231462, because lowercase i (105) comes after underscore (95).
     * texture follows at 2131231466.
     */
    public static final int textinput_counter = 2131231463;

    public static final int textinput_error = 2131231464;

    public static final int textinput_helper_text = 2131231465;

    public static final int texture = 2131231466;

    public static final int texture_view = 2131231467;

    public static final int thin = 2131231468;

    public static final int thumbnail_layout = 2131231469;

    public static final int thumbnail_view = 2131231470;

    /**
     * time is 2131231471 and timestamp is 2131231475. timeBar, timeElapsedText and timeText fill
     * the three values between them because uppercase letters sort before lowercase s.
     */
    public static final int time = 2131231471;

    public static final int timeBar = 2131231472;

    public static final int timeElapsedText = 2131231473;

    public static final int timeText = 2131231474;

    public static final int timestamp = 2131231475;

    public static final int tipIcon = 2131231476;

    public static final int tipsList = 2131231477;

    /**
     * title is 2131231478 and title_text is 2131231485, seven places apart. The six camelCase
     * title names and title_template sort between them.
     */
    public static final int title = 2131231478;

    public static final int titleBackground = 2131231479;

    public static final int titleDividerNoCustom = 2131231480;

    public static final int titleLabel = 2131231481;

    public static final int titleText = 2131231482;

    public static final int titleView = 2131231483;

    public static final int title_template = 2131231484;

    public static final int title_text = 2131231485;

    public static final int toolbar = 2131231486;

    public static final int toolbarSeparator = 2131231487;

    /**
     * top is 2131231488 and top_image is 2131231492. topActionsContainer, topContainer and
     * topPanel sit between them, and totalSize follows at 2131231493.
     */
    public static final int top = 2131231488;

    public static final int topActionsContainer = 2131231489;

    public static final int topContainer = 2131231490;

    public static final int topPanel = 2131231491;

    public static final int top_image = 2131231492;

    public static final int totalSize = 2131231493;

    public static final int touch_area = 2131231494;

    public static final int touch_outside = 2131231495;

    public static final int touch_view = 2131231496;

    public static final int transition_current_scene = 2131231497;

    public static final int transition_layout_save = 2131231498;

    public static final int transition_position = 2131231499;

    public static final int transition_scene_layoutid_cache = 2131231500;

    public static final int transition_transform = 2131231501;

    public static final int triangle = 2131231502;

    public static final int triangleView = 2131231503;

    public static final int unchecked = 2131231504;

    public static final int uniform = 2131231505;

    public static final int unlabeled = 2131231506;

    public static final int up = 2131231507;

    public static final int updatedDate = 2131231508;

    public static final int updatedDateLabel = 2131231509;

    public static final int useAudioButton = 2131231510;

    public static final int useLogo = 2131231511;

    public static final int userEmail = 2131231512;

    public static final int userImageLayout = 2131231513;

    public static final int userImagePencilImage = 2131231514;

    public static final int userOrganization = 2131231515;

    public static final int username = 2131231516;

    public static final int vertical = 2131231517;

    public static final int verticalDivider = 2131231518;

    public static final int video = 2131231519;

    public static final int videoPause = 2131231520;

    public static final int view = 2131231521;

    public static final int viewBottom = 2131231522;

    public static final int viewFullJourney = 2131231523;

    public static final int viewTop = 2131231524;

    public static final int view_offset_helper = 2131231525;

    public static final int view_onboarding_cards = 2131231526;

    public static final int view_privacy_policy = 2131231527;

    public static final int visible = 2131231528;

    public static final int webView = 2131231529;

    public static final int week_text = 2131231530;

    public static final int west = 2131231531;

    public static final int wholeLoginSection = 2131231532;

    public static final int wide = 2131231533;

    public static final int withText = 2131231534;

    public static final int wrap = 2131231535;

    /**
     * wrap (2131231535) and wrap_content (2131231536) are adjacent because one name is a prefix of
     * the other. Only zoom sorts after them.
     */
    public static final int wrap_content = 2131231536;

    /**
     * Highest value in the class. The distance to Integer.MAX_VALUE (2147483647) is 16252110, and
     * all values here are positive. A 0 or a negative int therefore never equals any of these
     * constants.
     */
    public static final int zoom = 2131231537;

    /**
     * Although listed after zoom, the uppercase names hold the six lowest values, 2131230720 to
     * 2131230725. In ASCII every uppercase letter sorts before every lowercase one, which matches
     * this placement. Declaration order in the class stops following value order at this point.
     */
    public static final int ALT = 2131230720;

    public static final int CTRL = 2131230721;

    public static final int FUNCTION = 2131230722;

    public static final int META = 2131230723;

    public static final int SHIFT = 2131230724;

    /**
     * SYM is one below about (2131230726). Together, the uppercase and lowercase runs cover
     * 2131230720 through 2131231537: 818 distinct values with no gaps and no repeats.
     */
    public static final int SYM = 2131230725;
}
