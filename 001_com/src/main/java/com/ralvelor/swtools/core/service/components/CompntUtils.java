/*
 * Resolves component definition files and the relative paths of their driver scripts and sources,
 * and starts the helper modules this code relies on. loadComponentFile opens a component file,
 * first from the running application's system files and otherwise from the system directory, and
 * checks the name declared inside it. It then follows an include reference to another bean file if
 * there is one. The path helpers probe candidate locations with Idea2Text.sysfileExists in a fixed
 * order and return the first hit, a default path, or an empty string. initializeModule is guarded
 * by a static flag so its chain of module starts runs once.
 */
package com.ralvelor.swtools.core.service.components;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.core.PEApi;
import com.ralvelor.swtools.core.PEApplication;
import com.ralvelor.swtools.core.PEinterface.IPEApplication;
import com.ralvelor.swtools.core.service.cpu.TProcessorForPinsTool;
import com.ralvelor.swtools.core.service.pe.Config;
import com.ralvelor.swtools.core.service.pe.TPE_Sts;
import com.ralvelor.swtools.core.service.runtime.classes.Classes;
import com.ralvelor.swtools.core.service.runtime.system.SysUtils;
import com.ralvelor.swtools.core.service.runtime.sysutils.ExceptionDelphi;
import com.ralvelor.swtools.core.service.shared.Idea2Text;
import com.ralvelor.swtools.core.service.shared.TAbstractStorage;
import com.ralvelor.swtools.core.service.shared.TStoredPositionFromStringsStorage;
import com.ralvelor.swtools.core.service.shared.TStringsStorage;
import com.ralvelor.swtools.core.service.shared.Utils_Console;
import com.ralvelor.swtools.core.service.shared.Utils_StorageTxt;
import com.ralvelor.swtools.core.service.shared.Utils_StrList;
import com.ralvelor.swtools.core.service.shared.Utils_Text;

import java.io.IOException;
import java.io.InputStream;

import mhc.runtime.pas.SYSTEM;

public class CompntUtils {

	/**
	 * Set by the first initializeModule call so later calls return before starting any modules
	 * again.
	 */
	static boolean BeanUtils_loaded = false;

