/*
 * Supplies the text for one column of a hints table. Each instance is built for a column index and
 * returns the hint's symptom for column 0 or its possible cause for column 1.
 */
package com.ralvelor.swtools.mem.validation.lproviders;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.mem.validation.model.HintsHandler;

import org.eclipse.jface.viewers.ColumnLabelProvider;

/**
 * Label provider class for the {@link HintsHandler.Hint} class.
 *
 */
public class HintColumnLabelProvider extends ColumnLabelProvider {
    
    public static final int SYMPTOM_COLUMN_IDX       = 0;
    public static final int POSSIBLE_CAUSE_COLUMN_IDX = 1;
    
    private int columnIndex;

    public HintColumnLabelProvider(int columnIndex){
        this.columnIndex = columnIndex;
    }

    @Override
    public @NonNull String getText(@Nullable Object element) {
        if(element instanceof HintsHandler.Hint){
            HintsHandler.Hint hint = (HintsHandler.Hint) element;
            if(columnIndex==SYMPTOM_COLUMN_IDX){
                return hint.getSymptom();
            } else if(columnIndex==POSSIBLE_CAUSE_COLUMN_IDX){
                return hint.getCause();
            } 
        }

        // Non-hint elements and any other column index get an empty string, which keeps the result
        // non-null.
        return ""; //$NON-NLS-1$
    }

}
