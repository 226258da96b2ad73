/*
 * Supplies the shared string constants that the script API interfaces put into their documentation
 * annotations, plus the list of interface types to be documented. The SINCE_ constants fill the
 * since attribute, and the KEYWORD_ constants fill keyword lists; for example, IPExBitFieldAPI
 * tags itself with KEYWORD_BITFIELD and KEYWORD_REGISTER. getDocumentedClasses ties the two
 * together by naming the annotated interfaces, from global options through the register database
 * types, whose documentation is produced.
 */
package com.ralvelor.swtools.core.service.scriptapi;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.core.service.scriptapi.db.IControlledPeripheralAPI;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegBitFieldAPI;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegBitFieldValueAPI;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegClockGateConfigAPI;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegClockGateConfigStateAPI;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegParentPeripheralAPI;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegisterAPI;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegistersDatabaseAPI;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Contains static constants that related to API. Used in documentation
 *
 */
@SuppressWarnings("all")
public final class Config {
	/**
	 * Each value is a plain literal in a static final String, which makes it a compile-time
	 * constant. Java accepts only constant expressions in annotation attributes, so turning one of
	 * these into a runtime-computed value would break every ClassDocumentation,
	 * MethodDocumentation and FieldDocumentation that refers to it. Editing a value relabels every
	 * element that cites it; for example, all global option interfaces and their methods cite
	 * SINCE_MCUXP_CONF_24_12.
	 */
	public final static @NonNull String SINCE_RT7 = "RT7"; //$NON-NLS-1$
	public final static @NonNull String SINCE_RT7_1 = "RT7.1"; //$NON-NLS-1$
	public final static @NonNull String SINCE_RT7_2 = "RT7.2"; //$NON-NLS-1$
	public final static @NonNull String SINCE_RT8 = "RT8"; //$NON-NLS-1$
	public final static @NonNull String SINCE_PINS_1_0 = "Pins_V1.0"; //$NON-NLS-1$
	public final static @NonNull String SINCE_PINS_3_0 = "Pins_V3.0"; //$NON-NLS-1$
	public final static @NonNull String SINCE_MCUXP_CONF_3_0 = "MCUXPconf_V3.0"; //$NON-NLS-1$
	public final static @NonNull String SINCE_MCUXP_CONF_4_0 = "MCUXPconf_V4.0"; //$NON-NLS-1$
	public final static @NonNull String SINCE_MCUXP_CONF_4_1 = "MCUXPconf_V4.1"; //$NON-NLS-1$
	public final static @NonNull String SINCE_MCUXP_CONF_5_0 = "MCUXPconf_V5.0"; //$NON-NLS-1$
	public final static @NonNull String SINCE_MCUXP_CONF_6_0 = "MCUXPconf_V6.0"; //$NON-NLS-1$
	public final static @NonNull String SINCE_MCUXP_CONF_13_0 = "MCUXPconf_V13.0"; //$NON-NLS-1$
	public final static @NonNull String SINCE_MCUXP_CONF_24_12 = "MCUXPconf_V24.12"; //$NON-NLS-1$

	/**
	 * These are the words placed in documentation keyword lists, and several are phrases
	 * containing spaces, such as "clock gate" and "Problems view". Like the SINCE_ values, they
	 * must remain literal constants to be usable inside annotations.
	 */
	public final static @NonNull String KEYWORD_DROPDOWN = "drop-down"; //$NON-NLS-1$
	public final static @NonNull String KEYWORD_PROBLEMS_VIEW = "Problems view"; //$NON-NLS-1$
	public final static @NonNull String KEYWORD_REGISTERS_DB = "RegistersDB"; //$NON-NLS-1$
	public final static @NonNull String KEYWORD_REGISTER = "register"; //$NON-NLS-1$
	public final static @NonNull String KEYWORD_BITFIELD = "bitfield"; //$NON-NLS-1$
	public final static @NonNull String KEYWORD_ALIAS = "alias"; //$NON-NLS-1$
	public final static @NonNull String KEYWORD_CLOCK_GATE = "clock gate"; //$NON-NLS-1$
	public final static @NonNull String KEYWORD_TEST = "Test";
	public final static @NonNull String KEYWORD_PERSISTENT = "Persistent";

	/**
	 * Builds a new ArrayList on every call, so a caller can sort or extend the result without
	 * affecting later calls, and the order is that of the add calls below. It holds 35 entries and
	 * lists subinterfaces such as IGlobalOptionBoolAPI separately from their base
	 * IGlobalOptionAPI. An interface left out here is not returned, even if it carries
	 * ClassDocumentation.
	 */
	public static Collection<Class<?>> getDocumentedClasses() {
		ArrayList<Class<?>> classes = new ArrayList<>();
		classes.add(IGlobalOptionAPI.class);
		classes.add(IGlobalOptionsAPI.class);
		classes.add(IGlobalOptionBoolAPI.class);
		classes.add(IGlobalOptionEnumAPI.class);
		classes.add(IGlobalOptionStringAPI.class);
		classes.add(IPExBitFieldAPI.class);
		classes.add(IPExInspectorDropDownItemAPI.class);
		classes.add(IPExInspectorDropDownValueWithStatus.class);
		classes.add(IPExInspectorDropDownValueWithModifiableStatus.class);
		classes.add(IPExComponentAPI.class);
		classes.add(IPExInspectorBoolItemAPI.class);
		classes.add(IPExInspectorEnumItemAPI.class);
		classes.add(IPExInspectorGroupItemAPI.class);
		classes.add(IPExInspectorInheritedLinkedItemAPI.class);
		classes.add(IPExInspectorIntegerItemAPI.class);
		classes.add(IPExInspectorItemAPI.class);
		classes.add(IPExInspectorPinPortItemAPI.class);
		classes.add(IPExInspectorListItemAPI.class);
		classes.add(IPExListInspectorItemsAPI.class);
		classes.add(IPExProcessorAPI.class);
		classes.add(IPExProjectAPI.class);
		classes.add(IPExRegisterAPI.class);
		classes.add(IPExRegisterConfigurationStepAPI.class);
		classes.add(IPExRegisterModificationAPI.class);
		classes.add(IPExScriptContextAPI.class);
		classes.add(IPExScriptOutputAPI.class);
		classes.add(IPExStringListItemAPI.class);
		classes.add(IRegistersDatabaseAPI.class);
		classes.add(IRegParentPeripheralAPI.class);
		classes.add(IRegisterAPI.class);
		classes.add(IRegBitFieldAPI.class);
		classes.add(IRegBitFieldValueAPI.class);
		classes.add(IRegClockGateConfigAPI.class);
		classes.add(IRegClockGateConfigStateAPI.class);
		classes.add(IControlledPeripheralAPI.class);
		return classes;
	}
}
