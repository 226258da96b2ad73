package com.ralvelor.swtools.periphs.gui.templates.component;

/**
 * Provider for the Component template description dialog.
 */
public interface IComponentTemplateDescriptionDialogProvider {
    /**
     * Function for providing name of the Component template
     *
     * @return name of component template
     */
    public String getName();

    /**
     * Function for providing description of the Component template
     *
     * @return description of component template
     */

    public String getDescription();
}
