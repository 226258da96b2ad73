package com.ralvelor.swtools.ui.inspector.graphical.swt.editors;

import com.ralvelor.swtools.common.ui.utils.dialogs.ShellProvider;
import com.ralvelor.swtools.common.ui.utils.services.Rap;
import com.ralvelor.swtools.common.ui.utils.swt.HtmlStyledText;
import com.ralvelor.swtools.common.ui.utils.swt.HtmlTooltip;
import com.ralvelor.swtools.common.ui.utils.swt.ITooltipProvider;
import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.ui.utils.swt.widgets.InstantSearchList;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.core.Comp;
import com.ralvelor.swtools.core.IComponent;
import com.ralvelor.swtools.core.PEApplication;
import com.ralvelor.swtools.core.PEinterface.items.IPEInspectorEnumItemCustValue;
import com.ralvelor.swtools.core.PEinterface.items.IPEInspectorItemWithDropDownCustom;
import com.ralvelor.swtools.core.PEinterface.items.IPEInspectorPinLabeltem;
import com.ralvelor.swtools.core.defs.Types;
import com.ralvelor.swtools.core.items.InspItem;
import com.ralvelor.swtools.core.utils.PropertyProvider;
import com.ralvelor.swtools.databinding.PExProperties;
import com.ralvelor.swtools.databinding.util.ItemValueConverter;
import com.ralvelor.swtools.databinding.util.ItemValueConverterForReadingOnly;
import com.ralvelor.swtools.databinding.util.PExValidationStatusProvider;
import com.ralvelor.swtools.debug.Logging;
import com.ralvelor.swtools.ui.inspector.graphical.Messages;
import com.ralvelor.swtools.ui.inspector.graphical.api.IRenderer;
import com.ralvelor.swtools.ui.inspector.graphical.internal.WidgetPropertiesWorkaround;
import com.ralvelor.swtools.utils.resources.ToolsColors;

import java.text.MessageFormat;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import org.eclipse.core.databinding.Binding;
import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.UpdateValueStrategy;
import org.eclipse.core.databinding.observable.ChangeEvent;
import org.eclipse.core.databinding.observable.IChangeListener;
import org.eclipse.core.databinding.observable.IObservable;
import org.eclipse.core.databinding.observable.value.ComputedValue;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.core.databinding.observable.value.IValueChangeListener;
import org.eclipse.core.databinding.observable.value.ValueChangeEvent;
import org.eclipse.core.databinding.validation.IValidator;
import org.eclipse.core.databinding.validation.ValidationStatus;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.databinding.fieldassist.ControlDecorationSupport;
import org.eclipse.jface.databinding.swt.ISWTObservableValue;
import org.eclipse.jface.fieldassist.ControlDecoration;
import org.eclipse.jface.fieldassist.FieldDecorationRegistry;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Scale;
import org.eclipse.swt.widgets.ScrollBar;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Widget;

/**
 * Abstract class for all SWT property editors. It's responsible for holding the
 * {@link #property} as well as setting and cleaning binding in this editor.
 */
public abstract class AbstractSWTPropertyEditor<@Nullable TT extends Composite> implements ISWTPropertyEditor, ITooltipProvider, IAdaptable {

	/**
	 * Under RAP, text fields are wider (110 instead of 70), so the combo hint is 118 and the text
	 * maximum is 440.
	 */
	private static final int HINT_WIDTH_TEXT = Rap.isActive() ? 110 : 70;
	private static final int HINT_WIDTH_COMBO = HINT_WIDTH_TEXT + 8/* dropdown button */;
	private static final int HINT_WIDTH_TEXT_MAX = 4 * HINT_WIDTH_TEXT;

	/** Bind values on background */
	public static final int BINDING_DELAY = 250;
	/** Bind values on background, use different (higher) delay for numbers */
	public static final int BINDING_NUMBERS_DELAY = 250 * 3;

	@NonNull
	public static final String PREFIX_SAVE_CUSTOM_VALUE = "CustomValue:";

	/** true enable values binding on background, false bind in UI thread */
	public static final boolean BINDING_ON_BACKGROUND = true;

	/** Property assigned to this editor */
	InspItem property;

	Control extraTextLabel;

	/** Binding that binds property value, property enablement and detail text */
	DataBindingContext dataBindingContext;

	/** Control whose tooltip is bound to the model when no HTML tooltip could be created */
	@Nullable
	protected Control rapTooltipControl = null;

	/** Decoration informing about custom or recommended values of the property */
	protected ControlDecoration propertyInformDecoration;
	/** In order to set property validation status */
	PExValidationStatusProvider propertyStatusProvider;
	/** Support for diplaying validation status */
	protected ControlDecorationSupport propertyStatusDecoration;

	private PropertyProvider propertyProvider;
	private IRenderer<Composite> renderer;
	/** Key for setting data for label, which displays extra text */
	private final String EXTRA_TEXT = getClass().getName() + "_ID"; //$NON-NLS-1$

	/** value used for automatic update */
	protected String lastAutomaticValue = null;
	/** Revert value - if automatic is switch on set last automatic value */
	protected boolean revertValue = true;

	private ISWTPropertyEditor parentEditor;

	private int defaultTextWidth = HINT_WIDTH_TEXT;

	protected Color groupBackgroundColor = ToolsColors.SwToolsColors.getColor("com.ralvelor.swtools.utils.group_title_BG"); //$NON-NLS-1$

	@Override
	public void setInput(final InspItem property) {
		this.property = property;
	}

	@Override
	public InspItem getInput() {
		return property;
	}

