/*
 * Exposes a processor component to scripts by wrapping a TCpu and passing calls to it. It covers
 * identity data (family, part number, package, data IDs, board, kit), register configuration
 * sequences, sorted owner items for a register, a JSON list of cores, and a per-processor store of
 * persistent script objects. Most methods cast fComponent to TCpu and delegate. The two
 * script-loading methods first look up the processor's master-tool info in the
 * supported-derivatives registry. They then need the script context to be a full
 * IPExScriptContextAPI before they include anything. loadPersistentObject reads the persistent
 * store, runs a script on a miss, and reads the store again.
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
import com.ralvelor.swtools.provider.configuration.storage.ProcessorCore;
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

/**
 * The Processor Component API
 *
 */
public class PExProcessorAPI extends
        PExComponentAPI
    implements
        IPExProcessorAPI,
        IMcuInfo
{

    /**
     * Constructor
     * 
     * @param scriptContext
     * @param component
     */
    PExProcessorAPI(
        @Nullable
        final IPExScriptContextSimpleAPI scriptContext,
        @NonNull
        final TCpu component)
    {
        // The script context may be null; the methods that load scripts then return null instead
        // of including anything.
        super(scriptContext, component);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ralvelor.swtools.core.service.scriptapi.IPExProcessorAPI#getFamily()
     */
    @Override
    public @NonNull
    String getFamily()
    {
        // Relies on fComponent being the TCpu handed to the constructor, as do the other TCpu
        // casts below.
        return ((TCpu) this.fComponent).getFamily();
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ralvelor.swtools.core.service.scriptapi.IPExProcessorAPI#getRegister(java.lang.String)
     */
    @Override
    public @Nullable
    IPExRegisterAPI getRegister(
        @NonNull
        String regName)
    {
        return null;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ralvelor.swtools.core.service.scriptapi.IPExProcessorAPI#getBitField(java.lang.String, java.lang.String)
     */
    @Override
    public @Nullable
    IPExBitFieldAPI getBitField(
        @NonNull
        String regName,
        @NonNull
        String bitName)
    {
        // The @NonNull annotations are not checked at run time, so a null from a script is caught
        // here. It is reported as a development error and the method falls through to return null.
        if (Objects.isNull(regName) || Objects.isNull(bitName))
        {
            reportDevelopmentError("getBitField: both parameters must be non-null");
        }
        else
        {
            // The lookup runs in two steps: it resolves the register by name, then the bit field
            // inside it, and yields null as soon as either step finds nothing.
            IPExRegisterAPI register = getRegister(regName);
            if (register != null)
            {
                return register.getBitField(bitName);
            }
        }
        return null;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ralvelor.swtools.core.service.scriptapi.IPExProcessorAPI#getBitField(java.lang.String, int)
     */
    @Override
    public @Nullable
    IPExBitFieldAPI getBitField(
        @NonNull
        String regName,
        int bitPosition)
    {
        // Same two-step lookup as the name variant, except that the bit field is chosen by its
        // position in the register.
        IPExRegisterAPI register = getRegister(regName);
        if (register != null)
        {
            return register.getBitField(bitPosition);
        }
        return null;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ralvelor.swtools.core.service.scriptapi.IPExProcessorAPI#getPeripheralFeature(java.lang.String,
     * java.lang.String)
     */
    @Override
    public @Nullable
    String getPeripheralFeature(
        @NonNull
        String peripheral,
        @NonNull
        String feature)
    {
        if (Objects.isNull(peripheral) || Objects.isNull(feature))
        {
            reportDevelopmentError("getPeripheralFeature: both parameters must be non-null");
            return null;
        }
        // A result of "#" means the feature has no value and is turned into null; any other
        // result, including null, is returned unchanged.
        String ret = ((TCpu) this.fComponent).getSpecialRegisterByFunction(peripheral, feature, false);
        if ("#".equals(ret))
        {
            return null;
        }
        return ret;
    }

    @Override
    public IPExRegisterConfigurationStepAPI[] getRegisterConfigurationSequence(
        boolean excludeAutomatic,
        String cfgStrategy,
        String stepName)
    {
        // The filters are forwarded to the cpu's peripherals-model init sequence; the sequence it
        // returns may be null.
        IRegisterConfigSequence sequence =
            ((TCpu) fComponent).getAllStepsForPeripheralsModelInitSequence(excludeAutomatic, cfgStrategy, stepName,
                3);

        List<IRegisterConfigSequence.IRegisterConfigurationStep> steps =
            (sequence == null ? null : sequence.getConfigSequence());
        // A null sequence, a null step list and an empty step list all give an empty array, so
        // callers never receive null from this method.
        if ((steps == null) || (steps.size() == 0))
        {
            return new IPExRegisterConfigurationStepAPI[0];
        }
        // Passing a typed zero-length array makes toArray allocate an array of the API type sized
        // to the list. Every step must therefore be an IPExRegisterConfigurationStepAPI.
        return steps.toArray(new IPExRegisterConfigurationStepAPI[0]);
    }

    @Override
    public @Nullable
    IPExInspectorItemAPI @Nullable [] getOwnerPropertiesForRegisterFromPrphsModel(
        @NonNull
        String fullRegisterName,
        @NonNull
        BigInteger mask,
        boolean excludeAutomatic,
        String cfgStrategy,
        String stepName)
    {
        // The flag is inverted here: the cpu method receives !excludeAutomatic, and the strategy
        // and step name come before it in its parameter order.
        Collection<IReqOwner> owners =
            ((TCpu) fComponent).getOwnerPropertiesForRegisterFromPrphsModel(fullRegisterName, mask, cfgStrategy,
                stepName, !excludeAutomatic);
        // A null collection gives a null array, while an empty collection gives an empty array.
        if (owners == null)
        {
            return null;
        }
        // The array has exactly one slot per owner. Owners that are not TInspItem leave a null
        // slot rather than shrinking the array, and the sort below moves those slots to the end.
        @Nullable
        IPExInspectorItemAPI[] result = new IPExInspectorItemAPI[owners.size()];
        int index = 0;
        for (IReqOwner item : owners)
        {
            assert item != null;
            if ((item) instanceof TInspItem)
            {
                // Each owner is wrapped through APITable using this API's script context.
                result[index] = APITable.getItemAPI(this.scriptContext, (TInspItem) item);
            }
            else
            {
                result[index] = null;
            }
            index++;
        }

        // Items are ordered by the parent component name joined directly to the id symbol. Because
        // there is no separator, component "ADC0" with id "clk" and component "ADC" with id "0clk"
        // both give "ADC0clk" and compare as equal.
        Arrays.sort(result, new Comparator<IPExInspectorItemAPI>()
        {

            @Override
            public int compare(@Nullable
            final IPExInspectorItemAPI o1, @Nullable
            final IPExInspectorItemAPI o2)
            {
                // Null entries are placed after all other entries.
                if ((o1 == null) || (o2 == null))
                {
                    // Example: o1 null and o2 set gives 1 - 0 = 1, so o1 sorts after o2; when both
                    // are null the result is 0.
                    return (o1 == null ? 1 : 0) - (o2 == null ? 1 : 0);
                }

                String compName0;
                String compName1;

                IPExComponentAPI comp0 = o1.getParentComponent();
                // An item without a parent component counts as having an empty name, so it is
                // ordered by its id symbol alone.
                compName0 = (comp0 != null ? comp0.getName() : ""); //$NON-NLS-1$
                IPExComponentAPI comp1 = o2.getParentComponent();
                compName1 = (comp1 != null ? comp1.getName() : ""); //$NON-NLS-1$
                return ((compName0 + o1.getIdSymbol()).compareTo(compName1 + o2.getIdSymbol()));
            }
        });
        return result;
    }

    @Override
    public IRegistersDatabaseAPI getRegistersDB()
    {
        return ((TCpu) fComponent).getRegistersDB();
    }

    @Override
    public Map<String, IPExRegisterConfigurationStepAPI[]> getConfigurationsForPinsRegressionTest()
    {
        return ((TCpu) this.fComponent).getConfigurationsForPinsRegressionTest();
    }

    /**
     * Objects are kept on the TCpu under their identifier; getPersistentObject and
     * loadPersistentObject read that same store.
     */
    @Override
    public void putPersistentObject(
        String identifier,
        Object object)
    {
        ((TCpu) this.fComponent).putPersistentJavaScriptObject(identifier, object);
    }

    @Override
    public Object getPersistentObject(
        String identifier)
    {
        return ((TCpu) this.fComponent).getPersistentJavaScriptObject(identifier);
    }

    @Override
    public Object loadPersistentObject(
        @NonNull
        String identifier,
        @NonNull
        String javaScriptFileName)
    {
        // A stored object is returned at once, and the script is not run.
        Object result = this.getPersistentObject(identifier);
        if (result != null)
        {
            return result;
        }

        // The registry and the processor info are only checked to exist here; if either is
        // missing, null is returned and no script runs.
        ISupportedDerivativesForSwTools sd = SupportedDerivativesForSwTools.getSupportedDerivativesForSwTools();
        if (Objects.isNull(sd))
        {
            return null;
        }
        IProcessorMasterToolInfo processorInfo =
            sd.getProcessorMasterToolInfo(((TCpu) this.fComponent).getMasterToolProcessorName(),
                ((TCpu) this.fComponent).getSwToolsDataID());
        if (processorInfo == null)
        {
            return null;
        }
        IPExScriptContextSimpleAPI context = this.getScriptContext();
        if ((context == null) || ((context instanceof IPExScriptContextAPI) == false))
        {
            return null;
        }
        // The file name is handed to the context exactly as given, unlike includeScript below,
        // which builds a path from the processor data.
        IPExScriptContextAPI included = ((IPExScriptContextAPI) context).includeScript(javaScriptFileName);
        if (included == null)
        {
            return null;
        }
        // The script is expected to store the object under the same identifier while it runs. If
        // it does not, the second read below returns null.
        included.launchScript();
        result = this.getPersistentObject(identifier);
        return result;
    }

    @Override
    public Object includeScript(
        @NonNull
        String javaScriptFileName)
    {
        ISupportedDerivativesForSwTools sd = SupportedDerivativesForSwTools.getSupportedDerivativesForSwTools();
        // The processor is identified by its master-tool name together with its sw-tools data ID,
        // the same pair that getSeries uses.
        IProcessorMasterToolInfo processorInfo =
            sd.getProcessorMasterToolInfo(((TCpu) this.fComponent).getMasterToolProcessorName(),
                ((TCpu) this.fComponent).getSwToolsDataID());
        if (processorInfo == null)
        {
            return null;
        }
        IPExScriptContextSimpleAPI context = this.getScriptContext();
        if ((context == null) || ((context instanceof IPExScriptContextAPI) == false))
        {
            return null;
        }
        String scriptFullName;
        // The first candidate path is the processor's own data subdirectory plus the file name,
        // converted to the OS path format.
        scriptFullName = processorInfo.getSubDir() + File.separator + javaScriptFileName;
        scriptFullName = UtilsFile.convertToOSPathFormat(scriptFullName);
        // The processor-specific script is only used if it exists and can be included; otherwise
        // the code falls through to the family driver directory.
        if (this.fComponent.existsDriverScript(scriptFullName))
        {
            IPExScriptContextAPI included = ((IPExScriptContextAPI) context).includeScript(scriptFullName);
            if (included != null)
            {
                return included;
            }
        }

        String pinConnectSubDir;
        // Example: for family F and file a.js the path is "components\PinConnect" + separator +
        // "Drivers\F" + separator + "a.js". It then goes through the same OS path conversion.
        pinConnectSubDir = "components\\PinConnect" + File.separator + "Drivers\\" + processorInfo.getFamily(); //$NON-NLS-1$ //$NON-NLS-2$
        scriptFullName = pinConnectSubDir + File.separator + javaScriptFileName;
        scriptFullName = UtilsFile.convertToOSPathFormat(scriptFullName);

        // No existence check is made on the fallback path; whatever the context returns, including
        // null, is passed back.
        return ((IPExScriptContextAPI) context).includeScript(scriptFullName);
    }

    @Override
    public @NonNull
    JSONObject getCoresList()
    {
        // The result maps each core id to an object holding name, id, description and enabled
        // state.
        JSONObject res = new JSONObject();
        JSONObject core = new JSONObject();
        IProjectProcessorComponent.ProcessorCoreDescr[] coresList = ((TCpu) this.fComponent).getCoresList();
        // When the cpu reports no cores, one entry is made instead: its key is "singlecore", its
        // name and description are "Singlecore", and it is enabled.
        if (coresList.length > 0)
        {
            for (@Nullable
            IProjectProcessorComponent.ProcessorCoreDescr coreItm : coresList)
            {
                if (coreItm != null)
                {
                    // A new object is made for each core so that entries never share state; the
                    // object created above is only filled in the single-core branch.
                    core = new JSONObject();
                    try
                    {
                        core.put(ProcessorCore.KWD_NAME, coreItm.name);
                        core.put(ProcessorCore.KWD_ID, coreItm.id);
                        core.put(ProcessorCore.KWD_DESCRIPTION, coreItm.description);
                        core.put(ProcessorCore.KWD_ENABLED, coreItm.isEnabled());

                        // JSONObject.put replaces an existing key, so of two cores with the same
                        // id only the later one is kept.
                        res.put(coreItm.id, core);
                    }
                    catch (JSONException e)
                    {
                        // A JSONException only trips an assertion. With assertions off, the
                        // failing core is left out of the result.
                        assert (false) : e.getMessage();
                    }
                }
            }
        }
        else
        {
            final String coreName = "Singlecore"; //$NON-NLS-1$
            try
            {
                core.put(ProcessorCore.KWD_NAME, coreName);
                core.put(ProcessorCore.KWD_ID, coreName.toLowerCase());
                core.put(ProcessorCore.KWD_DESCRIPTION, coreName);
                core.put(ProcessorCore.KWD_ENABLED, true);

                res.put(coreName.toLowerCase(), core);
            }
            catch (JSONException e)
            {
                assert (false) : e.getMessage();
            }
        }
        assert res != null;
        return res;
    }

    @Override
    public @NonNull
    String getPartNumber()
    {
        // The part number is the master-tool processor name, the same key used in the registry
        // lookups.
        return ((TCpu) this.fComponent).getMasterToolProcessorName();
    }

    @Override
    public @NonNull
    String getSeries()
    {
        ISupportedDerivativesForSwTools sd = SupportedDerivativesForSwTools.getSupportedDerivativesForSwTools();
        return UtilsText.safeString(sd.getSeries(((TCpu) this.fComponent).getMasterToolProcessorName(),
            ((TCpu) this.fComponent).getSwToolsDataID()));
    }

    @Override
    public @NonNull
    String getDataVersion()
    {
        return ((TCpu) this.fComponent).getDBVersion();
    }

    @Override
    public @NonNull
    String getPackage()
    {
        return ((TCpu) this.fComponent).getCpuVariant();
    }

    @Override
    public @NonNull
    String getSdkVersion()
    {
        // The SDK version is the sw-tools data ID, the second half of the key used in registry
        // lookups.
        return ((TCpu) this.fComponent).getSwToolsDataID();
    }

    @Override
    public @Nullable
    String getBoard()
    {
        // Board and kit cast to TProcessorForPinsTool instead of TCpu, so they need the wrapped
        // component to be of that type.
        return ((TProcessorForPinsTool) this.fComponent).getUsedBoard();
    }

    @Override
    public @Nullable
    String getKit()
    {
        return ((TProcessorForPinsTool) this.fComponent).getUsedKit();
    }

}
