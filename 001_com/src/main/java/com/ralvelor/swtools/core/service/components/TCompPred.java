/*
 * Base class for project components: it holds a component's type, number, enabled state, error
 * flags, hint and code-generation settings, and it drives code generation through the shared macro
 * processor in peSts.MP. genCode and genRegs give a TMacroProcParam fresh output lists and run
 * convertSrc. They write each non-empty output (header, code, assembler, Java) to the temporary
 * directory and record "temp=destination" entries and extra-file entries in lists the caller owns.
 * Project-wide state lives in peSts: the number counter, directories, the error adapter, the
 * target CPU, and load flags that setValueXML changes for a while and then restores. addError
 * keeps error bits in CompErrors, and check reports the permanent errors again;
 * transactionCompleted calls check only after a transactionBegin.
 */
package com.ralvelor.swtools.core.service.components;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.StringPool;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.configuration.debug.PEDebug;
import com.ralvelor.swtools.core.IComponent;
import com.ralvelor.swtools.core.PEinterface.items.IPEInspectorItemWithDropDownCustom;
import com.ralvelor.swtools.core.defs.Types.TGenCodeMode;
import com.ralvelor.swtools.core.defs.Types.TOverWriteComponentDrivers;
import com.ralvelor.swtools.core.items.InspItem;
import com.ralvelor.swtools.core.service.cpu.TCpu;
import com.ralvelor.swtools.core.service.inspector.TGrupPrev;
import com.ralvelor.swtools.core.service.inspector.TInspItem;
import com.ralvelor.swtools.core.service.inspector.TStrgPrev;
import com.ralvelor.swtools.core.service.inspector.items.TEnumItem;
import com.ralvelor.swtools.core.service.macrolanguage.TExtraFile;
import com.ralvelor.swtools.core.service.macrolanguage.TMacroProcessor;
import com.ralvelor.swtools.core.service.pe.Config;
import com.ralvelor.swtools.core.service.pe.Names;
import com.ralvelor.swtools.core.service.pe.PEtypes.TCompTesting;
import com.ralvelor.swtools.core.service.pe.PEtypes.TErrorType;
import com.ralvelor.swtools.core.service.pe.PEtypes.TExtType;
import com.ralvelor.swtools.core.service.pe.PEtypes.TTempGeneratedFileType;
import com.ralvelor.swtools.core.service.pe.TMacroProcParam;
import com.ralvelor.swtools.core.service.pe.TPE_Sts;
import com.ralvelor.swtools.core.service.runtime.SysUtilsReplacement;
import com.ralvelor.swtools.core.service.runtime.classes.TStringList;
import com.ralvelor.swtools.core.service.runtime.system.DelphiSystem;
import com.ralvelor.swtools.core.service.runtime.system.SysUtils;
import com.ralvelor.swtools.core.service.shared.Idea2Text;
import com.ralvelor.swtools.core.service.shared.TAbstractStorage;
import com.ralvelor.swtools.core.service.shared.TXMLDOC_Storage;
import com.ralvelor.swtools.core.service.shared.Utils_Console;
import com.ralvelor.swtools.core.service.shared.Utils_Files;
import com.ralvelor.swtools.core.service.shared.Utils_Mem;
import com.ralvelor.swtools.core.service.shared.Utils_StorageTxt;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mhc.runtime.pas.SYSTEM_PBOOLEAN;

import org.jdom.Element;

public abstract class TCompPred extends TPrjNode implements IComponent {

	/**
	 * Component type name, filled once by the constructor from its CompName argument; getCompType
	 * returns it as a string.
	 */
	public @NonNull final StringBuffer FCompType = new StringBuffer();
	@NonNull
	private String componentVersion = "";
	/**
	 * Returns "" until the package-private setter is called.
	 */
	public @NonNull String getComponentVersion() {
		return componentVersion;
	}
	void setComponentVersion(@NonNull final String version) {
		componentVersion = version;
	}

	@NonNull
	public String beanCopiedFromBean = ""; // the bean is copied from other bean

	/**
	 * When true, isGeneratedComponentModule returns false. Generation still saves non-empty
	 * output; in CDE debug mode it adds a development warning, and genRegs no longer adds its
	 * placeholder line to an empty code list.
	 */
	private boolean notGenerateBeanModule;
	public boolean getNotGenerateBeanModule() {
		return notGenerateBeanModule;
	}
	public void setNotGenerateBeanModule(boolean notGenerateBeanModule) {
		this.notGenerateBeanModule = notGenerateBeanModule;
	}
	/**
	 * @return false when generating of the component module is disabled
	 */
	public boolean isGeneratedComponentModule(){
		if(notGenerateBeanModule) return false;
		return true;
	}
	/**
	 * Empty by default; genRegs adds a placeholder line to an empty code list only while this is
	 * empty.
	 */
	@NonNull
	protected String OperatingSystemId = "";
	public @NonNull String getOperatingSystemId() {
		return OperatingSystemId;
	}

	/**
	 * Not created by the constructor, so it may be null; Destroy frees it only when it is set.
	 */
	public TStringList BeanUserCopyright; // MUST BE FREED in Destroy

	public boolean FGenerated;

	/**
	 * Backing flag for getCompEnabled, getEnabled and isEnabled; setCompEnabled writes it and also
	 * updates the name registry.
	 */
	public boolean FCompEnabled;

	/**
	 * Both lists are created in the constructor and destroyed and set to null in Destroy.
	 */
	public TStringList FGenMethods;
	public TStringList FGenEvents;

	/**
	 * True between transactionBegin and transactionCompleted; transactionBegin asserts that it is
	 * false, so transactions cannot nest.
	 */
	protected boolean FTransactionMode;

	@NonNull
	public String IconName = "";

	/**
	 * Bit set of error flags. addError sets 0x1 or 0x8 for errors and 0x10 for warning-like types,
	 * depending on peSts.CompTesting; getStatus reads 0x40, 0x200 and 0x400; getCompErrorsOnly
	 * clears 0x10 and 0x20.
	 */
	public int CompErrors;

	public boolean ScriptCheckingDisabled;

	/**
	 * When true, addError passes on only errINTERNAL_LOG messages, and only in FSL debug mode, and
	 * it sets no flag bits.
	 */
	public boolean ErrorsDisabled;
	
	/**
	 * Component generation mode
	 * <ul>
	 * <li>gcmSMART generate files based on driver component settings
	 * <li>gcmDONT_WRITE don't write this component to destination folder
	 * <li>gcmALWAYS_WRITE write this component to destination folder
	 * </ul>
	 */
	private TGenCodeMode codeGenerationMode = TGenCodeMode.gcmSMART; // may be overridden per project..
	/**
	 * Interned by set_Hint and returned unchanged by getTooltip.
	 */
	@NonNull
	protected String compnentHint = "";
	/**
	 * Code generation name.
	 */
	@NonNull
	String genCompName = "";
	/** Generated interrupt service routines. */
	Map<String, String> generatedISRs;
	public int FImageIndex;

	/**
	 * Assigned from the project counter by setNewNumbId and moved by set_comp_numb. Its decimal
	 * string is the key of this component's init-code list in MPP.InitCodes.
	 */
	public int CompNumb; // unique identifier within the project

	public TStringList Comment;

	/**
	 * Created on the first addPermanentError; while it is non-null, check reports its messages and
	 * returns false.
	 */
	private Collection<String> permanentErrors = null;

	/** >0 if the component is being created. */
	private int levelOfComponentIsBeingCreated = 0;

