/*
 * Fills an InstantSearchList with an inspector item's drop-down choices when the listener fires,
 * then sets the text the widget shows. handleEvent hands the loading to the static
 * loadItemListToEditor, which builds the item texts, tooltips, a value/text converter and a status
 * provider that marks items with an icon or gray text. That static method can also be called
 * directly and returns the entries it loaded. Items implementing IPEInspectorItemWithDropDown
 * supply entries with a status; other items may supply a plain recommended list, which also allows
 * custom values. Each call rebuilds the widget's items from scratch.
 */
package com.ralvelor.swtools.ui.inspector.graphical.swt.editors;

import com.ralvelor.swtools.common.ui.utils.swt.widgets.IItemValueToDropDownTextConverter;
import com.ralvelor.swtools.common.ui.utils.swt.widgets.InstantSearchList;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.core.PEinterface.items.IPEInspectorItemWithDropDown;
import com.ralvelor.swtools.core.items.CommonStrings;
import com.ralvelor.swtools.core.items.InspItem;
import com.ralvelor.swtools.core.types.IInspectorDropDownValueAndStatus;
import com.ralvelor.swtools.core.types.InspectorDropDownValueAndStatus;
import com.ralvelor.swtools.ui.inspector.graphical.Messages;
import com.ralvelor.swtools.utils.resources.ToolsImages;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Widget;

/**
 * Listener that tries to lazy load combo box elements into the UI widget for the first time
 *
 */
@SuppressWarnings("synthetic-access")
public class ComboInstantLazyLoad implements Listener {
    /**
     * The item whose values are loaded and whose text is shown; it is fixed at construction and
     * read on every event.
     */
    private InspItem editorProperty;

    /**
     * @param property the inspector item whose drop-down values are loaded
     */
    public ComboInstantLazyLoad(InspItem property) {
        this.editorProperty = property;
    }

    @Override
    public void handleEvent(Event event) {
        // Any widget other than an InstantSearchList only reaches the assertion, so with
        // assertions disabled the event is ignored.
        Widget widget = event.widget;
        if (widget != null && widget instanceof InstantSearchList) {
            InstantSearchList editorSearchList = (InstantSearchList) widget;

            // The list is rebuilt on every event this listener receives, not only the first one,
            // and before the text is set.
            loadItemListToEditor(editorSearchList, editorProperty);
            
            String textValue;
            // An automatically assigned value shows its auto-selected text in place of the stored
            // UI text.
            if (editorProperty.isAutomaticValueAssigned()) {
                textValue = editorProperty.getAutoSelectedText();
            } else {
                textValue = editorProperty.getUI_Text();
            }
            if (AbstractSWTPropertyEditor.isAbleOverrideValue(editorProperty)) {
                editorSearchList.setAllowCustomValue(true);
                // When overriding is allowed and extra value 0 is a non-empty string, that custom
                // value replaces both texts above and is shown with the custom-value prefix; for
                // extra value "abc" the text becomes the prefix followed by "abc".
                if (!UtilsText.isEmpty((String) editorProperty.getExtraValue(0))) {
                    textValue = Messages.get().ComboInstatntSearchEditor_CustomValueTextPrefix + (String) editorProperty.getExtraValue(0);
                }
            }
            editorSearchList.setText(textValue);
        } else {
            assert false;
        }
    }

