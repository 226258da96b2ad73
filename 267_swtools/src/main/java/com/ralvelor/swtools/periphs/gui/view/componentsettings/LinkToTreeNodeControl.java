/*
 * Shows a child setting as a clickable link that carries the child's UI name, while its separate
 * label is kept blank. Clicking the link fires a SETTING_CHANGE ToolEvent through the Controller
 * singleton, with the child's id as the event object and this control as originator.
 */
package com.ralvelor.swtools.periphs.gui.view.componentsettings;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.periphs.controller.Controller;
import com.ralvelor.swtools.periphs.controller.events.EventTypes;
import com.ralvelor.swtools.periphs.gui.controller.IControllerWrapper;
import com.ralvelor.swtools.resourcetables.model.config.IChild;
import com.ralvelor.swtools.utils.events.ToolEvent;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;

public class LinkToTreeNodeControl extends ChildControlBase {
    public LinkToTreeNodeControl(@NonNull IChild child, @NonNull ControlOptions controlOptions,
            @NonNull IControllerWrapper controllerWrapper) {
        super(child, controlOptions, controllerWrapper);
    }

    @Override
    protected void updateLabelContent(@NonNull Control label, @NonNull UpdateType updateType) {
        // The label text is always cleared because the name appears in the link instead; the cast
        // requires the label control to be a Label.
        Label lab = ((Label) label);
        lab.setText("");
    }

    @Override
    public @NonNull Control createMainControl(@NonNull Composite parent) {

        Link link = new Link(parent, SWT.NONE);
        // Wrapping the name in A tags makes Link render the whole text as one link; its enabled
        // state is read only here, at creation.
        link.setText("<A>" + child.getUiName() + "</A>");
        link.setEnabled(getChild().isEnabled());
        link.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                super.widgetSelected(e);

                // The event carries the child's id rather than the child, and names this control
                // as originator.
                ToolEvent toolEvent = new ToolEvent.Builder(EventTypes.SETTING_CHANGE).setOriginator(LinkToTreeNodeControl.this)
                        .setObject(getChild().getId()).build();
                Controller.getInstance().fireListeners(toolEvent);
            }
        });
        return link;
    }

}
