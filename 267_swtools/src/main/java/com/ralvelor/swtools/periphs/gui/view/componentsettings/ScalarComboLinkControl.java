/*
 * Extends the searchable enum combo with a push button beside it, in a two-column grid. Pressing
 * the button reads the setting's "UI_SETTING_LINK" option and, when it is an IChild, passes it to
 * handleLinkToSetting along with this class. Enabling or disabling applies to both the combo and
 * the button, while mainControl is kept enabled.
 */
package com.ralvelor.swtools.periphs.gui.view.componentsettings;

import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.ui.utils.swt.widgets.InstantSearchList;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.derivative.swt.GridDataComponents;
import com.ralvelor.swtools.derivative.swt.GridLayoutComponents;
import com.ralvelor.swtools.periphs.gui.Messages;
import com.ralvelor.swtools.periphs.gui.controller.IControllerWrapper;
import com.ralvelor.swtools.resourcetables.model.config.IChild;
import com.ralvelor.swtools.resourcetables.model.config.ScalarConfig;
import com.ralvelor.swtools.utils.resources.ToolsImages;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class ScalarComboLinkControl extends ScalarComboControl {
    private static final int REFERENCE_CONTROL_NUM_OF_COLUMNS = 2;
    private Button linkButton;

    public ScalarComboLinkControl(@NonNull ScalarConfig child, @NonNull ControlOptions controlOptions,
            @NonNull IControllerWrapper controllerWrapper) {
        super(child, controlOptions, controllerWrapper);
    }

    @Override
    protected void setEnabledStateToMainControl(boolean enabled) {
        InstantSearchList comboLoc = combo;
        if (comboLoc != null && comboLoc.getEnabled() != enabled) {
            comboLoc.setEnabled(enabled);
        }
        Button linkButtonLoc = linkButton;
        if (linkButtonLoc != null && linkButtonLoc.getEnabled() != enabled) {
            linkButtonLoc.setEnabled(enabled);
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
        // Two columns: the combo in the first and the link button in the second.
        GridLayoutComponents layout = new GridLayoutComponents(REFERENCE_CONTROL_NUM_OF_COLUMNS, false);
        layout.marginHeight = 0;
        layout.marginWidth = 0;
        contentComposite.setLayout(layout);
        return contentComposite;
    }

    @Override
    protected void createControls(@NonNull Composite composite) {
        // The order of creation decides which grid column each widget takes.
        combo = createComboBox(composite);
        linkButton = createLinkButton(composite);
    }

    @Override
    protected void addSpecificListeners() {
        Button linkButtonLoc = linkButton;
        if (linkButtonLoc != null) {
            linkButtonLoc.addSelectionListener(new SelectionAdapter() {
                @Override
                public void widgetSelected(SelectionEvent e) {
                    Object optionValue = getChild().getOptionValue("UI_SETTING_LINK");
                    // An option value that is not an IChild, null included, is ignored.
                    if (optionValue instanceof IChild) {
                        handleLinkToSetting((IChild) optionValue, ScalarComboLinkControl.class);
                    }
                }
            });
        }
    }

    private Button createLinkButton(@NonNull Composite composite) {
        Button button = new Button(composite, SWT.PUSH);
        // The child's id makes each link button's test id distinct.
        SWTFactoryProxy.INSTANCE.setTestId(button, "periphsDynamicEnumLinkButton_" + child.getId());
        SWTFactoryProxy.INSTANCE
                .setHtmlTooltip(button, Messages.get().ScalarComboLinkControl_LinkButton_Tooltip);
        button.setImage(ToolsImages.getImage("icons/direction_flow_toggle.png"));
        // Right-aligned, filling vertically, and taking no extra space in either direction.
        button.setLayoutData(new GridDataComponents(SWT.RIGHT, SWT.FILL, false, false));
        return button;
    }
}
