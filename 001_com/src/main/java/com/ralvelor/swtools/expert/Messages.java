/*
 * Supplies the localized texts for register-database checks, loading jobs, tooltips and
 * supported-derivatives parsing. Class initialization registers the bundle with Eclipse NLS and
 * then asks SWTFactoryProxy once for an SWT-specific instance, stored in SWT_SINGLETON. get()
 * returns that instance when it exists; otherwise it asks the proxy for a localized instance on
 * each call. Callers read the message texts as public instance fields on the returned object.
 */
package com.ralvelor.swtools.expert;

import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.common.utils.Nullable;

import java.util.Locale;

import org.eclipse.osgi.util.NLS;

/**
 * A class which holds all the messages used in this package. These informations resides in
 * messages.properties in the same package.
 */
@NonNullByDefault
public class Messages extends NLS {

	/**
	 * The real name of the bundle
	 */
	public static final String BUNDLE_NAME = "com.ralvelor.swtools.expert.messages"; //$NON-NLS-1$

	/**
	 * Null when the factory builds no SWT instance; get() relies on this to choose its fallback.
	 */
	public static final @Nullable Messages SWT_SINGLETON;

	/*
	 * Initialize ResourceBundle and singleton intance to create
	 * resources for SWT
	 *
	 */
	static {
		// Eclipse NLS binds the bundle named BUNDLE_NAME to this class; the static block runs
		// once, at first use of the class.
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);

        // The locale is read only here, so a later change of the JVM default locale does not alter
        // SWT_SINGLETON.
        final Locale locale = Locale.getDefault();
        // Checked only when assertions are enabled; it satisfies the non-null default before the
        // locale is passed on.
        assert locale != null;

