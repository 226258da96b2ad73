package com.ralvelor.swtools.periphs.gui.templates.component;

/**
 * Consumer of data for the Component template description dialog.
 */
public interface IComponentTemplateDescriptionDialogConsumer {

    /**
     * Process data of the dialog afer `ok` is pressed.
     *
     * @param name of the component template
     * @param description of the component template
     * @return true when processing was successful
     */
    public boolean processDialogData(String name, String description);

    /**
     * Inuts name of the dialog and returns true when it is valid. Returns false otherwise.
     *
     * @param name of the template
     * @return true when name is valid, false otherwise.
     */
    public boolean isTemplateNameValid(String name);

}
