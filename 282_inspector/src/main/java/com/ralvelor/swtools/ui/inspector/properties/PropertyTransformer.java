/*
 * Builds SWT inspector PropertyView objects from InspItem model items. For each item it picks a
 * numeric view type, value constraints, drop-down texts and a map of values in error, all based on
 * the item's interfaces and class name. transformPEProperties walks an item array and calls
 * transformOneProperty for each item, recursing into group children and either nesting them under
 * their parent view or flattening them into the current level. refreshStructure and
 * smartUpdatePropertyList rebuild a list but keep earlier PropertyView objects whose InspItem is
 * still present. updateAllPossibleValues and updateErrorValues refresh the drop-down state of an
 * existing view.
 */
package com.ralvelor.swtools.ui.inspector.properties;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.core.PEinterface.items.IPEInspectorGroupPredItem;
import com.ralvelor.swtools.core.PEinterface.items.IPEInspectorIntegerItem;
import com.ralvelor.swtools.core.PEinterface.items.IPEInspectorItem;
import com.ralvelor.swtools.core.PEinterface.items.IPEInspectorItemWithDropDown;
import com.ralvelor.swtools.core.PEinterface.items.IPEInspectorListItem;
import com.ralvelor.swtools.core.PEinterface.items.IPEInspectorRealItem;
import com.ralvelor.swtools.core.PEinterface.items.IPEInspectorStringItem;
import com.ralvelor.swtools.core.items.InspItem;
import com.ralvelor.swtools.core.service.scriptapi.IPExInspectorGroupItemAPI;
import com.ralvelor.swtools.core.types.IInspectorDropDownValue;
import com.ralvelor.swtools.core.types.IInspectorDropDownValueAndStatus;
import com.ralvelor.swtools.core.types.InspectorDropDownValueAndStatus;
import com.ralvelor.swtools.debug.Logging;
import com.ralvelor.swtools.ui.inspector.IPropertyTransformer;
import com.ralvelor.swtools.ui.inspector.IPropertyView;
import com.ralvelor.swtools.ui.inspector.InspectorActivator;
import com.ralvelor.swtools.ui.inspector.properties.constraints.PropertyConstraint;
import com.ralvelor.swtools.ui.inspector.properties.constraints.PropertyConstraintNumber;
import com.ralvelor.swtools.ui.inspector.properties.constraints.PropertyConstraintRealNumber;
import com.ralvelor.swtools.ui.inspector.properties.constraints.PropertyConstraintString;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Hashtable;
import java.util.List;

import org.eclipse.swt.widgets.Display;

