package com.ralvelor.swtools.periphs.gui.view.componentsettings.internal;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.periphs.gui.view.componentsettings.IChildControl;
import com.ralvelor.swtools.resourcetables.model.config.IChild;

import org.eclipse.swt.widgets.Menu;

/**
 * Interface for managing different pop-up menu contributions specific to an array viewer's selected element
 */
public interface IArrayControlItemMenuControl {

    /**
     * Returns the pop-up menu of an array element
     * @return the pop-up menu
     */
    @NonNull Menu getMenu();

    /**
     * Forces the context menu entries to update, based on the given {@link IChildControl.UpdateType}
     * @param updateType type of the update
     */
    void update(IChildControl.@Nullable UpdateType updateType);

    /**
     * Get actual viewer selection hint - the setting which is under selection at the current moment.
     * @return the selected setting, {@code null} by default
     */
    default @Nullable IChild getSelectedSettingHint() { return null; }

    /**
     * Get actual viewer selection (see {@link #getSelectedSettingHint()})
     * @return the selected item
     */
    @Nullable IChildControl getSelectedItemHint();

    /**
     * Disposes the menu that is handled by this object
     */
    void dispose();
}
