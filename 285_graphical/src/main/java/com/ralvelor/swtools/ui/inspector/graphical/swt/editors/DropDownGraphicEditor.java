/*
 * Builds a read-only SWT combo for an inspector item and binds its selection to a property of the
 * item's owning component. createRadioControl stores the item, has createEditControl build and
 * fill the combo, then calls bindValues. On each focus gain the items are rebuilt from the values
 * with status, non-OK entries are prefixed with ERROR_PREFIX, and the automatic item is dropped.
 * The binding strips that prefix on the way to the model. bindValues does nothing until
 * createEditControl has set comboDropDown.
 */
package com.ralvelor.swtools.ui.inspector.graphical.swt.editors;

import com.ralvelor.swtools.common.ui.utils.services.Rap;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.os.OSDetect;
import com.ralvelor.swtools.core.PEinterface.items.IPEInspectorItemWithDropDown;
import com.ralvelor.swtools.core.items.CommonStrings;
import com.ralvelor.swtools.core.items.InspItem;
import com.ralvelor.swtools.core.types.IInspectorDropDownValue;
import com.ralvelor.swtools.core.types.IInspectorDropDownValueAndStatus;
import com.ralvelor.swtools.databinding.PExProperties;
import com.ralvelor.swtools.databinding.util.RawStringValueConverter;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.eclipse.core.databinding.Binding;
import org.eclipse.core.databinding.UpdateValueStrategy;
import org.eclipse.core.databinding.conversion.Converter;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.core.databinding.validation.IValidator;
import org.eclipse.core.databinding.validation.ValidationStatus;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.databinding.swt.typed.WidgetProperties;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Class used as SWT Composite factory for {@link IPEInspectorItemWithDropDown}
 * object type.
 *
 */
public class DropDownGraphicEditor extends BaseEditBoxGraphicalEditor {
	/**
	 * Identification string used for recognize marked invalid selected text
	 */
	@NonNull
	private static final String ERROR_PREFIX = "[!] ";

	/**
	 * Width correction for the Windows platform (a different value is used for RAP and other platforms).
	 */
	private final int WIDTH_SYNC = (OSDetect.isWindows()) && (!Rap.isActive())
			? 4 : -21;

	/**
	 * Set by createEditControl; bindValues skips binding while it is still null.
	 */
	Combo comboDropDown;

	/**
	 * Method is used as SWT Composite factory from
	 * {@link IPEInspectorItemWithDropDown} data object type
	 * 
	 * @param property
	 *            inspector data type
	 * @return {@link Control} the created drop down combo
	 */
	public Control createRadioControl(Composite parent, InspItem property) {

		// Must be stored first, because createEditControl reads the enabled state, items and text
		// from it.
		this.property = property;
		Control control = createEditControl(parent);

		bindValues();

		return control;
	}

	@Override
	public int getComboWidth() {
		// The layout hint also subtracts WIDTH_SYNC: on Windows without RAP the hint is base width
		// − 18 − 4; elsewhere it is base width − 18 + 21.
		return super.getComboWidth() - 18;
	}

	/**
	 * Method used for constructing common part of widgets used for visualizing
	 * {@link IPEInspectorItemWithDropDown} data type.
	 */
	@Override
	protected Control createEditControl(Composite parent) {
		comboDropDown = new Combo(parent,
				SWT.BORDER | SWT.DROP_DOWN | SWT.READ_ONLY);
		comboDropDown.setEnabled(property.isItemEnabled());

		comboDropDown.addFocusListener(new FocusListener() {

			@Override
			public void focusGained(FocusEvent e) {
				Combo combo = (Combo) e.widget;
				List<String> itemsList = null;

				if (property instanceof IPEInspectorItemWithDropDown) {
					itemsList = new ArrayList<>();

					List<IInspectorDropDownValueAndStatus> dropDownValues = ((IPEInspectorItemWithDropDown) property)
							.getDropDownValuesWithStatus();

					for (IInspectorDropDownValueAndStatus value : dropDownValues) {
						String textItemValue = value.getText();

						// A value whose status is not OK is shown as "[!] text", so the binding
						// converter can later strip the mark.
						if (value.getStatus() != IStatus.OK) {
							textItemValue = markErrorItems(textItemValue);
						}

						itemsList.add(textItemValue);
					}
				}

				// Stays empty when the item offers no drop-down values, so the combo then lists
				// only the current text added below.
				String[] items = {};
				// remove "auto" item from list when available --- begin
				if (itemsList != null) {
					if (itemsList.contains(CommonStrings.AUTOMATIC_ITEM_VALUE)) {
						itemsList = new ArrayList<>(itemsList);
						// Only the first occurrence of the automatic value is removed.
						itemsList.remove(CommonStrings.AUTOMATIC_ITEM_VALUE);
					}
					items = itemsList.toArray(new String[itemsList.size()]);
				}
				// remove "auto" item from list when available --- end
				combo.setItems(items);

				String textValue;

				// While an automatic value is assigned, the auto-selected text is shown instead of
				// the UI text.
				if (property.isAutomaticValueAssigned())
					textValue = property.getAutoSelectedText();
				else
					textValue = property.getUI_Text();

				// The current text is appended when it is missing, so setText on this read-only
				// combo has a matching entry to show.
				if (combo.indexOf(textValue) == -1) {
					combo.add(textValue);
				}
				combo.setText(textValue);

				// Highlighting is off while focused; focusLost turns it back on only if the value
				// is still automatic.
				highlightAutomaticValue(false);
			}

			@Override
			public void focusLost(FocusEvent e) {
				highlightAutomaticValue(property.isAutomaticValueAssigned());
			}

		});

		String textValue;

		if (property.isAutomaticValueAssigned())
			textValue = property.getAutoSelectedText();
		else
			textValue = property.getUI_Text();

		// Fill drop down list with available values
		comboDropDown.setItems(getItemsToInitialize(property));
		// The initial items come from getItemsToInitialize and carry no error marks; the current
		// text is appended when missing, as in focusGained.
		if (comboDropDown.indexOf(textValue) == -1) {
			comboDropDown.add(textValue);
		}
		comboDropDown.setText(textValue);

		GridDataFactory.swtDefaults().grab(true, false).hint(getComboWidth() - WIDTH_SYNC, -1)
				.applyTo(comboDropDown);
		// Enable mouse wheel support for combobox
		enableMouseWheelScroll(comboDropDown);
		createPopupMenu(comboDropDown);

		// Sets the RAP custom variant "dropDown" on the widget for styling.
		comboDropDown.setData(Objects.requireNonNull("org.eclipse.rap.rwt.customVariant"), "dropDown");

		return comboDropDown;
	}

