/*
 * Provides one lazily created, shared instance of a PackagePreference subclass. The private
 * constructor forces callers to go through getInstance, which creates the instance on its first
 * call.
 */
package com.melrelix.livesdk.modules.stat;

import com.melrelix.livesdk.commons.preference.PackagePreference;

public class PkgFirstCliskStatPreference extends PackagePreference{
	
    private static PkgFirstCliskStatPreference sInstance;
    
    private PkgFirstCliskStatPreference() {
        super();
    }
    
    public static PkgFirstCliskStatPreference getInstance() {
        if (sInstance == null) {
            sInstance = new PkgFirstCliskStatPreference();
        }
        return sInstance;
    }


}
