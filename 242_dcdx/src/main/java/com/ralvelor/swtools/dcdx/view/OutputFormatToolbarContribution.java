/*
 * Supplies the output-format label and read-only combo for a combo toolbar under the ID given by
 * getId. Picking an entry converts the localized name back to an OutputFormatType and passes it to
 * the controller. A listener registered with the controller updates the combo on each event,
 * setting its enabled state from controller.isEnabled and selecting the profile's format. The
 * listener is removed when the container is disposed.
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
import com.ralvelor.swtools.utils.toolbar.ComboToolbarContribution;

import java.util.Objects;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

public class OutputFormatToolbarContribution extends ComboToolbarContribution {

    /**
     * Returned by getId as this contribution's identifier.
     */
    private static final String ID = "com.ralvelor.swtools.dcdx.outputFormatSelection";

    Controller controller = Controller.getInstance();

    @Override
    protected Control createCombos(final Composite parentCombosComposite) {
        GridLayout layout = new GridLayout(2, false);
        layout.marginHeight = 0;
        layout.marginRight = 0;
        Composite container = new Composite(Objects.requireNonNull(parentCombosComposite), SWT.NONE);
        container.setLayout(layout);

        Label label = new Label(container, SWT.NONE);
        label.setLayoutData(new GridData(SWT.END, SWT.CENTER, false, false));
        label.setText(Messages.get().OutputFormatContributionItem_Output);
        CCombo combo = new CCombo(container, SWT.BORDER);
        // This layout data is replaced further down, where the combo is placed at the start of its
        // cell and grabs extra vertical space only.
        combo.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false));
        combo.add(OutputFormatType.C_ARRAY.getLocalizedName());
        combo.add(OutputFormatType.BINARY.getLocalizedName());
        combo.setEditable(false);
        // The first entry, C_ARRAY, stays shown until the first controller event selects the
        // profile's format.
        combo.select(0);
        combo.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false, true));

        combo.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(@Nullable final SelectionEvent e) {
                // The null check covers a localized name that fromLocalizedName does not match, so
                // no format change reaches the controller then.
                OutputFormatType format = OutputFormatType.fromLocalizedName(UtilsText.safeString(combo.getText()));
                if (format != null) {
                    controller.selectOutputFormat(format);
                }
            }
        });
        SWTFactoryProxy.INSTANCE.setTestId(combo, "com.ralvelor.swtools.dcdx.dcdViewOutputFormatCombo");
        IEventListener listener = createProfileChangeListener(combo);
        controller.addListener(4, listener);
        // Unregistering on dispose means the controller stops calling handle once the combo's
        // container is gone.
        container.addDisposeListener(e -> controller.removeListener(listener));
        return container;
    }

    @Override
    public @NonNull String getId() {
        return ID;
    }

    private IEventListener createProfileChangeListener(final CCombo combo) {
        return new IEventListener() {
            @Override
            public void handle(@NonNull final ToolEvent event) {
                // The format name is read on the calling thread, while the widget changes run
                // through UIJobHelper on the combo's display, since events may arrive from other
                // threads.
                String outputFormat = controller.getProfile().getOutputFormat().getLocalizedName();
                if (!combo.isDisposed()) {
                    UIJobHelper.runNowOrInJob(() -> {
                        // The enabled state is refreshed on every event, so the combo follows
                        // controller.isEnabled even when the format itself did not change.
                        combo.setEnabled(controller.isEnabled());
                        int index = combo.indexOf(outputFormat);
                        if (index != -1) {
                            combo.select(index);
                        }
                    }, "DCD - Update output format", combo.getDisplay());
                }
            }

        };
    }
}