	/**
	 * Returns the effective mode, which can differ from what setCodeGenerationMode stored.
	 * gcmDONT_WRITE and gcmALWAYS_WRITE are returned as stored. A stored gcmSMART stays gcmSMART
	 * only when peSts.OverWriteBeanDrivers is owdSMART; with any other project setting it becomes
	 * gcmALWAYS_WRITE.
	 */
	public TGenCodeMode getCodeGenerationMode() {
		TGenCodeMode Result = codeGenerationMode;
		// smart mode is used only when the project overwrites component drivers in smart mode as well
		if (Result == TGenCodeMode.gcmSMART && peSts.OverWriteBeanDrivers != TOverWriteComponentDrivers.owdSMART) {
			return TGenCodeMode.gcmALWAYS_WRITE;
		}
		return Result;
	}

	public void setCodeGenerationMode(TGenCodeMode genCodeMode) {
		codeGenerationMode = genCodeMode;
	}

	public @NonNull String getGenCompName() {
		return genCompName;
	}

	/**
	 * Read-only view of the ISR map. Destroy sets the map to null, and Collections.unmodifiableMap
	 * throws NullPointerException on null, so this must not be called after Destroy.
	 */
	public Map<String, String> getGeneratedISRs() {
		return Collections.unmodifiableMap(generatedISRs);
	}

	public boolean isJUnitTestClass() {
		return false;
	}

	public abstract @NonNull String getCompName();

	/**
	 * Base version finds nothing and returns null whatever the flag; getInitCompPeripheralItem,
	 * setValueXML and setValue all rely on subclasses that override it.
	 */
	public @Nullable TInspItem findBySymbol(@NonNull String symbol, boolean caseSensitiveOnly) {
		return null;
	}

	public boolean containsSymbolHashMap() {
		return false;
	}

	/**
	 * Case-insensitive lookup: passes false for caseSensitiveOnly.
	 */
	public @Nullable InspItem findBySymbol(@NonNull String symbol) {
		return findBySymbol(symbol, false);
	}

	/**
	 * The "TTestCpu" type skips the registry lookup and takes the generic data-driven CPU id with
	 * icon 0. Every other type gets its id and default icon from CompClsReg. Both paths take the
	 * default hint from the registry. CompNumb is not set here; setNewNumbId or set_comp_numb does
	 * that.
	 */
	public TCompPred(String CompName, @NonNull TPE_Sts PE_Sts) {
		super(PE_Sts);
		NodeType = Cnfgrtns.TNodeType.ntBEAN;
		FTransactionMode = false;
		CompClsReg.TCompEnum compId;
		int imageIndex;
		if (CompName.equals("TTestCpu")) {
			compId = CompClsReg.TCompEnum.cpuDATA_DRIVEN_GENERIC;
			imageIndex = 0;
		} else {
			compId = CompClsReg.getCompEnumId(CompName);
			imageIndex = CompClsReg.getDefaultCompIcon(compId);
		}
		FCompType.setLength(0);
		FCompType.append(CompName);
		setImageIndex(imageIndex);
		set_Hint(CompClsReg.getDefaultCompHint(compId));
		Comment = new TStringList();
		FGenEvents = new TStringList();
		generatedISRs = new HashMap<>();
		FGenMethods = new TStringList();
	}

	/**
	 * Clears the name first, through set_CompName and _setNodeName, so the name registries drop
	 * this component before its lists are freed; super.Destroy runs last.
	 */
	@Override
	public void Destroy() {
		set_CompName("");
		SysUtils.DestroyNotNil(Comment);
		Comment = null;
		SysUtils.DestroyNotNil(FGenEvents);
		FGenEvents = null;
		generatedISRs = null;
		SysUtils.DestroyNotNil(FGenMethods);
		FGenMethods = null;
		SysUtils.DestroyNotNil(BeanUserCopyright);
		BeanUserCopyright = null;
		super.Destroy();
	}

	/**
	 * A TCpu is always named "Cpu". Any other component gets a generated name when there is no
	 * target CPU, or when the CPU's existRes returns false for the current name; otherwise the
	 * name is kept.
	 */
	public void initComp() {
		if (this instanceof TCpu) {
			set_CompName("Cpu");
		} else if (peSts.TgtCpu == null || !peSts.TgtCpu.existRes(getCompName())) {
			do_initName();
		}
	}

	/**
	 * Empty hook; setValueXML calls it inside a target-CPU resource-changing transaction after
	 * loading a complete component state.
	 */
	public void setActiveCpu() {
	}

	/**
	 * @return the first displayable "Device"/"PeriphDevice" item following the "DeviceName" item, or null
	 */
	public @Nullable TInspItem getInitCompPeripheralItem() {
		// Returns the inspector item that follows "DeviceName" in its service list, or null.
		// Non-displayable items and the items of hidden groups are skipped. The item found is
		// accepted only if it is a displayable TStrgPrev whose item name is "Device" or whose
		// symbol is "PeriphDevice". CPUs, components without "DeviceName" and any exception all
		// give null.
		if (this instanceof TCpu) {
			return null;
		}
		final TInspItem itemComponentName = (TInspItem) findBySymbol("DeviceName");
		if (itemComponentName == null) {
			return null;
		}
		try {
			// The search starts at the entry right after the "DeviceName" item.
			int DeviceItmInd = itemComponentName.getListIndex() + 1;
			TInspItem nextItm;
			while (true) {
				nextItm = (TInspItem) itemComponentName.getServiceList().getItem(DeviceItmInd);
				/* skip items of invisible groups */
				while (nextItm != null && nextItm instanceof TGrupPrev && ((TGrupPrev) nextItm).isGrupItemNotVisible()) {
					nextItm = ((TGrupPrev) nextItm).getNext(nextItm, true, new SYSTEM_PBOOLEAN(false));
				}
				// The outer loop stops only at the end of the list (null) or at a displayable
				// item; any other item moves the index on by one.
				if (nextItm == null || nextItm.canBeDisplayed()) {
					break;
				}
				DeviceItmInd++;
			}
			// "Device" is compared with the item name, but "PeriphDevice" with the symbol.
			if (nextItm != null && nextItm instanceof TStrgPrev && nextItm.canBeDisplayed()
					&& ("Device".equals(nextItm.getItemName()) || "PeriphDevice".equals(nextItm.getSymbol()))) {
				return nextItm;
			}
			// InterruptVector components are expected to have no such item, so they are not
			// logged.
			if (!getCompType().equals("InterruptVector")) {
				Utils_Console.logConsole_CDE("ERROR: \"Device\"/\"PeriphDevice\" symbol not found in the peripheral init component " + getCompType());
			}
			return null;
		} catch (Exception _e) {
			PEDebug.printStackTraceForDebug(_e);
		}
		return null;
	}

	/**
	 * "CPU" for a CPU, the peripheral item's text for other components, and "" when
	 * getInitCompPeripheralItem finds none.
	 */
	public @NonNull String getInitCompPeripheral() {
		if (this instanceof TCpu) {
			return "CPU";
		}
		final TInspItem prphItm = getInitCompPeripheralItem();
		if (prphItm != null) {
			return prphItm.getTextValue();
		}
		return "";
	}

