/*
 * Represents the project's processor for the pins tool. Processor data comes from master-tool
 * info, looked up by master-tool identification and data ID: the pins model, registers database
 * file names, package and cores. Many component operations here return empty or neutral values.
 * Changing the master-tool identification or the part name calls invalidateProcessorDatabases,
 * which drops cached package, core, factory, board and kit state so later getters reload it
 * lazily. Part-name changes also realign each enabled bean's selected core and re-check the
 * project. Pin labels live in one list shared by setPinLabel, loadPredefinedLabels and the
 * invalidation step, and every label change re-notifies the label and identifier inspector items
 * of all beans.
 */
package com.ralvelor.swtools.core.service.cpu;

import com.ralvelor.swtools.common.ui.utils.dialogs.ShellProvider;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.configuration.PEConfiguration;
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
import com.ralvelor.swtools.core.service.pe.TPE_Sts;
import com.ralvelor.swtools.core.service.project.TProject;
import com.ralvelor.swtools.core.service.registersview.PrphInspUtils;
import com.ralvelor.swtools.core.service.runtime.SysUtilsReplacement;
import com.ralvelor.swtools.core.service.runtime.classes.TStringList;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegParentPeripheralAPI;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegisterAPI;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegistersDatabaseAPI;
import com.ralvelor.swtools.core.service.shared.TAbstractStorage;
import com.ralvelor.swtools.expert.processordb.AProcessorFilterForSwTools;
import com.ralvelor.swtools.expert.processordb.IProcessorDbLink;
import com.ralvelor.swtools.expert.processordb.IProcessorMasterToolInfo;
import com.ralvelor.swtools.expert.processordb.ISupportedDerivatives;
import com.ralvelor.swtools.expert.processordb.ISupportedDerivativesForSwTools;
import com.ralvelor.swtools.expert.processordb.SupportedDerivativesForSwTools;
import com.ralvelor.swtools.expert.processordb.pckg.ProcessorPackage;
import com.ralvelor.swtools.expert.processordb.registers.RegistersFactory;
import com.ralvelor.swtools.kex.api.MfactApiFactory;
import com.ralvelor.swtools.kex.selector.IMcuIdentification;
import com.ralvelor.swtools.kex.selector.McuSelectionFactory;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.provider.configuration.storage.ProcessorCore;
import com.ralvelor.swtools.provider.configuration.storage.StorageValue;
import com.ralvelor.swtools.provider.configuration.storage.pins.StoragePinLabel;
import com.ralvelor.swtools.provider.configuration.storage.pins.StoragePinsProfile;
import com.ralvelor.swtools.provider.configuration.storage.pins.StoragePinsTool;
import com.ralvelor.swtools.utils.dialog.ToolsProgressMonitorDialog;

import java.io.File;
import java.lang.ref.SoftReference;
import java.lang.reflect.InvocationTargetException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import mhc.runtime.pas.SYSTEM_PLONGINT;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;

public class TProcessorForPinsTool extends TCpu implements IProjectProcessorComponent {
    
	/**
	 * Class-wide logger, used for missing core data, pin-label fallback matching, power-domain
	 * problems and an interrupted validation run.
	 */
	@NonNull    
	private static final Logger LOGGER = LogManager.getLogger(TProcessorForPinsTool.class);

	/**
	 * The component type buffer ends up holding exactly the reference name, the component is
	 * marked supported and enabled, and the hint is cleared.
	 */
	public TProcessorForPinsTool(@NonNull IComponentReference compRef, @NonNull TPE_Sts peSts) {
		super(compRef, peSts);

		isComponentUnsupported = false;
		unsupportedBeanCompType = "";

		// The buffer is emptied before appending, so any previous content does not prefix the
		// reference name.
		FCompType.setLength(0);
		FCompType.append(compRef.getName());

		FCompEnabled = true;
		set_Hint("");
	}
	
	@Override
	public String getDBVersion() {
		ISupportedDerivativesForSwTools suppDerivatives = SupportedDerivativesForSwTools.getSupportedDerivativesForSwTools();
		// Looks up by getMasterToolProcessorName and data ID; when no master-tool info exists for
		// that pair the version is the literal "N/A".
		IProcessorMasterToolInfo info = suppDerivatives.getProcessorMasterToolInfo(getMasterToolProcessorName(), getSwToolsDataID());
		return info == null? "N/A" : info.getVersion(); 
	}

	@Override
	public String getCpuVariant() {
		return getProcessorPartName();
	}

	@Override
	public int getPinsCount() {
		// The count covers package pins only, not internal pins; it is 0 while getPinsModel yields
		// null.
		IPinsModel pinsModel = getPinsModel();
		return pinsModel != null? pinsModel.getNumberOfPackagePins() : 0;
	}

	@Override
	public @NonNull List<@NonNull IPinModel> getExternalPins() {
		IPinsModel pinsModel = getPinsModel();
		if (pinsModel != null) {
			return pinsModel.getAllPinsByPackageNumber();
		}
		return Collections.emptyList();
	}

	@Override
	public @NonNull List<@NonNull IPinModel> getInternalPins() {
		IPinsModel pinsModel = getPinsModel();
		if (pinsModel != null) {
			return pinsModel.getAllInternalPinsByName();
		}
		return Collections.emptyList();
	}

	@Override
	public @NonNull List<@NonNull IPinModel> getPins() {
		// External pins come first, in package-number order, followed by internal pins ordered by
		// name; the internal list is appended into the list returned by getExternalPins.
		List<@NonNull IPinModel> pins = getExternalPins();
		pins.addAll(getInternalPins());
		return pins;
	}

	@Override
	public @NonNull List<@NonNull IPinSignal> getSignalRoutes() {
		IPinsModel pinsModel = getPinsModel();
		if (pinsModel != null) {
			return pinsModel.getAllSignalRoutes();
		}
		return Collections.emptyList();
	}

	/**
	 * No storage is loaded for this component; callers get null.
	 */
	@Override
	public TAbstractStorage loadUST() {
		return null;
	}

	@Override
	public void setResName(String OldName, String NewName) {
	}

	@Override
	public boolean setResCustomName(String defaultName, String customName) {
		return false;
	}

	@Override
	public String isCustomNameApplicableForPeripheral(String defaultName, String customName) {
		// Custom peripheral names are never applicable here, so the answer is always the localized
		// not-supported message.
		return getMessages().TProcessorForPinsTool_ProcessorNotSupportedNoCustomName;
	}

