package com.ralvelor.swtools.core.service.cpu;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.StringPool;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.configuration.debug.PEDebug;
import com.ralvelor.swtools.core.PEinterface.IProjectProcessorComponent;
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
import com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.IModeledProperty;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IAfterResetValues;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IConfigurationSequenceType;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IGlobalConfigurationType;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IPeripheralsModel;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IRegisterConfigSequence;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IReqOwner;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.RegisterConfigurations;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.RunnableEmfValidator;
import com.ralvelor.swtools.core.service.cpumodel.pinsmodel.IPinModel;
import com.ralvelor.swtools.core.service.cpumodel.pinsmodel.IPinSignal;
import com.ralvelor.swtools.core.service.cpumodel.pinsmodel.IPinsModel;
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
import org.eclipse.swt.graphics.RGB;

/**
 * Base class of processor (CPU) components.
 */
public abstract class TCpu extends TCompnt implements IPeripheralsModel {
	@NonNull
	private final static Logger LOGGER = LogManager.getLogger(TCpu.class);

	/**
	 * Value of {@link #getSpecialRegisterByFunction(String, String, boolean)} if there is no special register
	 * with given function
	 */
	@NonNull
	public static final String SPECIAL_REGISTER_NOT_FOUND = "#"; //$NON-NLS-1$

	/** Stored CPU model state, kept until the CPU model is initialized */
	public TStringList FCPUmodelState;
	/** String list with old names of renamed peripherals */
	public TStringList FRenamedPeripherals;

	/**
	 * master tool processor name String, which is used pins and clock tools, which needs to be synchronized
	 * with code generating tool.
	 */
	@NonNull
	protected String masterToolProcessorName = ""; //$NON-NLS-1$

	public boolean IsCPUmodelInited;
	public boolean CPUmodelInitedSuccessfuly;
	/**
	 * This collection holds TInspItem items, that are used to communicate the same peripheral
	 * with multiple peripheral items potentially from different components
	 */
	TObjectList FSharedPeripheralItems;
	TStringList F_PESL_CFG;

	/**
	 * Sorted list of clock users without duplicates.
	 */
	TStringList FForeignClockUsers;

	public StringBuffer DestLanguage = new StringBuffer();
	/** Default high level numbers representation used in Signals dialog box */
	public PEtypes.TNumberFormat HighNumFormat = PEtypes.TNumberFormat.nfDEC;
	/** Address format of asm mnemonics (numeric constants)*/
	public PEtypes.TNumberFormat AsmAddrFormat = PEtypes.TNumberFormat.nfDEC;
	public PEtypes.TNumberFormat AsmDataFormat = PEtypes.TNumberFormat.nfDEC;
	public PEtypes.TNumberFormat AsmBitsFormat = PEtypes.TNumberFormat.nfDEC;

	private String globalPriorityDeviceName = ""; //$NON-NLS-1$

	/**
	 * Holds pins that do not have any routed signal in any peripheral.
	 */
	private TPortItem FInitUnusedPinItem;
	protected TStringList FFixedClockPrescalers;

	/**
	 * Name of the CPU database, derived from the component name.
	 */
	@NonNull
	public String CpuDatabaseName = ""; //$NON-NLS-1$
	@NonNull
	public String Producer = ""; //$NON-NLS-1$
	@NonNull
	private String family = ""; //$NON-NLS-1$
	@NonNull
	protected String FSubFamily = ""; //$NON-NLS-1$
	@NonNull
	public PackagesTypes.TOrientation Orientation = PackagesTypes.TOrientation.orUP;

	protected Map<String, String> pluginExtraSymbols;

	/** SwTools Data ID */
	@NonNull
	protected String swtools_dataID = ""; //$NON-NLS-1$

	/**
	 * Name of XML file with description of peripherals properties.
	 */
	@NonNull
	static final String PRPH_FEATURE_MODEL_XML = "property_model_configuration.xml"; //$NON-NLS-1$

	/**
	 * Name of XML file with description of pins information.
	 */
	@NonNull
	static final String PINS_MODEL_XML = "signal_configuration.xml"; //$NON-NLS-1$

	/**
	 * XML file contains peripheral model info - register configurations and version.
	 */
	@NonNull
	static final String PERIPHERALS_MODEL_INFO_XML = "peripherals_model_info.xml"; //$NON-NLS-1$

	private int enablingDisablingProcessor = 0;

	/**
	 * Currently used peripheral model
	 */
	@Nullable
	private PeripheralsModel peripheralsModel = null;

	/**
	 * Reference to the previous one used of currently used peripheral model. Used to prevent
	 * reloading of the peripherals model if CPU data has changed to the same one which used before.
	 */
	@NonNull
	private Reference<PeripheralsModel> previousPeripheralsModelRef = new SoftReference<PeripheralsModel>(null);

	/**
	 * Reference set on {@link TCpu#deinitPeripheralsModel(boolean)}, which prevent
	 * loading the peripherals model on {@link TCpu#initPeripheralsModel(boolean)} immediately after
	 * it was de-initialized.
	 */
	@NonNull
	private Reference<PeripheralsModel> lastPeripheralsModelRef = new SoftReference<PeripheralsModel>(null);

	SYSTEM_PLONGINT peripheralChangingTransactionMutex = new SYSTEM_PLONGINT(0);

	/**
	 * List of peripherals, which needs to be initialized for mux tool. Can be initialized if mux tool
	 * is enabled before all peripherals initialization
	 *
	 * 	If <tt>null</tt>, all peripherals which needed to be initialized for current product are already initialized.
	 *  Otherwise, contains modules needed to be init.
	 */
	@Nullable
	Set<String> muxToolPeripheralsForInit = null;

	/**
	 * Shared instance of tool which provides API for querying registers database.
	 */
	@NonNull
	Reference<IRegistersDatabaseAPI> registersDB = new SoftReference<IRegistersDatabaseAPI>(null);

	/**
	 * List of persistent JavaScript objects, which shall be available even if particular Bean Reference was
	 * destroyed. Objects are distinguished by key.
	 */
	@NonNull
	Map<String, Object> persistentJavaScriptObjects = new HashMap<String, Object>();

	/**
	 * @return name of MASTER tool processor (this processor is supposed to write CODE GENERATION step into SdkProject.xml)
	 */
	public @NonNull String getMasterToolProcessorName() { return masterToolProcessorName; }

	public String getGlobalPriorityDeviceName() { return globalPriorityDeviceName; }

	public void resetRegistersConfigurations() {
		PeripheralsModel prphsModel = getPeripheralsModelDirect();
		RegisterConfigurations regsConfig = prphsModel==null ? null : prphsModel.registersConfig;
		if (regsConfig!=null) {
			regsConfig.getGlobalRegisterRequirements().clear();
		}
	}

	/**
	 * Gets all the property model steps
	 */
	@Override
	public IRegisterConfigSequence getAllStepsForPeripheralsModelInitSequence(boolean excludeAutomatic, String cfgStrategy,
		String stepName, int modelType)
	{
		PeripheralsModel prphsModel = getPeripheralsModelDirect();
		RegisterConfigurations regsConfig = prphsModel==null ? null : prphsModel.registersConfig;

		if (regsConfig == null)
			return null;
		return regsConfig.getAllStepsForInitSequence(stepName, excludeAutomatic, cfgStrategy,
			modelType);
	}

	public @Nullable Collection<IReqOwner> getOwnerPropertiesForRegisterFromPrphsModel(@NonNull String fullRegisterName,
		@NonNull BigInteger mask, @Nullable String cfgStrategy, @Nullable String configStep, boolean includeAutomatic)
	{
		PeripheralsModel prphsModel = getPeripheralsModelDirect();
		RegisterConfigurations regsConfig = prphsModel==null ? null : prphsModel.registersConfig;

		if (regsConfig == null)
			return null;
		Collection<IReqOwner> result;
		// The query is serialised on the register configurations; null when no model is loaded,
		// and no load is triggered.
		synchronized (regsConfig) {
			result = regsConfig.getOwnerProperties(fullRegisterName, mask, cfgStrategy, configStep, includeAutomatic);
		}
		return result;
	}

	public abstract @NonNull String getDBVersion();

