/*
 * Builds a searchable combo cell editor for a row or group from the entries a subclass returns
 * from getInput. Entries are grouped by category so the editor's classifier can label each offered
 * value with its category. Every value and its tooltip are then added in input order, and custom
 * values typed by the user are also accepted.
 */
package com.ralvelor.swtools.dcdx.view;

import com.ralvelor.swtools.common.ui.utils.editors.InstantSearchCellEditor;
import com.ralvelor.swtools.common.utils.stream.CollectorsUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.nebula.jface.gridviewer.GridTreeViewer;
import org.eclipse.nebula.widgets.grid.Grid;

/**
 * Base for combo editor support. Provides initiation helpers for combo editors
 *
 */
public abstract class ComboColumnEditingSupport extends ARowEditingSupport {

    protected ComboColumnEditingSupport(final GridTreeViewer mainTreeViewer) {
        super(mainTreeViewer);
    }

    @Override
    protected CellEditor getEditor(final Object element) {
        Grid tree = treeViewer.getGrid();
        assert tree != null;
        InstantSearchCellEditor editor = new InstantSearchCellEditor(tree, 0);
        editor.setAllowCustomValue(true);
        Map<String, List<String>> categorizedValues = new HashMap<>();
        List<ComboInput> input = getInput(element);
        // groupingBy throws NullPointerException if any entry has a null category.
        Map<String, List<ComboInput>> groupedValues = input.stream().collect(Collectors.groupingBy(ComboInput::getCategory));
        groupedValues.forEach((x, y) -> categorizedValues.put(x, y.stream().map(r -> r.getValue()).collect(CollectorsUtils.toList())));
        // Categories are scanned in HashMap order, so a value listed under two categories gets
        // whichever is met first; a value in none, such as a typed one, gets null.
        editor.setClassifier(item -> {
            for (Map.Entry<String, List<String>> entry : categorizedValues.entrySet()) {
                if (entry.getValue().contains(item)) {
                    return entry.getKey();
                }
            }
            return null;
        });
        input.forEach(x -> editor.add(x.getValue()));
        input.forEach(x -> editor.addItemToolTip(x.getValue(), x.getTooltip()));
        return editor;
    }

    /**
     * Should be overriden in case that data for combo is not static
     *
     * @param element
     * @return the combo input for the element
     */
    public List<ComboInput> getInput(final Object element) {
        // The default empty list gives an editor with no entries that still accepts typed values.
        return new ArrayList<>();
    }
}
