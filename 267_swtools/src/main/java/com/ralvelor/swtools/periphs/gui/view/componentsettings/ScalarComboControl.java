/*
 * Presents an enum-like scalar setting as a searchable drop-down list that can switch into
 * free-text entry for a custom value. updateMainContent loads the list items and their tooltips
 * from the controller, selects the entry matching the stored value, and, while custom entry is on,
 * attaches a modify listener that validates typed text through checkFunction. The selection
 * listener maps the chosen text back to an item id or a custom value and writes it to the model
 * through changeModelValue. updateErrorDecoration colors the list for an error, invalid custom
 * text or a warning, and each method that reads the combo field set in createControls checks it
 * for null first.
 */
package com.ralvelor.swtools.periphs.gui.view.componentsettings;

import animations.swt.ColorChanger;
import animations.swt.EaseSelector;

import com.ralvelor.swtools.common.ui.utils.swt.widgets.InstantSearchList;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.derivative.swt.GridLayoutComponents;
import com.ralvelor.swtools.periphs.controller.UiValueIdHolder;
import com.ralvelor.swtools.periphs.gui.controller.IControllerWrapper;
import com.ralvelor.swtools.resourcetables.model.config.ScalarConfig;
import com.ralvelor.swtools.resourcetables.model.data.setting.DynamicEnumSetting;
import com.ralvelor.swtools.resourcetables.model.data.setting.SetSetting;
import com.ralvelor.swtools.utils.preferences.KEPreferences;
import com.ralvelor.swtools.utils.resources.ToolsColors;
import com.ralvelor.swtools.utils.text.TextBoxHelper;
import com.ralvelor.swtools.utils.tooltip.ToolTipableImplementation;
import com.ralvelor.swtools.utils.tooltip.ToolTipableMarkdownDescriptionDecorator;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.function.Function;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;

public class ScalarComboControl extends AScalarComboControl {
	/**
	 * Duration handed to ColorChanger.play when an error or warning background is animated, in
	 * whatever unit play takes.
	 */
	private static final int ANIMATION_TIME = 1500;
	/**
	 * Combo control for presenting enum
	 */
	@Nullable
	InstantSearchList combo;
	@NonNull
	private Function<@NonNull String, TextBoxHelper.@NonNull Status> checkFunction = newVal -> {
		Object value = getChild().getValue();
		if (value instanceof String valueString) {
			if (valueString.startsWith("custom:")) {
				// Read once into a local so the null check, the disposed check and getItems all
				// use the same reference.
				InstantSearchList comboLoc = combo;
				boolean isPredefined = comboLoc != null && !comboLoc.isDisposed() && comboLoc.getItems().contains(newVal);
				if (!getChild().isCustomValueValid(newVal) && !isPredefined) {
					return TextBoxHelper.Status.INVALID;
				}
			}
		}
		return TextBoxHelper.Status.OK;
	};

	/**
	 * Scalar enum constructor
	 * 
	 * @param child             config with data
	 * @param controlOptions
	 * @param controllerWrapper
	 */
	public ScalarComboControl(@NonNull ScalarConfig child, @NonNull ControlOptions controlOptions,
			@NonNull IControllerWrapper controllerWrapper) {
		super(child, controlOptions, controllerWrapper);
	}

	@Override
	public void update(UpdateType updateType) {
		if (isDisposed()) {
			return;
		}

		String valueName = String.valueOf(getChild().getValue());

		// Exact match only; a value such as "custom:12" already carries its own text and is left
		// alone.
		if (valueName.equals("custom")) {
			SetSetting.CustomItem customItem = getChild().getCustomItem();
			DynamicEnumSetting.CustomValueSupport customValueSupport = getChild().getCustomValueSupport();
			if (customItem != null && customValueSupport != null
					&& customValueSupport.isAvailable(getChild().getExpressionContext())) {
				customItem.setValue(customValueSupport.getDefaultValue(getChild().getExpressionContext()));
			}
		}
		super.update(updateType);
	}

