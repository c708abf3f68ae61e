/*
 * Base for modules: subclasses supply init, read system info from the shared factory instance, and
 * on disable are removed from the global event bus.
 */
package com.melrelix.livesdk.commons.moduleframework;

import com.melrelix.livesdk.commons.eventbus.EventBus;
import com.melrelix.livesdk.commons.system.SystemInfo;
import com.melrelix.livesdk.commons.system.SystemInfoFactory;

public abstract class BaseModule {

    protected SystemInfo getSystem() {
        return SystemInfoFactory.getInstance();
    }

    /**
     * Subclasses that override this should call through so the module stops receiving bus events.
     */
    public void onDisable() {
        EventBus.getInstance().unregister(this);
    }

    public abstract void init();

}
