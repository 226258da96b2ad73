/*
 * Shows, in a dialog, the routable peripheral signals that can go on one pin, either for the whole
 * pin or for one peripheral type, optionally as a filtered list. The constructor copies and sorts
 * the given signals once. The base dialog then reads them through getInput, draws them with the
 * label provider defined here and asks getPin for each signal's pin, which is always this dialog's
 * single pin. refresh swaps in the project's current pin object before the base class redraws.
 */
package com.ralvelor.swtools.core.peripheralspinsconfiguration;

import com.ralvelor.swtools.common.ui.utils.tables.FilteredTable;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.core.Messages;
import com.ralvelor.swtools.core.PEinterface.IPEProject;
import com.ralvelor.swtools.core.PEinterface.PEProjectEventsAdapter;
import com.ralvelor.swtools.core.db.ICPUDeviceAllocable;
import com.ralvelor.swtools.core.db.ICpuPin;
import com.ralvelor.swtools.core.db.IProcessorRoutableDevice;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * Dialog for displaying peripheral signal candidate routes for given pin.<br>
 * This dialog can display all signals for a given pin or only criteria filtered signals for given peripheral type.
 */
@NonNullByDefault
public class PinPeripheralSignalsDialog extends APinsDialog {

    protected static final long serialVersionUID = 1L;

    /**
     * Replaced by refresh when the selected project knows a pin with the same id, so later getPin
     * calls return the refreshed object.
     */
    ICpuPin pin;

    /**
     * Peripheral type of processed peripheral signals, or {@code null} when the signals of the whole pin are displayed.
     */
    private @Nullable String prphType;

    /**
     * Private sorted copy that backs the table; the caller's collection is left untouched.
     */
    private List<IProcessorRoutableDevice> pinPrphSignals;

    /** Project listener. **/
    @Nullable PEProjectEventsAdapter projectListener;

    /**
     * Only chooses which of the two label texts createDialogLabel shows; the list itself is not
     * filtered here.
     */
    private boolean isSigListFiltered;

    /**
     * Creates the dialog.
     *
     * @param shell
     *            Parent shell.
     * @param selectedPin
     *            Selected pin.
     * @param selectedPrphType
     *            Selected peripheral type.
     * @param prphSignals
     *            Collection of related peripheral signals.
     * @param isSignalListFiltered
     *            {@code true} if the signals in the list are filtered, {@code false} otherwise.
     * @param prphPinsConfiguration
     *            Peripherals &amp; Pins configuration view.
     */
    public PinPeripheralSignalsDialog(Shell shell, ICpuPin selectedPin, @Nullable String selectedPrphType, Collection<IProcessorRoutableDevice> prphSignals, boolean isSignalListFiltered,
            PeripheralsPinsConfiguration prphPinsConfiguration) {
        super(shell, prphPinsConfiguration);
        this.pin = selectedPin;
        this.prphType = selectedPrphType;
        // Copying first lets the sort below reorder signals without changing the collection passed
        // in.
        this.pinPrphSignals = new ArrayList<>(prphSignals);
        this.isSigListFiltered = isSignalListFiltered;
        // DefaultDeviceComparator decides first, and this comparator only breaks its ties by
        // comparing name-with-peripheral-id plus part name as one string. For example,
        // "UART0_TX"+"A" sorts before "UART0_TX"+"B". String.valueOf turns a null name into "null"
        // instead of failing.
        pinPrphSignals.sort(new DefaultDeviceComparator().thenComparing((IProcessorRoutableDevice first, IProcessorRoutableDevice second) -> {
            String prphSig0Text = new StringBuilder(String.valueOf(first.getNameWithPeripheralId())).append(first.getPartName()).toString();
            String prphSig1Text = new StringBuilder(String.valueOf(second.getNameWithPeripheralId())).append(second.getPartName()).toString();
            return prphSig0Text.compareTo(prphSig1Text);
        }));
    }

    @Override
    public void refresh() {
        IPEProject project = prphPinsConfiguration.getSelectedProject();
        if (project != null) {
            // The pin is looked up again by its id. If there is no selected project or no match,
            // the old pin is kept, so the field never becomes null.
            ICpuPin refreshedPin = project.getHWProxy().getPinFromDefaultName(pin.getId());
            if (refreshedPin != null) {
                pin = refreshedPin;
            }
        }
        // Runs after the pin update so the base refresh already works with the current pin.
        super.refresh();
    }

