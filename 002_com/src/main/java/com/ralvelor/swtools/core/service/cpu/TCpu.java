/*
 * Builds, caches and tears down the peripherals model of a processor component: the register
 * configurations, the pins model and the property model. Each is loaded from XML data files in the
 * component's subdirectory. setCompEnabled(true) runs do_initCPUmodel, which calls the subclass
 * initCPUmodel and replays any buffered model state. The model getters go through
 * getPeripheralsModel, which loads the model on first use through initPeripheralsModel. Disabling
 * or destroying the component resets pin routings and property requirements, and
 * deinitPeripheralsModel can keep a soft reference so that a later load with the same variant and
 * data ID reuses the model. The class also builds sorted maps of register configuration steps per
 * pin and signal route for regression tests, and wraps every XML stream in ReplaceNSInputStream,
 * which rewrites an old namespace URI near the start of the stream.
 */
package com.ralvelor.swtools.core.service.cpu;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionMap;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.lang.StringPool;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.configuration.debug.PEDebug;
import com.ralvelor.swtools.core.PEinterface.IPEProject;
import com.ralvelor.swtools.core.PEinterface.IProjectProcessorComponent;
import com.ralvelor.swtools.core.db.SignalDirection;
import com.ralvelor.swtools.core.defs.IRoutingVector;
import com.ralvelor.swtools.core.defs.RoutingVector;
import com.ralvelor.swtools.core.defs.Types;
import com.ralvelor.swtools.core.repositories.IComponentReference;
import com.ralvelor.swtools.core.service.components.Beans;
import com.ralvelor.swtools.core.service.components.Cnfgrtns;
import com.ralvelor.swtools.core.service.components.CompntUtils;
import com.ralvelor.swtools.core.service.components.TCompPred;
import com.ralvelor.swtools.core.service.components.TCompnt;
import com.ralvelor.swtools.core.service.components.TPrjNode;
import com.ralvelor.swtools.core.service.cpumodel.IControlRegister;
import com.ralvelor.swtools.core.service.cpumodel.emf.peripheralsinfo.IPeripheralsModelInfoType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IReferenceType;
import com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.IModeledProperty;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IAfterResetValues;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IConfigurationSequenceType;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IGlobalConfigurationType;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IPeripheralsModel;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IRegisterConfigSequence;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IReqOwner;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.RegisterConfigurations;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.RunnableEmfValidator;
import com.ralvelor.swtools.core.service.cpumodel.pinsmodel.IPeripheralSignal;
import com.ralvelor.swtools.core.service.cpumodel.pinsmodel.IPinModel;
import com.ralvelor.swtools.core.service.cpumodel.pinsmodel.IPinSignal;
import com.ralvelor.swtools.core.service.cpumodel.pinsmodel.IPinsModel;
import com.ralvelor.swtools.core.service.cpumodel.pinsmodel.PinsModelQuery;
import com.ralvelor.swtools.core.service.cpumodel.pinsmodel.PinsModelQueryWithAliases;
import com.ralvelor.swtools.core.service.cpumodel.propertymodel.IPropertyModel;
import com.ralvelor.swtools.core.service.cpumodel.propertymodel.PropertyModelFactory;
import com.ralvelor.swtools.core.service.inspector.TInspItem;
import com.ralvelor.swtools.core.service.inspector.TInspList;
import com.ralvelor.swtools.core.service.inspector.items.TPortItem;
import com.ralvelor.swtools.core.service.inspector.items.TPrphItem;
import com.ralvelor.swtools.core.service.macrolanguage.IScriptRunReason;
import com.ralvelor.swtools.core.service.macrolanguage.ScriptRunReason_ChangedItem;
import com.ralvelor.swtools.core.service.macrolanguage.ScriptRunReason_SpecialSymbol;
import com.ralvelor.swtools.core.service.pe.PEtypes;
import com.ralvelor.swtools.core.service.pe.TPE_Sts;
import com.ralvelor.swtools.core.service.project.TProject;
import com.ralvelor.swtools.core.service.runtime.classes.Classes;
import com.ralvelor.swtools.core.service.runtime.classes.TStringList;
import com.ralvelor.swtools.core.service.runtime.contnrs.TObjectList;
import com.ralvelor.swtools.core.service.runtime.system.SysUtils;
import com.ralvelor.swtools.core.service.runtime.system.TObject;
import com.ralvelor.swtools.core.service.scriptapi.IPExRegisterConfigurationStepAPI;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegistersDatabaseAPI;
import com.ralvelor.swtools.core.service.shared.Idea2Text;
import com.ralvelor.swtools.core.service.shared.TAbstractStorage;
import com.ralvelor.swtools.core.service.shared.TStoredPositionFromStringsStorage;
import com.ralvelor.swtools.core.service.shared.TStringsStorage;
import com.ralvelor.swtools.core.service.shared.TXMLDOC_Storage;
import com.ralvelor.swtools.core.service.shared.Utils_Console;
import com.ralvelor.swtools.core.service.shared.Utils_StorageTxt;
import com.ralvelor.swtools.expert.processordb.ISupportedDerivativesForSwTools;
import com.ralvelor.swtools.expert.processordb.SupportedDerivativesForSwTools;
import com.ralvelor.swtools.expert.processordb.pckg.PackagesTypes;
import com.ralvelor.swtools.expert.processordb.pckg.ProcessorPackage;
import com.ralvelor.swtools.expert.processordb.registers.RegistersFactory;
import com.ralvelor.swtools.kex.selector.IMcuIdentification;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.Reference;
import java.lang.ref.SoftReference;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.logging.Logger;

import mhc.runtime.pas.SYSTEM_PLONGINT;
import mhc.runtime.pas.SYSTEM_PPOINTER;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.emf.common.util.EList;
import org.eclipse.swt.graphics.RGB;

public abstract class TCpu extends TCompnt implements IPeripheralsModel{
	
	@NonNull
	private static final Logger LOGGER = LogManager.getLogger(TCpu.class);
	
	/**
	 * Returned by getSpecialRegisterByFunction in this base class, so callers compare against this
	 * marker rather than against null.
	 */
	@NonNull
	public static final String SPECIAL_REGISTER_NOT_FOUND = "#";
	
	/**
	 * Buffers the raw CPU model state lines that do_loadCpuModelState reads while the model is not
	 * yet initialized. do_initCPUmodel replays them through loadCpuModelState and then destroys
	 * the list and sets it to null. do_saveCpuModelState writes them back unchanged while the
	 * model is still uninitialized.
	 */
	private TStringList FCPUmodelState;
	/**
	 * Name=value pairs read by renameItemPeripheralAfterLoading to map a stored peripheral name to
	 * its replacement; null disables renaming.
	 */
	private TStringList FRenamedPeripherals;
	@NonNull
	protected String masterToolProcessorName = "";
	/**
	 * Once true, do_initCPUmodel returns the cached CPUmodelInitedSuccessfuly result instead of
	 * initializing again; Destroy sets it back to false.
	 */
	public boolean IsCPUmodelInited;
	/**
	 * Set to true only at the end of a successful do_initCPUmodel. Together with IsCPUmodelInited
	 * it decides whether state load and save go to the subclass hooks or to the FCPUmodelState
	 * buffer.
	 */
	private boolean CPUmodelInitedSuccessfuly;
	/**
	 * Inspector items registered through sharedPeripheralItem. getSharedPeripheralBeans casts them
	 * to TPrphItem, and the list is cleared whenever the CPU is disabled.
	 */
	TObjectList FSharedPeripheralItems;
	TStringList F_PESL_CFG;
	/**
	 * Created sorted with dupError in the constructor, so it keeps its names ordered and treats
	 * adding a duplicate name as an error.
	 */
	TStringList FForeignClockUsers;
	public StringBuffer DestLanguage = new StringBuffer();
	public PEtypes.TNumberFormat HighNumFormat = PEtypes.TNumberFormat.nfDEC;
	public PEtypes.TNumberFormat AsmAddrFormat = PEtypes.TNumberFormat.nfDEC;
	public PEtypes.TNumberFormat AsmDataFormat = PEtypes.TNumberFormat.nfDEC;
	public PEtypes.TNumberFormat AsmBitsFormat = PEtypes.TNumberFormat.nfDEC;
	private String globalPriorityDeviceName = "";
	private TPortItem FInitUnusedPinItem;
	protected TStringList FFixedClockPrescalers;
	@NonNull
	private String CpuDatabaseName = "";
	@NonNull
	private String family = "";
	@NonNull
	protected String FSubFamily = "";
	@NonNull
	public PackagesTypes.TOrientation Orientation = PackagesTypes.TOrientation.orUP;
	/**
	 * Created in create_InitDefaults and set to null by Destroy; after that, addPluginExtraSymbol
	 * returns false for every name.
	 */
	protected Map<String, String> pluginExtraSymbols;
	@NonNull
	protected String swtools_dataID = "";
	/**
	 * Like the two file names below, appended to getComponentSubDirectory() to form a relative
	 * path tested with Idea2Text.sysfileExists.
	 */
	@NonNull
	static final String PRPH_FEATURE_MODEL_XML = "property_model_configuration.xml";
	@NonNull
	static final String PINS_MODEL_XML = "signal_configuration.xml";
	@NonNull
	static final String PERIPHERALS_MODEL_INFO_XML = "peripherals_model_info.xml";
	/**
	 * Nesting counter raised by turnOnEnablingDisablingProcessor. While it is above zero, the
	 * assertions in getPinsModel and getPropertyModel also accept a disabled component.
	 */
	private int enablingDisablingProcessor = 0;
	@Nullable
	private PeripheralsModel peripheralsModel = null;
	@NonNull
	private Reference<PeripheralsModel> previousPeripheralsModelRef = new SoftReference<>(null);
	@NonNull
	private Reference<PeripheralsModel> lastPeripheralsModelRef = new SoftReference<>(null);
	/**
	 * Lock object and nesting counter for resource-changing transactions: start increments it and
	 * finalize decrements it, so the two calls must be paired.
	 */
	SYSTEM_PLONGINT peripheralChangingTransactionMutex = new SYSTEM_PLONGINT(0);
	@Nullable
	Set<String> muxToolPeripheralsForInit = null;
	@NonNull
	Reference<IRegistersDatabaseAPI> registersDB = new SoftReference<>(null);
	@NonNull
	Map<String, Object> persistentJavaScriptObjects = new HashMap<>();
	