	@Override
	protected void updateMainContent(@NonNull Control contentControl, UpdateType updateType) {
		InstantSearchList comboLoc = combo;
		if (comboLoc != null) {
			if (updateType != UpdateType.PROBLEM_DECORATION) {
				Text textBox = comboLoc.getTextBox();
				if (comboLoc.isAllowCustomValue()) {
					// Remove listeners of the composite control to prevent mixing of duplicated
					// listeners after convert combo to editable field
					TextBoxHelper.removeListenersOfType(textBox, SWT.Modify);
					TextBoxHelper.removeListenersOfType(textBox, SWT.Deactivate);
				}
				// Load list of enum value
				List<@NonNull UiValueIdHolder> items = controllerWrapper.getController().getEnumItems(getChild());
				@NonNull
				String[] arrayOfItems = items.stream().map(x -> x.getUiValue()).toArray(String[]::new);
				// Items are replaced and tooltips rebuilt only when the UI strings differ from
				// those shown, so a refresh with an unchanged list leaves the widget alone. The
				// holders stored under KEY_INPUT are what the selection listener later reads back
				// to turn text into ids.
				if (!Arrays.equals(comboLoc.getItems().toArray(), arrayOfItems)) {
					comboLoc.setData(KEY_INPUT, items);
					comboLoc.setItems(arrayOfItems);
					// Add description tooltips
					ToolTipableImplementation tooltip = new ToolTipableImplementation();
					ToolTipableMarkdownDescriptionDecorator decoratedTooltip = new ToolTipableMarkdownDescriptionDecorator(
							tooltip);
					for (UiValueIdHolder uiValueIdHolder : items) {
						tooltip.setDescription(uiValueIdHolder.getDescription());
						String itemDescription = UtilsText.safeString(decoratedTooltip.getDescription());
						if (!itemDescription.isEmpty()) {
							comboLoc.addItemToolTip(uiValueIdHolder.getUiValue(), itemDescription);
						}
					}
				}
				String valueName = String.valueOf(getChild().getValue());
				// A stored value such as "custom:12" is looked up under the id "custom", and
				// custom entry is switched on so the text box accepts typing.
				if (valueName.startsWith("custom:")) {
					valueName = "custom";
					comboLoc.setAllowCustomValue(true);
				}
				String value = controllerWrapper.getController().getEnumItemById(getChild(), valueName).getUiValue();
				// Selects only when the shown text differs, so an unchanged value triggers no new
				// selection.
				if (!Objects.equals(comboLoc.getText(), value)) {
					comboLoc.select(value);
				}
				if (comboLoc.isAllowCustomValue()) {
					// Re-attached after the removal above; the first supplier gives the current
					// custom text parsed from the stored string, checkFunction validates each
					// edit, and the last callback refreshes the list's colors.
					TextBoxHelper.attachModifyErrorListener(
							() -> SetSetting.CustomItem.parseValueFromStorableString(getChild().getStringValue()), textBox,
							checkFunction, () -> updateErrorDecoration(comboLoc));
				}
			}
			// Decoration is refreshed on every update type, including PROBLEM_DECORATION.
			if (mainControlInternal != null) {
				updateErrorDecoration(mainControlInternal);
			}
			updateErrorDecoration(comboLoc);
		}
	}

	@Override
	protected void updateErrorDecoration(@NonNull Control controlWithDecoration) {
		super.updateErrorDecoration(controlWithDecoration);
		if (controlWithDecoration instanceof InstantSearchList searchList && !searchList.isDisposed()) {
			String text = UtilsText.safeString(searchList.getText());
			boolean errorFlag = false;
			// Set default colors
			Color background = ToolsColors.SwToolsColors
					.getColor("com.ralvelor.swtools.utils.default_list_BG");
			Color foreground = ToolsColors.SwToolsColors
					.getColor("com.ralvelor.swtools.utils.default_FG");
			searchList.setData("state", "ok");
			if (child.getError() != null || checkFunction.apply(text) == TextBoxHelper.Status.INVALID) {
				background = ToolsColors.SwToolsColors.getColor("com.ralvelor.swtools.utils.error_BG");
				foreground = ToolsColors.SwToolsColors.getColor("com.ralvelor.swtools.utils.error_FG");
				searchList.setData("state", "error");
				errorFlag = true;
			} else if (child.getWarning() != null) {
				background = ToolsColors.SwToolsColors
						.getColor("com.ralvelor.swtools.utils.warning_BG");
				foreground = ToolsColors.SwToolsColors
						.getColor("com.ralvelor.swtools.utils.warning_FG");
				searchList.setData("state", "warning");
				errorFlag = true;
			}
			// Only error and warning backgrounds are animated, with the SPIKE ease; the default
			// background and every foreground are set directly.
			if (KEPreferences.isAnimationsEnabled() && errorFlag) {
				ColorChanger cc = new ColorChanger(searchList, background, EaseSelector.SPIKE);
				cc.play(ANIMATION_TIME);
			} else {
				searchList.setBackground(background);
			}
			searchList.setForeground(foreground);
		}
	}