	/**
	 * Restores the enabled state and the code generation mode of the component from the storage.
	 *
	 * @param partialUpdateOnly
	 *            true when the storage contains only DIFFERENCE to the current component state.
	 * @param storage
	 *            storage positioned on the component's state
	 * @return true
	 */
	public boolean updateState(boolean partialUpdateOnly, final @NonNull TAbstractStorage storage, int options) {
		// The default is the current state, so storage without "CompEnabled" changes nothing. A
		// change for a TCompnt goes through the project's setBeanEnaDis; other components set the
		// flag directly. The project is invalidated only when the value actually changes.
		final boolean setEnbl = storage.loadBoolean("CompEnabled", getCompEnabled());
		if (setEnbl != getCompEnabled()) {
			if (this instanceof TCompnt) {
				peSts.Project.setBeanEnaDis((TCompnt) this, setEnbl);
			} else {
				setCompEnabled(setEnbl);
			}
			peSts.Project.invalidate();
		}
		// The fallback is the raw stored mode, not getCodeGenerationMode, so a missing or unknown
		// "GenCodeMode" keeps a stored gcmSMART instead of turning it into gcmALWAYS_WRITE.
		setCodeGenerationMode(TGenCodeMode.string2enum(storage.loadString("GenCodeMode", ""),
				codeGenerationMode));
		return true;
	}

	public abstract void setRes();

	public abstract void resetRes();

	@Override
	public int getNumbId() {
		return CompNumb;
	}

	@Override
	public void setNewNumbId() {
		// Takes the next free number and advances the counter; for example, counter 5 gives
		// CompNumb 5 and leaves the counter at 6.
		CompNumb = peSts.ProjectCompNumb;
		peSts.ProjectCompNumb++;
	}

	/**
	 * Drops the project's required values for the old number, then keeps the counter one above the
	 * highest number. Example: counter 6, CompNumb 5, new 9: old+1 equals 6, so the counter
	 * becomes 5; 9 >= 5 raises it to 10. Example: counter 6, CompNumb 2, new 3: the counter stays
	 * 6.
	 */
	public void set_comp_numb(int NewCompNumb) {
		if (CompNumb != NewCompNumb) {

			peSts.Project.removeAllRequiredValuesForAllComponents(CompNumb);
			DelphiSystem.Assert(CompNumb < peSts.ProjectCompNumb, "TComp.set_comp_numb: CompNumb < peSts.ProjectCompNumb");
			if (CompNumb + 1 == peSts.ProjectCompNumb) {
				peSts.ProjectCompNumb--;
			}

			if (NewCompNumb >= peSts.ProjectCompNumb) {
				peSts.ProjectCompNumb = NewCompNumb + 1;
			}
			CompNumb = NewCompNumb;
		}
	}

	@Override
	public boolean getEnabled() {
		return getCompEnabled();
	}

	/**
	 * @return destination file name; for a new file only the component name with the extension
	 */
	public @NonNull String getDestFileName(@NonNull final TExtType ExtType, final boolean NewFile, final boolean GeneratedWithErrors) {
		String Result = "";

		String Dir = "";
		String NAME = "";

		if (NewFile) {
			Dir = "";
			NAME = getCompName();
		} else {
			/* for generating with errors, put file to the temp folder, otherwise put the file in the driver folder */
			if (GeneratedWithErrors) {
				Dir = String.valueOf(peSts.GenDestTempDirectory);
			} else if (peSts.GenDestDrivDirectory.length() == 0) {
				Dir = String.valueOf(peSts.GenProjectDirectory);
			} else {
				Dir = String.valueOf(peSts.GenDestDrivDirectory);
			}
			NAME = genCompName;
		}
		Result = Dir + NAME + "." + Config.getDestExt(peSts, ExtType);
		return Result;
	}

	public abstract @NonNull String getSrcDriverRelFileName(final boolean addExtension, final boolean New);
	public abstract @NonNull String getRegsJSDriverRelFileName(final boolean addExtension, final boolean New);

	/**
	 * Saves non-empty content to the temporary file and registers it in the temporary file list. For empty content
	 * the temporary file is removed.
	 *
	 * @param fileName
	 *            partial final filename
	 * @param fileNameInTemp
	 *            full temporary filename
	 * @param content
	 *            generated content
	 * @param tgft
	 *            code generation mode for this component
	 * @param tempFileList
	 *            out
	 * @param mapDoNotWriteModules
	 *            out
	 * @return true if the content was saved
	 */
	private boolean saveGenCodeToTempFile(@NonNull final String fileName, @NonNull final String fileNameInTemp, @NonNull final TStringList content,
			final TTempGeneratedFileType tgft, @NonNull final TStringList tempFileList, @NonNull Map<String, TCompPred> mapDoNotWriteModules) {
		// Empty content deletes any stale temp file and returns false. Non-empty content is
		// written with "\n" line ends. On success the file is registered as temporary,
		// "temp=destination" is added to tempFileList with tgft's ordinal as the integer value,
		// and in DONT_WRITE mode the destination goes into mapDoNotWriteModules. On failure a
		// generation error is reported and false is returned.
		boolean savedSuccessfuly = false;
		if (content.count() > 0) {
			if (PEDebug.isCDEdebug() && !isGeneratedComponentModule()) {
				addError(TErrorType.errWARN, "{{DEVELOPMENT}} This component script generates '" + fileName +
				"', even it is disabled using component variable or option \"NotGenerateBeanModule\" inside the .bean file, section Options");
			}
			final StringBuffer tempFilePath = new StringBuffer();
			final boolean isSavedOK = Idea2Text.saveToFileEnh(peSts, content, fileNameInTemp, false, true, "\n");
			if (isSavedOK) {
				tempFilePath.append(fileNameInTemp);
				Names.registerTemporaryFile(peSts, fileNameInTemp);
			}

			if (!isSavedOK) {
				addGenerError(TErrorType.errERROR, "Error in writing '" + fileName + "' the the disk");
			} else {
				// The destination is the driver directory plus the bare file name; with temp
				// "T/AD1.h" and driver directory "D/", the entry is "T/AD1.h=D/AD1.h".
				String destFileName = peSts.DestDrivDirectory + fileName;
				tempFileList.addIntVal(tempFilePath.toString() + "=" + destFileName, tgft.ordinal());
				if (tgft == TTempGeneratedFileType.tgftBEAN_DONTWRITE) {
					mapDoNotWriteModules.put(destFileName, this);
				}
				savedSuccessfuly = true;
			}

		} else {
			Names.removeTemporaryFile(peSts, fileNameInTemp, false);
		}
		return savedSuccessfuly;
	}

