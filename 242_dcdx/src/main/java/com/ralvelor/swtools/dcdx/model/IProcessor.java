package com.ralvelor.swtools.dcdx.model;

import com.ralvelor.swtools.core.service.scriptapi.db.IRegistersDatabaseAPI;
import com.ralvelor.swtools.dcd.model.settings.ICommandSettings;
import com.ralvelor.swtools.dcd.model.settings.IProcessorModel;
import com.ralvelor.swtools.kex.selector.IMcuIdentification;
import com.ralvelor.swtools.provider.configuration.storage.ProcessorCore;
import com.ralvelor.swtools.utils.scripting.api.IMcuInfo;

import java.util.Collection;

/**
 * Processor used by the DCDx tool.
 */
public interface IProcessor extends IMcuInfo {
    /**
     * IMcuIdentification for processor.
     *
     * @return mcu identification for processor.
     */
    IMcuIdentification getDescriptor();

    /**
     * {@link IProcessorModel} for processor.
     *
     * @return IProcessorModel for processor
     */
    IProcessorModel getProcessorModel();

    /**
     * Returns {@link IRegistersDatabaseAPI} for processor. If registers DB is not supported by processor, empty
     * implementation is returned. There is no null object to avoid further null checks of this object.
     *
     * @return {@link IRegistersDatabaseAPI} for processor, or empty registers DB
     */
    IRegistersDatabaseAPI getRegistersDb();

    /**
     * @return core associated with processor.
     */
    Collection<ProcessorCore> getCores();

    /**
     * Instance that contains information about command and options associated with command.
     *
     * @return settings for commands
     */
    ICommandSettings getCommandSettings();

    /**
     * Returns the content of C template.
     * <br/>
     * Method should not return null. Empty string is returned if template is not available.
     *
     * @return content of C template file
     */
    String getCFileTemplateContent();

    /**
     * Returns the content of H template.
     * <br/>
     * Method should not return null. Empty string is returned if template is not available.
     *
     * @return content of H template file
     */
    String getHFileTemplateContent();

}
