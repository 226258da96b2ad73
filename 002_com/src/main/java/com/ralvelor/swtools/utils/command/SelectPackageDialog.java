/*
 * Lets the user switch the processor package of the shared configuration. `execute` reads the MCU
 * and SDK version from the shared configuration and fetches the master tool info for them. It then
 * builds a map from displayed package names to part numbers with `getAvailablePackagesMap` and
 * preselects the entry naming the current package. `createDialog` first offers to handle unsaved
 * changes, then shows the list. If the user confirms a different entry, it records an undo point
 * and sets a new MCU identification using the mapped part number inside a non-cancelable progress
 * dialog. Finally it writes a user log message.
 */
package com.ralvelor.swtools.utils.command;

import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.files.XmlDomProvider;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.configuration.logging.UserLogger;
import com.ralvelor.swtools.expert.processordb.AProcessorFilterForSwTools;
import com.ralvelor.swtools.expert.processordb.ExternalMcuDataHelper;
import com.ralvelor.swtools.expert.processordb.IProcessorMasterToolInfo;
import com.ralvelor.swtools.expert.processordb.ISupportedDerivativesForSwTools;
import com.ralvelor.swtools.expert.processordb.SupportedDerivativesForSwTools;
import com.ralvelor.swtools.expert.processordb.pckg.ProcessorPackage;
import com.ralvelor.swtools.kex.selector.IMcuIdentification;
import com.ralvelor.swtools.kex.selector.McuSelectionFactory;
import com.ralvelor.swtools.provider.configuration.ICommonConfig;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory;
import com.ralvelor.swtools.utils.ConfigurationUtils;
import com.ralvelor.swtools.utils.Messages;
import com.ralvelor.swtools.utils.dialog.ToolsProgressMonitorDialog;
import com.ralvelor.swtools.utils.undo.UndoRedoConfig;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.text.MessageFormat;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.dialogs.ListDialog;
import org.w3c.dom.Document;

/**
 * Has only static members, so it is used without creating an instance.
 */
public class SelectPackageDialog {
    @NonNull
    private static final Logger LOGGER = LogManager.getLogger(SelectPackageDialog.class);

    /**
     * Shows the package dialog.
     * 
     * @param shell The associated dialog shell (nothing is shown for <code>null</code>).
     */
    public static void execute(final @Nullable Shell shell) {
        // Without a shell nothing can be shown, so the call only logs a warning.
        if (shell == null) {
            LOGGER.warning("Calling " + SelectPackageDialog.class.getSimpleName() + " with 'null' Shell."); //$NON-NLS-1$
            return;
        }

        final ISupportedDerivativesForSwTools derivatives =
                SupportedDerivativesForSwTools.getSupportedDerivativesForSwTools();
        assert derivatives != null;

        final ISharedConfiguration config = SharedConfigurationFactory.getSharedConfigurationSingleton();
        final ICommonConfig processor = config.getCommonConfig();
        final String mcu = processor.getMcu();
        final String version = processor.getSdkVersion();
        // If either value is empty, the method logs a warning and returns without any dialog for
        // the user.
        if (UtilsText.isEmpty(mcu) || UtilsText.isEmpty(version)) {
            LOGGER.warning("Cannot obtain current MCU or Version from configuration");
            return;
        }

        final IProcessorMasterToolInfo info = derivatives.getProcessorMasterToolInfo(mcu, version);
        // With no info or no part numbers there is nothing to list, so an error dialog is shown
        // instead.
        if (info == null || info.getPartNumbers().isEmpty()) {
            MessageDialog.openError(shell,
                    Messages.get().SelectPackageDialog_Label_Error,
                    Messages.get().SelectPackageDialog_Error_NoListOfProcessorPackages);
            return;
        }

        // get a map which associates the displayed package name with the part number
        Map<String, String> content = getAvailablePackagesMap(derivatives, info);

        // get currently selected processor package
        String selectedItem = null;
        String currentPackage = processor.getPackage();
        if (!UtilsText.isEmpty(currentPackage)) {
            // Picks the first key that contains the current package as a substring. `HashMap` key
            // order is unspecified, so if several keys match, which one is preselected is not
            // fixed.
            selectedItem = CollectionsUtils.findFirst(content.keySet(), x -> x.contains(currentPackage));
        }

        createDialog(shell, content, selectedItem, SharedConfigurationFactory.getSharedConfigurationSingleton());
    }