	public @NonNull String getMasterToolProcessorName() {
		return masterToolProcessorName;
	}

	public String getGlobalPriorityDeviceName() {
		return globalPriorityDeviceName;
	}

	/**
	 * Uses the direct getter, so it never triggers a model load; it does nothing when no model or
	 * no register configuration exists.
	 */
	public void resetRegistersConfigurations() {
		PeripheralsModel prphsModel = getPeripheralsModelDirect();
		RegisterConfigurations regsConfig = (prphsModel == null ? null : prphsModel.registersConfig);
		if(regsConfig != null) {
			regsConfig.getGlobalRegisterRequirements().clear();
		}
	}

	/**
	 * Returns null when the model is not loaded or has no register configuration, without
	 * triggering a load; otherwise it delegates to RegisterConfigurations.
	 */
	@Override
	public IRegisterConfigSequence getAllStepsForPeripheralsModelInitSequence(boolean excludeAutomatic,
			String cfgStrategy, final String stepName, final int modelType) {
		PeripheralsModel prphsModel = getPeripheralsModelDirect();
		RegisterConfigurations regsConfig = (prphsModel == null ? null : prphsModel.registersConfig);
		if(regsConfig == null) {
			return null;
		}
		return regsConfig.getAllStepsForInitSequence(stepName, excludeAutomatic, cfgStrategy, modelType);
	}
	
	/**
	 * Returns null without loading when no model exists. Otherwise it runs the owner query while
	 * holding the lock of the RegisterConfigurations instance, so callers that synchronize on that
	 * same object cannot interleave with it.
	 */
	public @Nullable Collection<IReqOwner> getOwnerPropertiesForRegisterFromPrphsModel(@NonNull String fullRegisterName, @NonNull BigInteger mask,
			@Nullable String cfgStrategy, @Nullable String configStep, final boolean includeAutomatic) {
		PeripheralsModel prphsModel = getPeripheralsModelDirect();
		RegisterConfigurations regsConfig = (prphsModel == null ? null : prphsModel.registersConfig);
		if(regsConfig == null) {
			return null;
		}
		synchronized(regsConfig) {
			return regsConfig.getOwnerProperties(fullRegisterName, mask, cfgStrategy, configStep, includeAutomatic);
		}
	}

	public abstract @NonNull String getDBVersion();

	public abstract int getPinsCount();

	public abstract @NonNull List<@NonNull IPinModel> getExternalPins();

	public abstract @NonNull List<@NonNull IPinModel> getInternalPins();

	public abstract @NonNull List<@NonNull IPinModel> getPins();

	public abstract @NonNull List<@NonNull IPinSignal> getSignalRoutes();

	public abstract void setResName(String oldName, String newName);

	public abstract boolean setResCustomName(String resName, String customName);

	public abstract @Nullable String isCustomNameApplicableForPeripheral(@NonNull String prphName, @NonNull String value);

	public abstract @NonNull String getResHint(@NonNull String resName);

	public abstract @NonNull String getPinName(short pinNum);

	public abstract int getPinNum(String pinName);

	public abstract @NonNull String getPinCoord(@NonNull String pinName);

	public abstract @NonNull String getPinSide(@NonNull String pinName);

	public abstract TCompPred getPinOwner(short pinNum);

	public abstract TCompPred getResOwnerComp(String resName, SYSTEM_PLONGINT index);

	public abstract TInspItem getResOwnerItem(String resName);

	public abstract @NonNull String getDefaultName(@NonNull String resName);
	
	/**
	 * The base processor has no selectable variants and reports false; subclasses that support
	 * variants override this.
	 */
	public boolean setVariant(@NonNull StringBuffer VariantName) {
		return false;
	}
	
	public void setSwToolsDataID(@NonNull String swtools_dataID) {
		this.swtools_dataID = swtools_dataID;
	}

	public @NonNull String getSwToolsDataID() {
		return swtools_dataID;
	}

	public abstract @NonNull String getCpuVariant();

	public abstract @NonNull ProcessorPackage getPackageInfo();

	public abstract @NonNull TStringList getCpuVariants();

	public abstract IProjectProcessorComponent.@NonNull ProcessorCoreDescr[] getCoresList();
	
	/**
	 * Base answer is false. In this class that makes renameItemPeripheralAfterLoading always take
	 * its unconditional rename branch and makes getResColors return null, unless a subclass
	 * overrides it.
	 */
	public boolean existRes(String _resName) {
		return false;
	}

	public abstract @NonNull String getActiveFromDefault(@NonNull String defaultName);

	public void setDefaultNames(boolean ClearHash) {
	// dummy
	}

	/**
	 * Called from the constructor. For a component named "K1" it sets CpuDatabaseName to "_K1",
	 * but it leaves the name untouched for the unsupported-component marker; the extra-symbol map
	 * is created only once.
	 */
	public void create_InitDefaults(String CompName) {
		if(pluginExtraSymbols == null) {
			pluginExtraSymbols = new HashMap<>();
		}
		if(! "@ Unsupported Component @".contentEquals(CompName)) {
			CpuDatabaseName = '_' + CompName;
		}
	}

	protected void initDBinfo() {
// dummy
	}
	
	/**
	 * InsideChecking and ScriptCheckingDisabled stay true while defaults are applied, so
	 * setCompEnabled(false) and the other setters run without checks. With scripting disabled,
	 * do_runChgScript skips script runs unless they carry a special symbol. initDBinfo runs last,
	 * as a hook for subclasses.
	 */
	public TCpu(@NonNull IComponentReference compRef, @NonNull TPE_Sts PE_Sts) {
		super(compRef, PE_Sts);
		create_InitDefaults(compRef.getName());
		setCodeGenerationMode(Types.TGenCodeMode.gcmALWAYS_WRITE);
		InsideChecking = true;
		ScriptCheckingDisabled = true;
		setCompEnabled(false);
		shortcutName = "Cpu";
		NodeType = Cnfgrtns.TNodeType.ntCPU;
		Orientation = PackagesTypes.TOrientation.orLEFT;
		FForeignClockUsers = new TStringList();
		FForeignClockUsers.setSorted(true);
		FForeignClockUsers.duplicates = Classes.TDuplicates.dupError;
		FSharedPeripheralItems = TObjectList.create();
		InsideChecking = false;
		ScriptCheckingDisabled = false;
		initDBinfo();
	}

	/**
	 * Opens a transaction on the pins and property models before wiping their routings and
	 * requirements. It then calls deinitPeripheralsModel(false), which also empties both soft
	 * caches so that the model is never reused. The owned lists are destroyed and set to null, and
	 * the project's target-CPU pointer is cleared if it points here.
	 */
	@Override
	public void Destroy() {
		PeripheralsModel prphsModel = getPeripheralsModelDirect();
		if(prphsModel != null) {
			IPinsModel lPinsModel = prphsModel.pinsModel;
			if(lPinsModel != null) {
				lPinsModel.beginTransaction(false);
				lPinsModel.resetAllPinSigsRoutingAndFunctionalProperties();
			}
			IPropertyModel lPropertyModel = prphsModel.propertyModel;
			if(lPropertyModel != null) {
				lPropertyModel.beginTransaction(false);
				lPropertyModel.removeAllPropertyModelRequirements();
			}
			deinitPeripheralsModel(false);
		}
		SysUtils.DestroyNotNil(FRenamedPeripherals);
		FRenamedPeripherals = null;
		SysUtils.DestroyNotNil(FFixedClockPrescalers);
		FFixedClockPrescalers = null;
		SysUtils.DestroyNotNil(FForeignClockUsers);
		FForeignClockUsers = null;
		if(peSts.TgtCpu == this) {
			peSts.TgtCpu = null;
		}
		SysUtils.DestroyNotNil(FCPUmodelState);
		FCPUmodelState = null;
		SysUtils.DestroyNotNil(FSharedPeripheralItems);
		FSharedPeripheralItems = null;
		SysUtils.DestroyNotNil(F_PESL_CFG);
		F_PESL_CFG = null;
		if(FInitUnusedPinItem != null) {
			FInitUnusedPinItem.do_destroy();
			FInitUnusedPinItem = null;
		}
		pluginExtraSymbols = null;
		persistentJavaScriptObjects.clear();
		super.Destroy();
		IsCPUmodelInited = false;
	}

	/**
	 * Example: FRenamedPeripherals holds "A0=A1" and the item's text is "A0". If resource A0
	 * exists, the item is renamed only when its selectable values lack "A0" but contain "A1". If
	 * A0 does not exist, it is renamed to "A1" at once. The result is true only when the text
	 * changed.
	 */
	public boolean renameItemPeripheralAfterLoading(TPrphItem Itm) {
		assert(Itm != null);
		boolean result = false;
		TStringList Itms = null;
		String Value = Itm.getText();
		String TmpStr = "";
		if((FRenamedPeripherals == null) || (Value.length() == 0)) {
			return result;
		}
		int Ind = FRenamedPeripherals.findName(Value);
		if(Ind >= 0) {
			if(existRes(Value)) {
				Itms = Itm.true_getItems(null);
				try {
					TmpStr = FRenamedPeripherals.getValue(Ind);
					if((Itms.indexOf(Value) < 0) && (Itms.indexOf(TmpStr) >= 0)) {
						Itm.setText(TmpStr);
						result = true;
					}
				} finally {
					// The values list from true_getItems is owned here and is destroyed even if
					// the lookup throws.
					Itms.Destroy();
				}
			}
			else {
				Itm.setText(FRenamedPeripherals.getValue(Ind));
				result = true;
			}
		}
		return result;
	}

