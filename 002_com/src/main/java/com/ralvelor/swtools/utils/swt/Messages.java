package com.ralvelor.swtools.utils.swt;

import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.common.utils.Nullable;

import java.util.Locale;

import org.eclipse.osgi.util.NLS;

/**
 * Class to manage the NLS for SWT application.
 *<br>Messages for the NLS in the swt representation.
 *<b>The messages.properties file located in this package is used to fill it.</b><br>
 *The English file is only required.
 *-------------------------------------------------------------------------
 * Note: The field names in this class are connected to name of the message in the messages.properties files.
 *-------------------------------------------------------------------------
 *<br>Usage :
 *<code>Messages.get().msg1</code>
 *<br><br><b><ins>Never</ins> use<ins> Messages.getString("YOURCLASSNAME_XXXXX")!</b></ins>
 */
@NonNullByDefault
public class Messages extends NLS {
	
	//Definition of the file associated.
	private static final String BUNDLE_NAME  = "com.ralvelor.swtools.utils.swt.messages"; //$NON-NLS-1$
	/**
	 * Assigned once in the static block below. It may still be null, and then get() falls back to
	 * a lookup.
	 */
	public static @Nullable final Messages SWT_SINGLETON ;
	public static Messages get() {
		// The fallback asks SWTFactoryProxy for localized messages on every call while the
		// singleton is null.
		Messages res = SWT_SINGLETON != null ? SWT_SINGLETON : SWTFactoryProxy.INSTANCE.getLocalizedMessages(BUNDLE_NAME, Messages.class);
		assert res != null;
		return res;
	}
	
    static {
     // init of the bundle messages with Locales.
     	SWT_SINGLETON = SWTFactoryProxy.INSTANCE.createMessagesForSWT(BUNDLE_NAME, Locale.getDefault(), Messages.class);
    }

	/**
	 * Field names must match keys in messages.properties. The initializer text stays visible
	 * unless loading assigns the field.
	 */
	public String SWToolsSwtSourceViewer_TooltipChangedLineTitle = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public String SWToolsSwtSourceViewer_TooltipDeleteLineTitle = "!!!MISSING MSG!!!"; //$NON-NLS-1$
}
