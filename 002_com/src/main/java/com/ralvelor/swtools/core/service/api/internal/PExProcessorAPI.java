/*
 * Gives scripts access to one processor component, fComponent, and to facts about it: family, part
 * number, series, package, cores, persistent objects, register-owner lookups and configuration
 * steps. Most methods cast fComponent to TCpu and pass the call through. getBoard, getKit and
 * getMexVariant cast it to TProcessorForPinsTool instead. loadPersistentObject and includeScript
 * first find the processor's tool info from the supported-derivatives data, using the master tool
 * name and data ID. They then include script files through a full IPExScriptContextAPI.
 */
package com.ralvelor.swtools.core.service.api.internal;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.files.UtilsFile;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.core.PEinterface.IProjectProcessorComponent;
import com.ralvelor.swtools.core.service.cpu.TCpu;
import com.ralvelor.swtools.core.service.cpu.TProcessorForPinsTool;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IRegisterConfigSequence;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IReqOwner;
import com.ralvelor.swtools.core.service.inspector.TInspItem;
import com.ralvelor.swtools.core.service.scriptapi.IPExBitFieldAPI;
import com.ralvelor.swtools.core.service.scriptapi.IPExComponentAPI;
import com.ralvelor.swtools.core.service.scriptapi.IPExInspectorItemAPI;
import com.ralvelor.swtools.core.service.scriptapi.IPExProcessorAPI;
import com.ralvelor.swtools.core.service.scriptapi.IPExRegisterAPI;
import com.ralvelor.swtools.core.service.scriptapi.IPExRegisterConfigurationStepAPI;
import com.ralvelor.swtools.core.service.scriptapi.IPExScriptContextAPI;
import com.ralvelor.swtools.core.service.scriptapi.IPExScriptContextSimpleAPI;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegistersDatabaseAPI;
import com.ralvelor.swtools.expert.processordb.IProcessorMasterToolInfo;
import com.ralvelor.swtools.expert.processordb.ISupportedDerivativesForSwTools;
import com.ralvelor.swtools.expert.processordb.SupportedDerivativesForSwTools;
import com.ralvelor.swtools.utils.scripting.api.IMcuInfo;

