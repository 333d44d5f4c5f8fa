/*
 * Defines the launcher shortcuts. Integer IDs name each entry, and a bit mask of requirement flags
 * controls whether an entry is offered. External entries point to other packages by
 * "package/activity" strings. Internal entries open at_rom_tabs or lib3c_ui_settings, with a key
 * and value pair choosing the section. isRequirementFullfilled checks an entry's flags against the
 * SDK level and root access.
 */
package lib3c.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import app.core.AppEntry;
import app.core.Constants;
import app.core.ShortcutsInterface;

import ccc71.at.activities.rom.at_rom_tabs;
import ccc71.rm.R;

import lib3c.lib3c_root;
import lib3c.ui.settings.lib3c_ui_settings;

public class lib3c_shortcuts implements ShortcutsInterface {

    /**
     * Shortcut IDs given to AppEntry; each entry in getAllShortcuts uses a distinct value.
     */
    private final static int SHORTCUT_MAIN = 0;
    private final static int SHORTCUT_SETTINGS = 1;
    private final static int SHORTCUT_EXTERNAL_TR = 2;
    private final static int SHORTCUT_EXTERNAL_E = 3;
    private final static int SHORTCUT_EXTERNAL_TE = 4;
    private final static int SHORTCUT_EXTERNAL_TM = 5;
    private final static int SHORTCUT_EXTERNAL_LR = 6;
    private final static int SHORTCUT_EXTERNAL_CPU = 7;
    private final static int SHORTCUT_EXTERNAL_BM = 9;
    private final static int SHORTCUT_EXTERNAL_BMP = 10;
    private final static int SHORTCUT_EXTERNAL_BS = 11;
    private final static int SHORTCUT_EXTERNAL_KT = 12;
    private final static int SHORTCUT_BUILD = 25;
    private final static int SHORTCUT_FONT_CHANGER = 90;
    private final static int SHORTCUT_BOOT_CHANGER = 91;
    private final static int SHORTCUT_ODEX = 102;

    /**
     * Requirement flags are single bits combined with |, as in REQUIRES_L29|REQUIRES_ROOT =
     * 0x20080 for the odex entry.
     */
    private final static int REQUIRES_NOTHING = 0x0000;
    private final static int REQUIRES_ROOT = 0x0080;
    private final static int REQUIRES_L29 = 0x20000;

    @Override
    public int getShortcutForApps() {
        return SHORTCUT_MAIN;
    }

    public int getShortcutForMain() {
        return SHORTCUT_MAIN;
    }

    public int getShortcutForCPU() {
        return SHORTCUT_MAIN;
    }

    public int getShortcutForFirewall() {
        return SHORTCUT_MAIN;
    }

    public int getShortcutForAnalyzer() {
        return SHORTCUT_MAIN;
    }

    public int getShortcutForTweaksSD() {
        return SHORTCUT_MAIN;
    }

    public int getShortcutForTweaksMEM() {
        return SHORTCUT_MAIN;
    }

    public int getShortcutForScheduler() {
        return SHORTCUT_MAIN;
    }

    @SuppressWarnings("deprecation")
    @Override
    public boolean isRequirementFullfilled(Context context, AppEntry app) {
        // An entry with the L29 bit is refused on Android Q or later, and root is then never
        // requested because && short-circuits. Otherwise a ROOT bit makes the result depend on
        // requestRoot(). For example, the odex entry (0x20080) gives false on SDK 29, and on SDK
        // 28 it asks for root; entries with REQUIRES_NOTHING return true with no root request.
        return !((app.requirements & REQUIRES_L29) == REQUIRES_L29 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) &&
                (
                        (app.requirements & REQUIRES_ROOT) != REQUIRES_ROOT ||
                        lib3c_root.requestRoot()
                );
    }

    @Override
    public Intent getIntentForResult(Context context, AppEntry app, int resultCode, Intent data, int requestCode, int position) {
        return null;
    }

