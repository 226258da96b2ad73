/*
 * Acts as the processor component for a pin-configuration tool. It answers pin, signal, package,
 * core and register queries from a lazily loaded pins model and from database files. Those files
 * are resolved from the master tool identification and the part name. A second job is keeping a
 * list of pin labels, merged from board or kit templates and from user edits, and pushing each
 * change to the label and identifier inspector items of every component. Changing the master tool
 * ID or the part name goes through invalidateProcessorDatabases, which drops every cached
 * database, the cores list, the items factory, the board and kit IDs and, unless the variant
 * itself is changing, all labels. packageInfo is loaded with double-checked locking on this
 * object, and coresInfo under getMutex().
 */
package com.ralvelor.swtools.core.service.cpu;

import com.ralvelor.swtools.common.ui.utils.dialogs.ShellProvider;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.configuration.properties.SWToolsProperties;
import com.ralvelor.swtools.core.PEinterface.IProjectProcessorComponent;
import com.ralvelor.swtools.core.PEinterface.PinsItemsFactory;
import com.ralvelor.swtools.core.PEinterface.items.IPEInspectorGroupItem;
import com.ralvelor.swtools.core.db.FilterProcessorForPinsTool;
import com.ralvelor.swtools.core.db.ProcessorPackageTypeInfo;
import com.ralvelor.swtools.core.db.pckg.PackageFactory;
import com.ralvelor.swtools.core.items.InspItem;
import com.ralvelor.swtools.core.repositories.IComponentReference;
import com.ralvelor.swtools.core.service.client.ProjectPEclient;
import com.ralvelor.swtools.core.service.components.TCompPred;
import com.ralvelor.swtools.core.service.components.TCompnt;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.RegisterConfigurations;
import com.ralvelor.swtools.core.service.cpumodel.pinsmodel.IPinModel;
import com.ralvelor.swtools.core.service.cpumodel.pinsmodel.IPinSignal;
import com.ralvelor.swtools.core.service.cpumodel.pinsmodel.IPinsModel;
import com.ralvelor.swtools.core.service.inspector.TInspItem;
import com.ralvelor.swtools.core.service.inspector.TInspList;
import com.ralvelor.swtools.core.service.inspector.items.TPinIdentifierItem;
import com.ralvelor.swtools.core.service.inspector.items.TPinLabelItem;
import com.ralvelor.swtools.core.service.inspector.items.TPinNumItem;
import com.ralvelor.swtools.core.service.pe.Config;
import com.ralvelor.swtools.core.service.pe.TPE_Sts;
import com.ralvelor.swtools.core.service.project.TProject;
import com.ralvelor.swtools.core.service.registersview.PrphInspUtils;
import com.ralvelor.swtools.core.service.runtime.classes.TStringList;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegParentPeripheralAPI;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegisterAPI;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegistersDatabaseAPI;
import com.ralvelor.swtools.core.service.shared.TAbstractStorage;
import com.ralvelor.swtools.expert.processordb.IProcessorDbLink;
import com.ralvelor.swtools.expert.processordb.IProcessorMasterToolInfo;
import com.ralvelor.swtools.expert.processordb.ISupportedDerivatives;
import com.ralvelor.swtools.expert.processordb.ISupportedDerivativesForSwTools;
import com.ralvelor.swtools.expert.processordb.ITemplateInfo;
import com.ralvelor.swtools.expert.processordb.SupportedDerivativesForSwTools;
import com.ralvelor.swtools.expert.processordb.pckg.ProcessorPackage;
import com.ralvelor.swtools.expert.processordb.registers.RegistersFactory;
import com.ralvelor.swtools.kex.api.IBoardInfo;
import com.ralvelor.swtools.kex.api.IKitInfo;
import com.ralvelor.swtools.kex.api.MfactApiFactory;
import com.ralvelor.swtools.kex.selector.IMcuIdentification;
import com.ralvelor.swtools.kex.selector.McuSelectionFactory;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory;
import com.ralvelor.swtools.provider.configuration.storage.ProcessorCore;
import com.ralvelor.swtools.provider.configuration.storage.pins.StoragePinLabel;
import com.ralvelor.swtools.provider.configuration.storage.pins.StoragePinsTool;
import com.ralvelor.swtools.provider.processors.KExProcessorsProvider;
import com.ralvelor.swtools.utils.ConfigurationUtils;
import com.ralvelor.swtools.utils.dialog.ToolsProgressMonitorDialog;
import com.ralvelor.swtools.utils.processors.ProcessorDataUpdateUI;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.lang.reflect.InvocationTargetException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import lombok.SneakyThrows;
import mhc.runtime.pas.SYSTEM_PLONGINT;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;

/**
 * Pin and signal queries go to the pins model and return 0, -1, "" or an empty list when no model
 * is available. Many resource-ownership overrides return null, false or their argument unchanged.
 */
public class TProcessorForPinsTool extends TCpu implements IProjectProcessorComponent {
	
	@NonNull
	private static final Logger LOGGER = LogManager.getLogger(TProcessorForPinsTool.class);
	
	/**
	 * Resets the inherited component type buffer before appending, so it holds exactly the
	 * reference name. The component starts supported, enabled and with an empty hint.
	 */
	public TProcessorForPinsTool(@NonNull IComponentReference compRef, @NonNull TPE_Sts peSts) {
		super(compRef, peSts);
		isComponentUnsupported = false;
		unsupportedBeanCompType = "";
		FCompType.setLength(0);
		FCompType.append(compRef.getName());
		FCompEnabled = true;
		set_Hint("");
	}

	@Override
	public String getDBVersion() {
		// Looks up the master tool entry by the inherited master tool processor name and the data
		// ID, and reports "N/A" when no entry exists.
		ISupportedDerivativesForSwTools suppDerivatives = SupportedDerivativesForSwTools.getSupportedDerivativesForSwTools();
		IProcessorMasterToolInfo info = suppDerivatives.getProcessorMasterToolInfo(getMasterToolProcessorName(), getSwToolsDataID());
		return info == null ? "N/A" : info.getVersion();
	}
	
	@Override
	public String getCpuVariant() {
		return getProcessorPartName();
	}
	
	
	@Override
	public int getPinsCount() {
		IPinsModel pinsModel = getPinsModel();
		// Returns 0 when no pins model can be obtained.
		return pinsModel != null ? pinsModel.getNumberOfPackagePins() : 0;
	}

	/**
	 * The list is ordered by package number; getPinName relies on that order to map a 1-based pin
	 * number to a position.
	 */
	@Override
	public @NonNull List<@NonNull IPinModel> getPins() {
		IPinsModel pinsModel = getPinsModel();
		if (pinsModel != null) {

			return pinsModel.getAllPinsByPackageNumber();

		} else {
			return CollectionsUtils.emptyList();
		}
	}

