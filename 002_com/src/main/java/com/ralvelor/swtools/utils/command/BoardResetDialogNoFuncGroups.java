package com.ralvelor.swtools.utils.command;

import com.ralvelor.swtools.common.ui.utils.swt.dialogs.SingleSelectionListDialog;
import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.files.UtilsFile;
import com.ralvelor.swtools.utils.Messages;

import java.util.Collection;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Shell;

/**
 * Dialog for board reset choice of MEX variant (without Functional Groups)
 */
@NonNullByDefault
public class BoardResetDialogNoFuncGroups {

    /**
     * Package-private and empty, because the class only offers the static selectBoardVariant.
     */
    BoardResetDialogNoFuncGroups() { /* Just to prevent instantiation of the class */ }

    /**
     * Open dialog for Reset to board defaults. The dialog will contain selection of the MEX variant.
     * 
     * @param shell shell for creating the dialog
     * @param variants list of available variants
     * @param kitOrBoardName
     * @param defaultVariant
     * @return selected MEX variant (file name with extension) or null on dialog cancel
     */
    @Nullable
    public static String selectBoardVariant(Shell shell, Collection<String> variants,
            String kitOrBoardName, @Nullable String defaultVariant) {
        SingleSelectionListDialog dlg = new SingleSelectionListDialog(shell);
        dlg.setTitle(Messages.get().BoardResetDialog_ResetToBoardDefaultsTitle);
        dlg.setMessage(Messages.get().BoardResetDialog_SelectTemplateVariant);
        dlg.setInput(variants);
        dlg.setLabelProvider(new LabelProvider());
        dlg.setContentProvider(new ArrayContentProvider());
        @Nullable
        String mexVariant = defaultVariant;
        // The preselected item is the default's file name with extension, or the kit or board name
        // plus ".mex" when there is no default. It must equal an entry of variants to show as
        // selected.
        if (mexVariant != null) {
            dlg.setInitialSelections(new Object [] {
                    UtilsFile.getFileNameWithExtension(mexVariant)
            });
        } else {
            dlg.setInitialSelections(new Object [] {
                    kitOrBoardName + ".mex"
            });
        }

        if (dlg.open() == Window.OK) {
            Object [] res = dlg.getResult();
            // Null is returned on cancel, and also on OK with nothing selected.
            if (res != null && res.length > 0) {
                // Only the first result is used, because the dialog allows a single selection.
                return (@Nullable String) res[0];
            }
        }

        return null;
    }
}
