/*
 * Launch-only activity that asks the try-luck manager to show one resource, then finishes without
 * setting any layout.
 */
package com.melrelix.livesdk.modules.tryluck;

import android.os.Bundle;

import com.melrelix.livesdk.commons.ui.BaseActvity;

public class TryLuckActivity extends BaseActvity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TryLuckManager.getInstance().showOneResource();
        finish();
    }
}