	public abstract int getPinsCount();

	public abstract @NonNull List<@NonNull IPinModel> getPins();

	public abstract @NonNull List<@NonNull IPinSignal> getSignalRoutes();

	public abstract void setResName(String resName, String newName);
	public abstract boolean setResCustomName(String resName, String customName);

	public abstract @Nullable String isCustomNameApplicableForPeripheral(@NonNull String peripheralName,
		@NonNull String resName);
	public abstract @NonNull String getResHint(@NonNull String resName);
	public abstract @NonNull String getPinName(short pinNum);
	public abstract int getPinNum(String pinName);
	public abstract @NonNull String getPinCoord(@NonNull String pinName);
	public abstract @NonNull String getPinSide(@NonNull String pinName);
	public abstract TCompPred getPinOwner(short pinNum);
	public abstract TCompPred getResOwnerComp(String resName, SYSTEM_PLONGINT index);
	public abstract TInspItem getResOwnerItem(String resName);
	public abstract @NonNull String getDefaultName(@NonNull String resName);

	public boolean setVariant(@NonNull StringBuffer VariantName) { return false; }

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

	public boolean existRes(String resName) { return false; }

	public abstract @NonNull String getActiveFromDefault(@NonNull String name);

	public void setDefaultNames(boolean resetHashes) {
	}

	/**
	 * All initialization of defaults right after creation of CPU component
	 */
	public void create_InitDefaults(String CompName) {
		// The map is created only once, so pluginExtraSymbols is never null after construction.
		if (pluginExtraSymbols == null)
			pluginExtraSymbols = new HashMap<String, String>();

		// The database name is the component name prefixed by "_", e.g. "Cpu" gives "_Cpu". The
		// unsupported placeholder leaves it empty.
		if (!"@ Unsupported Component @".contentEquals(CompName)) //$NON-NLS-1$
			CpuDatabaseName = "_" + CompName; //$NON-NLS-1$
	}

	protected void initDBinfo() {
	}
	public TCpu(@NonNull IComponentReference compRef, @NonNull TPE_Sts PE_Sts) {
		super(compRef, PE_Sts);
		create_InitDefaults(compRef.getName());

		// InsideChecking and ScriptCheckingDisabled are raised during setup, so
		// setCompEnabled(false) and later setters run no change script. They are lowered before
		// initDBinfo.
		setCodeGenerationMode(Types.TGenCodeMode.gcmALWAYS_WRITE);
		InsideChecking = true;
		ScriptCheckingDisabled = true;
		setCompEnabled(false);
		shortcutName = "Cpu"; //$NON-NLS-1$
		NodeType = Cnfgrtns.TNodeType.ntCPU;
		Orientation = PackagesTypes.TOrientation.orLEFT;
		FForeignClockUsers = new TStringList();
		FForeignClockUsers.setSorted(true);
		// Clock users stay sorted and are configured to reject duplicates rather than store them
		// twice.
		FForeignClockUsers.duplicates = Classes.TDuplicates.dupError;
		FSharedPeripheralItems = TObjectList.create();
		InsideChecking = false;
		ScriptCheckingDisabled = false;
		initDBinfo();
	}

	@Override
	public void Destroy() {
		// Routing and property requirements are reset inside fresh transactions before the model
		// is dropped. deinitPeripheralsModel(false) also discards both soft caches, so nothing is
		// reused after destruction.
		PeripheralsModel prphsModel = getPeripheralsModelDirect();
		if (prphsModel!=null) {
			IPinsModel lPinsModel = prphsModel.pinsModel;
			if (lPinsModel!=null) {
				lPinsModel.beginTransaction(false);
				lPinsModel.resetAllPinSigsRoutingAndFunctionalProperties();
			}
			IPropertyModel lPropertyModel = prphsModel.propertyModel;
			if (lPropertyModel!=null) {
				lPropertyModel.beginTransaction(false);
				lPropertyModel.removeAllPropertyModelRequirements();
			}
			deinitPeripheralsModel(false);
		}

		SysUtils.DestroyNotNil(FRenamedPeripherals); FRenamedPeripherals = null;
		SysUtils.DestroyNotNil(FFixedClockPrescalers);  FFixedClockPrescalers = null;
		SysUtils.DestroyNotNil(FForeignClockUsers); FForeignClockUsers = null;
		if(peSts.TgtCpu == this) { peSts.TgtCpu = null; }
		SysUtils.DestroyNotNil(FCPUmodelState); FCPUmodelState = null;
		SysUtils.DestroyNotNil(FSharedPeripheralItems); FSharedPeripheralItems = null;
		SysUtils.DestroyNotNil(F_PESL_CFG); F_PESL_CFG = null;
		if(FInitUnusedPinItem != null)
		{
			FInitUnusedPinItem.do_destroy(); FInitUnusedPinItem = null;
		}
		pluginExtraSymbols = null;
		persistentJavaScriptObjects.clear();

		super.Destroy();
		// Cleared after super.Destroy, so the inherited teardown still sees the model as
		// initialised.
		IsCPUmodelInited = false;
	}

	/**
	 * Assigns the new name of a renamed peripheral to the item.
	 * @param Itm peripheral item, its text may be changed
	 * @return true if the item text was changed
	 */
	public boolean renameItemPeripheralAfterLoading(TPrphItem Itm) {
		assert Itm != null;

		boolean Result = false;
		TStringList Itms = null;
		String Value = Itm.getText();
		String TmpStr = ""; //$NON-NLS-1$
		if ((FRenamedPeripherals != null) && (Value.length() != 0)) {
			// FRenamedPeripherals maps an old peripheral name to its new name.
			int Ind = FRenamedPeripherals.findName(Value);
			if (Ind >= 0) {
				// If the old name still exists as a resource, the item is renamed only when its
				// selectable items no longer offer the old name but do offer the new one.
				// Otherwise the rename is unconditional.
				if (existRes(Value))
				{
					Itms = Itm.true_getItems(null);
					try
					{
						TmpStr = FRenamedPeripherals.getValue(Ind);
						if ((Itms.indexOf(Value) < 0) && (Itms.indexOf(TmpStr) >= 0))
						{
							Itm.setText(TmpStr);
							Result = true;
						}
					} finally {
						Itms.Destroy();
					}
				}
				else
				{
					Itm.setText(FRenamedPeripherals.getValue(Ind));
					Result = true;
				}
			}
			return Result;
		}

		return Result;
	}

	@Override
	public String getProjectNodeName() {
		return "CPU component"; //$NON-NLS-1$
	}

	@Override
	public String getCompTypeTag() {
		return "CPU";
	}
	/**
	 * Class specific load bean file
	 */
	@Override
	public TAbstractStorage loadBeanFile() {
		TAbstractStorage Result = super.loadBeanFile();
		if(Result != null)
		{ 
			return Result; 
		}
		
		// When the inherited lookup finds no bean file, the generic CPU bean is loaded instead,
		// and the copied-from reference is updated.
		StringBuffer BeanName = new StringBuffer("GeneralCPU"); //$NON-NLS-1$
		StringBuffer copiedFromBeanRef = new StringBuffer(beanCopiedFromBean);
		Result = CompntUtils.loadComponentFile(getSubDirectory(), BeanName, copiedFromBeanRef,
			PEDebug.isFSLdebug());
		beanCopiedFromBean = UtilsText.safeToString(copiedFromBeanRef);
		return Result;
	}

	@Override
	public void loadBeanOption(TAbstractStorage Strg) {
		super.loadBeanOption(Strg);
	}

	/**
	 * Class specific load bean properties
	 */
	@Override
	public boolean loadBean(TAbstractStorage Strg) {
		return super.loadBean(Strg);
	}

	public boolean isPropertyModelSupported() {
		if (getPropertyModel()!=null)
			return true;
		return false;
	}

	public boolean isPropertyModelSupportedToBeLoaded() {
		// Once a model is loaded its contents decide; before that only the existence of the file
		// is checked.
		PeripheralsModel prphsModel = getPeripheralsModelDirect();
		if (prphsModel!=null) {
			if (prphsModel.propertyModel!=null)
				return true;
			return false;
		}
		return Idea2Text.sysfileExists(getPropertyModelRelFileName());
	}