	@Override
	public void bindValues() {
		// Guards against two concurrent rebinds. The old context is disposed before it is
		// replaced, so bindings from a previous call do not stay alive next to the new ones.
		synchronized (this) {
			if (dataBindingContext != null) {
				dataBindingContext.dispose();
				dataBindingContext = null;
			}
			dataBindingContext = new DataBindingContext();
			// The tooltip is bound only when enableTooltip could not create an HTML tooltip and
			// remembered the control instead.
			if (rapTooltipControl != null && !rapTooltipControl.isDisposed()) {
				IObservableValue<?> rapTooltipWidget = WidgetPropertiesWorkaround.tooltipText().observe(rapTooltipControl);
				// This converter only reads: writes from the widget are ignored, so the tooltip
				// flows from the model to the control only. It is recomputed from getToolTipText
				// on every model change.
				IObservableValue<?> rapTooltipModel = PExProperties.value(property.getSymbol(), new ItemValueConverter() {

					@Override
					public void setItemValue(InspItem item, Object value) {
						// NOOP
					}

					@Override
					public Object getItemValueType() {
						return String.class;
					}

					@Override
					public Object getItemValue(InspItem item) {
						return HtmlStyledText.convertToRapHtmlFormat(getToolTipText());
					}
				}, true).observe(property.getCompOwner());
				dataBindingContext.bindValue(rapTooltipWidget, rapTooltipModel);
			}
		}
	}

	@Override
	public Composite getContainer() {
		return null;
	}

	@Override
	public void dispose() {
		if (propertyStatusProvider != null && !propertyStatusProvider.isDisposed()) {
			propertyStatusProvider.dispose();
			propertyStatusProvider = null;
		}
		if (propertyStatusDecoration != null) {
			propertyStatusDecoration.dispose();
			propertyStatusDecoration = null;
		}
		if (dataBindingContext != null) {
			dataBindingContext.dispose();
			dataBindingContext = null;
		}
	}

	/**
	 * Creates label with property name. Used in subclasses
	 * @param parent
	 * @return label
	 */
	protected Control createPropertyLabel(final TT parent) {
		final Label labItem = new Label(parent, SWT.NONE);
		String prefixForHiddenProperty = "";
		// Only at items level 3 are properties that cannot be displayed in graphical mode still
		// shown, marked with "#" before their name.
		if(PEApplication.getItemsLevel() == 3 && !this.property.getVisibleIn().canBeDisplayedInGraphical())
			prefixForHiddenProperty = "#";
		
		labItem.setText(prefixForHiddenProperty+this.property.getItemName());
		return labItem;
	}

	/**
	 * Method which calculates if button "Automatic"/"Manual" can be the state of property
	 * changed (by pressing the button) or exception will be raised
	 * @return true if changed successfully, otherwise inform dialog is shown and false is returned
	 */
	protected boolean checkButtonChangeAutomatic(final InspItem... items) {
		// An empty item list always passes. If any item has automatic assigned and automatic
		// cannot be turned off, an error box is shown and false is returned.
		if (Arrays.stream(items).anyMatch(item -> item.isAutomaticValueAssigned() && !item.canBeAutomaticValueTurnedOff())) {

			final Shell shell = ShellProvider.getAnyShellParent();
			final MessageBox msg = new MessageBox(shell, SWT.ICON_ERROR);
			msg.setText(Messages.get().AbstractSWTPropertyEditor_MsgChangeAutomaticFail_Title);
			msg.setMessage(Messages.get().AbstractSWTPropertyEditor_MsgChangeAutomaticFail_Text);
			msg.open();

			return false;
		}
		// return true in case automatic value check is successful
		return true;
	}

	/**
	 * Keeps the enablement of the given control equal to the enablement of the property item, so
	 * that the control (e.g. a group with its children) is shown dimmed while the item is disabled.
	 * @param control control to dim
	 */
	protected void dimmOnDisable(final Control control) {
		// Applies the current enablement immediately, because the listener below fires only on
		// later changes.
		control.setEnabled(property.isItemEnabled());
		final IObservableValue modelEditable = PExProperties.value(property.getSymbol(), new ItemEnablementOnly(), BINDING_ON_BACKGROUND).observe(property.getCompOwner());
		final IValueChangeListener enablementChanger = new IValueChangeListener() {
			@Override
			public void handleValueChange(final ValueChangeEvent event) {
				final Object value = event.getObservableValue().getValue();
				control.setEnabled(value != null && Boolean.parseBoolean(value.toString()));
			}
		};
		modelEditable.addValueChangeListener(enablementChanger);
		// Removes the listener with the control, so model changes no longer reach a disposed
		// widget.
		control.addDisposeListener(new DisposeListener() {
			@Override
			public void widgetDisposed(final DisposeEvent e) {
				modelEditable.removeValueChangeListener(enablementChanger);
			}
		});
	}

	/**
	 * Bind enablement of given control with enablement of property
	 * @param control
	 * @param context
	 * @return binding
	 */
	protected Binding bindEnablement(final Control control, final DataBindingContext context) {
		IObservableValue targetEditable = null;
		boolean extraText = false;
		// These controls have no read-only state, so the property's enablement maps to "enabled".
		// The detail-text CLabel maps it to "visible", and every other control maps it to
		// "editable".
		if (control instanceof Scale || control instanceof Spinner || control instanceof Button || control instanceof CCombo
				|| control instanceof Combo || control instanceof InstantSearchList) {
			// enablement for controls that can't be read-only
			targetEditable = WidgetPropertiesWorkaround.enabled().observe(control);
		} else if (control instanceof CLabel && ((CLabel) control).getData(EXTRA_TEXT) != null) {
			extraText = true;
			targetEditable = WidgetPropertiesWorkaround.visible().observe(control);
		} else {
			targetEditable = WidgetPropertiesWorkaround.editable().observe(control);
		}

		IObservableValue modelEditable = null;
		if (extraText) {
			// A detail label follows only the item enablement, not the model's editable state.
			modelEditable = PExProperties.value(property.getSymbol(), new ItemEnablementOnly(), true).observe(property.getCompOwner());
		} else {
			modelEditable = PExProperties.enabled(property.getSymbol()).observe(property.getCompOwner());
		}
		final IObservableValue modelEditableFinal = modelEditable;
		final boolean extraTextFinal = extraText;
		final ComputedValue<Boolean> computedEnablement = new ComputedValue<Boolean>() {
			@Override
			protected Boolean calculate() {
				byte propertyViewLevel = property.getUI_ViewLevel();
				Object value = modelEditableFinal.getValue();
				// A null model value counts as not editable.
				boolean modelEditableValue = Boolean.parseBoolean(value == null ? "false" : value.toString());
				byte currentViewLevel = PEApplication.getItemsLevel();

				// A detail label stays visible for an enabled item that is read-only or has a view
				// level above the current one. Otherwise it falls through to the general rule below.
				if (extraTextFinal && property.isItemEnabled() && (property.isReadOnly() || propertyViewLevel > currentViewLevel)) {
					// set extra information label for read only or read only in advanced
					return Boolean.TRUE;
				}

				// property is enabled if the model says so and its view level is not above the current one,
				// a property in error stays enabled regardless of its view level
				return modelEditableValue && (propertyViewLevel <= currentViewLevel || property.getStatus() == 1);
			}
		};
		// The computed value is disposed together with the control, so it stops tracking the model
		// once the control is gone.
		control.addDisposeListener(new ObservableValueSWTDisposeListener(computedEnablement));

		return context.bindValue(targetEditable, computedEnablement);
	}

