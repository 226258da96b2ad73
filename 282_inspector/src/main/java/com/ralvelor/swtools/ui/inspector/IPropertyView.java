package com.ralvelor.swtools.ui.inspector;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.ui.inspector.properties.constraints.PropertyConstraint;

import java.util.Hashtable;

import org.eclipse.core.resources.IProject;
import org.eclipse.swt.graphics.Image;

/**
 * A row in the inspector tree: value, edit type, expansion, format mode and child properties. The
 * int constants below are the codes these methods use.
 */
public interface IPropertyView {

	/**
	 * Fields of an interface are implicitly public static final, so the mixed modifiers on these
	 * constants change nothing. Format modes are numbered 0 to 3 in this order.
	 */
	public static final int FORMAT_MODE_BINARY = 0;
	public static final int FORMAT_MODE_OCTAL = 1;
	public static final int FORMAT_MODE_DECIMAL = 2;
	public static final int FORMAT_MODE_HEXADECIMAL = 3;

	static final int EXPANDED_NOTHING = 0;
	static final int EXPANDED_YES = 1;
	static final int EXPANDED_NO = 2;
	static final int EXPANDED_ALWAYS = 3; // When nothing other than Yes or No
											// will do
	static final int EXPANDED_NEVER = 4; // Was selected as Yes or No but
											// subclass wants it to never be
											// expanded

	/**
	 * edit types of properties
	 */
	static final int PROPERTY_UNKNOWN = -1;

	/**
	 * Edit type codes are not contiguous (4, 5, 11, 13 and 14 are unused here). Compare against
	 * the named constants rather than treating them as a range.
	 */
	static final int PROPERTY_STRING = 0;
	static final int PROPERTY_INT = 1;
	static final int PROPERTY_FILE = 2;
	static public final int PROPERTY_DIRECTORY = 3;
	static final int PROPERTY_LIST = 6;
	static final int PROPERTY_DIALOG = 7;
	static public final int PROPERTY_NON_EDITABLE = 8;
	static final int PROPERTY_PLUS_MINUS = 9;
	static public final int PROPERTY_TIMING = 10;
	static public final int PROPERTY_REAL = 12; // non editable direct editor
												// within
											// tree viewer, based on swt Spinner
	static final int PROPERTY_CUSTOM = 15;

	// Hide property and all children
	static final int PROPERTY_EXPANDED_AND_HIDDEN = 16;

	/**
	 * Sets the property as input.
	 * 
	 * @param data
	 *            may be a String, Integer, or Boolean object
	 * @return whether the supplied value was within constraints and property value changed
	 */
	public boolean setValue(Object data);

	/**
	 * Sets a temporary value for GUI reasons according to the type of value needed by property
	 * 
	 * @param value
	 *            This one needs to be of correct type!
	 */
	public void setTemporaryUIValue(Object value);

	/**
	 * It was possible to apply the temporary value - is this done?
	 * 
	 * @return is the property data value the same as the temporary value was set?
	 */
	public boolean isTemporaryValueValid();

	/**
	 * Returns whether the property is a read-only text.
	 * 
	 * @return whether the property is a read-only text
	 */
	public boolean isReadOnly();

	/**
	 * Returns whether the property was before requirement was added a read-only text. Used to check if the new requirement did not affect somehow and will be changed :(
	 * 
	 * @return whether the property is a read-only text
	 */
	public boolean isReadOnlyBeforeReqValue();

	/**
	 * Returns the value of the property as an Object.
	 * 
	 * @return the value of the property as an Object
	 */
	public Object getValue();

	/**
	 * Returns an extra value of the property kept next to its value, such as the custom value of
	 * a drop-down or the lines of a string list.
	 * 
	 * @param type
	 *            kind of the extra value
	 * @return the extra value, or null when there is none
	 */
	public Object getExtraValue(int type);

	/**
	 * Sets the extra value of the property, such as the custom value of a drop-down or the lines
	 * of a string list.
	 * 
	 * @param value
	 *            the extra value
	 * @return the result of the setting reported by the property
	 */
	public Object setExtraValue(Object value);

	/**
	 * Returns if this property may override the original item value.
	 * 
	 * @return true if this property can override the original item value
	 */
	public boolean isAbleOverrideValue();

	/**
	 * Returns the index value of the property for properties that are lists of strings. The idea was to asks to get value as a String Value but at some moment some of properties cannot specify
	 * 
	 * @return the index value of the list property (StringList, File, Directory, PlusMinus properties)
	 */
	public int getValueIndex();