    @Override
    protected void configureShell(Shell newShell) {
        super.configureShell(newShell);
        // Keeps the table usable when the user shrinks the shell.
        newShell.setMinimumSize(300, 400);
        newShell.setText(MessageFormat.format(Messages.get().PinPeripheralSignalsDialog_Title, pin.getCoords()));
    }

    /**
     * Configures the button area.
     *
     * @param parent
     *            Parent composite.
     */
    @Override
    protected void createButtonsForButtonBar(Composite parent) {
        // Only one button, labelled Done, is added, so the dialog has no cancel path in its button
        // bar.
        createButton(parent, IDialogConstants.OK_ID, com.ralvelor.swtools.utils.Messages.get().CommonMessage_Done, false);
    }

    /**
     * Creates the label provider for the table viewer.
     *
     * @return Label provider.
     */
    @Override
    protected ColumnLabelProvider getLabelProvider() {
        return new APinsDialog.LabelProvider() {

            @Override
            public @Nullable String getText(Object element) {
                if (element instanceof IProcessorRoutableDevice) {
                    IProcessorRoutableDevice pinPrphSig = (IProcessorRoutableDevice) element;
                    StringBuilder dedicatedText = new StringBuilder();

                    if (pinPrphSig.isDedicated())
                        dedicatedText.append("; ").append(Messages.get().PeripheralRoutingDialog_dedicated);

                    if (pinPrphSig.isDefault())
                        dedicatedText.append("; ").append(Messages.get().PeripheralRoutingDialog_RoutedByDefault);

                    // Text is the device id and part name, followed by "; dedicated" and then ";
                    // routed by default" when those flags hold. A signal with both flags gets both
                    // suffixes, in that order.
                    return new StringBuilder(String.valueOf(PeripheralsPinsUtils.getDeviceIdPartName(pinPrphSig))).append(dedicatedText.toString()).toString();
                }

                return super.getText(element);
            }

            @Override
            public @Nullable String getToolTipText(Object element) {
                if (element instanceof IProcessorRoutableDevice) {
                    IProcessorRoutableDevice pinPrphSig = (IProcessorRoutableDevice) element;

                    // Signals use their extended hint as the tooltip; any other element falls back
                    // to the base label provider.
                    return pinPrphSig.getExtendedHint();
                }

                return super.getToolTipText(element);
            }
        };

    }

    /**
     * Creates the dialog text.
     *
     * @param parent
     *            Parent composite.
     */
    @Override
    protected void createDialogLabel(Composite parent) {
        Label label = new Label(parent, SWT.NONE);
        // Picks one of four messages: by peripheral type when one was given, otherwise by pin
        // coordinates, each in a filtered or unfiltered wording.
        if (prphType != null) {
            label.setText(MessageFormat.format((isSigListFiltered ? Messages.get().PinPeripheralSignalsDialog_FilteredPrphTypeSignals : Messages.get().PinPeripheralSignalsDialog_PrphTypeSignals),
                    prphType));
        } else {
            label.setText(MessageFormat.format((isSigListFiltered ? Messages.get().PinPeripheralSignalsDialog_FilteredSignalsOnPin : Messages.get().PinPeripheralSignalsDialog_AllSignalsOnPin),
                    pin.getCoords()));
        }
    }

    @Override
    protected @NonNull Collection<@NonNull IProcessorRoutableDevice> getInput() {
        return pinPrphSignals;
    }

    @Override
    protected @NonNull ICPUDeviceAllocable getPin(IProcessorRoutableDevice signal) {
        // The signal argument is ignored because every row in this dialog belongs to the same pin.
        return pin;
    }

    @Override
    protected void configureFilteredTable(FilteredTable filteredTable) {
        // These ids identify the search bar and table for UI tests and do not affect behaviour.
        filteredTable.setSearchBarTestId("pinsPinPeripheralSignalsSearchBar"); //$NON-NLS-1$
        filteredTable.setTableTestId("pinsPinPeripheralSignalsTable"); //$NON-NLS-1$
    }
}
