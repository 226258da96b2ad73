/*
 * Value object that refers to a driver by name, version and match string, with a required flag and
 * a list of revisions. The three constructors fill successively more of these fields and leave the
 * rest at their field defaults.
 */
package com.ralvelor.swtools.kex.api.internal;

import com.ralvelor.annotation.NonNull;
import com.ralvelor.swtools.kex.api.IComponentReference;

import java.util.Arrays;
import java.util.List;

public class ComponentReference implements IComponentReference {

    private String driverName;
    private String driverVersion;
    private String driverMatch;
    /**
     * Stays true unless a constructor with the required argument sets it, so the three-argument
     * form always builds a required reference.
     */
    private boolean driverRequired = true;
    /**
     * Stays an empty array unless the five-argument constructor supplies one, so by default
     * getRevisions yields an empty list.
     */
    private String[] revisions = new String[0];

    public ComponentReference(String name, String version, String match) {
        driverName = name;
        driverVersion = version;
        driverMatch = match;
    }

    public ComponentReference(String name, String version, String match, boolean required) {
        driverName = name;
        driverVersion = version;
        driverMatch = match;
        driverRequired = required;
    }

    public ComponentReference(String name, String version, String match, boolean required, String[] revisions) {
        driverName = name;
        driverVersion = version;
        driverMatch = match;
        driverRequired = required;
        this.revisions = revisions;
    }

    @Override
    public @NonNull String getDriverName() {
        return driverName;
    }

    @Override
    public @NonNull String getDriverVersion() {
        return driverVersion;
    }

    @Override
    public @NonNull String getDriverMatch() {
        return driverMatch;
    }

    @Override
    public boolean isDriverRequired() {
        return driverRequired;
    }

    @Override
    public List<String> getRevisions() {
        // Arrays.asList wraps the stored array without copying. The list has a fixed size, so add
        // or remove throw UnsupportedOperationException, while set writes through to the array.
        return Arrays.asList(revisions);
    }

    @Override
    public String toString() {
        // A null field is skipped together with its label, while driverRequired is always printed.
        return "ComponentReference [" + (driverName != null ? "driverName=" + driverName + ", " : "")
                + (driverVersion != null ? "driverVersion=" + driverVersion + ", " : "")
                + (driverMatch != null ? "driverMatch=" + driverMatch + ", " : "") + "driverRequired="
                + driverRequired + ", " + (revisions != null ? "revisions=" + Arrays.toString(revisions) : "") + "]";
    }

}
