/*
 * Builds a toolbar control made of a label and a read-only combo for picking the output format,
 * keeping the combo and the controller in step both ways. Choosing an entry maps the localized
 * text back to an OutputFormatType and passes it to the controller. A listener registered with the
 * controller selects the profile's current format again on each event it receives, and the
 * container's dispose listener unregisters it.
 */
package com.ralvelor.swtools.dcdx.view;

import com.ralvelor.swtools.common.ui.utils.progress.UIJobHelper;
import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.dcdx.Messages;
import com.ralvelor.swtools.dcdx.controller.Controller;
import com.ralvelor.swtools.provider.configuration.storage.dcdx.OutputFormatType;
import com.ralvelor.swtools.utils.events.IEventListener;
import com.ralvelor.swtools.utils.events.ToolEvent;

import java.util.Objects;

import org.eclipse.jface.action.ControlContribution;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

public class OutputFormatContributionItem extends ControlContribution {

    Controller controller = Controller.getInstance();

    public OutputFormatContributionItem(final String id) {
        super(id);
    }

    @Override
    protected Control createControl(@Nullable final Composite parent) {
        GridLayout layout = new GridLayout(2, false);
        layout.marginHeight = 0;
        layout.marginRight = 0;
        // requireNonNull makes a missing parent fail at once with an exception rather than later
        // inside SWT.
        Composite container = new Composite(Objects.requireNonNull(parent), SWT.NONE);
        container.setLayout(layout);
        
        Label label = new Label(container, SWT.NONE);
        label.setLayoutData(new GridData(SWT.END, SWT.CENTER, false, true));
        label.setText(Messages.get().OutputFormatContributionItem_Output);
        CCombo combo = new CCombo(container, SWT.BORDER);
        combo.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, true));
        combo.add(OutputFormatType.C_ARRAY.getLocalizedName());
        combo.add(OutputFormatType.BINARY.getLocalizedName());
        combo.setEditable(false);
        // Until the first controller event arrives, the combo shows the first entry added,
        // C_ARRAY, whatever the profile holds.
        combo.select(0);
        combo.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(final SelectionEvent e) {
                // The combo is not editable, so its text is always one of the two localized names;
                // the null check covers a name that fromLocalizedName does not recognize.
                OutputFormatType format = OutputFormatType.fromLocalizedName(UtilsText.safeString(combo.getText()));
                if (format != null) {
                    controller.selectOutputFormat(format);
                }
            }
        });
        SWTFactoryProxy.INSTANCE.setTestId(combo, "com.ralvelor.swtools.dcdx.dcdViewOutputFormatCombo");
        IEventListener listener = createPrifileChangeListener(combo);
        controller.addListener(4, listener);
        // Removing the listener when the container is disposed keeps the controller from calling
        // into a combo that no longer exists.
        container.addDisposeListener(e -> controller.removeListener(listener));
        return container;
    }

    private IEventListener createPrifileChangeListener(final CCombo combo) {
        return new IEventListener() {
            @Override
            public void handle(@NonNull final ToolEvent event) {

                // The name is read before the disposal check. The combo change itself goes through
                // UIJobHelper with the combo's display, because the event may arrive on another
                // thread.
                String outputFormat = controller.getProfile().getOutputFormat().getLocalizedName();
                if (!combo.isDisposed()) {
                    UIJobHelper.runNowOrInJob(() -> {
                        int index = combo.indexOf(outputFormat);
                        // A format missing from the combo's two entries leaves the current
                        // selection as it is.
                        if (index != -1) {
                            combo.select(index);
                        }
                    }, "DCD - Update output format", combo.getDisplay());
                }
            }

        };
    }
}
