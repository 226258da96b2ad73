/*
 * Serves as the fallback IProcessor when no supported processor can be built, so callers always
 * receive an object instead of null. String getters return empty text, except getBoard, getKit and
 * getMexVariant, which return null as their @Nullable marks allow. The descriptor, model and
 * command settings are created once per instance and handed back on every call.
 */
package com.ralvelor.swtools.dcdx.model;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegistersDatabaseAPI;
import com.ralvelor.swtools.dcd.model.settings.EmptyCommandSettings;
import com.ralvelor.swtools.dcd.model.settings.EmptyProcessorModel;
import com.ralvelor.swtools.dcd.model.settings.ICommandSettings;
import com.ralvelor.swtools.dcd.model.settings.IProcessorModel;
import com.ralvelor.swtools.kex.selector.IMcuIdentification;
import com.ralvelor.swtools.kex.selector.McuIdentification;
import com.ralvelor.swtools.provider.configuration.storage.ProcessorCore;
import com.ralvelor.swtools.utils.registers.EmptyRegistersDB;

import java.util.ArrayList;
import java.util.Collection;

import org.json.JSONObject;

/**
 * Specifies empty processor for cases when not other processor is available.
 *
 */
public class EmptyProcessor implements IProcessor {
    /**
     * mcu identifiaction used in KEx for selecting proper MCU
     */
    private McuIdentification mcuIdentification = new McuIdentification("","","", "", "");

    /**
     * processor model
     */
    private IProcessorModel model = new EmptyProcessorModel();

    /**
     * The setting of the DCD Command .
     */
    private EmptyCommandSettings commandSetting = new EmptyCommandSettings();

    @Override
    public IMcuIdentification getDescriptor() {
        // All five identification fields are empty strings, and the same instance is returned on
        // each call.
        return mcuIdentification;
    }

    @Override
    public IProcessorModel getProcessorModel() {
        return model;
    }

    @Override
    public ICommandSettings getCommandSettings() {
        return commandSetting;
    }

    @Override
    public String getPartNumber() {
        return "";
    }

    public String getSeries() {
        return "";
    }

    public String getFamily() {
        return "";
    }

    @Override
    public String getDataVersion() {
        return "";
    }

    @Override
    public String getPackage() {
        return "";
    }

    @Override
    public String getSdkVersion() {
        return "";
    }

    @Override
    @Nullable
    public String getBoard() {
        return null;
    }

    @Override
    @Nullable
    public String getKit() {
        return null;
    }

    /**
     * A new empty JSON object is built on each call, so a caller that fills it in does not change
     * later results.
     */
    public JSONObject getCoresList() {
        return new JSONObject();
    }

    @Override
    public IRegistersDatabaseAPI getRegistersDb() {
        // Returns the shared empty registers database rather than null, as IProcessor requires.
        return EmptyRegistersDB.INSTANCE;
    }

    @Override
    public Collection<ProcessorCore> getCores() {
        // A fresh list holding one default ProcessorCore is built on each call, so getCores
        // reports one core while getCoresList reports none.
        Collection<ProcessorCore> list = new ArrayList<>();
        list.add(new ProcessorCore());
        return list;
    }

    @Override
    public String getCFileTemplateContent() {
        // An empty string, not null, meets the IProcessor rule for a missing template.
        return "";
    }

    @Override
    public String getHFileTemplateContent() {
        return "";
    }

    @Override
    @Nullable
    public String getMexVariant() {
        return null;
    }

}
