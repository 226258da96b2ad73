/*
 * Builds a wizard page where the user picks a download location for processor data and the
 * processor series to include. createControl creates the widgets, fetches every processor from
 * KExProcessorsProvider into allProcessors, and adds one checkbox per series. The getters read the
 * live widget state rather than a stored copy, so they only give real answers after createControl
 * has run. Each control change calls updateButtons so the wizard can re-read this page.
 */
package com.ralvelor.swtools.framework.wizards.exportWizard;

import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.net.NetUtils;
import com.ralvelor.swtools.framework.Messages;
import com.ralvelor.swtools.kex.api.IProcessorInfo;
import com.ralvelor.swtools.provider.processors.KExProcessorsProvider;
import com.ralvelor.swtools.utils.preferences.KEPreferences;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class ExportProcessorDataPage extends WizardPage {
    /**
     * Null until createControl runs; both getSelectedDir and isUseDefaultDir check for this.
     */
    Button userDirButton;
    @Nullable
    protected Text userDirText = null;
    /**
     * Holds the directory label, text field and browse button, which the custom-location radio
     * enables and disables together.
     */
    Composite dirComposite;

    /**
     * Stays null when no series are found, because createControl returns before creating it;
     * getSelectedSeries then returns an empty list and setSeriesSelection does nothing.
     */
    private Composite seriesComposite;

    /**
     * Starts empty and is replaced by the provider's full list in createControl, so callers see an
     * empty collection if the page was never shown.
     */
    @NonNull
    private Collection<@NonNull IProcessorInfo> allProcessors = CollectionsUtils.emptyList();

    ExportProcessorDataPage(@NonNull final String pageName) {
        super(pageName);
        setTitle(Messages.get().ExportProcessorDataPage_DownloadProcessorData);
    }

    @Nullable
    String getSelectedDir() {
        final Button userDirButtonLoc = this.userDirButton;
        if (userDirButtonLoc != null && userDirButtonLoc.getSelection()) {
            final Text exportTextLoc = this.userDirText;
            if (exportTextLoc != null) {
                return exportTextLoc.getText();
            }
        }
        return null;
    }

    /**
     * Inverts the custom radio, which with two radios in the group equals the default radio's
     * state; before createControl it returns false, the same as getSelectedDir returning null.
     */
    boolean isUseDefaultDir() {
        final Button userDirButtonLoc = this.userDirButton;
        if (userDirButtonLoc != null) {
            return !userDirButtonLoc.getSelection();
        }
        return false;
    }

    @NonNull
    List<String> getSelectedSeries() {
        final List<String> series = new ArrayList<>();
        final Composite seriesComp = this.seriesComposite;
        if (seriesComp != null) {
            // Every Button child here is a series checkbox whose text is the series name, so the
            // result keeps creation order, which is sorted name order.
            for (final Control c : seriesComp.getChildren()) {
                if (c instanceof Button) {
                    Button b = (Button) c;
                    if (b.getSelection()) {
                        series.add(b.getText());
                    }
                }
            }
            return series;
        }
        return series;
    }

    @NonNull
    Collection<@NonNull IProcessorInfo> getAllProcessors() {
        return this.allProcessors;
    }

    @Override
    public void createControl(final Composite parent) {
        final Composite pageComposite = new Composite(parent, SWT.NONE);
        pageComposite.setLayout(new GridLayout(1, false));
        pageComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        setControl(pageComposite);

        // The two radios share pageComposite, which makes them mutually exclusive. dirComposite
        // is a separate parent, so it does not join the group.
        final Button defaultDirButton = new Button(pageComposite, SWT.RADIO);
        defaultDirButton.setText(Messages.get().ExportProcessorDataPage_DownloadToDefaultLocation);
        SWTFactoryProxy.INSTANCE.setTestId(defaultDirButton, "DownloadProcessorDataDefaultLocationRadio"); //$NON-NLS-1$

        this.userDirButton = new Button(pageComposite, SWT.RADIO);
        this.userDirButton.setText(Messages.get().ExportProcessorDataPage_DownloadToCustomLocation);
        SWTFactoryProxy.INSTANCE.setTestId(this.userDirButton, "DownloadProcessorDataCustomLocationRadio"); //$NON-NLS-1$

        this.userDirButton.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(final SelectionEvent e) {
                // SWT sends a selection event to both the radio being selected and the one being
                // deselected, so this listener also runs when the default radio is picked;
                // getSelection is then false and the row is disabled.
                final Composite fileComp = ExportProcessorDataPage.this.dirComposite;
                if (fileComp != null) {
                    for (final Control c : fileComp.getChildren()) {
                        c.setEnabled(ExportProcessorDataPage.this.userDirButton.getSelection());
                    }
                    // Lets the wizard re-evaluate page completion after the location choice
                    // changes.
                    getWizard().getContainer().updateButtons();
                }
            }
        });

        this.dirComposite = new Composite(pageComposite, SWT.NONE);
        this.dirComposite.setLayout(new GridLayout(3, false));
        this.dirComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));

        Label userDirLabel = new Label(this.dirComposite, SWT.NONE);
        GridData gridData = new GridData();
        gridData.horizontalIndent = 12;
        userDirLabel.setLayoutData(gridData);
        userDirLabel.setText(Messages.get().ExportProcessorDataPage_ToDirectory);

        final Text userDirTextLoc = new Text(this.dirComposite, SWT.BORDER);
        this.userDirText = userDirTextLoc;
        SWTFactoryProxy.INSTANCE.setTestId(userDirTextLoc, "DownloadProcessorDataCustomDirectoryText"); //$NON-NLS-1$
        userDirTextLoc.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        // Every edit to the path refreshes the wizard buttons, so completion can follow the text
        // as it is typed.
        userDirTextLoc.addModifyListener(e -> getWizard().getContainer().updateButtons());
        // The last saved folder pre-fills the field and is also the dialog's starting path; it is
        // read once here, so later edits to the text do not change where the dialog opens.
        final String defaultPath = KEPreferences.getLastSaveFolderPath();
        if (defaultPath != null) {
            userDirTextLoc.setText(defaultPath);
        }
        final Button findButton = new Button(this.dirComposite, SWT.NONE);
        findButton.setText(Messages.get().ExportProcessorDataPage_Browse);
        findButton.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                if (parent != null) {
                    Shell shell = parent.getShell();
                    if (shell != null) {
                        final String title = Messages.get().ExportProcessorDataPage_SelectDirectory;
                        final String selectedPath = SWTFactoryProxy.INSTANCE.openDirectoryDialog(shell, null, title,
                                defaultPath);
                        // A null or empty result from the dialog, as on cancel, leaves the current
                        // text unchanged.
                        if (selectedPath != null && !selectedPath.isEmpty()) {
                            userDirTextLoc.setText(selectedPath);
                        }
                    }
                }
            }
        });

        defaultDirButton.setSelection(true);
        this.userDirButton.setSelection(false);
        // Setting a selection programmatically fires no event, so the listener is run by hand.
        // This starts the directory row disabled to match the default radio.
        this.userDirButton.notifyListeners(SWT.Selection, new Event());
        // The provider is queried once each time the control is built; the series are copied into
        // an ArrayList so they can be sorted in natural String order, which is case-sensitive.
        this.allProcessors = KExProcessorsProvider.listProcessors();
        final List<String> series = new ArrayList<>(KExProcessorsProvider.getSeries(this.allProcessors));
        Collections.sort(series);
        Label seriesLabel = new Label(pageComposite, SWT.NONE);
        gridData = new GridData();
        gridData.verticalIndent = 12;
        seriesLabel.setLayoutData(gridData);
        seriesLabel.setText(Messages.get().ExportProcessorDataPage_SelectSeries);
        // With no series there is nothing to choose, so a warning is shown and the method returns
        // before building the checkbox list and the select-all row. Offline mode takes precedence
        // over a network check; the offline message and the general warning both include the text
        // from Messages.getEditPreferences.
        if (series.isEmpty()) {
            Label warningLabel = new Label(pageComposite, SWT.NONE);
            gridData = new GridData(GridData.FILL_BOTH);
            gridData.verticalIndent = 10;
            warningLabel.setLayoutData(gridData);
            if (KExProcessorsProvider.isOffline()) {
                warningLabel.setText(String.format(Messages.get().ExportProcessorDataPage_NoProcessorsAvailableOffline,
                        Messages.getEditPreferences()));
            } else {
                if (!NetUtils.isNetworkAvailable()) {
                    warningLabel.setText(Messages.get().ExportProcessorDataPage_NoProcessorsAvailableNoNetwork);
                } else {
                    warningLabel.setText(String.format(Messages.get().ExportProcessorDataPage_NoProcessorsAvailableWarning,
                            Messages.getEditPreferences()));
                }
            }

            return;
        }
        // The height hint of 150 sets the preferred height of the list, and the scrollbars take
        // over when there are more series than fit.
        ScrolledComposite seriesScrolled = new ScrolledComposite(pageComposite, SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER);
        GridData gd = new GridData(GridData.FILL_BOTH);
        gd.heightHint = 150;
        seriesScrolled.setLayoutData(gd);
        seriesScrolled.setExpandHorizontal(true);
        seriesScrolled.setExpandVertical(true);

        this.seriesComposite = new Composite(seriesScrolled, SWT.NONE);
        this.seriesComposite.setLayout(new GridLayout(1, false));
        seriesScrolled.setContent(this.seriesComposite);

        SelectionListener serieListener = new SelectionAdapter() {
            @Override
            public void widgetSelected(final SelectionEvent e) {
                ExportProcessorDataPage.this.getWizard().getContainer().updateButtons();
            }
        };
        for (final String serie : series) {
            // Each change refreshes the wizard buttons through the shared listener.
            Button serieButton = new Button(this.seriesComposite, SWT.CHECK);
            serieButton.setText(serie);
            serieButton.addSelectionListener(serieListener);
        }

        // The minimum size is the content's natural size, so scrollbars appear only when the
        // viewport is smaller than the checkboxes; with expand enabled, the content stretches to
        // fill a larger area.
        seriesScrolled.setMinSize(this.seriesComposite.computeSize(SWT.DEFAULT, SWT.DEFAULT));
        this.seriesComposite.layout();

        Composite selectAllComposite = new Composite(pageComposite, SWT.NONE);
        selectAllComposite.setLayout(new GridLayout(2, false));

        Button selectAllButton = new Button(selectAllComposite, SWT.NONE);
        selectAllButton.setText(Messages.get().ExportProcessorDataPage_SelectAll);

        Button deselectAllButton = new Button(selectAllComposite, SWT.NONE);
        deselectAllButton.setText(Messages.get().ExportProcessorDataPage_DeselectAll);

        // One listener serves both buttons: comparing the source widget with selectAllButton
        // yields true for select all and false for deselect all. setSelection fires no events, so
        // the checkbox listeners stay silent and updateButtons is called once here instead.
        SelectionListener selectAllListener = new SelectionAdapter() {
            @Override
            public void widgetSelected(final SelectionEvent e) {
                setSeriesSelection(e.widget == selectAllButton);
                getWizard().getContainer().updateButtons();
            }
        };
        selectAllButton.addSelectionListener(selectAllListener);
        deselectAllButton.addSelectionListener(selectAllListener);
    }

    /**
     * Sets every series checkbox to the same state and does nothing when the list was never built;
     * callers must refresh the wizard buttons themselves, because no selection event is raised.
     */
    void setSeriesSelection(final boolean selected) {
        final Composite seriesComp = this.seriesComposite;
        if (seriesComp != null) {
            for (final Control c : seriesComp.getChildren()) {
                if (c instanceof Button) {
                    Button b = (Button) c;
                    b.setSelection(selected);
                }
            }
        }
    }
}