    /**
     * Returns the entries with status read from the item, or null when the item is not an
     * IPEInspectorItemWithDropDown. In that case the items come from the recommended values, when
     * they are supported and non-null, or the list stays empty. editorSearchList must be non-null,
     * because every path calls setItems and installs a status provider on it.
     */
    public static @Nullable Collection<IInspectorDropDownValueAndStatus> loadItemListToEditor(@NonNull final InstantSearchList editorSearchList, final InspItem editorProperty) {
        List<String> itemsList = new ArrayList<String>();

        Hashtable<@NonNull String, @Nullable String> itemsHint = new Hashtable<@NonNull String, @Nullable String>();

        HashSet<@NonNull String> errorItems = null;
        HashSet<@NonNull String> invalidConfigItems = null;
        
        List<IInspectorDropDownValueAndStatus> dropDownItems = null;
        // ensure any initial load uses the lazy load approach only
        if (editorProperty instanceof IPEInspectorItemWithDropDown) {
            dropDownItems = ((IPEInspectorItemWithDropDown) editorProperty).getDropDownValuesWithStatus();

            // A final copy so the anonymous converter can capture the list, since dropDownItems is
            // assigned after its declaration; both converter methods look texts up in this same
            // collection.
            final Collection<IInspectorDropDownValueAndStatus> dropDownItemList = dropDownItems; 
            
            editorSearchList.setItemListConverter(new IItemValueToDropDownTextConverter() {
            
                @Override
                public String resolveTextInToItemValue(String convertedValue) {
                    // Maps text shown in the widget back to the stored item value.
                    return InspectorDropDownValueAndStatus.findTextFromUI(dropDownItemList, convertedValue);
                }
                @Override
                public String convertItemValueToText(String value) {
                    // Maps a stored item value to the text shown in the widget.
                    return InspectorDropDownValueAndStatus.findTextUI(dropDownItemList, value);
                }
            });

            for (IInspectorDropDownValueAndStatus dropDownItem : dropDownItems) {
                String textItemValue = dropDownItem.getText();

                itemsList.add(textItemValue);
                //Add items tooltip
                if (dropDownItem.getDescription() != null) {
                    // Hashtable rejects null values with a NullPointerException, so only items
                    // with a description get an entry; a later item with the same text replaces an
                    // earlier item's hint.
                    itemsHint.put(textItemValue, dropDownItem.getDescription());
                }
                boolean allocated = false;
                
                // Status 1 puts an item in the icon set only when it also has an error message or
                // a description; the set is created on the first status 1 entry even if nothing is
                // then added.
                if (!allocated && (dropDownItem.getStatus() == 1)) {
                    //error is highest priority, so skip other handling afterwords..
                    if (errorItems == null) {
                        errorItems = new HashSet<@NonNull String>();
                    }
                    if (dropDownItem.getErrorMessage() != null || dropDownItem.getDescription() != null) {
                        errorItems.add(textItemValue);
                    }
                } else {
                    // Status 5 entries are always collected, and the status provider below gives
                    // them both the icon and gray text.
                    if (!allocated && (dropDownItem.getStatus() == 5)) {
                        if (invalidConfigItems == null) {
                            invalidConfigItems = new HashSet<@NonNull String>();
                        }
                        invalidConfigItems.add(textItemValue);
                    }
                }
            }
        } else {
            // if not a IPEInspectorItemWithDropDown, then can check if there is a recommended dropdown
            if (editorProperty.isRecommendedDropDownValuesSupported() && editorProperty.getRecommendedDropDownValues() != null) {
                // The recommended list replaces the empty one, and custom entries become allowed.
                itemsList = editorProperty.getRecommendedDropDownValues();
                editorSearchList.setAllowCustomValue(true);
            }
        }
        
        // also obey the allow override property if set
        if (AbstractSWTPropertyEditor.isAbleOverrideValue(editorProperty)) {
            // Overriding allows custom text whichever branch above ran.
            editorSearchList.setAllowCustomValue(true);
        }
        
        String[] newItems = new String[0];
        if (itemsList != null) {
            // The automatic entry is never offered as a choice. The list is copied first so that
            // removing the entry does not alter a list obtained from the item, such as the
            // recommended list; remove drops only the first occurrence.
            if (itemsList.contains(CommonStrings.AUTOMATIC_ITEM_VALUE)) {
                itemsList = new ArrayList<String>(itemsList);
                itemsList.remove(CommonStrings.AUTOMATIC_ITEM_VALUE);
            }
            newItems = itemsList.toArray(new String[itemsList.size()]);
        }
        editorSearchList.setItems(newItems);
        //Set item description
        for (Map.Entry<@NonNull String,@Nullable String> hintEntry  : itemsHint.entrySet()) {
            // Tooltips are attached after setItems and are keyed by item text.
            editorSearchList.addItemToolTip(hintEntry.getKey(), hintEntry.getValue());
        }

        // add error handling
        final Image image = ToolsImages.getImage("icons/exclamationMark.png");
        // With assertions disabled a missing image is null, and the provider then shows no icon
        // for any item.
        assert image != null;
        // Final copies let the provider capture the sets; either one may be null when no item had
        // that status, which the provider checks.
        final HashSet<@NonNull String> fErrorItems = errorItems;
        final HashSet<@NonNull String> fInvalidConfigItems = invalidConfigItems;
        editorSearchList.setStatusItemProvider(new InstantSearchList.IStatusProvider() {
            @Override
            public @Nullable Image getItemImage(String itemValue) {
                // Both status sets share the same icon; an item in neither set gets no icon.
                boolean error = fErrorItems != null && fErrorItems.contains(itemValue);
                boolean invalidConfig =  fInvalidConfigItems != null && fInvalidConfigItems.contains(itemValue);
                return (error || invalidConfig) ? image : null;
            }
            @Override            
            public @Nullable Color getItemForeground(String itemValue) {
                
                // Only status 5 items are grayed; status 1 items keep the default color.
                if (fInvalidConfigItems != null && fInvalidConfigItems.contains(itemValue)) {
                    return editorSearchList.getDisplay().getSystemColor(SWT.COLOR_GRAY);
                }
                return null;
            }
        });
        // This is the same list the converter captured, so callers see exactly the entries that
        // were loaded.
        return dropDownItems;
    }

}
