package android.support.v7.appcompat;

/** The appcompat library's resource ids. */
public final class R {
  /**
   * All fields are compile-time constants that javac copies into referencing classes. Changing a
   * value only takes effect once those classes are recompiled.
   */
  public static final class bool {
    public static final int abc_action_bar_embed_tabs_pre_jb = 2131099648;
    public static final int abc_action_bar_expanded_action_views_exclusive = 2131099651;
    public static final int abc_config_actionMenuItemAllCaps = 2131099652;
    public static final int abc_config_allowActionMenuItemTextWithIcon = 2131099649;
    public static final int abc_config_showMenuShortcutsWhenKeyboardPresent = 2131099653;
    public static final int abc_split_action_bar_is_narrow = 2131099650;
  }

  /**
   * Compile-time constants are inlined by javac wherever they are used, so an edited value only
   * reaches callers that are rebuilt. The values are distinct within this class but are not in name
   * or declaration order. Code should match on the constant names and never assume an ordering or
   * step between values.
   */
  public static final class id {
    public static final int action_bar = 2131427376;
    public static final int action_bar_activity_content = 2131427328;
    public static final int action_bar_container = 2131427375;
    public static final int action_bar_overlay_layout = 2131427379;
    public static final int action_bar_root = 2131427374;
    public static final int action_bar_subtitle = 2131427383;
    public static final int action_bar_title = 2131427382;
    public static final int action_context_bar = 2131427377;
    public static final int action_menu_divider = 2131427329;
    public static final int action_menu_presenter = 2131427330;
    public static final int action_mode_close_button = 2131427384;
    public static final int activity_chooser_view_content = 2131427385;
    public static final int always = 2131427365;
    public static final int beginning = 2131427362;
    public static final int checkbox = 2131427393;
    public static final int collapseActionView = 2131427366;
    public static final int default_activity_button = 2131427388;
    public static final int dialog = 2131427372;
    public static final int disableHome = 2131427338;
    public static final int dropdown = 2131427373;
    public static final int edit_query = 2131427396;
    public static final int end = 2131427354;
    public static final int expand_activities_button = 2131427386;
    public static final int expanded_menu = 2131427392;
    public static final int home = 2131427331;
    public static final int homeAsUp = 2131427339;
    public static final int icon = 2131427390;
    public static final int ifRoom = 2131427367;
    public static final int image = 2131427387;
    public static final int listMode = 2131427335;
    public static final int list_item = 2131427389;
    public static final int middle = 2131427363;
    public static final int never = 2131427368;
    public static final int none = 2131427364;
    public static final int normal = 2131427336;
    public static final int progress_circular = 2131427332;
    public static final int progress_horizontal = 2131427333;
    public static final int radio = 2131427395;
    public static final int search_badge = 2131427398;
    public static final int search_bar = 2131427397;
    public static final int search_button = 2131427399;
    public static final int search_close_btn = 2131427404;
    public static final int search_edit_frame = 2131427400;
    public static final int search_go_btn = 2131427406;
    public static final int search_mag_icon = 2131427401;
    public static final int search_plate = 2131427402;
    public static final int search_src_text = 2131427403;
    public static final int search_voice_btn = 2131427407;
    public static final int shortcut = 2131427394;
    public static final int showCustom = 2131427340;
    public static final int showHome = 2131427341;
    public static final int showTitle = 2131427342;
    public static final int split_action_bar = 2131427378;
    public static final int submit_area = 2131427405;
    public static final int tabMode = 2131427337;
    public static final int title = 2131427391;
    public static final int top_action_bar = 2131427380;
    public static final int up = 2131427381;
    public static final int useLogo = 2131427343;
    public static final int withText = 2131427369;
  }

  /**
   * These constants are inlined at compile time like the others, so a new value needs referencing
   * classes to be recompiled. Most values rise by one in declaration order, but the last entry
   * breaks that run. Refer to each entry by name rather than by arithmetic from a neighbour.
   */
  public static final class layout {
    public static final int abc_action_bar_decor = 2130903040;
    public static final int abc_action_bar_decor_include = 2130903041;
    public static final int abc_action_bar_decor_overlay = 2130903042;
    public static final int abc_action_bar_home = 2130903043;
    public static final int abc_action_bar_tab = 2130903044;
    public static final int abc_action_bar_tabbar = 2130903045;
    public static final int abc_action_bar_title_item = 2130903046;
    public static final int abc_action_bar_view_list_nav_layout = 2130903047;
    public static final int abc_action_menu_item_layout = 2130903048;
    public static final int abc_action_menu_layout = 2130903049;
    public static final int abc_action_mode_bar = 2130903050;
    public static final int abc_action_mode_close_item = 2130903051;
    public static final int abc_activity_chooser_view = 2130903052;
    public static final int abc_activity_chooser_view_include = 2130903053;
    public static final int abc_activity_chooser_view_list_item = 2130903054;
    public static final int abc_expanded_menu_layout = 2130903055;
    public static final int abc_list_menu_item_checkbox = 2130903056;
    public static final int abc_list_menu_item_icon = 2130903057;
    public static final int abc_list_menu_item_layout = 2130903058;
    public static final int abc_list_menu_item_radio = 2130903059;
    public static final int abc_popup_menu_item_layout = 2130903060;
    public static final int abc_search_dropdown_item_icons_2line = 2130903061;
    public static final int abc_search_view = 2130903062;
    public static final int abc_simple_decor = 2130903063;
    public static final int support_simple_spinner_dropdown_item = 2130903110;
  }
}
