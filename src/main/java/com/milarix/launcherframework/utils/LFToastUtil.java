/*
 * Shows short toast messages from any thread. Each public entry point starts a new Thread whose
 * only job is to post the work to a Handler on the main looper, so the toasts are always built and
 * shown on the UI thread, inside a lock on synObj. String messages reuse one Toast and replace its
 * text, and string-resource messages reuse one LFToast with a newly inflated view. Positioned
 * messages cancel the previous customToast and build a new one each call. The positioned String
 * overloads chain down to the full form, defaulting to lf_toast_layout and then to Gravity.CENTER.
 */
package com.milarix.launcherframework.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lq.widget3dsdk.R;

public class LFToastUtil {

    /**
     * Bound to the main looper, so posted runnables run on the UI thread whatever thread the
     * caller is on.
     */
    private static Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Created lazily by the first String message and reused after that.
     */
    private static Toast toast = null;

    /**
     * 在使用此类的展示的Toast，可以连续显示Toast,不用等上一个Toast显示完成，可以直接显示下一个Toast
     */
    private static LFToast lfToast = null;

    /**
     * Holds the last positioned toast so the next positioned call can cancel it, keeping at most
     * one on screen.
     */
    private static Toast customToast = null;

    private static LFToast LFToast = null;

    /**
     * Guards the static toast fields shared by all the show paths.
     */
    private static Object synObj = new Object();

    public static void showMessage(final Context act, final String msg) {
        showMessage(act, msg, Toast.LENGTH_SHORT);
    }

    /**
     * The offsets are half the screen width and a quarter of its height; on a 1080×1920 display
     * that is x=540, y=480, applied relative to the centre gravity used further down the chain.
     */
    public static void show(final Activity act, final String msg) {
        // 获得当前窗体界面的高度和宽度
        DisplayMetrics dm = new DisplayMetrics();
        act.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;

        showMessage(act, msg, screenWidth/2, screenHeight/4);
    }

    public static void showMessage(final Context act, final int msg) {
        showMessage(act, msg, Toast.LENGTH_SHORT);
    }

    public static void showMessage(final Context act, final String msg, final int len) {
        // The API level is read once; below 14 the existing toast is cancelled before reuse,
        // otherwise only its text and duration are replaced and show() is called again.
        final int lever = android.os.Build.VERSION.SDK_INT;
        new Thread(new Runnable()
        {
            public void run()
            {
                handler.post(new Runnable()
                {
                    public void run()
                    {
                        synchronized (synObj)
                        {
                            if (toast != null)
                            {
                                if (lever < 14) // 4.0以下
                                {
                                    toast.cancel();
                                }
                                toast.setText(msg);
                                toast.setDuration(len);
                            } else
                            {
                                // The context passed on the first call stays with the static
                                // toast; the act of later calls is not used on this path.
                                toast = Toast.makeText(act, msg, len);
                            }

                            toast.show();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * msg is a string resource id, resolved through TextView.setText(int).
     */
    public static void showMessage(final Context act, final int msg, final int len) {

        final int lever = android.os.Build.VERSION.SDK_INT;
        new Thread(new Runnable() {
            @Override
            public void run() {

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (synObj) {

                            LayoutInflater inflater = LayoutInflater.from(act);
                            // A fresh view is inflated each time and swapped into the reused
                            // LFToast.
                            View toastView = inflater.inflate(R.layout.lf_toast_layout_other, null);
                            TextView textView = (TextView) toastView.findViewById(R.id.txt_dashbox_toast);
                            textView.setText(msg);
                            Log.i("length", len + "");

                            if (lfToast != null) {
                                if (lever < 14) //4.0以下
                                {
                                    lfToast.hide();
                                }
                                lfToast.setmNextView(toastView);
                                lfToast.setmDuration(1000);
                            } else {
                                // Only the first call sets gravity and the bottom offset from the
                                // toast_message_away_from_bottom resource; later calls keep that
                                // placement and change only the view and duration.
                                lfToast = new LFToast(act);
                                lfToast.setmNextView(toastView);
                                int distance_bottom = act.getResources().getInteger(R.integer.toast_message_away_from_bottom);
                                lfToast.setGravity(Gravity.BOTTOM, 0, distance_bottom);
                                lfToast.setmDuration(1000);
                            }

                            lfToast.show();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Resource-id variant of the positioned toast, bottom-aligned with x and y as offsets.
     */
    public static void showMessage(final Context context, final int msg,
            final int x, final int y) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (synObj) {
                            // The previous positioned toast is cancelled at once, so a new message
                            // replaces it instead of queuing behind it.
                            if (customToast != null) {
                                customToast.cancel();
                                customToast = null;
                            }
                            LayoutInflater inflater = (LayoutInflater) context
                                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                            View view = inflater.inflate(R.layout.lf_toast_layout, null);
                            TextView textView = (TextView) view
                                    .findViewById(R.id.txt_dashbox_toast);
                            textView.setText(msg);
                            customToast = new Toast(context);
                            customToast.setView(view);
                            customToast.setGravity(Gravity.BOTTOM, x, y);
                            customToast.setDuration(Toast.LENGTH_SHORT);
                            customToast.show();
                        }
                    }
                });
            }
        }).start();
    }


    public static void showMessage(final Context context, final String msg,
            final int x, final int y) {
        // String messages default to lf_toast_layout and then, in the next overload, to centre
        // gravity.
        showMessage(context, msg, R.layout.lf_toast_layout, x, y);
    }

    public static void showMessage(final Context context, final String msg, final int view, final int x, final int y) {
        showMessage(context, msg, view, Gravity.CENTER, x, y);
    }

    /**
     * view is a layout resource id, and that layout must contain a TextView with id
     * txt_dashbox_toast, because the lookup result is used without a check.
     */
    public static void showMessage(final Context context, final String msg, final int view, final int gravity, final int x, final int y) {
        new Thread(new Runnable()
        {
            public void run() {
                handler.post(new Runnable() {
                    public void run() {
                        synchronized (synObj) {
                            if (customToast != null)
                            {
                                customToast.cancel();
                                customToast = null;
                            }
                            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                            View layout = inflater.inflate(view,  null);
                            TextView textView = (TextView) layout.findViewById(R.id.txt_dashbox_toast);
                            textView.setText(msg);
                            customToast = new Toast(context);
                            customToast.setView(layout);
                            // x and y are offsets from the position that gravity selects.
                            customToast.setGravity(gravity, x, y);
                            customToast.setDuration(Toast.LENGTH_SHORT);
                            customToast.show();
                        }
                    }
                });
            };
        }).start();
    }
}
