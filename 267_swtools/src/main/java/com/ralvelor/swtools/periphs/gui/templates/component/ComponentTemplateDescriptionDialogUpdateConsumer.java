package com.ralvelor.swtools.periphs.gui.templates.component;

import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.periphs.gui.controller.IControllerWrapper;
import com.ralvelor.swtools.periphs.model.data.AvailableComponents;
import com.ralvelor.swtools.periphs.model.templates.component.ComponentTemplate;
import com.ralvelor.swtools.periphs.model.templates.component.ComponentTemplateProperties;

import java.util.function.Consumer;
import java.util.logging.Logger;

/**
 * Data Consumer for the Component template description update dialog.
 */
public class ComponentTemplateDescriptionDialogUpdateConsumer implements IComponentTemplateDescriptionDialogConsumer {
    protected static final Logger LOGGER =
        LogManager.getLogger(ComponentTemplateDescriptionDialogUpdateConsumer.class);

    ComponentTemplateProperties properties;

    IComponentTemplateDescriptionDialogProvider provider;

    IControllerWrapper controllerWrapper;

    Consumer<ComponentTemplateProperties> processDialogDataCallback;

    /**
     * Constructor of this consumer.
     *
     * @param properties properties of component templata for which description should be updated.
     * @param provider provider of the existing description
     * @param controllerWrapper controller wraper
     * @param processDialogDataCallback callback to update dialog data when it is changed. It is passed updated
     *            component template properties
     */
    public ComponentTemplateDescriptionDialogUpdateConsumer(ComponentTemplateProperties properties,
        IComponentTemplateDescriptionDialogProvider provider, IControllerWrapper controllerWrapper,
        Consumer<ComponentTemplateProperties> processDialogDataCallback) {
        this.provider = provider;
        this.processDialogDataCallback = processDialogDataCallback;
        this.properties = properties;
        this.controllerWrapper = controllerWrapper;
    }

    /**
     * ComponentTemplate.update returns null on failure. That is logged and false is returned,
     * which keeps the dialog open.
     */
    @Override
    public boolean processDialogData(String name, String description) {
        AvailableComponents availableComponents = controllerWrapper.getController().getMcu().getAvailableComponents();
        ComponentTemplateProperties componentTemplateProperties =
            ComponentTemplate.update(properties, name, description, availableComponents);
        if (componentTemplateProperties == null) {
            LOGGER.severe("[TOOL] Updating of the component template has failed.");
            return false;
        }
        // The callback runs only on success and receives the properties returned by update.
        processDialogDataCallback.accept(componentTemplateProperties);
        return true;
    }

    /**
     * Rules in order: a blank name is rejected. The unchanged name is accepted. Any other name
     * must not already exist for this template's type.
     */
    @Override
    public boolean isTemplateNameValid(String name) {
        // template name can't be blank
        if (name.isBlank()) {
            return false;
        }

        // Template name is valid when the same as existing, as it is an update of the dialog
        if (name.equals(provider.getName())) {
            // Template name is valid
            return true;
        }

        // Check if the same name isn't already used in a diffferent template
        return !controllerWrapper.getController().getMcu().getAvailableComponents()
            .templateExists(properties.getTypeId(), name);
    }

}
