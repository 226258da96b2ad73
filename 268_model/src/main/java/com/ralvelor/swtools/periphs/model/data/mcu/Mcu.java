/*
 * Holds one loaded MCU and answers model queries from the objects handed to its constructor.
 * Registers database, resource tables, identification, master tool info and cores go to
 * ACommonMcu; the peripheral parts are kept here. Feature queries go to the SdkFeatures object
 * with the prefix removed and with partNumber as the part to match. dispose releases the
 * components and resource tables and clears the nullable references, so afterwards the script,
 * categories, system component and priorities read as null.
 */
package com.ralvelor.swtools.periphs.model.data.mcu;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegistersDatabaseAPI;
import com.ralvelor.swtools.expert.clock.modules.PeripheralComponentFile;
import com.ralvelor.swtools.expert.processordb.IProcessorMasterToolInfo;
import com.ralvelor.swtools.kex.selector.IMcuIdentification;
import com.ralvelor.swtools.periphs.model.data.AvailableComponents;
import com.ralvelor.swtools.periphs.model.data.AvailableResourceTables;
import com.ralvelor.swtools.periphs.model.data.Categories;
import com.ralvelor.swtools.periphs.model.data.InitializationPriorities;
import com.ralvelor.swtools.provider.configuration.storage.ProcessorCore;
import com.ralvelor.swtools.provider.features.Feature;
import com.ralvelor.swtools.provider.features.SdkFeatures;
import com.ralvelor.swtools.resourcetables.model.data.ConfigurationComponentTypeId;
import com.ralvelor.swtools.resourcetables.model.data.McuResourceTables;
import com.ralvelor.swtools.resourcetables.model.mcu.ACommonMcu;

import java.text.MessageFormat;
import java.util.Collection;

import javax.script.CompiledScript;

public class Mcu extends ACommonMcu implements IMcu {

    private final String partNumber;
    private final AvailableComponents availableComponents;
    private final PeripheralComponentFile clockConsumers;
    private final AvailableResourceTables availableResourceTables;
    private final SdkFeatures sdkFeatures;

    /**
     * Left non-final because dispose sets these fields to null.
     */
    private @Nullable ConfigurationComponentTypeId systemComponent;
    /**
     * The empty-array start value is always replaced by the constructor argument.
     */
    private String[] scriptFilesFolder = new String[0];
    private @Nullable CompiledScript compiledScript;
    private @Nullable Categories categories;
    private @Nullable InitializationPriorities initializationPriorities;

    public Mcu(final AvailableComponents availableComponents, final McuResourceTables mcuResourceTables, final AvailableResourceTables availableResourceTables,
            final SdkFeatures sdkFeatures, final @Nullable IRegistersDatabaseAPI registersDb, final IMcuIdentification mcuIdentification,
            final IProcessorMasterToolInfo masterToolInfo, final Collection<ProcessorCore> cores, final PeripheralComponentFile clockConsumers,
            final @Nullable ConfigurationComponentTypeId systemComponent, final String[] scriptFileFolder, final @Nullable CompiledScript compiledScript,
            final @Nullable Categories categories, final @Nullable InitializationPriorities initializationPriorities) {
        super(registersDb, mcuResourceTables, mcuIdentification, masterToolInfo, cores);

        this.availableComponents = availableComponents;
        this.availableResourceTables = availableResourceTables;
        this.sdkFeatures = sdkFeatures;
        // partNumber takes the package string from the identification; this value is what both
        // feature lookups and toString use.
        this.partNumber = mcuIdentification.getPackage();
        this.clockConsumers = clockConsumers;
        this.systemComponent = systemComponent;
        this.scriptFilesFolder = scriptFileFolder;
        this.compiledScript = compiledScript;
        this.categories = categories;
        this.initializationPriorities = initializationPriorities;
    }

    public boolean hasFeature(final String featureHandle, final @Nullable String core, final @Nullable String peripheral) {
        // The handle is passed through removePrefix before the lookup, so the lookup uses the
        // handle without its prefix, scoped to partNumber, the given core and the given
        // peripheral, either of which may be null.
        return sdkFeatures.hasFeature(sdkFeatures.removePrefix(featureHandle), partNumber, core, peripheral);
    }

    @Override
    public AvailableComponents getAvailableComponents() {
        return availableComponents;
    }

    @Override
    public AvailableResourceTables getAvailableResourceTables() {
        return availableResourceTables;
    }

    public @Nullable String getFeature(final String featureHandle, final @Nullable String core, final @Nullable String peripheral) {
        // The lookup follows the same path as hasFeature; when no Feature matches it gives null
        // and this returns null, otherwise the feature's stored value.
        final Feature featureFound = sdkFeatures.getFeatureByName(sdkFeatures.removePrefix(featureHandle), partNumber, core, peripheral);
        return featureFound == null ? null : featureFound.getValue();
    }

    @Override
    public SdkFeatures getSdkFeatures() {
        return sdkFeatures;
    }

    public PeripheralComponentFile getClockConsumers() {
        return clockConsumers;
    }

    @Override
    public @Nullable CompiledScript getCodeGeneratorScript() {
        return compiledScript;
    }

    @Override
    public String[] getScriptFileFolders() {
        // Returns the stored array itself, so changing an element changes what later callers see.
        return scriptFilesFolder;
    }

    @Override
    public @Nullable Categories getCategories() {
        return categories;
    }
    
    @Override
    public @Nullable InitializationPriorities getInitializationPriorities() {
        return initializationPriorities;
    }

    @Override
    public @Nullable ConfigurationComponentTypeId getSystemComponent() {
        return systemComponent;
    }

    @Override
    public void dispose() {
        // The components and resource tables are disposed through their own dispose; sdkFeatures
        // and clockConsumers are kept and stay readable.
        availableComponents.dispose();
        availableResourceTables.dispose();
        categories = null;
        compiledScript = null;
        systemComponent = null;
        initializationPriorities = null;
    }
    
    @Override
    public String toString() {
        // For part number X the text is Mcu[partNumber=X], using the runtime class name, so a
        // subclass shows its own.
        return MessageFormat.format("{0}[partNumber={1}]", getClass().getSimpleName(), partNumber); //$NON-NLS-1$
    }
}
