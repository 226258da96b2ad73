/*
 * Holds the localized texts used as exception messages by the migration entity checks, filled once
 * when the class is loaded.
 */
package com.ralvelor.s32ds.cle.runtime.migration.internal.entity;

import org.eclipse.osgi.util.NLS;

/**
 * Localized messages for migration entities.
 */
public class Messages extends NLS {

    private static final String BUNDLE_NAME = "com.ralvelor.s32ds.cle.runtime.migration.internal.entity.messages";

    public static String MigrationEntity_project_is_null;

    public static String MigrationEntity_source_is_null;

    public static String MigrationEntity_source_is_empty;

    public static String MigrationEntity_target_is_null;

    public static String MigrationEntity_target_is_empty;

    static {
        // Fills each public static String field from the bundle entry whose key equals the field
        // name.
        NLS.initializeMessages(BUNDLE_NAME, Messages.class);
    }

    private Messages() {
    }
}