	/**
	 * Visualizing automatic button / selection in CCombo. To be implemented in subclasses.
	 * @param autoOn
	 */
	protected void highlightAutomaticValue(final Boolean autoOn) {
		// empty implementation
	}

	/**
	 * Creates and binds decoration for property status.
	 * @param binding - property value binding
	 */
	protected void createPropertyStatusDecoration(final Binding binding) {
		// Bind status
		propertyStatusProvider = new PExValidationStatusProvider(this.property.getSymbol(), (IComponent) property.getCompOwner(), binding);
		// The status decoration sits at the top left. The information decoration created below
		// uses the bottom left of the same control.
		propertyStatusDecoration = ControlDecorationSupport.create(propertyStatusProvider, SWT.TOP | SWT.LEFT);

		final IObservable tgt = binding.getTarget();
		if (tgt instanceof ISWTObservableValue) {
			final ISWTObservableValue swt = (ISWTObservableValue) tgt;
			final Widget widget = swt.getWidget();
			if (widget instanceof Control) {
				final IChangeListener changeListener = new IChangeListener() {

					@Override
					public void handleChange(final ChangeEvent event) {
						if (propertyStatusProvider != null) {
							final IObservableValue obsStatus = propertyStatusProvider.getValidationStatus();
							final Object statusValue = obsStatus.getValue();
							if (statusValue instanceof Status) {
								Status status = (Status) statusValue;
								final Control control = (Control) widget;
								// Status changes may still arrive after the control is disposed,
								// and setting a background then would throw.
								if (control.isDisposed()) {
									return;
								}
								// error background only for enabled property
								control.setBackground(status.getSeverity() == IStatus.ERROR && property.isItemEnabled() ? ToolsColors.SwToolsColors.getColor("com.ralvelor.swtools.utils.error_BG") : null); //$NON-NLS-1$
							}

						}
					}
				};
				propertyStatusProvider.getValidationStatus().addChangeListener(changeListener);

				widget.addDisposeListener(new DisposeListener() {
					@Override
					public void widgetDisposed(final DisposeEvent e) {
						IObservableValue validationStatus = propertyStatusProvider.getValidationStatus();
						if (validationStatus != null) {
							validationStatus.removeChangeListener(changeListener);
						}
					}
				});
				// Invoke an initial update
				changeListener.handleChange(null);

				// Decoration suggesting that property has recommended drop down values
				propertyInformDecoration = createPropertyInformDecoration((Control) widget, property);
			}
		}
	}

	/**
	 * Creates information decoration for the given control and keeps it updated with the item enablement.
	 * @param editControl control to decorate.
	 * @param item property item to consult.
	 * @return created decoration or null if control or item is null
	 */
	public static ControlDecoration createPropertyInformDecoration(final Control editControl, final InspItem item) {
		if (editControl == null || item == null) {
			return null;
		}

		// Placed at the bottom left, so it does not overlap the status decoration at the top left.
		final ControlDecoration propertyDecoration = new ControlDecoration(editControl, SWT.BOTTOM | SWT.LEFT);

		configurePropertyInformDecoration(item, propertyDecoration);

		// The decoration is reconfigured whenever the item enablement changes. The listener is
		// removed when the control is disposed.
		final IObservableValue modelEditable = PExProperties.value(item.getSymbol(), new ItemEnablementOnly(), true).observe(item.getCompOwner());
		final IValueChangeListener decorationChanger = new IValueChangeListener() {
			@Override
			public void handleValueChange(final ValueChangeEvent event) {
				configurePropertyInformDecoration(item, propertyDecoration);
			}

		};
		modelEditable.addValueChangeListener(decorationChanger);

		editControl.addDisposeListener(new DisposeListener() {
			@Override
			public void widgetDisposed(final DisposeEvent e) {
				modelEditable.removeValueChangeListener(decorationChanger);
			}
		});

		return propertyDecoration;
	}

	/**
	 * Configures recommended values decoration contents.
	 * @param item property item to consult.
	 * @param decoration decoration to configure.
	 */
	protected static void configurePropertyInformDecoration(final @NonNull InspItem item, final @NonNull ControlDecoration decoration) {

		// A disabled item never shows the information decoration.
		if (!item.isItemEnabled()) {
			decoration.hide();
			return;
		}
		decoration.show();
		String description = null;
		final Image image = FieldDecorationRegistry.getDefault().getFieldDecoration(FieldDecorationRegistry.DEC_CONTENT_PROPOSAL).getImage();

		// The allowed custom range is described only when overriding is possible; see
		// isAbleOverrideValue.
		if (isAbleOverrideValue(item) && item instanceof IPEInspectorEnumItemCustValue) {
			IPEInspectorEnumItemCustValue enumItem = (IPEInspectorEnumItemCustValue) item;
			description = MessageFormat.format(Messages.get().AbstractSWTPropertyEditor_DecorationDescription_CustomValue,
					enumItem.getCustomValueRangeLo(), enumItem.getCustomValueRangeHi());
		} else if (item instanceof IPEInspectorItemWithDropDownCustom) {
			// These two kinds configure the decoration themselves and return before the common
			// focus and image setup below.
			configurePropertyInformDecorationCustom(item, decoration);
			return;
		} else if (item instanceof IPEInspectorPinLabeltem) {
			configurePropertyInformDecorationXmlChars(item, decoration);
			return;
		} else {
			final List<String> recommendedDropDownValues = item.getRecommendedDropDownValues();
			// With no recommended values there is nothing to announce, so a null or empty list
			// hides the decoration.
			if (recommendedDropDownValues == null || recommendedDropDownValues.isEmpty()) {
				decoration.hide();
				return;
			}
			description = Messages.get().AbstractSWTPropertyEditor_DecorationDescription_RecommendedValue;
		}
		// The decoration is visible only while the control has focus.
		decoration.setShowOnlyOnFocus(true);
		decoration.setDescriptionText(description);
		decoration.setImage(image);
	}