import java.io.File;
import java.math.BigInteger;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class PExProcessorAPI extends PExComponentAPI implements IPExProcessorAPI, IMcuInfo {
	/**
	 * Package-private constructor. Every getter later casts the component, so it must be a TCpu,
	 * and for the board, kit and variant getters also a TProcessorForPinsTool.
	 */
	PExProcessorAPI(@Nullable IPExScriptContextSimpleAPI scriptContext, @NonNull TCpu component) {
		super(scriptContext, component);
	}

	public @NonNull String getFamily() {
		return ((TCpu) fComponent).getFamily();
	}

	/**
	 * Returns null for every name in this class, so both getBitField overloads below return null
	 * unless getRegister is overridden.
	 */
	public @Nullable IPExRegisterAPI getRegister(@NonNull String regName) {
		return null;
	}

	public @Nullable IPExBitFieldAPI getBitField(@NonNull String regName, @NonNull String bitName) {
		// A null argument is reported as a development error and answered with null rather than an
		// exception.
		if (Objects.isNull(regName) || Objects.isNull(bitName)) {
			this.reportDevelopmentError("getBitField: both parameters must be non-null");
			return null;
		}
		IPExRegisterAPI register = getRegister(regName);
		if (register != null)
             return register.getBitField(bitName);
		return null;
	}

	public @Nullable IPExBitFieldAPI getBitField(@NonNull String regName, int bitPosition) {
		IPExRegisterAPI register = getRegister(regName);
		// The register lookup decides the result: when no register is found, the bit position is
		// never consulted.
		if (register != null)
            return register.getBitField(bitPosition);
		return null;
	}

	public @Nullable String getPeripheralFeature(@NonNull String peripheral, @NonNull String feature) {
		if (Objects.isNull(peripheral) || Objects.isNull(feature)) {
			this.reportDevelopmentError("getPeripheralFeature: both parameters must be non-null");
			return null;
		}
		String ret = ((TCpu) fComponent).getSpecialRegisterByFunction(peripheral, feature, false);
		// A "#" result from the TCpu lookup is turned into null, so scripts see a missing feature
		// as null.
		if("#".equals(ret)) {
			return null;
		}else {
			return ret;
		}
	}

	public IPExRegisterConfigurationStepAPI[] getRegisterConfigurationSequence(boolean excludeAutomatic,
	                                                                           String cfgStrategy, String stepName) {
		IRegisterConfigSequence sequence = ((TCpu) fComponent).getAllStepsForPeripheralsModelInitSequence(
				excludeAutomatic, cfgStrategy, stepName, 3);

		List<IRegisterConfigSequence.IRegisterConfigurationStep> steps = (sequence == null) ? null : sequence.getConfigSequence();
		// A null sequence or an empty step list gives an empty array, so callers never receive
		// null here.
		if(steps == null || steps.size()==0) {
			return new IPExRegisterConfigurationStepAPI[0];
		}
		// The steps are stored into an array of the script step type, so each one must be an
		// instance of IPExRegisterConfigurationStepAPI or toArray throws ArrayStoreException.
		return steps.toArray(new IPExRegisterConfigurationStepAPI[0]);
	}

	/** Method can be used for getting list of owners for required register. It uses peripheral model data from cpu driver */
	public @Nullable IPExInspectorItemAPI @Nullable [] getOwnerPropertiesForRegisterFromPrphsModel(@NonNull String
			                                                                                    fullRegisterName,
	                                                                                   @NonNull BigInteger mask,
	                                                                                   boolean excludeAutomatic,
	                                                                                   String cfgStrategy,
	                                                                                   String stepName) {
		// The flag is inverted before the TCpu call, so excludeAutomatic=true passes false.
		Collection<IReqOwner> owners = ((TCpu) fComponent).getOwnerPropertiesForRegisterFromPrphsModel(
				fullRegisterName, mask, cfgStrategy, stepName, !excludeAutomatic);
		if(owners == null) {
			return null;
		}
		// Same length as owners; owners that are not TInspItem leave a null slot, which the sort
		// below moves to the end.
		@Nullable IPExInspectorItemAPI[] result = new IPExInspectorItemAPI[owners.size()];
		int index = 0;
		for(@Nullable IReqOwner item: owners) {
			assert item != null;
			if(item instanceof TInspItem) {
				result[index] = APITable.getItemAPI(scriptContext, (TInspItem)item);
			} else {
				result[index] = null;
			}
			index++;
		}

		// Items are sorted by parent component name followed by id symbol, with a missing parent
		// counted as "". Component "A" with id "B1" and component "AB" with id "1" both give "AB1"
		// and compare equal. Null items are placed after all other items.
		Arrays.sort(result, new Comparator<@Nullable IPExInspectorItemAPI>() {
			@Override
			public int compare(@Nullable IPExInspectorItemAPI item0, @Nullable IPExInspectorItemAPI item1) {
				if(item0 == null || item1 == null)
                 return (item0 == null ? 1 : 0) - (item1 == null ? 1 : 0);
				IPExComponentAPI comp0 = item0.getParentComponent();
				String compName0 = (comp0 != null) ? comp0.getName() : "";
				IPExComponentAPI comp1 = item1.getParentComponent();
				String compName1 = (comp1 != null) ? comp1.getName() : "";
				return (compName0+item0.getIdSymbol()).compareTo(compName1+item1.getIdSymbol());
			}
		});
		return result;
	}

	public IRegistersDatabaseAPI getRegistersDB() {
		return ((TCpu) fComponent).getRegistersDB();
	}

	public Map<String, IPExRegisterConfigurationStepAPI[]> getConfigurationsForPinsRegressionTest() {
		return ((TCpu) fComponent).getConfigurationsForPinsRegressionTest();
	}

	/**
	 * The object is kept on the TCpu under identifier; getPersistentObject and
	 * loadPersistentObject read it back from there.
	 */
	public void putPersistentObject(String identifier, Object object) {
		((TCpu) fComponent).putPersistentJavaScriptObject(identifier, object);
	}

	public Object getPersistentObject(String identifier) {
		return ((TCpu) fComponent).getPersistentJavaScriptObject(identifier);
	}

	public Object loadPersistentObject(@NonNull String identifier, @NonNull String javaScriptFileName) {
		// A stored object is returned at once, so the script is included and run only while
		// nothing is stored under identifier.
		Object result = getPersistentObject(identifier);
		if(result!=null) {
            return result;
        }
		// Null is returned when there is no derivatives data or no tool info for this processor;
		// processorInfo is only checked, not used further.
		ISupportedDerivativesForSwTools sd = SupportedDerivativesForSwTools.getSupportedDerivativesForSwTools();
		if(Objects.isNull(sd))
			return null;
		IProcessorMasterToolInfo processorInfo = sd.getProcessorMasterToolInfo(((TCpu) fComponent).getMasterToolProcessorName(),
                ((TCpu) fComponent).getSwToolsDataID());
		if(processorInfo==null) {
            return null;
        }
		IPExScriptContextSimpleAPI context = getScriptContext( );
		if(!(context!=null && context instanceof IPExScriptContextAPI))
			return null;
        // The file name is included as given, without the subdirectory lookup that includeScript
        // below performs.
        IPExScriptContextAPI included = ((IPExScriptContextAPI) context).includeScript(javaScriptFileName);
		if(included==null)
			return null;
		included.launchScript();
		// The launched script is expected to store the object; whatever identifier maps to
		// afterwards is returned, which may still be null.
		return getPersistentObject(identifier);
	}

	public Object includeScript(@NonNull String javaScriptFileName) {
		ISupportedDerivativesForSwTools sd = SupportedDerivativesForSwTools.getSupportedDerivativesForSwTools();
		IProcessorMasterToolInfo processorInfo = sd.getProcessorMasterToolInfo(((TCpu) fComponent).getMasterToolProcessorName(),
                ((TCpu) fComponent).getSwToolsDataID());
		if(processorInfo==null) {
            return null;
        }
		IPExScriptContextSimpleAPI context = getScriptContext( );
		// Without a full IPExScriptContextAPI, scripts cannot be included and the method returns
		// null.
		if(context!=null && context instanceof IPExScriptContextAPI) {
			// First choice is the processor's own subdirectory, e.g. subDir "S" and file "a.js"
			// give "S" + separator + "a.js" before path conversion.
			String scriptFullName = UtilsFile.convertToOSPathFormat(processorInfo.getSubDir() + File.separator +
                    javaScriptFileName);
			// The processor-specific script is used only if the driver has it and inclusion
			// succeeds; otherwise the family folder is tried.
			if(fComponent.existsDriverScript(scriptFullName)) {
				IPExScriptContextAPI included = ((IPExScriptContextAPI) context).includeScript(scriptFullName);
				if(included!=null) {
                    return included;
                }
			}
			// The fallback path mixes literal backslashes with File.separator and is passed
			// through convertToOSPathFormat; its existence is not checked, so the include result,
			// possibly null, is returned as is.
			String pinConnectSubDir = "components\\PinConnect"+File.separator + "Drivers\\"+processorInfo.getFamily();
			scriptFullName = UtilsFile.convertToOSPathFormat(pinConnectSubDir + File.separator +
                    javaScriptFileName);
			return ((IPExScriptContextAPI) context).includeScript(scriptFullName);
			}
		return null;
	}

	public @NonNull JSONObject getCoresList() {
		JSONObject res = new JSONObject();
		JSONObject core = new JSONObject();
		IProjectProcessorComponent.ProcessorCoreDescr[] coresList = ((TCpu) fComponent).getCoresList();
		// Each non-null core becomes an entry keyed by its id, holding name, id, description and
		// enabled; a later core with the same id replaces the earlier entry.
		if(coresList.length>0) {
			for(IProjectProcessorComponent.@Nullable ProcessorCoreDescr coreItm: coresList) {
				if(coreItm != null){
					core = new JSONObject();
					try {
						core.put("name", coreItm.name);
						core.put("id", coreItm.id);
						core.put("description", coreItm.description);
						core.put("enabled", coreItm.isEnabled());
						res.put(coreItm.id, core);
					} catch (JSONException e) {
						// A JSONException is treated as impossible: with assertions on it fails,
						// otherwise that core is left out.
						assert false : e.getMessage();
					}
				}
			}
		}else {
			// With no cores, one enabled entry is written under key "singlecore", with id
			// "singlecore" and name and description "Singlecore".
			try {
				core.put("name", "Singlecore");
				core.put("id", "Singlecore".toLowerCase());
				core.put("description", "Singlecore");
				core.put("enabled", true);
				res.put("Singlecore".toLowerCase(), core);
			} catch (JSONException e) {
				assert false : e.getMessage();
			}

		}

		assert res != null;
		return res;
	}

	public @NonNull String getPartNumber() {
		return ((TCpu) fComponent).getMasterToolProcessorName();
	}

	public @NonNull String getSeries() {
		// The series is looked up by the same master tool name and data ID as the script lookups,
		// and passed through UtilsText.safeString for the non-null return.
		ISupportedDerivativesForSwTools sd = SupportedDerivativesForSwTools.getSupportedDerivativesForSwTools();
		return UtilsText.safeString(sd.getSeries(((TCpu) fComponent).getMasterToolProcessorName(),
                ((TCpu) fComponent).getSwToolsDataID()));
	}

	public @NonNull String getDataVersion() {
		return ((TCpu) fComponent).getDBVersion();
	}

	@Override
	public @NonNull String getPackage() {
		// The package reported to scripts is the TCpu's CPU variant.
		return ((TCpu) fComponent).getCpuVariant();
	}

	@Override
	public @NonNull String getSdkVersion() {
		// The SDK version is the same data ID used for the derivatives lookups above.
		return ((TCpu) fComponent).getSwToolsDataID();
	}

	@Override
	public @Nullable String getBoard() {
		// Board, kit and MEX variant come from the pins-tool processor type rather than TCpu.
		return ((TProcessorForPinsTool)fComponent).getUsedBoard();
	}

	@Override
	public @Nullable String getKit() {
		return ((TProcessorForPinsTool)fComponent).getUsedKit();
	}

	@Override
	public @Nullable String getMexVariant() {
		return ((TProcessorForPinsTool)fComponent).getUsedMexVariant();
	}
}
