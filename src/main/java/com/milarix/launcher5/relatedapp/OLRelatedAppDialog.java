package com.milarix.launcher5.relatedapp;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.milarix.launcher5.resources.OLR;

/**
 * 相关推荐app对话框：图标、名称、评分、描述，取消和下载按钮（由OLRelatedAppManager填充）
 */
public class OLRelatedAppDialog extends Dialog {

    public OLRelatedAppDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(OLR.layout.ol_relate_dialog);
    }
}