	private static final String DECORATION_LISTENER_KEY = AbstractSWTPropertyEditor.class.getName() + "_DecorationListener"; //$NON-NLS-1$

	/**
	 * Replaces the modify listener that an earlier configuration of the decoration added to the text.
	 */
	private static void setDecorationModifyListener(final Text widgetText, final ModifyListener listener) {
		final Object prevListener = widgetText.getData(DECORATION_LISTENER_KEY);
		if (prevListener instanceof ModifyListener) {
			widgetText.removeModifyListener((ModifyListener) prevListener);
		}
		widgetText.setData(DECORATION_LISTENER_KEY, listener);
		widgetText.addModifyListener(listener);
	}

	/**
	 * Configures decoration contents for chars invalid in XML string.
	 * @param item property item to consult.
	 * @param decoration decoration of the text control.
	 */
	private static void configurePropertyInformDecorationXmlChars(final @NonNull InspItem item, final @NonNull ControlDecoration decoration) {

		Text widgetText;
		final Control widget = decoration.getControl();
		widgetText = widget instanceof Text ? (Text) widget : null;
		if (widgetText != null && item instanceof IPEInspectorPinLabeltem) {
			StringBuilder message = new StringBuilder();
			setDecorationModifyListener(widgetText, e -> {
				Color bgColor = null;
				Color fgColor = null;
				String dec = FieldDecorationRegistry.DEC_CONTENT_PROPOSAL;
				final String value = widgetText.getText();
				// The buffer is shared across modify events. It is cleared so an earlier error
				// text does not stay in it.
				message.setLength(0);
				if (!UtilsText.isValidXmlString(UtilsText.safeString(value))) {
					message.append(com.ralvelor.swtools.utils.Messages.get().ToolProperties_ValueInvalidXmlChars);
					dec = FieldDecorationRegistry.DEC_ERROR;
					bgColor = ToolsColors.SwToolsColors.getColor("com.ralvelor.swtools.utils.error_BG"); //$NON-NLS-1$
					fgColor = ToolsColors.SwToolsColors.getColor("com.ralvelor.swtools.utils.error_FG"); //$NON-NLS-1$
					widgetText.setToolTipText(message.toString());
					decoration.show();
				} else {
					decoration.hide();
					widgetText.setToolTipText(null);
				}
				decoration.setDescriptionText(message.toString());
				decoration.setImage(FieldDecorationRegistry.getDefault().getFieldDecoration(dec).getImage());
				widgetText.setBackground(bgColor);
				widgetText.setForeground(fgColor);
			});
			decoration.setShowOnlyOnFocus(true);
			decoration.setImage(FieldDecorationRegistry.getDefault().getFieldDecoration(FieldDecorationRegistry.DEC_CONTENT_PROPOSAL).getImage());
		}
		// The decoration starts hidden in every case. For a Text control, only a modify event with
		// invalid XML characters shows it.
		decoration.hide();
	}

	/**
	 * Configures decoration contents for custom options drop down control.
	 * @param item property item to consult.
	 * @param decoration decoration of the drop down control.
	 */
	protected static void configurePropertyInformDecorationCustom(final @NonNull InspItem item, final @NonNull ControlDecoration decoration) {

		InstantSearchList searchList;
		Text widgetText;
		final Control widget = decoration.getControl();
		searchList = widget instanceof InstantSearchList ? (InstantSearchList) widget : null;
		widgetText = searchList != null ? searchList.getTextBox() : null;

		if (widgetText != null && searchList != null && item instanceof IPEInspectorItemWithDropDownCustom) {
			StringBuilder message = new StringBuilder();
			// The original text is captured once, when the decoration is configured. A valid edit
			// that differs from it clears the tooltip, while a valid edit equal to it leaves the
			// tooltip unchanged.
			String origValue = item.getText();
			setDecorationModifyListener(widgetText, e -> {
				Color bgColor = null;
				Color fgColor = null;
				String dec = FieldDecorationRegistry.DEC_CONTENT_PROPOSAL;
				final String value = widgetText.getText();
				// validate fills the message. Status 1 is treated as an error with error colours,
				// 2 as a warning, and anything else as valid, which shows the fixed custom-value
				// hint.
				byte status = ((IPEInspectorItemWithDropDownCustom) item).validate(UtilsText.safeString(value), message);
				if (status == 2) {
					dec = FieldDecorationRegistry.DEC_WARNING;
				} else if (status == 1) {
					dec = FieldDecorationRegistry.DEC_ERROR;
					bgColor = ToolsColors.SwToolsColors.getColor("com.ralvelor.swtools.utils.error_BG"); //$NON-NLS-1$
					fgColor = ToolsColors.SwToolsColors.getColor("com.ralvelor.swtools.utils.error_FG"); //$NON-NLS-1$
				} else {
					message.setLength(0);
					message.append(Messages.get().AbstractSWTPropertyEditor_DecorationDescription_DropDownCustomValue);
				}
				// Any non-zero status shows the validation message as the tooltip.
				if (status != 0) {
					widgetText.setToolTipText(message.toString());
				} else if (!origValue.equals(value)) {
					widgetText.setToolTipText(null);
				}
				decoration.setDescriptionText(message.toString());
				decoration.setImage(FieldDecorationRegistry.getDefault().getFieldDecoration(dec).getImage());
				widgetText.setBackground(bgColor);
				widgetText.setForeground(fgColor);
			});
			decoration.setShowOnlyOnFocus(true);
			decoration.setDescriptionText(Messages.get().AbstractSWTPropertyEditor_DecorationDescription_DropDownCustomValue);
			widgetText.setToolTipText(Messages.get().AbstractSWTPropertyEditor_DecorationDescription_DropDownCustomValue);
			decoration.setImage(FieldDecorationRegistry.getDefault().getFieldDecoration(FieldDecorationRegistry.DEC_CONTENT_PROPOSAL).getImage());
		} else {
			decoration.hide();
		}
	}

