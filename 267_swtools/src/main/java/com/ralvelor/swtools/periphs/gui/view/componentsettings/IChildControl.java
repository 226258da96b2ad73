package com.ralvelor.swtools.periphs.gui.view.componentsettings;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.resourcetables.model.config.IChild;

import org.eclipse.swt.widgets.Composite;

/**
 * UI control bound to one configuration IChild, created into a parent grid and updated as the
 * configuration changes.
 */
public interface IChildControl {
    /**
     * Kind of update passed down from the view to a control and its children.
     */
    enum UpdateType {
        INITIALIZATION, NORMAL, NORMAL_CONFIGSET, FORCE_DISABLE, PROBLEM_DECORATION, SUB_SETTINGS_DIALOG
    }

    /**
     * Creates the ui controls for this control (as defined in the configuration {@code IChild}).
     *
     * @param parent      parent composite to create the controls in
     * @param totalColumn number of columns the parent grid layout expect to fill
     */
    void create(@NonNull Composite parent, int totalColumn);

    /**
     * Disposes the control.
     */
    void dispose();

    /**
     * @return true if disposed.
     */
    boolean isDisposed();

    /**
     * Updates the UI elements of this control and its children.
     *
     * @param updateType the kind of update to apply
     */
    void update(@NonNull UpdateType updateType);


    @NonNull
    IChild getChild();

    @Nullable
    Composite getContent();

    @NonNull
    ControlOptions getControlOptions();

    /**
     * Controls are not collapsible unless they override this.
     */
    default boolean isCollapsible() {
        return false;
    }

    /**
     * Links this control to the control that contains it.
     */
    void setParentControl(IChildControl parentControl);
}
