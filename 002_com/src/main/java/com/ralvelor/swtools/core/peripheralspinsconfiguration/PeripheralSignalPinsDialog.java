/*
 * Builds the table for a dialog that lists where one peripheral signal can be routed. For each pin
 * name and signal-route name the signal reports as applicable under the filtered features, the
 * selected project's hardware proxy resolves the pin or route. From that pin or route the code
 * takes the routable entry whose name with peripheral id equals the signal's. External pins are
 * listed first, ordered by SignalBGAComparator, followed by internal pins and signal routes
 * ordered by their label text. A label provider, created once, renders every row and supplies
 * route tooltips; with no selected project or hardware proxy the table is empty.
 */
package com.ralvelor.swtools.core.peripheralspinsconfiguration;

import com.ralvelor.swtools.common.ui.utils.tables.FilteredTable;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.core.Messages;
import com.ralvelor.swtools.core.PEinterface.IPEProject;
import com.ralvelor.swtools.core.db.ICPUDeviceAllocable;
import com.ralvelor.swtools.core.db.ICpuHWProxy;
import com.ralvelor.swtools.core.db.ICpuPin;
import com.ralvelor.swtools.core.db.ICpuSignalRoute;
import com.ralvelor.swtools.core.db.IProcessorRoutableDevice;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * Dialog for displaying backplane pins routable to or available for given peripheral signal.
 */
public class PeripheralSignalPinsDialog extends APinsDialog {

    protected static final long serialVersionUID = 1L;

    /** Selected signal. **/
    private @NonNull IProcessorRoutableDevice signal;
    /**
     * Created lazily by getLabelProvider and then reused, so the texts used for sorting in
     * getInput are the same texts the table shows.
     */
    private ColumnLabelProvider labelProvider;

    /**
     * Passed unchanged to getApplicablePins and getApplicableSignalRoutes to narrow the candidate
     * pins and routes; the field holds the caller's collection itself.
     */
    Collection<@NonNull String> filteredFeatures;

    /**
     * Creates the dialog.
     *
     * @param shell
     *            Parent shell.
     * @param prphPinsConfiguration
     *            Peripherals &amp; Pins configuration view.
     * @param signal
     *            Signal to be searched for assigned and candidate pins.
     * @param filteredFeatures
     *            Collection of filtered features for candidate pins.
     */
    public PeripheralSignalPinsDialog(@NonNull Shell shell, @NonNull PeripheralsPinsConfiguration prphPinsConfiguration,
            @NonNull IProcessorRoutableDevice signal, @NonNull Collection<@NonNull String> filteredFeatures) {
        super(shell, prphPinsConfiguration);
        this.signal = signal;
        this.filteredFeatures = filteredFeatures;
    }

    @Override
    protected void configureShell(Shell newShell) {
        super.configureShell(newShell);
        // The title is the localized signal word, a space, then the signal name with its
        // peripheral id.
        newShell.setText(new StringBuilder(String.valueOf(Messages.get().ItemsDictionarySignal)).append(" ").append(signal.getNameWithPeripheralId()).toString());
        newShell.setMinimumSize(300, 400);
    }

    @Override
    public void refresh() {
        IPEProject project = prphPinsConfiguration.getSelectedProject();
        if (project != null) {
            // The returned pin is not used; the base refresh runs afterwards whether or not a
            // project is selected.
            project.getHWProxy().getPinFromDefaultName(signal.getId());
        }
        super.refresh();
    }

    @Override
    protected Collection<@NonNull IProcessorRoutableDevice> getInput() {
        IPEProject prj = prphPinsConfiguration.getSelectedProject();
        // A missing project and a missing hardware proxy both end in the same empty result, which
        // is a new list on each call.
        ICpuHWProxy proxy = prj != null ? prj.getHWProxy() : null;
        if (proxy == null) {
            return new ArrayList<>();
        }

        List<@NonNull IProcessorRoutableDevice> result = new ArrayList<>();
        List<@NonNull IProcessorRoutableDevice> routeSignals = new ArrayList<>();
        // Entries are matched by their name with peripheral id rather than by identity, because
        // each pin and route holds its own routable entry for the signal.
        Predicate<@NonNull IProcessorRoutableDevice> matcher = candidate -> candidate.getNameWithPeripheralId().equals(signal.getNameWithPeripheralId());

        for (String pinName : signal.getApplicablePins(filteredFeatures)) {
            ICpuPin pin = proxy.getPinFromDefaultName(pinName);
            // Pin names the proxy cannot resolve are skipped, as are pins that have no matching
            // entry.
            if (pin == null) {
                continue;
            }
            IProcessorRoutableDevice pinSignal = CollectionsUtils.findAny(pin.getRoutableSignals(), matcher);
            if (pinSignal != null) {
                // Internal pins are diverted into the route list, so they are sorted by label
                // together with routes and appear after all external pins.
                if (pin.isInternalPin()) {
                    routeSignals.add(pinSignal);
                } else {
                    result.add(pinSignal);
                }
            }
        }
        // Only the external pins are sorted here; the route list is sorted separately and appended
        // afterwards, so the two groups never interleave.
        result.sort(new SignalBGAComparator());

        // Add the signal on its candidate signal routes
        for (String sigRouteName : signal.getApplicableSignalRoutes(filteredFeatures)) {
            // Route names the proxy cannot resolve are skipped.
            ICpuSignalRoute sigRoute = proxy.getSignalRoute(sigRouteName);
            if (sigRoute == null) {
                continue;
            }
            IProcessorRoutableDevice routeSignal = CollectionsUtils.findAny(sigRoute.getRoutableSignals(), matcher);
            if (routeSignal != null) {
                routeSignals.add(routeSignal);
            }
        }
        // Ordering uses the text the label provider produces, so internal pins and routes are
        // compared by name together with any dedicated or default suffix.
        routeSignals.sort(new SignalNameComparator(this.getLabelProvider()::getText));
        result.addAll(routeSignals);

        return result;
    }

