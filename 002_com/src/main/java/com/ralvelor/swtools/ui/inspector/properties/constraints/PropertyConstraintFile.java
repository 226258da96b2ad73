package com.ralvelor.swtools.ui.inspector.properties.constraints;

/**
 * Only holds file masks; canSet never rejects anything, whatever the value or type.
 */
public class PropertyConstraintFile extends PropertyConstraint {

    private String[] filefasks;

    /**
     * Get file masks for file.
     */
    public String[] getFileMask() {
        return filefasks;
    }

    /**
     * Set file masks for file.
     */
    public void setFileMask(String[] fileMask) {
        filefasks = fileMask;
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * com.ralvelor.swtools.ui.inspector.properties.constraints.PropertyConstraint
     * #canSet(java.lang.Object, int)
     */
    /**
     * For file property, we cannot check at this level.
     */
    @Override
    public boolean canSet(Object newValue, int type) {
        return true;
    }
}