    /**
     * Returns a map which associates the displayed package name with the part number it was created for.
     * 
     * @param derivatives
     * @param info must not be {@link Nullable}
     * @return map of displayed package names to part numbers
     */
    public static @NonNull Map<@NonNull String, @NonNull String> getAvailablePackagesMap(ISupportedDerivativesForSwTools derivatives, IProcessorMasterToolInfo info) {
        Collection<String> partNums = info.getPartNumbers();
        // Keys are display names and values are part numbers. `createDialog` later turns the
        // chosen name back into a part number through this map.
        Map<@NonNull String, @NonNull String> content = new HashMap<>();

        // construct a mapping of a package name, formed from the part number and the package type name,
        // to the part number
        partNums.stream().filter(Objects::nonNull).forEach(x -> {
            assert x != null;
            // Resolves the package DB file for this part number. A null name drops the part number
            // from the result.
            String fileName = derivatives.getDbFileName(info, x, AProcessorFilterForSwTools.DB_TYPE_PACKAGE);
            if (fileName != null) {
                // The standard data directory is tried first.
                String fullPath = derivatives.getDataDir() + File.separator + fileName;

                // check for external MCU data as well
                if (!new File(fullPath).exists()) {
                    // Consulted only when the file is missing there. If no external directory is
                    // returned, the original missing path is kept.
                    String externalDataDir = ExternalMcuDataHelper.getInstance().getExternalMcuDataDir(
                            info.getId(), info.getSdkVersion());
                    if (externalDataDir != null) {
                        fullPath = externalDataDir + File.separator + fileName;
                    }
                }

                Document doc = XmlDomProvider.getAsW3CDom(fullPath, null);
                if (doc != null) {
                    ProcessorPackage pckg = ProcessorPackage.loadProcessorPackage(doc);
                    // Only part numbers whose XML parses and yields a package get an entry.
                    if (pckg != null) {
                        // The display name is `SelectPackageDialog_package`, formatted with the
                        // part number as {0} and the package type name as {1}. `put` replaces any
                        // earlier part number that produced the same display name.
                        content.put(UtilsText.safeString(MessageFormat.format(Messages.get().SelectPackageDialog_package, x, pckg.getTypeName())), x);
                    }
                }
            }
        });

        // This can be empty if no part number yields a loadable package. The list dialog would
        // then show no entries.
        return content;

    }

    private static void createDialog(final @NonNull Shell shell,
            final @NonNull Map<String, String> content,
            final @Nullable String selectedItem,
            final @NonNull ISharedConfiguration currConfig) {
        // alert the user in case configuration is dirty
        if (currConfig.isDirty() && !ConfigurationUtils.saveBeforeSwitchPackage()) {
            // When the configuration is dirty and `saveBeforeSwitchPackage()` returns false, the
            // switch is abandoned before the list appears.
            return;
        }


        ListDialog ld = new ListDialog(shell) {
            @Override
            protected Control createButtonBar(Composite parent) {
                // The switching warning is added above the buttons. The 400-pixel width hint keeps
                // the wrapped text from stretching the dialog.
                Text text = new Text(parent, SWT.READ_ONLY | SWT.WRAP);
                text.setText(Messages.get().SelectPackageDialog_WarningSwitching);
                GridDataFactory.swtDefaults().align(SWT.FILL, SWT.CENTER).grab(true, false).hint(400, -1).applyTo(text);
                text.setFont(parent.getFont());
                return super.createButtonBar(parent);
            }

            @Override
            protected void createButtonsForButtonBar(Composite parent) {
                super.createButtonsForButtonBar(parent);
                Button okButton = getButton(OK);
                // The test id is applied before the null check that guards the tooltip.
                SWTFactoryProxy.INSTANCE.setTestId(okButton, "switchPackageOkButton");
                if (okButton != null) {
                    okButton.setToolTipText(Messages.get().SelectPackageDialog_Hint);
                }
            }
        };
        ld.setAddCancelButton(true);
        ld.setContentProvider(new ArrayContentProvider());
        ld.setLabelProvider(new LabelProvider());
        // Only display names are listed. Part numbers stay in `content` and are looked up after
        // the choice is made.
        ld.setInput(content.keySet().toArray());
        if (selectedItem != null) {
            ld.setInitialSelections(new Object [] { selectedItem });
        }
        ld.setTitle(Messages.get().SelectPackageDialog_Title_SelectPackageForProcessor);
        ld.setMessage(Messages.get().SelectPackageDialog_Message_AvailableProcessorPackages);

        if (ld.open() == Window.OK) {
            Object [] result = ld.getResult();
            if (result != null && result.length > 0) {
                String newPackage = (String) result[0];
                // Confirming the already-preselected entry changes nothing. When `selectedItem` is
                // null, any confirmed choice proceeds.
                if (!newPackage.equals(selectedItem)) {
                    // construct the mcu identification with the package of the selected item
                    ProgressMonitorDialog pmd = new ToolsProgressMonitorDialog(shell) {
                        @Override
                        protected void createCancelButton(Composite parent) {
                            // no cancel button is created
                        }
                    };

                    // Together with the empty `createCancelButton` override, this gives the user
                    // no way to interrupt the update.
                    pmd.setCancelable(false);
                    pmd.create();
                    try {
                        // The first argument is false, so the runnable runs on the UI thread. The
                        // undo point is created before the identification changes, so the package
                        // switch can be undone as one step.
                        pmd.run(false, false, monitor -> {
                            UndoRedoConfig.createUndoPoint(currConfig, UtilsText.safeString(
                                Messages.get().SelectPackageDialog_Undo_ChangePackage));
                            // The old MCU and SDK version are kept. Only the package changes, to
                            // the part number mapped from the chosen display name, and the last
                            // three arguments are passed as null.
                            IMcuIdentification old = currConfig.getCommonConfig().getMcuIdentification();
                            // note that we find here the proper reference to the package through the internal map
                            currConfig.setMcuIdentification(McuSelectionFactory
                                .createMcuSelectionIdentification(old.getMcu(), UtilsText.safeString(content.get(newPackage)),
                                    old.getSdkVersion(), null, null, null));
                        });
                        String msg = MessageFormat.format(Messages.get().SelectPackageDialog_UserLogSwitchMessage, newPackage);
                        // Reached only when `run` returns normally. The message names the
                        // displayed package, not the part number.
                        UserLogger.info(msg, null, Display.getCurrent());
                    } catch (InterruptedException | InvocationTargetException e) {
                        // Any failure is only logged. The undo point may already exist even though
                        // the identification update did not complete.
                        LOGGER.log(Level.WARNING, "Configuration update probably did not finish properly", e);
                    }
                }
            }
        }
    }
}