	@Override
	public String getProjectNodeName() {
		return "CPU component";
	}

	@Override
	public String getCompTypeTag() {
		return "CPU";
	}

	/**
	 * Falls back to the "GeneralCPU" bean file in the CPUs subdirectory when the inherited lookup
	 * finds nothing. The loader may rewrite the copied-from buffer, so beanCopiedFromBean is read
	 * back from it afterwards.
	 */
	@Override
	public TAbstractStorage loadBeanFile() {
		TAbstractStorage result = super.loadBeanFile();
		if(result == null) {
			StringBuffer BeanName = new StringBuffer("GeneralCPU");
			StringBuffer copiedFromBeanRef = new StringBuffer(beanCopiedFromBean);
			result = CompntUtils.loadComponentFile(getSubDirectory(), BeanName, copiedFromBeanRef, PEDebug.isFSLdebug());
			beanCopiedFromBean = UtilsText.safeToString(copiedFromBeanRef);
		}
		return result;
	}

	@Override
	public void loadBeanOption(TAbstractStorage Strg) {
		super.loadBeanOption(Strg);
	}

	@Override
	public boolean loadBean(TAbstractStorage Strg) {
		return super.loadBean(Strg);
	}

	/**
	 * Goes through getPropertyModel, so calling it may load the whole peripherals model and needs
	 * the component to be enabled or bracketed by the enabling counter.
	 */
	public boolean isPropertyModelSupported() {
		if(getPropertyModel() != null) {
			return true;
		}
		return false;
	}
	
	/**
	 * Answers without loading anything. A loaded model reports whether it has a property model;
	 * otherwise the answer is whether the property model XML file exists.
	 */
	public boolean isPropertyModelSupportedToBeLoaded() {
		PeripheralsModel prphsModel = getPeripheralsModelDirect();
		if(prphsModel != null) {
			if(prphsModel.propertyModel != null) {
				return true;
			}
			return false;
		}
		return Idea2Text.sysfileExists(getPropertyModelRelFileName());
	}
	
	/**
	 * True only when a model is already loaded and has a property model; never triggers a load.
	 */
	public boolean isPropertyModelInitialized() {
		PeripheralsModel prphsModel = getPeripheralsModelDirect();
		if(prphsModel != null && prphsModel.propertyModel != null) {
			return true;
		}
		return false;
	}
	
	/**
	 * Loads the peripherals model on demand. The assertion requires the component to be enabled or
	 * the call to be inside a turnOn/turnOffEnablingDisablingProcessor bracket.
	 */
	@Override
	public final @Nullable IPropertyModel getPropertyModel() {
		assert(enablingDisablingProcessor > 0 || getCompEnabled());
		PeripheralsModel prphsModel = getPeripheralsModel();
		return (prphsModel == null ? null : prphsModel.propertyModel);
	}

	public boolean isPinsModelSupported() {
		if(getPinsModel() != null) {
			return true;
		}
		return false;
	}
	
	/**
	 * Same rule as isPropertyModelSupportedToBeLoaded, but for the pins model and its
	 * signal_configuration.xml file.
	 */
	public boolean isPinsModelSupportedToBeLoaded() {
		PeripheralsModel prphsModel = getPeripheralsModelDirect();
		if(prphsModel != null) {
			if(prphsModel.pinsModel != null) {
				return true;
			}
			return false;
		}
		return Idea2Text.sysfileExists(getPinsModelRelFileName());
	}
	
	public boolean isPinsModelInitialized() {
		PeripheralsModel prphsModel = getPeripheralsModelDirect();
		if(prphsModel != null && prphsModel.pinsModel != null) {
			return true;
		}
		return false;
	}
	
	/**
	 * Loads the model if needed, then asks the pins model whether it carries functional
	 * properties; false when no pins model is available.
	 */
	public boolean isPinFunctionalPropertiesModelSupported() {
		IPinsModel pins_Model = getPinsModel();
		if(pins_Model != null && pins_Model.isPinFunctionalPropertiesModelSupported()) {
			return true;
		}
		return false;
	}

	/**
	 * Each call must be matched by turnOffEnablingDisablingProcessor, whose assertion catches an
	 * unbalanced decrement.
	 */
	public void turnOnEnablingDisablingProcessor() {
		enablingDisablingProcessor++;
	}
	
	public void turnOffEnablingDisablingProcessor() {
		assert(enablingDisablingProcessor > 0);
		enablingDisablingProcessor--;
	}

	/**
	 * Same lazy-loading and enabled-state assertion rule as getPropertyModel.
	 */
	@Override
	public IPinsModel getPinsModel() {
		assert(enablingDisablingProcessor > 0 || getCompEnabled());
		PeripheralsModel prphsModel = getPeripheralsModel();
		return (prphsModel == null ? null : prphsModel.pinsModel);
	}
	
	/**
	 * Returns the pins model only if one is already loaded, so it is usable on a disabled
	 * component and never triggers loading.
	 */
	public @Nullable IPinsModel getPinsModelIfLoaded() {
		PeripheralsModel prphsModel = getPeripheralsModelDirect();
		return (prphsModel == null ? null : prphsModel.pinsModel);
	}
	
	/**
	 * Counts the distinct components that own the signal through inspector items. With no owner
	 * the result is 0, with one owner it is that component's image index, and with two or more it
	 * is 6. Example: two items of the same component count once, so that component's icon is
	 * returned.
	 */
	public int getPinSignalOwnerIconFromPinsModel(IPinSignal pinSig) {
		assert(isPinsModelSupported() && (pinSig != null));
		List<TCompPred> compList = new ArrayList<TCompPred>();
		List<IReqOwner> owners = pinSig.getAllPinSigOwners();
		for(IReqOwner owner : owners) {
			if(owner instanceof TInspItem) {
				TInspItem itm = (TInspItem)owner;
				TCompPred ownerComp = Beans.getBeanFromItem(itm);
				if((ownerComp != null) && (! compList.contains(ownerComp))) {
					compList.add(ownerComp);
				}
			}
		}
		switch(compList.size()) {
		case 0:
			return 0;
		case 1:
			return compList.get(0).getImageIndex();
		default:
			return 6;
		}
	}

	@NonNull
	String getPeripheralModelRelFileName() {
		return getComponentSubDirectory() + PERIPHERALS_MODEL_INFO_XML;
	}

	@NonNull
	String getPinsModelRelFileName() {
		return getComponentSubDirectory() + PINS_MODEL_XML;
	}
	
	private @NonNull String getPropertyModelRelFileName() {
		return getComponentSubDirectory() + PRPH_FEATURE_MODEL_XML;
	}

	@Nullable
	PeripheralsModel getPeripheralsModelDirect() {
		return peripheralsModel;
	}
	
	@Nullable
	PeripheralsModel getPeripheralsModel() {
		if(peripheralsModel == null) {
			initPeripheralsModel(false);
		}
		return peripheralsModel;
	}

