/*
 * Adapts the generic DownloadController to fonts. FontManager supplies the download state and
 * starts the download, the resource strings supply the normal and finished labels, and a click
 * when finished applies the font. init must be given a font before the controller is used; it also
 * attaches to any existing download of that font's URL so the button shows its progress.
 */
package com.melrelix.livesdk.modules.font;

import android.content.Context;
import android.os.Handler;

import com.melrelix.livesdk.commons.mydownloadmanager.MyDownloadManager;
import com.melrelix.livesdk.commons.ui.downloadbtn.DownloadController;
import com.melrelix.livesdk.commons.ui.downloadbtn.DownloadView;
import com.melrelix.livesdk.modules.stat.StatManager;
import com.melrelix.livesdk.utils.ResourceUtils;

/**
 *
 * 桌面换字体的控制器
 */
public class FontDownloadController extends DownloadController {
    private NqFont mFont;
public FontDownloadController(Context context, Handler mainHandler) {
                super(context, mainHandler);
        }

        @Override
protected void beforeDownload() {
        // Before a download the base class calls this, and it starts the font download itself.
        downloadFont();
        }

    @Override protected void onFinishClick() {
        StatManager.getInstance().onAction(0, "3813", "", 0, "");
        // Applies the font bound by the latest init call.
        FontManager.getInstance(mContext).applyFont(mFont);
    }

@Override protected String getNormalString() {
        return ResourceUtils.getString(mContext,"nq_label_download");
        }

@Override protected String getFinishString() {
        return ResourceUtils.getString(mContext,"nq_label_use");
        }

@Override protected void getStateByChild(DownloadController.DownloadState state) {
        // Copies FontManager's status code and byte counts into the base class's state object.
        FontManager.FontStatus status = FontManager.getInstance(mContext).getStatus(mFont);
        state.status = status.statusCode;
        state.downloadedBytes = status.downloadedBytes;
        state.totalBytes = status.totalBytes;
        }

public void init(NqFont font, DownloadView downloadView) {
        mFont = font;
        // A null id means no download is known for this URL, so the previous mDownloadId is kept.
        Long downloadId = MyDownloadManager.getInstance(mContext).getDownloadIdByUrl(mFont.getStrFontUrl());
        if (downloadId != null) {
                mDownloadId = downloadId;
                }
        // mDownloadId is set before the base init, so the base class sees the download that
        // already exists.
        super.init(downloadView);
        }


private void downloadFont() {
    StatManager.getInstance().onAction(0, "3812", "", 0, "");
        // A null result keeps the previous mDownloadId, and startDownload is still called.
        Long ref = FontManager.getInstance(mContext).downloadFont(mFont);
        if (ref != null) {
                mDownloadId = ref;
                }
        startDownload();
        }

        }