        SWT_SINGLETON = SWTFactoryProxy.INSTANCE.createMessagesForSWT(BUNDLE_NAME, locale,
                Messages.class);
	}

	/**
	 * Returns an obj of Messages implementation appropriate for current (SWT) XWT/E
	 */
    public static Messages get() {
        // The fallback result is not cached, so with a null singleton every call goes back to the
        // proxy and may return a different object.
        Messages res = SWT_SINGLETON == null ? SWTFactoryProxy.INSTANCE
                .getLocalizedMessages(BUNDLE_NAME, Messages.class) : SWT_SINGLETON;
        // Holds the non-null return contract; with assertions disabled a null from the proxy would
        // be returned as is.
        assert res != null;
        return res;
    }

	/**
	 * Each text starts as this placeholder, so a text that is never replaced shows up plainly
	 * wherever it is displayed.
	 */
	public String REGDB_ERR_ATTRIBUTE_EMPTY = "!!!MISSING MSG!!!";
	public String REGDB_ERR_ATTRIBUTE_INVALID_NUM_PREFIX = "!!!MISSING MSG!!!";
	public String REGDB_ERR_ATTRIBUTE_NOT_A_NUMBER = "!!!MISSING MSG!!!";
	public String REGDB_ERR_ATTRIBUTE_NOT_FOUND = "!!!MISSING MSG!!!";
	public String REGDB_ERR_ATTRIBUTE_NOT_HEX_NUM = "!!!MISSING MSG!!!";
	public String REGDB_ERR_ATTRIBUTE_NOT_IDENTIFIER = "!!!MISSING MSG!!!";
	public String REGDB_ERR_ATTRIBUTE_NOT_IDENTIFIER_UNDERSCORE = "!!!MISSING MSG!!!";
	public String REGDB_ERR_ATTRIBUTE_NOT_NUMBER = "!!!MISSING MSG!!!";
	public String REGDB_ERR_ATTRIBUTE_NOT_REGISTER_NAME = "!!!MISSING MSG!!!";
	public String REGDB_ERR_BITFIELDVALUE_OUT_OF_RANGE = "!!!MISSING MSG!!!";
	public String REGDB_ERR_CLKGATE_STATE_VALUE_TOO_BIG = "!!!MISSING MSG!!!";
	public String REGDB_ERR_DUPLICATED_BITFIELD_NAME = "!!!MISSING MSG!!!";
	public String REGDB_ERR_DUPLICATED_BITFIELD_VALUE = "!!!MISSING MSG!!!";
	public String REGDB_ERR_DUPLICATED_PERIPHERAL = "!!!MISSING MSG!!!";
	public String REGDB_ERR_DUPLICATED_PERIPHERAL_IN_CLKGATE = "!!!MISSING MSG!!!";
	public String REGDB_ERR_DUPLICATED_PERIPHERAL_IN_CLKGATES = "!!!MISSING MSG!!!";
	public String REGDB_ERR_DUPLICATED_REG = "!!!MISSING MSG!!!";
	public String REGDB_ERR_FAILED_TO_LOAD = "!!!MISSING MSG!!!";
	public String REGDB_ERR_FAILED_TO_LOAD_XML = "!!!MISSING MSG!!!";
	public String REGDB_ERR_INVALID_ACCESS_VALUE = "!!!MISSING MSG!!!";
	public String REGDB_ERR_INVALID_BITFIELD_OFFSET = "!!!MISSING MSG!!!";
	public String REGDB_ERR_INVALID_BITFIELD_WIDTH = "!!!MISSING MSG!!!";
	public String REGDB_ERR_INVALID_ITEM_WIDTH_VALUE = "!!!MISSING MSG!!!";
	public String REGDB_ERR_INVALID_OFFSET_VALUE = "!!!MISSING MSG!!!";
	public String REGDB_ERR_INVALID_PERIPHERAL_REFERENCE = "!!!MISSING MSG!!!";
	public String REGDB_ERR_INVALID_PERIPHERAL_ROOT = "!!!MISSING MSG!!!";
	public String REGDB_ERR_INVALID_REGDB_ROOT = "!!!MISSING MSG!!!";
	public String REGDB_ERR_INVALID_RESET_VALUE = "!!!MISSING MSG!!!";
	public String REGDB_ERR_LOADING_PROBLEM = "!!!MISSING MSG!!!";
	public String REGDB_ERR_MAX_TWO_BITFIELD_VALUES_IN_ARRAY = "!!!MISSING MSG!!!";
	public String REGDB_ERR_MISSING_PERIPHERAL_DEFINTION  = "!!!MISSING MSG!!!";
	public String REGDB_ERR_NO_BITFIELD = "!!!MISSING MSG!!!";
	public String REGDB_ERR_OFFSET_WIDTH_OUT_OF_RANGE = "!!!MISSING MSG!!!";
	public String REGDB_ERR_RESET_VALUE_OUT_OF_RANGE = "!!!MISSING MSG!!!";
	public String REGDB_ERR_RESET_MASK_OUT_OF_RANGE = "!!!MISSING MSG!!!";
	public String REGDB_ERR_ROM_VALUE_OUT_OF_RANGE = "!!!MISSING MSG!!!";
	public String REGDB_ERR_STATE_NAME_NOT_UNIQUE = "!!!MISSING MSG!!!";
	public String REGDB_ERR_TAG_NOT_FOUND = "!!!MISSING MSG!!!";
	/**
	 * Not an error text, unlike the REGDB_ERR fields; it is a job label, next to a tooltip default
	 * and a warning.
	 */
	public String REGDB_JOB_LOADING = "!!!MISSING MSG!!!";
	public String REGDB_TOOLTIP_DEFAULT_RESERVED = "!!!MISSING MSG!!!";
	public String REGDB_WARN_EMPTY_DESCRIPTION = "!!!MISSING MSG!!!";

	/**
	 * Both texts for reserved bitfields are deprecated; they are kept as fields, so existing
	 * readers still compile.
	 */
	@Deprecated
	public String RegBitFieldReserved_BitLengthOneBit = "!!!MISSING MSG!!!";
	@Deprecated
	public String RegBitFieldReserved_BitLengthMoreBits = "!!!MISSING MSG!!!";


	/**
	 * Texts for loading and parsing the supported-derivatives data; the WITH_EXC variants sit
	 * beside the plain load and parse texts.
	 */
	public String SupportedDerivativesForSwTools_ATTR_ID_DOES_NOT_MATCH = "!!!MISSING MSG!!!";
	public String SupportedDerivativesForSwTools_BASIC_FACTS_NOT_FOUND = "!!!MISSING MSG!!!";
	public String SupportedDerivativesForSwTools_TAG_NOT_FOUND = "!!!MISSING MSG!!!";
	public String SupportedDerivativesForSwTools_FAILED_TO_LOAD = "!!!MISSING MSG!!!";
	public String SupportedDerivativesForSwTools_FAILED_TO_LOAD_WITH_EXC = "!!!MISSING MSG!!!";
	public String SupportedDerivativesForSwTools_FAILED_TO_PARSE = "!!!MISSING MSG!!!";
	public String SupportedDerivativesForSwTools_FAILED_TO_PARSE_WITH_EXC = "!!!MISSING MSG!!!";
	public String SupportedDerivativesForSwTools_INVALID_FORMAT_VERSION = "!!!MISSING MSG!!!";
	public String SupportedDerivativesForSwTools_INVALID_FORMAT_VERSION_NUMBER = "!!!MISSING MSG!!!";
	public String SupportedDerivativesForSwTools_ROOT_ELEM_DOES_NOT_MATCH = "!!!MISSING MSG!!!";
}