	@Override
	public synchronized void initPeripheralsModel(boolean forceLoadEvenIfDisabled) {
		if(peripheralsModel != null) {
			return;
		}
		String cpuVariant = getCpuVariant();
		String swToolsDataID = getSwToolsDataID();
		// With an empty variant or data ID the field stays null, so every later getter call tries
		// again.
		if(getCpuVariant().isEmpty() || getSwToolsDataID().isEmpty()) {
			return;
		}
		// The last-dropped model is taken out of its slot at once, so it is either reused here or
		// moved into the previous slot.
		PeripheralsModel lastPeripheralsModel = lastPeripheralsModelRef.get();
		lastPeripheralsModelRef = new SoftReference<>(null);
		// Reuse requires both the variant and the data ID to match. Example: a model dropped for
		// variant V1 is reused when re-enabling V1 with the same data ID, but not after switching
		// to V2.
		if((lastPeripheralsModel != null) && lastPeripheralsModel.getCpuVariant().equals(cpuVariant) && lastPeripheralsModel.getSwToolsDataID().equals(swToolsDataID)) {
			peripheralsModel = lastPeripheralsModel;
			return;
		}
		PeripheralsModel prevPeripheralsModel = previousPeripheralsModelRef.get();
		if(lastPeripheralsModel != null) {
			// A non-matching last model takes the previous slot, and the older previous model, if
			// any, is released.
			previousPeripheralsModelRef = new SoftReference<>(lastPeripheralsModel);
		}
		if(prevPeripheralsModel != null && prevPeripheralsModel.getCpuVariant().equals(cpuVariant) && prevPeripheralsModel.getSwToolsDataID().equals(swToolsDataID)) {
			peripheralsModel = prevPeripheralsModel;
			return;
		}
		// A fresh load is allowed on a disabled component only when the caller forces it.
		assert(forceLoadEvenIfDisabled || getCompEnabled());
		PeripheralsModel newPrphsModel = new PeripheralsModel(cpuVariant, swToolsDataID);
		String relFileName_PeripheralsModel = getPeripheralModelRelFileName();
		boolean peripheralsModelInited = false;
		if(Idea2Text.sysfileExists(relFileName_PeripheralsModel)) {
			try(InputStream is = Idea2Text.openSysInputStream(relFileName_PeripheralsModel)) {
				if(is != null) {
					try(InputStream repIs = new ReplaceNSInputStream(is)) {
						// Loading the peripherals info sets the configuration sequence on a newly
						// created RegisterConfigurations. peripheralsModelInited then becomes
						// true, which silences the missing-info errors when the pins and property
						// models load.
						IPeripheralsModelInfoType peripheralsInfoModel = RegisterConfigurations.loadPeripheralsInfoModel(repIs, relFileName_PeripheralsModel);
						if(peripheralsInfoModel != null) {
							IConfigurationSequenceType configurationSequence = peripheralsInfoModel.getConfigurationSequence();
							newPrphsModel.getRegistersConfigurations(this).setConfigurationSequence(configurationSequence);
							peripheralsModelInited = true;
							IGlobalConfigurationType globalConfiguration = peripheralsInfoModel.getGlobalConfiguration();
							if(globalConfiguration != null) {
								IAfterResetValues afterResetValues = globalConfiguration.getAfterResetValues();
								if(afterResetValues != null) {
									newPrphsModel.setAfterResetValuesEnabled(afterResetValues.isEnable());
								}
							}
						}
					}
				}
			} catch(Exception e) {
				// A failure here is only logged; loading continues, so the pins model may still
				// load without the peripherals info.
				PEDebug.printStackTraceForDebug(e);
				LOGGER.severe("FAILURE: Initialization of peripherals info model failed: " + relFileName_PeripheralsModel + "; " + e.getLocalizedMessage());
			}
		}
		// getRegistersConfigurations creates the register configuration if it is still missing, so
		// from here on registersConfig is never null.
		newPrphsModel.pinsModel = loadPinsModel(peripheralsModelInited, newPrphsModel.getRegistersConfigurations(this));
		String relFileName = getPropertyModelRelFileName();
		// The property model is read from its file when one exists. Otherwise an empty property
		// model is created, and only when the pins model has signal functional properties to
		// attach to it.
		if(Idea2Text.sysfileExists(relFileName)) {
			if(!peripheralsModelInited) {
				Utils_Console.logConsoleError("FAILURE: Peripherals info model for property model not available: " + relFileName_PeripheralsModel);
			}
			try(InputStream is = Idea2Text.openSysInputStream(relFileName)) {
				if(is != null) {
					try(InputStream repIs = new ReplaceNSInputStream(is)) {
						RegisterConfigurations regConfig = newPrphsModel.getRegistersConfigurations(this);
						assert(regConfig != null);
						newPrphsModel.propertyModel = PropertyModelFactory.initPeripheralModel(this, regConfig, repIs, relFileName);
						IPinsModel curPinsModel = newPrphsModel.pinsModel;
						if((curPinsModel != null) && (newPrphsModel.propertyModel != null)) {
							// Hands the pins model's signal functional properties to the property
							// model so that the two models share them.
							newPrphsModel.propertyModel.setSignalFunctionalProperties(curPinsModel.getSignalFunctionalProperties());
						}
					}
				}
			} catch(Exception e) {
				PEDebug.printStackTraceForDebug(e);
				LOGGER.severe("FAILURE: Initialization of peripheral feature model failed: " + relFileName + "; " + e.getLocalizedMessage());
			}
		} else {
			IPinsModel curPinsModel = newPrphsModel.pinsModel;
			if(curPinsModel != null) {
				Collection<IModeledProperty> signalFunctionalProperties = curPinsModel.getSignalFunctionalProperties();
				if(!signalFunctionalProperties.isEmpty()) {
					RegisterConfigurations regConfig = newPrphsModel.getRegistersConfigurations(this);
					assert(regConfig != null);
					newPrphsModel.propertyModel = PropertyModelFactory.initEmptyPeripheralModel(this, regConfig);
					newPrphsModel.propertyModel.setSignalFunctionalProperties(signalFunctionalProperties);
				}
			}
		}
		// Schedules a background consistency check of the pins and property models, but only in
		// debug mode and when bit 0x800 of the debug level is clear.
		if(PEDebug.isFSLdebug() && ((PEDebug.getDebugLevel() & 0x800L) == 0L)) {
			TCpu cpu = this;
			Runnable validationRunnable = new Runnable() {
				@Override
				public void run() {
					// The check runs later, so it tests the enabled state again and skips a CPU
					// that has been disabled meanwhile. Problems starting with the inspector error
					// prefix go to the error console and the rest to the normal console.
					if(cpu.getCompEnabled()) {
						TStringList problems = new TStringList();
						RegisterConfigurations.validatePinsAndPropertyModels(cpu, cpu.getCpuVariant(), problems, null, false);
						for(String problem : problems) {
							if(problem.startsWith(getMessages().TInspItem_ERRORColonSpace)) {
								Utils_Console.logConsoleError_Internal(problem);
							} else {
								Utils_Console.logConsole_Internal(problem);
							}
						}
					}
				}
			};
			RunnableEmfValidator.scheduleValidation(validationRunnable);
		}
		// registersConfig is always set by this point, so in practice the new model is accepted
		// only when a pins model loaded. A rejected model is not cached, and the next getter call
		// tries loading again.
		if((newPrphsModel.pinsModel != null) && (newPrphsModel.registersConfig != null)) {
			peripheralsModel = newPrphsModel;
		} else {
			peripheralsModel = null;
		}
	}

	/**
	 * Loads the pins model. If its first reference entry names a non-empty file, that referenced
	 * file is loaded instead and receives the part information of the first model. The referenced
	 * model, which may be null, becomes the result.
	 */
	private @Nullable IPinsModel loadPinsModel(boolean peripheralsModelInited, @NonNull RegisterConfigurations registersConfigurations) {
		String relFileName = getPinsModelRelFileName();
		IPinsModel pinsModel = loadPinsModel(relFileName, peripheralsModelInited, registersConfigurations);
		if (pinsModel != null) {
			EList<IReferenceType> reference = pinsModel.getModel().getReference();
			if (reference != null && reference.size() > 0) {
				IReferenceType iReferenceType = reference.get(0);
				String fileReference = iReferenceType.getFile();
				if (fileReference != null && !fileReference.isEmpty()) {
					relFileName = getReferencedFileRelPath(fileReference);
					IPinsModel referencedPinsModel = loadPinsModel(relFileName, peripheralsModelInited, registersConfigurations);
					if (referencedPinsModel != null) {
						referencedPinsModel.getModel().setPartInformation(pinsModel.getModel().getPartInformation());
					}
					pinsModel = referencedPinsModel;
				}
			}
		}
		return pinsModel;
	}

	/**
	 * Reports a missing peripherals info model but still tries the load. It returns the model
	 * built by PinsModelQueryWithAliases, or null after logging a failure.
	 */
	private @Nullable IPinsModel loadPinsModel(@NonNull String relFileName, boolean peripheralsModelInited,
			@NonNull RegisterConfigurations registersConfigurations) {
		if(Idea2Text.sysfileExists(relFileName)) {
			if(!peripheralsModelInited) {
				Utils_Console.logConsoleError("[DATA] FAILURE: Peripherals info model for pins model not available: " + getPeripheralModelRelFileName());
			}
			try(InputStream is = Idea2Text.openSysInputStream(relFileName)) {
				if(is != null) {
					try(InputStream repIs = new ReplaceNSInputStream(is)) {
						return PinsModelQueryWithAliases.initModel(this, repIs, relFileName, registersConfigurations);
					}
				}
			} catch(Exception e) {
				PEDebug.printStackTraceForDebug(e);
				LOGGER.severe("[DATA] FAILURE: Initialization of pins model failed: " + relFileName + "; " + e.getLocalizedMessage());
			}
		}
		LOGGER.severe("[DATA] FAILURE: Initialization of pins model failed: " + relFileName + "; The file does not exist");
		return null;
	}
	
	/**
	 * Base implementation maps every reference to an empty path; subclasses that use referenced
	 * pins files override it.
	 */
	protected String getReferencedFileRelPath(String referencedFile) {
		return "";
	}


	/**
	 * With false, both soft caches are emptied so that no model can be reused. With true, the
	 * current model is first cleaned of pin routings, power rails, property requirements and
	 * global register requirements, and then kept as the last model. This way a reused model
	 * starts without stale requirements. The active model is always dropped.
	 */
	public synchronized void deinitPeripheralsModel(boolean keepSoftReference) {
		if(!keepSoftReference) {
			previousPeripheralsModelRef = new SoftReference<>(null);
			lastPeripheralsModelRef = new SoftReference<>(null);
		} else {
			PeripheralsModel prphModel = peripheralsModel;
			if(prphModel != null) {
				lastPeripheralsModelRef = new SoftReference<>(prphModel);
				IPinsModel pinsModel = prphModel.pinsModel;
				if(pinsModel != null) {
					pinsModel.resetAllPinSigsRoutingAndFunctionalProperties();
					pinsModel.resetPowerRails();
				}
				if(prphModel.propertyModel != null) {
					prphModel.propertyModel.removeAllPropertyModelRequirements();
				}
				RegisterConfigurations regsConfig = prphModel.registersConfig;
				if(regsConfig != null) {
					regsConfig.getGlobalRegisterRequirements().clear();
				}
			}
		}
		peripheralsModel = null;
	}

	public abstract void initCPUmodel();
	