	/**
	 * Returns the opened storage, or null when no file exists, the storage cannot be created or
	 * the declared name differs from refCompName ignoring case. On an include,
	 * refCompCopiedFromComp receives the included bean's name; otherwise it is left empty.
	 */
	public static @Nullable TAbstractStorage loadComponentFile(String compRelPath,
			StringBuffer refCompName, StringBuffer refCompCopiedFromComp,
			boolean reportCompNameInvalidCase) {
		TAbstractStorage result = null;
		// For compRelPath "Beans\\" and name "ADC" this gives "Beans\\ADC\\ADC.comp".
		String relPath = new StringBuilder().append(compRelPath)
				.append(refCompName.toString()).append("\\")
				.append((CharSequence) refCompName).append(".")
				.append("comp").toString();
		StringBuffer sysDir = new StringBuffer();
		String lineStr = "";
		boolean file_Exists = false;
		boolean res_Exists = false;
		// Cleared first so a caller sees an empty value on every return that does not follow an
		// include.
		refCompCopiedFromComp.setLength(0);
		@Nullable
		IPEApplication peApplication = PEApi.getPEApplication();
		// The application's own system file takes priority; try-with-resources closes that stream
		// on every exit path.
		try (InputStream inputStream = (peApplication != null ? ((PEApplication) peApplication).getSystemFile(relPath)
							: null))
		{
			if (inputStream != null) {
				file_Exists = true;
				res_Exists = true;
			}
			// No application stream, so the plain system directory is searched; if it fails too
			// the method returns null.
			if (file_Exists == false) {
				file_Exists = Idea2Text.sysfile_Exists_GetDir(relPath, sysDir);
				if (!file_Exists)
					return result;
			}
			try {
				if (!res_Exists) {
					result = Utils_StorageTxt.createStorageFromInputStream(Idea2Text
							.openSysInputStream(relPath));
				}
				else if (res_Exists) {
					result = Utils_StorageTxt.createStorageFromInputStream(inputStream);
				}
				if (result == null)
					return result;
			} catch (ExceptionDelphi Ex) {
				result = null;
				throw Ex;
			}
			// The first section name is taken as the component name, unless it is "Bean". In that
			// case the name comes from ThisBeanName in an IncludeBean section, which also names
			// the bean to include, or from Name in a Header section.
			boolean includeBean = false;
			String sect = result.loadSection();
			if ("Bean".contentEquals(sect)) {
				if (result.loadCorrectSection("IncludeBean")) {
					sect = result.loadString("ThisBeanName", "");
					lineStr = result.loadString("IncludeBean", "");
					relPath = new StringBuilder().append(compRelPath).append(lineStr)
							.append("\\").append(lineStr).append(".bean").toString();
					includeBean = true;
				}
				else if (result.loadCorrectSection("Header")) {
					sect = result.loadString("Name", "");
				}
			}
			// The name check ignores case, so "adc" against "ADC" still loads. The exact-case test
			// below only logs that difference, and only when reportCompNameInvalidCase is set.
			if (!sect.toString().equalsIgnoreCase(refCompName.toString())) {
				SysUtils.DestroyNotNil(result);
				return null;
			}
			if (!refCompName.toString().contentEquals(sect)
					&& reportCompNameInvalidCase) {
				Utils_Console.logConsoleError_CDE(new StringBuilder()
						.append("Invalid component name, check case-sensitivity, file name '")
						.append((CharSequence) refCompName)
						.append("' does not match name specified in the '.bean' file: ")
						.append(sect).toString());
			}
			// String-backed storages may also redirect with a "#include " line as the first line
			// after comments; the read position is bounds-checked so an exhausted file yields an
			// empty line.
			if (result instanceof TStringsStorage) {
				((TStringsStorage) result).skipComments();
				if (((TStoredPositionFromStringsStorage)((TStringsStorage) result)
						.getCurrentPosition()).get() < ((TStringsStorage) result)
						.getData().count())
					lineStr = ((TStringsStorage) result).getData().get(
							((TStoredPositionFromStringsStorage)((TStringsStorage) result)
									.getCurrentPosition()).get());
				else
					lineStr = "";
				if (Utils_Text.beginsWith_CaseInsens(lineStr.trim(),
						"#include ")) {
					// The path is the text after the nine-character "#include " prefix, appended
					// to compRelPath.
					relPath = new StringBuilder().append(compRelPath)
							.append(SYSTEM.Copy(lineStr, 10, 1024)).toString();
					includeBean = true;
				}
			}
			// The first storage is destroyed and replaced by the included file. Its section name,
			// or its Header Name when that section is "Bean", reports which component was
			// included.
			if (includeBean) {
				SysUtils.DestroyNotNil(result);
				result = null;
				result = Utils_StorageTxt.createStorageFromInputStream(Idea2Text
						.openSysInputStream(relPath));
				if (result == null) {
					return result;
				}
				refCompCopiedFromComp.setLength(0);
				refCompCopiedFromComp.append(result.loadSection());
				if ("Bean".contentEquals(refCompCopiedFromComp)
						&& result.loadCorrectSection("Header")) {
					refCompCopiedFromComp.setLength(0);
					refCompCopiedFromComp.append(result.loadString("Name", ""));
				}
			}
			return result;
		} catch (IOException ioEx) {
			return result;
		}
	}

