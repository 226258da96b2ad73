package com.ralvelor.swtools.resourcetables.model.data;

/**
 * Enumeration with type of operation for the components
 */
public enum ComponentOperationTypeEnum {
    /** Add component */
    ADD,
    
    /** Remove component */
    REMOVE,
    
    /** Rename component */
    RENAME,
    
    /** Enable or disable the component */
    ENABLE_DISABLE
    
}