	/**
	 * Generates the driver code of the component into temporary files and registers them together with the extra
	 * files produced by the script.
	 *
	 * @return result of the macro processor
	 */
	public @Nullable String genCode(@NonNull final TMacroProcParam MPP, @NonNull final TStringList TempFileList,
	final @NonNull TStringList ExtraFileList, @Nullable final TStringList ExtraUserModules, 
	@NonNull final TStringList EventModules, @Nullable final TStringList ISRs, 
	@NonNull Map<String, TCompPred> mapDoNotWriteModules) {
		TStringList Files = null;
		int Ind = 0, EInd;
		final StringBuffer TempFilePath = new StringBuffer();
		final StringBuffer Abs_Dir = new StringBuffer();
		TCompPred MainComp = null;
		boolean SavedOK = false;
		TExtraFile EF_Info = null;
		TTempGeneratedFileType TGFT;
		TMacroProcessor MP = peSts.MP;
		String res = null;

		// Fresh output lists for the script. The finally block destroys them and sets them to
		// null, so MPP keeps no output between calls.
		MPP.Intrfc = new TStringList();
		MPP.Implment = new TStringList();
		MPP.Asembler = new TStringList();
		MPP.Java = new TStringList();

		Files = new TStringList();
		try {
			MainComp = this;
			// Each component number has one init-code list in MPP.InitCodes. It is created the
			// first time and reused afterwards, so later calls for the same number give the script
			// the same list object.
			Ind = MPP.InitCodes.indexOf(Integer.toString(MainComp.CompNumb));
			if (Ind < 0) {
				MPP.InitCode = new TStringList();
				MPP.InitCodes.addObject(Integer.toString(MainComp.CompNumb), MPP.InitCode);
			} else {
				MPP.InitCode = (TStringList) MPP.InitCodes.getObject(Ind);
			}

			// The cast requires this to be a TCompnt; any other subclass throws ClassCastException
			// here.
			MPP.comp = (TCompnt) this;
			MPP.SetSection = true;
			MPP.relSysFileName = getSrcDriverRelFileName(false, true);
			MPP.ExtraFiles = Files;

			// The script fills the four MPP lists and adds its extra files to Files; its result
			// string is what genCode returns.
			res = MP.convertSrc(MPP);

			final TStringList implementStrList = MPP.Implment;
			final TStringList interfaceStrList = MPP.Intrfc;
			final TStringList assemblerStrList = MPP.Asembler;
			final TStringList javaStrList = MPP.Java;
			assert implementStrList != null && interfaceStrList != null && assemblerStrList != null && javaStrList != null;

			// Uses the effective mode, so a stored smart mode counts as write whenever the project
			// does not overwrite drivers in smart mode.
			if (getCodeGenerationMode() == TGenCodeMode.gcmDONT_WRITE) {
				TGFT = TTempGeneratedFileType.tgftBEAN_DONTWRITE;
			} else {
				TGFT = TTempGeneratedFileType.tgftBEAN;
			}
			// Header and code always go through saveGenCodeToTempFile, so an empty list removes a
			// stale temp file from an earlier run.
			String fileName = getDestFileName(TExtType.extHEADER, true, false);
			String fileNameInTemp = UtilsText.safeToString(peSts.DestTempDirectory) + fileName;
			saveGenCodeToTempFile(fileName, fileNameInTemp, interfaceStrList, TGFT, TempFileList, mapDoNotWriteModules);

			fileName = getDestFileName(TExtType.extCODE, true, false);
			fileNameInTemp = UtilsText.safeToString(peSts.DestTempDirectory) + fileName;
			saveGenCodeToTempFile(fileName, fileNameInTemp, implementStrList, TGFT, TempFileList, mapDoNotWriteModules);

			fileName = getDestFileName(TExtType.extASMBL, true, false);
			// Assembler output uses Names.saveToTempFile, which puts the actual temp path into
			// TempFilePath, and that path is used in the entry.
			if (assemblerStrList.count() > 0) {
				if (PEDebug.isCDEdebug() && !isGeneratedComponentModule()) {
					addError(TErrorType.errWARN, "{{DEVELOPMENT}} This component generates some assmbler, even it is disabled using component variable or option \"NotGenerateBeanModule\" inside the .bean file, section Options");
				}
				SavedOK = Names.saveToTempFile(peSts, assemblerStrList, peSts.DestTempDirectory.toString() + fileName, getCompName(),
						TempFilePath);

				if (!SavedOK) {
					addGenerError(TErrorType.errERROR, "Error in writing assembler implementation of the driver");
				} else {
					final String destFileName = peSts.DestDrivDirectory + fileName;
					TempFileList.addIntVal(TempFilePath + "=" + destFileName, TGFT.ordinal());
					if (TGFT == TTempGeneratedFileType.tgftBEAN_DONTWRITE) {
						mapDoNotWriteModules.put(destFileName, this);
					}
					// The assembler file is also listed as an extra file, with an empty value and
					// the integer 4, when its bare name differs from the component name; in CDE
					// debug mode an existing entry for the same path is reported first.
					if (!Utils_Files.extractFileNameOnly(fileName).contentEquals(getCompName())) {
						/* assembler file named differently from the component is registered as an extra file */
						if (PEDebug.isCDEdebug()) {
							if (ExtraFileList.indexOfName(peSts.DestDrivDirectory.toString() + fileName) >= 0) {
								addError(TErrorType.errINTERNAL, "{{DEVELOPMENT}} Extra file generated by more modules: \""
										+ peSts.DestDrivDirectory + fileName + "\"");
							}
						}
						ExtraFileList.addIntVal(peSts.DestDrivDirectory.toString() + fileName + "=", 4);
					}
				}
			} else {
				Names.removeTemporaryFile(peSts, peSts.DestTempDirectory.toString() + fileName, false);
			}

			// Java output follows the same save, register and remove steps as the assembler
			// output.
			fileName = getDestFileName(TExtType.extJAVA, true, false);
			if (javaStrList.count() > 0) {
				SavedOK = Names.saveToTempFile(peSts, javaStrList, peSts.DestTempDirectory.toString() + fileName, getCompName(), TempFilePath);
				if (!SavedOK) {
					addGenerError(TErrorType.errERROR, "Error in writing Java interface of the driver");
				} else {
					final String destFileName = peSts.DestDrivDirectory + fileName;
					TempFileList.addIntVal(TempFilePath + "=" + destFileName, TGFT.ordinal());
					if (TGFT == TTempGeneratedFileType.tgftBEAN_DONTWRITE) {
						mapDoNotWriteModules.put(destFileName, this);
					}
				}
			} else {
				Names.removeTemporaryFile(peSts, peSts.DestTempDirectory.toString() + fileName, false);
			}

			// code duplicated in genRegs
			Ind = Files.count();
			// Extra files are handled from the last to the first. Each name in Files carries its
			// TExtraFile object.
			while (Ind > 0) { /* generate all extra files */
				Ind--;
				fileName = Files.get(Ind);
				assert fileName != null;
				EF_Info = (TExtraFile) Files.getObject(Ind);

				final TExtraFile.TExtraFileType EFT = EF_Info.extraFileType;
				// Every type except existing, linked and synchronized static files gets a
				// temp-to-absolute-destination entry and its directory created; the directory
				// comes from the file's relative path resolved against the project directory. A
				// plain extraFILE in DONT_WRITE mode is only recorded in mapDoNotWriteModules.
				if (EFT != TExtraFile.TExtraFileType.extraFILE_EXISTING && EFT != TExtraFile.TExtraFileType.extraLINKED_FILE
						&& EFT != TExtraFile.TExtraFileType.extraSYNCHONIZED_STATIC_FILE) {
					if (EFT == TExtraFile.TExtraFileType.extraFILE && getCodeGenerationMode() == TGenCodeMode.gcmDONT_WRITE) {
						mapDoNotWriteModules.put(fileName, this);
					} else {
						Abs_Dir.setLength(0);
						Abs_Dir.append(Utils_Files.expandRelDir(peSts.getProjectDirectory(), SysUtilsReplacement.extractFilePath(fileName), false));
						TempFileList.addIntVal(EF_Info.tempFilePath + "=" + Abs_Dir + SysUtilsReplacement.extractFileName(fileName),
								EFT.getTempGeneratedFileType().ordinal());

						// A false return and an exception both produce the same error, and the
						// loop goes on with the next file.
						try {
							if (!SysUtilsReplacement.forceDirectories(UtilsText.safeToString(Abs_Dir))) {
								addError(TErrorType.errERROR, "Failure during creating directory: " + Abs_Dir);
							}

						} catch (Exception _e) {
							PEDebug.printStackTraceForDebug(_e);
							addError(TErrorType.errERROR, "Failure during creating directory: " + Abs_Dir);
						}
					}
				}

				// These four types are listed as "absolute path=copiedFromDir". The duplicate
				// check runs only in CDE debug mode and reports a clash only when the new file or
				// the existing entry is a plain extraFILE.
				if (EFT == TExtraFile.TExtraFileType.extraFILE || EFT == TExtraFile.TExtraFileType.extraFILE_EXISTING
						|| EFT == TExtraFile.TExtraFileType.extraGEN_INFO || EFT == TExtraFile.TExtraFileType.extraMANIFEST_CONSTS) {
					if (PEDebug.isCDEdebug()) {
						EInd = ExtraFileList.indexOfName(fileName);
						if (EInd >= 0) {
							if (EFT == TExtraFile.TExtraFileType.extraFILE
							|| ExtraFileList.getIntVal(EInd) == TExtraFile.TExtraFileType.extraFILE.ordinal()) {
								addError(TErrorType.errINTERNAL, "{{DEVELOPMENT}} Duplicated extra file generated by several scripts: \"" + fileName
										+ "\"");
							}
						}
					}

					ExtraFileList.addIntVal(Utils_Files.getExistingAbsDirFromRelFile(peSts.getProjectDirectory(), fileName) + "="
							+ EF_Info.copiedFromDir, EFT.ordinal());
				} else if (EFT == TExtraFile.TExtraFileType.extraLINKED_FILE) {
					// A linked file is added only once as "fileName=linkOfFile". A second linked
					// entry with a different source, compared without case, is an error, and so is
					// a clash with an entry of another type.
					EInd = ExtraFileList.indexOfName(fileName);
					if (EInd >= 0) {
						if (ExtraFileList.getIntVal(EInd) == TExtraFile.TExtraFileType.extraLINKED_FILE.ordinal()) {
							final String efLinkOfFile = EF_Info.linkOfFile;
							if (efLinkOfFile != null) {
								if (!efLinkOfFile.equalsIgnoreCase(ExtraFileList.getValue(EInd))) {
									addError(TErrorType.errERROR, "Duplicated linked file with different source files");
								}
							}
						} else {
							addError(TErrorType.errERROR, "File name of linked file is duplicated with another generated file");
						}
					} else {
						ExtraFileList.addIntVal(fileName + '=' + EF_Info.linkOfFile, EFT.ordinal());
					}

				} else if (EFT == TExtraFile.TExtraFileType.extraUSER_MODULE || EFT == TExtraFile.TExtraFileType.extraGEN_USER_MODULE) {
					// The TExtraFile object is handed to ExtraUserModules, and its slot in Files
					// is set to null so freeStringsWithObjects in the finally block does not free
					// it. ExtraUserModules must be non-null whenever the script produces user
					// modules.
					assert ExtraUserModules != null;
					ExtraUserModules.addObject(fileName, Files.getObject(Ind));
					Files.putObject(Ind, null);
				} else if (EFT == TExtraFile.TExtraFileType.extraSYNCHONIZED_STATIC_FILE) {
					// Synchronized static files get no entry in any list.
					continue;
				} else {
					DelphiSystem.Assert(false, "Unsupported extra file type");
				}
			}

		} finally {
			// Runs on exceptions too: MPP drops its links to this component and its output lists,
			// and Files is freed together with every TExtraFile still in it.
			MPP.relSysFileName = "";
			MPP.ExtraFiles = null;
			MPP.comp = null;

			SysUtils.DestroyNotNil(MPP.Intrfc);
			MPP.Intrfc = null;
			SysUtils.DestroyNotNil(MPP.Implment);
			MPP.Implment = null;
			SysUtils.DestroyNotNil(MPP.Asembler);
			MPP.Asembler = null;
			SysUtils.DestroyNotNil(MPP.Java);
			MPP.Java = null;

			Utils_Mem.freeStringsWithObjects(Files);

			Files = null;
		}
		return res;
	}