	/**
	 * Creates the label for the property's detail text according to computeExtraTextPosition.
	 * Returns null unless the text is displayed right of or below the value.
	 */
	protected Control createPropertyExtraTextLabel(final Composite parent) {
		CLabel labExtra = null;
		switch (computeExtraTextPosition()) {
		case DO_NOT_DISPLAY:
		case DISPLAY_IN_TOOLTIP:
			// When the extra text is not shown in a label, an empty label still takes the cell and
			// null is returned.
			new Label(parent, SWT.NONE);
			break;
		case DISPLAY_RIGHT:
		case DISPLAY_BELOW:
			labExtra = new CLabelEx(parent, SWT.NONE);
			enableTooltip(labExtra);
			// This marker makes bindEnablement bind the label's visibility instead of its
			// editability. The key contains the concrete class name, so only labels created by the
			// same editor class are recognised.
			labExtra.setData(EXTRA_TEXT, "true"); //$NON-NLS-1$
			labExtra.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));

			labExtra.setText(property.getUI_DetailText());
			labExtra.setToolTipText(""); //$NON-NLS-1$
			labExtra.setMargins(0, 0, 0, 0);
			break;
		default:
			Logging.logDebug(Messages.get().AbstractSWTPropertyEditor_DebugMessage_UnsupporteedTextMode + property.getUI_DisplayExtraText().toString(), null);
		}
		return labExtra;
	}

	@SuppressWarnings("null")
	protected void enableTooltip(@Nullable final Control control) {
		if (control == null) {
			return;
		}
		final HtmlTooltip tooltip = SWTFactoryProxy.INSTANCE.createHtmlTooltip(control, this);
		if (tooltip == null) {
			// Without an HTML tooltip, bindValues binds this control's plain tooltip text to the
			// model instead. RAP tooltip markup is enabled so the HTML from getToolTipText is
			// rendered.
			rapTooltipControl = control;
			rapTooltipControl.setData("org.eclipse.rap.rwt.tooltipMarkupEnabled", Boolean.TRUE); //$NON-NLS-1$
		}
	}

	@Override
	public String getToolTipText() {
		// Flag 8 is added only when the extra text is placed below the value.
		int flags = 4;
		if (Types.ItemDisplayExtraText.DISPLAY_BELOW.equals(computeExtraTextPosition())) {
			flags |= 8;
		}
		String tooltipText = property.getItemHintFromService(true, flags);
		if (tooltipText == null) {
			tooltipText = property.getItemHint();
		}
		tooltipText = appendDisabledMessageInTooltip(tooltipText, property);
		// An empty hint becomes null so no empty tooltip is shown.
		return "".equals(tooltipText) ? null : tooltipText; //$NON-NLS-1$
	}

	/**
	 * Method that checks if given item is in different level than current level of the GUI
	 * and is not dislayed in greyed out for this purpose, if not append this message to the
	 * given tooltip text and return this new message.
	 * @param tooltipText message to append the message
	 * @param item property to be notified about
	 * @return tooltip text with appended message
	 */
	public static String appendDisabledMessageInTooltip(String tooltipText, final InspItem item) {
		final byte itemViewLevel = item.getUI_ViewLevel();
		final byte currentViewLevel = PEApplication.getItemsLevel();

		// The hint is added only for enabled, editable items above the current level. For example,
		// item level 1 at current level 0 gives the blue hint, then "<br/>", then the original
		// tooltip.
		if (item.isItemEnabled() && !item.isReadOnly() && itemViewLevel > currentViewLevel) {
			String readOnlyHint = "<FONT COLOR=\"blue\">" + Messages.get().AbstractSWTPropertyEditor_DisabledInBasic + "</FONT>";
			tooltipText = (tooltipText == null) ? readOnlyHint : readOnlyHint + "<br/>" + tooltipText;
		}
		return tooltipText;
	}

	public static boolean isAbleOverrideValue(final InspItem item) {
		if (item instanceof IPEInspectorEnumItemCustValue) {
			final IPEInspectorEnumItemCustValue enumItem = (IPEInspectorEnumItemCustValue) item;
			// Overriding requires the owner to be a Comp that ignores light errors and an item
			// that supports custom values. Drop-down custom items can always be overridden.
			Object owner = ((InspItem) enumItem).getList().getOwner();
			if (owner instanceof Comp) {
				Comp comp = (Comp) owner;
				if (comp.isLightErrorsIgnored() && enumItem.isCustomValueSupported()) {
					return true;
				}
			}
		} else if (item instanceof IPEInspectorItemWithDropDownCustom) {
			return true;
		}
		return false;
	}

	public static boolean doesSelectedValueSwitchPropertyToAutomatic(final InspItem item, final Object value) {
		// Picking the blank entry in a combo means "automatic", but only when automatic can be
		// assigned to the item.
		if ("".equals(value) && item.isAutomaticValueAssignable()) { //$NON-NLS-1$
			// when blank item is chosen in combo box where automatic property can be assigned
			// automatic selection will be set on
			return true;
		}
		return false;
	}

	/**
	 * Binds control with property detail text and its enablement.
	 *
	 * @param control
	 */
	protected void bindDetailText(final Control control, final DataBindingContext context) {
		final IObservableValue labelWidgetValue = WidgetPropertiesWorkaround.text().observe(control);
		final IObservableValue labelModelValue = PExProperties.detailText(property.getSymbol()).observe(property.getCompOwner());

		// The after-get validator only recolours the control by extended status: 1 gives error
		// colours and 2 gives warning colours, for enabled items only. It always returns OK, so
		// the model value always reaches the widget.
		dataBindingContext.bindValue(labelWidgetValue, labelModelValue, new UpdateValueStrategy(), new UpdateValueStrategy()
				.setAfterGetValidator(new IValidator() {

					@Override
					public IStatus validate(final Object value) {
						if (property.isItemEnabled() && property.getExtendedStatus() == 1) {
							control.setForeground(ToolsColors.SwToolsColors.getColor("com.ralvelor.swtools.utils.error_FG")); //$NON-NLS-1$
						} else if (property.isItemEnabled() && property.getExtendedStatus() == 2) {
							control.setForeground(ToolsColors.SwToolsColors.getColor("com.ralvelor.swtools.utils.warning_FG")); //$NON-NLS-1$
						} else {
							control.setForeground(null);
						}
						return ValidationStatus.ok();
					}
				}));

		// Bind enablement of the details
		bindEnablement(control, dataBindingContext);
	}

	/**
	 * Binds value of the control bound to model value to revert to last automatic value,
	 * if the automatic is being switched off (by automatic checkbox).
	 * @param valueBinding value binding that is synchronized with the value
	 */
	protected void bindModelRevertValue(final Binding valueBinding) {
		// First reverts the widget on its own value changes, using the revertValue flag. Then it
		// also refreshes the widget whenever the automatic flag changes.
		bindModelRevertValue(valueBinding, revertValue);

		if (valueBinding.getTarget() instanceof ISWTObservableValue) {
			final IObservableValue modelAutomatic = PExProperties.automaticValue(property.getSymbol()).observe(property.getCompOwner());
			final ISWTObservableValue swtObservable = (ISWTObservableValue) valueBinding.getTarget();

			final IValueChangeListener updateTextAutomaticValue = new IValueChangeListener() {
				@Override
				public void handleValueChange(final ValueChangeEvent event) {
					boolean perform = true;
					// A non-Boolean automatic value is treated as true, so the widget is refreshed
					// from the model.
					if (event.getObservableValue().getValue() instanceof Boolean) {
						perform = (Boolean) event.getObservableValue().getValue();
					}
					performUpdateModelToTargetAndKeepTextSelection(valueBinding, swtObservable.getWidget(), perform);
				}
			};
			modelAutomatic.addValueChangeListener(updateTextAutomaticValue);
			final Widget widget = swtObservable.getWidget();
			if (widget != null) {
				widget.addDisposeListener(new ObservableValueSWTDisposeListener(modelAutomatic));
			}
		}
	}
	/**
	 * Updates target value from model and keep selection in Text and CCombo widget.
	 * @param valueBinding - binding which will be updated
	 * @param widget - widget in which selection will be kept
	 * @param perform - false, just keep a selection, true - update model too
	 */
	@SuppressWarnings("null")
	/* package */ static void performUpdateModelToTargetAndKeepTextSelection(@NonNull final Binding valueBinding, final @Nullable Widget widget, boolean perform) {
		if (widget != null && !widget.isDisposed()) {
			Point prevSelection = null;
			if (widget instanceof Text) {
				final Text text = (Text) widget;
				prevSelection = text.getSelection();
			} else if (widget instanceof CCombo) {
				final CCombo ccombo = (CCombo) widget;
				prevSelection = ccombo.getSelection();
			}
			// The selection is read before the update because refreshing the text resets it.
			if (perform) {
				valueBinding.updateModelToTarget();
			}
			if (widget instanceof Text) {
				final Text text = (Text) widget;
				// The caret returns to the old selection start, limited to the new text length,
				// and a selected range collapses to that point. For example, a caret at 5 with a
				// new text of length 3 ends at 3.
				int selection = text.getText().length();
				if (prevSelection != null && prevSelection.x < selection) {
					selection = prevSelection.x;
				}
				text.setSelection(selection);
			} else if (widget instanceof CCombo) {
				final CCombo ccombo = (CCombo) widget;
				int selection = ccombo.getText().length();
				if (prevSelection != null && prevSelection.x < selection) {
					selection = prevSelection.x;
				}
				ccombo.setSelection(new Point(selection, selection));
			}
		}
	}
	/**
	 * Method responsible for binding of model of revert value.
	 * @param valueBinding value binding that is synchronized with the value
	 * @param perform false, just keep a selection, true - update model too
	 */
	public static void bindModelRevertValue(final Binding valueBinding, final boolean perform) {
		final IObservable targetObservable = valueBinding.getTarget();
		final IObservable modelObservable = valueBinding.getModel();
		if (targetObservable instanceof ISWTObservableValue && modelObservable instanceof IObservableValue) {
			final ISWTObservableValue swtObservable = (ISWTObservableValue) targetObservable;

			final IValueChangeListener listener = new IValueChangeListener() {
				@Override
				public void handleValueChange(final ValueChangeEvent event) {
					performUpdateModelToTargetAndKeepTextSelection(valueBinding, swtObservable.getWidget(), perform);
				}
			};
			swtObservable.addValueChangeListener(listener);

			final Widget widget = swtObservable.getWidget();
			if (widget != null) {
				widget.addDisposeListener(new DisposeListener() {

					@Override
					public void widgetDisposed(final DisposeEvent e) {
						swtObservable.removeValueChangeListener(listener);
					}
				});
			}
		}
	}

	@Override
	public void setPropertyProvider(final PropertyProvider propertyProvider) {
		this.propertyProvider = propertyProvider;
	}

	/**
	 * Returns property provider of this editor.
	 * @return property provider
	 */
	public PropertyProvider getPropertyProvider() {
		return propertyProvider;
	}

	@Override
	public void setRenderer(final IRenderer<Composite> renderer) {
		this.renderer = renderer;
	}

	@Override
	public <T> T getAdapter(final Class<T> adapter) {
		if (PropertyProvider.class == adapter) {
			return (T) getPropertyProvider();
		}
		return null;
	}

	/**
	 * Returns renderer of the editor.
	 * @return renderer
	 */
	public IRenderer<Composite> getRenderer() {
		return renderer;
	}

	/**
	 * Responsible for forwarding mouse wheel event from this editor to its parent
	 * if this editor is not capable to scroll its
	 * content (it's not a list/combo etc.), for example label.
	 *
	 * @param control
	 */
	public static void enableMouseWheelScroll(final Control control) {
		// A one-element loop over the given control.
		for (final Control lbl : new Control[] { control }) {
			lbl.addListener(SWT.MouseVerticalWheel, new Listener() {

				@Override
				public void handleEvent(final Event event) {
					final Control widget = (Control) event.widget;
					boolean scrollOn = false;
					if (widget instanceof CCombo) {
						scrollOn = !((CCombo) widget).getListVisible();
					} else if (widget instanceof Combo) {
						scrollOn = !((Combo) widget).getListVisible();
					} else if (widget instanceof Table) {
						// A table passes the wheel on only when it has focus and neither scrollbar
						// is visible. Combos pass it on only while their list is closed.
						Table table = (Table) widget;
						scrollOn = table.isFocusControl();
						ScrollBar scrollbar = table.getVerticalBar();
						if (scrollbar != null) {
							scrollOn = scrollOn && !scrollbar.isVisible();
						}
						scrollbar = table.getHorizontalBar();
						if (scrollbar != null) {
							scrollOn = scrollOn && !scrollbar.isVisible();
						}
					} else {
						// Other controls pass the wheel on when the event bounds do not intersect
						// the control bounds.
						scrollOn = !widget.getBounds().intersects(event.getBounds());
					}
					// doit is cleared so the control does not handle the wheel event that its
					// parent already received.
					if (scrollOn) {
						@SuppressWarnings("null")
						final Composite parent = Objects.requireNonNull(widget.getParent());
						// Transfer the focus to the parent composite.
						parent.forceFocus();
						// Notify all listeners of the parent.
						parent.notifyListeners(SWT.MouseVerticalWheel, event);
						// Disable the event doit.
						event.doit = false;
					}
				}
			});
		}
	}
	/**
	 * Gets observable for a Text control. If automatic is selected, the value will be kept
	 * for auto-text.
	 *
	 * @param text The text control to observe.
	 * @return The observable associated with the control.
	 */
	public ISWTObservableValue getTextObservedBinding(Widget text) {
		turnOffAutomaticOnSameValue(text);

		// The model is updated only on focus loss or on Enter, not on every keystroke.
		int[] events = { SWT.FocusOut, SWT.DefaultSelection };
		return WidgetPropertiesWorkaround.text(events).observe(text);
	}

	/**
	 * Gets observable for a InstantSearchList control. If automatic is selected, the value
	 * will be kept for auto-text.
	 *
	 * @param comboInstant The control to observe.
	 * @return The observable associated with the control.
	 */
	public ISWTObservableValue getComboInstantObservedBinding(InstantSearchList comboInstant) {
		turnOffAutomaticOnSameValue(comboInstant);
		// Unlike plain text, a selection in the list also updates the model.
		int[] events = { SWT.FocusOut, SWT.Selection, SWT.DefaultSelection };
		return new ComboInstantValueProperty(events).observe(comboInstant);
	}

	@Override
	public int computeEditorMinWidth() {
		return 0;
	}

	/**
	 * Gets parent editor. This can be null!
	 * @return parentEditor
	 */
	@Override
	public ISWTPropertyEditor getParentEditor() {
		return parentEditor;
	}

	/**
	 * Sets parent editor.
	 * @param parentEditor the parentEditor to set
	 */
	@Override
	public void setParentEditor(ISWTPropertyEditor parentEditor) {
		this.parentEditor = parentEditor;
	}

	protected boolean isParentWrappedLayout() {
		return false;
	}

	protected boolean isLabelAboveValue() {
		return false;
	}

	/**
	 * Computes extra text position according to the current layout of
	 * the inspector. Extra text is shown below or right depending on
	 * the layout type.
	 * @return position
	 */
	public Types.ItemDisplayExtraText computeExtraTextPosition() {
		Types.ItemDisplayExtraText result = property.getUI_DisplayExtraText();
		if (Types.ItemDisplayExtraText.DISPLAY_AUTO_POSITION.equals(result)) {

			// Automatic position: right of the value for a single-column inspector that is not
			// wrapped, below it otherwise.
			result = (PEApplication.graphicalInspectorColumns == 1 && !isParentWrappedLayout()) ?
					Types.ItemDisplayExtraText.DISPLAY_RIGHT :
					Types.ItemDisplayExtraText.DISPLAY_BELOW;
		}
		return result;
	}

	/**
	 * Returns combo width. Should be called internally and from subclasses.
	 * It is the text width extended by the width of the dropdown button.
	 */
	public int getComboWidth() {
		// Adds the dropdown button width (8) to the clamped text width, for example 70 + 8 = 78 on
		// the desktop.
		return getTextWidth() + (HINT_WIDTH_COMBO - HINT_WIDTH_TEXT);
	}

	/**
	 * Returns width of text field. Should be called internally and from subclasses.
	 * The {@link #defaultTextWidth} is limited to the range between minimal and maximal text width.
	 */
	public int getTextWidth() {
		// Clamped between HINT_WIDTH_TEXT and four times that value. On the desktop, a default of
		// 500 gives 280 and a default of 30 gives 70.
		int value = Math.min(defaultTextWidth, HINT_WIDTH_TEXT_MAX);
		return (value < HINT_WIDTH_TEXT) ? HINT_WIDTH_TEXT : value;
	}

	@Override
	public void setDefaultTextWidth(final int width) {
		defaultTextWidth = width;
	}

	/**
	 * Setup listener to turn off automatic editing, if text
	 * selection/modification is done with same value as automatic one. Otherwise
	 * the value would be corrupted.
	 * @param control text with auto-text
	 */
	void turnOffAutomaticOnSameValue(Widget control) {
		Listener disableAutomaticListener = new Listener() {

			@Override
			public void handleEvent(final Event event) {
				// if the property is automatic assignable means the value of property is kept
				// in editor box
				if (property.isAutomaticValueAssignable()) {
					String widgetText = event.text;
					final Widget widget = event.widget;
					if (widget instanceof Text) {
						widgetText = ((Text) widget).getText();
					} else if (widget instanceof Combo) {
						widgetText = ((Combo) widget).getText();
					} else if (widget instanceof CCombo) {
						widgetText = ((CCombo) widget).getText();
					} else if (widget instanceof InstantSearchList) {
						widgetText = ((InstantSearchList) widget).getText();
					} else {
						// Only widgets handled above are supported. When assertions are disabled,
						// the event is ignored.
						assert false; // not suppored by code below
						return;
					}
					AbstractSWTPropertyEditor.disableAutomaticForSameSelectedValue(widgetText, property);
				}
			}
		};
		// InstantSearchList reports picking the current item again through its own listener rather
		// than through SWT selection events.
		if (control instanceof InstantSearchList) {
			((InstantSearchList) control).addReselectItemValueListener(disableAutomaticListener);
		} else {
			control.addListener(SWT.Selection, disableAutomaticListener);
			control.addListener(SWT.DefaultSelection, disableAutomaticListener);
		}
	}

	/**
	 * Turns off automatic for property if automatic is selected in given property.
	 * Does nothing is automatic value is set off for given property.
	 * @param textValue value of text editor
	 * @param item property to check automatic value set on
	 */
	public static void disableAutomaticForSameSelectedValue(String textValue, InspItem item) {
		// Empty text never turns automatic off.
		if (UtilsText.isEmpty(textValue)) {
			return;
		}

		final String itemTextValue = item.getAutoSelectedText();
		if (item.isAutomaticValueAssigned() && textValue.equals(itemTextValue)) {
			// A temporary observable is used to switch automatic off in the model, and it is
			// disposed immediately.
			final IObservableValue modelAutomatic = PExProperties.automaticValue(item.getSymbol()).observe(item.getCompOwner());
			modelAutomatic.setValue(Boolean.FALSE);
			modelAutomatic.dispose();
		}
	}

	/**
	 * Simple binding in order to dispose all given observable values on widget disposed.
	 */
	protected static class ObservableValueSWTDisposeListener implements DisposeListener {
		/**
		 * Stays null when built with the no-argument constructor. widgetDisposed then disposes
		 * nothing.
		 */
		private IObservableValue[] values;

		/**
		 * Creates listener without any values to dispose.
		 */
		ObservableValueSWTDisposeListener() {
			// only if no-object constructor
		}

		public ObservableValueSWTDisposeListener(IObservableValue... values) {
			this.values = values;
		}

		@Override
		public void widgetDisposed(final DisposeEvent e) {
			if (values != null) {
				for (IObservableValue value : values) {
					value.dispose();
				}
			}
		}
	}

	private static class ItemEnablementOnly extends ItemValueConverterForReadingOnly {
		public ItemEnablementOnly() {
			super();
		}

		@Override
		public Object getItemValue(final InspItem item) {
			Boolean enablement = item.isItemEnabled();
			return enablement;
		}

		@Override
		public Object getItemValueType() {
			return Boolean.class;
		}
	}

	/**
	 * Extension of CLabel for purposes of detailed text.
	 * It shortens the text at its end using bisection search and appends an ellipsis.
	 */
	protected class CLabelEx extends CLabel {

		@NonNull
		private static final String ELLIPSIS = "..."; //$NON-NLS-1$
		private static final int DRAW_FLAGS = SWT.DRAW_TAB | SWT.DRAW_MNEMONIC | SWT.DRAW_TRANSPARENT | SWT.DRAW_DELIMITER;

		public CLabelEx(Composite parent, int style) {
			super(parent, style);
		}

		@Override
		protected String shortenText(GC gc, String text, int width) {
			// Under RAP the text is never shortened here.
			if(Rap.isActive()) {
				return text;
			}
			if (text == null) {
				return null;
			}
			int bestFit = 0;
			try {
				// textExtent is called by reflection. Any failure in the lookup, the call or the
				// measurement falls through to the catch block, which returns the full text.
				int ellipsisWidth = ((Point)gc.getClass().getMethod("textExtent", String.class, int.class).invoke(gc, ELLIPSIS, DRAW_FLAGS)).x; //$NON-NLS-1$
				// If even the ellipsis alone is wider than the space, the label shows an empty
				// string.
				if (ellipsisWidth > width) {
					return ""; //$NON-NLS-1$
				}

				int actualPosition = 0;
				actualPosition = text.length();
				int lowerBound = 0;
				int upperBound = actualPosition;
				// Binary search for the longest prefix that still fits together with the ellipsis.
				// For example, if a 10-character text fits only 6 characters plus "...", bestFit
				// ends at 6 and the result is the first 6 characters followed by "...".
				while (lowerBound <= upperBound) {
					actualPosition = lowerBound + (upperBound - lowerBound) / 2;
					String shortenedText = text.substring(0, actualPosition);
					int textWidth = ((Point)gc.getClass().getMethod("textExtent", String.class, int.class).invoke(gc, shortenedText, DRAW_FLAGS)).x; //$NON-NLS-1$
					if (textWidth + ellipsisWidth <= width) {
						bestFit = actualPosition;
						lowerBound = actualPosition + 1;
					} else {
						upperBound = actualPosition - 1;
					}
				}
			} catch (Exception e) {
				// Trips only when assertions are enabled. Otherwise the unshortened text is shown.
				assert false;
				return text;
			}
			return text.substring(0, bestFit) + ELLIPSIS;
		}

	}
}
