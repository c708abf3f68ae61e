/*
 * Broadcast receiver that shows a full-screen overlay listing debug details about the app and
 * device when the intent's data URI has a specific host. onReceive inflates the layout by resource
 * name, wires up the dismissal listeners, fills the text view and then adds the view to the
 * WindowManager. The overlay closes on the back key or on a touch outside the text area.
 */
package com.melrelix.livesdk.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.Signature;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.nq.interfaces.userinfo.TUserInfo;
import com.melrelix.livesdk.commons.AppContext;
import com.melrelix.livesdk.commons.info.AppInfo2;
import com.melrelix.livesdk.commons.info.DebugFlags;
import com.melrelix.livesdk.commons.info.DeviceInfo;
import com.melrelix.livesdk.commons.info.EnvInfo;
import com.melrelix.livesdk.commons.net.UserInfoFactory;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * 用于查看UID等调试信息的广播
 */
public class SecrectReceiver extends BroadcastReceiver {
    /**
     * Both fields are assigned in onReceive before bindDialogListeners and showDeviceInfo read
     * them; a later matching broadcast replaces them with a new view.
     */
    private TextView infoText;
    private View dialogView;

    @Override
    public void onReceive(Context context, Intent intent) {
        // An intent without a data URI has no host to match, so it is ignored.
        if (intent.getData() == null) {
            return;
        }
        String host = intent.getData().getHost();
        if ("201308".equals(host)) {
            final WindowManager windowManager = (WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE);
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            // A system alert window type lets a receiver show the overlay even though it has no
            // activity window of its own.
            lp.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
            // FLAG_NOT_FOCUSABLE is not set, so the window can take focus and receive the back
            // key.
            lp.flags = WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;
            lp.format = PixelFormat.TRANSLUCENT;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;// dialog的宽
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;// dialog的高
            lp.gravity = Gravity.CENTER;
            // The layout and the text view are resolved by name at runtime through ResourceUtils
            // and ViewUtils.
            dialogView = LayoutInflater.from(context).inflate(ResourceUtils.getLayoutId(context, "nq_user_info_activity"), null);
            infoText = (TextView) ViewUtils.findViewByName(dialogView, "tv");

            bindDialogListeners(windowManager);
            showDeviceInfo(context);

            // The view is added last, after its text and listeners are in place, so the overlay is
            // complete when it first appears.
            windowManager.addView(dialogView, lp);
        }
    }

    private void bindDialogListeners(final WindowManager windowManager) {
        dialogView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean consume = false;
                switch (keyCode) {
                    case KeyEvent.KEYCODE_BACK:
                        // Removing the view through the same WindowManager that added it closes
                        // the overlay, and returning true consumes the back key.
                        windowManager.removeView(dialogView);
                        consume = true;
                        break;
                    default:
                        break;
                }
                return consume;
            }
        });
        dialogView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int x = (int) event.getX();
                int y = (int) event.getY();

                Rect rect = new Rect();
                infoText.getGlobalVisibleRect(rect);
                // Any touch event whose point lies outside the text view's visible rectangle
                // closes the overlay.
                if (!rect.contains(x, y)) {
                    windowManager.removeView(dialogView);
                }
                // The event is never consumed, whether or not the overlay was closed.
                return false;
            }
        });
    }

    private void showDeviceInfo(Context context) {
        TUserInfo userInfo = UserInfoFactory.createUserInfo(0);
        StringBuilder sb = new StringBuilder();
        sb.append("设备名称: " + userInfo.getMobileInfo().deviceName + "\n");
        sb.append("渠道号: " + AppInfo2.getChannelCode((ContextWrapper) context) + "\n");
        // The install path is URL-decoded as UTF-8; if that encoding is rejected, the raw path is
        // shown instead.
        try {
            sb.append("安装路径: " + URLDecoder.decode(PackageUtils.getInstallPath(context), "UTF-8") + "\n");
        } catch (UnsupportedEncodingException e) {
            sb.append("安装路径: " + PackageUtils.getInstallPath(context) + "\n");
            e.printStackTrace();
        }
        sb.append("是否默认桌面: " + PackageUtils.isDefaultLauncher(AppContext.getContext(), context.getPackageName()) + "\n");
        sb.append("安装应用权限: " + PackageUtils.getInstallPermissions(context) + "\n");
        sb.append("================================\n");
        sb.append("包名: " + userInfo.clientInfo.getPackageName() + "\n");
        sb.append("版本ID: " + userInfo.getClientInfo().editionId + "\n");
        sb.append("版本名: " + PackageUtils.getVersionName(context) + "\n");
        sb.append("VersionCode: " + PackageUtils.getVersionCode(context) + "\n");
        sb.append("Debug日志: " + DebugFlags.getDebugFlag() + "\n");
        sb.append("环境: " + getEnvName(EnvInfo.getEnvType()) + "\n");
        sb.append("UID: " + userInfo.serviceInfo.uid + "\n");
        sb.append("IMEI: " + DeviceInfo.getImei(context) + "\n");
        sb.append("IMSI: " + DeviceInfo.getImsi(context) + "\n");
        sb.append("分辨率: " + userInfo.getMobileInfo().deviceWidth + "*" + userInfo.getMobileInfo().deviceHeight + "\n");
        sb.append("系统版本: " + userInfo.getMobileInfo().getOsName() + "(" + userInfo.getMobileInfo().getOsVersion() + ")" + "\n");
        // The signature lines are added only when a signature is found; the SubjectDN line has no
        // trailing newline, so it must stay last.
        Signature sig = PackageUtils.getSignature(context, context.getPackageName());
        if (sig != null) {
            String sigDn = PackageUtils.getCertSubjectDn(sig.toByteArray());
            sb.append("签名hashcode:" + sig.hashCode() + "\n");
            sb.append("SubjectDN:" + sigDn);
        }
        infoText.setText(sb.toString());
    }

    /**
     * Maps an environment type to a label: 0 Release, 1 Verify, 2 and 3 Chinese labels, 4 Mock;
     * any other value gives an empty string.
     */
    public static String getEnvName(int type) {
        String result = "";
        switch (type) {
            case 0:
                result = "Release";
                break;
            case 1:
                result = "Verify";
                break;
            case 2:
                result = "正式";
                break;
            case 3:
                result = "测试";
                break;
            case 4:
                result = "Mock";
                break;
            default:
                break;
        }
        return result;
    }
}
