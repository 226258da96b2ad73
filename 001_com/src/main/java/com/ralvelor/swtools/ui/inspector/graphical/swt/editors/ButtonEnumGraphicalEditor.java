/*
 * Shows an enum property as one SWT button, a toggle for the BUTTON item style and a check box
 * otherwise, and keeps its selection in step with the property's string value. createEditControl
 * builds the widget and stores it in the button field. bindValues must run afterwards, because it
 * reads that field to bind the selection to the model, to update a toggle's caption from the
 * model, and to clear a toggle's selection while it is disabled. The static converters map between
 * a Boolean and the first or last drop-down item text, skip an automatic item at either end, and
 * decide which end counts as true.
 */
package com.ralvelor.swtools.ui.inspector.graphical.swt.editors;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.core.defs.Types;
import com.ralvelor.swtools.core.items.CommonStrings;
import com.ralvelor.swtools.core.types.IInspectorDropDownItemTypeSpec;
import com.ralvelor.swtools.core.types.IInspectorDropDownValue;
import com.ralvelor.swtools.databinding.PExProperties;
import com.ralvelor.swtools.databinding.util.RawStringValueConverter;
import com.ralvelor.swtools.ui.inspector.graphical.Messages;

import java.util.List;

import org.eclipse.core.databinding.Binding;
import org.eclipse.core.databinding.UpdateValueStrategy;
import org.eclipse.core.databinding.conversion.Converter;
import org.eclipse.core.databinding.observable.ChangeEvent;
import org.eclipse.core.databinding.observable.IChangeListener;
import org.eclipse.core.databinding.observable.IObservable;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.core.databinding.observable.value.IValueChangeListener;
import org.eclipse.core.databinding.observable.value.ValueChangeEvent;
import org.eclipse.jface.databinding.swt.typed.WidgetProperties;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class ButtonEnumGraphicalEditor extends BaseEditBoxGraphicalEditor {

	/**
	 * Set by createEditControl and null until then, which is why bindValues checks it before
	 * binding anything.
	 */
	@Nullable
	private Button button;

	@Override
	protected Control createEditControl(Composite parent) {
		// The style is fixed when the button is created, so later steps test getStyle() for
		// SWT.TOGGLE instead of reading the property style again.
		Button buttonWidget = new Button(parent, property.getUI_StyleRaw() == Types.EnumItemStyle.BUTTON ? SWT.TOGGLE : SWT.CHECK);
		// For a check box in a list of check boxes only, the item name goes on the button itself;
		// showNoLabel returns true only for the CHECKBOX style, so a toggle never takes this
		// branch.
		if (showNoLabel()) {
			buttonWidget.setText(property.getItemName());
		}

		if ((buttonWidget.getStyle() & SWT.TOGGLE) != 0) {

			// A toggle uses the current value as its caption: the auto-selected text when an
			// automatic value is assigned, otherwise the property text; an empty value shows the
			// red not-set message.
			setButtonTextWithCheck(buttonWidget, property.isAutomaticValueAssigned() ? property.getAutoSelectedText() : property.getText());

			// place for button width
			if (parent.getLayoutData() instanceof GridData) {
				GridDataFactory gdFactory = GridDataFactory.swtDefaults().grab(true, false);

				boolean parentWrappedLayout = isParentWrappedLayout();
				if(parentWrappedLayout) {
					gdFactory = gdFactory.align(SWT.FILL, SWT.CENTER);
				}
				else {
					// Outside a wrapped layout the width hint reserves the text width plus 12
					// pixels, so a getTextWidth() of 80 gives a hint of 92, while the height hint
					// of -1 keeps the default.
					gdFactory = gdFactory.hint(getTextWidth() + 12, -1);
				}
				gdFactory.applyTo(buttonWidget);
			}
		}
		createPopupMenu(buttonWidget);
		// INHERIT_FORCE makes the parent's children, this button included, draw with the parent's
		// background.
		parent.setBackgroundMode(SWT.INHERIT_FORCE);

		this.button = buttonWidget;
		return (this.button);
	}

	@Override
	public void bindValues() {
		// Base bindings come first; the rest is skipped when no button has been created.
		super.bindValues();

		final Button buttonWidget = this.button;
		if (buttonWidget != null) {

			IObservableValue widgetValue = WidgetProperties.widgetSelection().observe(buttonWidget);
			// The model side observes the property's symbol on its owning component as a raw
			// string, which is the value the converters below work on.
			final IObservableValue modelValue = PExProperties.value(property.getSymbol(),new RawStringValueConverter(true), true).observe(property.getCompOwner());

			if ((buttonWidget.getStyle() & SWT.TOGGLE) != 0) {

				// Model changes drive the toggle caption, so the caption follows the stored value
				// even when that value is changed elsewhere. In a wrapped layout the parent
				// editor's container is laid out again, since a new caption can change the
				// button's size.
				final IValueChangeListener changeTextListener = new IValueChangeListener() {

					@Override
					public void handleValueChange(ValueChangeEvent event) {
						setButtonTextWithCheck(buttonWidget, (String) event.getObservableValue().getValue());

						// wrapped layout -> grow Parent Editor of contained editor.
						if (isParentWrappedLayout()) {
							ISWTPropertyEditor parent = getParentEditor();
							assert parent != null;
							Composite parentContainer = parent.getContainer();
							if (parentContainer != null) {
								parentContainer.layout(true, true);
							}
						}
					} // handleValueChange

				};
				modelValue.addValueChangeListener(changeTextListener);
				// The listener is registered on the model observable, not on the widget, so it is
				// detached when the button is disposed.
				buttonWidget.addDisposeListener(new DisposeListener() {

					@Override
					public void widgetDisposed(DisposeEvent e) {
						modelValue.removeValueChangeListener(changeTextListener);
					}
				});
			}

			// convert between the button selection and the enum item text
			UpdateValueStrategy targetToModel = new UpdateValueStrategy();
			UpdateValueStrategy modelToTarget = new UpdateValueStrategy();

			targetToModel.setConverter(new Converter(Boolean.class, String.class) {
				@Override
				public Object convert(Object fromObject) {
					Boolean boolValue = (Boolean) fromObject;
					return convertBoolToEnumItem(boolValue, null);
				} // convert
			});
			modelToTarget.setConverter(new Converter(String.class, Boolean.class) {
				@Override
				public Object convert(Object fromObject) {
					String strValue = fromObject.toString();
					return convertEnumItemToBool(strValue, null);
				} // convert
			});

			// The widget selection is the target and the property string is the model; the
			// returned binding is then handed to the status decoration.
			final Binding binding = dataBindingContext.bindValue(widgetValue, modelValue, targetToModel, modelToTarget);
			createPropertyStatusDecoration(binding);

			// The model side of the enablement binding is watched below so the toggle can react
			// when the item is enabled or disabled.
			IObservable obserbeEnablement = bindEnablement(buttonWidget, dataBindingContext).getModel();

			if ((buttonWidget.getStyle() & SWT.TOGGLE) != 0) {
				// clear selection if item disabled
				if (!buttonWidget.getEnabled()) {
					// A toggle that starts disabled is shown unselected, whatever the model value.
					buttonWidget.setSelection(false);
				}
				final IChangeListener unselectionListener = new IChangeListener() {
					@Override
					public void handleChange(ChangeEvent event) {
						// On re-enable the selection is pulled again from the model, so the toggle
						// shows the current model value; on disable only the widget selection is
						// cleared.
						Boolean enable = (Boolean) ((IObservableValue) event.getSource()).getValue();
						if (enable) {
							binding.updateModelToTarget();
						} else {
							buttonWidget.setSelection(false);
						}

					}
				};
				obserbeEnablement.addChangeListener(unselectionListener);
				buttonWidget.addDisposeListener(new DisposeListener() {
					@Override
					public void widgetDisposed(DisposeEvent e) {
						obserbeEnablement.removeChangeListener(unselectionListener);
					}
				});
			}
		}
	}

	/**
	 * Returns null when either argument is null. Otherwise it reads the first and last drop-down
	 * texts, so the list needs at least one item or get(0) throws. With more than two items, an
	 * automatic marker at the start is replaced by the second item, or else one at the end by the
	 * second-to-last; only one end is replaced. Example: for items [AUTO, X, Y] the first becomes
	 * X and the last stays Y. If Y counts as logical true, true maps to Y and false to X;
	 * otherwise true maps to X and false to Y.
	 */
	public static @Nullable String convertBoolToEnumItem(@Nullable Boolean boolValue, @Nullable IInspectorDropDownItemTypeSpec type) {
		String outputValue = null;

		if (boolValue != null && type != null) {

			List<IInspectorDropDownValue> items = type.getDropDownValues();

			String firstItemValue = items.get(0).getText();
			String lastItemValue = items.get(items.size() - 1).getText();

			if (items.size() > 2) {
				if (CommonStrings.AUTOMATIC_ITEM_VALUE.equals(firstItemValue)) {
					firstItemValue = items.get(1).getText();
				} else if (CommonStrings.AUTOMATIC_ITEM_VALUE.equals(lastItemValue)) {
					lastItemValue = items.get(items.size() - 2).getText();
				}
			}

			if (Types.EnumItemStyle.isLogicalTrueValue(lastItemValue)) {
				outputValue = boolValue.booleanValue() ? lastItemValue : firstItemValue;
			} else {
				// last value is not logical true, so the first value is taken as true
				outputValue = boolValue.booleanValue() ? firstItemValue : lastItemValue;
			}
		}

		return outputValue;
	}

	/**
	 * The inverse of convertBoolToEnumItem, choosing the two ends the same way. It returns null
	 * for a null argument; otherwise it returns true only when strValue equals the item taken as
	 * true, ignoring case. With [AUTO, X, Y] and Y not logical true, "x" gives true, and "Y" or
	 * any other text gives false.
	 */
	public static @Nullable Boolean convertEnumItemToBool(@Nullable String strValue, @Nullable IInspectorDropDownItemTypeSpec type) {
		Boolean outputValue = null;
		if (strValue != null && type != null) {

			List<IInspectorDropDownValue> items = type.getDropDownValues();

			String firstItemValue = items.get(0).getText();
			String lastItemValue = items.get(items.size() - 1).getText();

			if (items.size() > 2) {
				if (CommonStrings.AUTOMATIC_ITEM_VALUE.equals(firstItemValue)) {
					firstItemValue = items.get(1).getText();
				} else if (CommonStrings.AUTOMATIC_ITEM_VALUE.equals(lastItemValue)) {
					lastItemValue = items.get(items.size() - 2).getText();
				}

			}

			if (Types.EnumItemStyle.isLogicalTrueValue(lastItemValue)) {
				outputValue = Boolean.valueOf(strValue.equalsIgnoreCase(lastItemValue));
			} else {
				// last value is not logical true, so the first value is taken as true
				outputValue = Boolean.valueOf(strValue.equalsIgnoreCase(firstItemValue));
			}
		}

		return outputValue;
	}

	/**
	 * An empty value shows the not-set message in the system red; any other value resets the
	 * foreground to the default by passing null, so red left over from an earlier empty value is
	 * cleared.
	 */
	public static void setButtonTextWithCheck(Button btn, String textValue) {
		if (UtilsText.isEmpty(textValue)) {
			btn.setText(Messages.get().ButtonEnumGraphicalEditor_NotSet);
			btn.setForeground(btn.getDisplay().getSystemColor(SWT.COLOR_RED));
		} else {
			btn.setForeground(null);
			btn.setText(textValue);
		}

	}

	@Override
	protected boolean showNoLabel() {
		// True only for the CHECKBOX style inside a list made only of check boxes; every other
		// style returns false.
		return property.getUI_StyleRaw() == Types.EnumItemStyle.CHECKBOX ? property.isInTheListWithUICheckBoxesOnly() : false;
	}

	@Override
	protected void changeFontForWidgetWithAutomatic(Control control, Font font) {
		if (this.showNoLabel() && property.getUI_StyleRaw() != Types.EnumItemStyle.CHECKBOX) {
			return;
		}
		super.changeFontForWidgetWithAutomatic(control, font);
	}

	@Override
	protected void changeForegroundForWidgetWithAutomatic(Control control, Color color) {
		if (this.showNoLabel() && property.getUI_StyleRaw() != Types.EnumItemStyle.CHECKBOX) {
			return;
		}
		super.changeForegroundForWidgetWithAutomatic(control, color);

	}

}
