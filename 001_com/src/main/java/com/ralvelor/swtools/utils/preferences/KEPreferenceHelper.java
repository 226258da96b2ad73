/*
 * Builds an SWT panel of preference controls, initialised from the values KEPreferences currently
 * holds, then writes those control states back to KEPreferences in apply or resets store and
 * controls to defaults in resetDefault. The widget fields are the state shared by the three
 * methods, so createContents must run before apply or resetDefault, because both read the widgets
 * it creates. Which controls exist depends on Rap.isActive, the product check and the platform and
 * property checks. Fields for controls that were never built stay null, which is why most reads in
 * apply and resetDefault are null-guarded. The undo-size text box is validated on every edit and
 * the result is passed to canFinishCallback.
 */
package com.ralvelor.swtools.utils.preferences;

import com.ralvelor.swtools.common.ui.utils.services.Rap;
import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.configuration.SwToolsProduct;
import com.ralvelor.swtools.configuration.properties.SWToolsProperties;
import com.ralvelor.swtools.provider.SWToolsPlatform;
import com.ralvelor.swtools.utils.Messages;
import com.ralvelor.swtools.utils.resources.ToolsImages;

import java.text.MessageFormat;
import java.util.Arrays;
import java.util.function.Consumer;

import org.eclipse.jface.fieldassist.ControlDecoration;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class KEPreferenceHelper {

    /**
     * Widget fields are assigned only by createContents; each stays null when its control is
     * skipped, for example every field from generateReadOnlyChBox through undoSize when Rap is
     * active.
     */
    private Button      winEndStyle;
    private Button      linuxEndStyle;
    private Button      defaultEndStyle;
    private Button      generateReadOnlyChBox;
    private Button      generateSourceFolderChBox;
    private Button      alwaysWriteFileBox;
    private Button      showProjectUpdateDialog;
    /**
     * The offline, proxy and dataUpdate controls exist only when Rap is inactive and the product
     * check at the network group fails.
     */
    private Button      offline;
    private CCombo      dataUpdate;
    private CCombo      proxy;
    private Button      isLabelIdentifierVisible;
    private Button      toolUsage;
    private Button      autoloadLastMex;
    private Text        undoSize;

    /**
     * Receives true when the undo-size text parses to an int of zero or more and false otherwise,
     * so the host can block finishing while the field is invalid.
     */
    @NonNull
    protected Consumer<@NonNull Boolean> canFinishCallback;

    public KEPreferenceHelper(@NonNull Consumer<@NonNull Boolean> canFinishCallback) {
        this.canFinishCallback = canFinishCallback;
    }

    /**
     * Returns the new composite. Calling this again replaces the widget fields with the newer
     * controls.
     */
    @NonNull
    Control createContents(@NonNull Composite parent) {
        final Composite composite = new Composite(parent, SWT.NONE);
        composite.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, true));
        GridLayout layout = new GridLayout(1, false);
        composite.setLayout(layout);

        final Group lineEndingsGrp = new Group(composite, SWT.NONE);
        lineEndingsGrp.setText(Messages.get().KEPreferenceHelper_LineEndsStyle);
        lineEndingsGrp.setLayout(new RowLayout(SWT.VERTICAL));
        lineEndingsGrp.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
        lineEndingsGrp.setToolTipText(Messages.get().KEPreferenceHelper_LineEndsStyleTooltip);
        winEndStyle = new Button(lineEndingsGrp, SWT.RADIO);
        winEndStyle.setText(KEPreferences.KELineEndsStyle.win.getLabel());
        winEndStyle.setToolTipText((KEPreferences.KELineEndsStyle.win.getLabel()));
        SWTFactoryProxy.INSTANCE.setTestId(winEndStyle, "PreferenceLineEndingCRLF");
        linuxEndStyle = new Button(lineEndingsGrp, SWT.RADIO);
        linuxEndStyle.setText(KEPreferences.KELineEndsStyle.linux.getLabel());
        linuxEndStyle.setToolTipText((KEPreferences.KELineEndsStyle.linux.getLabel()));
        SWTFactoryProxy.INSTANCE.setTestId(linuxEndStyle, "PreferenceLineEndingLF");
        defaultEndStyle = new Button(lineEndingsGrp, SWT.RADIO);
        defaultEndStyle.setText(KEPreferences.KELineEndsStyle.defaultStyle.getLabel());
        defaultEndStyle.setToolTipText((KEPreferences.KELineEndsStyle.defaultStyle.getLabel()));
        SWTFactoryProxy.INSTANCE.setTestId(defaultEndStyle, "PreferenceLineEndingDefault");

        // Selects exactly one radio button matching the stored style; any value not listed leaves
        // all three unselected, and apply then stores nothing.
        switch (KEPreferences.getLineEndsStyle()) {
        case win:
            winEndStyle.setSelection(true);
            break;
        case linux:
            linuxEndStyle.setSelection(true);
            break;
        case defaultStyle:
            defaultEndStyle.setSelection(true);
            break;
        default:
            break;
        }

        // The file-generation checkboxes, undo size and network settings are built only outside
        // Rap, so their fields stay null under Rap.
        if (!Rap.isActive()) {
            generateReadOnlyChBox = new Button(composite, SWT.CHECK);
            generateReadOnlyChBox.setSelection(KEPreferences.areGeneratedReadOnly());
            generateReadOnlyChBox.setText(Messages.get().KEPreferenceHelper_GenFilesReadOnly);
            generateReadOnlyChBox.setToolTipText(Messages.get().KEPreferenceHelper_Tooltip_GenerateFilesReadOnly);
            SWTFactoryProxy.INSTANCE.setTestId(generateReadOnlyChBox, "PreferenceGenerateRedOnly");

            generateSourceFolderChBox = new Button(composite, SWT.CHECK);
            generateSourceFolderChBox.setSelection(KEPreferences.isGeneratedSourceFolder());
            generateSourceFolderChBox.setText(Messages.get().KEPreferenceHelper_GenSourceFolder);
            generateSourceFolderChBox.setToolTipText(Messages.get().KEPreferenceHelper_Tooltip_GenSourceFolder);
            SWTFactoryProxy.INSTANCE.setTestId(generateSourceFolderChBox, "PreferenceGenerateSourceFolder");

            alwaysWriteFileBox = new Button(composite, SWT.CHECK);
            alwaysWriteFileBox.setSelection(KEPreferences.isAlwaysOverwriteFile());
            alwaysWriteFileBox.setText(Messages.get().KEPreferenceHelper_AlwaysOverwriteFile);
            alwaysWriteFileBox.setToolTipText(Messages.get().KEPreferenceHelper_AlwaysOverwriteFileTooltip);
            SWTFactoryProxy.INSTANCE.setTestId(alwaysWriteFileBox, "PreferenceOverwriteFiles");

            showProjectUpdateDialog = new Button(composite, SWT.CHECK);
            showProjectUpdateDialog.setSelection(KEPreferences.showUpdateCodeDialog());
            showProjectUpdateDialog.setText(Messages.get().KEPreferenceHelper_ShowUpdProjectDialog);
            showProjectUpdateDialog.setToolTipText(Messages.get().KEPreferenceHelper_ShowUpdProjectDialogTooltip);
            SWTFactoryProxy.INSTANCE.setTestId(showProjectUpdateDialog, "PreferenceShowUpdateProjectDialog");

            // Undo History size
            Composite undoComposite = new Composite(composite, SWT.NONE);
            FillLayout layout2 = new FillLayout(SWT.HORIZONTAL);
            layout2.spacing = 10;
            undoComposite.setLayout(layout2);
            Label undoLabel = new Label(undoComposite, SWT.NONE);
            undoLabel.setText(Messages.get().KEPreferenceHelper_Label_UndoHistorySize);
            undoLabel.setToolTipText(Messages.get().KEPreferenceHelper_ToolTip_NumSteps);
            undoSize = new Text(undoComposite, SWT.BORDER);
            SWTFactoryProxy.INSTANCE.setTestId(undoSize, "PreferenceUndoHistorySize");
            ControlDecoration undoSizeDecor = new ControlDecoration(undoSize, SWT.LEFT | SWT.TOP);
            // The text is filled before the modify listener is attached, so the initial value is
            // neither validated nor reported to canFinishCallback.
            undoSize.setText(String.valueOf(KEPreferences.getUndoHistorySize()));
            undoSize.setToolTipText(Messages.get().KEPreferenceHelper_ToolTip_NumSteps);
            undoSize.addModifyListener(new ModifyListener() {

                @Override
                public void modifyText(ModifyEvent e) {
                    String text = ((Text) e.getSource()).getText();

                    // The value starts at 10 so that a failed parse never also triggers the
                    // negative check: "abc" gives only the parse-error text, "-3" parses and gives
                    // the must-be-positive text, and "0" is accepted.
                    int value = 10;
                    Boolean isOK = Boolean.TRUE;
                    try {
                        value = Integer.parseInt(text);
                    } catch (Exception e1) {
                        undoSizeDecor.setDescriptionText(
                            MessageFormat.format(Messages.get().KEPreferenceHelper_ErrorDecorator_InvalidValue,
                                text, e1.getMessage()));
                        isOK = Boolean.FALSE;
                    }

                    if (value < 0) {
                        undoSizeDecor.setDescriptionText(
                            MessageFormat.format(Messages.get().KEPreferenceHelper_ErrorDecorator_InvalidValue,
                                text, Messages.get().KEPreferenceHelper_ErrorDecorator_MustBePositive));
                        isOK = Boolean.FALSE;
                    }

                    // The callback fires on every edit, valid or not, so the host always sees the
                    // latest validity.
                    canFinishCallback.accept(isOK);
                    if (isOK) {
                        undoSizeDecor.hide();
                    } else {
                        undoSizeDecor.setImage(ToolsImages.getStatusDecoratorImg(2));
                        undoSizeDecor.show();
                    }
                }
            });

            // The network group is skipped for the product reported by isUctProduct, leaving
            // proxy, offline and dataUpdate null.
            if (!SwToolsProduct.isUctProduct()) {
                final Group networkGroup = new Group(composite, SWT.NONE);
                networkGroup.setText(Messages.get().KEPreferences_NETWORK);
                networkGroup.setLayout(new GridLayout(1, false));
                GridDataFactory.fillDefaults().grab(true, false).applyTo(networkGroup);

                final Label proxyLabel = new Label(networkGroup, SWT.NONE);
                proxyLabel.setText(Messages.get().KEPreferenceHelper_ProxyConnection);
                proxyLabel.setToolTipText(Messages.get().KEPreferenceHelper_ProxyConnectionTooltip);
                proxy = new CCombo(networkGroup, SWT.BORDER | SWT.READ_ONLY);
                proxy.setText(Messages.get().KEPreferences_PROXY_Label);
                // Items are labels in the order of ProxyConfiguration.values(), so a combo index
                // equals the enum ordinal; select(ordinal) here and values()[index] in apply both
                // depend on that match.
                proxy.setItems(Arrays.stream(KEPreferences.ProxyConfiguration.values()).map(i -> i.getLabel())
                    .toArray(i -> new String[i]));
                proxy.select(KEPreferences.getProxyConf().ordinal());
                proxy.setToolTipText(Messages.get().KEPreferenceHelper_ProxyConnectionTooltip);
                GridDataFactory.fillDefaults().grab(true, false).applyTo(proxy);
                SWTFactoryProxy.INSTANCE.setTestId(proxy, "PreferenceProxy");

                offline = new Button(networkGroup, SWT.CHECK);
                offline.setText(Messages.get().KEPreferenceHelper_Offline);
                offline.setSelection(KEPreferences.isOffline());
                offline.setToolTipText(Messages.get().KEPreferenceHelper_OfflineTooltip);
                SWTFactoryProxy.INSTANCE.setTestId(offline, "PreferenceOffline");

                final Label dataUpdateLabel = new Label(networkGroup, SWT.NONE);
                dataUpdateLabel.setText(Messages.get().KEPreferenceHelper_ProcessorDataUpdate);
                dataUpdateLabel.setToolTipText(Messages.get().KEPreferenceHelper_ProcessorDataUpdateTooltip);
                GridDataFactory.fillDefaults().grab(true, false).applyTo(dataUpdateLabel);
                dataUpdate = new CCombo(networkGroup, SWT.BORDER | SWT.READ_ONLY);
                GridDataFactory.fillDefaults().grab(true, false).applyTo(dataUpdate);
                // Same index-to-ordinal mapping as the proxy combo, using DataUpdate.values().
                dataUpdate.setItems(Arrays.stream(KEPreferences.DataUpdate.values()).map(i -> i.getLabel())
                    .toArray(i -> new String[i]));
                dataUpdate.select(KEPreferences.getDataUpdate().ordinal());
                dataUpdate.setToolTipText(Messages.get().KEPreferenceHelper_ProcessorDataUpdateTooltip);
                SWTFactoryProxy.INSTANCE.setTestId(dataUpdate, "PreferenceDataUpdate");

                // While offline is checked, the data-update label and combo are disabled and the
                // combo shows DISABLED; unchecking restores the stored value rather than the last
                // user choice.
                offline.addListener(SWT.Selection, e -> {
                    dataUpdateLabel.setEnabled(!offline.getSelection());
                    dataUpdate.setEnabled(!offline.getSelection());
                    if (offline.getSelection()) {
                        dataUpdate.select(KEPreferences.DataUpdate.DISABLED.ordinal());
                    } else {
                        dataUpdate.select(KEPreferences.getDataUpdate().ordinal());
                    }
                });

                // propagate actual state
                offline.notifyListeners(SWT.Selection, new Event());
            }

        }

        // Created in every mode, so resetDefault reads this field without a null check.
        isLabelIdentifierVisible = new Button(composite, SWT.CHECK);
        isLabelIdentifierVisible.setSelection(KEPreferences.isLabelIdentifierVisible());
        isLabelIdentifierVisible.setText(Messages.get().KEPreferenceHelper_ShowLabelIdentifier);
        isLabelIdentifierVisible.setToolTipText(Messages.get().KEPreferenceHelper_ShowLabelIdentifierTooltip);
        SWTFactoryProxy.INSTANCE.setTestId(isLabelIdentifierVisible, "PreferencePinsShowLabels");

        if (!Rap.isActive()) {
            // The usage checkbox appears only when the platform check fails and the
            // analytics-disable property is not true, so toolUsage can stay null even outside Rap.
            if (!SWToolsPlatform.isRunningInMCUXpressoIde()
                && !SWToolsProperties.isPropertyTrue("com.ralvelor.analytics.disable")) {
                toolUsage = new Button(composite, SWT.CHECK);
                toolUsage.setSelection(KEPreferences.isAnalyticsEnabled());
                toolUsage.setText(Messages.get().KEPreferenceHelper_ToolUsage);
                toolUsage.setToolTipText(Messages.get().KEPreferenceHelper_ToolUsageTooltip);
                SWTFactoryProxy.INSTANCE.setTestId(toolUsage, "PreferenceToolUsage");
            }

            autoloadLastMex = new Button(composite, SWT.CHECK);
            autoloadLastMex.setSelection(KEPreferences.getAutoLoadPreviousMexPreference());
            autoloadLastMex.setText(Messages.get().KEPreferenceHelper_AskForLoadPreviousMex);
            autoloadLastMex.setToolTipText(Messages.get().KEPreferenceHelper_AskForLoadPreviousMexTooltip);
            SWTFactoryProxy.INSTANCE.setTestId(autoloadLastMex, "PreferenceLoadLastMex");

        }

        return composite;
    }

    /**
     * Copies each existing control's state into KEPreferences. Controls never built are skipped by
     * their null checks, and the stored values for them stay unchanged.
     */
    public void apply() {

        //LineEndsStyle
        KEPreferences.KELineEndsStyle lineEndStyle = null;
        // All three radio buttons are null before createContents; then nothing is stored for the
        // line-end style.
        if (winEndStyle != null && linuxEndStyle != null && defaultEndStyle != null) {
            if (winEndStyle.getSelection()) {
                /*Windows style selected*/
                lineEndStyle = KEPreferences.KELineEndsStyle.win;
            } else if (linuxEndStyle.getSelection()) {
                /*Linux style selected*/
                lineEndStyle = KEPreferences.KELineEndsStyle.linux;
            } else if (defaultEndStyle.getSelection()) {
                /*Default style selected*/
                lineEndStyle = KEPreferences.KELineEndsStyle.defaultStyle;
            }

            // No radio selected leaves lineEndStyle null, and the stored style is kept as it was.
            if (lineEndStyle != null) {
                KEPreferences.setLineEndsStyle(lineEndStyle);
            }
        }

        // Generated files read only
        if (!Rap.isActive()) {
            if (generateReadOnlyChBox != null) {
                KEPreferences.setFilesGeneratedReadOnly(generateReadOnlyChBox.getSelection());
            }
            if (generateSourceFolderChBox != null) {
                KEPreferences.setGeneratedSourceFolder(generateSourceFolderChBox.getSelection());
            }

            if (alwaysWriteFileBox != null) {
                KEPreferences.setAlwaysOverwriteFile(alwaysWriteFileBox.getSelection());
            }

            if (showProjectUpdateDialog != null) {
                KEPreferences.setShowUpdateCodeDialog(showProjectUpdateDialog.getSelection());
            }

            // undoSize is read without a null check and parsed with Integer.parseInt, which throws
            // NumberFormatException on non-numeric text, so this step depends on createContents
            // having run and on the host holding back apply while canFinishCallback last reported
            // false.
            String sizeStr = undoSize.getText();
            int size = Integer.parseInt(sizeStr);
            KEPreferences.setUndoHistorySize(size);

            if (offline != null) {
                KEPreferences.setOffline(offline.getSelection());
            }

            // Index -1 means nothing is selected in the combo; otherwise the index maps back to
            // the enum through the declaration order used when filling the items.
            if (proxy != null && proxy.getSelectionIndex() != -1) {
                KEPreferences.setProxyConf(KEPreferences.ProxyConfiguration.values()[proxy.getSelectionIndex()]);
            }

            // avoid to set DataUpdate while offline checkbox is checked
            if (dataUpdate != null && dataUpdate.getSelectionIndex() != -1 && (offline == null || !offline.getSelection())) {
                KEPreferences.setDataUpdate(KEPreferences.DataUpdate.values()[dataUpdate.getSelectionIndex()]);
            }
        }
        if (isLabelIdentifierVisible != null) {
            KEPreferences.setLabelIdentifierVisible(isLabelIdentifierVisible.getSelection());
        }
        // toolUsage and autoloadLastMex are created only when Rap is inactive, so the null checks
        // alone decide whether they are written, even though they sit outside the Rap block.
        if (toolUsage != null) {
            KEPreferences.setAnalyticsEnabled(toolUsage.getSelection());
        }
        if (autoloadLastMex != null) {
            KEPreferences.setAutoLoadPreviousMexPreference(autoloadLastMex.getSelection());
        }
    }

    /**
     * Writes each store default straight into KEPreferences and mirrors it in the matching
     * control; offline, proxy, data update and tool usage are not touched here.
     */
    public void resetDefault() {
        IPreferenceStore store = KEPreferences.getPreferenceStore();
        // Without a preference store there are no defaults to read, so the method returns without
        // changing preferences or controls.
        if (store == null) {
            return;
        }

        //LineEndsStyle
        KEPreferences.KELineEndsStyle defaultLineStyle = Arrays.stream(KEPreferences.KELineEndsStyle.values())
            .filter(s -> s.getLineEnding().equals(store.getDefaultString("lineEndsStyle")))
            .findFirst().get();
        KEPreferences.setLineEndsStyle(defaultLineStyle);
        // The radio buttons are dereferenced without null checks, so createContents must have run
        // first; exactly one of the three ends up selected.
        winEndStyle.setSelection(defaultLineStyle.equals(KEPreferences.KELineEndsStyle.win));
        linuxEndStyle.setSelection(defaultLineStyle.equals(KEPreferences.KELineEndsStyle.linux));
        defaultEndStyle.setSelection(defaultLineStyle.equals(KEPreferences.KELineEndsStyle.defaultStyle));

        // Files generated read only
        KEPreferences.setFilesGeneratedReadOnly(store.getDefaultBoolean("generateReadOnlyFiles"));
        if (generateReadOnlyChBox != null) {
            generateReadOnlyChBox.setSelection(store.getDefaultBoolean("generateReadOnlyFiles"));
        }

        KEPreferences.setGeneratedSourceFolder(store.getDefaultBoolean("generateSourceFolder"));
        if (generateSourceFolderChBox != null) {
            generateSourceFolderChBox.setSelection(store.getDefaultBoolean("generateSourceFolder"));
        }

        KEPreferences.setAlwaysOverwriteFile(store.getDefaultBoolean("alwaysOverwriteFile"));
        if (alwaysWriteFileBox != null) {
            alwaysWriteFileBox.setSelection(store.getDefaultBoolean("alwaysOverwriteFile"));
        }

        KEPreferences.setShowUpdateCodeDialog(store.getDefaultBoolean("showUpdateProjectDialog"));
        if (showProjectUpdateDialog != null) {
            showProjectUpdateDialog.setSelection(store.getDefaultBoolean("showUpdateProjectDialog"));
        }

        // Setting the text below fires the modify listener, which re-validates the default value
        // and reports the result through canFinishCallback.
        KEPreferences.setUndoHistorySize(store.getDefaultInt("undoHistorySize"));
        if (undoSize != null) {
            undoSize.setText(String.valueOf(store.getDefaultInt("undoHistorySize")));
        }

        KEPreferences.setLabelIdentifierVisible(store.getDefaultBoolean("isLabelIdentifierVisible"));
        // isLabelIdentifierVisible is always created by createContents, so no null check is needed
        // here once it has run.
        isLabelIdentifierVisible.setSelection(store.getDefaultBoolean("isLabelIdentifierVisible"));

        // The default is read from the key openLastMexResult and written through the auto-load
        // setter; the checkbox update is guarded because the control exists only outside Rap.
        KEPreferences.setAutoLoadPreviousMexPreference(store.getDefaultBoolean("openLastMexResult"));
        if (autoloadLastMex != null) {
            autoloadLastMex.setSelection(store.getDefaultBoolean("openLastMexResult"));
        }
    }
}
