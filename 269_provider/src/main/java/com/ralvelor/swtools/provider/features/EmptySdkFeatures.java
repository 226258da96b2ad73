package com.ralvelor.swtools.provider.features;

import com.ralvelor.swtools.common.utils.NonNull;

/**
 * Empty {@link SdkFeatures} singleton.
 */
public class EmptySdkFeatures extends SdkFeatures {
    
    /**
     * This is the only instance, because the private constructor stops other code from creating
     * more.
     */
    @NonNull
    public static final EmptySdkFeatures INSTANCE = new EmptySdkFeatures();
    
    /**
     * Default constructor set to private in order to achieve a singleton pattern (only a unique EmptySdkFeatures instance).
     */
    @Deprecated
    private EmptySdkFeatures() {
        super();
    }
    
}
