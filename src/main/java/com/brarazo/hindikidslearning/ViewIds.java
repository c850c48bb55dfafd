/*
 * Defines a flat table of named int constants and nothing else: no methods, no changing state and
 * no logic. The 337 values run without gaps from 0x7f090000 to 0x7f090150, and each is one more
 * than the one declared before it, so every value is distinct. The declaration order follows a
 * case-sensitive sort of the names by character code. That sort puts digits before upper-case
 * letters, upper-case letters before the underscore, and the underscore before lower-case letters.
 * Callers can compare against these values with == or use them as switch labels.
 */
package com.brarazo.hindikidslearning;

/**
 * The class is final and has only static final members, so it serves as a namespace. Every field
 * is a compile-time constant, so javac copies its value into each class that reads it, and a
 * changed value reaches a caller only after that caller is recompiled too.
 */
public final class ViewIds {
  /**
   * The table starts here at 0x7f090000, and any later field's value is this base plus its
   * zero-based position in the declaration order. Because the top byte is 0x7f the sign bit is
   * clear, so every value is a positive int.
   */
  public static final int ALT = 0x7f090000;

  public static final int CTRL = 0x7f090001;

  public static final int FUNCTION = 0x7f090002;

  public static final int META = 0x7f090003;

  /**
   * Upper-case names sort ahead of all lower-case ones, so the six all-capital names take the
   * first six slots, 0x7f090000 through 0x7f090005, in plain alphabetical order among themselves.
   */
  public static final int SHIFT = 0x7f090004;

  public static final int SYM = 0x7f090005;

  /**
   * The lower-case names begin here at position 6, right after the capital block; the 'b' in
   * aboutOption sorts before the 'c' in the accessibility names.
   */
  public static final int aboutOption = 0x7f090006;

  public static final int accessibility_action_clickable_span = 0x7f090007;

  public static final int accessibility_custom_action_0 = 0x7f090008;

  public static final int accessibility_custom_action_1 = 0x7f090009;

  /**
   * The numbered suffixes sort as text, not as numbers: after _1 come _10 through _19, and only
   * then _2. So accessibility_custom_action_10 gets 0x7f09000a, just one above _1 at 0x7f090009.
   */
  public static final int accessibility_custom_action_10 = 0x7f09000a;

  public static final int accessibility_custom_action_11 = 0x7f09000b;

  public static final int accessibility_custom_action_12 = 0x7f09000c;

  public static final int accessibility_custom_action_13 = 0x7f09000d;

  public static final int accessibility_custom_action_14 = 0x7f09000e;

  public static final int accessibility_custom_action_15 = 0x7f09000f;

  public static final int accessibility_custom_action_16 = 0x7f090010;

  public static final int accessibility_custom_action_17 = 0x7f090011;

  public static final int accessibility_custom_action_18 = 0x7f090012;

  public static final int accessibility_custom_action_19 = 0x7f090013;

  /**
   * Worked example: accessibility_custom_action_2 is at position 20 = 0x14, so its value is
   * 0x7f090000 + 0x14 = 0x7f090014. For the same reason _3 lands after _29, at 0x7f09001f.
   */
  public static final int accessibility_custom_action_2 = 0x7f090014;

  public static final int accessibility_custom_action_20 = 0x7f090015;

  public static final int accessibility_custom_action_21 = 0x7f090016;

  public static final int accessibility_custom_action_22 = 0x7f090017;

  public static final int accessibility_custom_action_23 = 0x7f090018;

  public static final int accessibility_custom_action_24 = 0x7f090019;

  public static final int accessibility_custom_action_25 = 0x7f09001a;

  public static final int accessibility_custom_action_26 = 0x7f09001b;

  public static final int accessibility_custom_action_27 = 0x7f09001c;

  public static final int accessibility_custom_action_28 = 0x7f09001d;

  public static final int accessibility_custom_action_29 = 0x7f09001e;