	/**
	 * Generates the register code of the component into temporary files and registers them together with the extra
	 * files produced by the script.
	 */
	public void genRegs(@NonNull final TMacroProcParam MPP, @NonNull final TStringList TempFileList,
	@NonNull final TStringList ExtraFileList, @Nullable final TStringList ExtraUserModules, 
	@NonNull final TStringList EventModules, @Nullable final TStringList ISRs, 
	@NonNull Map<String, TCompPred> mapDoNotWriteModules,
	@Nullable String testIdSymbol) {
		TStringList Files = null;
		int Ind = 0, EInd;
		final StringBuffer TempFilePath = new StringBuffer();
		final StringBuffer Abs_Dir = new StringBuffer();
		TCompPred MainComp = null;
		boolean SavedOK = false;
		TExtraFile EF_Info = null;
		TTempGeneratedFileType TGFT;
		TMacroProcessor MP = peSts.MP;

		MPP.Intrfc = new TStringList();
		MPP.Implment = new TStringList();
		MPP.Asembler = new TStringList();
		MPP.Java = new TStringList();

		Files = new TStringList();
		TStringList BeanEnableCodes = null;
		try {
			// For a CPU the script gets a fresh InitCode and a fresh EnableCode, and the caller's
			// EnableCode is kept in BeanEnableCodes. Other components reuse their init-code list
			// from InitCodes, as in genCode.
			if (this instanceof TCpu)
			{
				MPP.InitCode = new TStringList();
				BeanEnableCodes = MPP.EnableCode;
				MPP.EnableCode = new TStringList();
			} else {
				MainComp = this;
				Ind = MPP.InitCodes.indexOf(Integer.toString(MainComp.CompNumb));
				if (Ind < 0) {
					MPP.InitCode = new TStringList();
					MPP.InitCodes.addObject(Integer.toString(MainComp.CompNumb), MPP.InitCode);
				} else {
					MPP.InitCode = (TStringList) MPP.InitCodes.getObject(Ind);
				}
			}
			MPP.comp = (TCompnt) this;
			MPP.SetSection = true;
			// Uses the register-script path instead of the source driver path used by genCode.
			MPP.relSysFileName = getRegsJSDriverRelFileName(false, true);
			MPP.ExtraFiles = Files;

			MP.convertSrc(MPP);

			final TStringList implementStrList = MPP.Implment;
			final TStringList interfaceStrList = MPP.Intrfc;
			final TStringList assemblerStrList = MPP.Asembler;
			final TStringList javaStrList = MPP.Java;
			assert implementStrList != null && interfaceStrList != null && assemblerStrList != null && javaStrList != null;

			// The CPU's implementation gets, in this order, every component's init list in
			// InitCodes order, the CPU's own enable code, the enable code kept from the beans, and
			// the CPU's own init code; then the two fresh lists are destroyed.
			if (this instanceof TCpu) {// CPU module collects the init and enable code of all components
				for (Ind = 0; Ind < MPP.InitCodes.count(); Ind++) {
					MPP.Implment.addStrings((TStringList) MPP.InitCodes.getObject(Ind));
				}
				MPP.Implment.addStrings(MPP.EnableCode);
				MPP.Implment.addStrings(BeanEnableCodes);
				MPP.Implment.addStrings(MPP.InitCode);
				if (MPP.EnableCode != null) {
					MPP.EnableCode.Destroy();
				}
				if (MPP.InitCode != null) {
					MPP.InitCode.Destroy();
				}
			}

			if (getCodeGenerationMode() == TGenCodeMode.gcmDONT_WRITE) {
				TGFT = TTempGeneratedFileType.tgftBEAN_DONTWRITE;
			} else {
				TGFT = TTempGeneratedFileType.tgftBEAN;
			}
			String fileName = getDestFileName(TExtType.extHEADER, true, false);
			String fileNameInTemp = UtilsText.safeToString(peSts.DestTempDirectory) + fileName;
			saveGenCodeToTempFile(fileName, fileNameInTemp, interfaceStrList, TGFT, TempFileList, mapDoNotWriteModules);

			fileName = getDestFileName(TExtType.extCODE, true, false);
			fileNameInTemp = UtilsText.safeToString(peSts.DestTempDirectory) + fileName;
			// With no operating system id and module generation on, an empty code list gets one
			// empty line, so the count is 1 and a code file is saved instead of removed.
			if (implementStrList.count() == 0 && OperatingSystemId.isEmpty() && isGeneratedComponentModule()) {
				implementStrList.add("");
			}
			saveGenCodeToTempFile(fileName, fileNameInTemp, implementStrList, TGFT, TempFileList, mapDoNotWriteModules);

			// Assembler and Java outputs are saved, registered and removed exactly as in genCode.
			fileName = getDestFileName(TExtType.extASMBL, true, false);
			if (assemblerStrList.count() > 0) {
				if (PEDebug.isCDEdebug() && !isGeneratedComponentModule()) {
					addError(TErrorType.errWARN, "{{DEVELOPMENT}} This component generates some assmbler, even it is disabled using component variable or option \"NotGenerateBeanModule\" inside the .bean file, section Options");
				}
				SavedOK = Names.saveToTempFile(peSts, assemblerStrList, peSts.DestTempDirectory.toString() + fileName, getCompName(),
						TempFilePath);

				if (!SavedOK) {
					addGenerError(TErrorType.errERROR, "Error in writing assembler implementation of the driver");
				} else {
					final String destFileName = peSts.DestDrivDirectory + fileName;
					TempFileList.addIntVal(TempFilePath + "=" +destFileName, TGFT.ordinal());
					if (TGFT == TTempGeneratedFileType.tgftBEAN_DONTWRITE) {
						mapDoNotWriteModules.put(destFileName, this);
					}
					if (!Utils_Files.extractFileNameOnly(fileName).contentEquals(getCompName())) {
						/* assembler file named differently from the component is registered as an extra file */
						if (PEDebug.isCDEdebug()) {
							if (ExtraFileList.indexOfName(peSts.DestDrivDirectory.toString() + fileName) >= 0) {
								addError(TErrorType.errINTERNAL, "{{DEVELOPMENT}} Extra file generated by more modules: \""
										+ peSts.DestDrivDirectory + fileName + "\"");
							}
						}
						ExtraFileList.addIntVal(peSts.DestDrivDirectory.toString() + fileName + "=", 4);
					}

				}
			} else {
				Names.removeTemporaryFile(peSts, peSts.DestTempDirectory.toString() + fileName,false);
			}

			fileName = getDestFileName(TExtType.extJAVA, true, false);
			if (javaStrList.count() > 0) {
				SavedOK = Names.saveToTempFile(peSts, javaStrList, peSts.DestTempDirectory.toString() + fileName, getCompName(), TempFilePath);
				if (!SavedOK) {
					addGenerError(TErrorType.errERROR, "Error in writing Java interface of the driver");
				} else {
					final String destFileName = peSts.DestDrivDirectory + fileName;
					TempFileList.addIntVal(TempFilePath + "=" + destFileName, TGFT.ordinal());
					if (TGFT == TTempGeneratedFileType.tgftBEAN_DONTWRITE) {
						mapDoNotWriteModules.put(destFileName, this);
					}
				}
			} else {
				Names.removeTemporaryFile(peSts, peSts.DestTempDirectory.toString() + fileName, false);
			}

			// code duplicated in genCode
			Ind = Files.count();
			// Extra files are classified the same way as in genCode, from the last to the first.
			while (Ind > 0) { /* generate all extra files */
				Ind--;
				fileName = Files.get(Ind);
				assert fileName != null;
				EF_Info = (TExtraFile) Files.getObject(Ind);

				final TExtraFile.TExtraFileType EFT = EF_Info.extraFileType;
				if (EFT != TExtraFile.TExtraFileType.extraFILE_EXISTING && EFT != TExtraFile.TExtraFileType.extraLINKED_FILE
						&& EFT != TExtraFile.TExtraFileType.extraSYNCHONIZED_STATIC_FILE) {
					if (EFT == TExtraFile.TExtraFileType.extraFILE && getCodeGenerationMode() == TGenCodeMode.gcmDONT_WRITE) {
						mapDoNotWriteModules.put(fileName, this);
					} else {
						Abs_Dir.setLength(0);
						Abs_Dir.append(Utils_Files.expandRelDir(peSts.getProjectDirectory(), SysUtilsReplacement.extractFilePath(fileName), false));
						TempFileList.addIntVal(EF_Info.tempFilePath + "=" + Abs_Dir + SysUtilsReplacement.extractFileName(fileName),
								EFT.getTempGeneratedFileType().ordinal());
						try {
							if (!SysUtilsReplacement.forceDirectories(UtilsText.safeToString(Abs_Dir))) {
								addError(TErrorType.errERROR, "Failure during creating directory: " + Abs_Dir);
							}

						} catch (Exception _e) {
							PEDebug.printStackTraceForDebug(_e);
							addError(TErrorType.errERROR, "Failure during creating directory: " + Abs_Dir);
						}
					}
				}

				if (EFT == TExtraFile.TExtraFileType.extraFILE || EFT == TExtraFile.TExtraFileType.extraFILE_EXISTING
						|| EFT == TExtraFile.TExtraFileType.extraGEN_INFO || EFT == TExtraFile.TExtraFileType.extraMANIFEST_CONSTS) {
					if (PEDebug.isCDEdebug()) {
						EInd = ExtraFileList.indexOfName(fileName);
						if (EInd >= 0) {
							if (EFT == TExtraFile.TExtraFileType.extraFILE
							|| ExtraFileList.getIntVal(EInd) == TExtraFile.TExtraFileType.extraFILE.ordinal()) {
								addError(TErrorType.errINTERNAL, "{{DEVELOPMENT}} Duplicated extra file generated by several scripts: \"" + fileName
										+ "\"");
							}
						}
					}

					ExtraFileList.addIntVal(Utils_Files.getExistingAbsDirFromRelFile(peSts.getProjectDirectory(), fileName) + "="
							+ EF_Info.copiedFromDir, EFT.ordinal());
				} else if (EFT == TExtraFile.TExtraFileType.extraLINKED_FILE) {
					EInd = ExtraFileList.indexOfName(fileName);
					if (EInd >= 0) {
						if (ExtraFileList.getIntVal(EInd) == TExtraFile.TExtraFileType.extraLINKED_FILE.ordinal()) {
							final String efLinkOfFile = EF_Info.linkOfFile;
							if (efLinkOfFile != null) {
								if (!efLinkOfFile.equalsIgnoreCase(ExtraFileList.getValue(EInd))) {
									addError(TErrorType.errERROR, "Duplicated linked file with different source files");
								}
							}
						} else {
							addError(TErrorType.errERROR, "File name of linked file is duplicated with another generated file");
						}
					} else {
						ExtraFileList.addIntVal(fileName + '=' + EF_Info.linkOfFile, EFT.ordinal());
					}

				} else if (EFT == TExtraFile.TExtraFileType.extraUSER_MODULE || EFT == TExtraFile.TExtraFileType.extraGEN_USER_MODULE) {
					// Ownership of the TExtraFile moves to ExtraUserModules; the null slot keeps
					// the finally block from freeing it.
					assert ExtraUserModules != null;
					ExtraUserModules.addObject(fileName, Files.getObject(Ind));
					Files.putObject(Ind, null);
				} else if (EFT == TExtraFile.TExtraFileType.extraSYNCHONIZED_STATIC_FILE) {
					continue;
				} else {
					DelphiSystem.Assert(false, "Unsupported extra file type");
				}
			}
		} finally {
			// Runs on exceptions too and resets MPP as genCode does.
			MPP.relSysFileName = "";
			MPP.ExtraFiles = null;
			MPP.comp = null;

			SysUtils.DestroyNotNil(MPP.Intrfc);
			MPP.Intrfc = null;
			SysUtils.DestroyNotNil(MPP.Implment);
			MPP.Implment = null;
			SysUtils.DestroyNotNil(MPP.Asembler);
			MPP.Asembler = null;
			SysUtils.DestroyNotNil(MPP.Java);
			MPP.Java = null;

			Utils_Mem.freeStringsWithObjects(Files);

			Files = null;
		}
	}