	public boolean isPropertyModelInitialized() {
		PeripheralsModel prphsModel = getPeripheralsModelDirect();
		if ((prphsModel!=null) && (prphsModel.propertyModel!=null))
			return true;
		return false;
	}

	/**
	 * Returns instance of property model or <tt>null</tt> in case that such model is not supported
	 * or cannot be provided (for example unsupported CPU variant).
	 *
	 * @pre this.enabled==true
	 */
	@Override
	public final @Nullable IPropertyModel getPropertyModel() {
		// Precondition: the component is enabled, or the call runs between
		// turnOnEnablingDisablingProcessor and turnOffEnablingDisablingProcessor. This call may
		// load the whole peripherals model.
		assert (enablingDisablingProcessor>0) || getCompEnabled();
		PeripheralsModel prphsModel = getPeripheralsModel();
		return prphsModel == null ? null : prphsModel.propertyModel;
	}

	public boolean isPinsModelSupported() {
		if (getPinsModel()!=null)
			return true;
		return false;
	}

	public boolean isPinsModelSupportedToBeLoaded() {
		PeripheralsModel prphsModel = getPeripheralsModelDirect();
		if (prphsModel!=null) {
			if (prphsModel.pinsModel!=null)
				return true;
			return false;
		}
		return Idea2Text.sysfileExists(getPinsModelRelFileName());
	}

	public boolean isPinsModelInitialized() {
		PeripheralsModel prphsModel = getPeripheralsModelDirect();
		if ((prphsModel!=null) && (prphsModel.pinsModel!=null))
			return true;
		return false;
	}

	public boolean isPinFunctionalPropertiesModelSupported() {
		IPinsModel pins_Model = getPinsModel();
		if ((pins_Model != null) && pins_Model.isPinFunctionalPropertiesModelSupported())
			return true;
		return false;
	}

	public void turnOnEnablingDisablingProcessor() {
		// Nesting counter; each turnOn needs a matching turnOff.
		enablingDisablingProcessor++;
	}

	public void turnOffEnablingDisablingProcessor() {
		assert enablingDisablingProcessor>0;
		enablingDisablingProcessor--;
	}

	/**
	 * Returns instance of pins model
	 * @pre this.enabled==true
	 */
	@Override
	public IPinsModel getPinsModel() {
		assert (enablingDisablingProcessor>0) || getCompEnabled();
		PeripheralsModel prphsModel = getPeripheralsModel();
		return prphsModel == null ? null : prphsModel.pinsModel;
	}

	/**
	 * Returns instance of pins model <b>if pins model was already loaded</b>. Otherwise <tt>null</tt>
	 * will be returned.
	 */
	public @Nullable IPinsModel getPinsModelIfLoaded() {
		PeripheralsModel prphsModel = getPeripheralsModelDirect();
		return prphsModel == null ? null : prphsModel.pinsModel;
	}

	/**
	 * Returns correct image for pin connected to given signal instance. Information
	 * about other peripheral are queried from pins model.
	 *
	 * @param pinSig a signal connected to pin for which we want to draw icon
	 */
	public int getPinSignalOwnerIconFromPinsModel(IPinSignal pinSig) {
		assert isPinsModelSupported() && (pinSig != null);
		List<TCompPred> compList = new ArrayList<TCompPred>();

		List<IReqOwner> owners = pinSig.getAllPinSigOwners();
		for (IReqOwner owner : owners) {
			if (owner instanceof TInspItem) {
				TInspItem itm = (TInspItem)owner;
				TCompPred ownerComp = Beans.getBeanFromItem(itm);
				// Each owning component is counted once, so several items of one component still
				// give a single-owner icon.
				if ((ownerComp != null) && !compList.contains(ownerComp)) {
					compList.add(ownerComp);
				}
			}
		}
		switch(compList.size()) {
		case 0: return 0; // no owner
		case 1: return compList.get(0).getImageIndex(); // single peripheral owner
		default: return 6; // Multiple peripheral owner
		}
	}

	/**
	 * @return file name of XML file with information about peripheral model specific for
	 *  the current CPU.
	 * @pre swtools_dataID.isEmpty()==false
	 * @pre cpuVariant.isEmpty()==false
	 */
	@NonNull String getPeripheralModelRelFileName() {
		return getComponentSubDirectory() + PERIPHERALS_MODEL_INFO_XML;
	}

	/**
	 * @return file name of XML file with information about pins
	 *  the current CPU.
	 * @pre swtools_dataID.isEmpty()==false
	 * @pre cpuVariant.isEmpty()==false
	 */
	@NonNull String getPinsModelRelFileName() {
		return getComponentSubDirectory() + PINS_MODEL_XML;
	}

	/**
	 * @return file name of XML file with information about peripheral properties for
	 *  the current CPU.
	 * @pre swtools_dataID.isEmpty()==false
	 * @pre cpuVariant.isEmpty()==false
	 */
	private @NonNull String getPropertyModelRelFileName() {
		return getComponentSubDirectory() + PRPH_FEATURE_MODEL_XML;
	}

	/**
	 * Returns currently set peripherals model without initializing it if it is not set.
	 */
	@Nullable PeripheralsModel getPeripheralsModelDirect() {
		return peripheralsModel;
	}

	/**
	 * Returns currently set peripherals model and if it is not set
	 * inits it by calling {@link #initPeripheralsModel(boolean)}
	 */
	@Nullable PeripheralsModel getPeripheralsModel() {
		// If model are not inited, create them
		if (peripheralsModel==null)
			initPeripheralsModel(false);
		return peripheralsModel;
	}

