/*
 * Supplies localized message strings for the SDK manifest code through one Messages object. The
 * static initializer registers the bundle with NLS, then asks the SWT factory proxy for an
 * instance built for the default locale. get() returns that instance, or, when the proxy returned
 * null, asks the proxy for localized messages on each call.
 */
package com.ralvelor.swtools.sdkmanifest;

import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.common.utils.Nullable;

import java.util.Locale;

import org.eclipse.osgi.util.NLS;

@NonNullByDefault
public class Messages extends NLS {
	private static final String BUNDLE_NAME = "com.ralvelor.swtools.sdkmanifest.messages"; //$NON-NLS-1$
	private static final @Nullable Messages SWT_SINGLETON;

	public static Messages get() {
		Messages res = (SWT_SINGLETON == null) ? SWTFactoryProxy.INSTANCE.getLocalizedMessages(BUNDLE_NAME, Messages.class) : SWT_SINGLETON;
		assert res != null;
		return res;
	}


	static {
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
		final Locale locale = Locale.getDefault(); assert locale != null;
		// The locale is read once at class load, so a later change to the default locale does not
		// reach this instance.
		SWT_SINGLETON = SWTFactoryProxy.INSTANCE.createMessagesForSWT(BUNDLE_NAME, locale, Messages.class);
	}


	// Shared message
	public String MNFST_NO_MANIFEST_FOUND = "!!!MISSING MSG!!!"; //$NON-NLS-1$

	//Resource factory messages
	public String LDR_SDK_MNFST_VERSION_NOT_SUPPORTED = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public String LDR_SDK_NOT_SUPPORTED = "!!!MISSING MSG!!!"; //$NON-NLS-1$

	//SDK manifest exceptions
	public String MNFST_INVALID_SDK_PATH = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public String MNFST_NO_VALID_MANIFEST = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public String MNFST_UNSUPPORTED_FORMAT = "!!!MISSING MSG!!!"; //$NON-NLS-1$

	//Exception handler messages
	public String MNFST_SEE_LOG_FOR_DETAILS = "!!!MISSING MSG!!!"; //$NON-NLS-1$


}