  public static final int accessibility_custom_action_3 = 0x7f09001f;

  public static final int accessibility_custom_action_30 = 0x7f090020;

  public static final int accessibility_custom_action_31 = 0x7f090021;

  public static final int accessibility_custom_action_4 = 0x7f090022;

  public static final int accessibility_custom_action_5 = 0x7f090023;

  public static final int accessibility_custom_action_6 = 0x7f090024;

  public static final int accessibility_custom_action_7 = 0x7f090025;

  public static final int accessibility_custom_action_8 = 0x7f090026;

  /**
   * Positions 0 through 39 hold the six capital names, aboutOption,
   * accessibility_action_clickable_span and the 32 numbered names _0 to _31. Of those numbered
   * names, _9 sorts last and sits at 39 = 0x27, which gives 0x7f090027.
   */
  public static final int accessibility_custom_action_9 = 0x7f090027;

  public static final int action_bar = 0x7f090028;

  public static final int action_bar_activity_content = 0x7f090029;

  public static final int action_bar_container = 0x7f09002a;

  public static final int action_bar_root = 0x7f09002b;

  public static final int action_bar_spinner = 0x7f09002c;

  public static final int action_bar_subtitle = 0x7f09002d;

  public static final int action_bar_title = 0x7f09002e;

  public static final int action_container = 0x7f09002f;

  public static final int action_context_bar = 0x7f090030;

  public static final int action_divider = 0x7f090031;

  public static final int action_image = 0x7f090032;

  public static final int action_menu_divider = 0x7f090033;

  public static final int action_menu_presenter = 0x7f090034;

  public static final int action_mode_bar = 0x7f090035;

  public static final int action_mode_bar_stub = 0x7f090036;

  public static final int action_mode_close_button = 0x7f090037;

  /**
   * The underscore, code 0x5F, sorts below every lower-case letter. So action_text (0x7f090038)
   * comes before actions (0x7f090039), although actions looks like the shorter word.
   */
  public static final int action_text = 0x7f090038;

  public static final int actions = 0x7f090039;

  public static final int activity_chooser_view_content = 0x7f09003a;

  public static final int adBanner = 0x7f09003b;

  public static final int adVertical = 0x7f09003c;

  public static final int add = 0x7f09003d;

  public static final int alertTitle = 0x7f09003e;

  public static final int all = 0x7f09003f;

  public static final int always = 0x7f090040;

  public static final int answerCorrect = 0x7f090041;

  public static final int answerGiven = 0x7f090042;

  public static final int async = 0x7f090043;

  public static final int auto = 0x7f090044;

  public static final int backgroundMusic = 0x7f090045;

  public static final int beginning = 0x7f090046;

  public static final int bgImage = 0x7f090047;

  public static final int blocking = 0x7f090048;

  public static final int bottom = 0x7f090049;

  public static final int bottomBg = 0x7f09004a;

  public static final int bottomButtons = 0x7f09004b;

  public static final int bottomContainer = 0x7f09004c;

  public static final int bottomItem = 0x7f09004d;

  public static final int bottomMenuRecyclerView = 0x7f09004e;

  /**
   * The browser_actions names sit between bottomMenuRecyclerView and btnClose because their second
   * letters compare as 'o' < 'r' < 't'.
   */
  public static final int browser_actions_header_text = 0x7f09004f;

  public static final int browser_actions_menu_item_icon = 0x7f090050;

  public static final int browser_actions_menu_item_text = 0x7f090051;

  public static final int browser_actions_menu_items = 0x7f090052;

  public static final int browser_actions_menu_view = 0x7f090053;

  public static final int btnClose = 0x7f090054;

  public static final int buttonPanel = 0x7f090055;

  public static final int cardView = 0x7f090056;

  public static final int center = 0x7f090057;

