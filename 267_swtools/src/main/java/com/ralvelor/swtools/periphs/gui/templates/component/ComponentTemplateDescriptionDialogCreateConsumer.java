package com.ralvelor.swtools.periphs.gui.templates.component;

import com.ralvelor.swtools.periphs.gui.controller.IControllerWrapper;
import com.ralvelor.swtools.periphs.model.data.mcu.IMcu;
import com.ralvelor.swtools.periphs.model.templates.component.ComponentTemplate;
import com.ralvelor.swtools.resourcetables.model.config.IComponentInstanceConfig;

/**
 * Description Data Consumer for Component template creation.
 *
 */
public class ComponentTemplateDescriptionDialogCreateConsumer implements IComponentTemplateDescriptionDialogConsumer {

    IComponentInstanceConfig instanceConfig; 

    IControllerWrapper controllerWrapper;

    /**
     * Constructor of this consumer.
     *
     * @param instanceConfig component instance configuration for which template shall be created
     * @param controllerWrapper controller where component configuration is assigned
     */
    public ComponentTemplateDescriptionDialogCreateConsumer(IComponentInstanceConfig instanceConfig,
        IControllerWrapper controllerWrapper) {
        this.instanceConfig = instanceConfig;
        this.controllerWrapper = controllerWrapper;
    }

    /**
     * Saves a new template for instanceConfig using the MCU package and the core of the
     * controller's functional group. A false result keeps the dialog open.
     */
    @Override
    public boolean processDialogData(String name, String description) {
        IMcu mcu = controllerWrapper.getController().getMcu();
        return ComponentTemplate.createAndSaveTemplateFiles(name, description, mcu.getPackage(),
            controllerWrapper.getController().getFunctionalGroup().getCore(), instanceConfig,
            mcu.getAvailableComponents());
    }

    /**
     * Rejects names that are empty or only whitespace, and any name already used by a template of
     * the same component type.
     */
    @Override
    public boolean isTemplateNameValid(String name) {
        // If the template name is blank, the template can't be created.
        if (name.isBlank()) {
            return false;
        }

        // Check if there's no existing template with the same name
        return !controllerWrapper.getController().getMcu().getAvailableComponents()
            .templateExists(instanceConfig.getComponentTypeId(), name);
    }

}