	/**
	 * Calls the subclass initCPUmodel and refreshes the items. It then replays the buffered model
	 * state and runs the bean check and the initialization script. Any exception is turned into a
	 * false result, with its message placed in ErrorStr.
	 */
	public boolean do_initCPUmodel(@NonNull StringBuffer ErrorStr) {
		assert(ErrorStr != null);
		boolean result = false;
		TAbstractStorage Strg = null;
		StringBuffer NodeName = new StringBuffer();
		ErrorStr.setLength(0);
		// Repeated calls, and every call on an unsupported CPU, just return the stored flag. An
		// error text is added only for a supported CPU whose earlier attempt failed.
		if(IsCPUmodelInited || (this instanceof TUnsupportedCpu))
		{
			result = CPUmodelInitedSuccessfuly;
			if(!result && !(this instanceof TUnsupportedCpu))
			{
				ErrorStr.setLength(0);
				ErrorStr.append("previous initialization attempt failed");
			}
			return result;
		}
		// Whether this is the project's target CPU is captured before initialization, and only
		// then is the bean check run after it.
		boolean TgtCpu = (this == peSts.TgtCpu);
		NodeName.setLength(0);
		NodeName.append(getNodeNameWithType());
		try {
			initCPUmodel();
			updateItems();
			if(FCPUmodelState != null) {
				try {
					if(FCPUmodelState.count() > 0) {
						// The storage helper receives the list through a pointer and may replace
						// it, so the field is read back from the pointer before the state is
						// loaded.
						SYSTEM_PPOINTER stateRef = new SYSTEM_PPOINTER(FCPUmodelState);
						Strg = Utils_StorageTxt.createStorageForFileLoading(stateRef);
						FCPUmodelState = (TStringList)stateRef.getValUnchecked();
						try {
							loadCpuModelState(Strg);
						} finally {
							if(Strg != null) {
								Strg.Destroy();
							}
						}
					}
					// The buffer is released after replay even when it held no lines. A failure
					// while replaying is only printed and does not fail the initialization.
					SysUtils.DestroyNotNil(FCPUmodelState);
					FCPUmodelState = null;
				} catch(Exception stateEx) {
					PEDebug.printStackTraceForDebug(stateEx);
				}
			}
			if(TgtCpu) {
				doBeanCheck(true, true, null);
			}
			CPUmodelInitedSuccessfuly = true;
			result = true;
			if(PEDebug.isFSLdebug()) {
				ProcessorPackage pckg = getPackageInfo();
				if(pckg.getType() == PackagesTypes.TPackageType.ptLQFP) {
					// Debug-only check for LQFP packages. Example: 16 horizontal and 16 vertical
					// pins per side give 2*(16+16)=64, which must equal getPinsCount().
					if(2 * (pckg.getNumPinsHoriz() + pckg.getNumPinsVert()) != getPinsCount()) {
						Utils_Console.logConsoleError_Internal(getCompType()
							+ ": Incorrect number of pins (horiz=" + String.valueOf(pckg.getNumPinsHoriz()) + "/vert=" + String.valueOf(pckg.getNumPinsVert()) + "/total="
							+ String.valueOf(getPinsCount()) + ") in CPU DB / CPU package");
					}
				}
			}
			// The initialization script runs under its special symbol only outside project loading
			// and pasting, and only while error reporting is enabled.
			if((peSts.Project != null) && !peSts.Project.ProjectLoading && !peSts.Project.ProjectPasting && peSts.ErrAdapter.getErrorsEnabled()) {
				runChgScript(new ScriptRunReason_SpecialSymbol("_CpuModelInitialization"));
			}
		} catch(Exception ex) {
			Utils_Console.logConsoleError_Internal("Failed initialization of CPU model: " + ex.getLocalizedMessage());
			ErrorStr.setLength(0);
			ErrorStr.append(ex.getMessage());
			result = false;
		}
		return result;
	}

	public boolean loadCpuModelState(@SuppressWarnings("unused") // Strg intentionally unused
	TAbstractStorage Strg) {
		return true; // Only initializated with default state. Must be overriden where saving is supported
	}

	public boolean saveCpuModelState(@SuppressWarnings("unused") // Strg intentionally unused
	TAbstractStorage Strg) {
		return true; // Only initializated with default state. Must be overriden where saving is supported
	}

	/**
	 * When the model is initialized, the state goes straight to loadCpuModelState. Otherwise the
	 * raw lines are copied into FCPUmodelState for later replay. From a strings storage, lines are
	 * copied from the current position up to the next section marker, with the position object
	 * advanced and stored back after each line. From any other storage, strings are read until the
	 * first empty one, so an empty line ends the state.
	 */
	public boolean do_loadCpuModelState(TAbstractStorage Strg) {
		boolean result = false;
		String Str = "";
		TStoredPositionFromStringsStorage TxtStrgPos = null;
		TObject Obj = null;
		if(IsCPUmodelInited && CPUmodelInitedSuccessfuly) {
			loadCpuModelState(Strg);
			result = true;
		} else {
			if(FCPUmodelState != null) {
				FCPUmodelState.clear();
			} else {
				FCPUmodelState = new TStringList();
			}
			if(Strg instanceof TStringsStorage) {
				while(!Strg.isCorrectSection()) {
					TxtStrgPos = (TStoredPositionFromStringsStorage)Strg.getCurrentPosition();
					FCPUmodelState.add(Strg.getData().get(TxtStrgPos.get()));
					TxtStrgPos.inc();
					Obj = TxtStrgPos;
					SYSTEM_PPOINTER objRef = new SYSTEM_PPOINTER(Obj);
					Strg.setCurrentPosition(objRef);
				}
			} else {
				FCPUmodelState.clear();
				while(true) {
					Str = Strg.loadString("", "");
					if(Str.length() == 0) {
						break;
					}
					FCPUmodelState.add(Str);
				}
			}
			result = true;
		}
		return result;
	}

	/**
	 * Delegates to saveCpuModelState once the model is initialized; otherwise it writes back the
	 * buffered lines. Empty lines are skipped for non-strings storages, matching the loader that
	 * stops at an empty string. The result is false only when there is neither an initialized
	 * model nor a buffer.
	 */
	public boolean do_saveCpuModelState(TAbstractStorage Strg) {
		String TmpStr = "";
		int Ind = 0;
		if(IsCPUmodelInited && CPUmodelInitedSuccessfuly) {
			return saveCpuModelState(Strg);
		}
		if(FCPUmodelState != null) {
			if(!(Strg instanceof TStringsStorage)) {
				for(Ind = 0; Ind <= FCPUmodelState.count() - 1; Ind++)
				{
					TmpStr = FCPUmodelState.get(Ind);
					if(TmpStr.length() != 0) {
						Strg.saveString("", TmpStr);
					}
				};
			} else {
				((TStringsStorage)Strg).getData().addStrings(FCPUmodelState);
			}
			return true;
		}
		return false;
	}

	public @NonNull String getSubFamilyInternalName() {
		return FSubFamily;
	}

	public @NonNull String getCpuVariantInternalName() {
		return getCpuVariant();
	}
	
	/**
	 * Among names with the PEx_ prefix, only PEx_ClockManagerLinkItem is answered here, with an
	 * empty string; all other names go to the inherited check.
	 */
	@Override
	public String checkScriptVariableIsSupported(String name) {
		if(name.startsWith("PEx_")) {
			if(name.equals("PEx_ClockManagerLinkItem")) {
				return "";
			}
		}
		return super.checkScriptVariableIsSupported(name);
	}
	
	@Override
	public void beanTmgCheck(ScriptRunReason_ChangedItem changedItem) {
		super.beanTmgCheck(changedItem);
	}

	/**
	 * The change script runs before the inherited handling, and super always receives null for
	 * doCheckItm. If timing was dirty on an enabled CPU, bean tests are suppressed during
	 * super.propChanged. They are re-enabled afterwards if this call suppressed them. The project
	 * is invalidated, while the CPU is still enabled, if timing was dirty before the call or
	 * became dirty during it.
	 */
	@Override
	public void propChanged(ScriptRunReason_ChangedItem changedItem,
			ScriptRunReason_ChangedItem doCheckItm) {
		boolean ResetBeanTestDisabled = false;

		runChgScript(changedItem);
		doCheckItm = null;
		boolean wasDirtyTmg = fDirtyTimingFlag;
		if(wasDirtyTmg) {
			if(getCompEnabled() && !peSts.Project.BeanTestDisabled) {
				peSts.Project.BeanTestDisabled = true;
				ResetBeanTestDisabled = true;
			}
		}
		super.propChanged(changedItem, doCheckItm);
		if(ResetBeanTestDisabled) {
			peSts.Project.BeanTestDisabled = false;
		}
		if(getCompEnabled()) {
			if(wasDirtyTmg || fDirtyTimingFlag) {
				peSts.Project.invalidate();
			}
		}
	}

	/**
	 * Reads past the CompilerProperties section up to its end marker without using its content, so
	 * the storage position ends after the section; it does nothing when the section is absent.
	 */
	public void loadCompilerState(TAbstractStorage strg, @SuppressWarnings("unused") // options intentionally unused
			final int options) {
		if(!strg.loadCorrectSection("CompilerProperties")) {
			return;
		}
		strg.skipUntilSectionEnd("EndOfCompilerProperties", "CompilerProperties");
	}

	/**
	 * Increments the counter under its lock, then opens a transaction on the pins model only if it
	 * is already loaded. The property model is reached through getPropertyModel, which may load
	 * the model and asserts that the component is enabled.
	 */
	public void startResChangingTransaction(boolean firstTransaction) {
		synchronized(peripheralChangingTransactionMutex) {
			peripheralChangingTransactionMutex.val++;
			IPinsModel pins_Model = getPinsModelIfLoaded();
			if(pins_Model != null) {
			    pins_Model.beginTransaction(firstTransaction);
			}
			startPropertyModelTransaction(firstTransaction);
		}
	}

	public void startPropertyModelTransaction(boolean firstTransaction) {
		IPropertyModel propModel = getPropertyModel();
		if(propModel != null) {
		    propModel.beginTransaction(firstTransaction);
		}
	}

