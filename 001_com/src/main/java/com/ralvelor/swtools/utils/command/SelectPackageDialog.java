/*
 * Lets the user switch the processor package of the shared configuration. execute reads the MCU
 * and SDK version from the shared configuration and looks up the matching processor info. It then
 * asks getAvailablePackagesMap for a map from descriptive labels to part numbers, built by loading
 * each part's package XML. It preselects the label containing the current package and hands the
 * map to createDialog. createDialog shows a list dialog and, if the user picks a different label,
 * records an undo point and replaces the MCU identification inside a non-cancelable progress
 * dialog.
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

import org.eclipse.jface.dialogs.IDialogConstants;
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

public class SelectPackageDialog {

    @NonNull
    private static final Logger LOGGER = LogManager.getLogger(SelectPackageDialog.class);

    /**
     * Returns after only a log warning when the shell is null or the MCU or version is empty.
     * Shows an error dialog when no processor info or no part numbers exist.
     */
    public static void execute(@Nullable final Shell shell) {
        if (shell == null) {
            LOGGER.warning("Calling " + SelectPackageDialog.class.getSimpleName() + " with 'null' Shell."); //$NON-NLS-1$ //$NON-NLS-2$
            return;
        }
        final ISupportedDerivativesForSwTools derivatives = SupportedDerivativesForSwTools.getSupportedDerivativesForSwTools();
        assert derivatives != null;
        final ISharedConfiguration config = SharedConfigurationFactory.getSharedConfigurationSingleton();
        final ICommonConfig processor = config.getCommonConfig();
        final String mcu = processor.getMcu();
        final String version = processor.getSdkVersion();
        if ((!UtilsText.isEmpty(mcu)) && (!UtilsText.isEmpty(version))) {
            final IProcessorMasterToolInfo info = derivatives.getProcessorMasterToolInfo(mcu, version);
            if ((info != null) && (!info.getPartNumbers().isEmpty())) {
                Map<String, String> content = getAvailablePackagesMap(derivatives, info);
                String selectedItem = null;
                String currentPackage = processor.getPackage();
                if (!UtilsText.isEmpty(currentPackage)) {
                    // Picks the first key containing the current package string. HashMap iteration
                    // order is unspecified, so if several labels contain it, which one is chosen
                    // is not fixed.
                    selectedItem = CollectionsUtils.findFirst(content.keySet(), x -> x.contains(currentPackage));
                }
                createDialog(shell, content, selectedItem, SharedConfigurationFactory.getSharedConfigurationSingleton());
            } else {
                MessageDialog.openError(shell, Messages.get().SelectPackageDialog_Label_Error, //
                    Messages.get().SelectPackageDialog_Error_NoListOfProcessorPackages);
            }
        } else {
            LOGGER.warning("Cannot obtain current MCU or Version from configuration");
        }
    }

    /**
     * Parts are skipped when they have no DB file name, their XML cannot be loaded, or no package
     * can be read from it. Two parts producing the same label leave only the later one. The map is
     * empty when no part qualifies.
     */
    public static @NonNull Map<@NonNull String, @NonNull String> getAvailablePackagesMap(ISupportedDerivativesForSwTools derivatives, final IProcessorMasterToolInfo info) {
        final Collection<String> partNums = info.getPartNumbers();
        final Map<@NonNull String, @NonNull String> content = new HashMap<>(); // Key is descriptive, value is name used in KEX FW call
        partNums.stream().filter(Objects::nonNull).forEach(x -> {
            assert x != null;
            final String fileName = derivatives.getDbFileName(info, x, "package", 1, 0);
            if (fileName != null) {
                // The XML path is the derivatives data directory joined with the file name by the
                // platform separator.
                final String fullPath = derivatives.getDataDir() + File.separator + fileName;
                final Document doc = XmlDomProvider.getAsW3CDom(fullPath, null);
                if (doc != null) {
                    final ProcessorPackage pckg = ProcessorPackage.loadProcessorPackage(doc);
                    if (pckg != null) {
                        // The label is formatted from the part number and the package type name.
                        // safeString keeps the key non-null for the map.
                        final String key = UtilsText.safeString(MessageFormat.format(Messages.get().SelectPackageDialog_package, x, pckg.getTypeName()));
                        final String value = x;
                        content.put(key, value);
                    }
                }
            }
        });
        return content;
    }

    /**
     * Lets the user select a package and switches the configuration to it.
     *
     * @param shell parent shell
     * @param content map of descriptive package names to part numbers
     * @param selectedItem descriptive name of the current package or {@code null}
     * @param currConfig configuration to be updated
     */
    private static void createDialog(@NonNull final Shell shell, @NonNull final Map<String, String> content, @Nullable final String selectedItem, @NonNull final ISharedConfiguration currConfig) {
        // if config is dirty, still offer warning that unsaved configuration is being lost
        if (currConfig.isDirty() && !ConfigurationUtils.saveBeforeSwitchPackage()) {
            // If the configuration has unsaved changes and
            // ConfigurationUtils.saveBeforeSwitchPackage returns false, the switch is abandoned
            // before any dialog appears.
            return;
        }
        
        final ListDialog ld = new ListDialog(shell) {

            @Override
            protected Control createButtonBar(Composite parent) {
                // A read-only wrapping warning text is placed above the standard buttons. The
                // 400-pixel width hint makes long text wrap instead of widening the dialog.
                Text text = new Text(parent, SWT.READ_ONLY | SWT.WRAP);
                text.setText(Messages.get().SelectPackageDialog_WarningSwitching);
                GridDataFactory.swtDefaults().align(SWT.FILL, SWT.CENTER).grab(true, false).hint(400, SWT.DEFAULT).applyTo(text);
                text.setFont(parent.getFont());
                return super.createButtonBar(parent);
            }

            @Override
            protected void createButtonsForButtonBar(final Composite parent) {
                super.createButtonsForButtonBar(parent);
                final Button okButton = getButton(IDialogConstants.OK_ID);
                SWTFactoryProxy.INSTANCE.setTestId(okButton, "switchPackageOkButton");
                if (okButton != null) {
                    okButton.setToolTipText(Messages.get().SelectPackageDialog_Hint);
                }
            }
        };
        
        ld.setAddCancelButton(true);
        ld.setContentProvider(new ArrayContentProvider());
        ld.setLabelProvider(new LabelProvider());
        // The list shows the map's keys. LabelProvider displays each key through its toString.
        ld.setInput(content.keySet().toArray());
        if (selectedItem != null) {
            // An initial selection is set only when a label matched the current package.
            ld.setInitialSelections(new Object[]{ selectedItem });
        }
        ld.setTitle(Messages.get().SelectPackageDialog_Title_SelectPackageForProcessor);
        ld.setMessage(Messages.get().SelectPackageDialog_Message_AvailableProcessorPackages);
        if (ld.open() == Window.OK) {
            final Object[] result = ld.getResult();
            if ((result != null) && (result.length > 0)) {
                // Only the first selected entry is used. It is a key of content, so the cast holds
                // and it maps back to a part number.
                final String newPackage = (String)result[0];
                // Choosing the label that was already selected changes nothing, and no undo point
                // is created.
                if (!newPackage.equals(selectedItem)) {
                    // The override removes the cancel button, matching setCancelable(false) below.
                    final ProgressMonitorDialog pmd = new ToolsProgressMonitorDialog(shell) {
                        
                        @Override
                        protected void createCancelButton(Composite parent) {
                            // NOP
                        }
                        
                    };
                    pmd.setCancelable(false);
                    pmd.create();
                    try {
                        // run(false, false, ...) executes the runnable on the calling UI thread
                        // without cancellation. The undo point is taken before the identification
                        // changes, so undoing restores the previous package.
                        pmd.run(false, false, monitor -> {
                            UndoRedoConfig.createUndoPoint(currConfig, UtilsText.safeString(Messages.get().SelectPackageDialog_Undo_ChangePackage));
                            final IMcuIdentification old = currConfig.getCommonConfig().getMcuIdentification();
                            // The new identification keeps the old MCU and SDK version and
                            // replaces only the package with the part number mapped from the
                            // chosen label. The remaining three arguments are passed as null.
                            currConfig.setMcuIdentification(McuSelectionFactory.createMcuSelectionIdentification(old.getMcu(), UtilsText.safeString(content.get(newPackage)),
                                old.getSdkVersion(), null, null, null));
                        });
                        // The user log entry is written only when run returns without throwing.
                        final String msg = MessageFormat.format(Messages.get().SelectPackageDialog_UserLogSwitchMessage, newPackage);
                        UserLogger.info(msg, null, Display.getCurrent());
                    } catch (InterruptedException | InvocationTargetException e) {
                        // A failure is only written to the internal log; the user sees no message.
                        LOGGER.log(Level.WARNING, "Configuration update probably did not finish properly", e);
                    }
                }
            }
        }
    }
}