  /**
   * Capital letters sort below the underscore, so centerText, with 'T' at 0x54, comes before
   * center_horizontal, with '_' at 0x5F. The plain name center is a prefix of both and so takes
   * the lowest value of the three, 0x7f090057.
   */
  public static final int centerText = 0x7f090058;

  public static final int center_horizontal = 0x7f090059;

  public static final int center_vertical = 0x7f09005a;

  public static final int checkbox = 0x7f09005b;

  public static final int checked = 0x7f09005c;

  public static final int chronometer = 0x7f09005d;

  public static final int clip_horizontal = 0x7f09005e;

  public static final int clip_vertical = 0x7f09005f;

  public static final int close = 0x7f090060;

  public static final int collapseActionView = 0x7f090061;

  public static final int container = 0x7f090062;

  public static final int content = 0x7f090063;

  public static final int contentPanel = 0x7f090064;

  public static final int coordinator = 0x7f090065;

  public static final int correctAnswer = 0x7f090066;

  public static final int correctGivenAnswer = 0x7f090067;

  public static final int custom = 0x7f090068;

  public static final int customPanel = 0x7f090069;

  public static final int decor_content_parent = 0x7f09006a;

  public static final int default_activity_button = 0x7f09006b;

  public static final int design_bottom_sheet = 0x7f09006c;

  public static final int design_menu_item_action_area = 0x7f09006d;

  public static final int design_menu_item_action_area_stub = 0x7f09006e;

  public static final int design_menu_item_text = 0x7f09006f;

  public static final int design_navigation_view = 0x7f090070;

  public static final int dialog_button = 0x7f090071;

  public static final int disableHome = 0x7f090072;

  public static final int edit_query = 0x7f090073;

  public static final int end = 0x7f090074;

  /**
   * Names that share a stem are ordered by their first differing character, so englishAlphaDbl
   * precedes englishAlphaSin because 'D' sorts before 'S'. The hindiAlpha, romanAlpha and
   * shortAlpha pairs follow the same pattern, each Dbl value being one below its Sin partner.
   */
  public static final int englishAlphaDbl = 0x7f090075;

  public static final int englishAlphaSin = 0x7f090076;

  public static final int enterAlways = 0x7f090077;

  public static final int enterAlwaysCollapsed = 0x7f090078;

  public static final int ex_vowels_img = 0x7f090079;

  public static final int exitUntilCollapsed = 0x7f09007a;

  public static final int expand_activities_button = 0x7f09007b;

  public static final int expanded_menu = 0x7f09007c;

  public static final int fill = 0x7f09007d;

  public static final int fill_horizontal = 0x7f09007e;

  public static final int fill_vertical = 0x7f09007f;

  public static final int filled = 0x7f090080;

  public static final int fixed = 0x7f090081;

  public static final int forever = 0x7f090082;

  public static final int ghost_view = 0x7f090083;

  public static final int givenAnswerRight = 0x7f090084;

  public static final int givenAnswerWrong = 0x7f090085;

  public static final int glide_custom_view_target_tag = 0x7f090086;

  public static final int group_divider = 0x7f090087;

  public static final int heading = 0x7f090088;

  public static final int hindiAlphaDbl = 0x7f090089;

  public static final int hindiAlphaSin = 0x7f09008a;

  public static final int home = 0x7f09008b;

  public static final int homeAsUp = 0x7f09008c;

  public static final int homeChapter = 0x7f09008d;

  public static final int icon = 0x7f09008e;

  public static final int icon_group = 0x7f09008f;

  public static final int ifRoom = 0x7f090090;

  public static final int image = 0x7f090091;

  public static final int image1 = 0x7f090092;

  public static final int image2 = 0x7f090093;

  /**
   * Digits sort below capital letters, so image1 and image2 come before imageCard, which takes
   * 0x7f090094.
   */
  public static final int imageCard = 0x7f090094;

  public static final int imgFirstVowelsDbl = 0x7f090095;

  public static final int imgFirstVowelsSin = 0x7f090096;

