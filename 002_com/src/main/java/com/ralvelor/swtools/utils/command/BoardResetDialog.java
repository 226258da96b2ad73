package com.ralvelor.swtools.utils.command;

import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.files.UtilsFile;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.provider.configuration.ICommonConfig;
import com.ralvelor.swtools.utils.Messages;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * Dialog for board reset choices (selection of MEX variant and Functional Group)
 * 
 * @param <T> type of associated custom data (optional, may be of type {@link Void})
 */
@NonNullByDefault
public class BoardResetDialog<T> extends MessageDialog {
    /**
     * Configuration names offered in the functional group combo until the user picks another MEX
     * variant, which replaces the combo items.
     */
    private final List<String> options;
    @Nullable
    String selectedConfigName;
    final String activeConfigName;
    final List<String> mexVariants;
    @Nullable
    final String defaultVariant;
    @Nullable
    String selectedVariant;
    /** Associated custom data (optional) */
    @Nullable
    T customData;

    /**
     * @param parentShell
     * @param options
     * @param activeConfigName
     * @param mexVariants
     * @param defaultVariant
     */
    public BoardResetDialog(Shell parentShell, List<String> options, String activeConfigName, Collection<String> mexVariants,
            @Nullable String defaultVariant) {
        super(parentShell, Messages.get().BoardResetDialog_ResetToBoardDefaultsTitle, //
                null, // image
                MessageFormat.format(Messages.get().BoardResetDialog_BoardResetMessage, activeConfigName),
                WARNING, // dialog type
                new String [] {
                        // yes or default option
                        Messages.get().ResetToProcessorDefaultsDialog_ConfirmButton,
                        // no or cancel option
                        Messages.get().ResetToProcessorDefaultsDialog_DeclineButton
                }, 0 // default index
        );
        this.options = options;
        this.activeConfigName = activeConfigName;
        this.selectedConfigName = null;
        // The variants are copied so the dialog keeps the order it was given, even if the caller's
        // collection changes later.
        this.mexVariants = new ArrayList<>(mexVariants);
        this.defaultVariant = defaultVariant;
    }

    /**
     * Get configurations settings name selected after closing the dialog.
     * @return selected configuration settings name
     */
    @Nullable
    public String getSelectedConfiguration() {
        return selectedConfigName;
    }

    @Override
    protected Control createMessageArea(@NonNull Composite parent) {
        super.createMessageArea(parent);
        // set a test id for the shell
        final Label label = new Label(parent, SWT.NONE);
        SWTFactoryProxy.INSTANCE.setTestId(getShell(), "ResetToBoardDefaultsDialog");
        label.setVisible(false);

        final int numCols = 1;
        final Composite contentComposite = new Composite(parent, SWT.NONE);
        final GridLayout layout = new GridLayout(numCols, false);
        contentComposite.setLayout(layout);

        Combo comboVariants = null;
        // With one variant or none there is nothing to choose, so no variant combo is built and
        // selectedVariant stays null.
        if (mexVariants.size() > 1) {
            // select MEX variant only if more options are available
            layout.numColumns = 2;
            Label variantsLabel = new Label(contentComposite, SWT.NONE);
            variantsLabel.setText(Messages.get().BoardResetDialog_SelectTemplateVariant);
            comboVariants = new Combo(contentComposite, SWT.READ_ONLY);
            GridDataFactory.fillDefaults().applyTo(comboVariants);
            List<String> mexList = mexVariants.stream()
                    .map(UtilsFile::getFileNameWithExtension)
                    .collect(Collectors.toList());
            comboVariants.setItems(mexList.toArray(new String[0]));
            String defaultVariantLoc = defaultVariant;
            if (defaultVariantLoc == null) {
                comboVariants.select(0);
            } else {
                // Matching is by file name with extension, so a default given as a full path still
                // finds its entry. If no entry matches, indexOf gives -1, which Combo.select
                // ignores, and no variant is selected.
                comboVariants.select(mexList.indexOf(UtilsFile.getFileNameWithExtension(defaultVariantLoc)));
            }
            SWTFactoryProxy.INSTANCE.setTestId(comboVariants, "ResetToBoardDefaultsMexVariant");
            // This holds the displayed file name, not the full path entry from mexVariants.
            selectedVariant = comboVariants.getText();

            Label funLabel = new Label(contentComposite, SWT.NONE);
            funLabel.setText(Messages.get().BoardResetDialog_SelectFunctionalGroup);
        }

        // configurations
        Combo configurationsCombo = new Combo(contentComposite, SWT.READ_ONLY);
        GridDataFactory.fillDefaults().applyTo(configurationsCombo);
        configurationsCombo.setItems(options.toArray(new String[0]));
        int idx = options.indexOf(activeConfigName);
        // If the active configuration is not among the options, the first option is preselected
        // instead.
        if (idx < 0) {
            idx = 0;
        }
        configurationsCombo.select(idx);
        // Set here and not only in the listener, so confirming without touching the combo still
        // reports the preselected name.
        selectedConfigName = configurationsCombo.getText();
        configurationsCombo.addListener(SWT.Selection, e -> selectedConfigName = configurationsCombo.getText());
        SWTFactoryProxy.INSTANCE.setTestId(configurationsCombo, "ResetToBoardDefaultsFunctionGroup");

        if (comboVariants != null) {
            // update available configuration settings when the user selects another variant
            comboVariants.addListener(SWT.Selection, e -> {
                selectedVariant = ((Combo) e.widget).getText();
                assert selectedVariant != null;
                @Nullable
                Collection<String> newList = getConfigs(selectedVariant);
                if (newList != null) {
                    configurationsCombo.setItems(newList.toArray(new String[0]));
                    configurationsCombo.select(0);
                    selectedConfigName = configurationsCombo.getText();
                }
            });
        }

        // The parent is returned, not the message label, so the added controls belong to the
        // returned area.
        return parent;
    }

    /**
     * Get available configurations from Mex-variant name.
     * To be overwritten by descendants supporting mex variants, to get specific configurations from the mex file.
     * @return Collection of available configuration settings names from MEX file.
     */
    @Nullable
    public Collection<String> getConfigs(String mexVariant) {
        // Descendants must override this whenever more than one variant is passed. With assertions
        // disabled, the null result leaves the configuration list unchanged.
        assert false : "Must be implemented by descendant in case mex variants are supported";
        return null;
    }

    @Nullable
    public T getCustomData() {
        return customData;
    }

    public void setCustomData(T customData) {
        this.customData = customData;
    }

    /**
     * Get default MEX variant
     * @param commonConfig
     * @return MEX variant of the configuration, or the kit or board name with ".mex" extension if none is set
     */
    public static String getDefaultMexVariant(ICommonConfig commonConfig) {
        String defaultMexVariant = commonConfig.getMexVariant();
        if (defaultMexVariant == null) {
            // This is used when the configuration names no variant, e.g. board "myboard" gives
            // "myboard.mex".
            defaultMexVariant = UtilsText.safeString(commonConfig.getKitOrBoard()) + ".mex";
        }
        return defaultMexVariant;
    }
}