	/**
	 * Synchronized, and re-checks peripheralsModel, so concurrent callers of getPeripheralsModel
	 * load the model at most once.
	 */
	@Override
	public synchronized void initPeripheralsModel(boolean forceLoadEvenIfDisabled) {
		if (peripheralsModel!=null)
			return;

		// Nothing is loaded while either the CPU variant or the data ID is empty. The model then
		// stays null, and callers get null property and pins models.
		String cpuVariant = getCpuVariant();
		String swToolsDataID = getSwToolsDataID();

		// Do not create peripherals model if variant of CPU or data ID is empty
		if (!getCpuVariant().isEmpty() && !getSwToolsDataID().isEmpty()) {

			// Peripheral model reference set on TCpu.deinitPeripheralsModel() makes sure that peripheral model will
			// not be loaded if it is not necessary

			PeripheralsModel lastPeripheralsModel = lastPeripheralsModelRef.get();
			// Reset last reference
			lastPeripheralsModelRef = new SoftReference<PeripheralsModel>(null);
			// lastPeripheralsModelRef is one-shot: it has just been cleared, so a model kept by
			// deinitPeripheralsModel(true) is reused only by the first init after it. A match
			// needs both the CPU variant and the data ID to be equal.
			if ((lastPeripheralsModel!=null) && lastPeripheralsModel.getCpuVariant().equals(cpuVariant) && lastPeripheralsModel.getSwToolsDataID().equals(swToolsDataID)) {
				peripheralsModel = lastPeripheralsModel;
				return;
			}

			// Reuse previous peripheral model if possible
			PeripheralsModel prevPeripheralsModel = previousPeripheralsModelRef.get();
			// A last model that did not match becomes the new "previous" one. prevPeripheralsModel
			// was read before this replacement, so the older candidate is still tried below.
			if (lastPeripheralsModel!=null)
				previousPeripheralsModelRef = new SoftReference<PeripheralsModel>(lastPeripheralsModel);

			// Both caches are soft references, so the collector may have cleared them and a full
			// reload follows. A reused model skips the enabled-state assertion below.
			if ((prevPeripheralsModel!=null) && prevPeripheralsModel.getCpuVariant().equals(cpuVariant) && prevPeripheralsModel.getSwToolsDataID().equals(swToolsDataID)) {
				peripheralsModel = prevPeripheralsModel;
				return;
			}

			assert forceLoadEvenIfDisabled || getCompEnabled();

			// Loading order matters. Peripheral info fills the register configurations first. The
			// pins model receives those configurations. The property model needs the pins model's
			// signal functional properties. Each part that fails is logged and loading goes on. In
			// the end the model is kept only if the pins model and register configurations both
			// exist; otherwise everything loaded is discarded and peripheralsModel stays null.
			// Every later getPeripheralsModel call then tries again.
			PeripheralsModel newPrphsModel = new PeripheralsModel(cpuVariant, swToolsDataID);

			// Load information about device peripherals
			String relFileName_PeripheralsModel = getPeripheralModelRelFileName();
			boolean peripheralsModelInited = false;
			if (Idea2Text.sysfileExists(relFileName_PeripheralsModel)) {
				try {
					try(InputStream is = Idea2Text.openSysInputStream(relFileName_PeripheralsModel)) {
						if (is!=null) {
							try(InputStream repIs = new ReplaceNSInputStream(is)) {
								IPeripheralsModelInfoType peripheralsInfoModel = RegisterConfigurations.loadPeripheralsInfoModel(repIs, relFileName_PeripheralsModel);
								if (peripheralsInfoModel!=null) {
									IConfigurationSequenceType configurationSequence = peripheralsInfoModel.getConfigurationSequence();
									newPrphsModel.getRegistersConfigurations(this).setConfigurationSequence(configurationSequence);
									peripheralsModelInited = true;

									IGlobalConfigurationType  globalConfiguration = peripheralsInfoModel.getGlobalConfiguration();
									if (globalConfiguration != null) {
										IAfterResetValues afterResetValues = globalConfiguration.getAfterResetValues();
										if(afterResetValues != null) {
											newPrphsModel.setAfterResetValuesEnabled(afterResetValues.isEnable());
										}
									}

								}
							}
						}
					}
				} catch(Exception e) {
					PEDebug.printStackTraceForDebug(e);
					LOGGER.severe("FAILURE: Initialization of peripherals info model failed: " + relFileName_PeripheralsModel + "; " + e.getLocalizedMessage()); //$NON-NLS-1$ //$NON-NLS-2$
				}
			}

			// Load information about pins model
			String relFileName = getPinsModelRelFileName();
			// A pins model file without usable peripheral info still loads, but the failure is
			// reported on the console. getRegistersConfigurations creates empty register
			// configurations here if none exist yet.
			if (Idea2Text.sysfileExists(relFileName)) {
				// If peripherals model was invalid, send error to console
				if (!peripheralsModelInited)
					Utils_Console.logConsoleError("FAILURE: Peripherals info model for pins model not available: "+relFileName_PeripheralsModel); //$NON-NLS-1$
				try {
					try(InputStream is = Idea2Text.openSysInputStream(relFileName)) {
						if (is!=null) {
							try(InputStream repIs = new ReplaceNSInputStream(is)) {
								newPrphsModel.pinsModel = PinsModelQueryWithAliases.initModel(this, repIs, relFileName, newPrphsModel.getRegistersConfigurations(this));
							}
						}
					}
				} catch(Exception e) {
					PEDebug.printStackTraceForDebug(e);
					LOGGER.severe("FAILURE: Initialization of pins model failed: " + relFileName + "; " + e.getLocalizedMessage()); //$NON-NLS-1$ //$NON-NLS-2$
				}
			}

			// Load information about peripheral features
			relFileName = getPropertyModelRelFileName();
			// Property model loading depends on the pins model only through optional signal
			// functional properties.
			if (Idea2Text.sysfileExists(relFileName)) {
				// If peripherals model was invalid, send error to console
				if (!peripheralsModelInited)
					Utils_Console.logConsoleError("FAILURE: Peripherals info model for property model not available: "+relFileName_PeripheralsModel); //$NON-NLS-1$
				try {
					try(InputStream is = Idea2Text.openSysInputStream(relFileName)) {
						if (is!=null) {
							try(InputStream repIs = new ReplaceNSInputStream(is)) {
								RegisterConfigurations regConfig = newPrphsModel.getRegistersConfigurations(this); assert regConfig!=null;
								newPrphsModel.propertyModel = PropertyModelFactory.initPeripheralModel(this, regConfig, repIs, relFileName);
								IPinsModel curPinsModel = newPrphsModel.pinsModel;
								if ((curPinsModel != null) && (newPrphsModel.propertyModel != null))
									newPrphsModel.propertyModel.setSignalFunctionalProperties(curPinsModel.getSignalFunctionalProperties());
							}
						}
					}
				} catch(Exception e) {
					PEDebug.printStackTraceForDebug(e);
					LOGGER.severe("FAILURE: Initialization of peripheral feature model failed: " + relFileName + "; " + e.getLocalizedMessage()); //$NON-NLS-1$ //$NON-NLS-2$
				}
			}
			else {
				// For CPUs which does not have property model, but have pins model
				// with some functional properties we need to create property model.
				IPinsModel curPinsModel = newPrphsModel.pinsModel;
				// Without a property model file, an empty property model is still created when the
				// pins model has signal functional properties, so they can be configured.
				if ( curPinsModel != null)
				{
					Collection<IModeledProperty> signalFunctionalProperties = curPinsModel.getSignalFunctionalProperties();
					if(!signalFunctionalProperties.isEmpty()) {
						RegisterConfigurations regConfig = newPrphsModel.getRegistersConfigurations(this); assert regConfig!=null;
						newPrphsModel.propertyModel = PropertyModelFactory.initEmptyPeripheralModel(this, regConfig);
						newPrphsModel.propertyModel.setSignalFunctionalProperties(signalFunctionalProperties);
					}
				}
			}

			// Validate loaded EMF models
			if (PEDebug.isFSLdebug() && (PEDebug.getDebugLevel() & 0x800L) == 0L) {
				// Validation runs only in debug mode when bit 0x800 of the debug level is clear.
				// It is scheduled to run later, so the runnable re-checks the enabled state
				// itself.
				final TCpu cpu = this;
				Runnable validationRunnable = new Runnable()
				{
					@Override
					public void run() {
						if (cpu.getCompEnabled()) {
							TStringList problems = new TStringList();
							RegisterConfigurations.validatePinsAndPropertyModels(cpu, cpu.getCpuVariant(), problems, null, false);
							for (String problem: problems) {
								if (problem.startsWith(getMessages().TInspItem_ERRORColonSpace))
									Utils_Console.logConsoleError_Internal(problem);
								else
									Utils_Console.logConsole_Internal(problem);
							}
						}
					}
				};
				RunnableEmfValidator.scheduleValidation(validationRunnable);
			}


			// Do not assign and leave peripheral model uninitialized
			// if pin model and register config model is not inited properly.
			if ((newPrphsModel.pinsModel!=null) && (newPrphsModel.registersConfig!=null))
				peripheralsModel = newPrphsModel;
			else
				peripheralsModel  = null;
		}
	}

	/**
	 * With keepSoftReference the model is kept for a quick reload. Its routing, power rails,
	 * property requirements and global register requirements are cleared first, so a reused model
	 * starts empty. Without it both caches are dropped and the next init reloads from files.
	 */
	public synchronized void deinitPeripheralsModel(boolean keepSoftReference) {
		if (!keepSoftReference) {
			previousPeripheralsModelRef = new SoftReference<PeripheralsModel>(null);
			lastPeripheralsModelRef = new SoftReference<PeripheralsModel>(null);
		}
		else {
			PeripheralsModel prphModel = peripheralsModel;
			if (prphModel != null) {
				lastPeripheralsModelRef = new SoftReference<PeripheralsModel>(prphModel);
				IPinsModel pinsModel  = prphModel.pinsModel;
				if (pinsModel!=null) {
					pinsModel.resetAllPinSigsRoutingAndFunctionalProperties();
					pinsModel.resetPowerRails();
				}
				if (prphModel.propertyModel != null) {
					prphModel.propertyModel.removeAllPropertyModelRequirements();
				}
				RegisterConfigurations regsConfig = prphModel.registersConfig;
				if (regsConfig!=null) {
					regsConfig.getGlobalRegisterRequirements().clear();
				}
			}
		}
		peripheralsModel = null;
	}

	public abstract void initCPUmodel();