	@Override
	public @NonNull List<@NonNull IPinSignal> getSignalRoutes() {
		IPinsModel pinsModel = getPinsModel();
		if (pinsModel != null) {

			return pinsModel.getAllSignalRoutes();

		} else {
			return CollectionsUtils.emptyList();
		}
	}

	@Override
	public TAbstractStorage loadUST() {
		return null;
	}
	

	@Override
	public void setResName(String OldName, String NewName) {
		//Pins tool doesn't support renaming of used pins
	}

	@Override
	public boolean setResCustomName(String defaultName, String customName) {
		//Pins tool doesn't support custom pin names
		return false;
	}

	@Override
	public String isCustomNameApplicableForPeripheral(String defaultName, String customName) {
		//Pins tool doesn't support custom pin names
		return getMessages().TProcessorForPinsTool_ProcessorNotSupportedNoCustomName;
	}

	/**
	 * Uses getPinsModelIfLoaded, so asking for a hint never forces a model load. Returns the
	 * signal description, or "" when the model is not loaded, the signal is unknown or the
	 * description is empty.
	 */
	@Override
	public String getResHint(String resName) {
		IPinsModel pinsModel = getPinsModelIfLoaded();
		if (pinsModel != null) {
			String defaultName = getDefaultName(resName);
			IPinSignal pinSig = pinsModel.getPinSigInfo(defaultName);
			if (pinSig != null) {
				String descr = pinSig.getDescription();
				if (descr != null && !descr.isEmpty()) {
					return descr;
				}
			}
		}
		return "";
	}

	@Override
	public String getPinName(short pinNo) {
		// Pin numbers are 1-based: pinNo 3 reads list index 2. Zero, negative numbers and numbers
		// above the pin count give "". Unlike its neighbours, this method may load the pins model.
		if (pinNo > 0) {
			IPinsModel pinsModel = getPinsModel();
			if (pinsModel != null) {
				List<IPinModel> pins = pinsModel.getAllPinsByPackageNumber();
				if (pinNo <= pins.size())
					return pins.get(pinNo - 1).getId();
			}
		}
		return "";
	}

	@Override
	public int getPinNum(String pinName) {
		// Parses the raw pin coordinates as a decimal integer. For example, "12" gives 12, while a
		// coordinate that is not a number gives -1. A model that is not loaded, or a pin that is
		// unknown, also gives -1.
		IPinsModel pinsModel = getPinsModelIfLoaded();
		if (pinsModel != null) {
			IPinModel pin = pinsModel.getPinInfo(pinName);
			if (pin != null) {
				String result = pin.getPinCoordinates();
				if (result != null) {
					try {
						return Integer.valueOf(result).intValue();
					}
					catch (NumberFormatException e) {}
				}
			}
		}
		return -1;
	}

	@Override
	public String getPinCoord(String pinName) {
		IPinsModel pinsModel = getPinsModelIfLoaded();
		if (pinsModel != null) {
			IPinModel pin = pinsModel.getPinInfo(pinName);
			if (pin != null) {
				// Returns the coordinates label, not the raw coordinates that getPinNum parses.
				return pin.getPinCoordinatesLabel();
			}
		}
		return "";
	}

	@Override
	public String getPinSide(String pinName) {
		// Returns "" when the model is not loaded, the pin is unknown or the side has no name.
		IPinsModel pinsModel = getPinsModelIfLoaded();
		if (pinsModel != null) {
			IPinModel pin = pinsModel.getPinInfo(pinName);
			if (pin != null) {
				String result = pin.getPackageSide().getName();
				if (result != null) {
					return result;
				}
			}
		}
		return "";
	}

	@Override
	public TCompPred getPinOwner(short PinNo) {
		return null;
	}

	@Override
	public TCompPred getResOwnerComp(String ResName, SYSTEM_PLONGINT Ikona) {
		return null;
	}

	@Override
	public TInspItem getResOwnerItem(String resName) {
		return null;
	}

	@Override
	public String getDefaultName(String resName) {
		//Pins tool doesn't support custom pin names
		return resName;
	}

	@Override
	public boolean setVariant(StringBuffer VariantName) {
		// Fails only when no master tool name exists for the variant. Otherwise it builds an MCU
		// identification from the master tool, the variant, the data ID, the board (an empty board
		// becomes null), the kit and the current example.
		String variantName = UtilsText.safeToString(VariantName);
		ISupportedDerivatives sd = SupportedDerivativesForSwTools.getSupportedDerivativesForSwTools();
		String masterToolName = sd.getMasterToolNameForVariant(variantName, getSwToolsDataID(), getMasterToolsIdentification());
		if (masterToolName == null)
			return false;
	
		TProject prj = peSts.Project;
		if (prj != null) {
			ISharedConfiguration sharedConfig = prj.getClientProject().getSharedConfiguration();
			if (sharedConfig != null) {
				IMcuIdentification old = sharedConfig.getCommonConfig().getMcuIdentification();
				String usedBoard = getUsedBoard();
				if (UtilsText.isEmpty(usedBoard))
					usedBoard = null;
				IMcuIdentification mcuIdentification = McuSelectionFactory.createMcuSelectionIdentification(masterToolName, variantName,
						getSwToolsDataID(), usedBoard, getUsedKit(), old.getExample());
				assert mcuIdentification != null;
				// If the stored identification differs from the one just built, nothing is changed
				// and false is returned. The switch happens only when they match.
				if (!sharedConfig.getCommonConfig().getMcuIdentification().equals(mcuIdentification)) {
					return false;
				}
			}
			else {
				assert false;
			}
		}
		else {
			assert false;
		}
		// Sets the master tool first, which invalidates the caches and clears the labels, then
		// sets the part name with isCpuVariantChange false.
		setMasterToolsIdentification(masterToolName);
		setProcessorPartName(variantName, false);
		return true;
	}
	
	/**
	 * Holds the cached package of the current part. It is volatile for the double-checked locking
	 * in getPackageInfo(), and null means not loaded yet; invalidateProcessorDatabases resets it.
	 */
	@Nullable
	private volatile ProcessorPackage packageInfo = null;
	/**
	 * Holds the cached cores list. Null or an empty array makes getCoresList rebuild it, and
	 * invalidateProcessorDatabases resets it to null.
	 */
	@NonNull
	private ProcessorCoreDescr coresInfo @Nullable [] = null;
	