  public static final int imgMainFirstDbl = 0x7f090097;

  public static final int imgMainSecondDbl = 0x7f090098;

  public static final int imgMainSin = 0x7f090099;

  public static final int imgTextVowelsDbl = 0x7f09009a;

  public static final int imgTextVowelsSin = 0x7f09009b;

  public static final int info = 0x7f09009c;

  public static final int italic = 0x7f09009d;

  public static final int itemCardView = 0x7f09009e;

  public static final int itemRecyclerView = 0x7f09009f;

  public static final int itemText = 0x7f0900a0;

  public static final int item_touch_helper_previous_elevation = 0x7f0900a1;

  public static final int itemsRecyclerView = 0x7f0900a2;

  public static final int labeled = 0x7f0900a3;

  public static final int largeLabel = 0x7f0900a4;

  public static final int layoutOptions = 0x7f0900a5;

  /**
   * A name that is a prefix of another sorts first, so layoutOptions takes 0x7f0900a5 and
   * layoutOptions12 the next value, 0x7f0900a6.
   */
  public static final int layoutOptions12 = 0x7f0900a6;

  public static final int layoutRight = 0x7f0900a7;

  public static final int layoutWrong = 0x7f0900a8;

  public static final int left = 0x7f0900a9;

  public static final int line1 = 0x7f0900aa;

  public static final int line3 = 0x7f0900ab;

  public static final int listEngAlpha = 0x7f0900ac;

  public static final int listHindiAlpha = 0x7f0900ad;

  public static final int listImgAlpha = 0x7f0900ae;

  public static final int listItemPlay = 0x7f0900af;

  public static final int listMode = 0x7f0900b0;

  public static final int listTxtAlpha = 0x7f0900b1;

  public static final int list_item = 0x7f0900b2;

  /**
   * The capital letter after the leading m sorts below every lower-case letter. So
   * mAboutUsContent, mBuyVersion, mKeys, mRateOurApp and mShare all come before mainImage at
   * 0x7f0900b8.
   */
  public static final int mAboutUsContent = 0x7f0900b3;

  public static final int mBuyVersion = 0x7f0900b4;

  public static final int mKeys = 0x7f0900b5;

  public static final int mRateOurApp = 0x7f0900b6;

  public static final int mShare = 0x7f0900b7;

  public static final int mainImage = 0x7f0900b8;

  public static final int masked = 0x7f0900b9;

  public static final int menu_bottom = 0x7f0900ba;

  public static final int message = 0x7f0900bb;

  public static final int middle = 0x7f0900bc;

  public static final int mini = 0x7f0900bd;

  public static final int mtrl_child_content_container = 0x7f0900be;

  public static final int mtrl_internal_children_alpha_tag = 0x7f0900bf;

  public static final int multiply = 0x7f0900c0;

  public static final int navigation_header_container = 0x7f0900c1;

  public static final int never = 0x7f0900c2;

  public static final int next = 0x7f0900c3;

  public static final int nextChapter = 0x7f0900c4;

  public static final int none = 0x7f0900c5;

  public static final int normal = 0x7f0900c6;

  public static final int notification_background = 0x7f0900c7;

  public static final int notification_main_column = 0x7f0900c8;

  public static final int notification_main_column_container = 0x7f0900c9;

  public static final int off = 0x7f0900ca;

  public static final int on = 0x7f0900cb;

  /**
   * No two fields share a value, so option1 through option4 can all appear as case labels in one
   * switch without a duplicate-label compile error. The same holds for any mix of fields from this
   * table.
   */
  public static final int option1 = 0x7f0900cc;

  public static final int option2 = 0x7f0900cd;

  public static final int option3 = 0x7f0900ce;

  public static final int option4 = 0x7f0900cf;

  public static final int optionQuestionRight = 0x7f0900d0;

  public static final int optionQuestionWrong = 0x7f0900d1;

  public static final int ourApp = 0x7f0900d2;