	public @NonNull String getCompType_4DisplayOnly() {
		return  getCompType();
	}

	@Override
	public String getNodeNameWithType() {
		// Name and type joined by a colon, for example "AD1:ADC".
		return getCompName() + ":" + getCompType_4DisplayOnly();
	}
	public void set_Hint(@NonNull String newHintStr) {
		compnentHint = StringPool.intern(newHintStr);
	}
	/**
	 * @return string to display within tooltip
	 */
	public String getTooltip() {
		return compnentHint;
	}
	public String getCompTypeTag() {
		return "";
	}
	/**
	 * The message gets a fixed prefix and is interned, and an identical message is stored only
	 * once. Nothing here removes messages, so from then on every check call fails.
	 */
	public void	addPermanentError(String message) {
		assert message != null && message.length() > 0;
		if(permanentErrors == null) {
			permanentErrors = new ArrayList<>();
		}
		message = StringPool.intern("The component must be removed from project because of the following critical error: " + message);
		if(!permanentErrors.contains(message)) {
			permanentErrors.add(message);
		}
	}
	/**
	 * Each call reports every permanent error again through addError and returns false; it returns
	 * true only if addPermanentError was never called.
	 */
	public boolean check() {
		if(permanentErrors != null) {
			for (String message : permanentErrors) {
				addError(TErrorType.errERROR,message);
			}
			return false;
		}
		return true;
	}