	@Override
	public String getResHint(String resName) {
		// Uses getPinsModelIfLoaded; when that yields null, or the signal is unknown or has a null
		// or empty description, the hint is "".
		IPinsModel pinsModel = getPinsModelIfLoaded();
		if (pinsModel != null) {
			// getDefaultName returns its argument unchanged here, so the lookup uses resName as
			// given.
			String defaultName = getDefaultName(resName);
			
			IPinSignal pinSig = pinsModel.getPinSigInfo(defaultName );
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
		// pinNo is a 1-based package position: with 64 pins, pinNo 1 reads index 0 and pinNo 64
		// reads index 63, while 0, negative values and 65 all yield "".
		if (pinNo > 0) {
			IPinsModel pinsModel = getPinsModel();
			if (pinsModel != null) {
				List<IPinModel> pins = pinsModel.getAllPinsByPackageNumber();
				if (pinNo <= pins.size()) {
					return pins.get(pinNo - 1).getId();
				}
			}
		}
		return "";
	}

	@Override
	public int getPinNum(String pinName) {
		// The pin number is parsed from the raw coordinates string: "12" gives 12, while a
		// non-numeric coordinate fails the parse and gives -1. -1 is also returned with no model,
		// an unknown pin or null coordinates.
		IPinsModel pinsModel = getPinsModelIfLoaded();
		if (pinsModel != null) {
			IPinModel pin = pinsModel.getPinInfo(pinName);
			if (pin != null) {
				String result = pin.getPinCoordinates();
				if (result != null) {
					try {
						return Integer.valueOf(result);
					} catch (NumberFormatException e) {
						return -1;
					}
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
				// Returns the coordinates label, which getPinNum does not use; getPinNum parses
				// getPinCoordinates instead.
				return pin.getPinCoordinatesLabel();
			}
		}
		return "";
	}

	@Override
	public String getPinSide(String pinName) {
		IPinsModel pinsModel = getPinsModelIfLoaded();
		if (pinsModel != null) {
			IPinModel pin = pinsModel.getPinInfo(pinName);
			if (pin != null) {
				// The side name comes from the pin's package side; "" when the model is
				// unavailable, the pin is unknown or the name is null.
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
		// Pin and resource ownership are not tracked by this component, so this and the next two
		// owner lookups return null.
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
		// Default and active names are identical for this processor, so resource names pass
		// through unchanged.
		return resName;
	}

	@Override
	public boolean setVariant(StringBuffer VariantName) {
		// A variant whose master-tool name cannot be resolved returns false with no state change.
		// Otherwise the method builds the identification that would result and compares it with
		// the shared configuration. A mismatch also returns false unchanged. Only a match, or a
		// missing project or shared configuration (which trips the asserts when enabled), applies
		// the master tool and part name.
		String variantName = UtilsText.safeToString(VariantName);
		
		ISupportedDerivatives sd = SupportedDerivativesForSwTools.getSupportedDerivativesForSwTools();
		String masterToolName = sd.getMasterToolNameForVariant(variantName, getSwToolsDataID(), getMasterToolsIdentification());
		if (masterToolName == null) {
			return false;
		}
		
		TProject prj = peSts.Project;
		if (prj != null) {
			ISharedConfiguration sharedConfig = prj.getClientProject().getSharedConfiguration();
			if (sharedConfig != null) {
				// update only variant, keep MexVariant, BoardID and KitID of the current identification
				IMcuIdentification old = sharedConfig.getCommonConfig().getMcuIdentification();
				String usedBoard = getUsedBoard(); 
				// An empty board string becomes null, so the identification is built with no board
				// rather than an empty one.
				if (UtilsText.isEmpty(usedBoard)) {
					usedBoard = null;
				}
				IMcuIdentification mcuIdentification = McuSelectionFactory.createMcuSelectionIdentification(masterToolName, 
						variantName, getSwToolsDataID(), usedBoard, getUsedKit(), old.getMexVariant());
				assert mcuIdentification != null;
				// The shared configuration is only compared, never written here; on a mismatch the
				// method returns before touching the master tool or part name.
				if (!sharedConfig.getCommonConfig().getMcuIdentification().equals(mcuIdentification)) {
					return false;
				}
			}
			else {
				assert(false);	//Can't update shared configuration
			}
		}
		else {
			assert(false);	// Can't update shared configuration
		}
		
		// The master tool is set first, which invalidates caches when it changed; the part name
		// follows with isCpuVariantChange false, which invalidates again on change and realigns
		// bean cores.
		setMasterToolsIdentification(masterToolName);
		setProcessorPartName(variantName, false);
		return true;
	}

    /**
     * Cached package for the current part; volatile because getPackageInfo reads it outside the
     * lock, and reset to null by invalidateProcessorDatabases.
     */
    @Nullable 
    private volatile ProcessorPackage packageInfo = null;

    /**
     * Cached core list; null or an empty array both make getCoresList recompute, and invalidation
     * resets it to null.
     */
    @NonNull
	private ProcessorCoreDescr @Nullable [] coresInfo = null;

    /**
     * Returns null when the master tool and data ID are unsupported; every relative file-name
     * getter below then returns "".
     */
    @Nullable IProcessorMasterToolInfo getProcessorMasterToolInfo() {
		ISupportedDerivativesForSwTools suppDerivatives = SupportedDerivativesForSwTools.getSupportedDerivativesForSwTools();
		return suppDerivatives.getProcessorMasterToolInfo(getMasterToolsIdentification(), getSwToolsDataID());
	}

	@Override
	public ProcessorPackage getPackageInfo() {
        // Double-checked lazy load: the volatile field is read, then re-read under the lock on
        // this. An empty file name or a failed load caches ProcessorPackage.DEFAULT, so the result
        // is never null and a failed load is not retried until invalidation.
        if (packageInfo == null) {
            
            synchronized (this) {
                if (packageInfo == null) {
                    String fileName = getPackageInfoRelFileName(null);
                    if (UtilsText.isEmpty(fileName)) {
                        // The assignment both caches DEFAULT and returns it from inside the
                        // synchronized block.
                        return packageInfo = ProcessorPackage.DEFAULT;
                    }
                    
                    assert(fileName != null);
                    packageInfo = PackageFactory.loadPackage(fileName);
                    if (packageInfo == null) {
                        packageInfo = ProcessorPackage.DEFAULT;
                    }
                }
            }
        }
        
        ProcessorPackage result = packageInfo;
        assert(result != null);
        return result;
	}

	/**
	 * Uncached load for an arbitrary part name, used by getSupportedPackages without touching
	 * packageInfo; returns null when no file name exists or the load yields null.
	 */
	public @Nullable ProcessorPackage getPackageInfo(@Nullable String variantName) {
		String fileName = getPackageInfoRelFileName(variantName);
		if (UtilsText.isEmpty(fileName)) {
			return null;
		}
		assert(fileName != null);
		return PackageFactory.loadPackage(fileName);
	}
	
    @Override
    String getRegistersDbRelFileName() {
		IProcessorMasterToolInfo info = getProcessorMasterToolInfo();
		// Like the pins-model and peripheral-model getters below, the file name is derived from
		// the master-tool info and the current part name, or "" without info.
		return info != null? FilterProcessorForPinsTool.getDbFileForRegisters(info, getProcessorPartName()) : "";
    }


	@Override
	String getPeripheralModelRelFileName() {
		IProcessorMasterToolInfo info = getProcessorMasterToolInfo();
		return info != null? FilterProcessorForPinsTool.getDbFileForPeripheralsModel(info, getProcessorPartName()) : "";
	}

	@Override
	String getPinsModelRelFileName() {
		IProcessorMasterToolInfo info = getProcessorMasterToolInfo();
		return info != null? FilterProcessorForPinsTool.getDbFileForPinsModel(info, getProcessorPartName()) : "";
	}

    @Override
    protected @NonNull String getReferencedFileRelPath( String referencedFile) {
		IProcessorMasterToolInfo info = getProcessorMasterToolInfo();
		if ( info != null ) {
			// Joins the master tool's data subdirectory and the file with the platform separator,
			// for example "sub" and "f.xml" give "sub/f.xml" on Unix; "" without master-tool info.
			return info.getSubDir() + File.separator + referencedFile;
		}
		return "";
    }

    @Override
    public int getPinSignalOwnerIconFromPinsModel( IPinSignal pinSig ) {
    	// No owner icon is derived from the pins model; 0 is always returned.
    	return 0;
    }

	@NonNull
	String getPackageInfoRelFileName(@Nullable String variantName) {
		IProcessorMasterToolInfo info = getProcessorMasterToolInfo();
		// A null variantName falls back to the current part name, which is how getPackageInfo()
		// loads the active package.
		return info != null? FilterProcessorForPinsTool.getDbFileForPackage(info, variantName != null? variantName : getProcessorPartName()) : "";
	}

	@Override
	public TStringList getCpuVariants() {
		// The variant list is not enumerated here; an empty list is returned.
		return new TStringList(2);
	}

	@Override
	public @NonNull ProcessorCoreDescr @NonNull [] getCoresList() {
		// Builds the cores once under getMutex() with a double check. Cores come from the shared
		// configuration. If there are none and both the master-tool name and part name are set, a
		// severe message is logged and one default core is created, with id equal to
		// DEFAULT_SINGLECORE lowercased.
		ArrayList<ProcessorCoreDescr> res = new ArrayList<ProcessorCoreDescr>();
		
		TProject prj = peSts.Project;
		if ( prj != null ) {
			ISharedConfiguration sharedConfig = prj.getClientProject().getSharedConfiguration();
			if ( sharedConfig != null ) {
				// The field is copied to a local so the null-or-empty test and the later use see
				// the same array.
				@NonNull ProcessorCoreDescr[] curCoresInfo = coresInfo;
				if (curCoresInfo == null || curCoresInfo.length == 0) {
					
					synchronized (getMutex()) {
						curCoresInfo = coresInfo;
						if (curCoresInfo == null || curCoresInfo.length == 0) {
													
							@NonNull Collection<@NonNull ProcessorCore> cores = sharedConfig.getCommonConfig().getCores();
							if (cores.size() > 0) {
								res.clear();
								for ( @NonNull ProcessorCore core : cores) {
									ProcessorCoreDescr coreDescr = new ProcessorCoreDescr( core.getName(), core.getID(), core.getDescription());
									res.add( coreDescr );
								}
							} else {
								if (!UtilsText.isEmpty(getMasterToolProcessorName()) && !UtilsText.isEmpty(getProcessorPartName())) {
									LOGGER.severe(MessageFormat.format("No cores_info.xml defined for {0} processor", getMasterToolProcessorName()));
									
									// add default single core
									ProcessorCoreDescr coreDescr = new ProcessorCoreDescr(ProcessorCoreDescr.DEFAULT_SINGLECORE, UtilsText.safeString(ProcessorCoreDescr.DEFAULT_SINGLECORE.toLowerCase()), ProcessorCoreDescr.DEFAULT_SINGLECORE );
									res.add( coreDescr );
								} 
							}
							// An empty result is stored too, but because emptiness triggers
							// recomputation, an empty core list is rebuilt on every call.
							coresInfo = res.toArray( new ProcessorCoreDescr[0] );
						}
					}
				}
			}
		}
		
		// Without a project or shared configuration nothing is cached, so a null field falls back
		// to the freshly built, empty array.
		@NonNull ProcessorCoreDescr[] result = coresInfo;
		if (result == null) {
			result = res.toArray( new ProcessorCoreDescr[0] );
		}
		
		return result;
	}

	@Override
	public boolean existRes(String resName) {
		// A resource exists only when the pins model knows it as a pin signal; without a model the
		// answer is false.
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
	public TAbstractStorage loadBeanFile( ) {
		return null;
	}

	/**
	 * The family is filled only while empty: from the derivatives database, or else a fixed
	 * default string. The subfamily is always cleared. invalidateProcessorDatabases empties the
	 * family first so this recomputes it.
	 */
	private void updateProducerFamily(){
		ISupportedDerivativesForSwTools sd = SupportedDerivativesForSwTools.getSupportedDerivativesForSwTools();
		if (getFamily().isEmpty()) {
			String family = sd.getCpuFamily(getMasterToolsIdentification(), getSwToolsDataID());
			if (family != null) {
				setFamily(family);
			} else {
				setFamily("Kinetis");
			}
		}
		
		FSubFamily = "";
	}

	@Override
	protected void initDBinfo() {
		updateProducerFamily();
	}

	/**
	 * "*all*" returns every assignable register of the pins model as a name-to-peripheral pair.
	 * Any other name lists that peripheral's registers from the registers database, keyed by full
	 * name, keeping only those assignable in the pins model when a model exists. An unknown
	 * peripheral or missing database gives an empty list.
	 */
	@Override
	public TStringList getPeripheralRegisters( @NonNull String prphName) {
		
		TStringList result = new TStringList(2);
		IPinsModel curPinsModel = getPinsModel();
		Map<@NonNull String, String> pinsModelRegisters = curPinsModel == null? null : curPinsModel.getAssignableRegisters();
		if ("*all*".equals(prphName)) {
			if (pinsModelRegisters != null) {
				pinsModelRegisters.forEach((key, value) -> result.addObject(key, value));
			}
		} else {
			IRegistersDatabaseAPI regsDB = getRegistersDB();
			if (regsDB != null) {
				IRegParentPeripheralAPI prph = regsDB.getPeripheral( prphName );
				if (prph == null) {
					return result;
				}
				IRegisterAPI[] registers = prph.getRegisters();
				for (IRegisterAPI reg : registers) {
					String fullRegName = PrphInspUtils.getRegisterFullName(prphName, reg.getName());
					// A null map means there is no pins model, so every register of the peripheral
					// is listed unfiltered.
					if (pinsModelRegisters == null || pinsModelRegisters.containsKey(fullRegName)) {
						result.addObject(fullRegName, prphName);
					}
				}
			}
		}
		
		return result;
	}
	
	/**
	 * Drops every cached piece of processor data so later getters reload it for the current master
	 * tool and part. The family is recomputed immediately. Pin labels are all removed, except that
	 * on a variant change the user-defined labels are re-added.
	 */
	void invalidateProcessorDatabases(boolean isCpuVariantChange) {
		// A new soft reference to null makes the next registers access reload the database.
		registersDB = new SoftReference<>(null);
		deinitPeripheralsModel(peSts.Project != null? peSts.Project.isPinsModelCacheEnabled : false);
		packageInfo = null;
		coresInfo = null;
		setFamily("");
		updateProducerFamily();
		persistentJavaScriptObjects.clear();
		muxToolPeripheralsForInit = null;
		boardID = null;
		kitID = null;
		pinsItemsFactory = null;
		// The factory field was just nulled, so getItemsFactory builds a fresh factory; its
		// dictionary location is then set to null and is filled again by the next getItemsFactory
		// call.
		getItemsFactory().setDictionaryLocation(null);
		List<StoragePinLabel> pinLabelsLoc = pinLabels;
		if (pinLabelsLoc != null) {
			if (isCpuVariantChange) {
				// keep user pin labels when changing pins
				List<StoragePinLabel> userPinLabels = pinLabelsLoc.stream().filter(l -> l.definedByUser && (!l.label.isEmpty()  || !UtilsText.isEmpty(l.labelIdentifier))).collect(Collectors.toList());
				pinLabelsLoc.clear(); // remove board labels
				// Each kept label goes through setPinLabel against the now-empty list, so it is
				// placed by an exact or nearest pin match in the new variant's pins model, and
				// identifier items are re-notified.
				userPinLabels.forEach(l -> {
					setPinLabel(l.pinSignal, l);
				});
			} else {
				//just remove all pin labels 
				pinLabelsLoc.clear();
			}
		}
	}

	public String getMasterToolsIdentification() {
		// Never null: an unset master-tool name reads as "".
		return UtilsText.safeString( masterToolProcessorName );
	}
	
	public void setMasterToolsIdentification( @NonNull String masterToolsId) {
		assert(masterToolsId != null);
		// An unchanged identifier is a no-op, so caches are dropped only on a real change;
		// invalidation passes false, so all pin labels are removed.
		if (masterToolsId.equals(masterToolProcessorName)) {
			return;
		}
		
		masterToolProcessorName = masterToolsId;
		invalidateProcessorDatabases(false);
	}
	
	/**
	 * Current part name, "" until set; changing it through setProcessorPartName invalidates the
	 * processor data.
	 */
	@NonNull
	private String processorVariant = "";

	/**
	 * Created lazily by getItemsFactory and reset to null on invalidation so it is rebuilt for the
	 * new pins model.
	 */
	private PinsItemsFactory pinsItemsFactory;
	
	/**
	 * Pin labels shared by setPinLabel, setPinLabels and invalidation; null until the first label
	 * is stored.
	 */
	@Nullable
	private List<StoragePinLabel> pinLabels;

	@Nullable
	private String boardID;
	
	@Nullable
	private String kitID;

	@Nullable
	private String mexVariant;	
	

	public @NonNull String getProcessorPartName() {
		return UtilsText.safeToString(processorVariant);
	}
	
	/**
	 * Runs under the project lock. A changed name invalidates the processor data, then the CPU is
	 * activated and each enabled bean's core is realigned. On a variant change, power domains are
	 * reloaded from the pins profile. The project is re-checked and the client project
	 * invalidated. The result tells whether a pins model is available afterwards.
	 */
	public boolean setProcessorPartName(@NonNull String partName, boolean isCpuVariantChange) {
		
		TProject prj = peSts.Project;

		assert(prj != null);
		synchronized (prj) {
		
			if (!partName.equals(processorVariant)) {
				processorVariant = partName;
				invalidateProcessorDatabases(isCpuVariantChange);
			}
			
			prj.setActiveCpu(true, true);
					
			// set all beans to have the same core as selected NPI micro
			TCompnt compntContext = null;
			int pinSettingsCompIndex = prj.getBeanCount();
			ProcessorCoreDescr[] coresList = getCoresList();
			pinSettingsCompIndex = prj.getBeanCount();
			
			ISharedConfiguration sharedConfig = prj.getClientProject().getSharedConfiguration();
			// Beans are visited from the last index down; the pre-decrement starts at count minus
			// one and stops before -1.
			while ( --pinSettingsCompIndex >= 0 ) {
				compntContext = prj.getBean(pinSettingsCompIndex);
				if ( compntContext != null && compntContext.getCompEnabled() ) {
					String selCore = compntContext.getSelectedCoreID();
					boolean found = false;
					
					for (int i = 0; i < coresList.length; i++) {
						if (selCore.equals(coresList[i].id)) {
							found = true;
							break;
						}
					}
					
					// A bean whose core is missing from the list gets the shared configuration's
					// selected core, or else the first listed core; an empty core list leaves
					// every bean's core untouched.
					if (!found && coresList.length > 0) {
						if (sharedConfig != null) {
							ProcessorCore selectedCore = sharedConfig.getCommonConfig().getSelectedCore();
							if (selectedCore != null) {
								compntContext.setSelectedCoreID(selectedCore.getID());
								found = true;
							}
						}
						
						if (!found) {
							compntContext.setSelectedCoreID(coresList[0].id);
						}
					}
				}
			}
	
			StoragePinsTool pinsStorage = sharedConfig != null? sharedConfig.getTools().getPins() : null;
			if (isCpuVariantChange && pinsStorage != null) {
				// load default values of Power Domains
				loadPowerDomains(pinsStorage.getPinsProfile(), null);
			}
			
			// pins and/or registers model could be modified, check all beans again
			prj.checkProject();
					
			ProjectPEclient clientPrj =  prj.getClientProject();
			// The client project is invalidated with true only when it is not loading, not being
			// created and not in transaction mode.
			prj.getClientProject().invalidate(!clientPrj.isProjectLoading() && !clientPrj.isProjectCreating() && !clientPrj.isTransactionMode() );
		}

		// Evaluated after the lock is released; false means the new part has no pins model.
		if (getPinsModel() != null) {
			return true;
		}
		
		return false;
	}
	
	@Override
	public String getComponentSubDirectory() {
		String masterToolId = getMasterToolsIdentification();
		// Appends the master-tool id, or the fixed placeholder when it is empty, plus a backslash:
		// id "ABC" gives getSubDirectory() + "ABC\".
		return getSubDirectory() + (masterToolId.isEmpty()? "_d_e_f_a_u_l_t_" : masterToolId ) + '\\';
	}

	@Override
	public String getCompTypeInternalName() {
		// Returns the raw field, which may be null, unlike getMasterToolsIdentification.
		return masterToolProcessorName;
	}
	
	/**
	 * Validates every part number of the current master tool in a non-cancellable progress dialog.
	 * An unsupported master tool returns an error text at once. Otherwise each supported part is
	 * made active in turn and its data is checked; findings gather in a log. The original part
	 * name is restored and the log returned as text.
	 */
	public String validateDataForSwTool() {

		ProgressMonitorDialog pmd = new ToolsProgressMonitorDialog(ShellProvider.getAnyShellParent());
		pmd.setCancelable(false);
		pmd.create();
		
		String originalPartName = getProcessorPartName();
		
		ArrayList<String> log = new ArrayList<String>();
		StringBuffer res = new StringBuffer();
		
		try {
			// Forked run, so the work happens off the dialog's UI thread; cancellation is
			// disabled.
			pmd.run(true, false, (IProgressMonitor monitor) -> {
				ISupportedDerivativesForSwTools sd = SupportedDerivativesForSwTools.getSupportedDerivativesForSwTools();
				IProcessorMasterToolInfo masterInfo = sd.getProcessorMasterToolInfo(getMasterToolsIdentification(), getSwToolsDataID());
				if (masterInfo == null) {
					res.append("Selected processor not supported by the tool");
					return;
				}
				
				log.add("Testing " + masterInfo.toString());
				log.add("Data location: " + sd.getDataDir());
				String url = MfactApiFactory.getBaseServerUrl();
				log.add("com.ralvelor.restapi.server=" +  url);
				Collection<String> partNames = sd.getVariantsForMasterToolName(getMasterToolsIdentification(), getSwToolsDataID(), null);
				
				// One unit of work per part name; an empty list is logged as an error and the loop
				// does nothing.
				int steps = partNames.size();
				if (steps < 1) {
					log.add("ERROR: No part number supported for '" + getMasterToolsIdentification() + "'");
				}	
				monitor.beginTask("Validate NPI data for " + getMasterToolsIdentification(), steps);
				for (String partName : partNames) {
					monitor.subTask("Validating package " + partName);
					
					assert(partName != null);

					if (!FilterProcessorForPinsTool.isSupported(masterInfo, partName)) {
						log.add("Part number not supported for PINS tool: " + partName);
					} else {
						// Switching the part name invalidates cached data, so the getters below
						// load this part's pins model, package and registers file.
						setProcessorPartName(partName, false);
						String fileName = getRegistersDbRelFileName();
						LazyDocumentProvider docProvider = new LazyDocumentProvider("");
						
						IProcessorDbLink link = sd.getDbLink(masterInfo, partName, AProcessorFilterForSwTools.DB_TYPE_REGISTERS);
						if (link == null) {
							log.add("No link of registers database for part number " + partName + ':');
						} else {
							// The registers file format is checked against the linked database
							// version; problems go to the log and a null result is logged as not
							// loaded.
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
								for (Map.Entry<@NonNull String, String> assignableRegister : assignableRegisters.entrySet()) {
									@Nullable String regFullName = assignableRegister.getKey();
									String periphName = assignableRegister.getValue();
									// With a peripheral name the parent is found by name,
									// otherwise by the register's full name.
									IRegParentPeripheralAPI parPeripheral = periphName != null? regsDB.getPeripheral(periphName) : regsDB.getPeripheralByFullName(regFullName);
									if (parPeripheral == null) {
										String nameStr = periphName != null? "'" + periphName + "' " : "";
										log.add("Parent peripheral " + nameStr + "of register '" + regFullName + "' assignable from pins model is not listed in registers DB for part number " + partName + ':');
									}
									// The register name is the full name without its peripheral
									// prefix when the peripheral is known; the lookup is then
									// inside that peripheral, otherwise by full name over the
									// whole database.
									String regName = periphName != null? PrphInspUtils.getRegisterName(periphName, regFullName) : null;
									IRegisterAPI register = regName != null && parPeripheral != null? parPeripheral.getRegisterByName(regName) : regsDB.getRegisterByFullName(regFullName);
									if (register == null) {
										log.add("Register '" + regFullName + "' assignable from pins model is not listed in registers DB for part number " + partName + ':');
									}
								}
							}
							
							String pckgRelFileName = getPackageInfoRelFileName(partName);
							if (pckgRelFileName.isEmpty()) {
								log.add("ERROR: package.xml is not specified for part number: " + partName);
							} else {
								ProcessorPackage pckg = PackageFactory.validatePackage(pckgRelFileName, log);
								if (pckg == null) {
									log.add("ERROR: Failed to load information about processor package (package.xml) for part number: " + partName);
								} else {
									// The package's total pin count must equal the pins model's
									// package-pin count, for example 64 against 64.
									if (pinsModel != null && pckg.getTotalNumPins() != pinsModel.getNumberOfPackagePins()) {
										log.add("ERROR: Number of pins in package.xml and PINS model does not match for part number: " + partName);
									}
								}
							}
							
							Set<@NonNull String> missingLabels = getItemsFactory().getMissingLabelLocalizations();
							if (!missingLabels.isEmpty()) {
								
								log.add("WARNING: [Pins Tool string localization] Some items not localized:");
								for (String warningMsg : missingLabels) {
									log.add(warningMsg);
								}
							}
							
							if (pinsModel != null) {
								// report also such pins do not have any default connection for any route
								List<@NonNull IPinModel> pins = pinsModel.getAllPinsByPackageNumber();
								List<String> pinsWithoutDefaultRouting = new ArrayList<>();
								for (IPinModel pin : pins) {
									if (pin.getDefaultPinSigRoutingInfo() == null) {
										// Pins without a default signal route are reported by
										// their coordinates, joined with ", " into one warning.
										pinsWithoutDefaultRouting.add(pin.getPinCoordinates());
									}
								}
								if (!pinsWithoutDefaultRouting.isEmpty()) {
									StringBuilder message = new StringBuilder("WARNING: Following pins on part ");
									message.append(partName);
									message.append(" do not have set any default connection: ");
									message.append(String.join(", ", pinsWithoutDefaultRouting));
									log.add(message.toString());
								}
							}
						}
					}
					// Counts one unit per part whatever the outcome, including parts the filter
					// rejects.
					monitor.worked(1);
				}
			});
		} catch (InvocationTargetException | InterruptedException e) {
			// A failed or interrupted run is only logged; the log gathered so far is still
			// returned below.
			LOGGER.log(Level.WARNING, "Code generation did not finish properly", e);
		}
		
		// res is non-empty only when the master tool was unsupported; the part name was never
		// changed then, so no restore is needed.
		if (res.length() > 0) {
			return res.toString();
		} else {
			// When the master tool is supported the first three entries are header lines, so the
			// log is saved only when at least one finding follows them.
			if (log.size() > 3) {
				// saving log to file
				TStringList logToSave = new TStringList(0);
				logToSave.addAll( log ); // Make sure that TStringList is not sorted.
				String saveFileName = SysUtilsReplacement.includeTrailingBackslash( PEConfiguration.getSystemDirectory() ) + "problemsIn" + getMasterToolsIdentification() + ".txt";
				logToSave.saveToFile( saveFileName );
				log.add( 0, "###Log saved to '" + saveFileName + "'###");	
			}
		
			// Restores the part active before validation, which invalidates processor data again
			// if it differs from the last tested part.
			setProcessorPartName(originalPartName, false);
			
			// An empty log gives ""; otherwise the entries are joined into one text.
			return log.isEmpty() ? "" : UtilsText.safeToString( log );
		}
	}

	@Override
	public void setCompEnabled(boolean Ena) {
	}

	@Override
	public boolean loadBean( TAbstractStorage Strg) {
		assert(false);
		return true;
	}
	
	
	/**
	 * Lists the variants passing the pins-tool filter, loading each one's package uncached;
	 * variants without a package are skipped. Each entry records variant, master-tool id, package
	 * type name and total pins.
	 */
	public Collection<ProcessorPackageTypeInfo> getSupportedPackages() {
		Collection<ProcessorPackageTypeInfo> result = new ArrayList<ProcessorPackageTypeInfo>();
		ISupportedDerivatives sd = SupportedDerivativesForSwTools.getSupportedDerivativesForSwTools();
		Collection<String> variants = sd.getVariantsForMasterToolName(getMasterToolsIdentification(), getSwToolsDataID(), 
				FilterProcessorForPinsTool.getInstance());
		for (String variant : variants) {
			
			assert(variant != null);
			ProcessorPackage pckgInfo = getPackageInfo( variant );
			if (pckgInfo == null ) continue;
			ProcessorPackageTypeInfo info = new ProcessorPackageTypeInfo(variant, getMasterToolsIdentification(), pckgInfo.getTypeName(), pckgInfo.getTotalNumPins() );
			result.add(info); 
		}
		return result;
	}

	@Override
	public TStringList getPeripheralsOnPackage() {
		// A component being destroyed reports no peripherals.
		if (Destroing) {
			return new TStringList();
		}
		
		IPinsModel curPinsModel = getPinsModel();
		if (curPinsModel == null) {
			return new TStringList();
		}
		
		// Names are sorted on insertion; "special" is replaced by "MISC" (added only when absent)
		// and "n/a" dropped. For example {"ADC0","special","n/a"} gives ["ADC0","MISC"]. Sorting
		// is then switched off.
		Collection<String> peripherals = curPinsModel.getRoutablePeripheralInstances();
		
		TStringList result = new TStringList(2);
		result.setSorted(true);
		result.addAll(peripherals);
		
		int indexOf_special = result.indexOf("special");
		if (indexOf_special >= 0) {
			result.delete(indexOf_special);
			if (!result.contains("MISC")) {
				result.add("MISC");
			}
		}
		result.remove("n/a");
		result.setSorted(false);
		return result;
	}

	/**
	 * The factory is created lazily, but its dictionary location is recomputed on every call. For
	 * example, the language "de" selects messages_de.properties in the master tool's data
	 * subdirectory, while "en" selects messages.properties.
	 */
	public PinsItemsFactory getItemsFactory() {
		// The field is cast to TPinsItemsFactory; a new factory receives the current pins model
		// both in its constructor and through setPinsModel.
		TPinsItemsFactory pinsItemsFactoryTmp = (TPinsItemsFactory) pinsItemsFactory;
		if (pinsItemsFactoryTmp == null) {
			pinsItemsFactory = pinsItemsFactoryTmp = new TPinsItemsFactory(getPinsModel());
			pinsItemsFactoryTmp.setPinsModel(getPinsModel());
		}
		
		ISupportedDerivativesForSwTools suppDerivatives = SupportedDerivativesForSwTools.getSupportedDerivativesForSwTools();
		IProcessorMasterToolInfo masterToolInfo = suppDerivatives.getProcessorMasterToolInfo( getMasterToolsIdentification(), getSwToolsDataID());
		if ( masterToolInfo != null ) {
			Locale locale = Locale.getDefault();
			String lang = locale.getLanguage();
			String messagesFile = "messages";
			if ( !"en".equalsIgnoreCase( lang )) {
				messagesFile = messagesFile + "_" + lang;
			}
			messagesFile = messagesFile + ".properties";
			String dictLocation = suppDerivatives.getDataDir() + File.separator + masterToolInfo.getSubDir() + File.separator + messagesFile;
			pinsItemsFactoryTmp.setDictionaryLocation(dictLocation);
		}
		return pinsItemsFactoryTmp;
	}

	public boolean isClockGateSupported() {
		// Clock gating counts as supported when at least one clock-gate register exists across all
		// peripherals; null or an empty list gives false.
		TStringList clockRegs = PrphInspUtils.getClockGateRegisters(peSts, "*all*");
		if (clockRegs == null) {
			return false;
		} else {
			if (clockRegs.getCount() > 0) {
				return true;
			} else {
				return false;
			}
		}
	}

    /**
     * Appends to the shared list, creating it on first use; a null argument is ignored and entries
     * are not de-duplicated.
     */
    public void setPinLabels( @Nullable List<StoragePinLabel> pinLabelsToAdd) {
		if (pinLabelsToAdd != null) {
			List<StoragePinLabel> pinLabelsTmp = pinLabels;
			if (pinLabelsTmp == null) {
				pinLabels = pinLabelsTmp = new ArrayList<StoragePinLabel>();
			}
			pinLabelsTmp.addAll(pinLabelsToAdd);
		}
	}

	/**
	 * Returns the live list, so callers see and affect later changes; null until a label is
	 * stored.
	 */
	public @Nullable List<StoragePinLabel> getPinLabels() {
		return pinLabels;
	}

	public void clearPinLabels() {
		if (pinLabels != null) {
			pinLabels.clear();
		}
	}

	@Override
    public @Nullable StoragePinLabel getPinLabel( @NonNull String pinName) {
		if (pinLabels != null) {
			for ( StoragePinLabel pinLabel : pinLabels ) {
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
			pinLabels = new ArrayList<StoragePinLabel>();
		}
		List<StoragePinLabel> pinLabelsTmp = pinLabels;

		if ( pinLabelsTmp == null ) {
			return false;
		}

		TProject prj = peSts.Project;
		boolean res = false;
		for ( int i=0; i<pinLabelsTmp.size(); i++) {
			StoragePinLabel pinLabelItem = pinLabelsTmp.get(i);
			if (!pinName.equals(pinLabelItem.pinSignal)) {
				continue;
			}
			if (pinLabel != null) {
				// Origin flags are only ever added: a replaced label keeps the board, kit and user
				// flags of the entry it replaces.
				if (pinLabelItem.definedInBoardOrKit) {
					// switching to board pin can use only label from board or kit
					pinLabel.definedInBoardOrKit = true;
				}
				if (pinLabelItem.definedInKit) {
					pinLabel.definedInKit = true;
				}
				if (pinLabelItem.definedByUser) {
					pinLabel.definedByUser = true;
				}
				
			// The existing pin number is kept, so the replacement stays on the same coordinates.
			if ( !pinLabel.pinNum.equals(pinLabelItem.pinNum)) {
				pinLabel.pinNum = pinLabelItem.pinNum;
			}				
				
				if (UtilsText.isEmpty(pinLabel.label)) {
					pinLabelItem.labelIdentifier = null;
				}
				pinLabelsTmp.set(i,  pinLabel);
			} else {
				if (pinLabelItem.definedInBoardOrKit) { // if pin label was defined by board then keep such item with empty values, otherwise remove this item
					pinLabelItem.definedByUser = true;
					pinLabelItem.label = "";
					pinLabelItem.labelIdentifier = null;
					pinLabelItem.setComment(null);
				} else {
					// Removing at i is followed by the break below, so the shifted indices are
					// never visited.
					pinLabelsTmp.remove( i );	
				}
			}
			res = true;
			break;
		}
			
		
		if (!res && pinLabel != null) {
			isPinsModelSupportedToBeLoaded();
			IPinsModel pinsModel = getPinsModel();
			boolean found = false;

			if (pinsModel != null) {
				// The lookup uses the label's own pinSignal, not pinName; an exact hit takes the
				// pin's coordinates label and is appended.
				IPinModel pinInfo = pinsModel.getPinInfo( pinLabel.pinSignal );
				if (pinInfo != null) {
					pinLabel.pinNum = pinInfo.getPinCoordinatesLabel();			
				    res = pinLabelsTmp.add(pinLabel);
					found = true;
				}
				if (!found) {
					// FALLBACK - find the pin with the best matching coordinates and signal names
					List<IPinModel> allPins;
					String bestMatch = "";
					String bestCoords = "";
					StoragePinLabel pinLabelBoard = null;

					// Fallback scoring gives one point for equal coordinates labels and one per
					// equal slash-separated name part. Pin "PTA1/UART0_RX/X" at "12" scores 3
					// against label "PTA1/UART0_RX" at "12". With strict greater-than, the first
					// pin with the top score wins ties.
					int match = 0; 
					@NonNull String[] pinPatterns = pinLabel.pinSignal.split("/"); //EBUG/BOOT_CONFIG0/PCTL0_AD[28]_U/2
					allPins = pinsModel.getAllPinsByPackageNumber();
					for (IPinModel pin : allPins) {
						int currentMatch = 0;
						if (pinLabel.pinNum.equals(pin.getPinCoordinatesLabel())) { // if coords are same, it is good
							currentMatch++;
						}
						@NonNull String[] currentPatterns = pin.getName().split("/");
						for (String onePatt : pinPatterns) {
							for (String oneCurrPatt : currentPatterns) {
								if (onePatt.equals(oneCurrPatt)) {
									currentMatch++;								
								}
							}
						}
						if (currentMatch > match) {
							pinLabelBoard = null;
							// For each new best pin, remembers a label already attached to it, or
							// null, so that label can be reused instead of adding a second one.
							for ( int i=0; i < pinLabelsTmp.size(); i++ ) {
								StoragePinLabel pinLabelItem = pinLabelsTmp.get(i);
								if (pin.getName().equals(pinLabelItem.pinSignal)) {
									pinLabelBoard = pinLabelItem;
									break;
								}
							}
							
							bestMatch = pin.getName(); 
							bestCoords = pin.getPinCoordinatesLabel();
							match = currentMatch; // set new best match
						}
					}

					// A best score of 0 adds nothing and ends in the no-such-pin warning.
					if (match > 0) {
						LOGGER.warning(MessageFormat.format("Couldn''t define label/identifiers for pin {0} - using nearest ({1})", pinLabel.pinSignal, bestMatch));
						
						// An existing label on the best pin takes over the new content and is
						// moved to the best pin's name and coordinates; its board and kit flags
						// stay as they were.
						if (pinLabelBoard != null) {
							pinLabelBoard.label = pinLabel.label;
							pinLabelBoard.labelIdentifier = pinLabel.labelIdentifier;
							pinLabelBoard.setComment(pinLabel.getComment());
							pinLabelBoard.pinSignal = bestMatch; 
							pinLabelBoard.pinNum = bestCoords;
							pinLabelBoard.definedByUser = pinLabel.definedByUser;
							res = true;
						} else {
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

		// check that identifier is available (no duplicates etc...)
		boolean wasPrjCheckDisabled = prj.ProjectCheckDisabled;
		// Project checks are suppressed while items are notified and restored to their previous
		// value afterwards, so each itemChanged does not start a check of its own.
		prj.ProjectCheckDisabled = true;

		assert ( PropList != null);
		// The helper pin-number item carries pinName, so every label and identifier item receives
		// a change notification for that pin.
		TPinNumItem helperPinNumItem = new TPinNumItem( new TInspList(peSts) );
		helperPinNumItem.setValueDirect(pinName);
		Collection<TInspItem> labelIdentifierItems = getAllPinLabelIdentifierItems();
		for (TInspItem item : labelIdentifierItems) {
			item.itemChanged(helperPinNumItem);
		}

		prj.ProjectCheckDisabled = wasPrjCheckDisabled;
		if (prj.isProjectCheckNeeded()) {
			// Identifier items are checked only when a check is needed, checks are enabled, the
			// project is not loading and prj.FPE_Sts.MP is not running.
			if (!prj.ProjectCheckDisabled) {
				if (!prj.ProjectLoading) {
					if ( !prj.FPE_Sts.MP.isRunning() ) {
						for (TInspItem item : labelIdentifierItems) {
							if (item instanceof TPinIdentifierItem) {
								item.check();
							}
						}
					}
				}
			}
		}

		// Runs on every call, also when no label changed.
		prj.invalidate();
		prj.getClientProject().setDirty();
		return res;
	}
	
    /**
     * Finds the first bean, by index, whose "FunctionName" item text equals functionName and asks
     * the pins model for its default-routed signals with the fixed argument 7; returns null with
     * no pins model or no such bean.
     */
    @Nullable
    public Collection<@NonNull String> getPinSignalsRoutedByDefault(@NonNull String functionName, @NonNull String prphInst , @NonNull String prphSignal, @Nullable String channel, @Nullable List<String> features) {
		TInspItem funcNameItem = null;
		TProject prj = peSts.Project;
		
        IPinsModel pinsModel = getPinsModel();
        if (pinsModel == null) {
        	return null;
        }
		
		// find the component with the given function name
		for (int j = 0; j < prj.getBeanCount(); j++) {
			TCompnt comp = prj.getBean(j);
			if (comp != null) {
				TInspItem functionNameItem = (TInspItem) comp.findBySymbol("FunctionName");
				if (functionNameItem != null && functionName.equals(functionNameItem.getText())) {
					funcNameItem = functionNameItem ;
					break;
				}
			}
		}
		
		return funcNameItem != null? pinsModel.getPinSignalsRoutedByDefault(funcNameItem, 7, prphInst, prphSignal, channel, features) : null;
	}
	
	/**
	 * Gathers label and identifier items from each bean and from its de-initialization component;
	 * null beans contribute nothing.
	 */
	private @NonNull Collection<TInspItem> getAllPinLabelIdentifierItems() {
		Collection<TInspItem> items = new ArrayList<TInspItem>();
		TProject prj = peSts.Project;
		for (int j = 0; j < prj.getBeanCount(); j++) {
			TCompnt comp = prj.getBean(j);
			
			items.addAll( getLabelAndIdentifier(comp) );
			if (comp != null) {
				items.addAll( getLabelAndIdentifier(comp.getDeInitComponent()) );
			}
		}
		return items;
	}
	
	/**
	 * Per pin-settings group, takes the "identifier" child when it is a TPinIdentifierItem and the
	 * "label" child when it is a TPinLabelItem; other items are ignored.
	 */
	protected @NonNull Collection<@NonNull TInspItem> getLabelAndIdentifier(@Nullable TCompnt component) {
		Collection<@NonNull TInspItem> items = new ArrayList<TInspItem>();
		if (component != null) {
			for (IPEInspectorGroupItem pinSetting : component.getPinSettings()) {
				InspItem item = pinSetting.findChildByBaseSymbol( "identifier" );
				if (item instanceof TPinIdentifierItem) {
					items.add( (TPinIdentifierItem) item);
				}
				item = pinSetting.findChildByBaseSymbol( "label" );
				if (item instanceof TPinLabelItem) {
					items.add( (TPinLabelItem) item);
				}
			}
		}
		return items;
	}

    /**
	 * @param errorMessage {@code StringBuffer} to append error messages - if not specified, log messages with {@link Level#WARNING} are reported 
	 */
	public void loadPowerDomains(@NonNull StoragePinsProfile profile, @Nullable StringBuffer errorMessage) {
		// A null list does nothing. Otherwise, with a model supporting power rails, all rails are
		// reset and each entry's voltage is set by key. Without such a model only a warning is
		// logged.
		List<StorageValue> powerDomains = profile.getPowerDomains();
		if (powerDomains != null) {
			IPinsModel pinsModel = getPinsModel();
			if (pinsModel != null && pinsModel.isPowerRailSupported()) {

				pinsModel.resetPowerRails();
				for (StorageValue powerDomain : powerDomains) {
					if (powerDomain != null) {
						// A value that fails to parse is reported once and the rail is still set
						// to 0 for that key; null entries and null keys are skipped.
						double value = 0;
						String key = powerDomain.getKey();
						try {
							value = Double.parseDouble(powerDomain.getValue());
						} catch (Exception e) {
							String invalidValueMsg = getMessages().TProject_Error_InvalidValueOf + key + "\r\n";
							if (errorMessage != null) {
								errorMessage.append(invalidValueMsg);
							} else {
								LOGGER.warning(invalidValueMsg);
							}
						}
						if (key != null) {
							pinsModel.setPowerRailVoltage(key, value);
						}
					}
				}
			} else {
				// cpu without power domain configuration specified
				LOGGER.warning(MessageFormat.format("Couldn''t load Power Domains configuration - {0} doesn''t support Power Domains", processorVariant));
			}
		}
	}

	/**
	 * Marks each predefined label as coming from a board or kit, sets the kit flag from isKit and
	 * clears the user flag, then stores it through setPinLabel. Returns false only when the
	 * configuration has no pins tool; an absent label list still gives true.
	 */
	public boolean loadPredefinedLabels(boolean isKit, @NonNull ISharedConfiguration config) {
		StoragePinsTool pinsConfig = config.getTools().getPins();
		if (pinsConfig != null) {
			List<StoragePinLabel> pinLabelsBoard = pinsConfig.getPinsProfile().getPinLabels();
			if (pinLabelsBoard != null) {
				for ( StoragePinLabel pinLabel : pinLabelsBoard) {
					pinLabel.definedInBoardOrKit = true;
					pinLabel.definedInKit = isKit;
					pinLabel.definedByUser = false;
					setPinLabel(pinLabel.pinSignal, pinLabel);
				}
				return true;
			}
		} else {
			return false;
		}
		
		return true;
	}
	
	public @NonNull String getUsedBoard() {
		// Never null: an unset board reads as "", which setVariant turns back into null.
		return UtilsText.safeString( boardID );
	}

	public @Nullable String getUsedKit() {
		// May be null and is passed on unchanged into the MCU identification built by setVariant.
		return kitID;
	}

	public void setUsedBoard(@Nullable String board) {
		boardID = board;
	}
	
	public void setUsedKit(@Nullable String kit) {
		kitID = kit;
	}	
	public void setMexVariant(@Nullable String mexVariant) {
		// Stored only here; setVariant takes the mex variant from the shared configuration's
		// current identification, not from this field.
		this.mexVariant = mexVariant;
	}
	public @Nullable String getUsedMexVariant() {
		return mexVariant;
	}	
}
