/*
 * Single shared registry that keeps modules keyed by name in the order they were first added,
 * created eagerly; registration, lookup and listing all go through its one map.
 */
package com.melrelix.livesdk.commons.moduleframework;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public class ModuleRegistry {

    private static ModuleRegistry instance = new ModuleRegistry();

    // Preserve the order modules are added
    private Map<String, Module> modules;
    
    private ModuleRegistry() {
        modules = new LinkedHashMap<String, Module>(); 
    }

    public static ModuleRegistry getInstance() {
        return instance;
    }

    /**
     * Returns true only when the name was new; a second module with the same name replaces the
     * first and returns false, and null is rejected without change.
     */
    public boolean registerModule(Module module) {
        if (module == null) {
            return false;
        }
        String moduleName = module.getName();
        return modules.put(moduleName, module) == null;
    }

    public Module getModule(String moduleName) {
        return modules.get(moduleName);
    }

    /**
     * Live view of the map's values in registration order; a replaced module keeps the slot of the
     * one it replaced.
     */
    public Collection<Module> getModules() {
        return modules.values();
    }
}