	public boolean do_initCPUmodel(@NonNull StringBuffer ErrorStr) {
		assert ErrorStr != null;
		boolean Result = false;
		TAbstractStorage Strg = null;
		StringBuffer NodeName = new StringBuffer();
		ErrorStr.setLength(0);
		// Runs the initialisation only while IsCPUmodelInited is false, and never for
		// TUnsupportedCpu; this method itself does not set that flag. Later calls just return
		// CPUmodelInitedSuccessfuly, with an error text only for supported CPUs.
		if (!IsCPUmodelInited && !(this instanceof TUnsupportedCpu)) {
			boolean TgtCpu = this == peSts.TgtCpu;
			NodeName.setLength(0); NodeName.append(getNodeNameWithType());
			try
			{
        		initCPUmodel();
        		updateItems();
        		if (FCPUmodelState != null) {
          		try {
		            if (FCPUmodelState.count() > 0) {
		              // State lines buffered by do_loadCpuModelState before the model existed are
		              // replayed into the new model and then dropped. The storage factory may
		              // replace the list, so it is read back from the pointer.
		              SYSTEM_PPOINTER cpuStateRef = new SYSTEM_PPOINTER(FCPUmodelState);
		              Strg = Utils_StorageTxt.createStorageForFileLoading(cpuStateRef);
		              FCPUmodelState = (TStringList)cpuStateRef.getValUnchecked(); 
		              try
		              {
		                loadCpuModelState(Strg);
		              }
		              finally
		              {
		                 if(Strg != null) { Strg.Destroy(); };
		              }
		            }
		            SysUtils.DestroyNotNil(FCPUmodelState); FCPUmodelState = null;
          		} catch(Exception stateEx) {
          			PEDebug.printStackTraceForDebug(stateEx);
          		}
        		}
		        
        		if(TgtCpu) {
        			doBeanCheck(true, true, null);
        		}
        		CPUmodelInitedSuccessfuly = true;
          		Result = true;

          		if (PEDebug.isFSLdebug()) {
          			// Check that the package info is consistent
          			ProcessorPackage pckg = getPackageInfo();
          			if (pckg.getType() == PackagesTypes.TPackageType.ptLQFP) {
	          			// An LQFP has pins on all four sides, so the total must be 2*(horiz+vert).
	          			// For example, 16 horizontal and 16 vertical give 64 pins.
	          			if (2*( pckg.getNumPinsHoriz() + pckg.getNumPinsVert() ) != getPinsCount()) {
	          				Utils_Console.logConsoleError_Internal(getCompType() + ": Incorrect number of pins (" + //$NON-NLS-1$
	          					"horiz=" + String.valueOf(pckg.getNumPinsHoriz()) + "/vert=" + String.valueOf(pckg.getNumPinsVert()) + "/total=" + String.valueOf(getPinsCount()) + //$NON-NLS-1$ //$NON-NLS-2$
	          					") in CPU DB / CPU package"); //$NON-NLS-1$
	          			}
          			}

          		}
          		// The initialisation script is not run while the project is loading or pasting, or
          		// while errors are disabled.
          		if((peSts.Project != null)  && !peSts.Project.ProjectLoading && !peSts.Project.ProjectPasting) {
          			if (peSts.ErrAdapter.getErrorsEnabled())
          				runChgScript(new ScriptRunReason_SpecialSymbol("_CpuModelInitialization"));//$NON-NLS-1$
          		}
			}
			catch(Exception ex)
			{
				Utils_Console.logConsoleError_Internal("Failed initialization of CPU model: " + ex.getLocalizedMessage()); //$NON-NLS-1$
				// ErrorStr gets the raw exception message, while the console gets the localized
				// one.
				ErrorStr.setLength(0); ErrorStr.append(ex.getMessage());
				Result = false;
			}
			return Result;
		}
		Result = CPUmodelInitedSuccessfuly;
		if (!Result && !(this instanceof TUnsupportedCpu)) {
			ErrorStr.setLength(0); ErrorStr.append("previous initialization attempt failed");
		}
		return Result;
	}

	/**
	 * When it is overrided, this method load states of processor model (FRTC, PIT, etc.). States
	 * are restored from Strg parameter which can be generated by 'saveCPUModelState' method.
	 *
	 * @param Strg is storage of component PE project file from which are states restored.
	 * @return true if state of processor model was correctly restored. Otherwise is return false.
	 */
	public boolean loadCpuModelState(TAbstractStorage Strg) { return true; }

	/**
	 * When it is overrided, this method saves states of processor model (FRTC, PIT, etc.) into Strg
	 * parameter, so they can be restored by 'loadCpuModelState' method.
	 *
	 * @param Strg is storage of component PE project file into which are states saved.
	 * @return true if state of processor model was correctly saved. Otherwise is return false.
	 */
	public boolean saveCpuModelState(TAbstractStorage Strg) { return true; }

	public boolean do_loadCpuModelState(TAbstractStorage Strg) {
		boolean Result = false;
		String Str = ""; //$NON-NLS-1$
		TStoredPositionFromStringsStorage TxtStrgPos = null;
		TObject Obj = null;
		
		if (IsCPUmodelInited && CPUmodelInitedSuccessfuly) {
			loadCpuModelState(Strg);
			Result = true;
		} else {
			if (FCPUmodelState != null)
				FCPUmodelState.clear();
			else
				FCPUmodelState = new TStringList();
			// Before the model is initialised, the saved lines are kept as raw text for
			// do_initCPUmodel to replay. A strings storage is copied line by line until its
			// section ends, with the position advanced by hand.
			if (Strg instanceof TStringsStorage) {
				while (!Strg.isCorrectSection()) {
					TxtStrgPos = (TStoredPositionFromStringsStorage) Strg.getCurrentPosition();
					FCPUmodelState.add(Strg.getData().get(TxtStrgPos.get()));
					TxtStrgPos.inc();
					
					Obj = TxtStrgPos;
					SYSTEM_PPOINTER objRef = new SYSTEM_PPOINTER(Obj);
					Strg.setCurrentPosition(objRef);
				}
			} else {
				FCPUmodelState.clear();
				while (true) {
					// For other storages an empty string ends the list, so empty state lines
					// cannot round-trip. do_saveCpuModelState skips them for the same reason.
					Str = Strg.loadString("", ""); //$NON-NLS-1$ //$NON-NLS-2$
					if (Str.length() == 0)
						break;
					FCPUmodelState.add(Str);
				}
			}
			Result = true;
		}
		return Result;
	}

	public boolean do_saveCpuModelState(TAbstractStorage Strg) {
		int Ind;
		String TmpStr;
		boolean Result = false;

		if (IsCPUmodelInited && CPUmodelInitedSuccessfuly) {
			Result = saveCpuModelState(Strg);
		} else {
			// Returns false when the model is not initialised and no buffered state exists.
			if (FCPUmodelState != null) {
				if (!(Strg instanceof TStringsStorage)) {
					Ind = 0;
					while (Ind <= FCPUmodelState.count() - 1) {
						TmpStr = FCPUmodelState.get(Ind);
						if (TmpStr.length() != 0)
							Strg.saveString("", TmpStr); //$NON-NLS-1$
						Ind = Ind + 1;
					}
				} else {
					((TStringsStorage) Strg).getData().addStrings(FCPUmodelState);
				}
				Result = true;
			}
		}
		return Result;
	}

	public @NonNull String getSubFamilyInternalName() {
		return FSubFamily;
	}

	public @NonNull String getCpuVariantInternalName() {
		return getCpuVariant();
	}

	/**
	 * This method checks, if variable name (symbol) is supported in scripting engine
	 */
	@Override
	public String checkScriptVariableIsSupported(String name) {
		if (name.startsWith("PEx_")) { //$NON-NLS-1$
		    if (name.equals("PEx_ClockManagerLinkItem")) { //$NON-NLS-1$
		        return ""; //$NON-NLS-1$
		    }
		}
		return super.checkScriptVariableIsSupported(name);
	}

	@Override
	public void beanTmgCheck(ScriptRunReason_ChangedItem changedItem)
	{
		super.beanTmgCheck(changedItem);
	}

