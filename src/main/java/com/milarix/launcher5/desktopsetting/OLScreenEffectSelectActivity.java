/*
 * Configures the effect chooser for workspace page-turn effects. It supplies the workspace effects
 * string array and preselects the stored effect code, falling back to the integer resource
 * workspace_default_effect_id when nothing has been stored.
 */
package com.milarix.launcher5.desktopsetting;

import android.os.Bundle;

import com.milarix.launcher5.resources.OLR;

/**
 * 桌面翻页效果选择页
 *
 */
public class OLScreenEffectSelectActivity extends OLChooseEffectActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 获取翻页效果资源ID
     */
    @Override
    protected int onCreateEffectIDs() {
        return OLR.array.mi_workspace_effects_preference;
    }

    /**
     * 读取默认选中条目
     */
    @Override
    protected int onCreateEffect() {
        int effect = OLWorkspaceConfigManager.getWorkspaceEffectValue(this,
                onCreateWorkspaceDefaultEffectID());
        return effect;
    }

    protected int onCreateWorkspaceDefaultEffectID() {
        return getResources().getInteger(OLR.integer.workspace_default_effect_id);
    }
}
