package com.ralvelor.swtools.provider.configuration.dependencies;

import com.ralvelor.swtools.common.utils.Nullable;

import org.simpleframework.xml.Root;

@Root(name = "data")
public interface IFeatureData {

    /**
     * Names used for getType. Value, type and bounds are all stored as strings and are not checked
     * here.
     */
    String TYPE_BOOLEAN = "Boolean";
    String TYPE_DOUBLE = "Double";
    String TYPE_INTEGER = "Integer";
    String TYPE_STRING = "String";
    String TYPE_VERSION = "Version";
    String TYPE_Frequency = "Frequency";

    String getValue();
    
    /**
     * Expected data type.
     * @return expected data type
     */
    @Nullable String getType();
    
    /**
     * Data unit, if any.
     * @return data unit
     */
    @Nullable String getUnit();
    
    
    @Nullable String getMinValue();
    @Nullable String getMaxValue();
}
