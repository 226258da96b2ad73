/*
 * Stands in for an MCU when no device data is at hand, keeping the reason it was made and
 * answering queries with empty strings, false, null or empty collections. The constructor makes
 * one identification whose parts are all empty strings. It then passes that identification, the
 * empty registers database and the shared peripheral filter into the empty components object, and
 * builds the empty resource-table objects, which the getters hand back unchanged. getCores is the
 * odd case, since it lists one default core although getCore finds none by name.
 */
package com.ralvelor.swtools.periphs.model.data.mcu;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegistersDatabaseAPI;
import com.ralvelor.swtools.expert.clock.modules.PeripheralComponentFile;
import com.ralvelor.swtools.kex.selector.IMcuIdentification;
import com.ralvelor.swtools.kex.selector.McuIdentification;
import com.ralvelor.swtools.periphs.model.data.AvailableComponents;
import com.ralvelor.swtools.periphs.model.data.AvailableResourceTables;
import com.ralvelor.swtools.periphs.model.data.Categories;
import com.ralvelor.swtools.periphs.model.data.InitializationPriorities;
import com.ralvelor.swtools.periphs.model.resources.ProcessorFilterForPeripherals;
import com.ralvelor.swtools.provider.configuration.storage.ProcessorCore;
import com.ralvelor.swtools.provider.features.EmptySdkFeatures;
import com.ralvelor.swtools.provider.features.SdkFeatures;
import com.ralvelor.swtools.resourcetables.model.data.ConfigurationComponentTypeId;
import com.ralvelor.swtools.resourcetables.model.data.EmptyMcuResourceTables;
import com.ralvelor.swtools.resourcetables.model.data.McuResourceTables;
import com.ralvelor.swtools.utils.registers.EmptyRegistersDB;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javax.script.CompiledScript;

import org.json.JSONObject;

/**
 * Am empty class instance of {@link IMcu}}
 */
public class EmptyMcu implements IMcu {

    private final EmptyAvailableComponents availableComponents;
    private final EmptyMcuResourceTables mcuResourceTables;
    private final EmptyAvailableResourceTables availableResourceTables;
    /**
     * Free text given by the creator; only getReason and toString read it.
     */
    private final String reason;
    private final IMcuIdentification mcuIdentification;

    /**
     * Construct empty.
     */
    public EmptyMcu(final String reason) {
        this.reason = reason;

        // The five parts are all empty strings; this instance is used only to build the components
        // object, not returned by getMcuIdentification.
        mcuIdentification = new McuIdentification("", "", "", "", "");
        availableComponents = new EmptyAvailableComponents(mcuIdentification, EmptyRegistersDB.INSTANCE,
                ProcessorFilterForPeripherals.getInstance());
        mcuResourceTables = new EmptyMcuResourceTables();
        // Built after mcuResourceTables because it receives both that object and
        // availableComponents.
        availableResourceTables = new EmptyAvailableResourceTables(mcuResourceTables, availableComponents,
                ProcessorFilterForPeripherals.getInstance());
    }

    /**
     * Any feature handle, core or peripheral gives false, so feature checks never pass on an empty
     * MCU.
     */
    public boolean hasFeature(final String featureHandle, final @Nullable String core,
            final @Nullable String peripheral) {
        return false;
    }

    public @Nullable String getFeature(final String featureHandle, final @Nullable String core,
            final @Nullable String peripheral) {
        return null;
    }

    @Override
    public AvailableComponents getAvailableComponents() {
        return availableComponents;
    }

    public @NonNull McuResourceTables getMcuResourceTables() {
        return mcuResourceTables;
    }

    @Override
    public AvailableResourceTables getAvailableResourceTables() {
        return availableResourceTables;
    }

    /**
     * Although marked nullable, this always returns the shared empty registers database, never
     * null.
     */
    public @Nullable IRegistersDatabaseAPI getRegistersDb() {
        return EmptyRegistersDB.INSTANCE;
    }

    @Override
    public SdkFeatures getSdkFeatures() {
        return EmptySdkFeatures.INSTANCE;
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
    public @Nullable String getBoard() {
        return null;
    }

    @Override
    public @Nullable String getKit() {
        return null;
    }

    public JSONObject getCoresList() {
        return new JSONObject();
    }

    /**
     * A new mutable list each time, whereas the two-argument overload below returns the shared
     * immutable empty list, whose add calls throw.
     */
    public List<String> getPeripherals() {
        return new ArrayList<>();
    }

    @Override
    public List<String> getPeripherals(final String type) {
        return new ArrayList<>();
    }

    public List<String> getPeripherals(final String type, final @Nullable String coreId) {
        return Collections.emptyList();
    }

    public @Nullable String getPeripheralType(final String peripheral) {
        return null;
    }

    /**
     * The list holds exactly one ProcessorCore made with its no-argument constructor, so its size
     * is 1 even though getCore returns null for every name.
     */
    @Override
    public Collection<ProcessorCore> getCores() {
        // return empty core
        final ArrayList<ProcessorCore> cores = new ArrayList<>();
        cores.add(new ProcessorCore());
        return cores;
    }

    public String getReason() {
        return reason;
    }

    @Override
    public @Nullable String getCoreUiName(final String coreName) {
        return null;
    }

    @Override
    public @Nullable ProcessorCore getCore(final String coreName) {
        return null;
    }

    /**
     * Built anew on each call from the getters, so package, part number and SDK version are empty
     * strings while board and kit come through as null.
     */
    public IMcuIdentification getMcuIdentification() {
        return new McuIdentification(getPartNumber(), getPackage(), getSdkVersion(), getBoard(), getKit());
    }

    @Override
    public String getMasterCore() {
        return "";
    }

    public PeripheralComponentFile getClockConsumers() {
        return new PeripheralComponentFile();
    }

    public boolean isMulticore() {
        return false;
    }

    @Override
    public @Nullable CompiledScript getCodeGeneratorScript() {
        return null;
    }

    @Override
    public @Nullable ConfigurationComponentTypeId getSystemComponent() {
        return null;
    }

    /**
     * A zero-length array, so loops over script folders simply do nothing.
     */
    @Override
    public String[] getScriptFileFolders() {
        return new String[0];
    }

    @Override
    public @Nullable Categories getCategories() {
        return null;
    }

    @Override
    public @Nullable InitializationPriorities getInitializationPriorities() {
        return null;
    }
    
    @Override
    public @Nullable String getMexVariant() {
        return null;
    }

    @Override
    public void dispose() {
        // Nothing to dispose
    }

    @Override
    public String toString() {
        // Uses the runtime class name, so a subclass shows its own; for reason "no data" the text
        // is EmptyMcu[reason=no data].
        return MessageFormat.format("{0}[reason={1}]", getClass().getSimpleName(), reason);
    }
}
