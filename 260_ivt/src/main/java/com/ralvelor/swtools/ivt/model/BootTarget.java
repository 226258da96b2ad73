package com.ralvelor.swtools.ivt.model;

import com.ralvelor.swtools.common.utils.NonNull;

/**
 * Pairs a display name with its value. toString returns only the name, so list controls show the
 * name.
 */
public class BootTarget {

    @NonNull
    private String name;
    @NonNull
    private String value;
    
    public BootTarget(@NonNull String name, @NonNull String value) {
        this.name = name;
        this.value = value;
    }
    
    /**
     * Empty strings keep both fields non-null when no name or value is given.
     */
    public BootTarget () {
        name = "";
        value = "";
    }

    /**
     * Get the name of the boot target
     * 
     * @return  
     *          the name of the boot target
     */
    @NonNull
    public String getName() {
        return name;
    }
    
    /**
     * Get the value of the boot target
     * 
     * @return  
     *          the value of the boot target
     */
    @NonNull
    public String getValue() {
        return value;
    }
    
    @Override
    public String toString() {
        return name;
    }
}
