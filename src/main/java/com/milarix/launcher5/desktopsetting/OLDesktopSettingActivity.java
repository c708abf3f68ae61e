/*
 * Desktop settings screen built on LFDesktopSettingActivity. onCreate inflates the layout and
 * registers each row with onClick, which dispatches by view id to back navigation, the two
 * arrangement dialogs, backup, restore, restore defaults, effect selection, update check, or
 * opening OLDefaultDesktopSettingActivity. Both arrangement actions store a ClearUpMode, set the
 * reload and empty-database flags, drop saved folder info and then restart the launcher. Backup
 * and restore extend the superclass by also copying the launcher_config_preferences file to and
 * from the backup XML directory. A long press on the backup row runs a separate full backup.
 */
package com.milarix.launcher5.desktopsetting;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.launcher5.LauncherProvider;
import com.android.launcher5.mi.changhong.R;
import com.milarix.launcher5.config.OLOpenConfigManager;
import com.milarix.launcher5.nqsdk.OLNQSDKLiveAdapter;
import com.milarix.launcher5.resources.OLR;
import com.milarix.launcher5.ui.dialog.LFCommonDialog;
import com.milarix.launcher5.utils.FileUtils;
import com.milarix.launcher5.utils.OLConfigUtils;
import com.milarix.launcher5.utils.OLFileUtils;
import com.milarix.launcher5.utils.OLReflectUtils;
import com.milarix.launcher5.utils.OLSpecialFolderUtils;

import java.io.File;

/**
 * The dialog fields and summary TextViews assigned here are not declared in this class, so they
 * come from LFDesktopSettingActivity, whose backupToDB, restoreToDB and restoreDefaultsData hooks
 * are overridden below.
 */
