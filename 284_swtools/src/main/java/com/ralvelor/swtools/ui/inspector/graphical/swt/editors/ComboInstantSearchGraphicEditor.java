/*
 * Builds a property-inspector editor around an InstantSearchList whose text is bound to a model
 * property with JFace data binding. createEditControl builds the composite, fills the list with
 * the texts from getItemsToInitialize and adds a focus listener that loads drop-down items lazily.
 * bindValues binds only once createEditControl has set searchList, because it skips binding while
 * that field is null. When the property accepts custom values, a pair of converters adds or strips
 * a prefix, so typed text outside the list is stored as a "CustomValue:" entry. Cut, copy and
 * paste are turned off under RAP; otherwise they follow the list's selection, its editability and
 * the clipboard's text.
 */
package com.ralvelor.swtools.ui.inspector.graphical.swt.editors;

import com.ralvelor.swtools.common.ui.utils.services.Rap;
import com.ralvelor.swtools.common.ui.utils.swt.widgets.InstantSearchList;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.core.PEinterface.items.IPEInspectorItemWithDropDown;
import com.ralvelor.swtools.core.items.InspItem;
import com.ralvelor.swtools.core.types.IInspectorDropDownValue;
import com.ralvelor.swtools.databinding.PExProperties;
import com.ralvelor.swtools.databinding.util.RawStringValueConverter;
import com.ralvelor.swtools.ui.inspector.graphical.Messages;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.databinding.Binding;
import org.eclipse.core.databinding.UpdateValueStrategy;
import org.eclipse.core.databinding.conversion.Converter;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;

/**
 * hybrid combo box search list graphic editor
 * 
 */
public class ComboInstantSearchGraphicEditor extends BaseEditBoxGraphicalEditor {
    /**
     * Extra pixels added to the combo width for the editor composite's width hint; a combo width
     * of 100 gives a hint of 103.
     */
    private final int WIDTH_SYNC = 3;

    protected InstantSearchList searchList;
    protected Button btnInherited;

    public static @NonNull String @NonNull [] getItemsToInitialize(@Nullable InspItem property) {
        List<String> itemsList = null;
        
        if (property instanceof IPEInspectorItemWithDropDown) {
            itemsList = new ArrayList<>();
            
            List<IInspectorDropDownValue> dropDownValues = ((IPEInspectorItemWithDropDown) property).getDropDownValues();
            for (IInspectorDropDownValue dropDownItem : dropDownValues) {
                String textItemValue = dropDownItem.getText();
                itemsList.add(textItemValue);
            }
        }

        String[] newItems = null;

        
        if (itemsList != null) {
            newItems = itemsList.toArray(new String[itemsList.size()]);
        }
        return newItems != null ? newItems : new String[0];
    }
    
    @Override
    protected Control createEditControl(Composite parent) {
        Composite editorComposite = new Composite(parent, SWT.NULL);
        GridLayout gridLayout = new GridLayout();
        gridLayout.numColumns = 1;
        gridLayout.marginHeight = 0;
        gridLayout.horizontalSpacing = 0; // no spacing
        gridLayout.marginWidth = 0;
        editorComposite.setLayout(gridLayout);

        // The width hint is the combo width plus WIDTH_SYNC, and -1 keeps the default height; the
        // composite grabs extra horizontal space but not vertical.
        GridDataFactory.swtDefaults().grab(true, false).hint(getComboWidth() + WIDTH_SYNC, -1).applyTo(editorComposite);

        searchList = new InstantSearchList(editorComposite, SWT.BORDER);
        searchList.setEnabled(property.isItemEnabled());
        // the drop-down items are loaded lazily when the widget gains focus
        ComboInstantLazyLoad lazyLoad = new ComboInstantLazyLoad(property);
        searchList.addListener(SWT.FocusIn, lazyLoad);
        
        String textValue;
        // A value the inspector assigned automatically is shown by its auto-selected text instead
        // of the property's UI text.
        if (property.isAutomaticValueAssigned()) {
            textValue = property.getAutoSelectedText();
        } else {
            textValue = property.getUI_Text();
        }
        
        searchList.setItems(getItemsToInitialize(property));
        searchList.setText(textValue);
        
        // Each child control of the search list gets the tooltip, not only the outer widget.
        for (Control item : searchList.getChildren()) {
            enableTooltip(item);
        }

        GridData gd = new GridData(GridData.FILL_HORIZONTAL);
        searchList.setLayoutData(gd);

        createPopupMenu(searchList);

        return editorComposite;
    }

