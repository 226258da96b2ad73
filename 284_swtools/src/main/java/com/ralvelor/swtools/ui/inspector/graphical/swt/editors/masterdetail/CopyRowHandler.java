/*
 * Copies the selected master-detail rows to the clipboard as YAML text, in the form
 * APasteRowHandler parses back. execute collects the selected items, and the parent group of the
 * first item builds a YAML node containing those items. That node sits after an empty "options"
 * list, inside a "CopiedFunction" list, and the converter renders this as text placed on the
 * clipboard as plain text only.
 */
package com.ralvelor.swtools.ui.inspector.graphical.swt.editors.masterdetail;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.yaml.IYamlStorable;
import com.ralvelor.swtools.common.utils.yaml.YamlStorableList;
import com.ralvelor.swtools.core.PEinterface.items.IPEInspectorGroupPredItem;
import com.ralvelor.swtools.core.items.InspItem;
import com.ralvelor.swtools.core.yaml.PinsYamlConverter;
import com.ralvelor.swtools.ui.inspector.graphical.swt.editors.MasterDetailEditor;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.ui.handlers.HandlerUtil;

public class CopyRowHandler extends AbstractHandler {

    @Override
    public Object execute(ExecutionEvent event) throws ExecutionException {

        List<@NonNull InspItem> selectItems = MasterDetailEditor
                .getPropertyFromSelection(HandlerUtil.getCurrentSelectionChecked(event));
        // Only the first selected item's parent is used, so every selected item is serialized
        // under that one parent.
        IPEInspectorGroupPredItem parentProperty = CollectionsUtils.first(selectItems).getParent();
        Shell shell = HandlerUtil.getActiveShell(event);
        // Throws NullPointerException if the first item has no parent. A null display is passed
        // when there is no active shell.
        copyYamlItemsToClipboard(Objects.requireNonNull(parentProperty), selectItems, shell != null ? shell.getDisplay() : null);

        return null;
    }

    @Override
    public boolean isHandled() {
        // Copying is offered only while a Table has keyboard focus.
        if (super.isHandled() && Display.getDefault().getFocusControl() instanceof Table) {
            return true;
        }
        return false;
    }

    @SuppressWarnings("null")
    public static void copyYamlItemsToClipboard(@NonNull IPEInspectorGroupPredItem parentProperty, @NonNull List<@NonNull InspItem> selectItems, @Nullable Display display) {
        PinsYamlConverter pinYamConv = new PinsYamlConverter();
        List<IYamlStorable> yamlItems = new ArrayList<>();
        // An empty "options" list comes first, then the parent node holding the selected children.
        yamlItems.add(new YamlStorableList<>("Options".toLowerCase(), CollectionsUtils.emptyList(), Boolean.TRUE));
        IYamlStorable yamlItem = parentProperty.getYamlWithChildItem(selectItems);
        yamlItems.add(yamlItem);
        YamlStorableList<IYamlStorable> collectYaml = new YamlStorableList<>("CopiedFunction", yamlItems, Boolean.FALSE);
        String yamlContent = pinYamConv.createYamlFunction(collectYaml);
        Clipboard clipboard = new Clipboard(display);
        // A single TextTransfer entry, so readers of plain text see the YAML.
        Transfer[] dataTypes = new Transfer[] { TextTransfer.getInstance() };
        Object[] data = new Object[] { yamlContent };
        try {
            clipboard.setContents(data, dataTypes);
        }
        finally {
            // The clipboard is disposed even when setContents throws.
            clipboard.dispose();
        }
    }


}
