package com.ralvelor.swtools.periphs.gui.templates.component;

/**
 * Provides the initial name and description shown by the Component template description dialog.
 */
public class ComponentTemplateDescriptionDialogProvider implements IComponentTemplateDescriptionDialogProvider {
    private final String name;
    private final String description;

    /**
     * @param name initial name of the component template
     * @param description initial description of the component template
     */
    public ComponentTemplateDescriptionDialogProvider(String name, String description) {
        this.name = name;
        this.description = description;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getDescription() {
        return description;
    }
}
