/*
 * Base settings screen for desktop backup, restore, reset to defaults and the choice of workspace
 * effect; subclasses own the layout and fill the summary fields. A backup copies the app's whole
 * database directory to the backup path on a worker thread and reports back through
 * mBackupHandler, which refreshes both summaries and shows a toast on the thread that created the
 * activity. A restore copies the backup path back over the database directory, then relaunches
 * this package's home activity and kills the process, as a reset does after clearing the app's
 * data. The effect choice goes through OLScreenEffectSelectActivity and onActivityResult.
 */
package com.milarix.launcher5.desktopsetting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.launcher5.mi.changhong.R;
import com.milarix.launcher5.ui.dialog.LFCommonDialog;
import com.milarix.launcher5.utils.OLConfigUtils;
import com.milarix.launcher5.utils.OLFileUtils;
import com.milarix.launcher5.utils.OLToastUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public abstract class LFDesktopSettingActivity extends Activity {
    public static final int PAGE_TURN_EFFECT_SCROLL_POSITION = 1;//翻页效果"滚屏"的位置
    /**
     * Request codes must stay distinct because results are told apart by them; only
     * REQUEST_CODE_WORKSPACE_EFFECT is handled in this class.
     */
    public static final int REQUEST_CODE_DESKTOPBACKUPACTIVITY = 100;
    public static final int REQUEST_CODE_DESKTOPRESTOREACTIVITY = 101;
    public static final int REQUEST_CODE_WORKSPACE_EFFECT = 102;
    public static final int REQUEST_CODE_LIST4PREFERENCEACTIVITY_DRAWER = 103;
    public static final int REQUEST_CODE_DRAWERLAYOUTACTIVITY = 104;
    public static final int REQUEST_CODE_WORKSPACE_ANIMATION = 105;
    public static final int REQUEST_CODE_NATURE_EFFECT = 106;
    public static final int REQUEST_CODE_TITLE_LIST = 111;
    public static final int REQUEST_CODE_RANKS_LIST = 112;
    public static final int REQUEST_CODE_ICON_LIST = 110;


	public static final String BACKUP_DATABASE_NAME = "launcher.db";
	/**
	 * What values posted to mBackupHandler; they may be sent from the backup thread.
	 */
	protected static final int MSG_BACKUP_DB_SUCCESS = 1000;
	protected static final int MSG_BACKUP_DB_FAILED = 1001;
	protected static final int MSG_BACKUP_NO_SDCARD = 1002;
    protected TextView mWorkspaceEffectSummary;//桌面效果
    protected TextView mWorkspaceAnimationSummary;//特效动画
    protected TextView mNatureEffectSummary;//自然特效
    protected TextView mWorkspaceBackupSummary;//桌面备份
    protected TextView mWorkspaceRestoreSummary;//桌面恢复
    protected View mAnimationLayout; //生成图标时的效果
    protected View mScreenLoopLayout; //屏幕循环
    protected View mNatureEffectLayout;
	protected LFCommonDialog clearupAllappsDialog;
	protected LFCommonDialog clearupFolderDialog;
    
	private LFCommonDialog backDialog;
	private LFCommonDialog restoreDialog;
    private LFCommonDialog restoreDefaultsDialog;

    /**
     * Built without a looper argument, so it runs on the thread that creates the activity, which
     * lets the backup thread report results here for UI updates.
     */
    protected Handler mBackupHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_BACKUP_DB_SUCCESS) {
            	// Both summaries are refreshed because each depends on whether launcher.db now
            	// exists in the backup path.
            	setBackupSummary();
            	setRestoreSummary();
            	Toast.makeText(LFDesktopSettingActivity.this, R.string.lf_settings_backup_success, Toast.LENGTH_SHORT).show(); 
            } else if (msg.what == MSG_BACKUP_DB_FAILED){
            	Toast.makeText(LFDesktopSettingActivity.this, R.string.lf_settings_backup_fail, Toast.LENGTH_SHORT).show();
            } else if(msg.what == MSG_BACKUP_NO_SDCARD) {
            	Toast.makeText(LFDesktopSettingActivity.this, R.string.lf_settings_no_sdcard_content, Toast.LENGTH_SHORT).show();
            }
        }
    };
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	// Each dialog is created only when its action is first used, hence the null checks before
    	// dismissing.
    	if (backDialog != null) {
    		backDialog.dismiss();
    	}
    	if (restoreDialog != null) {
    		restoreDialog.dismiss();
    	}
    	if (restoreDefaultsDialog != null) {
    		restoreDefaultsDialog.dismiss();
    	}
    	if (clearupFolderDialog != null) {
    		clearupFolderDialog.dismiss();
    	}
    	if (clearupAllappsDialog != null) {
    		clearupAllappsDialog.dismiss();
    	}
    }
	    
    protected void backup() {
		if (!OLConfigUtils.isExistSdcard()) {
			mBackupHandler.sendEmptyMessage(MSG_BACKUP_NO_SDCARD);
		} else {
			backDialog = new LFCommonDialog(LFDesktopSettingActivity.this,R.style.commonDialogBackground);
			// The message text depends on whether a backup file already exists.
			if (!checkBackup()) {
				backDialog.setDialog(R.string.lf_settings_backup_title_back,R.string.lf_settings_backup_to_sd_first);
			} else {
				backDialog.setDialog(R.string.lf_settings_backup_title_back,R.string.lf_settings_backup_to_sd);
			}
			backDialog.setPositiveButton(R.string.lq_commonui_dialog_string_ok_action,new LFCommonDialog.OnPositiveClickListener() {

				@Override
				public void onClick(View v) {
					// The copy runs off the main thread, so the dialog closes at once and the
					// outcome arrives later as a handler message.
					asynBackupToDB();
					backDialog.dismiss();
				}
			});
		}
	}

	protected void restore() {
		if (!OLConfigUtils.isExistSdcard()) {
			mBackupHandler.sendEmptyMessage(MSG_BACKUP_NO_SDCARD);
		} else {
			// The summaries are refreshed so they match the missing backup file.
			if (!checkBackup()) {
				OLToastUtil.showMessage(LFDesktopSettingActivity.this,R.string.lf_settings_backup_not_exist);
				setBackupSummary();
				setRestoreSummary();
			} else {
				restoreDialog = new LFCommonDialog(
						LFDesktopSettingActivity.this,R.style.commonDialogBackground);
				restoreDialog.setDialog(R.string.lf_settings_backup_title_restore,R.string.lf_settings_backup_restore_summary);
				restoreDialog.setPositiveButton(R.string.lq_commonui_dialog_string_ok_action,new LFCommonDialog.OnPositiveClickListener() {
							@Override
							public void onClick(View v) {
								// The copy runs on the main thread. Only on success is this
								// package's home activity started and the process killed, so the
								// launcher starts anew on the copied files; on failure the dialog
								// just closes.
								if (restoreToDB()) {
									Intent home = new Intent(Intent.ACTION_MAIN);
									home.addCategory(Intent.CATEGORY_HOME);
									home.setPackage(getPackageName());
									startActivity(home);
									android.os.Process.killProcess(android.os.Process.myPid());
								}
								restoreDialog.dismiss();
							}
						});
			}
		}
	}
    
	protected void restoreDefault() {
			restoreDefaultsDialog = new LFCommonDialog(LFDesktopSettingActivity.this,
					R.style.commonDialogBackground);
			restoreDefaultsDialog.setDialog(R.string.lf_settings_restore_defaults,R.string.lf_settings_restore_defaults_summary);
			restoreDefaultsDialog.setPositiveButton(R.string.lq_commonui_dialog_string_ok_action,new LFCommonDialog.OnPositiveClickListener() {
						@Override
						public void onClick(View v) {
							restoreDefaultsData();
							restoreDefaultsDialog.dismiss();
						}
					});
	}
	
	/**
	 * Ends the same way as a successful restore: after the data is cleared, the home activity is
	 * started and the process killed.
	 */
	protected void restoreDefaultsData() {
        // 清除数据库以及偏好设置文件
        OLDataCleanManager.cleanApplicationData(LFDesktopSettingActivity.this);

        // 重新从xml中初始化数据库
        Intent home = new Intent(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        home.setPackage(getPackageName());
        startActivity(home);
        android.os.Process.killProcess(android.os.Process.myPid());
	}

	/**
	 * Posting through the handler lets this check run on the backup thread and still show its
	 * toast on the UI thread.
	 */
	private boolean checkSD() {
		if (!OLConfigUtils.isExistSdcard()) {
			mBackupHandler.sendEmptyMessage(MSG_BACKUP_NO_SDCARD);
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Returns false with a toast when the save path is empty. Otherwise it returns true only when
	 * launcher.db exists in the backup path, which is a separate path from the one checked for
	 * emptiness.
	 */
	protected boolean checkBackup() {
		boolean isExist = false;
		String savePath = OLConfigUtils.getSavePath(this);
		if (TextUtils.isEmpty(savePath)) {
			OLToastUtil.showMessage(LFDesktopSettingActivity.this,R.string.lf_settings_restore_no_sd);
		} else {
			File backupFile = new File(OLConfigUtils.getBackupPath(this),
					BACKUP_DATABASE_NAME);
			if (backupFile.exists()) {
				isExist = true;
			}
		}
		return isExist;
	}
	
	private void asynBackupToDB(){
		new Thread(new Runnable() {
			@Override
			public void run() {
				backupToDB();
			}
		}).start();
	}

	protected void backupToDB() {
		// The card is checked again here, on the worker thread, so a missing card still yields the
		// no-SD message.
		if (checkSD()) {
			updateDesktopSetting();

			// The source is the parent directory of launcher.db, so every file in the app's
			// database directory is copied, not only launcher.db.
			String fromPath = getDatabasePath(BACKUP_DATABASE_NAME).getParent();
			String backupPath = OLConfigUtils.getBackupPath(this);
			if (OLFileUtils.copyDirectiory(fromPath, backupPath, true)) {
				mBackupHandler.sendEmptyMessage(MSG_BACKUP_DB_SUCCESS);
			} else {
				mBackupHandler.sendEmptyMessage(MSG_BACKUP_DB_FAILED);
			}
		}
	}   

	protected boolean restoreToDB() {
		// The inverse of backupToDB: the backup path is copied into the database directory.
		String targetPath = getDatabasePath(BACKUP_DATABASE_NAME).getParent();
		boolean success = OLFileUtils.copyDirectiory(OLConfigUtils.getBackupPath(this),
				targetPath, true);
		if(success){
			updateSharedPreferenceFromDb();
		}
		return success;
	}
	
	private void updateDesktopSetting() {
	}

	private void updateSharedPreferenceFromDb(){
		
	}
	
	protected void setBackupSummary() {
		if (mWorkspaceBackupSummary != null) {
			File backupFile = new File(OLConfigUtils.getBackupPath(this),
					BACKUP_DATABASE_NAME);

			String summary = null;
			if (backupFile.exists()) {
				// The summary shows the backup file's last modified time in the device's default
				// time zone, after the latest-backup label and two spaces.
				long latestModified = backupFile.lastModified();

				Calendar cal = Calendar.getInstance();
				cal.setTimeInMillis(latestModified);

				SimpleDateFormat sDateFormat = new SimpleDateFormat(
						"yyyy/MM/dd HH:mm:ss");

				summary = getString(R.string.lf_settings_backup_latest) + "  "
						+ sDateFormat.format(cal.getTime());
			} else {
				summary = getString(R.string.lf_settings_backup_not_exist);
			}
			mWorkspaceBackupSummary.setText(summary);
		}
	}

	protected void setRestoreSummary() {
		if (mWorkspaceRestoreSummary != null) {
			File backupFile = new File(OLConfigUtils.getBackupPath(this),
					BACKUP_DATABASE_NAME);
			String summary = null;
			// Only the file's existence matters here; its age is shown by setBackupSummary.
			if (backupFile.exists()) {
				summary = getString(R.string.lf_settings_key_restore);
			} else {
				summary = getString(R.string.lf_settings_key_restore_not_exist);
			}
			mWorkspaceRestoreSummary.setText(summary);
		}
	}

	/**
	 * Opens the effect chooser; the effect picked comes back in onActivityResult.
	 */
	protected void selectWorkspaceEffect() {
		startActivityForResult(new Intent(this, OLScreenEffectSelectActivity.class),
				REQUEST_CODE_WORKSPACE_EFFECT);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancel, or any other request, leaves the stored effect as it was.
		if (requestCode == REQUEST_CODE_WORKSPACE_EFFECT && resultCode == RESULT_OK) {
			// The chooser returns a row position, which is mapped to a stored effect value through
			// the same array resource that lists the effects; a missing extra counts as position
			// 0.
			int position = data.getIntExtra(OLChooseEffectActivity.S_LIST_POSITION, 0);
			OLWorkspaceConfigManager.setWorkspaceEffectValue(this, OLEffectUtils.getEffectValue(this,
					R.array.mi_workspace_effects_preference, position));
			setWorkspaceEffectSummary();
		}
	}

	protected void setWorkspaceEffectSummary() {
		if (mWorkspaceEffectSummary != null) {
			// Passes the workspace_default_effect_id integer resource as the fallback value when
			// reading the stored effect.
			int effect = OLWorkspaceConfigManager.getWorkspaceEffectValue(this,
					getResources().getInteger(R.integer.workspace_default_effect_id));
			mWorkspaceEffectSummary.setText(OLEffectUtils.getEffectNameFromValue(this,
					R.array.mi_workspace_effects_preference, effect));
		}
	}
}
