package com.ralvelor.swtools.ui.inspector;

import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.common.utils.Nullable;

import java.util.Locale;

import org.eclipse.osgi.util.NLS;

/**
 * Localized strings of the inspector. Each field is matched to a bundle key by its name, so
 * renaming a field also requires renaming its key.
 */
@NonNullByDefault
public class Messages extends NLS {

	/**
	 * Base name of the properties bundle, resolved from the classpath in this package.
	 */
	private static final String BUNDLE_NAME = "com.ralvelor.swtools.ui.inspector.messages"; //$NON-NLS-1$

	/**
	 * Assigned exactly once, in the static block below. It stays null when the factory returns
	 * null, and get() handles that case.
	 */
	private static final @Nullable Messages SWT_SINGLETON;

	/**
	 * Returns the instance built for the default locale when the class loads. If that build gave
	 * null, each call asks the factory again.
	 */
	public static Messages get() {
		Messages res = (SWT_SINGLETON == null) ? SWTFactoryProxy.INSTANCE.getLocalizedMessages(BUNDLE_NAME, Messages.class) : SWT_SINGLETON;
		assert res != null;
		return res;
	}

	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
		Locale locale = Locale.getDefault();
		assert locale != null;
		SWT_SINGLETON = SWTFactoryProxy.INSTANCE.createMessagesForSWT(BUNDLE_NAME, locale, Messages.class);
	}

	/**
	 * A field keeps this placeholder unless loading assigns it a value.
	 */
	public String InspectorHelper_Apply = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public String InspectorHelper_ClickToView = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public String InspectorHelper_ColumnNames = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public String InspectorHelper_ColumnValues = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public String InspectorHelper_Details = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public String InspectorHelper_LinesToEdit = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public String InspectorHelper_Restore = "!!!MISSING MSG!!!"; //$NON-NLS-1$
}