	/**
	 * Uses the direct getter, so closing a transaction never loads a model.
	 */
	public void finalizePropertyModelTransaction() {

		PeripheralsModel prphsModel = getPeripheralsModelDirect();
		IPropertyModel propModel = (prphsModel == null ? null : prphsModel.propertyModel);
		if(propModel != null) {
			propModel.endTransaction();
		}
	}
	
	/**
	 * Counterpart of startResChangingTransaction: closes the pins and property transactions and
	 * decrements the counter under the same lock.
	 */
	public void finalizeResChangingTransaction() {
		synchronized(peripheralChangingTransactionMutex) {
			IPinsModel pins_Model = getPinsModelIfLoaded();
			if(pins_Model != null) {
				pins_Model.endTransaction();
			}	
			finalizePropertyModelTransaction();
			
			peripheralChangingTransactionMutex.val--;
		}
	}

	/**
	 * Example: component "Cpu" with variant "V1" gives "Cpu:V1"; with an empty variant, the
	 * component type is used after the colon.
	 */
	@Override
	public String getNodeNameWithType() {
		String typeStr = getCpuVariant();
		if(typeStr.length() == 0) {
			typeStr = getCompType();
		}
		return getCompName() + ':' + typeStr;
	}

	public @NonNull String getFamily() {
		return family;
	}
	
	/**
	 * Interned through StringPool, so equal family names share one String instance.
	 */
	protected void setFamily(@NonNull String newFamily) {
		family = StringPool.intern(newFamily);
	}
	
	public @NonNull String getSubFamily4Display() {
		return FSubFamily;
	}
	
	public void clearPluginExtraSymbols() {
		if(pluginExtraSymbols != null) {
			pluginExtraSymbols.clear();
		}
	}
	
	/**
	 * The first value for a name wins. The call returns false for a name already present, and also
	 * after Destroy has set the map to null.
	 */
	public boolean addPluginExtraSymbol(String name, String value) {
		if(pluginExtraSymbols == null) {
			return false;
		}
		if(pluginExtraSymbols.containsKey(name)) {
			return false;
		}
		pluginExtraSymbols.put(name, value);
		return true;
	}

	/**
	 * Assertion marks this base version as not meant to be called; with assertions off, it returns
	 * an empty list.
	 */
	@SuppressWarnings("unused")
	// prphName intentionally unused
	public TStringList getPeripheralRegisters(@NonNull String prphName) {
		assert(false) : "there is specific implementation for pins tool";
		return new TStringList();
	}
	
	@SuppressWarnings("unused")
	// parameters intentionally unused
	public @NonNull String getSpecialRegisterByFunction(String prphName, String specFunction, boolean retValueInsteadName) {
		return SPECIAL_REGISTER_NOT_FOUND;
	}


	
	@Override
	public void compNameChanged(TPrjNode PrjNode, String OldName, String NewName) {
		super.compNameChanged(PrjNode, OldName, NewName);
		if(PrjNode == null) {
			return;
		}
	}

	public @NonNull String getCpuDatabaseName() {
		return CpuDatabaseName;
	}
	
	@Override
	public String getSubDirectory() {
			return "CPUs\\";
	}

	/**
	 * When the XML value turns the component on, this CPU is selected as the project's main CPU;
	 * turning it off selects nothing here.
	 */
	@Override
	public TXMLDOC_Storage setValueXML(String symbol, String value) {
		boolean wasCompEnabledState = getCompEnabled();
		TXMLDOC_Storage result = super.setValueXML(symbol, value);
		if(wasCompEnabledState != getCompEnabled()) {
			if(getCompEnabled()) {
				peSts.Project.selectMainCpu(this);
			}
		}
		return result;
	}
	
	/**
	 * Scripts never run for unsupported components or during component testing, whatever the
	 * reason given for the run.
	 */
	@Override
	public void do_runChgScript(IScriptRunReason runReason, boolean clrChgMsgs, String chgErrorOwner)
	{
		if(isUnsupported() || (peSts.CompTesting != PEtypes.TCompTesting.ctNONE)) {
			return;
		}
		String specialSymbol;
		specialSymbol = (runReason == null ? null : runReason.getSpecialSymbol());
		// special-symbol runs bypass the disabled script checking
		if(!(peSts.GlobalScriptCheckingDisabled || ScriptCheckingDisabled) || (specialSymbol != null)) {
			super.do_runChgScript(runReason, clrChgMsgs, chgErrorOwner);
		}
	}

	/**
	 * A failed model initialization is logged, and the call then continues as a disable request.
	 * The pins model is fetched before super.setCompEnabled because getPinsModel asserts that the
	 * component is enabled, which would fail once it has been switched off.
	 */
	@Override
	public void setCompEnabled(boolean enabled) {
		boolean modelInited = false;
		StringBuffer modelInitFailureMsg = null;
		IPinsModel pinsModel = null;
		if(enabled) {
			modelInitFailureMsg = new StringBuffer();
			modelInited = do_initCPUmodel(modelInitFailureMsg);
			if(!modelInited) {
				String errMsg = getCompTypeInternalName() + ": Initialization of processor model (CPUDB) failed. " + modelInitFailureMsg;
				Utils_Console.logConsoleError(UtilsText.safeToString(errMsg));
				enabled = false;
			}
		}
		if((getCompEnabled()) && (!enabled) && isPinsModelInitialized()) {
			pinsModel = getPinsModel();
		}
		super.setCompEnabled(enabled);
		// On disable, property requirements, pin routings and shared peripheral items are cleared,
		// but the peripherals model itself stays loaded.
		if(!enabled) {
			if(isPropertyModelInitialized()) {
				PeripheralsModel prphsModel = getPeripheralsModelDirect();
				IPropertyModel propModel = (prphsModel == null ? null : prphsModel.propertyModel);
				if(propModel != null) {
					propModel.removeAllPropertyModelRequirements();
				}
			}
			if(pinsModel != null) {
				pinsModel.resetAllPinSigsRoutingAndFunctionalProperties();
			}
			if(FSharedPeripheralItems != null) {
				FSharedPeripheralItems.clear();
			}
		}
	}

	@Override
	public void runChgScript(IScriptRunReason runReason) {
		TInspList chIMainList;
		boolean foundMainList = false;
		TInspItem changedItemInstance = (runReason == null ? null : runReason.getChangedItemInstance());

		if(changedItemInstance == null) {
			super.runChgScript(runReason);
			foundMainList = true;
			chIMainList = null;
		} else {
			chIMainList = changedItemInstance.getMainList();	
		}
		if((chIMainList == PropList)) {
			super.runChgScript(runReason);
			foundMainList = true;
		}
		if(!foundMainList) {
			super.runChgScript(runReason);
		}
	}

	public TStringList getPeripheralsOnPackage() {
		assert(false);
		return new TStringList();
	}

	/**
	 * Base implementation hides no modules and returns an empty list created with capacity 2.
	 */
	public TStringList getUnvisiblePeripheralModules() {
		return new TStringList(2);
	}

	/**
	 * Adds the item when enabled and absent, and removes it when disabled and present, so an item
	 * is never stored twice; null items are ignored.
	 */
	public void sharedPeripheralItem(TInspItem item, boolean enabled) {
		int ind = 0;
		if(item == null) {
			return;
		}
		if(FSharedPeripheralItems == null) {
			return;
		}
		ind = FSharedPeripheralItems.indexOf(item);
		if(ind < 0) {
			if(enabled) {
				FSharedPeripheralItems.add(item);
			}
		} else {
			if(!enabled) {
				FSharedPeripheralItems.delete(ind);
			}
		}
	}

	/**
	 * Scans from the end and collects the distinct enabled components that own enabled items whose
	 * text equals ResName, skipping ExceptItm. Example: two enabled items of one component on the
	 * same resource add that component once. The caller receives a new list.
	 */
	public TObjectList getSharedPeripheralBeans(String ResName,
			TInspItem ExceptItm) {
		TObjectList result = TObjectList.create();
		if(FSharedPeripheralItems != null) {
			int Ind = FSharedPeripheralItems.count();
			while(Ind > 0) {
				Ind--;
				TPrphItem PrphItm = ((TPrphItem)(FSharedPeripheralItems.get(Ind)));
				if((PrphItm != ExceptItm) && (PrphItm.getText().contentEquals(ResName)) && (PrphItm.isEnabled())) {
					TCompnt Bean = (PrphItm.getOwnerComponent());
					if((Bean != null) && Bean.getCompEnabled() && (result.indexOf(Bean) < 0))
					{
						result.add((Bean));
					}
				}
			};
		}
		return result;
	}

	/**
	 * Looks up the pins model color under the resource's default name. The result is null when the
	 * resource is unknown, no pins model exists or no color is defined; otherwise it is a
	 * one-element array.
	 */
	public @NonNull RGB @Nullable [] getResColors(@NonNull String resName) {
		if(!existRes(resName)) {
			return null;
		}
		IPinsModel pins_Model = getPinsModel();
		if(pins_Model == null) {
			return null;
		}
		RGB prphColor = pins_Model.getPeripheralColor(getDefaultName(resName));
		if(prphColor == null) {
			return null;
		}
		return new RGB[] { prphColor };
	}
 
	/**
	 * If the state update enables the CPU, it becomes the main CPU. If it disables the CPU, the
	 * main CPU selection is cleared only when this was the target CPU.
	 */
	@Override
	public boolean updateState(boolean partialUpdateOnly, TAbstractStorage strg, final int options) {
		boolean wasEnabled = getCompEnabled();
		boolean result = super.updateState(partialUpdateOnly, strg, options);
		if(wasEnabled != getCompEnabled()) {
			if(wasEnabled) {
				if(peSts.TgtCpu == this) {
					peSts.Project.selectMainCpu(null);
				}
			} else {
				peSts.Project.selectMainCpu(this);
			}
		}
		return result;
	}