	/**
	 * Clears bits 0x10 and 0x20; for example 0x19 becomes 0x09.
	 */
	public int getCompErrorsOnly() {
		return CompErrors & ~0x30;
	}

	/**
	 * @return byte
	 * 0 - seems to be OK
	 * 1 - error
	 * 2 - warning
	 * 3 - information
	 */
	public byte getStatus() {
		// The bits are tested in priority order, so 0x240 gives 1 even though bit 0x200 is also
		// set.
		if (( CompErrors & 0x40 ) != 0 ) {
			return 1;
		}

		if (( ( CompErrors & 0x200 ) != 0 ) ) {
			return 2;
		}

		if ((CompErrors & 0x400 ) != 0 ) {
			return 3;
		}

		return 0;
	}

	/**
	 * When errors are not disabled, errINTERNAL_LOG is dropped unless FSL debug mode is on. Error
	 * types set 0x1 under ctNONE and 0x8 under ctCHG. Other types, except information and the
	 * internal log, set 0x10 under ctCHG and fail an assertion in any other testing mode. After
	 * that, the message goes to the error adapter when there is one.
	 */
	public void addError(final TErrorType errType, final String errorMsg) {
		if(!ErrorsDisabled) {
			if (!PEDebug.isFSLdebug() && errType == TErrorType.errINTERNAL_LOG) return;
			if(errType == TErrorType.errERROR || errType == TErrorType.errSMALLERROR || errType == TErrorType.errINTERNAL) {
				switch(peSts.CompTesting) {
					case ctNONE:
						CompErrors |= 1;
						break;
					case ctCHG:
						CompErrors |= 8;
						break;
					default :
						break;
				}
			}
			else if(errType != TErrorType.errINFORMATION && errType != TErrorType.errINTERNAL_LOG) {
				switch(peSts.CompTesting) {
					case ctCHG:
						CompErrors |= 0x10;
						break;
					default :
						DelphiSystem.Assert(false, "Unexpected CompTesting = " + peSts.CompTesting);
						break;
				}
			}
			if (peSts.ErrAdapter != null) {
				peSts.ErrAdapter.addError(errType, errorMsg, this);
			}
		} else if (errType == TErrorType.errINTERNAL_LOG && PEDebug.isFSLdebug()) {
			if (peSts.ErrAdapter != null) {
				peSts.ErrAdapter.addError(errType, errorMsg, this);
			}
		}
	}
	/**
	 * Always reports ErrorStr as errERROR, whatever EType is, and returns true.
	 */
	public boolean addResError(TErrorType EType, @NonNull final String ResName, @NonNull final String ErrorStr, @NonNull StringBuffer BeanList) {
		addError(TErrorType.errERROR, ErrorStr);
		return true;
	}
	/**
	 * Under ctCHG the error goes through addError and sets flag bits. Otherwise it goes straight
	 * to the adapter as a typed mask without touching CompErrors: the bit at EType's ordinal plus
	 * 512, so ordinal 2 gives 4+512=516.
	 */
	public void addGenerError(final TErrorType EType, final String ErrorStr) {
		final int ErrorTypes=(1<<EType.ordinal())+512;
		if(peSts.CompTesting == TCompTesting.ctCHG) {
			addError(EType, ErrorStr);
		} else {
			if(peSts.ErrAdapter != null) {
				peSts.ErrAdapter.addTypedError(ErrorTypes, ErrorStr, this);
			}
		}
	}
	public boolean getCompEnabled() {
		return FCompEnabled;
	}

	/**
	 * Only a real change updates the flag and calls Names.changeCompName with the current name and
	 * an empty new name.
	 */
	public void setCompEnabled(boolean Ena) {
		if (FCompEnabled != Ena) {
			FCompEnabled = Ena;
			Names.changeCompName(peSts, getCompName(), "");
		}
	}

	public int getImageIndex() {
		return FImageIndex;
	}

	public void setImageIndex(int Value) {
		if (Value != FImageIndex) {
			FImageIndex = Value;
		}
	}
	@Override
	public String getNodeName() {
		return getCompName();
	}
	@Override
	public void setNodeName(@NonNull String NewName) {
		set_CompName(NewName);
	}
	public void set_CompName(@NonNull String NewName) {
		setCompName(NewName);
	}
	@Override
	public void _setNodeName(@NonNull String NewName) {
		// An identical name does nothing. Otherwise the name is changed in all name tables first.
		// The project is told only for a non-empty new name, when a project exists, and when the
		// change is case-only, the component is disabled, or Names.changeCompName succeeds. "adc1"
		// to "ADC1" passes the case test; Destroy's rename to "" never tells the project.
		String OldName = "";

		OldName = getCompName();
		if(OldName.contentEquals(NewName))return;

		Names.changeCompNameInAll(peSts ,OldName, NewName);

		if (OldName.equalsIgnoreCase(NewName) || !getCompEnabled() || Names.changeCompName(peSts, OldName, NewName)) {
			if (!(NewName.equalsIgnoreCase(""))) {
				if (peSts.Project != null)
					peSts.Project.compNameChanged(this, OldName, NewName);
			}
		}
	}

	/**
	 * All renames go through _setNodeName; always returns true.
	 */
	public boolean setCompName(@NonNull String NewName) {
		_setNodeName(NewName);
		return true;
	}

	@Deprecated
	public @NonNull String getTypeNamePrefix() {
		return getCompType();
	}

	public @NonNull String getCompType() {
		return UtilsText.safeToString(FCompType);
	}

	public @NonNull String getCompTypeInternalName() { return getCompType(); }

	public void setGenerated(boolean Value) {
		FGenerated = Value;
	}

	public boolean getGenerated() {
		return FGenerated;
	}

