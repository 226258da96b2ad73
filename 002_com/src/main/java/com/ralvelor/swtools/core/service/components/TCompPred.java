/*
 * Abstract base for project components: it holds the component type, name, project number, enable
 * state and error bits, and it writes the component's generated code. Names and numbers are kept
 * unique through the shared project status (peSts), which holds the name lists, the component
 * number counter and loading flags. setValueXML either edits one inspector property or reloads the
 * whole component state through updateState. genCode and genRegs fill fresh output lists in the
 * macro-processor parameters and run the macro processor. They then save each non-empty output to
 * the temp directory and record "temp=destination" pairs and extra files for a later copy step.
 * addError and addGenerError record error bits in CompErrors and forward messages to the project's
 * error adapter.
 */
package com.ralvelor.swtools.core.service.components;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.StringPool;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.configuration.debug.PEDebug;
import com.ralvelor.swtools.core.IComponent;
import com.ralvelor.swtools.core.PEinterface.items.IPEInspectorItemWithDropDownCustom;
import com.ralvelor.swtools.core.defs.Types;
import com.ralvelor.swtools.core.items.InspItem;
import com.ralvelor.swtools.core.service.cpu.TCpu;
import com.ralvelor.swtools.core.service.inspector.TGrupPrev;
import com.ralvelor.swtools.core.service.inspector.TInspItem;
import com.ralvelor.swtools.core.service.inspector.TStrgPrev;
import com.ralvelor.swtools.core.service.inspector.items.TEnumItem;
import com.ralvelor.swtools.core.service.inspector.items.TListItemForPins;
import com.ralvelor.swtools.core.service.inspector.items.TPinNumItem;
import com.ralvelor.swtools.core.service.inspector.items.TPinRoutingParamItem;
import com.ralvelor.swtools.core.service.macrolanguage.TExtraFile;
import com.ralvelor.swtools.core.service.macrolanguage.TMacroProcessor;
import com.ralvelor.swtools.core.service.pe.Config;
import com.ralvelor.swtools.core.service.pe.Names;
import com.ralvelor.swtools.core.service.pe.PEtypes;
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
import com.ralvelor.swtools.provider.configuration.sources.ISourceFileGenerationStatus;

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
	 * Holds the component type name passed to the constructor, not the node name; getCompType
	 * reads it, and the constructor clears it before appending so it carries exactly that string.
	 */
	public final @NonNull StringBuffer FCompType = new StringBuffer();

	private @NonNull String componentVersion = "";

	/**
	 * @return component version
	 * 
	 */
	public @NonNull String getComponentVersion() {
		return componentVersion;
	}

	/**
	 * @param version
	 *            component version
	 */
	void setComponentVersion(@NonNull String version) {
		this.componentVersion = version;
	}

	/**
	 * Returned by getInitCompPeripheral for a TCpu instead of looking up a peripheral property.
	 */
	private final static @NonNull String SYSTEM_DEVICE_CPU = "CPU";

	/**
	 * Original name of bean this bean was copied from; can be empty.
	 */
	public @NonNull String beanCopiedFromBean = "";
	/**
	 * When true, isGeneratedComponentModule reports false: genRegs then stops padding an empty .c
	 * file, and in CDE debug any code still generated raises a development warning.
	 */
	private boolean notGenerateBeanModule = false;

	public void setNotGenerateBeanModule(boolean notGenerate) {
		this.notGenerateBeanModule = notGenerate;
	};

	public boolean getNotGenerateBeanModule() {
		return this.notGenerateBeanModule;
	};

	public boolean isGeneratedComponentModule() {
		boolean result = true;
		if (this.notGenerateBeanModule) {
			return false;
		}
		return result;
	}

	/**
	 * Empty by default; genRegs pads an empty implementation list only while this stays empty.
	 */
	protected @NonNull String OperatingSystemId = "";

	public @NonNull String getOperatingSystemId() {
		return OperatingSystemId;
	}

	private Types.TGenCodeMode codeGenerationMode = Types.TGenCodeMode.gcmSMART;

	/**
	 * A stored gcmSMART is promoted to gcmALWAYS_WRITE whenever the project-wide
	 * OverWriteBeanDrivers is not owdSMART, e.g. stored gcmSMART with any other overwrite setting
	 * yields gcmALWAYS_WRITE; every other stored mode, gcmDONT_WRITE included, is returned
	 * unchanged.
	 */
	public Types.TGenCodeMode getCodeGenerationMode() {
		Types.TGenCodeMode result = this.codeGenerationMode;
		if (result == Types.TGenCodeMode.gcmSMART && this.peSts.OverWriteBeanDrivers != Types.TOverWriteComponentDrivers.owdSMART) {
			result = Types.TGenCodeMode.gcmALWAYS_WRITE;
		}
		return result;
	}

	public void setCodeGenerationMode(Types.TGenCodeMode genCodeMode) {
		this.codeGenerationMode = genCodeMode;
	}

	/**
	 * Not created by the constructor, so it may be null; Destroy frees it only when set.
	 */
	public TStringList BeanUserCopyright;

	public boolean FGenerated;

	public boolean FCompEnabled;

	/**
	 * Created in the constructor and freed and nulled in Destroy, as are FGenEvents and comment;
	 * none of them may be used after Destroy.
	 */
	public TStringList FGenMethods;

	public TStringList FGenEvents;

	/**
	 * Set by transactionBegin and cleared by transactionCompleted, which only runs its propChanged
	 * and check while this is true.
	 */
	protected boolean FTransactionMode;

	public @NonNull String IconName = "";

	/**
	 * Bit flags of errors reported to the component itself.
	 */
	public int CompErrors;

	// -- Component status --------------------------------------------------

	public boolean ScriptCheckingDisabled;

	/**
	 * When true, addError records no bits and forwards only errINTERNAL_LOG messages, and only in
	 * FSL debug mode.
	 */
	public boolean ErrorsDisabled;

	public abstract @NonNull String getCompName();

	public @NonNull String getShortcutName() {
		return "";
	}

	public abstract List<TInspItem> getAllProperties(boolean withInvisible);

	public abstract List<TInspItem> getSynchronizedProperties();

	/**
	 * Base lookup finds nothing; setValue, setValueXML and getInitCompPeripheralItem all depend on
	 * a subclass overriding it to reach inspector items.
	 */
	public @Nullable TInspItem findBySymbol(@NonNull String symbol, boolean caseSensitiveOnly) {
		return null;
	}

	public boolean containsSymbolHashMap() {
		return false;
	}

	/**
	 * Delegates with caseSensitiveOnly set to false.
	 */
	public @Nullable InspItem findBySymbol(@NonNull String symbol) {
		return findBySymbol(symbol, false);
	}

	/**
	 * The CompName argument is the component type, stored in FCompType. "TTestCpu" is
	 * special-cased to the generic data-driven CPU id with image 0, and every other type gets its
	 * id, icon and hint from CompClsReg. The lists and the ISR map are created here, so
	 * getGeneratedISRs and the generators can rely on them until Destroy.
	 */
	public TCompPred(String CompName, @NonNull TPE_Sts PE_Sts) {
		super(PE_Sts);
		int ImageIndex;
		CompClsReg.TCompEnum CompId;

		NodeType = Cnfgrtns.TNodeType.ntBEAN;
		FTransactionMode = false;
		if (CompName.equals("TTestCpu")) {
			CompId = CompClsReg.TCompEnum.cpuDATA_DRIVEN_GENERIC;
			ImageIndex = 0;
		} else {
			CompId = CompClsReg.getCompEnumId(CompName);

			ImageIndex = CompClsReg.getDefaultCompIcon(CompId);
		}
		this.FCompType.setLength(0);
		this.FCompType.append(CompName);
		this.setImageIndex(ImageIndex);

		this.set_Hint(CompClsReg.getDefaultCompHint(CompId));
		this.comment = new TStringList();
		this.FGenEvents = new TStringList();
		this.generatedISRs = new HashMap<String, String>();

		this.FGenMethods = new TStringList();
	}

	/**
	 * Renames to the empty string first, so _setNodeName updates the name tables while the rename
	 * itself is not reported to the project. The owned lists are then freed, and the base class is
	 * destroyed last.
	 */
	@Override
	public void Destroy() {
		set_CompName("");

		SysUtils.DestroyNotNil(this.comment);
		this.comment = null;

		SysUtils.DestroyNotNil(this.FGenEvents);
		this.FGenEvents = null;

		this.generatedISRs = null;

		SysUtils.DestroyNotNil(this.FGenMethods);
		this.FGenMethods = null;

		SysUtils.DestroyNotNil(this.BeanUserCopyright);
		this.BeanUserCopyright = null;
		super.Destroy();
	}

	/**
	 * The CPU is always named "Cpu". A component whose current name already exists as a resource
	 * of the target CPU keeps it. Any other component, or any component when there is no target
	 * CPU, gets a fresh unique name from do_initName.
	 */
	public void initComp() {
		if (this instanceof TCpu) {
			this.set_CompName("Cpu");
		} else if (this.peSts.TgtCpu != null && (this.peSts.TgtCpu.existRes(this.getCompName()))) {
			// name already known as a CPU resource, keep it
		} else {
			this.do_initName();
		}
	}

	/**
	 * Empty hook; setValueXML calls it after a complete state load, inside a resource-changing
	 * transaction on the target CPU.
	 */
	public void setActiveCpu() {

	}

	/**
	 * Finds the first displayable inspector item after the "DeviceName" item and accepts it only
	 * if it is the peripheral selector. Returns null for a CPU, when DeviceName is missing, when
	 * the following item does not qualify, or when the scan throws.
	 */
	public @Nullable TInspItem getInitCompPeripheralItem() {
		TInspItem nextItm, itemComponentName;
		if (this instanceof TCpu) {
			return null;
		}

		itemComponentName = (TInspItem) findBySymbol("DeviceName");
		if (itemComponentName == null) {
			return null;
		}

		try {
			// the first peripheral must be "Device" or "PeriphDevice"
			// find the first peripheral property item

			int DeviceItmInd = itemComponentName.getListIndex() + 1;
			// Starts at the index just after DeviceName. Invisible group items are stepped over
			// with getNext, and the loop ends at the first displayable item or at null; a
			// non-displayable item moves the scan on by one index.
			while (true) {
				nextItm = (TInspItem) itemComponentName.getServiceList().getItem(DeviceItmInd);
				// skip invisible group items
				while (nextItm != null && nextItm instanceof TGrupPrev && ((TGrupPrev) nextItm).isGrupItemNotVisible()) {
					nextItm = ((TGrupPrev) nextItm).getNext(nextItm, true, new SYSTEM_PBOOLEAN(false));
				}
				if (nextItm == null || nextItm.canBeDisplayed()) {
					break;
				}
				DeviceItmInd++;
			}

			// check it is the first peripheral item?
			if (nextItm == null || nextItm instanceof TStrgPrev == false || nextItm.canBeDisplayed() == false
					|| ("Device".equals(nextItm.getItemName()) == false
							&& "PeriphDevice".equals(nextItm.getSymbol()) == false)) {
				// Reached when the item found is not a displayable TStrgPrev named "Device" or
				// with symbol "PeriphDevice"; InterruptVector components skip the console message
				// but still get null.
				if (this.getCompType().equals("InterruptVector") == false) {
					Utils_Console.logConsole_CDE("ERROR: \"Device\"/\"PeriphDevice\" symbol not found in the peripheral init component " + this.getCompType());
				}
				return null;
			}

			return nextItm;
		} catch (Exception e) {
			PEDebug.printStackTraceForDebug(e);
		}

		return null;
	}

	/**
	 * Yields "CPU" for a TCpu, the text of the peripheral selector item when one is found, or an
	 * empty string otherwise.
	 */
	public @NonNull String getInitCompPeripheral() {
		TInspItem prphItm;
		if (this instanceof TCpu) {
			return SYSTEM_DEVICE_CPU;
		}

		prphItm = this.getInitCompPeripheralItem();
		if (prphItm != null) {
			return prphItm.getTextValue();
		}

		return "";
	}

	/**
	 * A missing "CompEnabled" key defaults to the current state, so only an actual change acts. A
	 * TCompnt is enabled or disabled through the project so dependants are updated, any other node
	 * through setCompEnabled, and the project is invalidated either way. GenCodeMode falls back to
	 * the current stored mode when absent or unparsable, and this base version always reports
	 * true.
	 */
	public boolean updateState(boolean partialUpdateOnly, @NonNull TAbstractStorage strg, int options) {
		// --- state ---
		boolean setEnbl = strg.loadBoolean("CompEnabled", this.getCompEnabled());
		if (setEnbl != this.getCompEnabled()) {
			if (this instanceof TCompnt) {
				this.peSts.Project.setBeanEnaDis((TCompnt) this, setEnbl);
			} else {
				this.setCompEnabled(setEnbl);
			}
			this.peSts.Project.invalidate();
		}

		String s1 = strg.loadString("GenCodeMode", "");
		this.setCodeGenerationMode(Types.TGenCodeMode.string2enum(s1, this.codeGenerationMode));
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
		// Takes the current project counter, then advances it: with ProjectCompNumb 5 this
		// component gets 5 and the counter becomes 6.
		CompNumb = peSts.ProjectCompNumb;
		peSts.ProjectCompNumb++;
	}

	public void set_comp_numb(int NewCompNumb) {

		// Setting the same number does nothing. Otherwise required values keyed by the old number
		// are removed, the counter shrinks by one if the old number was the highest issued, and it
		// then grows past the new number. Example: CompNumb 5, counter 6, new number 9: the
		// counter drops to 5, then becomes 10, and CompNumb is 9.
		if ((CompNumb != NewCompNumb)) {
			this.peSts.Project.removeAllRequiredValuesForAllComponents(this.CompNumb);

			DelphiSystem.assertTrue(this.CompNumb < this.peSts.ProjectCompNumb, "TComp.set_comp_numb: CompNumb < peSts.ProjectCompNumb");
			if ((CompNumb + 1 == peSts.ProjectCompNumb)) {
				peSts.ProjectCompNumb--;
			}

			if ((NewCompNumb >= peSts.ProjectCompNumb)) {
				peSts.ProjectCompNumb = NewCompNumb + 1;
			}
			CompNumb = NewCompNumb;
		}
	}

	@Override
	public boolean getEnabled() {
		return this.getCompEnabled();
	}

	/**
	 * A new file is the bare component name plus the extension from Config, with no directory,
	 * e.g. component "AD1" gives "AD1." plus that extension. An existing file uses genCompName
	 * under the temp directory when generated with errors, under the project directory when no
	 * driver directory is set, or else under the driver directory. genCode and genRegs always ask
	 * for new files and add the temp directory themselves.
	 */
	public @NonNull String getDestFileName(PEtypes.@NonNull TExtType ExtType, boolean NewFile, boolean GeneratedWithErrors) {
		String dir;
		String name;
		if (NewFile) {
			dir = "";
			name = this.getCompName();
		} else {
			if (GeneratedWithErrors) {
				dir = String.valueOf(this.peSts.GenDestTempDirectory);
			} else if (this.peSts.GenDestDrivDirectory.length() == 0) {
				dir = String.valueOf(this.peSts.GenProjectDirectory);
			} else {
				dir = String.valueOf(this.peSts.GenDestDrivDirectory);
			}
			name = this.genCompName;
		}
		return dir + name + "." + Config.getDestExt(this.peSts, ExtType);
	}

	public int FImageIndex;

	public int getImageIndex() {
		return this.FImageIndex;
	}

	public void setImageIndex(int value) {
		// Assigns only when the index differs.
		if ((value != this.FImageIndex)) {
			this.FImageIndex = value;
		}
	}

	/**
	 * Project-unique number handed out by setNewNumbId or changed by set_comp_numb; its decimal
	 * string keys MPP.InitCodes.
	 */
	public int CompNumb;

	public TStringList comment;

	@Override
	public @NonNull String getNodeName() {
		return this.getCompName();
	}

	@Override
	public void setNodeName(@NonNull String newName) {
		this.set_CompName(newName);
	}

	public void set_CompName(@NonNull String newName) {
		this.setCompName(newName);
	}

	/**
	 * An identical name (case-sensitive) is a no-op. Otherwise every name reference is changed,
	 * and the project is told only for a non-empty new name and an existing Project. That also
	 * needs a case-only change, a disabled component, or a successful Names.changeCompName; by
	 * short-circuit, that call runs only for an enabled component whose name really changes.
	 * Example: "adc1" to "ADC1" is reported without calling changeCompName.
	 */
	@Override
	public void _setNodeName(@NonNull String newName) {
		String oldName = "";
		oldName = this.getCompName();
		if (oldName.contentEquals(newName)) {
			return;
		}
		Names.changeCompNameInAll(this.peSts, oldName, newName);

		if (oldName.equalsIgnoreCase(newName) || (this.getCompEnabled() == false) || Names.changeCompName(this.peSts, oldName, newName) == true) {
			if (newName.equalsIgnoreCase("") == false) // do not report on
														// renaming into empty
														// string
			{
				if (this.peSts.Project != null) {
					this.peSts.Project.compNameChanged(this, oldName, newName);
				}
			}
		}
	}

	/**
	 * Always reports success; _setNodeName gives no failure result.
	 */
	public boolean setCompName(@NonNull String NewName) {
		this._setNodeName(NewName);

		return true;
	}

	/**
	 * Return non-localized component name (Internal name), Component type name
	 * or prefix for the unique name.
	 * 
	 * @return the "CompType"
	 */
	@Deprecated
	@NonNull
	public String getTypeNamePrefix() {
		// Same value as getCompType.
		return this.getCompType();
	}

	/**
	 * Return unlocalized (Internal Name), Component Type. If the name is tied
	 * to some project specific id (i.e TimerInt), use getCompType_4DisplayOnly
	 * instead
	 * 
	 * @return the "CompType"
	 */
	public @NonNull String getCompType() {
		// Converts the type buffer to a String on each call.
		return UtilsText.safeToString(FCompType);
	}

	/**
	 * Return unlocalized (Internal Name), Component Type. If the name is tied
	 * to some project specific id (i.e TimerInt), use getCompType_4DisplayOnly
	 * instead
	 * 
	 * @return the "CompType"
	 */
	public @NonNull String getCompTypeInternalName() {
		// Same value as getCompType.
		return getCompType();
	}

	/**
	 * Return Component Type for display.
	 * 
	 * Do not use this value when checking for component type, or identifying
	 * component in any other way than for display.
	 * 
	 * @return the "CompType"
	 */
	public @NonNull String getCompType_4DisplayOnly() {
		// In this base class the display type equals the internal type; only overriding subclasses
		// differ.
		String result;
		result = this.getCompType();
		return result;
	}

	public void setGenerated(boolean value) {
		this.FGenerated = value;
	}

	public boolean getGenerated() {

		return this.FGenerated;
	}

	/**
	 * Same result as getCompEnabled.
	 */
	public boolean isEnabled() {
		if (this.getCompEnabled() == false) {
			return false;
		}
		return true;
	}

	public void initName(String prefix) {
		// While a project is being loaded or pasted, the "Inhr" prefix gets the placeholder
		// "$_Inhr" instead of a numbered name; setValueXML later asks the project to replace such
		// placeholders after a paste or template load.
		if (this.peSts.Project.ProjectLoading || this.peSts.Project.ProjectPasting) {
			if ("Inhr".equals(prefix)) {
				this.set_CompName("$_Inhr");
				return;
			}
		}

		// find the first free name; the current name of this component is accepted
		int i;
		for (i = 1;; ++i) {
			// Tries prefix1, prefix2 and so on, skipping a candidate that is a device name, the
			// main module name, the project name or in AllDeviceNames, unless it is this
			// component's own current name. Example: with Comp1 and Comp2 taken by others, prefix
			// "Comp" gives Comp3; a component already named Comp1 keeps Comp1.
			if ((this.peSts.DeviceNames.find_Java(prefix + String.valueOf(i)) >= 0 || this.peSts.projectMainModuleName.equals(prefix + String.valueOf(i))
					|| this.peSts.ProjectName.toString().equals(prefix + String.valueOf(i)) || this.peSts.AllDeviceNames.indexOf(prefix + String.valueOf(i)) >= 0)
					&& !this.getCompName().equals(prefix + String.valueOf(i))) {
				continue;
			}
			break;
		}
		this.set_CompName(prefix + String.valueOf(i));
	}

	public void do_initName() {
		// Uses the shortcut name as prefix when a subclass supplies one; the base shortcut is
		// empty, which gives "Comp".
		if (this.getShortcutName().length() != 0) {
			this.initName(this.getShortcutName());
		} else {
			this.initName("Comp");
		}
	}

	/**
	 * True for pin list and pin number items, and for routing parameters whose id symbol contains
	 * "peripheral" or "signal" (case-sensitive). setValueXML then rebuilds the de-init component
	 * so its pin handling follows the change.
	 */
	protected boolean isDeInitComponentUpdateNeeded(TInspItem item) {
		if (item instanceof TListItemForPins) {
			/* Checks for pin must be updated */
			return true;
		}

		if (item instanceof TPinNumItem) {
			/* Checks for pin must be updated */
			return true;
		}

		if (item instanceof TPinRoutingParamItem) {
			String symbol = ((TPinRoutingParamItem) item).getIdSymbol();
			if (symbol.contains("peripheral") || symbol.contains("signal")) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Two modes. If the symbol names a property, the value is set as edited text, and null is
	 * returned. If the symbol is "Name:Type" or "Number:Type" (case-insensitive), the value is an
	 * XML component state that is loaded, and the loader is returned. Any other symbol, or an
	 * exception, yields null.
	 */
	@Override
	public TXMLDOC_Storage setValueXML(String symbol, String value) {
		TInspItem inspItem = null;
		TXMLDOC_Storage xmlDocLdr = null;

		try {
			inspItem = (TInspItem) this.findBySymbol(symbol);
			if (inspItem != null) {
				// Editable items always accept the value. A read-only TEnumItem accepts it only
				// when it is not read-only before the required value and the value starts with
				// "CustomValue", and an item with a custom drop-down accepts it regardless.
				if (inspItem.getReadOnly() == false
						|| (inspItem instanceof TEnumItem && inspItem.isReadOnlyBeforeReqValue() == false && value.startsWith("CustomValue"))
						|| (inspItem instanceof IPEInspectorItemWithDropDownCustom)) {
					inspItem.setEditedText(value);

					// Check if DeInitComponent existing in project.
					if (this.hasDeInitComponent()) {
						if (isDeInitComponentUpdateNeeded(inspItem)) {
							this.createDeInitComponent();
						}
					}
				}
			} else if (symbol.equalsIgnoreCase(this.getCompName() + ":" + this.getCompType())
					|| symbol.equalsIgnoreCase(String.valueOf(this.CompNumb) + ":" + this.getCompType())) {
				xmlDocLdr = new TXMLDOC_Storage(Utils_StorageTxt.TStorageMode.lmREAD);
				// The XML declaration is prepended here, so the value must be the document body
				// without one.
				xmlDocLdr.setData("<?xml version=\"1.0\" encoding=\"utf-8\" ?>" + value);
				// Finding the "PEObject" section means a complete state: global script checking is
				// then turned off during the load, updateState gets partialUpdateOnly false, and
				// setActiveCpu runs afterwards.
				boolean loadedCompleteComponentState = xmlDocLdr.loadCorrectSection("PEObject");
				// The three project flags are saved so the finally block can restore them whatever
				// the load does.
				boolean wasGlbScrChckDsbld = this.peSts.GlobalScriptCheckingDisabled;
				boolean wasLoadingTemplate = this.peSts.LoadingTemplateState;
				boolean wasProjectPasting = this.peSts.Project.ProjectPasting;
				boolean replaceTempInhrNames = false;

				try {
					int loadOptions = 0;
					// Import/paste takes precedence over template. A paste sets ProjectPasting and
					// loadOptions to 1, a template sets LoadingTemplateState, and both ask for
					// placeholder "Inhr" names to be replaced afterwards.
					if (xmlDocLdr.loadBoolean("CompStateIsImportOrPaste", false)) {
						this.peSts.Project.ProjectPasting = true;
						replaceTempInhrNames = true;
						loadOptions++;
					} else if (xmlDocLdr.loadBoolean("CompStateIsTemplate", false)) {
						this.peSts.LoadingTemplateState = true;
						replaceTempInhrNames = true;
					}

					if (loadedCompleteComponentState) {
						this.peSts.GlobalScriptCheckingDisabled = true;
					}
					this.updateState(!loadedCompleteComponentState, xmlDocLdr, loadOptions);
				} finally {
					// LoadingTemplateState is put back only if it is still set. Placeholders are
					// replaced only when no template load remains active, so inside an outer
					// template load (saved flag true) the replacement is left for later. The cast
					// requires this component to be a TCompnt.
					this.peSts.Project.ProjectPasting = wasProjectPasting;
					this.peSts.GlobalScriptCheckingDisabled = wasGlbScrChckDsbld;
					if (this.peSts.LoadingTemplateState) {
						this.peSts.LoadingTemplateState = wasLoadingTemplate;
					}
					if (replaceTempInhrNames && !this.peSts.LoadingTemplateState) {
						this.peSts.Project.replaceTemporaryInhrNames((TCompnt) this);
					}
				}

				// Notifies property listeners once after the whole state is in, instead of per
				// loaded value.
				this.propChanged(null, null);
				// setActiveCpu runs inside a resource-changing transaction on the target CPU, and
				// the finally block closes the transaction even if the hook throws.
				if (loadedCompleteComponentState) {
					if (this.peSts.TgtCpu != null) {
						this.peSts.TgtCpu.startResChangingTransaction(false);
					}
					try {
						this.setActiveCpu();
					} finally {
						if (this.peSts.TgtCpu != null) {
							this.peSts.TgtCpu.finalizeResChangingTransaction();
						}
					}
				}
				return xmlDocLdr;
			}
		} catch (Exception Ex) {
			PEDebug.printStackTraceForDebug(Ex);
		}
		return null;
	}

	protected abstract void updateDeInitComponentName();

	public abstract TCompnt createDeInitComponent();

	public abstract boolean hasDeInitComponent();

	/**
	 * The value is cast to String, so any other type throws ClassCastException. An unknown symbol
	 * is ignored, and the result is always null.
	 */
	public Element setValue(@NonNull String symbol, @Nullable Object value) {
		TInspItem InspItem = null;
		Element result = null;

		InspItem = (TInspItem) this.findBySymbol(symbol);
		if (InspItem != null) {
			InspItem.setEditedText((String) value);
		}

		return result;
	}

	public void transactionBegin(String description) {
		// Nested transactions are rejected by assertion; transactionCompleted must run before the
		// next begin.
		DelphiSystem.assertTrue(!this.FTransactionMode, "TComp.transactionBegin called without transactionCompleted");
		this.FTransactionMode = true;
	}

	public boolean isTransactionMode() {
		return this.FTransactionMode;
	}

	@Override
	public boolean transactionCompleted() {
		// Outside a transaction this returns true without checking. Inside one, the flag is
		// cleared first, listeners are notified, and the result of check() is returned.
		boolean Result = true;

		if (this.FTransactionMode) {
			this.FTransactionMode = false;

			this.propChanged(null, null);

			Result = this.check();
		}

		return Result;
	}

	public void set_Hint(@NonNull String newHintStr) {
		// Hints are interned, so many components with the same type share one string instance.
		this.compnentHint = StringPool.intern(newHintStr);
	};

	protected @NonNull String compnentHint = "";

	public String getTooltip() {
		return this.compnentHint;
	}

	/**
	 * @return read-only view of the ISRs created by generated code
	 */
	public Map<String, String> getGeneratedISRs() {
		// The view reflects later changes to the underlying map but refuses writes through it.
		return Collections.unmodifiableMap(this.generatedISRs);
	}

	public @NonNull String getGenCompName() {
		return this.genCompName;
	}

	/**
	 * Destination name that getDestFileName uses for files that are not new; empty by default.
	 */
	@NonNull String genCompName = "";

	Map<String, String> generatedISRs;

	public boolean isJUnitTestClass() {
		return false;
	}

	@Override
	public String getNodeNameWithType() {
		return this.getCompName() + ":" + this.getCompType_4DisplayOnly();
	}

	public String getCompTypeTag() {
		return "";
	}

	/**
	 * Stays null until the first permanent error, so a non-null list always holds at least one
	 * message.
	 */
	private Collection<String> permanentErrors = null;

	/**
	 * Record a critical error because of which the component must be removed
	 * from the project. The recorded errors are reported on each check().
	 * 
	 * @param message
	 *            error description
	 */
	public void addPermanentError(String message) {
		// The message is prefixed and interned before the duplicate test, so adding the same text
		// twice stores it once.
		assert message != null && message.length() > 0;
		if (this.permanentErrors == null) {
			this.permanentErrors = new ArrayList<>();
		}
		message = StringPool.intern("The component must be removed from project because of the following critical error: " + message);

		if (!this.permanentErrors.contains(message)) {
			this.permanentErrors.add(message);
		}
	}

	/**
	 * Reports the recorded permanent errors, if there are any. The function
	 * does not check other things.
	 * 
	 * @return false if some permanent error is recorded
	 */
	public boolean check() {
		// Each recorded message is re-reported as errERROR on every call, so the errors reappear
		// after the error list is cleared and checked again.
		if (this.permanentErrors != null) {
			for (String message : this.permanentErrors) {
				this.addError(PEtypes.TErrorType.errERROR, message);
			}
			return false;
		} else {
			return true;
		}
	}

	public int getCompErrorsOnly() {
		// Clears the 0x10 and 0x20 bits and keeps the rest; e.g. 0x19 gives 0x09. The 0x10 bit is
		// the one addError sets for non-error messages during change testing.
		return this.CompErrors & ~0x30;
	}

	public byte getStatus() {
		// Bits are tested in priority order 0x40, 0x200, 0x400, giving 1, 2 or 3, else 0; e.g.
		// CompErrors 0x600 gives 2, since 0x200 is tested before 0x400.
		byte result = 0;
		if ((this.CompErrors & 0x40) != 0) {
			result = 1;
		} else if ((this.CompErrors & 0x200) != 0) {
			result = 2;
		} else if ((this.CompErrors & 0x400) != 0) {
			result = 3;
		} else {
			result = 0;
		}
		return result;
	}

	public void addError(PEtypes.TErrorType errType, String errorMsg) {
		if (this.ErrorsDisabled == false) {
			// errINTERNAL_LOG is dropped unless FSL debugging is on.
			if (PEDebug.isFSLdebug() == false && errType == PEtypes.TErrorType.errINTERNAL_LOG) {
				return;
			}

			// Error kinds set 0x01 when no component testing runs and 0x08 under ctCHG; under any
			// other testing mode they set no bit but are still forwarded.
			if (errType == PEtypes.TErrorType.errERROR || errType == PEtypes.TErrorType.errSMALLERROR || errType == PEtypes.TErrorType.errINTERNAL) {
				switch (this.peSts.CompTesting) {
				case ctNONE:
					this.CompErrors |= 0x01;
					break;
				case ctCHG:
					this.CompErrors |= 0x08;
					break;
				default:
					break;
				}
			} else if (errType != PEtypes.TErrorType.errINFORMATION && errType != PEtypes.TErrorType.errINTERNAL_LOG) {
				switch (this.peSts.CompTesting) {
				case ctCHG:
					this.CompErrors |= 0x10;
					break;
				default:
					DelphiSystem.assertTrue(false, "Unexpected CompTesting = " + String.valueOf(this.peSts.CompTesting));
					break;
				}
			}
			if (this.peSts.ErrAdapter != null) {
				this.peSts.ErrAdapter.addError(errType, errorMsg, this);
			}
		} else if (errType == PEtypes.TErrorType.errINTERNAL_LOG && PEDebug.isFSLdebug() && this.peSts.ErrAdapter != null) {
			this.peSts.ErrAdapter.addError(errType, errorMsg, this);
		}
	}

	/**
	 * Reports errorStr as errERROR whatever eType is passed, and always returns true.
	 */
	public boolean addResError(PEtypes.TErrorType eType, @NonNull String resName, @NonNull String errorStr, @NonNull StringBuffer beanList) {
		this.addError(PEtypes.TErrorType.errERROR, errorStr);
		return true;
	}

	public void addGenerError(PEtypes.TErrorType eType, String errorStr) {
		// Builds a one-bit mask from the error type's ordinal plus 512; e.g. ordinal 2 gives 4 +
		// 512 = 516. Under ctCHG the error goes through addError and sets CompErrors bits;
		// otherwise the mask goes straight to the error adapter, bypassing CompErrors and
		// ErrorsDisabled.
		int _errorTypes = (1 << eType.ordinal()) + 512;
		if (this.peSts.CompTesting == PEtypes.TCompTesting.ctCHG) {
			this.addError(eType, errorStr);
		} else if (this.peSts.ErrAdapter != null) {
			this.peSts.ErrAdapter.addTypedError(_errorTypes, errorStr, this);
		}
	}

	public boolean getCompEnabled() {
		return this.FCompEnabled;
	}

	public void setCompEnabled(boolean enabled) {
		// On an actual change the name tables are updated through Names.changeCompName with an
		// empty new name.
		if ((this.FCompEnabled != enabled)) {
			this.FCompEnabled = enabled;
			Names.changeCompName(this.peSts, this.getCompName(), "");
		}
	}

	public void setScriptVariable(String name, String value) {
		// The base class stores no script variables; only the assertion runs.
		assert (name != null && value != null);
	}

	public boolean delScriptVariable(String name) {
		return false;
	}

	public void deleteAllScriptVariables() {
	}

	/**
	 * Nesting depth of creation, so paired true/false calls from nested code balance; the
	 * component counts as being created while this is above zero.
	 */
	private int levelOfComponentIsBeingCreated = 0;

	public boolean isComponentBeingCreated() {
		if (this.levelOfComponentIsBeingCreated > 0) {
			return true;
		}
		return false;
	}

	public void setComponentBeingCreated(boolean creating) {
		if (creating) {
			this.levelOfComponentIsBeingCreated++;
		} else {
			if (this.levelOfComponentIsBeingCreated > 0) {
				this.levelOfComponentIsBeingCreated--;
			} else {
				// A false call with the depth already at zero leaves it at zero and fails the
				// assertion.
				assert (false);
			}
		}
	}

	/**
	 * Produces this component's driver sources. Fresh output lists go into MPP, the macro
	 * processor fills them, and each non-empty result is saved to the temp directory and
	 * registered as "temp=destination" in outGenSrcFiles. Extra files it asked for are sorted into
	 * ExtraFileList or ExtraUserModules. The finally block always detaches and frees the per-call
	 * lists, leaving MPP ready for the next component.
	 */
	public @NonNull ISourceFileGenerationStatus genCode(@NonNull TMacroProcParam MPP, @NonNull TStringList outGenSrcFiles, @NonNull TStringList ExtraFileList,
			@Nullable TStringList ExtraUserModules, @NonNull TStringList EventModules, @Nullable TStringList ISRs, @NonNull Map<String, TCompPred> mapDoNotWriteModules) {
		TStringList Files = null;
		int Ind, EInd;
		StringBuffer TempFilePath = new StringBuffer();
		StringBuffer Abs_Dir = new StringBuffer();
		ISourceFileGenerationStatus genCodeResult = null;

		TCompPred MainComp = null;
		boolean SavedOK;
		TExtraFile EF_Info = null;
		String fileName;
		TExtraFile.TExtraFileType EFT;
		TMacroProcessor MP = this.peSts.MP;

		try {

			MPP.Intrfc = new TStringList();
			MPP.Implment = new TStringList();
			MPP.Asembler = new TStringList();
			MPP.Java = new TStringList();

			Files = new TStringList();
			MainComp = this;

			// Init code lists are keyed by the component number as text; an existing list is
			// reused, so regenerating the same component appends to the same init code.
			Ind = MPP.InitCodes.indexOf(Integer.toString(MainComp.CompNumb));
			if (Ind < 0) {
				MPP.InitCode = new TStringList();
				MPP.InitCodes.addObject(Integer.toString(MainComp.CompNumb), MPP.InitCode);
			} else {
				MPP.InitCode = (TStringList) MPP.InitCodes.getObject(Ind);
			}

			// The cast requires this component to be a TCompnt.
			MPP.comp = (TCompnt) this;

			MPP.SetSection = true;

			MPP.relSysFileName = this.getSrcDriverRelFileName(false, true);

			// The macro processor adds requested extra files to this same list, which is why Files
			// is read after conversion.
			MPP.ExtraFiles = Files;

			genCodeResult = MP.convertSrc(MPP);

			TStringList implementStrList = MPP.Implment;
			TStringList interfaceStrList = MPP.Intrfc;
			TStringList assemblerStrList = MPP.Asembler;
			TStringList javaStrList = MPP.Java;

			assert (implementStrList != null && interfaceStrList != null && assemblerStrList != null && javaStrList != null);

			PEtypes.TTempGeneratedFileType TGFT = PEtypes.TTempGeneratedFileType.tgftBEAN;
			// gcmDONT_WRITE marks every file saved below so the copy step can skip it;
			// mapDoNotWriteModules records which component owns each skipped file.
			if (this.getCodeGenerationMode() == Types.TGenCodeMode.gcmDONT_WRITE) {
				TGFT = PEtypes.TTempGeneratedFileType.tgftBEAN_DONTWRITE;
			}

			// Head file
			fileName = this.getDestFileName(PEtypes.TExtType.extHEADER, true, false);
			// getDestFileName with NewFile true yields a bare file name, so the temp path is the
			// temp directory plus that name.
			String fileNameInTemp = this.peSts.getDestTempDirectory() + fileName;
			saveGenCodeToTempFile(fileName, fileNameInTemp, interfaceStrList, TGFT, outGenSrcFiles, mapDoNotWriteModules);

			// .c file
			fileName = this.getDestFileName(PEtypes.TExtType.extCODE, true, false);
			fileNameInTemp = this.peSts.getDestTempDirectory() + fileName;
			saveGenCodeToTempFile(fileName, fileNameInTemp, implementStrList, TGFT, outGenSrcFiles, mapDoNotWriteModules);

			// Assembler file
			fileName = this.getDestFileName(PEtypes.TExtType.extASMBL, true, false);
			// Assembler output is saved only when non-empty; an empty list deletes any stale temp
			// file left by an earlier run.
			if (assemblerStrList.count() > 0) {
				if (PEDebug.isCDEdebug() && !isGeneratedComponentModule()) {
					this.addError(PEtypes.TErrorType.errWARN,
							"{{DEVELOPMENT}} This component generates some assmbler, even it is disabled using component variable or option \"NotGenerateBeanModule\" inside the .bean file, section Options");
				}

				SavedOK = Names.saveToTempFile(peSts, assemblerStrList, this.peSts.getDestTempDirectory() + fileName, this.getCompName(), TempFilePath);
				if (SavedOK == false) {
					this.addGenerError(PEtypes.TErrorType.errERROR, "Error in writing assembler implementation of the driver");
				} else {
					String destFileName = this.peSts.DestDrivDirectory + (fileName);
					outGenSrcFiles.addIntVal(TempFilePath + "=" + destFileName, TGFT.ordinal());
					if (TGFT == PEtypes.TTempGeneratedFileType.tgftBEAN_DONTWRITE)
						mapDoNotWriteModules.put(destFileName, this);

					// assembler file not named after the component is registered as extra file
					if (Utils_Files.extractFileNameOnly(fileName).contentEquals(this.getCompName()) == false) {
						// An assembler file whose base name differs from the component name is
						// also listed as an extra file, with an empty value after "="; in CDE
						// debug a second registration of the same path is reported.
						if (PEDebug.isCDEdebug()) {
							if (ExtraFileList.indexOfName(String.valueOf(this.peSts.DestDrivDirectory) + fileName) >= 0) {
								this.addError(PEtypes.TErrorType.errINTERNAL, "{{DEVELOPMENT}} Extra file generated by more modules: \"" + this.peSts.DestDrivDirectory + fileName + "\"");
							}
						}
						ExtraFileList.addIntVal(String.valueOf(this.peSts.DestDrivDirectory) + fileName + "=", 4);
					}
				}
			} else {
				Names.removeTemporaryFile(this.peSts, String.valueOf(this.peSts.getDestTempDirectory()) + fileName, false);
			}

			// JAVA interface file
			fileName = this.getDestFileName(PEtypes.TExtType.extJAVA, true, false);
			// Java output follows the same save-or-delete rule as the assembler output.
			if (javaStrList.count() > 0) {
				SavedOK = Names.saveToTempFile(peSts, javaStrList, this.peSts.getDestTempDirectory() + fileName, this.getCompName(), TempFilePath);
				if (!SavedOK) {
					this.addGenerError(PEtypes.TErrorType.errERROR, "Error in writing Java interface of the driver");
				} else {
					String destFileName = this.peSts.DestDrivDirectory + (fileName);
					outGenSrcFiles.addIntVal(TempFilePath + "=" + destFileName, TGFT.ordinal());
					if (TGFT == PEtypes.TTempGeneratedFileType.tgftBEAN_DONTWRITE)
						mapDoNotWriteModules.put(destFileName, this);
				}
			} else {
				Names.removeTemporaryFile(this.peSts, String.valueOf(this.peSts.getDestTempDirectory()) + fileName, false);
			}

			// Extra Files
			Ind = Files.count();
			// Extra files are processed from last to first, so removing or moving entries does not
			// disturb the indices still to visit.
			while (Ind > 0) {
				Ind--;
				fileName = Files.get(Ind);
				assert (fileName != null);
				EF_Info = (TExtraFile) Files.getObject(Ind);
				EFT = EF_Info.extraFileType;

				// Existing, linked and synchronized static files need no temp-to-destination copy.
				// A plain extra file under gcmDONT_WRITE is only recorded in mapDoNotWriteModules.
				// Any other generated file gets a "temp=absolute destination" entry and its
				// destination directory is created, with a failure reported as an error.
				if (EFT != TExtraFile.TExtraFileType.extraFILE_EXISTING && EFT != TExtraFile.TExtraFileType.extraLINKED_FILE
						&& EFT != TExtraFile.TExtraFileType.extraSYNCHONIZED_STATIC_FILE) {
					if (EFT == TExtraFile.TExtraFileType.extraFILE && this.getCodeGenerationMode() == Types.TGenCodeMode.gcmDONT_WRITE) {
						mapDoNotWriteModules.put(fileName, this);
					} else {
						Abs_Dir.setLength(0);
						Abs_Dir.append(Utils_Files.expandRelDir(this.peSts.getProjectDirectory(), SysUtilsReplacement.extractFilePath(fileName), false));
						outGenSrcFiles.addIntVal(EF_Info.tempFilePath + "=" + Abs_Dir + SysUtilsReplacement.extractFileName(fileName), EFT.getTempGeneratedFileType().ordinal());
						try {
							if (SysUtilsReplacement.forceDirectories(UtilsText.safeToString(Abs_Dir)) == false) {
								this.addError(PEtypes.TErrorType.errERROR, "Failure during creating directory: " + Abs_Dir);
							}
						} catch (Exception e) {
							PEDebug.printStackTraceForDebug(e);

							this.addError(PEtypes.TErrorType.errERROR, "Failure during creating directory: " + Abs_Dir);
						}

					}
				}

				// Plain, existing, info and manifest files are listed by absolute path with the
				// directory they were copied from. In CDE debug a name listed twice is reported
				// when either entry is a plain extra file.
				if (EFT == TExtraFile.TExtraFileType.extraFILE || EFT == TExtraFile.TExtraFileType.extraFILE_EXISTING || EFT == TExtraFile.TExtraFileType.extraGEN_INFO
						|| EFT == TExtraFile.TExtraFileType.extraMANIFEST_CONSTS) {
					if (PEDebug.isCDEdebug()) {
						// check that copied extra files are not duplicated
						EInd = ExtraFileList.indexOfName(fileName);
						if (EInd >= 0 && (EFT == TExtraFile.TExtraFileType.extraFILE || ExtraFileList.getIntVal(EInd) == TExtraFile.TExtraFileType.extraFILE.ordinal())) {
							this.addError(PEtypes.TErrorType.errINTERNAL, "{{DEVELOPMENT}} Duplicated extra file generated by several scripts: \"" + fileName + "\"");
						}
					}
					ExtraFileList.addIntVal(String.valueOf(Utils_Files.getExistingAbsDirFromRelFile(this.peSts.getProjectDirectory(), fileName)) + "=" + EF_Info.copiedFromDir, EFT.ordinal());
				} else if (EFT == TExtraFile.TExtraFileType.extraLINKED_FILE) {
					// an already registered linked file must be linked to the same source file
					EInd = ExtraFileList.indexOfName(fileName);
					// A linked file already listed must also be a linked file with the same source
					// (case-insensitive); otherwise an error is raised and continue skips the rest
					// of this entry.
					if (EInd >= 0) {
						if (ExtraFileList.getIntVal(EInd) != TExtraFile.TExtraFileType.extraLINKED_FILE.ordinal()) {
							this.addError(PEtypes.TErrorType.errERROR, "File name of linked file is duplicated with another generated file");
							continue;
						}
						if (EF_Info.linkOfFile != null && !EF_Info.linkOfFile.equalsIgnoreCase(ExtraFileList.getValue(EInd))) {
							this.addError(PEtypes.TErrorType.errERROR, "Duplicated linked file with different source files");
							continue;
						}
					} else {
						ExtraFileList.addIntVal(fileName + "=" + EF_Info.linkOfFile, EFT.ordinal());
					}
				} else if (EFT == TExtraFile.TExtraFileType.extraUSER_MODULE || EFT == TExtraFile.TExtraFileType.extraGEN_USER_MODULE) {
					assert (ExtraUserModules != null);
					// Ownership of the extra file object passes to ExtraUserModules, so the caller
					// must supply that list whenever the script produces user modules.
					ExtraUserModules.addObject(fileName, Files.getObject(Ind));
					// move object, this will prevent to deallocate possible
					// data of extra files objects
					Files.putObject(Ind, null);
				} else if (EFT == TExtraFile.TExtraFileType.extraSYNCHONIZED_STATIC_FILE) {
					// nothing to do for synchronized static files
				} else {
					// Any file type not handled above fails the assertion.
					DelphiSystem.assertTrue(false, "Unsupported extra file type");
				}
			}

			return genCodeResult;
		} finally {

			// Runs on success and on exceptions. MPP.InitCode is left as it is, since that list
			// now lives on in MPP.InitCodes.
			MPP.relSysFileName = "";

			// MPP.ExtraFiles is the same list as Files, so only the reference is dropped here
			// and Files is freed below with its objects.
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

	/**
	 * Same flow as genCode, but it converts the register/JS driver source and returns no status.
	 * For a CPU it also assembles all collected init and enable code into the CPU's
	 * implementation. For any other component the .c file is written even when empty, unless the
	 * component has an operating system id or module generation is off.
	 */
	public void genRegs(@NonNull TMacroProcParam MPP, @NonNull TStringList TempFileList, @NonNull TStringList ExtraFileList, @Nullable TStringList ExtraUserModules,
			@NonNull TStringList EventModules, @Nullable TStringList ISRs, @NonNull Map<String, TCompPred> mapDoNotWriteModules, @Nullable String testIdSymbol) {
		TStringList Files = null;
		int Ind, EInd;
		StringBuffer TempFilePath = new StringBuffer();
		StringBuffer Abs_Dir = new StringBuffer();

		TCompPred MainComp = null;
		boolean SavedOK;
		TExtraFile EF_Info = null;
		String fileName;
		TExtraFile.TExtraFileType EFT;
		TMacroProcessor MP = this.peSts.MP;

		try {

			MPP.Intrfc = new TStringList();
			MPP.Implment = new TStringList();
			MPP.Asembler = new TStringList();
			MPP.Java = new TStringList();

			Files = new TStringList();
			TStringList allCPUEnableCodes = null;
			if (this instanceof TCpu) {
				// for cpu all initCodes must be generated in correct order as
				// dependent components at first and then enabled components
				// here we keep cpu initialization code and cpu enable code
				// aside
				MPP.InitCode = new TStringList();
				// The enable code gathered from earlier components is set aside, and the CPU gets
				// empty init and enable lists of its own that are not stored in InitCodes.
				allCPUEnableCodes = MPP.EnableCode;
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

			// The cast requires every component reaching here, the CPU included, to be a TCompnt.
			MPP.comp = (TCompnt) this;

			MPP.SetSection = true;

			MPP.relSysFileName = this.getRegsJSDriverRelFileName(false, true);
			MPP.ExtraFiles = Files;

			MP.convertSrc(MPP);

			TStringList implementStrList = MPP.Implment;
			TStringList interfaceStrList = MPP.Intrfc;
			TStringList assemblerStrList = MPP.Asembler;
			TStringList javaStrList = MPP.Java;

			assert (implementStrList != null && interfaceStrList != null && assemblerStrList != null && javaStrList != null);

			if (this instanceof TCpu) {
				// Order of the CPU implementation: every component's init code in InitCodes order,
				// then the CPU's own enable code, then the enable code set aside earlier, and
				// finally the CPU's own init code; the CPU's two temporary lists are then
				// destroyed.
				for (Ind = 0; Ind < MPP.InitCodes.count(); Ind++) {
					MPP.Implment.addStrings((TStringList) MPP.InitCodes.getObject(Ind));
				}
				MPP.Implment.addStrings(MPP.EnableCode);
				MPP.Implment.addStrings(allCPUEnableCodes);
				MPP.Implment.addStrings(MPP.InitCode);
				if (MPP.EnableCode != null) {
					MPP.EnableCode.Destroy();
				}
				if (MPP.InitCode != null) {
					MPP.InitCode.Destroy();
				}
			}

			PEtypes.TTempGeneratedFileType TGFT = PEtypes.TTempGeneratedFileType.tgftBEAN;
			if (this.getCodeGenerationMode() == Types.TGenCodeMode.gcmDONT_WRITE) {
				TGFT = PEtypes.TTempGeneratedFileType.tgftBEAN_DONTWRITE;
			}

			// Head file
			fileName = this.getDestFileName(PEtypes.TExtType.extHEADER, true, false);
			String fileNameInTemp = this.peSts.getDestTempDirectory() + fileName;
			saveGenCodeToTempFile(fileName, fileNameInTemp, interfaceStrList, TGFT, TempFileList, mapDoNotWriteModules);

			// .c file
			fileName = this.getDestFileName(PEtypes.TExtType.extCODE, true, false);
			fileNameInTemp = this.peSts.getDestTempDirectory() + fileName;

			// the component module is written even when no code was generated
			if (implementStrList.count() == 0 && this.OperatingSystemId.isEmpty() && isGeneratedComponentModule()) {
				// saveGenCodeToTempFile skips empty content and deletes its temp file, so a single
				// empty line is added to make it write the module.
				implementStrList.add("");
			}
			saveGenCodeToTempFile(fileName, fileNameInTemp, implementStrList, TGFT, TempFileList, mapDoNotWriteModules);

			// Assembler file
			fileName = this.getDestFileName(PEtypes.TExtType.extASMBL, true, false);
			if (assemblerStrList.count() > 0) {
				if (PEDebug.isCDEdebug() && !isGeneratedComponentModule()) {
					this.addError(PEtypes.TErrorType.errWARN,
							"{{DEVELOPMENT}} This component generates some assmbler, even it is disabled using component variable or option \"NotGenerateBeanModule\" inside the .bean file, section Options");
				}

				SavedOK = Names.saveToTempFile(peSts, assemblerStrList, this.peSts.getDestTempDirectory() + fileName, this.getCompName(), TempFilePath);
				if (SavedOK == false) {
					this.addGenerError(PEtypes.TErrorType.errERROR, "Error in writing assembler implementation of the driver");
				} else {
					String destFileName = this.peSts.DestDrivDirectory + (fileName);
					TempFileList.addIntVal(TempFilePath + "=" + destFileName, TGFT.ordinal());
					if (TGFT == PEtypes.TTempGeneratedFileType.tgftBEAN_DONTWRITE)
						mapDoNotWriteModules.put(destFileName, this);

					// assembler file not named after the component is registered as extra file
					if (Utils_Files.extractFileNameOnly(fileName).contentEquals(this.getCompName()) == false) {
						if (PEDebug.isCDEdebug()) {
							if (ExtraFileList.indexOfName(String.valueOf(this.peSts.DestDrivDirectory) + fileName) >= 0) {
								this.addError(PEtypes.TErrorType.errINTERNAL, "{{DEVELOPMENT}} Extra file generated by more modules: \"" + this.peSts.DestDrivDirectory + fileName + "\"");
							}
						}
						ExtraFileList.addIntVal(String.valueOf(this.peSts.DestDrivDirectory) + fileName + "=", 4);
					}
				}
			} else {
				Names.removeTemporaryFile(this.peSts, String.valueOf(this.peSts.getDestTempDirectory()) + fileName, false);
			}

			// JAVA interface file
			fileName = this.getDestFileName(PEtypes.TExtType.extJAVA, true, false);
			if (javaStrList.count() > 0) {
				SavedOK = Names.saveToTempFile(peSts, javaStrList, this.peSts.getDestTempDirectory() + fileName, this.getCompName(), TempFilePath);
				if (!SavedOK) {
					this.addGenerError(PEtypes.TErrorType.errERROR, "Error in writing Java interface of the driver");
				} else {
					String destFileName = this.peSts.DestDrivDirectory + (fileName);
					TempFileList.addIntVal(TempFilePath + "=" + destFileName, TGFT.ordinal());
					if (TGFT == PEtypes.TTempGeneratedFileType.tgftBEAN_DONTWRITE)
						mapDoNotWriteModules.put(destFileName, this);
				}
			} else {
				Names.removeTemporaryFile(this.peSts, String.valueOf(this.peSts.getDestTempDirectory()) + fileName, false);
			}

			// Extra Files
			Ind = Files.count();
			// Extra files are handled exactly as in genCode, last entry first.
			while (Ind > 0) {
				Ind--;
				fileName = Files.get(Ind);
				assert (fileName != null);
				EF_Info = (TExtraFile) Files.getObject(Ind);
				EFT = EF_Info.extraFileType;

				if (EFT != TExtraFile.TExtraFileType.extraFILE_EXISTING && EFT != TExtraFile.TExtraFileType.extraLINKED_FILE
						&& EFT != TExtraFile.TExtraFileType.extraSYNCHONIZED_STATIC_FILE) {
					if (EFT == TExtraFile.TExtraFileType.extraFILE && this.getCodeGenerationMode() == Types.TGenCodeMode.gcmDONT_WRITE) {
						mapDoNotWriteModules.put(fileName, this);
					} else {
						Abs_Dir.setLength(0);
						Abs_Dir.append(Utils_Files.expandRelDir(this.peSts.getProjectDirectory(), SysUtilsReplacement.extractFilePath(fileName), false));
						TempFileList.addIntVal(EF_Info.tempFilePath + "=" + Abs_Dir + SysUtilsReplacement.extractFileName(fileName), EFT.getTempGeneratedFileType().ordinal());
						try {
							if (SysUtilsReplacement.forceDirectories(UtilsText.safeToString(Abs_Dir)) == false) {
								this.addError(PEtypes.TErrorType.errERROR, "Failure during creating directory: " + Abs_Dir);
							}
						} catch (Exception e) {
							PEDebug.printStackTraceForDebug(e);
							this.addError(PEtypes.TErrorType.errERROR, "Failure during creating directory: " + Abs_Dir);
						}
					}
				}

				if (EFT == TExtraFile.TExtraFileType.extraFILE || EFT == TExtraFile.TExtraFileType.extraFILE_EXISTING || EFT == TExtraFile.TExtraFileType.extraGEN_INFO
						|| EFT == TExtraFile.TExtraFileType.extraMANIFEST_CONSTS) {
					if (PEDebug.isCDEdebug()) {
						// check that copied extra files are not duplicated
						EInd = ExtraFileList.indexOfName(fileName);
						if (EInd >= 0 && (EFT == TExtraFile.TExtraFileType.extraFILE || ExtraFileList.getIntVal(EInd) == TExtraFile.TExtraFileType.extraFILE.ordinal())) {
							this.addError(PEtypes.TErrorType.errINTERNAL, "{{DEVELOPMENT}} Duplicated extra file generated by several scripts: \"" + fileName + "\"");
						}
					}
					ExtraFileList.addIntVal(String.valueOf(Utils_Files.getExistingAbsDirFromRelFile(this.peSts.getProjectDirectory(), fileName)) + "=" + EF_Info.copiedFromDir, EFT.ordinal());
				} else if (EFT == TExtraFile.TExtraFileType.extraLINKED_FILE) {
					// an already registered linked file must be linked to the same source file
					EInd = ExtraFileList.indexOfName(fileName);
					if (EInd >= 0) {
						if (ExtraFileList.getIntVal(EInd) != TExtraFile.TExtraFileType.extraLINKED_FILE.ordinal()) {
							this.addError(PEtypes.TErrorType.errERROR, "File name of linked file is duplicated with another generated file");
							continue;
						}
						if (EF_Info.linkOfFile != null && !EF_Info.linkOfFile.equalsIgnoreCase(ExtraFileList.getValue(EInd))) {
							this.addError(PEtypes.TErrorType.errERROR, "Duplicated linked file with different source files");
							continue;
						}
					} else {
						ExtraFileList.addIntVal(fileName + "=" + EF_Info.linkOfFile, EFT.ordinal());
					}
				} else if (EFT == TExtraFile.TExtraFileType.extraUSER_MODULE || EFT == TExtraFile.TExtraFileType.extraGEN_USER_MODULE) {
					assert (ExtraUserModules != null);
					ExtraUserModules.addObject(fileName, Files.getObject(Ind));
					// move object, this will prevent to deallocate possible
					// data of extra files objects
					Files.putObject(Ind, null);
				} else if (EFT == TExtraFile.TExtraFileType.extraSYNCHONIZED_STATIC_FILE) {
					// nothing to do for synchronized static files
				} else {
					DelphiSystem.assertTrue(false, "Unsupported extra file type");
				}
			}
		} finally {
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

	public abstract @NonNull String getSrcDriverRelFileName(boolean fullpath, boolean relativedir);

	public abstract @NonNull String getRegsJSDriverRelFileName(boolean fullpath, boolean relativedir);

	/**
	 * Non-empty content is written with "\n" line ends to the temp path, registered as a temporary
	 * file and added as "tempPath=DestDrivDirectory+fileName" tagged with the tgft ordinal, and a
	 * gcmDONT_WRITE file is also recorded for this component. Empty content deletes any stale temp
	 * file instead. The result is true only after a successful save, and a failed write is
	 * reported through addGenerError.
	 */
	private boolean saveGenCodeToTempFile(@NonNull String fileName, @NonNull String fileNameInTemp, @NonNull TStringList content, PEtypes.TTempGeneratedFileType tgft,
			@NonNull TStringList tempFileList, @NonNull Map<String, TCompPred> mapDoNotWriteModules) {
		boolean savedSuccessfuly = false;
		String destFileName;
		boolean isSavedOK;
		StringBuffer tempFilePath = new StringBuffer();

		if (content.count() > 0) {
			if (PEDebug.isCDEdebug() && !isGeneratedComponentModule()) {
				this.addError(PEtypes.TErrorType.errWARN,
						"{{DEVELOPMENT}} This component script generates '" + fileName
								+ "', even it is disabled using component variable or option \"NotGenerateBeanModule\" inside the .bean file, section Options");
			}

			isSavedOK = Idea2Text.saveToFileEnh(this.peSts, content, fileNameInTemp, false, true, "\n");

			if (isSavedOK) {
				tempFilePath.append(fileNameInTemp);
				Names.registerTemporaryFile(peSts, fileNameInTemp);
			}

			if (!isSavedOK) {
				this.addGenerError(PEtypes.TErrorType.errERROR, "Error in writing '" + fileName + "' the the disk");
			} else {
				destFileName = this.peSts.DestDrivDirectory + (fileName);
				tempFileList.addIntVal(tempFilePath.toString() + "=" + destFileName, tgft.ordinal());

				if (tgft == PEtypes.TTempGeneratedFileType.tgftBEAN_DONTWRITE) {
					mapDoNotWriteModules.put(destFileName, this);
				}
				savedSuccessfuly = true;
			}
		} else {
			Names.removeTemporaryFile(this.peSts, fileNameInTemp, false);
		}
		return savedSuccessfuly;
	}
}