	/**
	 * Resolves the relative file name of a database of the given type for the variant or, when the
	 * variant is empty, for the current part name. Returns null when the master tool is unknown or
	 * no part name is available.
	 */
	private @Nullable String getDbRelFileName(@NonNull String type, @Nullable String variantName, int minimalFormatVersionMajor, int minimalFormatVersionMinor) {
		ISupportedDerivativesForSwTools suppDerivatives = SupportedDerivativesForSwTools.getSupportedDerivativesForSwTools();
		IProcessorMasterToolInfo masterToolInfo = suppDerivatives.getProcessorMasterToolInfo(getMasterToolsIdentification(), getSwToolsDataID());
		if (masterToolInfo == null) {
			return null;
		}
		String selPartName = variantName;
		if (UtilsText.isEmpty(variantName)) { 
			selPartName = getProcessorPartName();
		}
		if (UtilsText.isEmpty(selPartName)) {
			return null;
		}
		assert selPartName != null;
		return suppDerivatives.getDbFileName(masterToolInfo, selPartName, type, minimalFormatVersionMajor, minimalFormatVersionMinor);
	}	
	
	@Override
	public ProcessorPackage getPackageInfo() {
		// Uses double-checked locking so that only one thread loads the file. When no file name
		// resolves or loading fails, ProcessorPackage.DEFAULT is cached, so there is no retry
		// until the caches are invalidated and the method never returns null.
		if (packageInfo == null) {
			synchronized (this) {
				if (packageInfo == null) {
					// A null variant makes getDbRelFileName fall back to the current part name.
					String fileName = getPackageInfoRelFileName(null);
					if (UtilsText.isEmpty(fileName)) {
						packageInfo = ProcessorPackage.DEFAULT;
						return ProcessorPackage.DEFAULT;
					}
					assert fileName != null;
					packageInfo = PackageFactory.loadPackage(fileName);
					if (packageInfo == null) {
						packageInfo = ProcessorPackage.DEFAULT;
					}
				}
			}
		}
		ProcessorPackage result = packageInfo;
		assert result != null;
		return result;
	}

	/**
	 * Loads package information for the given variant; use getPackageInfo() to retrieve package information for selected variant 
	 * @return package information or null
	 */
	public @Nullable ProcessorPackage getPackageInfo(@Nullable String variantName) {
		// Uncached: each call loads the file again and leaves packageInfo untouched, so the
		// selected part's package is not affected.
		String fileName = getPackageInfoRelFileName(variantName);
		if (UtilsText.isEmpty(fileName)) {
			return null;
		}
		assert fileName != null;
		return PackageFactory.loadPackage(fileName);
	}
	
	@Override
	String getRegistersDbRelFileName() {
		// Each database type key is requested with a minimal format version of 1.0.
		return UtilsText.safeString(getDbRelFileName("registers", null, 1, 0));
	}
	
	@Override
	String getPeripheralModelRelFileName() {
		return UtilsText.safeString(getDbRelFileName("peripherals_model", null, 1, 0));
	}
	
	@Override
	String getPinsModelRelFileName() {
		return UtilsText.safeString(getDbRelFileName("pins_model", null, 1, 0));
	}
	
	@Override
	public int getPinSignalOwnerIconFromPinsModel(IPinSignal pinSig) {
		return 0;
	}
	
	@NonNull String getPackageInfoRelFileName(@Nullable String variantName) {
		return UtilsText.safeString(getDbRelFileName("package", variantName, 1, 0));
	}

	@Override
	public TStringList getCpuVariants() {
		return new TStringList(2);
	}

	@Override
	public @NonNull ProcessorCoreDescr @NonNull [] getCoresList() {
		ArrayList<ProcessorCoreDescr> res = new ArrayList<>();
		TProject prj = peSts.Project;
		if (prj != null) {
			ISharedConfiguration sharedConfig = prj.getClientProject().getSharedConfiguration();
			if (sharedConfig != null) {
				@NonNull 
				ProcessorCoreDescr curCoresInfo @Nullable []	= coresInfo;
				// Double-checked under getMutex(). An empty cached array counts as not cached, so
				// a project without cores is retried on every call.
				if (curCoresInfo == null || curCoresInfo.length == 0) {
					synchronized (getMutex()) {
						curCoresInfo = coresInfo;
						if (curCoresInfo == null || curCoresInfo.length == 0) {
							@NonNull Collection<@NonNull ProcessorCore> cores = sharedConfig.getCommonConfig().getCores();
							//cores info is taken from the configuration
							if (cores.size() > 0) {
								res.clear();
								for(@NonNull ProcessorCore core: cores) {
									ProcessorCoreDescr coreDescr = new ProcessorCoreDescr(core.getName(), core.getID(), core.getDescription());
									res.add(coreDescr);
								}
							}
							//no cores in the configuration -> use a default single core
							else if (!UtilsText.isEmpty(getMasterToolProcessorName()) && !UtilsText.isEmpty(getProcessorPartName())) {
								LOGGER.severe(MessageFormat.format("No cores_info.xml defined for {0} processor", getMasterToolProcessorName()));
								ProcessorCoreDescr coreDescr = new ProcessorCoreDescr(ProcessorCoreDescr.DEFAULT_SINGLECORE, UtilsText.safeString(ProcessorCoreDescr.DEFAULT_SINGLECORE.toLowerCase()), ProcessorCoreDescr.DEFAULT_SINGLECORE);
								res.add(coreDescr);
							}
							coresInfo = res.toArray(new ProcessorCoreDescr[0]);
						}
					}
				}
			}
		}
		@NonNull
		ProcessorCoreDescr result[] = coresInfo;
		// Without a project or shared configuration, returns whatever is cached, or an empty
		// array.
		if (result == null) {
			result = res.toArray(new ProcessorCoreDescr[0]);
		}
		return result;
	}

	@Override
	public boolean existRes(String resName) {

		// May load the pins model. Returns true only when the model knows a signal named resName.
		IPinsModel pinsModel = getPinsModel();
		if (pinsModel == null) {
			return false;
		}

		if (pinsModel.getPinSigInfo(resName) != null) {
			return true;
		}

		return false;
	}
	
	@Override
	public String getActiveFromDefault(String nameDef) {
		//Pins tool doesn't support custom pin names
		return nameDef;
	}

	@Override
	public void initCPUmodel() {
	}

	@Override
	public boolean getCompEnabled() {
		return true;
	}
	@Override
	public String getCompName() {
		return "Prcsr";
	}
	
	@Override
	public TAbstractStorage loadBeanFile() {
		return null;
	}	
	
