package android.support.v7.a;

/**
 * All fields are compile-time constants that javac copies into referencing classes. Changing a
 * value only takes effect once those classes are recompiled.
 */
public final class d {
  public static final int abc_action_bar_embed_tabs_pre_jb = 2131099648;
  public static final int abc_action_bar_expanded_action_views_exclusive = 2131099651;
  public static final int abc_config_actionMenuItemAllCaps = 2131099652;
  public static final int abc_config_allowActionMenuItemTextWithIcon = 2131099649;
  public static final int abc_config_showMenuShortcutsWhenKeyboardPresent = 2131099653;
  public static final int abc_split_action_bar_is_narrow = 2131099650;
}