  public static final int outline = 0x7f0900d3;

  public static final int parallax = 0x7f0900d4;

  public static final int parentPanel = 0x7f0900d5;

  public static final int parent_matrix = 0x7f0900d6;

  public static final int pauseSlide = 0x7f0900d7;

  public static final int pin = 0x7f0900d8;

  public static final int prev = 0x7f0900d9;

  public static final int progress_circular = 0x7f0900da;

  public static final int progress_horizontal = 0x7f0900db;

  public static final int question = 0x7f0900dc;

  public static final int questionImage = 0x7f0900dd;

  public static final int questionNo = 0x7f0900de;

  public static final int questionRecyclerView = 0x7f0900df;

  public static final int radio = 0x7f0900e0;

  public static final int rateApp = 0x7f0900e1;

  public static final int re_listen = 0x7f0900e2;

  public static final int resultRecyclerView = 0x7f0900e3;

  public static final int right = 0x7f0900e4;

  public static final int rightOrWrong = 0x7f0900e5;

  public static final int rightText = 0x7f0900e6;

  public static final int right_icon = 0x7f0900e7;

  public static final int right_side = 0x7f0900e8;

  public static final int romanAlphaDbl = 0x7f0900e9;

  public static final int romanAlphaSin = 0x7f0900ea;

  public static final int save_image_matrix = 0x7f0900eb;

  public static final int save_non_transition_alpha = 0x7f0900ec;

  public static final int save_scale_type = 0x7f0900ed;

  /**
   * Worked example for a later entry: scoreCard is at position 0xee = 238, so its value is
   * 0x7f090000 + 0xee = 0x7f0900ee. Hand-editing any value can make it equal another field's
   * value, and then == tests and switch labels can no longer tell those two names apart.
   */
  public static final int scoreCard = 0x7f0900ee;

  public static final int scoreText = 0x7f0900ef;

  public static final int screen = 0x7f0900f0;

  public static final int scroll = 0x7f0900f1;

  public static final int scrollIndicatorDown = 0x7f0900f2;

  public static final int scrollIndicatorUp = 0x7f0900f3;

  public static final int scrollView = 0x7f0900f4;

  public static final int scrollable = 0x7f0900f5;

  public static final int search_badge = 0x7f0900f6;

  public static final int search_bar = 0x7f0900f7;

  public static final int search_button = 0x7f0900f8;

  public static final int search_close_btn = 0x7f0900f9;

  public static final int search_edit_frame = 0x7f0900fa;

  public static final int search_go_btn = 0x7f0900fb;

  public static final int search_mag_icon = 0x7f0900fc;

  public static final int search_plate = 0x7f0900fd;

  public static final int search_src_text = 0x7f0900fe;

  public static final int search_voice_btn = 0x7f0900ff;

  /**
   * Here the low part passes 0xff, rolling from 0x7f0900ff to 0x7f090100. The step is still
   * exactly one, and because the last position, 0x150, fits in the low 16 bits, the 0x7f09 prefix
   * stays the same for the whole table.
   */
  public static final int select_dialog_listview = 0x7f090100;

  public static final int selected = 0x7f090101;

  public static final int shortAlphaDbl = 0x7f090102;

  public static final int shortAlphaSin = 0x7f090103;

  public static final int shortcut = 0x7f090104;

  public static final int showCustom = 0x7f090105;

  public static final int showHome = 0x7f090106;

  public static final int showTitle = 0x7f090107;

  public static final int side_menu = 0x7f090108;

  public static final int slideShowRecyclerView = 0x7f090109;

  public static final int slide_show = 0x7f09010a;

  public static final int smallLabel = 0x7f09010b;

  public static final int snackbar_action = 0x7f09010c;

  public static final int snackbar_text = 0x7f09010d;

  public static final int snap = 0x7f09010e;

  public static final int snapMargins = 0x7f09010f;