    @Override
    public AppEntry[] getAllShortcuts() {
        // The first nine entries use the two-argument constructor with a package constant joined
        // to an activity class name by "/". The remaining entries name a local activity class, and
        // the four at_rom_tabs sub-entries share one key string and differ only in their value
        // ("build", "font", "boot", "odex").
        return new AppEntry[]{
                new AppEntry(SHORTCUT_EXTERNAL_TM, Constants.PKG_TASK_MANAGER+"/lib3c.app.task_manager.activities.task_manager"),
                new AppEntry(SHORTCUT_EXTERNAL_TR, Constants.PKG_TASK_RECORDER+"/lib3c.app.task_recorder.activities.recordings_list"),
                new AppEntry(SHORTCUT_EXTERNAL_BM, Constants.PKG_BATTERY_MONITOR+"/ccc71.at.activities.battery.at_batt_tabs"),
                new AppEntry(SHORTCUT_EXTERNAL_BS, Constants.PKG_BS+"/ccc71.bs.bs_activity"),
                new AppEntry(SHORTCUT_EXTERNAL_CPU, Constants.PKG_CPU_MANAGER+"/lib3c.app.cpu_manager.activities.cpu_tabs"),
                new AppEntry(SHORTCUT_EXTERNAL_KT, Constants.PKG_KERNEL_TWEAKER+"/lib3c.app.kernel_tweaker.activities.at_tweaks"),
                new AppEntry(SHORTCUT_EXTERNAL_E, Constants.PKG_EXPLORER+"/lib3c.app.explorer.explorer"),
                new AppEntry(SHORTCUT_EXTERNAL_TE, Constants.PKG_TERMINAL+"/lib3c.app.terminal.activities.terminal"),
                new AppEntry(SHORTCUT_EXTERNAL_LR, Constants.PKG_LOG_READER+"/lib3c.app.log_reader.logreader"),

                new AppEntry(true, SHORTCUT_MAIN, at_rom_tabs.class, 2131231416, null, null, REQUIRES_NOTHING, R.string.text_shortcut_open_rom, R.string.easy_rm_title, R.drawable.holo_android, R.drawable.holo_android_light),
                new AppEntry(false, SHORTCUT_BUILD, at_rom_tabs.class, 2131231420, "ccc71.at.rom_id", "build", REQUIRES_NOTHING, R.string.text_shortcut_open_build, R.string.text_open_build, R.drawable.holo_android, R.drawable.holo_android_light),
                new AppEntry(false, SHORTCUT_FONT_CHANGER, at_rom_tabs.class, 2131231420, "ccc71.at.rom_id", "font", REQUIRES_ROOT, R.string.text_font, R.string.text_font_changer, R.drawable.ic_font, R.drawable.ic_font_light),
                new AppEntry(false, SHORTCUT_BOOT_CHANGER, at_rom_tabs.class, 2131231420, "ccc71.at.rom_id", "boot", REQUIRES_ROOT,  R.string.text_boot_anim, R.string.text_boot_anim_changer, R.drawable.ic_video_library, R.drawable.ic_video_library_light),
                new AppEntry(false, SHORTCUT_ODEX, at_rom_tabs.class, 2131231420, "ccc71.at.rom_id", "odex", REQUIRES_L29|REQUIRES_ROOT, R.string.button_odex_deodex, R.string.title_choose_deodex, R.drawable.holo_android, R.drawable.holo_android_light),

                new AppEntry(true, SHORTCUT_SETTINGS, lib3c_ui_settings.class, 2131231433, null, null, REQUIRES_NOTHING, R.string.menu_settings, R.string.menu_settings, R.drawable.ic_action_settings, R.drawable.ic_action_settings_light)
        };
    }

    @Override
    public boolean startActivityForShortcut(Activity activity, AppEntry app, Intent data) {
        // Returns false for every entry and starts nothing itself.
        return false;
    }
}
