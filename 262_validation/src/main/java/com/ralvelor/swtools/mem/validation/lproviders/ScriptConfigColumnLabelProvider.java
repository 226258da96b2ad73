/*
 * Labels the rows of a two-column script configuration table, with one instance per column. The
 * name column shows the script name and an icon, and the count column shows the number of runs as
 * text. The icon depends on the script type and, through the presentation model's validation
 * model, on whether the configuration is currently invalid.
 */
package com.ralvelor.swtools.mem.validation.lproviders;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.mem.validation.Activator;
import com.ralvelor.swtools.mem.validation.model.VPresentationModel;
import com.ralvelor.swtools.mem.validation.model.scripts.VScriptConfig;
import com.ralvelor.swtools.utils.resources.ToolsImages;

import java.util.Objects;

import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.swt.graphics.Image;

public class ScriptConfigColumnLabelProvider extends ColumnLabelProvider{

    public static final int NAME_COLUMN_IDX = 0;
    public static final int COUNT_COLUMN_IDX = 1;

    private VPresentationModel data;
    private int columnIndex;

    public ScriptConfigColumnLabelProvider(VPresentationModel data, int columnIndex) {
        this.columnIndex = columnIndex;
        this.data = data;
    }

    @Override
    public @Nullable Image getImage(@Nullable Object element) {
        VScriptConfig sc = (VScriptConfig) element;
        if(sc!=null){
            // In the name column a user script always gets the added-by-user icon, even when its
            // configuration is invalid. The error icon appears only for other scripts, and only
            // when a validation model exists.
            if(sc.getScript().isUserScript() && columnIndex==NAME_COLUMN_IDX){
                return Activator.getDefault().getImage("addedByUser.png"); //$NON-NLS-1$
            } else {
                if(data.getValidationModel()!=null && Objects.requireNonNull(data.getValidationModel()).isScriptConfigInvalid(sc)){
                    if(columnIndex==NAME_COLUMN_IDX) {
                        // status 2: error icon
                        return ToolsImages.getStatusIcon(2);
                    }
                }
            }
        }
        return null;
    }

    @Override
    public @NonNull String getText(@Nullable Object element) {
        VScriptConfig sc = (VScriptConfig) element;

        if(columnIndex==NAME_COLUMN_IDX && sc!=null){
            return Objects.requireNonNull(sc.getScript().getName());
        } else if(columnIndex==COUNT_COLUMN_IDX && sc!=null){
            // Example: a configuration with 3 runs renders as "3".
            return sc.getNumRuns()+""; //$NON-NLS-1$
        }

        return ""; //$NON-NLS-1$
    }
}