	private void updateProducerFamily() {
		ISupportedDerivativesForSwTools sd = SupportedDerivativesForSwTools.getSupportedDerivativesForSwTools();
		// Producer and family are filled only while empty: first from the supported derivatives
		// database, then from fixed fallback names. invalidateProcessorDatabases empties both
		// first so they are recomputed for the new master tool. The subfamily is always cleared.
		if (Producer.isEmpty()) {
			String producer = sd.getProducer(getMasterToolsIdentification(), getSwToolsDataID());
			if (producer != null) {
				Producer = producer;
			}
			else {
				Producer = "Elnerix";
			}
		}
		if (getFamily().isEmpty()) {
			String family = sd.getCpuFamily(getMasterToolsIdentification(), getSwToolsDataID());
			if (family != null) {
				setFamily(family);
			}
			else {
				setFamily("Kinetis");
			}
		}
		FSubFamily = "";
	}
	
	@Override
	protected void initDBinfo() {
		updateProducerFamily();
	}

	@Override
	public TStringList getPeripheralRegisters(@NonNull String prphName) {
		TStringList result = new TStringList(2);
		
		IPinsModel curPinsModel = getPinsModel();
		// Maps full register names to peripheral names. It is null when there is no pins model,
		// and getPeripheralRegisters then applies no filtering.
		Map<@NonNull String, String> pinsModelRegisters = (curPinsModel == null ? null : curPinsModel.getAssignableRegisters()); //registers assignable from the pins model
		
		// "*all*" returns every register the pins model can assign, keyed by full name with the
		// peripheral as value, without consulting the registers database.
		if ("*all*".equals(prphName)) {
			if (pinsModelRegisters != null) {
				pinsModelRegisters.forEach((key, value) -> {result.addObject(key, value);});
			}
		}
		else {
	
			@Nullable
			IRegistersDatabaseAPI regsDB = getRegistersDB();
			if (regsDB != null) {
				@Nullable
				IRegParentPeripheralAPI prph = regsDB.getPeripheral(prphName);
				if (prph != null) {
					IRegisterAPI registers[] = prph.getRegisters();
					for(IRegisterAPI reg: registers) {
						String fullRegName = PrphInspUtils.getRegisterFullName(prphName, reg.getName());
						// A register of the named peripheral is listed only if the pins model can
						// assign it. An unknown peripheral or a missing registers database gives
						// an empty list.
						if (pinsModelRegisters == null //there is no pins model - can't really filter registers
								|| pinsModelRegisters.containsKey(fullRegName)) 
						{
							result.addObject(fullRegName, prphName);
						}
					}
				}
			}
		}
		return result;
	}
	
	/**
	 * Drops everything derived from the master tool and part name. The peripherals model is
	 * deinitialised with the project's pins-model cache flag, or with false when there is no
	 * project. Producer and family are recomputed at once, and the board and kit IDs are cleared.
	 */
	void invalidateProcessorDatabases(boolean isCpuVariantChange) {
		registersDB = new SoftReference<>(null);
		
		deinitPeripheralsModel(peSts.Project != null ? peSts.Project.isPinsModelCacheEnabled : false);
		packageInfo = null;
		coresInfo = null;
		Producer = "";
		setFamily("");
		updateProducerFamily();
		persistentJavaScriptObjects.clear();
		muxToolPeripheralsForInit = null;
		boardID = null;
		kitID = null;
		
		// getItemsFactory then builds a fresh factory, fetching the pins model for it. Clearing
		// its dictionary location leaves it empty until the next getItemsFactory call recomputes
		// it.
		pinsItemsFactory = null;
		getItemsFactory().setDictionaryLocation(null);
		
		List<StoragePinLabel> pinLabelsLoc = pinLabels;
		if (pinLabelsLoc != null) {
			// On a variant change, user-defined labels with text or an identifier survive. They
			// are re-added through setPinLabel, which matches each one against the new pins model
			// exactly or by the nearest pin and needs a project. In every other case all labels
			// are dropped.
			if (isCpuVariantChange) {
				List<StoragePinLabel>  userPinLabels = pinLabelsLoc.stream().filter(l -> l.definedByUser && (!l.label.isEmpty() || !UtilsText.isEmpty(l.labelIdentifier)) ).collect(Collectors.toList());
				
				pinLabelsLoc.clear();
				
				userPinLabels.forEach(l -> setPinLabel(l.pinSignal, l));
				
			}
			else {
				pinLabelsLoc.clear();
			}
		}
	}

	public String getMasterToolsIdentification() {
		return UtilsText.safeString(masterToolProcessorName);
	}

	public void setMasterToolsIdentification(@NonNull String masterToolsId) {
		assert masterToolsId != null;
		// An unchanged ID is a no-op, so caches and labels are kept.
		if (!masterToolsId.equals(masterToolProcessorName)) {
			masterToolProcessorName = masterToolsId;
			invalidateProcessorDatabases(false);
		}
	}

	public @NonNull String getProcessorPartName() {
		return UtilsText.safeToString(processorVariant);
	}

	/**
	 * Requires a project. Even when the part name is unchanged, it still forces the active CPU,
	 * fixes the cores of components and invalidates the client project. Returns whether a pins
	 * model is available afterwards.
	 */
	public boolean setProcessorPartName(@NonNull String partName, boolean isCpuVariantChange) {
		TProject prj = peSts.Project;
		assert prj != null;
		// Holds the project lock while the component list is read and components are modified.
		synchronized(prj) //synchronized because we are changing the components/beans here (part of the project data member)
		{
			if (!partName.equals(processorVariant)) {
				processorVariant = partName;
				invalidateProcessorDatabases(isCpuVariantChange);
			}
			prj.setActiveCpu(true, true); //force setting active CPU
			//now ensure that all components have appropriate values of selectedCore.
			int pinSettingsCompIndex = prj.getBeanCount();
			TCompnt compntContext = null;
			ProcessorCoreDescr[] coresList = getCoresList();
			pinSettingsCompIndex = prj.getBeanCount();
			// Walks the components from the last index down to 0. Disabled components keep their
			// selected core.
			while (--pinSettingsCompIndex >= 0) {
				compntContext = prj.getBean(pinSettingsCompIndex);
				if ((compntContext != null) && (compntContext.getCompEnabled())) {

					String selCore = compntContext.getSelectedCoreID();

					boolean found = false;
					for (int i = 0; i < coresList.length; i++) {
						if (selCore.equals(coresList[i].id)) {
							found = true;
							break;
						}
					}
					// A component whose selected core is not in the list gets the first listed
					// core. An empty cores list leaves every component unchanged.
					if (!found && coresList.length > 0) {
						// active CPU does not have such selectedCore -> try to set default core for this CPU
						compntContext.setSelectedCoreID(coresList[0].id);
					}
					compntContext = null;
				}
			}
			prj.checkProject();
			ProjectPEclient clientPrj = prj.getClientProject(); 
			// Passes true only when the project is not loading, not being created and not in a
			// transaction.
			prj.getClientProject().invalidate(!(clientPrj.isProjectLoading() || clientPrj.isProjectCreating() || clientPrj.isTransactionMode()));
		}
		if (getPinsModel() != null) {
			return true;
		}
		return false;
	}
	