	@Override
	protected @NonNull Composite createComposite(@NonNull Composite composite) {
		// A single-column grid with zero margins, holding just the combo.
		Composite comboComposite = new Composite(composite, SWT.NONE);
		GridLayoutComponents comboCompositeLayout = new GridLayoutComponents();
		comboCompositeLayout.marginHeight = 0;
		comboCompositeLayout.marginWidth = 0;
		comboComposite.setLayout(comboCompositeLayout);
		return comboComposite;
	}

	@Override
	protected void createControls(@NonNull Composite composite) {
		combo = createComboBox(composite);
	}

	@Override
	protected void addComboSelectionListener() {
		InstantSearchList comboLoc = combo;
		if (comboLoc == null) {
			return;
		}
		comboLoc.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
				widgetSelected(e);
			}

			@Override
			public void widgetSelected(SelectionEvent e) {
				String text = comboLoc.getText();
				// Depends on the holders stored under "input" by updateMainContent; before any
				// items are loaded, requireNonNull throws here.
				List<@NonNull UiValueIdHolder> items = (List<UiValueIdHolder>) Objects.requireNonNull(comboLoc.getData("input"));
				SetSetting.CustomItem customItem = getChild().getCustomItem();
				for (UiValueIdHolder item : items) {
					// Choosing "Custom..." while the custom item is available and untouched turns
					// on custom entry, marks the item used and swaps in the support's default text
					// when there is one. In every case the text is stored in custom format,
					// selected in full so typing replaces it, and the method returns without the
					// steps below.
					if (item.getId().equals("custom") && text.equals("Custom...")) {

						if (customItem != null && customItem.isAvailable(getChild().getExpressionContext())
								&& customItem.isInDefaultState()) {
							comboLoc.setAllowCustomValue(true);
							customItem.setAsUsed();
							DynamicEnumSetting.CustomValueSupport customValueSupport = getChild()
									.getCustomValueSupport();
							if (customValueSupport != null) {
								text = customValueSupport.getDefaultValue(getChild().getExpressionContext());
							}
							comboLoc.setText(text);
						}
						changeModelValue(SetSetting.CustomItem.getStorableFormat(text));
						// Select whole text of input;
						comboLoc.setSelection(new Point(0, text.length()));
						updateErrorDecoration(comboLoc);
						return;
					} else if (item.getUiValue().equals(text) && !item.getId().equals("custom")) {
						comboLoc.setAllowCustomValue(false);
						if (customItem != null) {
							customItem.setAsNotUsed();
							customItem.setValue(UtilsText.safeString("Custom..."));
						}
						if (!Objects.equals(getChild().getValue(), item.getId())) {
							changeModelValue(item.getId());
						}
						break;
					}
				}
				// Reached with custom entry still on only when no regular item matched, as with
				// typed custom text; the model is written only when the storable form differs from
				// the stored string.
				if (comboLoc.isAllowCustomValue()) {
					String storableFormat = SetSetting.CustomItem
							.getStorableFormat(UtilsText.safeString(text));
					if (!getChild().getStringValue().equals(storableFormat)) {
						changeModelValue(storableFormat);
					}
				}
				updateErrorDecoration(comboLoc);
			}
		});
	}

	@Override
	protected void addSpecificListeners() {
		// nothing yet
	}
}