	/**
	 * Reads the field directly, so the answer is false when no model is loaded and no load is
	 * triggered.
	 */
	@Override
	public boolean isEnabledAfterResetValues() {
		return peripheralsModel != null ? peripheralsModel.isAfterResetValuesEnabled() : false;
	}

	@NonNull
	String getRegistersDbRelFileName() {
		return getComponentSubDirectory() + "registers.xml";
	}
	
	/**
	 * Returns the cached database if its soft reference still holds it. Otherwise it loads the
	 * database in an Eclipse Job and blocks on join until the job finishes. The result is then
	 * read back from the field the job assigned. The method returns null when there is no project
	 * or shared configuration.
	 */
	public IRegistersDatabaseAPI getRegistersDB() {
		IRegistersDatabaseAPI result = registersDB.get();
		if(result != null) {
			return result;
		}
		String fullFileName = getRegistersDbRelFileName();
		if(UtilsText.isEmpty(fullFileName)) {
			return null;
		}
		TProject prj = peSts.Project;
		if(prj == null) {
			return null;
		}
		ISharedConfiguration sharedConfig = prj.getClientProject().getSharedConfiguration();
		if(sharedConfig == null) {
			return null;
		}
		IMcuIdentification mcuIdent = sharedConfig.getCommonConfig().getMcuIdentification();
		Job job = new Job("Loading register database") {
			@Override
			protected IStatus run(IProgressMonitor monitor) {
				ISupportedDerivativesForSwTools suppDerivatives = SupportedDerivativesForSwTools.getSupportedDerivativesForSwTools();
				IRegistersDatabaseAPI regDB = RegistersFactory.loadRegistersDB(suppDerivatives, mcuIdent);
				registersDB = new SoftReference<IRegistersDatabaseAPI>(regDB); 
				return Status.OK_STATUS;
			}
		};
		job.schedule();
		try {
			job.join();
		}
		catch(InterruptedException ex) {
			// Ignore
		}
		return registersDB.get();
	}
	
	/**
	 * Collects steps for all pins, both package pins ordered by number and internal pins, and then
	 * for signal routes. The keys start with "pin " or "signal route ", so the second putAll
	 * cannot overwrite the first.
	 */
	public @NonNull Map<String, IPExRegisterConfigurationStepAPI[]> getConfigurationsForPinsRegressionTest() {
		TreeMap<String, IPExRegisterConfigurationStepAPI[]> result = new TreeMap<String, IPExRegisterConfigurationStepAPI[]>();
		IPinsModel pinsModel = getPinsModelIfLoaded();
		if(pinsModel != null) {
			List<@NonNull IPinModel> pins = pinsModel.getAllPinsByPackageNumber();
			pins.addAll(pinsModel.getAllInternalPinsByName());
			result.putAll(getConfigurationsForRegressionTest(pinsModel, pins, "pin"));
			result.putAll(getConfigurationsForRegressionTest(pinsModel, pinsModel.getAllSignalRoutes(), "signal route"));
		}
		return result;
	}

	/**
	 * Returns a core ID only when exactly one core is enabled; with none or several, null is
	 * passed on to the core filters.
	 */
	private @Nullable String getCoreForRegressionTest() {
		List<@NonNull String> enabledCores = new ArrayList<String>();
		for(IProjectProcessorComponent.ProcessorCoreDescr core : getCoresList()) {
			if(core.isEnabled()) {
				enabledCores.add(core.id);
			}
		}
		if(enabledCores.size() == 1) {
			return enabledCores.get(0);
		}
		return null;
	}

	/**
	 * For each route configurable by the selected core, builds one key per peripheral signal and
	 * direction. The value holds the register steps of the connection-specific properties, the
	 * regular properties or plain routing. Directions are split only when properties are included
	 * and a signal has two or more. Keys look like "pin P1; route to G/S/C; direction: D".
	 */
	protected @NonNull Map<String, IPExRegisterConfigurationStepAPI[]> getConfigurationsForRegressionTest(@NonNull IPinsModel pinsModel, List<@NonNull? extends IPinSignal> pinsSignalRoutes, @NonNull String itemsType) {
		boolean includeProperties = getGenerationTypeIncludesProperties();
		String core = getCoreForRegressionTest();
		TreeMap<String, IPExRegisterConfigurationStepAPI[]> result = new TreeMap<String, IPExRegisterConfigurationStepAPI[]>();
		for(IPinSignal pinSignalRoute : pinsSignalRoutes) {
			if(!PinsModelQuery.isConfigurableByCore(core, pinSignalRoute.getConfiguredByCore())) {
				continue;
			}
			Collection<IPinSignal.@NonNull IPinSigPeripheralSignalWithSupportedDirections> routableSignals = pinSignalRoute.getPinSigRoutingInfo();
			StringBuilder descriptionPrefix = new StringBuilder(itemsType); // pin
			descriptionPrefix.append(" ");
			descriptionPrefix.append(pinSignalRoute.getId()); // PTA0
			descriptionPrefix.append("; ");
			boolean propertiesProcessed = !includeProperties; // If properties are include, then is passed over all regular properties, otherwise not
			for(IPinSignal.IPinSigPeripheralSignalWithSupportedDirections signal : routableSignals) {
				if(!PinsModelQuery.isConfigurableByCore(core, signal.getConfiguredByCore())) {
					continue;
				}
				Collection<SignalDirection> directions = includeProperties ? signal.getDirections() : null;
				if((directions == null) || (directions.size() < 2)) {
					directions = new ArrayList<SignalDirection>(1);
					directions.add(null); // single pass without a specific direction
				}
				for(SignalDirection direction : directions) {
					String peripheralId = signal.getPeripheralInstanceId();
					StringBuilder connectionDescription = new StringBuilder(descriptionPrefix);
					connectionDescription.append("route to ");
					connectionDescription.append(peripheralId);
					connectionDescription.append("/");
					String signalId = signal.getPeripheralSignalId();
					connectionDescription.append(signalId);
					String channelId = signal.getChannelId();
					if(channelId != null) {
						connectionDescription.append("/");
						connectionDescription.append(signal.getChannelId());
					}
					if(direction != null) {
						connectionDescription.append("; ");
						connectionDescription.append("direction: ");
						connectionDescription.append(direction.getUserText());
					}
					// A repeated description gets the smallest free suffix. Example: the second
					// identical key becomes "...; alternative 1" and the third "...; alternative
					// 2".
					if(result.containsKey(connectionDescription.toString())) {
						int i = 1; // Start from first alternative index #1
						connectionDescription.append("; alternative ");
						String descriptionTmp = connectionDescription.toString();
						while(result.containsKey(descriptionTmp + String.valueOf(i))) {
							i++;
						}
						connectionDescription.append(String.valueOf(i));
					}
					// Plain routing steps are recorded only when neither connection-specific nor
					// regular property steps produced an entry for this connection.
					boolean connectionProcessed = false;
					IRoutingVector routingVector = new RoutingVector(peripheralId, signalId, channelId);
					CollectionMap<@NonNull String, CollectionsUtils.@NonNull Pair<@NonNull String, @NonNull String>> connectionSpecificProperties =
					 		includeProperties ? pinsModel.getConnectionSpecificPropertiesStates(pinSignalRoute, routingVector, direction, core) :
					 			new CollectionMap<String, CollectionsUtils.Pair<String, String>>(); 
					if(!connectionSpecificProperties.isEmpty()) {
						for(Map.Entry<@NonNull String, @NonNull Collection<CollectionsUtils.@NonNull Pair<@NonNull String, @NonNull String>>> entry : connectionSpecificProperties.entrySet()) {
							String property = entry.getKey();
							for(CollectionsUtils.Pair<@NonNull String, @NonNull String> state : entry.getValue()) {
								String stateId = state.getFirst();
								IRegisterConfigSequence sequence = pinsModel.getPinConnectionSpecificPropertyInitSequence(pinSignalRoute, signal, direction, property, stateId, core);
								if(sequence != null) {
									List<IRegisterConfigSequence.IRegisterConfigurationStep> configurationSteps = sequence.getConfigSequence();
									StringBuilder propertyDescription = new StringBuilder(connectionDescription);
									propertyDescription.append("; ");
									propertyDescription.append("connection specific property ");
									propertyDescription.append(property);
									propertyDescription.append(" set to ");
									propertyDescription.append(stateId);
									if(!configurationSteps.isEmpty()) {
										connectionProcessed = true;
										result.put(propertyDescription.toString(), getConfigurationStepsArray(configurationSteps));
									}
								}
							}
						}
					}
					// Regular properties are expanded once per route, on its first peripheral
					// signal, because propertiesProcessed then stays true for the remaining
					// signals.
					if(!propertiesProcessed && pinsModel.isPeripheralSignal(signal)) {  
						propertiesProcessed = true;
						Map<@NonNull String, IPExRegisterConfigurationStepAPI@NonNull[]> regularPropertiesSteps = getPropertiesConfigurations(pinsModel, pinSignalRoute, connectionDescription, signal, direction, core);
						if(!regularPropertiesSteps.isEmpty()) {
							connectionProcessed = true;
							result.putAll(regularPropertiesSteps);
						}
					}
					if(!connectionProcessed) {
						IRegisterConfigSequence sequence = pinsModel.getPinSigRoutingInitSequence(pinSignalRoute, signal.getPeripheralInstanceId(), signal.getPeripheralSignalId(), signal.getChannelId(), direction);
						if((sequence != null)) {
							List<IRegisterConfigSequence.IRegisterConfigurationStep> configurationSteps = sequence.getConfigSequence();
							if(!configurationSteps.isEmpty()) {
								result.put(connectionDescription.toString(), getConfigurationStepsArray(configurationSteps));
							}
						}
					}
				}
			}
		}
		return result;
	}

