/*
 * Supplies localized refactoring labels: the static initializer has NLS fill each public static
 * String field from the bundle entry whose key equals the field name, so renaming a field means
 * renaming its key as well.
 */
package com.ralvelor.s32ds.ext.ide.internal.refactoring;

import org.eclipse.osgi.util.NLS;

/**
 * Translate keys and translated strings
 *
 */
public class Messages extends NLS {
    private static final String BUNDLE_NAME = "com.ralvelor.s32ds.ext.ide.internal.refactoring.messages"; //$NON-NLS-1$
    public static String IdeTextLineEdit_delete_line;
    public static String IdeTextLineEdit_insert_line;
    public static String IdeTextLineEdit_insert_text;
    public static String IdeTextRefactoringsInternal_find_0;
    public static String IdeTextRefactoring_changes_for_file_0;
    public static String IdeTextRefactoring_no_changes_to_apply;
    public static String IdeTextReplaceEdit_replace_match_0_to_1;
    public static String IdeTextRefactoring_change_text;

    static {
        // initialize resource bundle
        NLS.initializeMessages(BUNDLE_NAME, Messages.class);
    }

    /**
     * Private, since only the static fields are ever used.
     */
    private Messages() {
    }
}