public class OLDesktopSettingActivity extends LFDesktopSettingActivity implements View.OnClickListener,
        View.OnLongClickListener {
    /**
     * Records which arrangement runs before the restart: clearupFolder stores Folder_mode and
     * clearupAllapps stores Normal_mode, both through OLOpenConfigManager.setClearUpMode.
     */
    public enum ClearUpMode {
        Folder_mode, Normal_mode
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before setupView, because every findViewById there depends on it.
        // setupView also looks up the backup and restore summary views before the two summary
        // calls below run.
        setContentView(OLR.layout.ol_configcenter_desktop_settings);

        setupView();
        setBackupSummary();
        setRestoreSummary();

    }

    private void showStatusBar() {
        final WindowManager.LayoutParams attrs = getWindow().getAttributes();
        // AND with the complement clears only the fullscreen bit and keeps every other window
        // flag; the change takes effect only once the attributes are written back with
        // setAttributes.
        attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setAttributes(attrs);
    }

    /**
     * 设置状态栏全透明
     * */
    @TargetApi(19)
    private void setTranslucentStatus(boolean on) {
        // Sets or clears FLAG_TRANSLUCENT_STATUS with the same read-modify-write of the window
        // attributes; that flag exists from API 19, hence the TargetApi annotation.
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    @Override
    public void onClick(View v) {
        // Routes each registered row by view id; any other id falls to default and does nothing.
        switch (v.getId()) {
        case R.id.live_settings_back:
            // Any exception from the inherited back handling is printed instead of ending the
            // activity.
            try {
                super.onBackPressed();
            } catch (Exception e) {
                e.printStackTrace();
            }
            break;

        case R.id.live_settings_key_clearup_folder:
            clearupFolder();
            break;

        case R.id.live_settings_key_clearup_allapps:
            clearupAllapps();
            break;
        case R.id.live_settings_key_backup:
            backup();
            break;
        case R.id.live_settings_key_restore:
            restore();
            break;
        case R.id.live_settings_restore_defaults_layout:
            restoreDefault();
            break;
        case R.id.live_settings_effect_select_relayout:
            selectWorkspaceEffect();
            break;
        case R.id.live_settings_check_update_layout:
            OLNQSDKLiveAdapter.checkUpdate(this);
            break;
        case R.id.live_settings_default_desktop_text:
            startActivity(new Intent(this, OLDefaultDesktopSettingActivity.class));
            break;
        default:
            break;
        }
    }

    private void clearupAllapps() {
        // Only builds the dialog and its OK handler; nothing changes until that OK button is
        // pressed.
        clearupAllappsDialog = new LFCommonDialog(this, OLR.style.commonDialogBackground);
        clearupAllappsDialog.setDialog(OLR.string.ol_settings_arrangement,
                OLR.string.ol_dialog_tiled_all_app);
        clearupAllappsDialog.setPositiveButton(OLR.string.lq_commonui_dialog_string_ok_action,
                new LFCommonDialog.OnPositiveClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Every setting is written before FileUtils.reStartLauncher: first the
                        // mode, then the reload flag and the empty-database flag, then the saved
                        // folder info is removed. The dialog is dismissed last.
                        OLOpenConfigManager.setClearUpMode(OLDesktopSettingActivity.this,
                                ClearUpMode.Normal_mode);
                        OLOpenConfigManager.setIsNeedReloadData(OLDesktopSettingActivity.this, true);
                        LauncherProvider.setIsEmptyDbCreated(OLDesktopSettingActivity.this, true);
                        OLSpecialFolderUtils.removeAllFolderInfoInSp(OLDesktopSettingActivity.this);
                        FileUtils.reStartLauncher(OLDesktopSettingActivity.this);
                        clearupAllappsDialog.dismiss();
                    }
                });
    }

    private void clearupFolder() {
        // Same steps as clearupAllapps, but with a different message and Folder_mode as the stored
        // mode.
        clearupFolderDialog = new LFCommonDialog(this, OLR.style.commonDialogBackground);
        clearupFolderDialog.setDialog(OLR.string.ol_settings_arrangement,
                OLR.string.ol_dialog_clearup_install_app);
        clearupFolderDialog.setPositiveButton(OLR.string.lq_commonui_dialog_string_ok_action,
                new LFCommonDialog.OnPositiveClickListener() {

                    @Override
                    public void onClick(View v) {
                        OLOpenConfigManager.setClearUpMode(OLDesktopSettingActivity.this,
                                ClearUpMode.Folder_mode);
                        OLOpenConfigManager.setIsNeedReloadData(OLDesktopSettingActivity.this, true);
                        LauncherProvider.setIsEmptyDbCreated(OLDesktopSettingActivity.this, true);
                        OLSpecialFolderUtils.removeAllFolderInfoInSp(OLDesktopSettingActivity.this);
                        FileUtils.reStartLauncher(OLDesktopSettingActivity.this);
                        clearupFolderDialog.dismiss();
                    }
                });
    }

    @Override
    protected void backupToDB() {
        // The superclass backup runs first. Then the launcher_config_preferences file is copied
        // into the backup XML directory as launcher_config_preferences.xml; its File is obtained
        // by calling getSharedPreferencesPath reflectively on this activity.
        super.backupToDB();

        /* 通过反射取得配置SharedPreferences文件，复制到备份目录 */
        OLFileUtils.copyFile(
                (File) OLReflectUtils.performMethod(this, "getSharedPreferencesPath",
                        new Class[] {
                            String.class
                        }, new Object[] {
                            "launcher_config_preferences"
                        }),
                new File(OLConfigUtils.getBackupXmlPath(this),
                        "launcher_config_preferences.xml"));
    }

    @Override
    protected boolean restoreToDB() {
        // The reverse copy runs before super.restoreToDB, so the preferences file is back in place
        // when the superclass restore runs; the method returns the superclass result.
        OLFileUtils.copyFile(
                new File(OLConfigUtils.getBackupXmlPath(this),
                        "launcher_config_preferences.xml"),
                (File) OLReflectUtils.performMethod(this, "getSharedPreferencesPath",
                        new Class[] {
                            String.class
                        }, new Object[] {
                            "launcher_config_preferences"
                        }));

        return super.restoreToDB();
    };

    @Override
    protected void restoreDefaultsData() {
        /** 恢复出厂设置前通知 */
        OLNQSDKLiveAdapter.onPreRestoreDefault(this);
        // OLNQSDKLiveAdapter is notified before the superclass resets the data, not after.
        super.restoreDefaultsData();
    }

    private void setupView() {
        // Each row is null-checked, so a layout without that row just leaves it unwired.
        View setting_key_clearup_folder = findViewById(OLR.id.live_settings_key_clearup_folder);
        if (setting_key_clearup_folder != null) {
            setting_key_clearup_folder.setOnClickListener(this);
        }

        View setting_key_clearup_allapps = findViewById(OLR.id.live_settings_key_clearup_allapps);
        if (setting_key_clearup_allapps != null) {
            setting_key_clearup_allapps.setOnClickListener(this);
        }

        View setting_key_backup = findViewById(OLR.id.live_settings_key_backup);
        if (setting_key_backup != null) {
            setting_key_backup.setOnClickListener(this);
            // Backup is the only row that also takes a long press, which onLongClick handles.
            setting_key_backup.setOnLongClickListener(this);
        }

        View setting_key_restore = findViewById(OLR.id.live_settings_key_restore);
        if (setting_key_restore != null) {
            setting_key_restore.setOnClickListener(this);
        }

        View setting_restore_defaults = findViewById(OLR.id.live_settings_restore_defaults_layout);
        if (setting_restore_defaults != null) {
            setting_restore_defaults.setOnClickListener(this);
        }

        View setting_effect_select = findViewById(OLR.id.live_settings_effect_select_relayout);
        if (setting_effect_select != null) {
            setting_effect_select.setOnClickListener(this);
        }
        // The effect summary view is looked up before setWorkspaceEffectSummary is called, and the
        // backup and restore summaries below are looked up before onCreate's summary calls.
        mWorkspaceEffectSummary = (TextView) findViewById(OLR.id.live_settings_effect_current_select);
        setWorkspaceEffectSummary();

        View setting_check_update = findViewById(OLR.id.live_settings_check_update_layout);
        if (setting_check_update != null) {
            setting_check_update.setOnClickListener(this);
        }

        View setting_default_desktop = findViewById(OLR.id.live_settings_default_desktop_text);
        if (setting_default_desktop != null) {
            setting_default_desktop.setOnClickListener(this);
        }

        LinearLayout desktop_setting_back = (LinearLayout) findViewById(OLR.id.live_settings_back);
        if (desktop_setting_back != null) {
            desktop_setting_back.setOnClickListener(this);
        }

        mWorkspaceBackupSummary = (TextView) findViewById(OLR.id.live_settings_key_backup_summary);
        mWorkspaceRestoreSummary = (TextView) findViewById(OLR.id.live_settings_key_restore_summary);
    }

    @Override
    public boolean onLongClick(View v) {
        switch (v.getId()) {
        case R.id.live_settings_key_backup:
            // A long press on backup runs OLFileUtils.backupAll with the application context
            // rather than the normal backup click path.
            OLFileUtils.backupAll(getApplicationContext());
            break;

        default:
            break;
        }

        // Returning true for every id consumes the long press, so no click is delivered for it as
        // well.
        return true;
    }

}