	@Override
	public String getComponentSubDirectory() {
		String masterToolId = getMasterToolsIdentification();
		// Appends the master tool ID, or the "_d_e_f_a_u_l_t_" placeholder when it is empty, and a
		// backslash. For example, an empty ID gives the subdirectory followed by
		// "_d_e_f_a_u_l_t_\".
		return getSubDirectory() + (masterToolId.isEmpty() ? "_d_e_f_a_u_l_t_" : masterToolId) + '\\';
	}

	@Override
	public String getCompTypeInternalName() {
		// Returns the raw field, which may be null, unlike getMasterToolsIdentification.
		return masterToolProcessorName;
	}
	
	
	
	/**
	 * Validates the processor data of all part numbers of the selected processor and collects found problems. 
	 * @return error message, validation log or empty string
	 */
	
	public String validateDataForSwTool() {
		// Runs modally and cannot be cancelled; the true argument to run forks the work off the UI
		// thread.
		ProgressMonitorDialog pmd = new ToolsProgressMonitorDialog(ShellProvider.getAnyShellParent());
		pmd.setCancelable(false);			
		pmd.create();
		final ArrayList<String> log = new ArrayList<>(); 
		StringBuffer res = new StringBuffer();
		try {
			// For each part number, switches the component to that part and checks the registers
			// database format, the pins and property models, and that the registers the pins model
			// can assign exist in the registers database. It also checks the package file and its
			// pin count, and looks for missing label localizations. The component stays on the
			// last part validated.
			pmd.run(true, false, (IProgressMonitor monitor) ->  {
				ISupportedDerivativesForSwTools sd = SupportedDerivativesForSwTools.getSupportedDerivativesForSwTools();
				IProcessorMasterToolInfo masterInfo = sd.getProcessorMasterToolInfo(getMasterToolsIdentification(), getSwToolsDataID());
				// An unsupported master tool ends validation with this message as the only result.
				if (masterInfo == null) {
					res.append("Selected processor not supported by the tool");
					return;
				}
				log.add("Testing " + masterInfo.toString());
				
				log.add("Data location: " + sd.getDataDir());
				String url = MfactApiFactory.getBaseServerUrl();
				log.add("com.ralvelor.restapi.server=" + url);
				
				Collection<String> partNames = sd.getVariantsForMasterToolName(getMasterToolsIdentification(), getSwToolsDataID(), null);
				int steps = partNames.size();
				// No part numbers means an error line and a task with zero steps.
				if (steps < 1) {
					log.add("ERROR: No part number supported for '" + getMasterToolsIdentification() + "'");
				}
				monitor.beginTask("Validate NPI data for " + getMasterToolsIdentification(), steps);
				
				for(String partName: partNames) {
					monitor.subTask("Validating package " + partName);
					assert partName != null;
					// Each part number costs one progress step, including skipped ones.
					if (!FilterProcessorForPinsTool.instance.isPartNumberSupported(masterInfo, partName)) {
						log.add("Part number not supported for PINS tool: " + partName);
						monitor.worked(1);
						continue;
					}
					
					setProcessorPartName(partName, false);
					
					String fileName = getRegistersDbRelFileName();
					LazyDocumentProvider docProvider = new LazyDocumentProvider("");
					IProcessorDbLink link = sd.getDbLink(masterInfo, partName, "registers", 1, 0);
					if (link == null) {
						log.add("No link of registers database for part number " + partName + ':');
					}
					else {
						// The checked database is kept only for this loop pass and is not stored
						// in the registersDB cache. When it is null, the register lookups below
						// are skipped.
						IRegistersDatabaseAPI regsDB = RegistersFactory.checkRegistersDBFileFormat(fileName, link.getVersion(), docProvider, log);
						if (regsDB == null) {
							log.add("Registers database not loaded for part number " + partName + ':');
						}
						TStringList problems = new TStringList(2);
						RegisterConfigurations.validatePinsAndPropertyModels(this, getCompTypeInternalName(), problems, null, true);
						if (problems.count() > 0) {
							log.add("Problems in pins model for part number " + partName + ':');
							log.addAll(problems.getItems());
						}
						
						IPinsModel pinsModel = getPinsModel();
						if (pinsModel != null && regsDB != null) {
							Map<@NonNull String, String> assignableRegisters = pinsModel.getAssignableRegisters();
							for (Map.Entry<@NonNull String, String> assignableRegister: assignableRegisters.entrySet()) {
								@Nullable String regFullName = assignableRegister.getKey();
								String periphName = assignableRegister.getValue();
								
								// Finds the parent peripheral by its name when the map gives one,
								// otherwise by the register's full name.
								IRegParentPeripheralAPI parPeripheral = periphName != null ? regsDB.getPeripheral(periphName) : regsDB.getPeripheralByFullName(regFullName);
								if (parPeripheral == null) {
									String nameStr = periphName != null ? ("'" + periphName + "' ") : "";
									log.add("Parent peripheral " + nameStr + "of register '" + regFullName + "' assignable from pins model is not listed in registers DB for part number " + partName + ':');
								}
								String regName = periphName != null ? PrphInspUtils.getRegisterName(periphName, regFullName) : null;
								// Looks the register up by short name inside the peripheral when
								// both are known, otherwise by full name across the whole
								// database.
								IRegisterAPI register = regName == null || parPeripheral == null ?  regsDB.getRegisterByFullName(regFullName) : parPeripheral.getRegisterByName(regName);
								if (register == null) {
									log.add("Register '" + regFullName + "' assignable from pins model is not listed in registers DB for part number " + partName + ':');
								}
							}
						}
						
						String pckgRelFileName = getPackageInfoRelFileName(partName);
						if (pckgRelFileName.isEmpty()) {
							log.add("ERROR: package.xml is not specified for part number: " + partName);
						}
						else {
							ProcessorPackage pckg = PackageFactory.validatePackage(pckgRelFileName, log);
							if (pckg == null) {
								log.add("ERROR: Failed to load information about processor package (package.xml) for part number: " + partName);
							}
							else {
								if (pinsModel != null) {
									// Compares the total pins in package.xml with the pins model's
									// package pin count.
									if (pckg.getTotalNumPins() != pinsModel.getNumberOfPackagePins()) {
										log.add("ERROR: Number of pins in package.xml and PINS model does not match for part number: " + partName);
									}
								}
							}
						}
						
						Set<@NonNull String> missingLabels = getItemsFactory().getMissingLabelLocalizations();
						if (!missingLabels.isEmpty()) {
							log.add("WARNING: [Pins Tool string localization] Some items not localized:");
							for(String warningMsg: missingLabels) {
								log.add(warningMsg);
							}
						}
					}
					monitor.worked(1);
				}

			});
		}	catch (InvocationTargetException | InterruptedException e) {
			LOGGER.log(Level.WARNING, "Code generation did not finish properly", e);
		}

		// The three header lines are always logged, so more than three entries means something was
		// reported. The log is then saved under the system directory and its path is put first.
		if (res.length() > 0) {
			return res.toString();
		}
		else if (log.size() > 3) {
			TStringList logToSave = new TStringList(0);
			logToSave.addAll(log);
			String saveFileName = Config.getSystemDirectory() + "problemsIn" + getMasterToolsIdentification() + ".txt";
			logToSave.saveToFile(saveFileName);
			log.add(0, "###Log saved to '" + saveFileName + "'###");
		}
		// Returns the joined log, or "" only when the runnable logged nothing.
		return log.isEmpty() ? "" : UtilsText.safeToString(log);
	}