	/**
	 * Reads the Licence value and then consumes consecutive Licence4 entries until one does not
	 * match.
	 */
	public static void loadBeanLicences(TAbstractStorage Strg) {
		StringBuffer Lic = new StringBuffer();
		StringBuffer LicFam = new StringBuffer();
		StringBuffer LicCpu = new StringBuffer();
		String NameStr = "";
		Strg.loadCorrectString("Licence", "");

		while (true) {
			if (Strg instanceof TStringsStorage) {
				NameStr = Strg.getCurrentName();
				// In string storages the current entry name decides. A Licence4Cpu entry with a
				// suffix is read with loadCorrectString, and any other Licence4 entry with a
				// suffix is appended. An empty suffix stops the loop.
				if (NameStr.toString().startsWith("Licence4")) {
					if (NameStr.startsWith("Licence4Cpu")) {
						LicCpu.setLength(0);
						// Position 12 follows the eleven characters of "Licence4Cpu", so
						// "Licence4CpuMK20" gives "MK20".
						LicCpu.append(SYSTEM.Copy(NameStr, 12, NameStr.length()));
						if (LicCpu.length() != 0) {
							Lic.setLength(0);
							Lic.append(Strg.loadCorrectString(new StringBuilder().append(
									"Licence4Cpu").append((CharSequence) LicCpu)
									.toString(), ""));
							continue;
						}
					}
					else {
						LicFam.setLength(0);
						LicFam.append(SYSTEM.Copy(NameStr, 9, NameStr.length()));
						if (LicFam.length() != 0) {
							Lic.append(Strg.loadCorrectString(
									new StringBuilder().append("Licence4")
											.append((CharSequence) LicFam).toString(), ""));
							continue;
						}
					}
				}
			}
			else {
				// Other storages are probed by the fixed key names Licence4Family and Licence4Cpu,
				// looping while either is present.
				if (Strg.isCorrectName("Licence4Family")) {
					LicFam.append(Strg.loadString("Licence4Family", ""));
					continue;
				}
				else if (Strg.isCorrectName("Licence4Cpu")) {
					LicCpu.append(Strg.loadString("Licence4Cpu", ""));
					continue;
				}
			}
			return;
		}
	}

	/**
	 * Searches in order: the target processor's own data folder, then the component type's Drivers
	 * folder, then the PinConnect drivers, then the default path when evenIfNotExists is set.
	 */
	public static @NonNull String getComponentScriptRelFileName(@NonNull String scriptName,
			@Nullable TCompnt comp, @NonNull String componentsSubDir,
			@NonNull String componentType, @NonNull String cpuFamily,
			boolean includeComponentSubDir, boolean evenIfNotExists) {
		String family = "";
		String masterToolProcName = "";
		// Only a TProcessorForPinsTool target has a processor-specific folder:
		// "processors\\<master name>\\<data ID>\\<scriptName>".
		if (comp != null && comp.peSts.TgtCpu != null
				&& comp.peSts.TgtCpu instanceof TProcessorForPinsTool) {
			TProcessorForPinsTool proc = ((TProcessorForPinsTool) comp.peSts.TgtCpu);
			family = new StringBuilder().append(proc.getFamily()).append("\\").toString();
			masterToolProcName = proc.getMasterToolProcessorName();
			String fileName = new StringBuilder().append("processors\\")
					.append(masterToolProcName).append("\\")
					.append(proc.getSwToolsDataID()).append("\\").append(scriptName)
					.toString();
			if (Idea2Text.sysfileExists(fileName)) {
				return fileName;
			}
		}
		// A non-empty cpuFamily replaces the family taken from the processor; with neither, the
		// family segment is omitted.
		if (!UtilsText.isEmpty(cpuFamily)) {
			family = new StringBuilder().append(cpuFamily).append("\\").toString();
		}
		// With "components\\", "Pins", family "K\\" and pins_code_gen this probes
		// "components\\Pins\\Drivers\\K\\scripts\\pins\\pins_code_gen.js".
		if (Idea2Text.sysfileExists(new StringBuilder().append(componentsSubDir)
				.append(componentType).append("\\").append("Drivers\\").append(family)
				.append(scriptName).toString())) {
			if (includeComponentSubDir)
				return new StringBuilder().append(componentsSubDir).append(componentType)
						.append("\\").append("Drivers\\").append(family).append(scriptName)
						.toString();
			else
				return new StringBuilder().append("Drivers\\").append(family).append(scriptName)
						.toString();
		}
		else if (comp instanceof TProcessorForPinsTool
				&& Idea2Text.sysfileExists(new StringBuilder().append("components\\PinConnect\\")
						.append("Drivers\\").append(family).append(scriptName).toString())) {
			// This shared PinConnect location is tried only when comp itself is a
			// TProcessorForPinsTool.
			return new StringBuilder().append("components\\PinConnect\\")
					.append("Drivers\\").append(family).append(scriptName).toString();
		}
		// The default uses componentType, not scriptName or family, so type "Pins" gives
		// "Drivers\\Pins.js".
		if (evenIfNotExists) {
			// fall back to the component's default script name
			if (includeComponentSubDir)
				return new StringBuilder().append(componentsSubDir).append(componentType)
						.append("\\").append("Drivers\\").append(componentType)
						.append(".js").toString();
			else
				return new StringBuilder().append("Drivers\\").append(componentType)
						.append(".js").toString();
		}
		// An empty string tells callers that no file was found.
		return "";
	}

