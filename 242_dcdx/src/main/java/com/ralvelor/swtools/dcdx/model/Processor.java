package com.ralvelor.swtools.dcdx.model;

import com.ralvelor.swtools.common.utils.files.UtilsFile;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegistersDatabaseAPI;
import com.ralvelor.swtools.dcd.model.settings.CommandSettings;
import com.ralvelor.swtools.dcd.model.settings.ICommandSettings;
import com.ralvelor.swtools.dcd.model.settings.IProcessorModel;
import com.ralvelor.swtools.dcdx.utils.Utils;
import com.ralvelor.swtools.expert.processordb.IProcessorMasterToolInfo;
import com.ralvelor.swtools.kex.selector.IMcuIdentification;
import com.ralvelor.swtools.provider.configuration.storage.ProcessorCore;
import com.ralvelor.swtools.utils.preferences.KEPreferences;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.text.MessageFormat;
import java.util.Collection;
import java.util.logging.Logger;

/**
 * Processor for DCDx tool.
 */
public class Processor extends AProcessor {

    static final Logger LOGGER = LogManager.getLogger(Processor.class);

    /**
     * Registers database for processor.
     */
    private IRegistersDatabaseAPI registers;

    private IProcessorModel model;

    /**
     * The setting of the DCD Command .
     */
    private ICommandSettings commandSettings;

    /**
     * Both fields are always replaced by loadTemplateFiles in the constructor.
     */
    private String cFileTemplate = "";
    private String hFileTemplate = "";

    /**
     * Template file names.
     */
    private static final String TEMPLATE_H = "dcd_h.template";
    /**
     * Tool default path example: TEMPLATES_FOLDER + "/" + TEMPLATE_C is
     * "templates/dcd_c.template".
     */
    private static final String TEMPLATE_C = "dcd_c.template";
    private static final String TEMPLATES_FOLDER = "templates";

    /**
     * Create processor instance for DCDx tool.
     *
     * @param mcuIdentification mcu descriptor
     * @param registers {@link IRegistersDatabaseAPI registers DB} for processor.
     * @param model {@link IProcessorModel} for processor.
     * @param masterToolInfo {@link IProcessorMasterToolInfo} containing master tool info.
     * @param cores {@link Collection collection} with all {@link ProcessorCore ProcessorCore} for processor.
     */
    Processor(IMcuIdentification mcuIdentification, IRegistersDatabaseAPI registers, IProcessorModel model, IProcessorMasterToolInfo masterToolInfo, Collection<ProcessorCore> cores) {
        super(mcuIdentification, masterToolInfo, cores);
        this.registers = registers;
        this.model = model;
        // Built from the model before templates are loaded. The model must be set before
        // loadTemplateFiles reads it.
        this.commandSettings = new CommandSettings(model);

        // Must run last. It needs mcuIdentification from the super constructor and the model
        // field.
        loadTemplateFiles();
    }

    @Override
    public IMcuIdentification getDescriptor() {
        return mcuIdentification;
    }

    @Override
    public IProcessorModel getProcessorModel() {
        return model;
    }

    @Override
    public IRegistersDatabaseAPI getRegistersDb() {
        return registers;
    }

    @Override
    public Collection<ProcessorCore> getCores() {
        return this.cores;
    }

    @Override
    public ICommandSettings getCommandSettings() {
        return commandSettings;
    }

    /**
     * Read and load all template file for current processor.
     * <br/>
     * In case that template file is not found, the default template of the tool is used.
     */
    private void loadTemplateFiles() {

        // null means "not supplied by the model", so an existing but empty template file still
        // counts as supplied.
        String cFileContent = null;
        String hFileContent = null;

        // If the model lists two paths with the same file name, the later one wins.
        for (String path : model.getTemplateFilePaths()) {
            String pathName = DataDirectory.getTemplateFile(mcuIdentification, path);
            File templateFile = new File(pathName);

            if (templateFile.exists()) {
                String content =
                        UtilsFile.readFileToString(templateFile.getAbsolutePath(), StandardCharsets.UTF_8, KEPreferences.getLineEnding());
                // Matched by file name only, so any directory works. Other names are logged and
                // ignored.
                switch (templateFile.getName()) {
                    case TEMPLATE_C:
                        cFileContent = content;
                        break;
                    case TEMPLATE_H:
                        hFileContent = content;
                        break;

                    default:
                        LOGGER.warning("Unknown template file: " + templateFile.getName());
                }
            } else {
                // A missing file is logged and loading continues. An empty resolved path also ends
                // up here.
                LOGGER.severe(MessageFormat
                        .format("Template file ''{0}'' specified by processor model does not exists.", pathName));
            }
        }

        // fall back to the default templates of the tool
        this.cFileTemplate = cFileContent != null ? cFileContent : Utils.readTemplateFromTool(TEMPLATES_FOLDER + "/" + TEMPLATE_C);
        // Each template falls back on its own, so a model may supply only one of them.
        this.hFileTemplate = hFileContent != null ? hFileContent : Utils.readTemplateFromTool(TEMPLATES_FOLDER + "/" + TEMPLATE_H);
    }

    @Override
    public String getCFileTemplateContent() {
        return this.cFileTemplate;
    }

    @Override
    public String getHFileTemplateContent() {
        return this.hFileTemplate;
    }

}
