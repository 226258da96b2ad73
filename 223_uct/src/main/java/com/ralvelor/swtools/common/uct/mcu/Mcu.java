/*
 * Represents a supported MCU by combining its identification, its processor database info and its
 * list of cores. Part number, package, SDK version, board, kit and variant are read from the
 * identification, while series, family and data version come from the master tool info. Cores are
 * exposed as given and also turned into a JSON object keyed by core ID.
 */
package com.ralvelor.swtools.common.uct.mcu;

import com.ralvelor.swtools.common.uct.ui.xml.settings.ABaseUIComponentSetting;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.expert.processordb.IProcessorMasterToolInfo;
import com.ralvelor.swtools.kex.selector.IMcuIdentification;
import com.ralvelor.swtools.provider.configuration.storage.ProcessorCore;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Represents a regular MCU that can be processed by the tool.
 *
 *
 */
public class Mcu implements IMcu {

    private final IMcuIdentification mcuIdentification;

    private final Collection<@NonNull ProcessorCore> cores;

    private final IProcessorMasterToolInfo masterToolInfo;

    // GUI settings of this MCU
    private List<ABaseUIComponentSetting> allGuiComponentSettings = new ArrayList<>();

    /**
     * Constructor. This constructor does not verify the given cores.
     *
     * @param mcuIdentification Identification of the MCU
     * @param masterToolInfo Information about the MCU
     * @param cores List of cores of the MCU
     */
    public Mcu(IMcuIdentification mcuIdentification, IProcessorMasterToolInfo masterToolInfo,
            Collection<ProcessorCore> cores) {
        super();

        this.mcuIdentification = mcuIdentification;
        this.masterToolInfo = masterToolInfo;
        // The collection is stored as passed, without checking its cores, so later changes by the
        // caller show through getCores and getCoresList.
        this.cores = cores;
    }

    /*
     *
     *                                  GETTERS & SETTERS
     *
     */

    public @NonNull String getPartNumber() {
        // The part number is the identification's MCU value.
        return mcuIdentification.getMcu();
    }

    public @NonNull String getSeries() {
        return masterToolInfo.getSeries();
    }

    public @NonNull String getFamily() {
        return masterToolInfo.getFamily();
    }

    public @NonNull String getDataVersion() {
        return masterToolInfo.getVersion();
    }

    public @NonNull String getPackage() {
        return mcuIdentification.getPackage();
    }

    public @NonNull String getSdkVersion() {
        return mcuIdentification.getSdkVersion();
    }

    public @Nullable String getBoard() {
        return mcuIdentification.getBoard();
    }

    public @Nullable String getKit() {
        return mcuIdentification.getKit();
    }

    /**
     * Returns the cores as JSON objects keyed by core ID.
     */
    public @NonNull JSONObject getCoresList() {

        JSONObject res = new JSONObject();
        for (ProcessorCore oneCore : cores) {
            JSONObject core = new JSONObject();
            try {
                core.put("core", oneCore.getName());
                core.put("id", oneCore.getID());
                core.put("description", oneCore.getDescription());
                // Every core is reported as enabled, whatever its state.
                core.put("enabled", true);
                // Keyed by core ID, so a second core with the same ID replaces the first entry.
                res.put(oneCore.getID(), core);
            } catch (JSONException e) {
                // A JSON failure only trips an assertion; with assertions off the core is skipped,
                // because the put into the result comes last.
                assert false : e.getMessage();
            }
        }

        return res;
    }

    @Override
    public @NonNull IMcuIdentification getMcuIdentification() {
        return mcuIdentification;
    }

    @Override
    public @NonNull Collection<@NonNull ProcessorCore> getCores() {
        return cores;
    }

    public @Nullable String getMexVariant() {
        return mcuIdentification.getMexVariant();
    }

    @Override
    public List<ABaseUIComponentSetting> getAllGuiComponentSettings() {
        // Returns the live list, which starts empty and has no setter here, so callers fill it
        // through this reference.
        return allGuiComponentSettings;
    }
}