    @Override
    public void bindValues() {
        super.bindValues();

        if (searchList != null) {
            IObservableValue searchListWidgetValue = (IObservableValue) getComboInstantObservedBinding(searchList);
            // The model side observes the property's symbol on its owner component and passes it
            // through a raw string converter.
            IObservableValue searchListModelValue = PExProperties.value(property.getSymbol(), new RawStringValueConverter(true), true).observe(property.getCompOwner());

            UpdateValueStrategy targetToModel = null;
            UpdateValueStrategy modelToTarget = null;

            // handle if combo edit allows for custom values
            if (isAbleOverrideValue(property)) {

                targetToModel = new UpdateValueStrategy();
                targetToModel.setConverter(new Converter(String.class, String.class) {

                    @Override
                    public Object convert(Object fromObject) {
                        Object output = fromObject;

                        // Text that matches no list item counts as custom. The display prefix is
                        // stripped and "CustomValue:" is prepended, so a shown prefix + "abc"
                        // reaches the model as "CustomValue:abc".
                        if (!searchList.getItems().contains(output)) {
                            output = "CustomValue:" + fromObject.toString().replace(Messages.get().ComboInstatntSearchEditor_CustomValueTextPrefix, "");
                        }

                        return output;
                    }
                });

                modelToTarget = new UpdateValueStrategy();
                modelToTarget.setConverter(new Converter(String.class, String.class) {

                    @Override
                    public Object convert(Object fromObject) {
                        // fromObject is the text value
                        Object textValue = fromObject;

                        // When extra value 0 is non-empty, the widget shows the custom-value
                        // prefix plus that value instead of the model text. This is the reverse of
                        // the target-to-model conversion.
                        if (!UtilsText.isEmpty((String) property.getExtraValue(0))) {
                            textValue = Messages.get().ComboInstatntSearchEditor_CustomValueTextPrefix + (String) property.getExtraValue(0);
                        }
                        return textValue;
                    }
                });

            }

            // The single binding drives the status decoration, enablement, previous-value support
            // and model revert.
            Binding binding = dataBindingContext.bindValue(searchListWidgetValue, searchListModelValue, targetToModel, modelToTarget);
            createPropertyStatusDecoration(binding);
            bindEnablement(searchList, dataBindingContext);
            addPreviousValueSupport(searchList);
            bindModelRevertValue(binding);

        }
    }

    @Override
    protected boolean isSupportedCutCopyPaste() {
        // don't support for rap
        if (Rap.isActive()) {
            // Under RAP all clipboard actions are off; otherwise they are available only while the
            // list is enabled.
            return false;
        }
        return searchList.isEnabled();
    }

    @Override
    protected boolean isCutEnabled() {
        // don't support for rap
        if (Rap.isActive()) {
            return false;
        }

        // The selection point holds start and end offsets, so x != y means some text is selected.
        // Cut also needs the list to be editable.
        if (searchList.getSelection().x != searchList.getSelection().y && searchList.getEditable()) {
            return true;
        }
        return false;
    }

    @Override
    protected void cut() {
        searchList.cut();
    }

    @Override
    protected boolean isCopyEnabled() {
        // don't support for rap
        if (Rap.isActive()) {
            return false;
        }

        // Copy needs only a non-empty selection, so it works on a read-only list as well.
        if (searchList.getSelection().x != searchList.getSelection().y) {
            return true;
        }
        return false;
    }

    @Override
    protected void copy() {
        searchList.copy();
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    @Override
    protected boolean isPasteEnabled() {
        // don't support for rap
        if (Rap.isActive()) {
            return false;
        }

        Object content = null;

        try {
            Class clipboard;
            // The clipboard is created by reflection on the current display and disposed right
            // after its text contents are read.
            clipboard = Class.forName("org.eclipse.swt.dnd.Clipboard");
            Object clip = clipboard.getConstructor(Display.class).newInstance(Display.getDefault());

            Method getContents = clipboard.getDeclaredMethod("getContents", Transfer.class);

            content = getContents.invoke(clip, TextTransfer.getInstance());
            clipboard.getMethod("dispose").invoke(clip);
            // Paste is enabled only when the clipboard holds text and the list is editable.
            if ((content != null && searchList.getEditable())) {
                return true;
            } else {
                return false;
            }
        } catch (IllegalArgumentException | ReflectiveOperationException | SecurityException e) {
            // A reflection failure trips this assertion when assertions are on; otherwise it falls
            // through to return false.
            assert false;
        }

        return false;
    }

    @Override
    protected void paste() {
        searchList.paste();
    }

}