	/**
	 * Sets the index value for properties that are lists of strings.
	 * 
	 * @param index
	 *            List index desired for sets to property
	 * @return did we change anything?
	 */
	public boolean setValueIndex(int index);

	/**
	 * Returns the name of the property.
	 * 
	 * @return the name of the property
	 */
	public String getLabel();

	/**
	 * Returns the id of the property.
	 * 
	 * @return the id of the property
	 */
	@NonNull
	public String getID();

	/**
	 * Returns the hint of the property.
	 * 
	 * @return the hint of the property
	 */
	public String getHint();

	/**
	 * Returns the inspector message of the property.
	 * 
	 * @return the inspector message of the property
	 */
	public String getInspectorMessage();

	/**
	 * Returns the status of the property. See InspectorData
	 * 
	 * @return the status of the property
	 */
	public int getStatus();

	/**
	 * Returns the status of this properties sub items. See InspectorData
	 * 
	 * @return the status of the properties sub items
	 */
	public int getStatusSubItems();

	/**
	 * Returns the type of the property.
	 * 
	 * @return the type of the property
	 */
	public int getPropertyViewType();

	/**
	 * Setting PROPERTY_EXPANDED_AND_HIDDEN here makes ElementsTraverseHelper skip this property
	 * and its whole subtree.
	 */
	public void setPropertyViewType(int type);

	/**
	 * Returns all possible values of the property. This is relevant for properties that have a limited list of possible values.
	 * 
	 * @return the all the possible values of the property
	 */
	public String @NonNull [] getAllPossibleValues();

	/**
	 * Counterpart of getAllPossibleValues, whose result is declared non-null.
	 */
	public void setAllPossibleValues(String[] allPossibleValues);

	/**
	 * Returns the error values of the property. These are relevant if some inspector values must be disabled for the property
	 * 
	 * @return the error values of the property
	 */
	public Hashtable<String, String> getErrorValues();

	/**
	 * Returns the constraints of the property.
	 * 
	 * @return the constraints of the property
	 */
	public PropertyConstraint[] getPropertyConstraints();

	/**
	 * Sets the constraints of the property.
	 * 
	 * @param constraints
	 */
	public void setConstraints(PropertyConstraint[] constraints);

	/**
	 * Returns the visibility level of the property.
	 * 
	 * @return the visibility level of the property
	 */
	public int getVisibilityLevel();

	/**
	 * Special case needed for inspector for properties that have their visibility depending on the selection (OS layers need this for reintegrate mode)
	 * 
	 * @param level
	 */
	public void setVisibilityTemporary(int level);

	/**
	 * Returns the parent of the property.
	 * 
	 * @return the parent of the property
	 */
	public IPropertyView getParent();

	/**
	 * Returns the children of the property.
	 * 
	 * @return the children of the property
	 */
	public IPropertyView[] getChildren();

	public boolean hasChildren();

	/**
	 * Sets the parent of the property.
	 * 
	 * @param parent
	 *            the parent of the property
	 */
	public void setParent(IPropertyView parent);

	/**
	 * Returns whether the property is visible.
	 * 
	 * @return whether the property is visible
	 */
	public boolean isVisible();

	/**
	 * Returns whether the property is expanded.
	 * 
	 * @return whether the property is expanded
	 */
	public boolean isExpanded();

	public boolean canExpandChildren();

	/**
	 * Sets whether the property is expanded.
	 * 
	 * @param expanded
	 *            whether the property is expanded
	 */
	public void setExpanded(boolean expanded);

	/**
	 * Returns the image that should be displayed for the format.
	 * 
	 * @return the image that should be displayed for the format
	 */
	public Image getFormatModeImage();

	/**
	 * Loads the next format mode in the list.
	 */
	public void nextFormatMode();

	/**
	 * Returns whether the next format mode of the property is enabled.
	 * 
	 * @return whether the next format mode of the property is enabled
	 */
	public boolean isNextFormatModeEnabled();

	/**
	 * Returns the current format mode for the property.
	 * 
	 * @return the current format mode for the property
	 */
	public int getCurentFormatMode();

	/**
	 * Returns whether the property is disabled.
	 * 
	 * @return whether the property is disabled
	 */
	public boolean isDisabled();

	/**
	 * Returns whether the property was changed.
	 * 
	 * @return whether the property was changed
	 */
	public boolean isChanged();

	/**
	 * Saves the old value of the property.
	 */
	public void saveOldValue();

