package com.ralvelor.swtools.mem.validation.connections.tasystem;

/**
 * Enum which defines the target access methods that are supported by the validation service
 */
public enum TargetAccessType {

	/** No target access is available */
	NONE("none"), //$NON-NLS-1$
	
	/** GDB access */
	GDB_PY("gdb-py"), //$NON-NLS-1$
	
	/** Serial access */
	SERIAL("serial"); //$NON-NLS-1$
	
	/** The name of the target access type. */
    public final String name;
    
    /**
     * Internal constructor, initializes a new enum constant with a given name.
     */
    TargetAccessType(String name) {
        // Lower-case label, separate from name(). string2enum matches the constant name, not this
        // field.
        this.name = name;
    }
    
    /**
     * Obtains the {@link TargetAccessType} enum corresponding to a given string.
     * 
     * @return If the string corresponds to the name of an enum value, the corresponding enum
     *         is returned. Otherwise, the NONE enum for this class is returned.
     */
    public static TargetAccessType string2enum(String dir) {
        // Case-sensitive match on constant names such as "GDB_PY". Any other input, including
        // null, gives NONE.
        for (TargetAccessType elem : TargetAccessType.values()) {
            if (elem.name().equals(dir)) {
                return elem;
            }
        }
        return NONE;
    }
}