  public static final int sound = 0x7f090110;

  public static final int spacer = 0x7f090111;

  public static final int splashScreen = 0x7f090112;

  public static final int splash_video = 0x7f090113;

  public static final int split_action_bar = 0x7f090114;

  public static final int src_atop = 0x7f090115;

  public static final int src_in = 0x7f090116;

  public static final int src_over = 0x7f090117;

  public static final int start = 0x7f090118;

  public static final int stretch = 0x7f090119;

  public static final int submenuarrow = 0x7f09011a;

  public static final int submit_area = 0x7f09011b;

  public static final int tabMode = 0x7f09011c;

  public static final int tag_accessibility_actions = 0x7f09011d;

  public static final int tag_accessibility_clickable_spans = 0x7f09011e;

  public static final int tag_accessibility_heading = 0x7f09011f;

  public static final int tag_accessibility_pane_title = 0x7f090120;

  public static final int tag_screen_reader_focusable = 0x7f090121;

  public static final int tag_transition_group = 0x7f090122;

  public static final int tag_unhandled_key_event_manager = 0x7f090123;

  public static final int tag_unhandled_key_listeners = 0x7f090124;

  public static final int text = 0x7f090125;

  public static final int text1 = 0x7f090126;

  public static final int text2 = 0x7f090127;

  public static final int text3 = 0x7f090128;

  public static final int text4 = 0x7f090129;

  public static final int textBottom = 0x7f09012a;

  public static final int textLayout1 = 0x7f09012b;

  public static final int textLayout2 = 0x7f09012c;

  public static final int textSpacerNoButtons = 0x7f09012d;

  public static final int textSpacerNoTitle = 0x7f09012e;

  public static final int textStart = 0x7f09012f;

  public static final int textUpper = 0x7f090130;

  /**
   * textUpper ('U', 0x55) precedes text_input_password_toggle ('_', 0x5F), which precedes
   * textinput_counter ('i', 0x69). In turn these take 0x7f090130, 0x7f090131 and 0x7f090132.
   */
  public static final int text_input_password_toggle = 0x7f090131;

  public static final int textinput_counter = 0x7f090132;

  public static final int textinput_error = 0x7f090133;

  public static final int textinput_helper_text = 0x7f090134;

  public static final int time = 0x7f090135;

  public static final int title = 0x7f090136;

  public static final int titleDividerNoCustom = 0x7f090137;

  public static final int title_template = 0x7f090138;

  public static final int to_vertical = 0x7f090139;

  public static final int toolbar = 0x7f09013a;

  public static final int top = 0x7f09013b;

  public static final int topPanel = 0x7f09013c;

  public static final int touch_outside = 0x7f09013d;

  public static final int transition_current_scene = 0x7f09013e;

  public static final int transition_layout_save = 0x7f09013f;

  public static final int transition_position = 0x7f090140;

  public static final int transition_scene_layoutid_cache = 0x7f090141;

  public static final int transition_transform = 0x7f090142;

  public static final int unchecked = 0x7f090143;

  public static final int uniform = 0x7f090144;

  public static final int unlabeled = 0x7f090145;

  public static final int up = 0x7f090146;

  public static final int upperLayout = 0x7f090147;

  public static final int useLogo = 0x7f090148;

  public static final int version = 0x7f090149;

  public static final int verticalRecyclerView = 0x7f09014a;

  public static final int view = 0x7f09014b;

  public static final int view_offset_helper = 0x7f09014c;

  public static final int visible = 0x7f09014d;

  public static final int withText = 0x7f09014e;

  public static final int wrap_content = 0x7f09014f;

  /**
   * The table ends here at 0x7f090150, position 336, so the 337 values fill the range from
   * 0x7f090000 through 0x7f090150 completely. 'w' is the latest first letter among the names, and
   * wrongText sorts after withText and wrap_content, so it closes the list.
   */
  public static final int wrongText = 0x7f090150;
}