	/**
	 * Returns whether the property should collapse or expand.
	 * 
	 * @return whether the property should collapse or expand
	 */
	public int shouldCollapseExpand();

	/**
	 * Returns the project that the property is in.
	 * 
	 * @return the project that the property is in
	 */
	public IProject getProject();

	/**
	 * Returns the owner of the property.
	 * 
	 * @return the owner of the property
	 */
	public Object getOwner();

	/**
	 * Returns whether the name of the property should be bolded or not.
	 * 
	 * @return whether the name of the property should be bolded or not
	 */
	public boolean isBoldName();

	/**
	 * Check whether the value is in the property constraints
	 * 
	 * @param value
	 *            value to check
	 * @return is the value in constraints?
	 */
	public boolean checkConstraints(Object value);

	/**
	 * Checks if the Property supports sharing of data (populating/reading from a second module)
	 * 
	 * @return - whether this property can be shared
	 */
	public boolean isSharingEnabled();

	/**
	 * Checks if a shared Property is activated - i.e. populated from a similar/same property being present on a second module
	 * 
	 * @return - whether this property has sharing activated
	 */
	public boolean isSharedMode();

	/**
	 * Activates the sharing mode - i.e populating/reading from a similar property being present on a second module. It can be activated only if {@link #isSharingEnabled()} is true
	 * 
	 * @param sharedMode
	 *            - whether this property is in sharing mode
	 */
	public void setSharedMode(boolean sharedMode);

	/**
	 * checks if the property has an editor associated
	 * 
	 * @return - the id of the editor associated with the property (can be NULL if no editor for it)
	 */
	public String getCustomEditorId();

	/**
	 * @return true if this property is an automatic PropertyModel, which requires special operations
	 */
	public boolean isPropertyModelIsAutomatic();

	/**
	 * @return true if this property is an automatic PropertyModel which can accept value setting (is assignable)
	 */
	public boolean isPropertyModelAutomaticValueAssignable();

	/**
	 * Adds listener that will be notified after a property is being modified
	 * 
	 * @param listener
	 *            - the listener that will be notified
	 */
	public void addModificationListener(IModifyListener listener);

	/**
	 * removes a previously set listener
	 * 
	 * @param listener
	 *            listener to remove
	 */
	public void removeModificationListener(IModifyListener listener);

	public int getOptions();

	/**
	 * 
	 * @return the tree path of the current property
	 */
	public Object[] getTreePath();

	/**
	 * Is enabled for this property the reordering of its items?
	 * 
	 * @return is enabled?
	 */
	public boolean isItemsReorderingEnabled();

	// ----------------------------------------------------------------------------
	static public interface IModifyListener {

		/**
		 * Called after the property it was registered on through addModificationListener has been
		 * modified.
		 */
		public void propertyModified();

	}

	/**
	 * Callback run once for each property that ElementsTraverseHelper visits.
	 */
	public interface IElementsTraverseAction {

		public void processProperty(IPropertyView property);

	}

	/**
	 * Walks properties depth-first in pre-order: each property is processed before its children.
	 */
	static public class ElementsTraverseHelper {

		private IElementsTraverseAction propertyProcess;

		public ElementsTraverseHelper(IElementsTraverseAction propertyProcess) {
			// Rejecting null here means the traversal never has to check the action.
			if (propertyProcess == null)
				throw new IllegalArgumentException("Passed null parameter for ElementsTraverseHelper");
			this.propertyProcess = propertyProcess;
		}

		/**
		 * Allows to traverse all the properties for a given elements selection to process one of them
		 * 
		 * @param elements
		 */
		public void traverseAllProperties(Object[] elements, boolean recurse) {

			// A null array counts as empty. This also ends recursion for properties whose
			// getChildren returns null.
			if (elements == null)
				return;

			for (Object obj : elements) {
				// Elements that are not properties, for example in a mixed selection, are skipped
				// without error.
				if (!(obj instanceof IPropertyView))
					continue;
				IPropertyView prop = (IPropertyView) obj;
				// The hidden check comes before processing and recursion, so the hidden property
				// and all its descendants are left out.
				if(prop.getPropertyViewType() == IPropertyView.PROPERTY_EXPANDED_AND_HIDDEN)
					// Dont treat this at all!
					continue; 
				propertyProcess.processProperty(prop);

				// With recurse false only the given elements are processed. Otherwise recursion
				// goes as deep as the tree, so the child links are expected to form a tree.
				if (!recurse)
					continue;

				// Recurse this to all additional levels
				
				traverseAllProperties(prop.getChildren(), true);
			}
		}

	}

}
