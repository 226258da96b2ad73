/*
 * System-level helpers: Destroy dispatch chosen by runtime type, file attribute bit flags,
 * English-locale uppercasing, and a guarded one-time module initializer.
 */
package com.ralvelor.swtools.core.service.runtime.system;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.core.service.inspector.TInspItem;
import com.ralvelor.swtools.core.service.inspector.TInspList;
import com.ralvelor.swtools.core.service.project.TProject;
import com.ralvelor.swtools.core.service.runtime.classes.TStringList;
import com.ralvelor.swtools.core.service.runtime.contnrs.TObjectList;

import java.util.Locale;

import mhc.runtime.pas.SYSTEM;

public class SysUtils {
	static boolean SysUtils_loaded = false;
	/**
	 * Null is ignored; because TObject is tested first, any subclass of it takes that branch, and
	 * an unlisted type trips the assert only when assertions are enabled.
	 */
	public static void DestroyNotNil(final Object obj) {
		if (obj != null) {
			if (obj instanceof TObject) {
				((TObject) obj).Destroy();
			} else if (obj instanceof TStringList) {
				((TStringList) obj).Destroy();
			} else if (obj instanceof TObjectList) {
				((TObjectList) obj).Destroy();
			} else if (obj instanceof TInspItem) {
				((TInspItem) obj).Destroy();
			} else if (obj instanceof TProject) {
				((TProject) obj).Destroy();
			} else if (obj instanceof TInspList) {
				((TInspList) obj).Destroy();
			} else
				assert(false);
		}
	}
	public static final int faReadOnly = 0x00000001; 
	public static final int faHidden = 0x00000002; 
	public static final int faDirectory = 0x00000010; 
	/**
	 * Covers the low six attribute bits, including faReadOnly, faHidden and faDirectory.
	 */
	public static final int faAnyFile = 0x0000003F;
	/** Uppercase a string
	 * @param S the string to convert
	 * @return the string in upper case */
	@NonNull
	public static String UpperCase(@NonNull final String S) {
		// A fixed locale keeps the result independent of the default locale, such as Turkish
		// dotless-i mappings.
		return S.toUpperCase(Locale.ENGLISH);
	}
	public static void initializeModule() {
		if (SysUtils_loaded) return;
		// Flag is set before the dependent initializers run, so a cyclic call back into this
		// method returns early.
		SysUtils_loaded = true;
		SYSTEM.initializeModule();
		Utils_System.initializeModule();
	}
}