	@Override
	public void setCompEnabled(boolean Ena) {
		
	}

	@Override
	public boolean loadBean(TAbstractStorage Strg) {
		assert false;
		return true;
	}

	public Collection<ProcessorPackageTypeInfo> getSupportedPackages() {
		// Loads the package file of every variant that passes the pins tool filter. Variants whose
		// package fails to load are left out.
		Collection<ProcessorPackageTypeInfo> result = new ArrayList<>();
		ISupportedDerivatives sd = SupportedDerivativesForSwTools.getSupportedDerivativesForSwTools();
		Collection<String> variants = sd.getVariantsForMasterToolName(getMasterToolsIdentification(), getSwToolsDataID(), FilterProcessorForPinsTool.instance);
		for(String variant: variants) {
			assert variant != null;
			ProcessorPackage pckgInfo = getPackageInfo(variant);
			if (pckgInfo == null) {
				continue;
			}
			ProcessorPackageTypeInfo info = new ProcessorPackageTypeInfo(variant, getMasterToolsIdentification(), pckgInfo.getTypeName(), pckgInfo.getTotalNumPins());
			result.add(info);
		}
		return result;
	}
	
	@Override
	public TStringList getPeripheralsOnPackage() {
		// Returns an empty list while the component is being destroyed or when there is no pins
		// model.
		if (Destroing) {
			return new TStringList();
		}
		IPinsModel curPinsModel = getPinsModel();
		if (curPinsModel == null) {
			return new TStringList();
		}
		Collection<String> peripherals = curPinsModel.getRoutablePeripheralInstances();
		TStringList result = new TStringList(2);
		result.setSorted(true);
		result.addAll(peripherals);

		// "special" is replaced by a single "MISC" entry and "n/a" is removed. For example,
		// {"UART0", "special", "n/a"} yields UART0 and MISC. Sorting is switched off before the
		// list is returned.
		int indexOf_special = result.indexOf("special");
		if (indexOf_special >= 0) {
			result.delete(indexOf_special);
			if (!result.contains("MISC")) {
				result.add("MISC");
			}
		}
		result.remove("n/a"); //not available /-label
		result.setSorted(false);
		return result;
	}


	/**
	 * The factory is created lazily, but the dictionary location is recomputed on every call. Only
	 * the language "en" maps to plain messages.properties. A locale with language "de", for
	 * example, gives <dataDir>/<subDir>/messages_de.properties.
	 */
	public PinsItemsFactory getItemsFactory() {
		// The field must hold a TPinsItemsFactory or null; the factory is built with the current
		// pins model.
		TPinsItemsFactory pinsItemsFactoryTmp = (TPinsItemsFactory) pinsItemsFactory;
		if (pinsItemsFactoryTmp == null) {
			pinsItemsFactory = pinsItemsFactoryTmp = new TPinsItemsFactory(getPinsModel());
			pinsItemsFactoryTmp.setPinsModel(getPinsModel());	
		}
		ISupportedDerivativesForSwTools suppDerivatives = SupportedDerivativesForSwTools.getSupportedDerivativesForSwTools();
		IProcessorMasterToolInfo masterToolInfo = suppDerivatives.getProcessorMasterToolInfo(getMasterToolsIdentification(), getSwToolsDataID());
		// When the master tool is unknown, the previous dictionary location is left as it was, for
		// example the null set by invalidateProcessorDatabases.
		if (masterToolInfo != null) {
			//Prepare dictionary
			Locale locale = Locale.getDefault();
			String lang = locale.getLanguage();
			String messagesFile = "messages";
			if (lang != null && !"en".equals(lang.toLowerCase())) {
				messagesFile += "_" + lang;
			}
			messagesFile += ".properties";
			String dictLocation = suppDerivatives.getDataDir() + File.separator + masterToolInfo.getSubDir() + File.separator + messagesFile;
			pinsItemsFactoryTmp.setDictionaryLocation(dictLocation);
		}
		return pinsItemsFactoryTmp;
	}

	public boolean isClockGateSupported() {
		// True only when the clock-gate register list for "*all*" exists and is non-empty.
		TStringList clockRegs = PrphInspUtils.getClockGateRegisters(peSts, "*all*");
		if (clockRegs == null) {
			return false;
		}
		if (clockRegs.getCount() > 0) {
			return true;
		}
		return false;
	}
	
	public void setPinLabels(@Nullable List<StoragePinLabel> pinLabelsToAdd) {
		// Appends without checking for existing labels of the same pin. getPinLabel then returns
		// the first match. A null argument does nothing.
		if (pinLabelsToAdd != null) {
			List<StoragePinLabel> pinLabelsTmp = pinLabels;
			if (pinLabelsTmp == null) {
				pinLabels = pinLabelsTmp = new ArrayList<>();
			}
			pinLabelsTmp.addAll(pinLabelsToAdd);
		}
	}
	
	public @Nullable List<StoragePinLabel> getPinLabels() {
		// Returns the stored list itself, so changes made by callers affect this component.
		return pinLabels;
	}
	
	public void clearPinLabels() {
		if (pinLabels != null) {
			pinLabels.clear();
		}
	}
	
	@Override
	public @Nullable
	StoragePinLabel getPinLabel(@NonNull String pinName) {
		// Linear search by pin signal name. Returns null when no labels exist or none match.
		if (pinLabels != null) {
			for (StoragePinLabel pinLabel: pinLabels) {
				if (pinName.equals(pinLabel.pinSignal)) {
					return pinLabel;
				}
			}
		}
		return null;
	}