	public boolean isEnabled() {
		if (!getCompEnabled())
			return false;

			return true;
	}

	public void initName(final String prefix) {
		int I = 0;

		if ((!peSts.Project.ProjectLoading && !peSts.Project.ProjectPasting) || !"Inhr".equals(prefix)) {
			I = 1;
			while (((peSts.DeviceNames.find_Java(prefix + String.valueOf(I)) >= 0) || peSts.projectMainModuleName.equals(prefix + String.valueOf(I))
			|| peSts.ProjectName.toString().equals(prefix + String.valueOf(I))
					|| (peSts.AllDeviceNames.indexOf(prefix + String.valueOf(I)) >= 0))
					&& !getCompName().equals(prefix + String.valueOf(I))) {
				I++; /* name exists */
			}

			set_CompName(prefix + String.valueOf(I)); /* set new name value */

			return;
		} else {
			set_CompName("$_Inhr");
		}
	}

	/**
	 * The shortcut name is the prefix when it is non-empty, otherwise "Comp"; the base
	 * getShortcutName returns "".
	 */
	public void do_initName() {
		if (getShortcutName().length() != 0)
		{
			initName(getShortcutName());
		} else {
			initName("Comp");
		}
	}

	@Override
	public TXMLDOC_Storage setValueXML(String Symbol, String Value) {
		TInspItem InspItem;
		TXMLDOC_Storage XmlDocLdr = null;
		TXMLDOC_Storage Result;
		InspItem = null;
		try {
			 InspItem = (TInspItem) findBySymbol(Symbol);
			if (InspItem != null) {
				if (!InspItem.getReadOnly()
				|| (InspItem instanceof TEnumItem && !((TEnumItem) InspItem).isReadOnlyBeforeReqValue() && Value.startsWith("CustomValue"))
				|| InspItem instanceof IPEInspectorItemWithDropDownCustom) {
					InspItem.setEditedText(Value);
				}
				Result = null;
			} else {
				if (Symbol.equalsIgnoreCase(getCompName() + ":" + getCompType())
				|| Symbol.equalsIgnoreCase(String.valueOf(CompNumb) + ":" + getCompType())) {
					XmlDocLdr = new TXMLDOC_Storage(Utils_StorageTxt.TStorageMode.lmREAD);
					// Value carries the XML body without a declaration, so one is prepended before
					// parsing.
					XmlDocLdr.setData("<?xml version=\"1.0\" encoding=\"utf-8\" ?>" + Value);

					// we load a complete missing component, or all the
					// difference to current state
					final boolean loadedCompleteComponentState = XmlDocLdr.loadCorrectSection("PEObject");

					// These three flags are changed only for this load; the finally block restores
					// them.
					final boolean wasGlbScrChckDsbld = peSts.GlobalScriptCheckingDisabled;
					final boolean wasLoadingTemplate = peSts.LoadingTemplateState;
					final boolean wasProjectPasting = peSts.Project.ProjectPasting;
					boolean replaceTempInhrNames = false;
					try {
						int loadOptions = 0;
						// A paste or import sets ProjectPasting and load option 1. A template load
						// sets LoadingTemplateState instead. Either one asks for temporary Inhr
						// names to be replaced after the load. A complete state also turns off
						// global script checking during updateState.
						if(XmlDocLdr.loadBoolean("CompStateIsImportOrPaste", false) ){
							peSts.Project.ProjectPasting = true;
							replaceTempInhrNames = true;
							loadOptions++;
						} else if(XmlDocLdr.loadBoolean("CompStateIsTemplate", false) ){
							peSts.LoadingTemplateState = true;
							replaceTempInhrNames = true;
						}
						if (loadedCompleteComponentState) {
							peSts.GlobalScriptCheckingDisabled = true;
						}

						updateState(!loadedCompleteComponentState, XmlDocLdr, loadOptions);
					} finally {
						peSts.Project.ProjectPasting = wasProjectPasting;
						peSts.GlobalScriptCheckingDisabled = wasGlbScrChckDsbld;

						// The template flag is restored only when it is set. Inhr names are
						// replaced only when it ends up false, so a template load nested inside
						// another template load skips the replacement.
						if (peSts.LoadingTemplateState) {
							peSts.LoadingTemplateState = wasLoadingTemplate;
						}
						if (replaceTempInhrNames) {
							if (!peSts.LoadingTemplateState) {
								peSts.Project.replaceTemporaryInhrNames((TCompnt) this);
							}
						}
					}
					// Runs after the flags are restored. Only a complete state triggers
					// setActiveCpu, inside a target-CPU transaction that is finalized even if
					// setActiveCpu throws.
					propChanged(null, null);
					if (loadedCompleteComponentState) {
						if (peSts.TgtCpu != null) {
							peSts.TgtCpu.startResChangingTransaction(false);
						}
						try {
							setActiveCpu();
						} finally {
							if (peSts.TgtCpu != null) {
								peSts.TgtCpu.finalizeResChangingTransaction();
							}
						}
					}

				}
				Result = XmlDocLdr;
			}
		} catch (final Exception Ex) {
			PEDebug.printStackTraceForDebug(Ex);
			Result = null;
		}
		return Result;
	}

	/**
	 * Sets the text with no read-only checks. Value is cast to String, so any other type throws
	 * ClassCastException; the result is always null.
	 */
	public Element setValue(@NonNull String Symbol, @Nullable Object Value) {
		TInspItem InspItem = null;
		InspItem = (TInspItem) findBySymbol(Symbol);

		if (InspItem != null){
			InspItem.setEditedText((String) Value);
		}
		return null;
	}

	public @NonNull String getShortcutName() {
		return "";
	}

	public abstract List<TInspItem> getAllProperties(boolean includeNonPersistant);
	public abstract List<TInspItem> getSynchronizedProperties();
	/**
	 * Starts a transaction on this component.
	 * @param description
	 */
	public void transactionBegin(String description) {
		// Asserts that no transaction is open; transactionCompleted closes it.
		DelphiSystem.Assert(!FTransactionMode, "TComp.transactionBegin called without transactionCompleted");
		this.FTransactionMode = true;
	}
	public boolean isTransactionMode(){
		return FTransactionMode;
	}
	/**
	 * The activity with this component has finished. Show new final state.
	 */
	@Override
	public boolean transactionCompleted() {
		// Without an open transaction it returns true, with no propChanged and no check. Otherwise
		// the flag is cleared before propChanged, and the result of check is returned, so
		// permanent errors make it false.
		boolean Result = true; //start with OK
		if(FTransactionMode) {
			FTransactionMode = false;
			propChanged(null, null);
			Result = check();
		}
		return Result;
	}

	/**
	 * The base version only asserts non-null arguments; subclasses that keep script variables
	 * override these three methods.
	 */
	public void setScriptVariable(String name, String value) {
		assert name != null && value != null;
	}
	public boolean delScriptVariable(String name) {
		return false;
	}
	public void deleteAllScriptVariables() {
	}
	public boolean isComponentBeingCreated() {
		if(levelOfComponentIsBeingCreated >0) return true;
		else return false;
	}
	/**
	 * Nesting counter: true increments and false decrements. After true, true, false the level is
	 * 1 and the component still counts as being created. A false at level 0 trips the assertion
	 * and leaves the level at 0.
	 */
	public void setComponentBeingCreated(boolean beeingCreated) {
		if(beeingCreated) {
			levelOfComponentIsBeingCreated++;
		} else if(levelOfComponentIsBeingCreated >0) {
			levelOfComponentIsBeingCreated--;
		} else {
			assert false;
		}
	}
}