	/**
	 * Properties are included only when the project's generation type equals this exact constant;
	 * without a project they are excluded.
	 */
	private boolean getGenerationTypeIncludesProperties() {
		IPEProject projectLoc = getProject();
		if(projectLoc != null) {
			return "GENERATE_ALL_CONFIGURATIONS_INCLUDE_PROPERTIES".equals(projectLoc.getGenerationType());
		}
		return false;
	}

	/**
	 * An empty list gives a zero-length array. Otherwise each step must also implement
	 * IPExRegisterConfigurationStepAPI, or List.toArray throws ArrayStoreException.
	 */
	protected IPExRegisterConfigurationStepAPI @NonNull [] getConfigurationStepsArray(@NonNull List<IRegisterConfigSequence.IRegisterConfigurationStep> stepsList) {
		IPExRegisterConfigurationStepAPI @NonNull[] stepsArray;
		if(stepsList.isEmpty()) {
			stepsArray = new IPExRegisterConfigurationStepAPI[0];
		}
		else {
			stepsArray = stepsList.toArray(new IPExRegisterConfigurationStepAPI[0]);
		}
		return stepsArray;
	}

	/**
	 * For each functional property state of the pin signal, adds the key prefix plus "; set
	 * property P to S", mapped to that state's init steps. States with no sequence or an empty one
	 * are skipped.
	 */
	protected @NonNull Map<@NonNull String, IPExRegisterConfigurationStepAPI @NonNull []> getPropertiesConfigurations(@NonNull IPinsModel pinsModel,
			@NonNull IPinSignal pinSignal, @NonNull StringBuilder descriptionPrefix, @NonNull IPeripheralSignal signal, SignalDirection direction, @Nullable String core) {
		Map<@NonNull String, IPExRegisterConfigurationStepAPI @NonNull []> result = new TreeMap<String, IPExRegisterConfigurationStepAPI[]>();
		CollectionMap<@NonNull String, CollectionsUtils.@NonNull Pair<@NonNull String, @NonNull String>> properties = pinsModel.getFunctionalProperties(pinSignal, core);
		for(Map.Entry<@NonNull String, @NonNull Collection<CollectionsUtils.@NonNull Pair<@NonNull String, @NonNull String>>> entry : properties.entrySet()) {
			String property = entry.getKey();
			for(CollectionsUtils.Pair<@NonNull String, @NonNull String> state : entry.getValue()) {
				String stateId = state.getFirst();
				IRegisterConfigSequence sequence = pinsModel.getPinPropertyInitSequence(pinSignal, signal, direction, property, stateId);
				if((sequence == null)) {
					continue;
				}
				List<IRegisterConfigSequence.IRegisterConfigurationStep> configurationSteps = sequence.getConfigSequence();
				if(!configurationSteps.isEmpty()) {
					StringBuilder description = new StringBuilder(descriptionPrefix);
					description.append("; ");
					description.append("set property ");
					description.append(property);
					description.append(" to ");
					description.append(stateId);
					result.put(description.toString(), getConfigurationStepsArray(configurationSteps));
				}
			}
		}
		return result;
	}

	
	/**
	 * Passing null removes the entry, so the map never holds null values.
	 */
	public void putPersistentJavaScriptObject(@NonNull String identifier, @Nullable Object object) {
		if(object == null) {
			persistentJavaScriptObjects.remove(identifier);
		} else {
			persistentJavaScriptObjects.put(identifier, object);
		}
	}

	public @Nullable Object getPersistentJavaScriptObject(@NonNull String identifier) {
		return persistentJavaScriptObjects.get(identifier);
	}
	
	@Override
	public @Nullable IControlRegister getControlRegisterDevice(String regName) {
		return null;
	}

	/**
	 * Holder for one loaded peripherals model. Its variant and data ID identify it, and
	 * initPeripheralsModel compares them before reusing a cached instance.
	 */
	static class PeripheralsModel {
		@Nullable IPropertyModel propertyModel = null;
		@Nullable IPinsModel pinsModel = null;
		@Nullable RegisterConfigurations registersConfig = null;
		@NonNull
		private String swToolsDataID;
		@NonNull
		private String cpuVariant;
		
		private boolean isAfterResetValuesEnabled = false;

		public PeripheralsModel(@NonNull String cpuVariant, @NonNull String swToolsDataID) {
			this.cpuVariant = cpuVariant;
			this.swToolsDataID = swToolsDataID;
		}

		/**
		 * Creates the register configuration on first use, bound to the processor passed then;
		 * later calls return the same instance and ignore the argument.
		 */
		@NonNull RegisterConfigurations getRegistersConfigurations(@NonNull TCpu processor) {
			RegisterConfigurations result = registersConfig;
			if(result == null) {
				registersConfig = result = new RegisterConfigurations(processor);
			}
			return result;
		}

		public @NonNull String getSwToolsDataID() {
			return swToolsDataID;
		}

		public @NonNull String getCpuVariant() {
			return cpuVariant;
		}

		public boolean isAfterResetValuesEnabled() {
			return isAfterResetValuesEnabled;
		}

		public void setAfterResetValuesEnabled(boolean isAfterResetValuesEnabled) {
			this.isAfterResetValuesEnabled = isAfterResetValuesEnabled;
		}
	}

	// Replaces the old namespace URI with the new one within the first bytes of the stream
	public static class ReplaceNSInputStream extends InputStream {
		/**
		 * UTF-8 bytes of the old and new namespace URIs; the comparison runs byte by byte against
		 * these arrays.
		 */
		@SuppressWarnings("null")
		private static final byte @NonNull [] oldNS = ("http://www.elnerix.com/ProcessorExpert").getBytes(StandardCharsets.UTF_8);
		@SuppressWarnings("null")
		private static final byte @NonNull [] newNS = ("http://swtools.elnerix.net/Pins").getBytes(StandardCharsets.UTF_8);
		/**
		 * Once more bytes than this have been counted during matching, read() passes every byte
		 * straight through from the wrapped stream.
		 */
		private static final int mumBytesToCheck = 4096;
		private long numBytesRead = 0;
		private static int oldNSLen = oldNS.length;
		@NonNull
		private final InputStream is;
		/**
		 * Sized to the longer URI, so it can hold either a partial match of the old URI or the
		 * full replacement.
		 */
		private byte @NonNull [] buf = new byte[Math.max(oldNSLen, newNS.length)];
		/**
		 * Index of the next buffered byte to return, or -1 when the buffer must be refilled from
		 * the wrapped stream; endIdx is the index of the last valid byte.
		 */
		private int readIdx = -1;
		private int endIdx = 0; // buf array end
		private boolean isOldNSFound = false;

		@SuppressWarnings("null")
		public ReplaceNSInputStream(@NonNull InputStream is) {
			this.is = is;
		}

		/**
		 * Only read() is overridden, so InputStream's default bulk read methods also go through it
		 * one byte at a time. When the buffer is empty it reads bytes while they match the old
		 * URI. A full match replaces the buffer with the new URI, and a partial match returns the
		 * buffered bytes, including the first mismatching byte, one per call.
		 */
		@SuppressWarnings("null")
		@Override
		public int read() throws IOException {
			if(readIdx == -1) {
				if(numBytesRead > mumBytesToCheck) {
					return is.read();
				}
				readIdx = 0;
				int b = 0;
				numBytesRead++;
				// Example: if the old URI starts with "ab" and the input is "abx", then 'a' and
				// 'b' match, 'x' is stored at index 2 and stops the loop, and the next three calls
				// return 'a', 'b', 'x'.
				while((b = is.read()) != -1 && (buf[endIdx] = (byte)b) == oldNS[endIdx]) {
					if(++endIdx == oldNSLen) {
						isOldNSFound = true;
						break;
					}
					numBytesRead++;
				}
				// At end of stream no real byte was stored, so endIdx steps back. With nothing
				// buffered it becomes -1, and -1 is returned.
				if(b == -1) {
					endIdx--;
				}
				if(isOldNSFound == true) {
					System.arraycopy(newNS, 0, buf, 0, newNS.length);
					endIdx = newNS.length - 1;
				}
			}
			int byteToReturn = -1;
			if((readIdx > -1) && (endIdx > -1)) {
				byteToReturn = buf[readIdx] & 0xFF;
				if((readIdx < endIdx) && (readIdx < buf.length - 1)) {
					// While returning a partial match, if the bytes still buffered form a prefix
					// of the old URI, they are shifted to the front. The next call then continues
					// matching from them instead of returning them one by one.
					if(!isOldNSFound && arrayStartWithArrayRange(oldNS, buf, readIdx + 1, endIdx + 1)) {
						System.arraycopy(buf, readIdx + 1, buf, 0, endIdx - readIdx);
						endIdx = endIdx - readIdx;
						readIdx = -1;
					} else {
						readIdx++;
					}
				} else {
					readIdx = -1;
					endIdx = 0;
					isOldNSFound = false;
				}
			}
			return byteToReturn;
		}

		/**
		 * True when source[bFrom..bTo) equals the same-length prefix of pattern. A range longer
		 * than the pattern gives false, and an empty range gives true.
		 */
		private static boolean arrayStartWithArrayRange(byte @NonNull [] pattern, byte @NonNull [] source, int bFrom, int bTo) {
			int numBytesComp = bTo - bFrom;
			if(pattern.length < numBytesComp) {
				return false;
			}
			for(int i = 0; i < numBytesComp; i++) {
				if(pattern[i] != source[bFrom + i]) {
					return false;
				}
			}
			return true;
		}
	}
}