	@Override
	public boolean setPinLabel(@NonNull String pinName, @Nullable StoragePinLabel pinLabel) {
		if (pinLabels == null) {
			pinLabels = new ArrayList<>();
		}
		List<StoragePinLabel> pinLabelsTmp = pinLabels;
		if (pinLabelsTmp == null) {
			return false;
		}
		TProject prj = peSts.Project;
		boolean res = false;
		for(int i = 0; i < pinLabelsTmp.size(); i++) {
			StoragePinLabel pinLabelItem = pinLabelsTmp.get(i);
			if (pinName.equals(pinLabelItem.pinSignal)) {
				// Flags of the stored entry are carried onto the new label, only ever switched on,
				// and the stored pin number is kept before the new object replaces the entry.
				if (pinLabel != null) {
					if (pinLabelItem.definedInBoardOrKit) {
						pinLabel.definedInBoardOrKit = true;
					}
					if (pinLabelItem.definedInKit) {
						pinLabel.definedInKit = true;
					}
					if (pinLabelItem.definedByUser) {
						pinLabel.definedByUser = true;
					}
					if (!pinLabel.pinNum.equals(pinLabelItem.pinNum)) {
						pinLabel.pinNum = pinLabelItem.pinNum; // keep the pin number of the stored label
					}
					if (UtilsText.isEmpty(pinLabel.label)) {
						pinLabelItem.labelIdentifier = null;
					}
					
					pinLabelsTmp.set(i, pinLabel);	
				}
				else {
					// Clearing a label that came from a board or kit leaves an empty user-defined
					// entry, so the predefined text stays overridden. Any other entry is removed.
					if (pinLabelItem.definedInBoardOrKit) {
						//set to undefined (but still user define identifier)
						pinLabelItem.definedByUser = true;  
						pinLabelItem.label = "";
						pinLabelItem.labelIdentifier = null;
					}
					else {
						pinLabelsTmp.remove(i);
					}
				}
				res = true;
				break;
			}
		}
	
		if (!res && pinLabel != null) {
			//new definition
			isPinsModelSupportedToBeLoaded(); //for "lazy" initialisation of pins model
			IPinsModel pinsModel = getPinsModel();

			boolean found = false;
			if (pinsModel != null) {
				IPinModel pinInfo = pinsModel.getPinInfo(pinLabel.pinSignal);
				if (pinInfo != null) {
					//we can define predefined label/identifier for pin from board file
					pinLabel.pinNum = pinInfo.getPinCoordinatesLabel();
					res = pinLabelsTmp.add(pinLabel);
					found = true;
				}
				
				if (!found) {
					
					//no exact pin signal name match
					//try to find "near pin" (there are usually prefix/suffixes to the signal, real number of the pin is close by)
					
					String bestMatch = "";
					String bestCoords = "";
					StoragePinLabel pinLabelBoard = null;
					int match = 0;
					@NonNull String[] pinPatterns = pinLabel.pinSignal.split("/");
					List<IPinModel> allPins = pinsModel.getAllPinsByPackageNumber();
					for(IPinModel pin: allPins) {
						int currentMatch = 0;
						//in case the user didn't change pin signal in the inspector
						//i.e., we want to find the proper place with similar name(pin signal) as the original one
						if (pinLabel.pinNum.equals(pin.getPinCoordinatesLabel())) {
							currentMatch++;
						}
						//try to find similar names (patterns) in pin signals names
						@NonNull String[] currentPatterns = pin.getName().split("/");
						for(String onePatt: pinPatterns) {
							for(String oneCurrPatt: currentPatterns) {
								if (onePatt.equals(oneCurrPatt)) {
									currentMatch++;
								}
							}
						}
						// Strictly greater, so among equal scores the first pin in package order
						// wins.
						if (currentMatch > match) {
							//better that original
							pinLabelBoard = null;
							// If the better pin already has a stored label, that entry is reused
							// and overwritten instead of adding a second entry for the same pin.
							for (int labelIndex = 0; labelIndex < pinLabelsTmp.size(); labelIndex++) {
								StoragePinLabel pinLabelItem = pinLabelsTmp.get(labelIndex);
								if (pin.getName().equals(pinLabelItem.pinSignal)) {
									pinLabelBoard = pinLabelItem;
									break;
								}
							}
							bestMatch = pin.getName();
							bestCoords = pin.getPinCoordinatesLabel();
							match = currentMatch;
						}	
					}
					// A score of 0 stores nothing; only the warning below is logged.
					if (match > 0) {
						// MessageFormat needs the doubled quote to print one apostrophe.
						LOGGER.warning(MessageFormat.format("Couldn''t define label/identifiers for pin {0} - using nearest ({1})", pinLabel.pinSignal, bestMatch));
						if (pinLabelBoard != null) {
							pinLabelBoard.label = pinLabel.label;
							pinLabelBoard.labelIdentifier = pinLabel.labelIdentifier;
							pinLabelBoard.pinSignal = bestMatch;
							pinLabelBoard.pinNum = bestCoords;
							pinLabelBoard.definedByUser = pinLabel.definedByUser;
							res = true;
						}
						else {
							pinLabel.pinSignal = bestMatch;
							pinLabel.pinNum = bestCoords; 
							res = pinLabelsTmp.add(pinLabel);
						}
						found = true;
					}
				}	
			}
			if (!found) { 
				LOGGER.warning(MessageFormat.format("Couldn''t define label/identifiers for pin - no such pin ({0})", pinLabel.pinSignal));
			}
		}
		
		// Disables project checks while the items are notified, then restores the previous value
		// so one change does not trigger a check per item.
		boolean wasPrjCheckDisabled = prj.ProjectCheckDisabled;
		prj.ProjectCheckDisabled = true;
		assert PropList != null;
		// A throwaway pin-number item carrying pinName is passed to each item as the changed item.
		TPinNumItem helperPinNumItem = new TPinNumItem(new TInspList(peSts));
		helperPinNumItem.FValue.setLength(0);
		helperPinNumItem.FValue.append(pinName);		
		Collection<TInspItem> labelIdentifierItems = getAllPinLabelIdentifierItems();
		for(TInspItem item: labelIdentifierItems) {
			item.itemChanged(helperPinNumItem);
		}
		
		prj.ProjectCheckDisabled = wasPrjCheckDisabled;
		// Only identifier items are checked. Checks are skipped while the project loads or the MP
		// process runs.
		if (prj.isProjectCheckNeeded() && !prj.ProjectCheckDisabled && !prj.ProjectLoading && !prj.FPE_Sts.MP.isRunning()) {
			for(TInspItem item: labelIdentifierItems) {
				if (item instanceof TPinIdentifierItem) {
					item.check();
				}
			}
		}

		prj.invalidate();
		prj.getClientProject().setDirty();
		return res;
	}
	