	@Override
	public void propChanged(ScriptRunReason_ChangedItem changedItem,
		ScriptRunReason_ChangedItem doCheckItm) {
		runChgScript(changedItem);

		// The caller's check item is dropped; the inherited handler always receives null.
		doCheckItm = null;
		boolean wasDirtyTmg = fDirtyTimingFlag;
		boolean ResetBeanTestDisabled = false;
		// bean test is disabled while the inherited handler runs with dirty timing
		if(wasDirtyTmg && getCompEnabled() && !peSts.Project.BeanTestDisabled) {
			// Bean testing is suspended during the inherited handler only when timing was dirty
			// and nobody had disabled it already. Only this call's own suspension is undone below.
			peSts.Project.BeanTestDisabled = true; ResetBeanTestDisabled = true;
		}
		super.propChanged(changedItem, doCheckItm);
		if(ResetBeanTestDisabled) { peSts.Project.BeanTestDisabled = false; }
		if(getCompEnabled()) {
			// Invalidating the project happens only while the component is still enabled.
			if(wasDirtyTmg || fDirtyTimingFlag) { peSts.Project.invalidate(); }
		}
	}

	public void loadCompilerState(TAbstractStorage strg, int options) {
		if (strg.loadCorrectSection("CompilerProperties")) { //$NON-NLS-1$
			strg.skipUntilSectionEnd("EndOfCompilerProperties", "CompilerProperties");//$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	public void startResChangingTransaction(boolean firstTransaction)
	{
		// The counter tracks nested resource transactions. The pins model transaction starts only
		// if that model is already loaded, but getPropertyModel may trigger a full model load
		// here.
		synchronized(peripheralChangingTransactionMutex) {
			peripheralChangingTransactionMutex.val++;
			IPinsModel pins_Model = getPinsModelIfLoaded();
			if (pins_Model != null)
				pins_Model.beginTransaction(firstTransaction);
			startPropertyModelTransaction(firstTransaction);
		}
	}

	public void startPropertyModelTransaction(boolean firstTransaction)
	{
			IPropertyModel propModel = getPropertyModel();
			if (propModel != null)
				propModel.beginTransaction(firstTransaction);
	}

	public void finalizePropertyModelTransaction()
	{
			// Uses direct access, so ending a transaction never loads the model.
			PeripheralsModel prphsModel = getPeripheralsModelDirect();
			IPropertyModel propModel =  prphsModel == null ? null : prphsModel.propertyModel;
			if (propModel != null)
				propModel.endTransaction();
	}

	public void finalizeResChangingTransaction()
	{
		synchronized(peripheralChangingTransactionMutex) {
			IPinsModel pins_Model = getPinsModelIfLoaded();
			if (pins_Model != null)
				pins_Model.endTransaction();
			finalizePropertyModelTransaction();
			peripheralChangingTransactionMutex.val--;
		}
	}

	@Override
	public String getNodeNameWithType() {
		String typeStr = getCpuVariant();
		// Falls back to the component type when no variant is set, giving "name:type" instead of
		// "name:variant".
		if (typeStr.length()==0)
			typeStr = getCompType();
		return getCompName() + ":" + typeStr; //$NON-NLS-1$
	}
	public @NonNull String getFamily() {
		return family;
	}

	protected void setFamily(@NonNull String newFamily) {
		family = StringPool.intern(newFamily);
	}

	public @NonNull String getSubFamily4Display() {
		return FSubFamily;
	}

	/**
	 * removes all values of pluginExtraSymbols list
	 */
	public void clearPluginExtraSymbols() {
		if (pluginExtraSymbols != null) {
			pluginExtraSymbols.clear();
		}
	}

	/**
	 * adds item to plugin extra symbols list
	 */
	public boolean addPluginExtraSymbol(String name, String value) {
		if (pluginExtraSymbols == null) return false;
		// The first value stored under a name is kept; false is also returned before the map
		// exists.
		if (pluginExtraSymbols.containsKey(name))
			return false;
		pluginExtraSymbols.put(name, value);
		return true;
	}

	/**
	 * List of all peripheral registers, which can be used for reading or writing!!!
	 *
	 * @param prphName
	 *            peripheral name
	 * @return list of all peripheral registers
	 */
	public TStringList getPeripheralRegisters(@NonNull String prphName) {
		assert false : "there is specific implementation for pins tool";
		return new TStringList();
	}

	/**
	 * Special function is used to distinct peripheral modules. Method returns
	 * name of special register which is nested to this peripheral module. <br>
	 * Method is expected to find register based on some pin-specific field,
	 * like grouping is, in other cases {@link #SPECIAL_REGISTER_NOT_FOUND} is returned
	 *
	 * @param prphName
	 *            peripheral name
	 * @return name of special register with belonging to desired function
	 */
	public @NonNull String getSpecialRegisterByFunction(String prphName, String specFunction, boolean retValueInsteadName) {
		return SPECIAL_REGISTER_NOT_FOUND;
	}

	/**
	 * On-Rename event of a component.
	 * @param PrjNode: is Bean or Extra TPrjNode
	 */
	@Override
	public void compNameChanged(TPrjNode PrjNode, String OldName, String NewName) {
		super.compNameChanged(PrjNode, OldName, NewName);
		if(PrjNode == null) { return; }
	}
	public @NonNull String getCpuDatabaseName() {
		return CpuDatabaseName;
	}
	/**
	 * Return a name of relative subdirectory in peSts project directory
	 * (where are stored beans and/or external files used by beans).
	 * @return {String} Name of relative subdirectory.
	 */
	@Override
	public String getSubDirectory() {
		return "CPUs\\"; //$NON-NLS-1$
	}
	@Override
	public TXMLDOC_Storage setValueXML(String symbol, String value) {
		boolean wasCompEnabledState = getCompEnabled();
		TXMLDOC_Storage Result = super.setValueXML(symbol, value);
		// A component that becomes enabled through XML is selected as the main CPU.
		if (wasCompEnabledState != getCompEnabled())
			if (getCompEnabled())
				peSts.Project.selectMainCpu(this);
		return Result;
	}


	/**
	 * Runs the change script unless the component is unsupported, testing is active or script
	 * checking is disabled; a special symbol always runs it.
	 */
	@Override
	public void do_runChgScript(IScriptRunReason runReason, boolean ClrChgMsgs, String ChgErrorOwner) {
		if (!isUnsupported() && (peSts.CompTesting == PEtypes.TCompTesting.ctNONE)) {
			String specialSymbol = runReason == null?null:runReason.getSpecialSymbol();
			// Precedence: the script runs when neither global nor local script checking is
			// disabled, or when a special symbol is given whatever those flags are.
			if (!peSts.GlobalScriptCheckingDisabled && !ScriptCheckingDisabled || (specialSymbol!=null)) {
				super.do_runChgScript(runReason, ClrChgMsgs, ChgErrorOwner);
			}
		}
	}

	@Override
	public void setCompEnabled(boolean Ena) {
		IPinsModel pins_Model = null;
		if (Ena) {
			StringBuffer modelInitFailureMsg = new StringBuffer();
			// Enabling always tries to initialise the CPU model first; if that fails, the
			// component is kept disabled.
			boolean ModelInited = do_initCPUmodel(modelInitFailureMsg);
			if(!ModelInited) {
				Utils_Console.logConsoleError(UtilsText.safeToString(getCompTypeInternalName() + ": Initialization of processor model (CPUDB) failed. " + modelInitFailureMsg)); //$NON-NLS-1$
				Ena = false;
			}
		}

		if (getCompEnabled() && !Ena && isPinsModelInitialized()) {
			// The pins model is fetched before super.setCompEnabled. getPinsModel asserts that the
			// component is enabled (or that enablingDisablingProcessor is positive), which stops
			// holding once it is disabled. The pins routing is reset only when a pins model is
			// initialised.
			pins_Model = getPinsModel();
		}

		super.setCompEnabled(Ena);

		// Remove all CPU requirements before CPU disabling
		if (!Ena) {
			if (isPropertyModelInitialized()) {
				PeripheralsModel prphsModel = getPeripheralsModelDirect();
				IPropertyModel propModel = prphsModel == null ? null : prphsModel.propertyModel;
				if (propModel!=null)
					propModel.removeAllPropertyModelRequirements();
			}
			if (pins_Model!=null)
				pins_Model.resetAllPinSigsRoutingAndFunctionalProperties();
			// Shared peripheral items are forgotten on disable, so getSharedPeripheralBeans
			// returns an empty list afterwards.
			if (FSharedPeripheralItems != null)
				FSharedPeripheralItems.clear();
		}
	}

	@Override
	public void runChgScript(IScriptRunReason runReason)
	{
		boolean foundMainList = false;
		
		TInspItem changedItemInstance = runReason==null ? null : runReason.getChangedItemInstance();
		TInspList chIMainList;
		if (changedItemInstance==null) {
			super.runChgScript(runReason);
			foundMainList = true;
			chIMainList = null;
		} else {
			chIMainList = changedItemInstance.getMainList();
		}

		if (chIMainList==PropList) {
			super.runChgScript(runReason);
			foundMainList = true;
		}
		if (!foundMainList)
			super.runChgScript(runReason);
	}

	public TStringList getPeripheralsOnPackage() {
		assert false;
		return new TStringList();
	}

	/**
	 * Provides TStringList containing modules that should not be part of
	 * project tree, but needs to be initiated.
	 */
	public TStringList getUnvisiblePeripheralModules()
	{
		return new TStringList(2);
	}

	/**
	 * Function adds or removes module item from table of shared modules. Shared modules
	 * are the modules that can be used for different components in project tree.
	 * @param Item
	 * @param Enabled
	 */
	public void sharedPeripheralItem(TInspItem Item, boolean Enabled) {
		int Ind = 0;
		if ((Item == null) || (FSharedPeripheralItems == null)) return;
		Ind = FSharedPeripheralItems.indexOf(Item);
		if (Ind < 0) {
			// Registering an item twice or removing an unknown item has no effect.
			if (Enabled) FSharedPeripheralItems.add(Item);
		} else {
			if (!Enabled) FSharedPeripheralItems.delete(Ind);
		}
	}
	/**
	 * Function search Beans, that use resource ResName.
	 * For internal usage!
	 *
	 * @param ResName
	 *            is name of CPU resource (resource itself, not module instance).
	 * @param ExceptItm
	 *            is item, which shouldn't be included into result list,
	 *            because, for the example, it is processed outside this
	 *            function.
	 * @return list of enabled components using the resource
	 */
	public TObjectList getSharedPeripheralBeans(String ResName, TInspItem ExceptItm) {
		TObjectList Result = TObjectList.create();
		if (FSharedPeripheralItems != null) {
			int Ind = FSharedPeripheralItems.count();
			while (Ind > 0) {
				--Ind;
				// Every entry is cast to TPrphItem, so only such items may be registered through
				// sharedPeripheralItem.
				TPrphItem PrphItm = (TPrphItem)FSharedPeripheralItems.get(Ind);
				if ((PrphItm != ExceptItm) && PrphItm.getText().contentEquals(ResName) && PrphItm.isEnabled()) {
					TCompnt Bean = PrphItm.getOwnerComponent();
					// The result has no duplicates and skips ExceptItm, disabled items and
					// disabled owner components.
					if ((Bean != null) && Bean.getCompEnabled() && (Result.indexOf(Bean) < 0))
						Result.add(Bean);
				}
			}
			return Result;
		} else {
			return Result;
		}
	}

	/**
	 * Returns array of colors corresponding to resource. By default, if there is no
	 * peripheral specific settings, TCpu queries pins model. */
	public @NonNull RGB[] getResColors(@NonNull String resName)
	{
		if (!existRes(resName))
			return null;
		IPinsModel pins_Model = getPinsModel();
		if (pins_Model == null)
			return null;
		RGB prphColor = pins_Model.getPeripheralColor(getDefaultName(resName));
		if (prphColor == null)
			return null;
		return new RGB []{prphColor};
	}
	/**
	 * Updates the state of this component and selects or deselects it as the main CPU
	 * when its enabled state changes. */
	@Override
	public boolean updateState(boolean partialUpdateOnly, TAbstractStorage strg, int options) {
		boolean wasEnabled = getCompEnabled();
		boolean result = super.updateState(partialUpdateOnly, strg, options);
		// Deselects the main CPU only if this component was the target; a newly enabled one is
		// selected.
		if (wasEnabled != getCompEnabled()) {
			if (wasEnabled && peSts.TgtCpu == this)
				peSts.Project.selectMainCpu(null);
			else if (!wasEnabled)
				peSts.Project.selectMainCpu(this);
		}
		return result;
	}

	/** Returns true if after reset values are enabled, false otherwise */
	@Override
	public boolean isEnabledAfterResetValues() {
		// Reads the loaded model only and never triggers loading; false while no model is set.
		return peripheralsModel !=null ? peripheralsModel.isAfterResetValuesEnabled() : false;
	}

	@NonNull
	String getRegistersDbRelFileName() {
		return getComponentSubDirectory() + "registers.xml";
	}

	public IRegistersDatabaseAPI getRegistersDB()
	{
		// The database is cached softly and reloaded after collection. Returns null without a
		// project or shared configuration.
		IRegistersDatabaseAPI result = registersDB.get();
		if (result!=null)
			return result;

		String fullFileName = getRegistersDbRelFileName();
		if (UtilsText.isEmpty(fullFileName))
			return null;
	
		TProject prj = peSts.Project;
		if (prj==null)
			return null;
		ISharedConfiguration sharedConfig = prj.getClientProject().getSharedConfiguration();
		if (sharedConfig==null)
			return null;
		IMcuIdentification mcuIdent = sharedConfig.getCommonConfig().getMcuIdentification();
		Job job = new Job("Loading register database") { //$NON-NLS-1$
			@Override
			protected IStatus run(IProgressMonitor monitor) {
				ISupportedDerivativesForSwTools suppDerivatives = SupportedDerivativesForSwTools.getSupportedDerivativesForSwTools();
				IRegistersDatabaseAPI regDB = RegistersFactory.loadRegistersDB(suppDerivatives, mcuIdent);
				registersDB = new SoftReference<IRegistersDatabaseAPI>(regDB);
				return Status.OK_STATUS;
			}
		};
		// The load runs as an Eclipse job, but this thread blocks until it finishes. If
		// interrupted, whatever is cached at that moment, possibly null, is returned.
		job.schedule();
		try {
			job.join();
		} catch (InterruptedException e) {
			// Nothing to do
		}
		return registersDB.get();
	}

	/**
	 * returns map of all possible configuration sequences to command all PinsModel and its signal routing.
	 * Used by pins tool regression test
	 */
	public @NonNull Map<String, IPExRegisterConfigurationStepAPI[]> getConfigurationsForPinsRegressionTest()
	{
		// A TreeMap keeps the test configurations sorted by description.
		Map<String, IPExRegisterConfigurationStepAPI[]> result = new TreeMap<String, IPExRegisterConfigurationStepAPI[]>();
		IPinsModel pinsModel = getPinsModelIfLoaded();
		if (pinsModel == null)
			return result;
		List<IPinModel> pins = pinsModel.getAllPinsByPackageNumber();
		for (IPinModel pin: pins)
		{
			Collection<IPinSignal.@NonNull IPinSigPeripheralSignalWithSupportedDirections> routableSignals = pin.getPinSigRoutingInfo();
			for (IPinSignal.IPinSigPeripheralSignalWithSupportedDirections signal: routableSignals)
			{
				IRegisterConfigSequence sequence = pinsModel.getPinSigRoutingInitSequence(pin, signal.getPeripheralInstanceId(),
					signal.getPeripheralSignalId(), signal.getChannelId(), null);
				List<IRegisterConfigSequence.IRegisterConfigurationStep> stepsList = sequence == null ? null : sequence.getConfigSequence();
				IPExRegisterConfigurationStepAPI[] stepsArr;
				// Routes without steps are stored as empty arrays, never as null.
				if (stepsList == null || stepsList.size()==0)
					stepsArr = new IPExRegisterConfigurationStepAPI[0];
				else
					stepsArr = stepsList.toArray(new IPExRegisterConfigurationStepAPI[0]);
				String descr = "1. Pin routing: Route pin '" + pin.getId() + "' to " + signal.getPeripheralInstanceId() + '/' + signal.getPeripheralSignalId(); //$NON-NLS-1$ //$NON-NLS-2$
				if (signal.getChannelId()!=null)
					descr += "/" + signal.getChannelId(); //$NON-NLS-1$
				// Repeated descriptions get the smallest free suffix starting at 1: the second
				// duplicate becomes "...; alternative 1", the third "...; alternative 2".
				if (result.containsKey(descr)) {
					int i = 1;
					while (true) {
						if (!result.containsKey(descr+"; alternative "+String.valueOf(i))) //$NON-NLS-1$
							break;
						i++;
					}
					descr += "; alternative " + String.valueOf(i); //$NON-NLS-1$
				}
				result.put(descr, stepsArr);
			}
		}

		return result;
	}

	/**
	 * Stores a persistent JavaScript object uniquely identified by string key to be stored within
	 * this processor instance. Used to store object, which shall not be garbage collected when
	 * Bean Reference from script is destroyed.
	 * 
	 * @param identifier Key which shall uniquely identify the object to be stored.
	 * @param object Object to be stored; <tt>null</tt> removes the object stored under the key.
	 */
	public void putPersistentJavaScriptObject(@NonNull String identifier, @Nullable Object object) {
		if (object == null) {
			persistentJavaScriptObjects.remove(identifier);
		} else {
			persistentJavaScriptObjects.put(identifier, object);
		}
	}

	/**
	 * Returns a persistent JavaScript object stored by {@link #putPersistentJavaScriptObject(String, Object)}
	 */
	public @Nullable Object getPersistentJavaScriptObject(@NonNull String identifier) {
		return persistentJavaScriptObjects.get(identifier);
	}

	/**
	 * Returns control register CPU device identified by name.
	 */
	@Override
	public @Nullable IControlRegister getControlRegisterDevice(String regName) {
		return null;
	}

	/**
	 * A model is identified for reuse by CPU variant plus data ID; both are fixed at construction.
	 */
	static class PeripheralsModel {
		@Nullable
		IPropertyModel propertyModel = null;
		@Nullable
		IPinsModel pinsModel = null;
		@Nullable
		RegisterConfigurations registersConfig = null;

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
		 * The register configurations are created on first use, so this never returns null.
		 */
		@NonNull RegisterConfigurations getRegistersConfigurations(@NonNull TCpu processor) {
			RegisterConfigurations result = registersConfig;
			if (result==null)
				registersConfig = result = new RegisterConfigurations(processor);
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

	/**
	 * This class filters input stream in order to replace the old namespace
	 * with the new one.
	 */
	public static class ReplaceNSInputStream extends InputStream {
		private static final byte oldNS[] = "http://www.elnerix.com/ProcessorExpert".getBytes(StandardCharsets.UTF_8); //$NON-NLS-1$
		private static final byte newNS[] = "http://swtools.elnerix.net/Pins".getBytes(StandardCharsets.UTF_8); //$NON-NLS-1$
		/**
		 * Byte budget for the namespace search; bytes beyond it are never rewritten.
		 */
		private static final int mumBytesToCheck = 4096;
		private long numBytesRead = 0;
		private static int oldNSLen = oldNS.length;
		@NonNull private final InputStream is;
		private byte [] buf = new byte [ Math.max(oldNSLen, newNS.length) ];
		/** Position of byte to read (-1 means buf has to be refilled) */
		private int readIdx = -1;
		/** The last byte contained in buf in which data are valid. */
		private int endIdx = 0;

		/**
		 * Flag which contains information if old namespace was already found. Namespace
		 * replace only if old namespace occurs in head of file.
		 */
		private boolean isOldNSFound = false;

		public ReplaceNSInputStream(@NonNull InputStream is) {
			this.is = is;
		}

		@Override
		public int read() throws IOException {
			// readIdx of -1 means buf is used up and must be refilled from the wrapped stream. The
			// namespace is searched for only while numBytesRead is at most mumBytesToCheck, so
			// only the head of the file is rewritten. After that, bytes pass straight through.
			if (readIdx==-1) {
				// If number of checked bytes is big enough, then exit search
				if (numBytesRead >mumBytesToCheck)
					return is.read();

				// Set read position to start of buf
				readIdx = 0;

				// Read first byte from input stream and test buf and oldNS to the byte.
				int b = 0;
				// numBytesRead counts one byte per refill plus one per matched byte, and is
				// compared against mumBytesToCheck.
				numBytesRead++;
				// Buffers bytes while they keep matching oldNS from its first byte. A byte that
				// breaks the match is still stored, so endIdx ends up as the inclusive index of
				// the last valid byte and that byte is returned later, not dropped.
				while ((b=is.read())!=-1 ) {
					buf[endIdx] = (byte)b;
					// buf is max(oldNS, newNS) long: 40 bytes for the 40-byte old namespace
					// against the 33-byte new one. So buf[endIdx] stays in bounds until a full
					// match breaks the loop.
					if (buf[endIdx]==oldNS[endIdx]) {
						endIdx++;
						if (endIdx==oldNSLen) {
							isOldNSFound = true;
							break;
						}
					}
					else
						break;
					numBytesRead++;
				}
				// If input stream is finished move backward
				// because endpos is after the last correct byte
				if (b == -1)
					endIdx--;
				// If old namespace is found, replace it with new one
				if (isOldNSFound) {
					// A full match swaps the 40 buffered bytes for the 33 bytes of newNS (endIdx
					// 32), so the stream gets 7 bytes shorter.
					System.arraycopy(newNS, 0, buf, 0, newNS.length);
					endIdx = newNS.length-1;
				}
			}
			int byteToReturn = -1;
			if ( (readIdx > -1) && (endIdx > -1) ) {
				// The mask returns 0..255, so a data byte of 0xFF is not mistaken for the -1
				// end-of-stream value.
				byteToReturn = buf[readIdx] & 0xFF;
				// The readIdx < buf.length-1 test keeps readIdx+1 inside buf. The later bytes
				// readIdx+1..endIdx may themselves start the old namespace. If they do, they are
				// moved to the head of buf and matching resumes after them, so an occurrence that
				// begins inside a failed partial match is still found.
				if ( (readIdx < endIdx) && (readIdx < buf.length-1) ) {
					// test that not found and pattern is found somewhere in later part of buf field (readIdx+1..endIdx)
					if (!isOldNSFound && arrayStartWithArrayRange(oldNS, buf, readIdx + 1, endIdx + 1)) {
						// 1. Move pattern found in buffer to head of field
						System.arraycopy(buf, readIdx + 1, buf, 0, endIdx - readIdx);
						// 2. Set end position to number of moved bytes
						endIdx -= readIdx;
						// 3. Set read index to -1 which causes reloading buffer with new data.
						readIdx = -1;
					} else {
						// If the remaining bytes do not start the pattern, they are handed out one
						// by one without rescanning.
						readIdx++;
					}
				} else {
					// End of valid data or end of buf field reached, reset position
					// and end pos indexes of buf field in order to reread data from input stream
					readIdx = -1;
					// Resetting endIdx and isOldNSFound lets the next refill detect another
					// occurrence within the checked head of the stream.
					endIdx = 0;
					isOldNSFound = false;
				}
			}
			return byteToReturn;
		}

		/**
		 * Tests that pattern arrays starts with content of buffer array in bFrom..bTo range.
		 * @param pattern Pattern to test
		 * @param buffer Buffer which is tested from bFrom to bTo-1 position
		 * @param bFrom Start position of buffer tested
		 * @param bTo Position after end of array tested
		 * @return <code>true</code> if pattern array is not shorter than tested content of buffer and buffer
		 * content matches pattern header.
		 */
		private static boolean arrayStartWithArrayRange(byte @NonNull [] pattern, byte @NonNull [] buffer, int bFrom, int bTo) {
			// Only the bTo-bFrom buffered bytes are compared. An empty range counts as a match,
			// and a range longer than the pattern never matches.
			int numBytesComp = bTo - bFrom;
			if (pattern.length < numBytesComp)
				return false;
			for (int i=0; i<numBytesComp; i++) {
				if (pattern[i]!=buffer[bFrom + i])
					return false;
			}
			return true;
		}
	}

}