	/**
	 * Pin code-generation script, resolved with the same search order.
	 */
	public static @NonNull String getComponentJSDriverRelFileName(@Nullable TCompnt comp,
			@NonNull String componentsSubDir, @NonNull String componentType,
			@NonNull String cpuFamily, boolean includeComponentSubDir,
			boolean evenIfNotExists) {
		return getComponentScriptRelFileName("scripts\\pins\\pins_code_gen.js", comp,
				componentsSubDir, componentType, cpuFamily, includeComponentSubDir,
				evenIfNotExists);
	}

	/**
	 * Register-export script, resolved with the same search order.
	 */
	public static @NonNull String getComponentRegsJSDriverRelFileName(@Nullable TCompnt comp,
			@NonNull String componentsSubDir, @NonNull String componentType,
			@NonNull String cpuFamily, boolean includeComponentSubDir,
			boolean evenIfNotExists) {
		return getComponentScriptRelFileName("scripts\\pins\\export_registers.js",
				comp, componentsSubDir, componentType, cpuFamily,
				includeComponentSubDir, evenIfNotExists);
	}

	/**
	 * Probes the component's own .src, then a shared Drivers\\<type>.src, then family sources,
	 * preferring the "PEx_" prefixed name.
	 */
	public static @NonNull String getComponentSrcDriverRelFileName(@NonNull String componentsSubDir,
			@NonNull String componentType, @NonNull String cpuFamily,
			boolean includeComponentSubDir, boolean evenIfNotExists) {
		if (Idea2Text.sysfileExists(new StringBuilder().append(componentsSubDir)
				.append(componentType).append("\\").append("Drivers\\").append(componentType)
				.append(".src").toString())) {
			if (includeComponentSubDir)
				return new StringBuilder().append(componentsSubDir).append(componentType)
						.append("\\").append("Drivers\\").append(componentType)
						.append(".src").toString();
			else
				return new StringBuilder().append("Drivers\\").append(componentType)
						.append(".src").toString();
		}
		else if (Idea2Text.sysfileExists(new StringBuilder().append("Drivers\\")
				.append(componentType).append(".src").toString())) {
			return new StringBuilder().append("Drivers\\").append(componentType)
					.append(".src").toString();
		}
		else if (cpuFamily.length() != 0 && Idea2Text.sysfileExists(
				new StringBuilder().append("Drivers\\PEx_").append(cpuFamily).append(".src").toString())) {
			return new StringBuilder().append("Drivers\\PEx_").append(cpuFamily).append(".src")
					.toString();
		}
		else if (cpuFamily.length() != 0 && Idea2Text.sysfileExists(new StringBuilder().append("Drivers\\")
				.append(cpuFamily).append(".src").toString())) {
			return new StringBuilder().append("Drivers\\").append(cpuFamily).append(".src")
					.toString();
		}
		// The default is the component's own .src path, even though it was not found.
		if (evenIfNotExists) {
			if (includeComponentSubDir)
				return new StringBuilder().append(componentsSubDir).append(componentType)
						.append("\\").append("Drivers\\").append(componentType)
						.append(".src").toString();
			else
				return new StringBuilder().append("Drivers\\").append(componentType)
						.append(".src").toString();
		}
		return "";
	}

	public static void initializeModule() {
		if (BeanUtils_loaded == true)
			return;
		else
			BeanUtils_loaded = true;
		// Dependencies are started in this fixed order before any of this class's loaders run.
		SYSTEM.initializeModule();
		Classes.initializeModule();
		SysUtils.initializeModule();
		Utils_StrList.initializeModule();
		Utils_StorageTxt.initializeModule();
		Utils_Text.initializeModule();
		TPE_Sts.initializeModule();
		Config.initializeModule();
		Idea2Text.initializeModule();
		Utils_Console.initializeModule();
	}
}
