package com.ralvelor.swtools.dcdx.model;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.expert.processordb.IProcessorMasterToolInfo;
import com.ralvelor.swtools.kex.selector.IMcuIdentification;
import com.ralvelor.swtools.provider.configuration.storage.ProcessorCore;

import java.util.Collection;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Common base for processors of the DCDx tool.
 */
public abstract class AProcessor implements IProcessor {

    protected IMcuIdentification mcuIdentification;
    private IProcessorMasterToolInfo masterToolInfo;
    /**
     * Kept as the collection passed to the constructor; getCores and getCoresList read this same
     * instance.
     */
    protected Collection<ProcessorCore> cores;


    /**
     * Create abstract processor which holds all common info about processor.
     *
     * @param mcuIdentification mcu descriptor
     * @param masterToolInfo {@link IProcessorMasterToolInfo} containing master tool info.
     * @param cores {@link Collection collection} with all {@link ProcessorCore ProcessorCore} for processor.
     */
    public AProcessor(IMcuIdentification mcuIdentification, IProcessorMasterToolInfo masterToolInfo, Collection<ProcessorCore> cores) {
        this.mcuIdentification = mcuIdentification;
        this.masterToolInfo = masterToolInfo;
        this.cores = cores;
    }

    @Override
    public String getSdkVersion() {
        return mcuIdentification.getSdkVersion();
    }

    public String getSeries() {
        return masterToolInfo.getSeries();
    }

    @Override
    public String getPartNumber() {
        return mcuIdentification.getMcu();
    }

    @Override
    public String getDataVersion() {
        return masterToolInfo.getVersion();
    }

    @Override
    public String getPackage() {
        return mcuIdentification.getPackage();
    }

    @Override
    @Nullable
    public String getBoard() {
        return mcuIdentification.getBoard();
    }

    @Override
    @Nullable
    public String getKit() {
        return mcuIdentification.getKit();
    }

    @Override
    @Nullable
    public String getMexVariant() {
        return mcuIdentification.getMexVariant();
    }

    /**
     * The method creates JSON object containing information about all supported core on the processor.
     *
     * @return a JSON object with information about all supported core on the processor
     */
    public JSONObject getCoresList() {
        // Keyed by core ID, so a later core with a duplicate ID replaces the earlier entry. No
        // cores gives an empty object.
        JSONObject res = new JSONObject();

        for (@NonNull
        ProcessorCore onecore : this.cores) {
            // create a JSON object per core
            JSONObject core = new JSONObject();

            try {
                core.put("name", onecore.getName());
                core.put("id", onecore.getID());
                core.put("description", onecore.getDescription());
                // Every listed core is reported as enabled; there is no per-core flag here.
                core.put("enabled", true);

                res.put(onecore.getID(), core);
            } catch (JSONException e) {
                // With assertions disabled, a core whose entry fails to build is left out of the
                // result and the loop goes on.
                assert (false) : e.getMessage();
            }
        }

        return res;
    }

    public String getFamily() {
        return this.masterToolInfo.getFamily();
    }

}