	/**
	 * Uses the first component whose "FunctionName" item text equals functionName. Returns null
	 * when there is no pins model or no such component.
	 */
	public @Nullable Collection<String> getPinSignalsRoutedByDefault(@NonNull String functionName, @NonNull String prphInst, @NonNull String prphSignal, @Nullable String channel, @Nullable List<String> features) {
		TInspItem funcNameItem = null;
		TProject prj = peSts.Project;
		IPinsModel pinsModel = getPinsModel();
		if (pinsModel == null) {
			return null;
		}
		for(int j = 0; j < prj.getBeanCount(); j++){
			TCompnt comp = prj.getBean(j);
			if (comp!= null) {
				TInspItem functionNameItem = (TInspItem) comp.findBySymbol("FunctionName");
				if (functionNameItem != null && functionName.equals(functionNameItem.getText())) {
					funcNameItem = functionNameItem;
					break;
				}
			}
		}
		
		return funcNameItem != null ? pinsModel.getPinSignalsRoutedByDefault(funcNameItem, 7, prphInst, prphSignal, channel, features) : null;
	}

	/**
	 * For each pin settings group of each component, adds its "identifier" child and then its
	 * "label" child when they have the expected item types.
	 */
	private @NonNull Collection<TInspItem> getAllPinLabelIdentifierItems() {
		Collection<TInspItem> items = new ArrayList<>();
		TProject prj = peSts.Project;
		for(int j = 0; j < prj.getBeanCount(); j++){
			TCompnt comp = prj.getBean(j);
			if (comp!= null) {
				for (IPEInspectorGroupItem pinSetting: comp.getPinSettings()) {
					
					InspItem item = pinSetting.findChildByBaseSymbol("identifier");
					if (item instanceof TPinIdentifierItem) {
						items.add((TPinIdentifierItem) item);
					}
					item = pinSetting.findChildByBaseSymbol("label");
					if (item instanceof TPinLabelItem) {
						items.add((TPinLabelItem) item);
					}
				}
			}
		}
		return items;
	}
	
	public boolean setPredefinedBoardLabels(@Nullable String sourceName, boolean noDataUpdate) {
		// The board ID is recorded even when empty. An empty ID loads nothing and returns true.
		boardID = sourceName;
		if (!UtilsText.isEmpty(sourceName)) {
			assert sourceName != null;
			return loadPredefinedLabels(sourceName, false, noDataUpdate);
		}
		return true;
	}
	
	public boolean setPredefinedKitLabels(@Nullable String sourceName, boolean noDataUpdate) {
		// The kit ID is recorded even when empty. An empty ID loads nothing and returns true.
		kitID = sourceName;
		if (!UtilsText.isEmpty(sourceName)) {
			assert sourceName != null;
			return loadPredefinedLabels(sourceName, true, noDataUpdate);
		}
		return true;
	}

	private static <T> @NonNull Collection<@NonNull T> toCollection(@Nullable T item) {
		// Returns an empty unmodifiable list for null and a one-element list otherwise.
		return item == null ? CollectionsUtils.emptyUnmodifiableList() : Arrays.asList(item);
	}
	
	@SneakyThrows
	private boolean loadPredefinedLabels(@NonNull String sourceName, boolean isKit, boolean noDataUpdate) {
		
		ITemplateInfo template = null;
		ISupportedDerivativesForSwTools derivatives = SupportedDerivativesForSwTools.getSupportedDerivativesForSwTools();
		String sdkVersion = getSwToolsDataID();
		
		if (!isKit) {
			// Board or kit data is downloaded or updated unless the development property or
			// noDataUpdate turns this off.
			if (!SWToolsProperties.isDevelopmentWithNoDataUpdateOn() && !noDataUpdate) {
				@NonNull Collection<@NonNull IBoardInfo> onlineBoardsWeb = toCollection(KExProcessorsProvider.listBoard(sourceName));
				ProcessorDataUpdateUI.downloadOrUpdateBoard(ProcessorDataUpdateUI.getCurrentDisplay(), sourceName, sdkVersion, new NullProgressMonitor(), onlineBoardsWeb);
			}
			
			template = derivatives.getBoardById(sourceName, sdkVersion);
		}
		// An ID that matches no board is retried as a kit ID.
		if (isKit || template == null) {
			if (!SWToolsProperties.isDevelopmentWithNoDataUpdateOn() &&  !noDataUpdate) {
				@NonNull Collection<@NonNull IKitInfo> onlineKitsWeb = toCollection(KExProcessorsProvider.listKit(sourceName));
				ProcessorDataUpdateUI.downloadOrUpdateKit(ProcessorDataUpdateUI.getCurrentDisplay(), sourceName, sdkVersion, new NullProgressMonitor(), onlineKitsWeb);
			}
			template = derivatives.getKitById(sourceName, sdkVersion);
		}
		
		if (template != null) {
			ISharedConfiguration newConfig = SharedConfigurationFactory.createSharedConfiguration();
			File file = ConfigurationUtils.getTemplateFileName(template);			
			// A load failure is logged and the partly filled configuration is still used.
			try(InputStream stream = new FileInputStream(file)) {
				SharedConfigurationFactory.loadSharedConfigurationFromXml(newConfig, stream);
			} catch (Exception e) {
				LOGGER.log(Level.SEVERE, e.getMessage(), e);
			}
			//we have configuration -> check predefined pins configuration
			StoragePinsTool pinsConfig = newConfig.getTools().getPins();
			if (pinsConfig != null) {
				List<StoragePinLabel> pinLabelsBoard = pinsConfig.getPinsProfile().getPinLabels();
				if (pinLabelsBoard != null) {
					// Each predefined label is marked as board or kit data and not user data
					// before being merged through setPinLabel. Flags of an existing entry for the
					// same pin are still carried over there.
					for (StoragePinLabel pinLabel: pinLabelsBoard) {
						pinLabel.definedInBoardOrKit = true;
						pinLabel.definedInKit = isKit;
						pinLabel.definedByUser = false;
						setPinLabel(pinLabel.pinSignal, pinLabel);
					}
					return true; //finished
				}
				return true;
			}
		}
		return false;
	}
	
	public @NonNull String getUsedBoard() {
		// Returns the board ID in non-null form; getUsedKit may return null.
		return UtilsText.safeString(boardID);
	}
	
	public @Nullable String getUsedKit() {
		return kitID;
	}
	
	public void setUsedBoard(@Nullable String board) {
		boardID = board; 
	}

	public void setUsedKit(@Nullable String kit) {
		kitID = kit; 
	}
	@NonNull
	private String processorVariant = "";
	/**
	 * Built lazily by getItemsFactory and reset by invalidateProcessorDatabases.
	 */
	private PinsItemsFactory pinsItemsFactory;
	@Nullable
	private List<StoragePinLabel> pinLabels;
	@Nullable
	private String boardID;
	@Nullable
	private String kitID;
}