public class PropertyTransformer
implements IPropertyTransformer
{


    /**
     * Option flags are distinct bits (1, 2, 4, 8), so they can be combined with | and tested with
     * &; both OPTION_DEFAULT and DEFAULT_TRANSFORM are 0, meaning no flag set.
     */
    public final static int OPTION_DEFAULT = 0;
    public final static int DEFAULT_TRANSFORM = 0;
    public final static int DEBUG_TRANSFORM = 1;
    public final static int OVERRIDE_VISIBILITY = 2;
    public static final int SHARED_COMPONENT = 4;
    public static final int SHARED_PROPERTY = 8;

    /**
     * Returns the options used for the transformation.
     */
    @Override
    public int getOptions() {
        // Reports the static transform field, which every instance shares, not the options passed
        // to the transform methods.
        return transform;
    }

    /**
     * Public, static and mutable, so assigning it changes what getOptions returns on every
     * instance.
     */
    public static int transform = DEFAULT_TRANSFORM;
    /**
     * Created on the first call to getInstance and reused after that.
     */
    private static PropertyTransformer instance;

    /**
     * transform the InspItem in input in a list of PropertyView
     * @param display
     * @param items the list of items to transform; children of group items are transformed as well
     * @param options
     * @return the transformed PropertyView list
     */
    @Override
    public IPropertyView[] transformPEProperties(Display display, InspItem[] items, int options) {
        // A null array gives null rather than an empty array, so callers must handle null;
        // elements must be non-null because hasChildren is called on each one.
        if(items == null) {
            return null;
        }

        ArrayList<IPropertyView> newList = new ArrayList<>();
        for(int i = 0; i < items.length; ++i) {
            InspItem item = items[i];

            // Transform the property itself
            PropertyView newItem = (PropertyView)transformOneProperty(display, item, options);
            if(newItem != null) {
                newList.add(newItem);
                // cache the current value
                newItem.saveOldValue();
            }

            // Only group items that report children are recursed into, and otherOptions is 0, so
            // children get exactly the parent's options.
            if(item.hasChildren() && item instanceof IPEInspectorGroupPredItem) {
                // Transform the children of the property
                Collection<@NonNull IPEInspectorItem> l = null;
                int otherOptions = OPTION_DEFAULT;

                {
                    l = ((IPEInspectorGroupPredItem)item).getChildren();

                }

                if(l != null) {

                    {

                        // Converting to an InspItem[] requires every child to be an InspItem,
                        // otherwise toArray throws ArrayStoreException.
                        IPropertyView[] subItems = transformPEProperties(display, l.toArray(new InspItem[l.size()]), options | otherOptions);
                        // children of a header are flattened into the current level
                        if(newItem != null && newItem.getPropertyViewType() != 16) {
                            newItem.addChildren(subItems);
                        }
                        else {
                            // Reached for a type-16 header, or when no view was made: the children
                            // follow the header in the same list, e.g. items [A(header; B, C), D]
                            // give [A, B, C, D].
                            for (IPropertyView subProp : subItems) {
                                newList.add(subProp);
                            }
                        }
                    }
                }
            }
        }

        // Order matches the input order, with flattened header children placed directly after
        // their header.
        return newList.toArray(new IPropertyView[newList.size()]);
    }

    /**
     * Transform the InspItem into a PropertyView.
     */
    @Override
    public IPropertyView transformOneProperty(Display display, InspItem item, int options) {
        // Each call makes a new view bound to this transformer. The first matching branch below
        // sets the type, and an editor ID can still override it at the end.
        PropertyView newItem = new PropertyView(display, this);
        newItem.setRealProperty(item);

        newItem.setOptions(options);
        // A group that can be displayed but not in a table becomes a header (16) in normal mode.
        // With the DEBUG_TRANSFORM bit set it becomes an ordinary group (8), so its children are
        // nested rather than flattened.
        if(item instanceof IPExInspectorGroupItemAPI && item.getVisibleIn() != null && item.getVisibleIn().canBeDisplayed() && !item.getVisibleIn().canBeDisplayedInTable()) {
            if((DEBUG_TRANSFORM & options) > 0) {
                newItem.setPropertyViewType(8);
            } else {
                newItem.setPropertyViewType(16);
            }
        } else
            if(item instanceof IPExInspectorGroupItemAPI) {
                // Other groups are type 8. A group that also has a drop-down gets only an error
                // map here, not a list of possible values.
                newItem.setPropertyViewType(8);
                if(item instanceof IPEInspectorItemWithDropDown) {

                    updateErrorValues(newItem, (IPEInspectorItemWithDropDown)item, ((IPEInspectorItemWithDropDown)item).getDropDownValuesWithStatus());
                }
            }
            else
                if(item instanceof IPEInspectorListItem) {
                    // A list item is limited by how many entries it holds: min 1 and max 4 become
                    // BigInteger bounds 1 and 4 on one number constraint, with type 9.
                    IPEInspectorListItem li = (IPEInspectorListItem)item;
                    PropertyConstraintNumber constraint = new PropertyConstraintNumber();
                    constraint.setMinValue(BigInteger.valueOf(li.getMinItems()));
                    constraint.setMaxValue(BigInteger.valueOf(li.getMaxItems()));
                    newItem.setConstraints(new PropertyConstraint[] { constraint });
                    newItem.setPropertyViewType(9);

                }
                else
                    if(item instanceof IPEInspectorItemWithDropDown && "VariantItem".equals(item.getItemClassName())) {
                        newItem.setPropertyViewType(6);

                        if(!item.needsPopupValues()) {
                            if(item instanceof IPEInspectorItemWithDropDown) {
                                IPEInspectorItemWithDropDown dropDown = (IPEInspectorItemWithDropDown)item;
                                List<IInspectorDropDownValueAndStatus> values = dropDown.getDropDownValuesWithStatus();
                                String[] strValues = new String[values.size()];
                                for(int i = 0; i < values.size(); i++) {
                                    strValues[i] = values.get(i).getText();
                                }
                                newItem.setAllPossibleValues(strValues);
                                updateErrorValues(newItem, (IPEInspectorItemWithDropDown)item, values);
                            } else {
                                newItem.setAllPossibleValues(new String[] { (String)newItem.getValue() });
                                newItem.setErrorValues(new Hashtable<String, String>());
                            }
                        }
                    }
                    else
                        if(item instanceof IPEInspectorItemWithDropDown) {
                            // Possible values keep the order of getDropDownValuesWithStatus and
                            // use getText, which is also the key of the error map built just
                            // after.
                            newItem.setPropertyViewType(6);
                            IPEInspectorItemWithDropDown dropDown = (IPEInspectorItemWithDropDown)item;
                            List<IInspectorDropDownValueAndStatus> values = dropDown.getDropDownValuesWithStatus();
                            String[] strValues = new String[values.size()];
                            for(int i = 0; i < values.size(); i++) {
                                strValues[i] = values.get(i).getText();
                            }
                            newItem.setAllPossibleValues(strValues);
                            updateErrorValues(newItem, (IPEInspectorItemWithDropDown)item, values);
                        }
                        else
                            if("RealItem".equals(item.getItemClassName())) {
                                IPEInspectorRealItem reali = (IPEInspectorRealItem)item;
                                newItem.setPropertyViewType(12);
                                PropertyConstraintRealNumber constraint = new PropertyConstraintRealNumber();
                                constraint.setMinValue(reali.getMinValue());
                                constraint.setMaxValue(reali.getMaxValue());
                                newItem.setConstraints(new PropertyConstraint[] { constraint });

                                // Set the recommended values, if supported
                                if (reali.isRecommendedDropDownValuesSupportedByThePropertyType()) {
                                    List<String> list = reali.getRecommendedDropDownValues();
                                    if(list != null) {
                                        newItem.setAllPossibleValues(list.toArray(new String[list.size()]));
                                    }
                                }
                            }
                            else
                                if(item instanceof IPEInspectorIntegerItem) {
                                    IPEInspectorIntegerItem inti = (IPEInspectorIntegerItem)item;
                                    newItem.setPropertyViewType(1);
                                    // No constraint is attached when the item accepts out-of-range
                                    // values. The constraint used reads its bounds back from the
                                    // item itself.
                                    if(!inti.acceptValueOutsideSpecifiedRange()) {
                                        PropertyConstraintNumber constraint = new PropertyConstraintNumberIntItem(inti);
                                        constraint.setMinValue(inti.getMinValue());
                                        constraint.setMaxValue(inti.getMaxValue());
                                        newItem.setConstraints(new PropertyConstraint[] { constraint });
                                    }
                                }
                                else
                                    if(item instanceof IPEInspectorStringItem) {
                                        IPEInspectorStringItem stri = (IPEInspectorStringItem)item;
                                        newItem.setPropertyViewType(0);
                                        // The string length limits go into one constraint, type 0.
                                        PropertyConstraintString constraint = new PropertyConstraintString();
                                        constraint.setMinLength(stri.getMinLength());
                                        constraint.setMaxLength(stri.getMaxLength());
                                        newItem.setConstraints(new PropertyConstraint[] { constraint });

                                        // if there are recommended values
                                        if(item.isRecommendedDropDownValuesSupported()) {
                                            List<String> list = stri.getRecommendedDropDownValues();
                                            if(list != null) {
                                                newItem.setAllPossibleValues(list.toArray(new String[list.size()]));
                                            }
                                        }

                                    }
                                    else {
                                        // Unsupported items are still returned with type -1, not
                                        // dropped, and a log entry at level 4 names their class.
                                        newItem.setPropertyViewType(-1);
                                        InspectorActivator.logAppend(4, "Processor Expert Inspector: unsupported property "+item.getClass().toString());
                                    }

        // A non-empty editor ID overrides any type chosen above, even 16 or -1. A header with an
        // editor ID therefore becomes 15, and its children are nested rather than flattened.
        if(item.getEditorID() != null && item.getEditorID().length() > 0) {
            newItem.setPropertyViewType(15);
        }

        return newItem;
    }


    /**
     * Collects the error messages of the drop-down values in error state and stores them in the property.
     */
    static void updateErrorValues(@NonNull PropertyView property, @NonNull IPEInspectorItemWithDropDown item, @NonNull List<IInspectorDropDownValueAndStatus> values) {
        // A fresh map replaces the view's previous errors on every call, so a value that is no
        // longer in error loses its entry.
        Hashtable<String, String> errors = new Hashtable<>();
        for(IInspectorDropDownValueAndStatus popup: values) {
            // Only converted statuses 1 and 3 produce an entry; every other status is skipped.
            int status = IPEInspectorItemWithDropDown.convertStatusToEnumerationError(popup);
            switch(status) {
            case 1:
            case 3:
                // errors
                assert !UtilsText.isEmpty(popup.getText());

                // An empty error message falls back to the value's description, passed through
                // UtilsText.safeString.
                String msg = popup.getErrorMessage();
                if(UtilsText.isEmpty(msg)) {
                    msg = UtilsText.safeString(popup.getDescription());
                }
                // Keys are value texts, so a duplicate text keeps the last message. Hashtable
                // rejects null keys and values, and the assert above only runs when assertions are
                // enabled.
                errors.put(popup.getText(), msg);
                break;
            default:
                // no error
                break;
            }
        }

        property.setErrorValues(errors);
    }


    /**
     * Rebuilds a group view's children from the model's current children, reusing existing child
     * views where the InspItem is unchanged. A null view or a null real property is logged and
     * ignored.
     */
    public void refreshStructure(PropertyView property) {
        if(property == null) {
            Logging.log("refreshStructure: Null property","com.ralvelor.swtools.ui.inspector");
            return;
        }

        if(property.getRealProperty() == null) {
            Logging.log("refreshStructure: Null real property","com.ralvelor.swtools.ui.inspector");
            return;
        }

        if(!(property.getRealProperty() instanceof IPEInspectorGroupPredItem)) {
            assert false;
            return;
        }
        // getChildren must return non-null here: unlike in transformPEProperties, there is no null
        // check before toArray.
        Collection<IPEInspectorItem> l = ((IPEInspectorGroupPredItem)property.getRealProperty()).getChildren();

        // Children are transformed with the parent view's own display and options, so debug and
        // other flags carry down.
        IPropertyView[] subItems = transformPEProperties(property.getDisplay(), l.toArray(new InspItem[l.size()]), property.getOptions());

        // Try to reuse the same PropertyView : get the real property and find if in the list of children the property exists : if yes we reuse the PropertyView
        // otherwise we use the new property view
        ArrayList<Object> newList = smartRefreshStructure(subItems, property.getChildrenInternal());

        // Existing children are cleared and then the merged list is added, so the order follows
        // the model's current order.
        property.getChildrenInternal().clear();
        property.addChildren(newList.toArray(new IPropertyView[newList.size()]));
    }


    /**
     * Matches views by their InspItem through Hashtable equals/hashCode. Old views [A', B'] and
     * new views [B'', C''] give [B', C'']. A reused view keeps its earlier type, constraints and
     * values, since it is not transformed again.
     */
    public ArrayList<Object> smartRefreshStructure(IPropertyView[] newPropertyList, ArrayList<IPropertyView> prevPropertyList) {
        Hashtable<InspItem, PropertyView> table = new Hashtable<InspItem, PropertyView>();
        // Put all old values in a hash table
        for (Object o : prevPropertyList) {
            // Every entry must be a PropertyView with a non-null real property, or the cast or
            // Hashtable.put throws; if two entries share an InspItem, the later one wins.
            table.put(((PropertyView)o).getRealProperty(), ((PropertyView)o));
        }

        ArrayList<Object> newList = new ArrayList<Object>();

        for (IPropertyView newProp : newPropertyList) {
            PropertyView p = table.get(((PropertyView)newProp).getRealProperty());
            if(p != null) {
                // get the old value
                newList.add(p);
            } else {
                // not in the table => new value
                newList.add(newProp);
            }
        }
        return newList;

    }

    /**
     * Reuses the previous PropertyView objects for the properties that are still present in the new transformed data.
     * If the previous data are missing or contain something other than PropertyView, the new data are returned unchanged.
     * @param newTransformedData
     * @param prevTransformedData
     * @return
     */
    @Override
    public Object[] smartUpdatePropertyList(Object[] newTransformedData, Object[] prevTransformedData) {

        // With no previous data there is nothing to reuse.
        if(prevTransformedData == null)
            return newTransformedData;


        ArrayList<IPropertyView> prevPropertyList = new ArrayList<>();

        for (Object o : prevTransformedData) {
            // A single entry that is not a PropertyView abandons reuse for the whole list.
            if(!(o instanceof PropertyView)) {
                return newTransformedData;

            }
            prevPropertyList.add((PropertyView)o);
        }

        // The cast needs the runtime array to be an IPropertyView[] (or a subtype); a plain
        // Object[] throws ClassCastException.
        ArrayList<Object> output =  smartRefreshStructure((IPropertyView[])newTransformedData, prevPropertyList);
        return output.toArray();
    }



    /**
     * Update the drop down list of a property i.e. obtain the status of each value for each item.
     * The list is retrieved from the InspItem and information are copied in the property view.
     * @param propertyView
     */
    public static void updateAllPossibleValues(PropertyView propertyView){

        // Refreshes an existing view in place: drop-down items get fresh texts and errors, and
        // other items get their recommended values.
        InspItem realProperty = propertyView.getRealProperty();
        if(realProperty instanceof IPEInspectorItemWithDropDown) {

            IPEInspectorItemWithDropDown dropDown = (IPEInspectorItemWithDropDown)realProperty;
            List<IInspectorDropDownValueAndStatus> dropDownValues = dropDown.getDropDownValuesWithStatus();
            List<String> values = new ArrayList<String>();
            for (IInspectorDropDownValue dropDownValue : dropDownValues) {
                // InspectorDropDownValueAndStatus provides its own text for the UI
                if(dropDownValue instanceof InspectorDropDownValueAndStatus) {
                    // Error keys still come from getText in updateErrorValues, so for this class
                    // the displayed text and the error key can differ.
                    values.add(((InspectorDropDownValueAndStatus)dropDownValue).getTextForUI());
                } else {
                    values.add(dropDownValue.getText());
                }
            }
            // The zero-length array only sets the element type; toArray allocates an array of the
            // right size.
            propertyView.setAllPossibleValues(values.toArray(new String[]{}));

            updateErrorValues(propertyView, ((IPEInspectorItemWithDropDown)realProperty), dropDownValues);
        }
        else{
            // The view must have a real property, since it is dereferenced here without a check.
            // When recommended values are unsupported, the possible values are left as they were.
            if(propertyView.getRealProperty().isRecommendedDropDownValuesSupported()) {
                List<String> list = propertyView.getRealProperty().getRecommendedDropDownValues();
                if(list != null) {
                    propertyView.setAllPossibleValues(list.toArray(new String[list.size()]));
                } else {
                    // reset the values in case the same PropertyView object is reused and there are no recommended values
                    propertyView.setAllPossibleValues(null);
                }
            }
        }
    }


    /**
     * Lazily creates the shared transformer on the first call and returns that same object
     * afterwards.
     */
    public static PropertyTransformer getInstance() {
        if(PropertyTransformer.instance == null) {
            PropertyTransformer.instance = new PropertyTransformer();
        }
        return PropertyTransformer.instance;
    }

    // Constraint reading its limits directly from the integer item
    static class PropertyConstraintNumberIntItem extends PropertyConstraintNumber {
        /**
         * The integer item whose current limits this constraint reports.
         */
        private IPEInspectorIntegerItem item;

        public PropertyConstraintNumberIntItem(IPEInspectorIntegerItem item) {
            this.item = item;
        }

        /**
         * Asks the item each time, so a minimum changed on the item after transformation is seen
         * without rebuilding the view.
         */
        @Override
        public BigInteger getMinValue() {

            return this.item.getMinValue();
        }

        /**
         * Reads the maximum from the item on each call, the same way as getMinValue.
         */
        @Override
        public BigInteger getMaxValue() {
            return this.item.getMaxValue();
        }
    }

}
