package com.ralvelor.swtools.snippets;

import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.utils.Nullable;

import java.util.Locale;

import org.eclipse.osgi.util.NLS;

/**
 * Localized messages of the snippets package.
 */
public class Messages extends NLS {

    /**
     * Field names must match the keys in this bundle; a field whose key is missing keeps its
     * "!!!MISSING MSG!!!" default.
     */
    private static final String BUNDLE_NAME = "com.ralvelor.swtools.snippets.messages"; //$NON-NLS-1$

    /** Singleton / cache for SWT initialized instance of Messages. It remains null in non-SWT context! */
    @Nullable
    private final static Messages SWT_SINGLETON;

    static {
        NLS.initializeMessages(BUNDLE_NAME, Messages.class);
        Locale locale = Locale.getDefault();
        assert locale != null;
        // The default locale is read once, at class load, so later locale changes do not affect
        // the cached SWT instance.
        SWT_SINGLETON = SWTFactoryProxy.INSTANCE.createMessagesForSWT(BUNDLE_NAME, locale, Messages.class);
    }

    /** Return localized messages in SWT aware way. Suitable for UI. */
    public static Messages get() {
        // Outside SWT the cache stays null, so every call asks the factory for a localized
        // instance.
        Messages res = SWT_SINGLETON == null ? SWTFactoryProxy.INSTANCE.getLocalizedMessages(BUNDLE_NAME,
                Messages.class) : SWT_SINGLETON;
        assert res != null;
        return res;
    }

    /**
     * This pattern receives the tool's product name as {0}.
     */
    public String SnippetProvider_CategoryToolDescription = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public String ToolsSnippetController_StatusNotLoadConfiguration = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public String ToolsSnippetController_StatusShowForDifferentProject = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public String ToolsSnippetView_DescriptionColumn = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public String ToolsSnippetView_NameColumn = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public String ToolsSnippetView_ClipboardAction_Name = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public String ToolsSnippetView_ClipboardAction_Tooltip = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public String ToolsSnippetView_FlatAction_Name = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public String ToolsSnippetView_FlatAction_Tooltip = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public String ToolsSnippetView_InserToEdtiAction_Name = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public String ToolsSnippetView_InserToEdtiAction_Tooltip = "!!!MISSING MSG!!!"; //$NON-NLS-1$
}
