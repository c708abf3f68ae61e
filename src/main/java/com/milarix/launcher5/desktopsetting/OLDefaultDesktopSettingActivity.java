/*
 * Shows the default-desktop screen. onCreate inflates the layout, then setupView wires the button
 * to onClick and sets a downscaled bitmap as the dialog layout's background. Pressing the button
 * calls OLDefaultHomeUtils.clearDefaultLauncher only when hasMeBeenChosen returns false; otherwise
 * the press does nothing.
 */
package com.milarix.launcher5.desktopsetting;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.android.launcher5.mi.changhong.R;
import com.milarix.launcher5.resources.OLR;

/**
 * 打开配置中心默认桌面设置Activity页面
 *
 */
public class OLDefaultDesktopSettingActivity extends Activity implements View.OnClickListener {

    /**
     * Activity onCreate
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(OLR.layout.desksetting_default_desktop);
        setupView();
    }

    /**
     * Activity onClick
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.live_desksetting_default_desktop_button:
            if (!OLDefaultHomeUtils.hasMeBeenChosen(this)) {
                OLDefaultHomeUtils.clearDefaultLauncher(this);
            }
            break;
        default:
            break;
        }
    }

    /**
     * Activity setupView
     */
    private void setupView() {
        /* 设置默认桌面按钮点击事件监听 */
        Button defaultButton = (Button) findViewById(OLR.id.live_desksetting_default_desktop_button);
        if (defaultButton != null) {
            defaultButton.setOnClickListener(this);
        }

        /* 设置默认桌面背景 */
        RelativeLayout setDefaultDesktopDialogLayout = (RelativeLayout) findViewById(OLR.id.live_desksetting_default_desktop_dialog_layout);
        Bitmap bm = fixBitmapSize(OLR.drawable.desksetting_default_desktop_dialog);

        setDefaultDesktopDialogLayout.setBackgroundDrawable(new BitmapDrawable(bm));

    }

    /**
     * 根据图片大小自动调整尺寸
     * 
     * @param id
     *            图片ID
     * @return bitmap 调整后的Bitmap
     */
    private Bitmap fixBitmapSize(int id) {

        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the image size into options.outHeight and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(getResources(), id, options);
        // This flag has to be reset, or the second decode would again return no bitmap.
        options.inJustDecodeBounds = false;
        // Integer division by 500 picks the shrink factor. A 1200-pixel-tall image gives 2, so it
        // decodes at about half width and height. Anything under 500 pixels gives 0, which the
        // next line raises to 1 for full size.
        int sampleSize = options.outHeight / 500;
        sampleSize = (sampleSize == 0) ? 1 : sampleSize;
        options.inSampleSize = sampleSize;
        Bitmap bm = BitmapFactory.decodeResource(getResources(), id, options);
        return bm;
    }

}
