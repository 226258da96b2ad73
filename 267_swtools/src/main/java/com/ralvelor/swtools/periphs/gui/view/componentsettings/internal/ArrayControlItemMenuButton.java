/*
 * Provides a push button that opens the item menu for one array setting. Clicking it rebuilds the
 * menu for a normal update and shows the menu under the button, and the same menu is also the
 * button's context menu. The button passes itself to ArrayControlItemMenu as the control, so the
 * menu reads this object's item hint. update keeps the menu's actions and the button's enabled
 * state in step.
 */
package com.ralvelor.swtools.periphs.gui.view.componentsettings.internal;

import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.derivative.swt.GridDataComponents;
import com.ralvelor.swtools.periphs.gui.view.componentsettings.IChildControl;
import com.ralvelor.swtools.utils.resources.ToolsImages;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Menu;

public class ArrayControlItemMenuButton implements IArrayControlItemMenuControl {

    @NonNull
    protected final AArrayControlStandard owner;

    @NonNull
    protected final Button button;

    @NonNull
    protected final ArrayControlItemMenu menu;

    @NonNull
    protected final IChildControl selectedSettingHint;

    public ArrayControlItemMenuButton(@NonNull AArrayControlStandard owner, @NonNull Composite contentComposite, @NonNull IChildControl setting) {
        this.owner = owner;
        selectedSettingHint = setting;
        button = new Button(contentComposite, SWT.PUSH);
        button.setLayoutData(new GridDataComponents(SWT.CENTER, SWT.CENTER, false, false));
        button.setImage(ToolsImages.getImage("icons/arrayMenu.png"));
        // The listener uses the final field menu, which is assigned only a few lines later; this
        // works because a click can only arrive after the constructor has finished.
        button.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                // Refilling with NORMAL before showing makes the enabled states of the actions
                // reflect the array's current state rather than the state at the last update.
                update(IChildControl.UpdateType.NORMAL);
                menu.showUnder(button);
            }
        });
        updateButton(IChildControl.UpdateType.NORMAL);
        // Passing this as the control routes the menu's getSelectedItemHint calls back to the
        // fixed setting held here.
        menu = new ArrayControlItemMenu(owner, this, this.button);
        button.setMenu(menu.getMenu());
    }

    @Override
    public void dispose() {
        menu.dispose();
        button.dispose();
    }

    /**
     * Get the button of this array item menu.
     * 
     * @return Button object.
     */
    public @NonNull Button getButton() {
        return button;
    }

    @Override
    public @NonNull Menu getMenu() {
        return menu.getMenu();
    }

    @Override
    public @Nullable IChildControl getSelectedItemHint() {
        /*
         * Note: return the setting that was passed to the constructor and not the one that was maybe registered while using the menu.
         */
        return selectedSettingHint;
    }

    @Override
    public void update(IChildControl.@Nullable UpdateType arrayComponentUpdateType) {
        menu.fillManager(arrayComponentUpdateType);
        updateButton(arrayComponentUpdateType);
    }

    private void updateButton(IChildControl.@Nullable UpdateType arrayComponentUpdateType) {
        // Only FORCE_DISABLE disables the button; NORMAL or null leave it enabled. For a child
        // whose id is "x", the test id becomes "periphsArrayItemPropertiesButton_x".
        button.setEnabled(arrayComponentUpdateType != IChildControl.UpdateType.FORCE_DISABLE);
        final String testId = "periphsArrayItemPropertiesButton_" + selectedSettingHint.getChild().getId();
        SWTFactoryProxy.INSTANCE.setTestId(button, testId);

    }
}