	@Override
	public void bindValues() {
		super.bindValues();

		if ((comboDropDown != null)) {
			// The 250 ms delay means selection changes reach the model only after the widget has
			// been quiet that long.
			IObservableValue comboWidgetValue = (IObservableValue) WidgetProperties.widgetSelection()
					.observeDelayed(250, comboDropDown);
			// The model side is the owner's property named by the item's symbol.
			IObservableValue comboModelValue = PExProperties
					.value(property.getSymbol(), new RawStringValueConverter(true), true)
					.observe(property.getCompOwner());

			UpdateValueStrategy<String, String> targetToModel = new UpdateValueStrategy<>();
			targetToModel.setConverter(new Converter(String.class, String.class) {

				@Override
				public Object convert(Object fromValue) {
					String value = (String) fromValue;

					// For example, "[!] Fast" is written to the model as "Fast".
					String ret = clearItemFromErrorMark(value);

					return ret;
				}
			});
			
			UpdateValueStrategy<String, String> modelToTarget = new UpdateValueStrategy<>();
			
			// Used to append a model value not yet listed before it reaches the combo; it always
			// returns OK, so no value is rejected.
			modelToTarget.setAfterConvertValidator(new IValidator<String>() {
				@Override
				public IStatus validate(String value) {
					String text = value.toString();
					// add the value to the items when it is not listed yet
					if (comboDropDown.indexOf(text) == -1) {
						comboDropDown.add(text);
					}
					return ValidationStatus.ok();
				}});

			// The status decoration, revert support and the other helpers below all work on this
			// binding or the combo, so they run after it is created.
			Binding binding = dataBindingContext.bindValue(comboWidgetValue, comboModelValue,
					targetToModel, modelToTarget);

			createPropertyStatusDecoration(binding);
			bindEnablement(comboDropDown, dataBindingContext);
			addPreviousValueSupport(comboDropDown);
			bindModelRevertValue(binding);
			turnOffAutomaticOnSameValue(comboDropDown);
		}
	}

	public static String markErrorItems(String item) {
		// For example, "Slow" becomes "[!] Slow".
		item = new StringBuilder(ERROR_PREFIX).append(item).toString();
		return item;
	}

	public static String clearItemFromErrorMark(String itemName) {
		String searchedStr = ERROR_PREFIX;
		// replace removes every occurrence of the prefix, not only a leading one.
		return itemName.replace(searchedStr, EMPTY_STRING);
	}

	/**
	 * @param property inspector item, may be null
	 * @return texts of the drop down values, empty array when the item has none
	 */
	@NonNull
	public static String[] getItemsToInitialize(
			@Nullable InspItem property) {
		// Returns an empty array for null or any item without drop-down values; statuses are not
		// consulted here, so no entry is marked.
		List<String> itemsList = null;

		if (property instanceof IPEInspectorItemWithDropDown) {
			itemsList = new ArrayList<>();

			List<IInspectorDropDownValue> dropDownValues = ((IPEInspectorItemWithDropDown) property)
					.getDropDownValues();

			for (IInspectorDropDownValue dropDownItem : dropDownValues) {
				String textItemValue = dropDownItem.getText();

				itemsList.add(textItemValue);
			}
		}

			
		String [] newItems = null;
		if(itemsList != null)
			newItems = itemsList.toArray(new String[itemsList.size()]);

		return (newItems!=null)?newItems:new String[0];
	}

	/**
	 * The replacement used by clearItemFromErrorMark to delete the error prefix.
	 */
	@NonNull
	private static final String EMPTY_STRING = "";
}