    /**
     * Configures the button area.
     *
     * @param parent
     *            Parent composite.
     */
    @Override
    protected void createButtonsForButtonBar(Composite parent) {
        // Only a Done button is created, using the OK id and not set as the default button.
        createButton(parent, IDialogConstants.OK_ID, com.ralvelor.swtools.utils.Messages.get().CommonMessage_Done, false);
    }

    /**
     * Creates the dialog text.
     *
     * @param parent
     *            Parent composite.
     */
    @Override
    protected void createDialogLabel(@NonNull Composite parent) {
        Label label = new Label(parent, SWT.NONE);
        label.setText(Messages.get().PeripheralSignalPinsDialog_RoutablePinsSignalRoutes);
    }

    /**
     * Creates the label provider for the table viewer.
     *
     * @return Label provider.
     */
    @Override
    protected @NonNull ColumnLabelProvider getLabelProvider() {
        if (labelProvider == null) {
            // Anonymous subclass of the base label provider; element types it does not handle fall
            // through to the base class.
            labelProvider = new APinsDialog.LabelProvider() {

                @Override
                public @Nullable String getText(Object element) {
                    if (element instanceof IProcessorRoutableDevice) {
                        IProcessorRoutableDevice pinPrphSig = (IProcessorRoutableDevice) element;
                        ICPUDeviceAllocable parentDev = pinPrphSig.getParentDevice();
                        // Collects the status suffixes; an entry that is both dedicated and
                        // default gets "; " plus the dedicated text, then "; " plus the default
                        // text.
                        StringBuilder dedicatedText = new StringBuilder();

                        if (pinPrphSig.isDedicated()) {
                            dedicatedText.append("; ").append(Messages.get().PeripheralRoutingDialog_dedicated);
                        }
                        if (pinPrphSig.isDefault()) {
                            dedicatedText.append("; ").append(Messages.get().PeripheralRoutingDialog_RoutedByDefault);
                        }

                        if (parentDev instanceof ICpuPin) {
                            // Internal pins show their name only, other pins show their coordinates and id.
                            ICpuPin pin = (ICpuPin) parentDev;
                            if (pin.isInternalPin()) {
                                return new StringBuilder(String.valueOf(parentDev.getName())).append(dedicatedText.toString()).toString();
                            }
                            // For example, a pin with coordinates A1 and id PTA0 renders as "[A1]
                            // PTA0", followed by any suffixes.
                            return new StringBuilder(String.valueOf(MessageFormat.format("[{0}] {1}", pin.getCoords(), pin.getId()))).append(dedicatedText.toString()).toString();
                        }

                        if (parentDev instanceof ICpuSignalRoute) {
                            return new StringBuilder(String.valueOf(parentDev.getName())).append(dedicatedText.toString()).toString();
                        }
                    }

                    // Reached for non-routable elements and for parents that are neither pins nor
                    // signal routes.
                    return super.getText(element);
                }

                @Override
                public @Nullable String getToolTipText(Object element) {
                    if (element instanceof IProcessorRoutableDevice) {
                        IProcessorRoutableDevice pinPrphSig = (IProcessorRoutableDevice) element;
                        ICPUDeviceAllocable parentDev = pinPrphSig.getParentDevice();

                        // Pin rows get the base tooltip, while route rows show the route's
                        // extended hint.
                        if (parentDev instanceof ICpuSignalRoute) {
                            // Only signal routes show their extended hint as a tooltip
                            return parentDev.getExtendedHint();
                        }
                    }
                    return super.getToolTipText(element);
                }
            };
        }

        // The field was assigned just above, so this check only satisfies the non-null return
        // contract.
        return Objects.requireNonNull(labelProvider);
    }

    @Override
    protected IProcessorRoutableDevice getSignal() {
        return signal;
    }

    @Override
    protected void configureFilteredTable(@NonNull FilteredTable filteredTableLoc) {
        // Fixed ids that let UI tests locate the search bar and table of this dialog.
        filteredTableLoc.setSearchBarTestId("pinsPeripheralSignalPinsSearchBar"); //$NON-NLS-1$
        filteredTableLoc.setTableTestId("pinsPeripheralSignalPinsTable"); //$NON-NLS-1$
    }
}
