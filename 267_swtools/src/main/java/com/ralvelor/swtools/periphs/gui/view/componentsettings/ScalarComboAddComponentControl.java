package com.ralvelor.swtools.periphs.gui.view.componentsettings;

import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.ui.utils.swt.widgets.InstantSearchList;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.derivative.swt.GridDataComponents;
import com.ralvelor.swtools.derivative.swt.GridLayoutComponents;
import com.ralvelor.swtools.periphs.controller.UiValueIdHolder;
import com.ralvelor.swtools.periphs.gui.Messages;
import com.ralvelor.swtools.periphs.gui.controller.IControllerWrapper;
import com.ralvelor.swtools.periphs.gui.view.AddComponentDialog;
import com.ralvelor.swtools.resourcetables.model.config.IChildProvidable;
import com.ralvelor.swtools.resourcetables.model.config.IComponentInstanceConfig;
import com.ralvelor.swtools.resourcetables.model.config.ScalarConfig;
import com.ralvelor.swtools.resourcetables.model.data.ConfigurationComponentTypeId;
import com.ralvelor.swtools.utils.resources.ToolsImages;

import java.util.List;
import java.util.Objects;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IViewSite;

/**
 * Combo control with a push button next to it that adds a new component instance. The button
 * opens the add component dialog for the component types given by the "FEATURE_COMPONENT_ADD"
 * option (filtered by "FEATURE_COMPONENT_ADD_FILTER"); when the new instance is one of the combo
 * items afterwards, it becomes the value of the setting.
 */
public class ScalarComboAddComponentControl extends ScalarComboControl {
    private static final int ADD_COMPONENT_CONTROL_NUM_OF_COLUMNS = 2;
    private Button addButton;

    public ScalarComboAddComponentControl(@NonNull ScalarConfig child, @NonNull ControlOptions controlOptions,
            @NonNull IControllerWrapper controllerWrapper) {
        super(child, controlOptions, controllerWrapper);
    }

    @Override
    protected void setEnabledStateToMainControl(boolean enabled) {
        InstantSearchList comboLoc = combo;
        if (comboLoc != null && comboLoc.getEnabled() != enabled) {
            comboLoc.setEnabled(enabled);
        }
        Button addButtonLoc = addButton;
        if (addButtonLoc != null && addButtonLoc.getEnabled() != enabled) {
            addButtonLoc.setEnabled(enabled);
        }
        Control mainControlLoc = mainControl;
        if (mainControlLoc != null && !mainControlLoc.getEnabled()) {
            // main control cannot be disabled
            mainControlLoc.setEnabled(true);
        }
    }

    @Override
    protected Composite createComposite(@NonNull Composite composite) {
        Composite contentComposite = new Composite(composite, SWT.NONE);
        // Two columns hold the combo and the add button, in the order createControls creates them.
        GridLayoutComponents layout = new GridLayoutComponents(ADD_COMPONENT_CONTROL_NUM_OF_COLUMNS, false);
        layout.marginHeight = 0;
        layout.marginWidth = 0;
        contentComposite.setLayout(layout);
        return contentComposite;
    }

    @Override
    protected void createControls(@NonNull Composite composite) {
        combo = createComboBox(composite);
        addButton = createAddButton(composite);
    }

    @Override
    protected void addSpecificListeners() {
        Button addButtonLoc = addButton;
        if (addButtonLoc != null) {
            addButtonLoc.addSelectionListener(new SelectionAdapter() {
                @Override
                public void widgetSelected(SelectionEvent e) {
                    addComponent();
                }
            });
        }
    }

    /**
     * Opens the add component dialog for the components this setting may add and, when a new
     * instance was created, selects it in the setting if the setting offers it.
     */
    private void addComponent() {
        IViewPart viewPart = ComponentSettingViewHelper.getViewPart();
        if (viewPart == null) {
            return;
        }
        IViewSite viewSite = viewPart.getViewSite();
        List<@NonNull ConfigurationComponentTypeId> componentTypeIds = controllerWrapper.getController()
                .getComponentTypeIdsForComponentAddFeature(getChild());
        AddComponentDialog dialog = AddComponentDialog.openForComponents(viewSite, componentTypeIds, controllerWrapper);
        IChildProvidable result = dialog.getResult();
        if (result instanceof IComponentInstanceConfig newInstance) {
            selectItem(newInstance.getName());
        }
    }

    /**
     * Sets the value of the setting to the combo item with the given id, if there is such an item.
     *
     * @param itemId id of the item to select
     */
    private void selectItem(@NonNull String itemId) {
        InstantSearchList comboLoc = combo;
        if (comboLoc == null || comboLoc.isDisposed()) {
            return;
        }
        // refresh the items first, the new instance may have added one
        update(UpdateType.NORMAL);
        @SuppressWarnings("unchecked")
        List<@NonNull UiValueIdHolder> items = (List<UiValueIdHolder>) comboLoc.getData("input");
        if (items == null) {
            return;
        }
        for (UiValueIdHolder item : items) {
            if (item.getId().equals(itemId) && !Objects.equals(getChild().getValue(), itemId)) {
                changeModelValue(itemId);
                return;
            }
        }
    }

    private @NonNull Button createAddButton(@NonNull Composite composite) {
        Button button = new Button(composite, SWT.PUSH);
        // The child id makes the test id unique per add button.
        SWTFactoryProxy.INSTANCE.setTestId(button, "periphsDynamicEnumAddComponentButton_" + child.getId());
        SWTFactoryProxy.INSTANCE.setHtmlTooltip(button, Messages.get().ComponentsView_AddButtonTooltip);
        button.setImage(ToolsImages.getImage("icons/add_circle.png"));
        button.setLayoutData(new GridDataComponents(SWT.RIGHT, SWT.FILL, false, false));
        return button;
    }

}
