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
import com.ralvelor.swtools.core.PEinterface.items.IPEInspectorGroupPredItem;
import com.ralvelor.swtools.core.PEinterface.items.IPEInspectorItemWithDropDownCustom;
import com.ralvelor.swtools.core.defs.Types;
import com.ralvelor.swtools.core.items.InspItem;
import com.ralvelor.swtools.core.utils.PropertyProvider;
import com.ralvelor.swtools.databinding.IPExValueProperty;
import com.ralvelor.swtools.databinding.PExProperties;
import com.ralvelor.swtools.databinding.util.ItemValueConverter;
import com.ralvelor.swtools.databinding.util.ItemValueConverterForReadingOnly;
import com.ralvelor.swtools.databinding.util.PExValidationStatusProvider;
import com.ralvelor.swtools.debug.Logging;
import com.ralvelor.swtools.ui.inspector.graphical.Messages;
import com.ralvelor.swtools.ui.inspector.graphical.api.IRenderer;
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
import org.eclipse.jface.databinding.swt.WidgetProperties;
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
 * The Basic class for all property editor components. Contains utility methods.
 */
public abstract class AbstractSWTPropertyEditor<@Nullable TT extends Composite>
		implements ISWTPropertyEditor, ITooltipProvider, IAdaptable {

	/**
	 * RAP uses a wider base hint. The combo hint and the maximum text hint are both derived from
	 * this value.
	 */
	private static final int HINT_WIDTH_TEXT = Rap.isActive() ? 110 : 70;

	private static final int HINT_WIDTH_COMBO = HINT_WIDTH_TEXT + 8;

	private static final int HINT_WIDTH_TEXT_MAX = HINT_WIDTH_TEXT * 4;

	public static final int BINDING_DELAY = 250;

	public static final int BINDING_NUMBERS_DELAY = 750;

	@NonNull
	public static final String PREFIX_SAVE_CUSTOM_VALUE = "CustomValue:";

	public static final boolean BINDING_ON_BACKGROUND = true;

	InspItem property;
	Control extraTextLabel;
	DataBindingContext dataBindingContext;

	@Nullable
	protected Control rapTooltipControl = null;

	// ControlDecoration for inform decoration on the left side of item
	protected ControlDecoration propertyInformDecoration;
	// data binding validation failed provider
	PExValidationStatusProvider propertyStatusProvider;
	// data binding validation failed info to UI - show decoration
	protected ControlDecorationSupport propertyStatusDecoration;

	/**
	 * The property provider of this editor
	 */
	private PropertyProvider propertyProvider;

	private IRenderer<Composite> renderer;

	private final String EXTRA_TEXT = getClass().getName() + "_ID";

	protected String lastAutomaticValue = null;
	protected boolean revertValue = true;

	/**
	 * The parent editor (if not null). Property can set this value if it is required
	 */
	private ISWTPropertyEditor parentEditor;

	/**
	 * Default editor width in case the inspector standard width is not available
	 */
	private int defaultTextWidth = HINT_WIDTH_TEXT;

	/**
	 * The normal/active background color of the parent group component (or the default group title background if the
	 * editor is an top-level one)
	 */
	protected Color groupBackgroundColor = ToolsColors.SwToolsColors.GROUP_TITLE_BG.getColor();

	/**
	 * The disabled background color of the parent group component (or the default group title background if the editor
	 * is an top-level one)
	 */
	protected Color disabledGroupBackgroundColor = ToolsColors.SwToolsColors.GROUP_TITLE_DISABLED_BG.getColor();

	/**
	 * Set private variable property to "property" (to be used by the descendants).
	 *
	 * @param property
	 *            - {@link InspItem} value
	 */
	@Override
	public void setInput(InspItem property) {
		this.property = property;
	}

	/**
	 * Returns the input of this SWT-component.
	 *
	 * @return the {@link InspItem}
	 */
	@Override
	public InspItem getInput() {
		return property;
	}

	/**
	 * Binds the properties tooltip to the RAP_Tooltip of the {@link #rapTooltipControl}.
	 */
	@Override
	public void bindValues() {
		// Synchronized so two concurrent calls cannot both replace the context. The previous
		// context is disposed first, so repeated calls do not leave earlier tooltip bindings
		// alive.
		synchronized (this) {
			if (dataBindingContext != null) {
				dataBindingContext.dispose();
				dataBindingContext = null;
			}
			dataBindingContext = new DataBindingContext();

			// Only a control registered by enableTooltip (the path without an HTML tooltip) gets
			// its tooltip text bound.
			if (rapTooltipControl != null && !rapTooltipControl.isDisposed()) {
				// Observed on the tooltip label (java.lang.String)
				IObservableValue rapTooltipWidget = WidgetProperties.tooltipText().observe(rapTooltipControl);
				IObservableValue rapTooltipModel = PExProperties.value(property.getSymbol(),
						new ItemValueConverter() {
							@Override
							public void setItemValue(InspItem item, Object value) {
							}

							@Override
							public Object getItemValueType() {
								return String.class;
							}

							@Override
							public Object getItemValue(InspItem item) {
								return HtmlStyledText.convertToRapHtmlFormat(getToolTipText());
							}
						}, BINDING_ON_BACKGROUND).observe(property.getCompOwner());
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
		// dispose validation status provider
		if (propertyStatusProvider != null && !propertyStatusProvider.isDisposed()) {
			propertyStatusProvider.dispose();
			propertyStatusProvider = null;
		}
		// dispose validation support (i.e. decoration support)
		if (propertyStatusDecoration != null) {
			propertyStatusDecoration.dispose();
			propertyStatusDecoration = null;
		}

		// dispose also the tooltip visibility data binding
		if (dataBindingContext != null) {
			dataBindingContext.dispose();
			dataBindingContext = null;
		}
	}

	/* *************************** Editor utility methods - property label, buttons, etc. *************** */

	// ====== UI creation methods ====== //

	/**
	 * Creates a property label at the parent container, sets its text depending on display parameter.
	 */
	protected Control createPropertyLabel(TT parent) {
		Label labItem = new Label(parent, SWT.NONE);
		String prefixForHiddenProperty = "";
		// At items level 3, items that cannot be displayed in the graphical inspector are still
		// shown, with their label prefixed by "#".
		if (PEApplication.getItemsLevel() == 3
				&& !property.getVisibleIn().canBeDisplayedInGraphical()) {
			prefixForHiddenProperty = "#"; // mark property that is otherwise not displayed in graphical inspector
		}
		labItem.setText(prefixForHiddenProperty + property.getItemName());
		dimmOnDisable(labItem);
		return labItem;
	}

	/**
	 * Establishes data binding between control's enablement attribute and property.isItemEnabled() attribute.
	 */
	protected void dimmOnDisable(Control control) {

		// labels with "UI_DisplayAsLabel" set to highlighted label get the highlighted foreground color
		if (control instanceof CLabel) {
			Color enabledLabelFG = null;
			if (property.getUI_DisplayAsLabel().equals(Types.ItemLabelStyle.HIGHLIGHTED_LABEL)) {
				enabledLabelFG = ToolsColors.SwToolsColors.HIGHLIGHTED_LABEL_FG.getColor();
			}
			// Applies the current enablement immediately, because the listener below fires only on
			// later changes.
			control.setForeground(property.isItemEnabled() ? enabledLabelFG : control.getDisplay().getSystemColor(
					SWT.COLOR_WIDGET_NORMAL_SHADOW));

		} else if (Composite.class.equals(control.getClass())) {
			control.setBackground(property.isItemEnabled() ? groupBackgroundColor : disabledGroupBackgroundColor);
		} else {
			control.setEnabled(property.isItemEnabled());
		}

		/*
		 * New observation - bind control's appearance to model's enablement change
		 */
		final IPExValueProperty model = PExProperties.value(property.getSymbol(), new ItemEnablementOnly(),
				BINDING_ON_BACKGROUND);
		final IObservableValue modelEditable = model.observe(property.getCompOwner());
		IValueChangeListener colorChanger = new IValueChangeListener() {
			@Override
			public void handleValueChange(ValueChangeEvent event) {
				Boolean value = (Boolean) event.getObservableValue().getValue();
				boolean enable = false;
				if (value != null) {
					enable = Boolean.parseBoolean(value.toString());
				}
				if (control instanceof CLabel) {
					Color enabledLabelFG = null;
					if (property.getUI_DisplayAsLabel().equals(Types.ItemLabelStyle.HIGHLIGHTED_LABEL)) {
						enabledLabelFG = ToolsColors.SwToolsColors.HIGHLIGHTED_LABEL_FG.getColor();
					}
					control.setForeground(enable ? enabledLabelFG : control.getDisplay().getSystemColor(
							SWT.COLOR_WIDGET_NORMAL_SHADOW));

				} else if (Composite.class.equals(control.getClass())) {
					control.setBackground(enable ? groupBackgroundColor : disabledGroupBackgroundColor);
				} else {
					control.setEnabled(enable);
				}
			}
		};
		modelEditable.addValueChangeListener(colorChanger);
		// Removes the listener with the control, so model changes no longer reach a disposed
		// widget.
		control.addDisposeListener(new DisposeListener() {
			@Override
			public void widgetDisposed(DisposeEvent e) {
				modelEditable.removeValueChangeListener(colorChanger);
			}
		});
	}

	/**
	 * Returns true in order to proceed with changing the value.
	 * 
	 * @param items
	 *            the property items
	 * @return true in case that from all selected properties all are able to turn off automatic value selection
	 */
	protected boolean checkButtonChangeAutomatic(final InspItem... items) {
		// For an empty array nothing matches, and true is returned.
		if (Arrays.stream(items).anyMatch(item -> item.isAutomaticValueAssigned() && !item.canBeAutomaticValueTurnedOff())) {
			// some item has an automatic value assigned that can NOT be turned off by user
			final Shell shell = ShellProvider.getAnyShellParent();
			final MessageBox msg = new MessageBox(shell, SWT.ICON_ERROR);
			msg.setText(Messages.get().AbstractSWTPropertyEditor_MsgChangeAutomaticFail_Title);
			msg.setMessage(Messages.get().AbstractSWTPropertyEditor_MsgChangeAutomaticFail_Text);
			msg.open();

			return false;
		}
		return true;
	}

	/**
	 * Establishes data binding between control enablement attribute and property enablement.
	 */
	@SuppressWarnings("unchecked")
	protected Binding bindEnablement(final Control control, DataBindingContext context) {

		IObservableValue targetEditable = null;
		boolean radixButton = false;
		boolean extraText = false;
		/*
		 * radix button dependant on enabled model property
		 */
		if ((control instanceof Button)
				&& (((Button) control).getData(RadixGraphicalEditor.class.getName() + "_ID") != null)) {
			radixButton = true;
			targetEditable = WidgetProperties.enabled().observe(control);
			/*
			 * slider, spinner, button...
			 */
		} else if (control instanceof Scale || control instanceof Spinner || control instanceof Button
				|| control instanceof CCombo || control instanceof Combo || control instanceof InstantSearchList) {
			targetEditable = WidgetProperties.enabled().observe(control);
			/*
			 * extra label
			 */
		} else if (control instanceof CLabel && ((CLabel) control).getData(EXTRA_TEXT) != null) {
			extraText = true;
			targetEditable = WidgetProperties.visible().observe(control);
			/*
			 * all others
			 */
		} else {
			// bind editability of the control with the model using the editable property of the SWT widget
			targetEditable = WidgetProperties.editable().observe(control);
		}

		final IObservableValue modelEditable;
		if (extraText) {
			// see comment for ItemEnablementOnly
			modelEditable = PExProperties.value(property.getSymbol(), new ItemEnablementOnly(), BINDING_ON_BACKGROUND)
					.observe(property.getCompOwner());
		} else {
			modelEditable = PExProperties.enabled(property.getSymbol()).observe(property.getCompOwner());
		}

		final boolean extraTextFinal = extraText;
		final boolean radixButtonFinal = radixButton;
		ComputedValue<Boolean> computedEnablement = new ComputedValue<Boolean>() {

			@Override
			protected Boolean calculate() {
				final byte propertyViewLevel = property.getUI_ViewLevel();

				Object value = modelEditable.getValue();
				boolean modelEditableValue = Boolean.parseBoolean(value == null ? "false" : value.toString());

				// Every comparison in calculate() is made against the current items level.
				byte currentViewLevel = PEApplication.getItemsLevel();

				// for display extra text - display it if item is enabled and:
				// - item is read only
				// - or the item view level is above the current view level
				if (extraTextFinal && property.isItemEnabled()
						&& (property.isReadOnly() || propertyViewLevel > currentViewLevel)) {
					return Boolean.TRUE;
				}
				if (radixButtonFinal && property.isItemEnabled()) {
					return Boolean.TRUE;
				}

				// - common items:
				// - item status is 1
				// - or current view level is configured as large enough
				return modelEditableValue
						&& (propertyViewLevel <= currentViewLevel || property.getStatus() == 1);
			}
		};

		// The computed value is disposed together with the control, so it stops tracking
		// modelEditable once the widget is gone.
		control.addDisposeListener(new ObservableValueSWTDisposeListener(computedEnablement));

		return context.bindValue(targetEditable, computedEnablement);
	}

	/**
	 * Highlight automatic semantics for this item in the control.
	 */
	protected void highlightAutomaticValue(Boolean autoOn) {
	}

	/**
	 * Creates the binding between property ValidationStatus and property information decoration controller (if needed)
	 */
	protected void createPropertyStatusDecoration(Binding binding) {
		/*
		 * create property status provider and decoration controller
		 */
		this.propertyStatusProvider = new PExValidationStatusProvider(property.getSymbol(),
				(IComponent) property.getCompOwner(), binding);
		this.propertyStatusDecoration = ControlDecorationSupport.create(propertyStatusProvider,
				SWT.LEFT | SWT.TOP);

		/*
		 * handle background
		 */
		IObservable tgt = binding.getTarget();
		if (tgt instanceof ISWTObservableValue) {
			ISWTObservableValue swt = (ISWTObservableValue) tgt;
			final Widget widget = swt.getWidget();
			if (widget instanceof Control) {
				final IChangeListener changeListener = new IChangeListener() {
					@Override
					public void handleChange(ChangeEvent event) {
						// propertyStatusProvider is set to null by dispose(), so a late status
						// change after disposal is ignored here.
						if (propertyStatusProvider != null) {
							IObservableValue obsStatus = propertyStatusProvider.getValidationStatus();
							Object statusValue = obsStatus.getValue();
							if (statusValue instanceof Status) {
								Status status = (Status) statusValue;
								Control control = (Control) widget;
								/*
								 * validator code executes in background and might already be invoked for a disposed
								 * widget (also the provider is not guaranteed to automatically unregister from status
								 * changes)
								 */
								if (control.isDisposed()) {
									return;
								}
								// Error background only for an enabled item with ERROR severity.
								// Any other case resets to the default background by passing null.
								control.setBackground(status.getSeverity() == IStatus.ERROR
										&& property.isItemEnabled()
										? ToolsColors.SwToolsColors.ERROR_BG.getColor() : null);
							}
						}
					}
				};

				/*
				 * add this listener to the validation status observable value of the property provider
				 */
				propertyStatusProvider.getValidationStatus().addChangeListener(changeListener);

				widget.addDisposeListener(new DisposeListener() {
					@Override
					public void widgetDisposed(DisposeEvent e) {
						// dispose() may already have cleared the provider before the widget is
						// disposed.
						if (propertyStatusProvider == null) {
							return;
						}
						IObservableValue validationStatus = propertyStatusProvider.getValidationStatus();
						if (validationStatus != null) {
							validationStatus.removeChangeListener(changeListener);
						}
					}
				});

				/*
				 * call the listener immediatelly to handle errors
				 */
				changeListener.handleChange(null);

				/*
				 * create and bind property information decoration
				 */
				propertyInformDecoration = createPropertyInformDecoration((Control) widget, property);
			}
		}
	}

	/**
	 * Creates the property inform decoration controller (if needed) and links it to the given property. Binds the
	 * decoration show/hide operation with the property enablement. Intended to display info about property properties
	 */
	public static ControlDecoration createPropertyInformDecoration(final Control editControl, final InspItem item) {
		// Returns null without creating anything when either argument is null.
		if (editControl == null || item == null) {
			return null;
		}

		final ControlDecoration propertyDecoration = new ControlDecoration(editControl, SWT.LEFT | SWT.BOTTOM);
		configurePropertyInformDecoration(item, propertyDecoration);

		/*
		 * add enablement listener (similar to bindEnablement)
		 */
		final IPExValueProperty model = PExProperties.value(item.getSymbol(), new ItemEnablementOnly(),
				BINDING_ON_BACKGROUND);
		final IObservableValue modelEditable = model.observe(item.getCompOwner());
		final IValueChangeListener decorationChanger = new IValueChangeListener() {
			@Override
			public void handleValueChange(ValueChangeEvent event) {
				/*
				 * there is nothing about dependency listeners here - the description text and image does not depend on
				 * any pre-condition - it is solely dependent on the item enablement that is observed by this listener
				 */
				configurePropertyInformDecoration(item, propertyDecoration);
			}
		};
		modelEditable.addValueChangeListener(decorationChanger);
		editControl.addDisposeListener(new DisposeListener() {
			@Override
			public void widgetDisposed(DisposeEvent e) {
				modelEditable.removeValueChangeListener(decorationChanger);
			}
		});
		return propertyDecoration;
	}

	/**
	 * Configures the given decoration for the given property.
	 * <p>
	 * In case of a drop-down property with custom values the
	 * {@link #configurePropertyInformDecorationCustum(InspItem, ControlDecoration)} is called instead
	 */
	protected static void configurePropertyInformDecoration(@NonNull final InspItem item,
			@NonNull final ControlDecoration decoration) {
		// Disabled items never show the decoration, and nothing else is configured for them.
		if (!item.isItemEnabled()) {
			decoration.hide();
			return;
		} else {
			decoration.show();
		}

		String description = null;
		final Image image = FieldDecorationRegistry.getDefault()
				.getFieldDecoration(FieldDecorationRegistry.DEC_CONTENT_PROPOSAL).getImage();
		// An enum with custom values shows the allowed range only when isAbleOverrideValue permits
		// overriding. Otherwise it falls through to the checks below.
		if (isAbleOverrideValue(item) && item instanceof IPEInspectorEnumItemCustValue) {
			IPEInspectorEnumItemCustValue enumItem = (IPEInspectorEnumItemCustValue) item;
			description = MessageFormat.format(
					Messages.get().AbstractSWTPropertyEditor_DecorationDescription_CustomValue,
					enumItem.getCustomValueRangeLo(), enumItem.getCustomValueRangeHi());
		} else {
			if (item instanceof IPEInspectorItemWithDropDownCustom) {
				configurePropertyInformDecorationCustum(item, decoration);
				return;
			} else {
				/*
				 * if no drop-down is shown (because there is no recommended value) then no description shall be
				 * displayed
				 */
				List<String> recommendedDropDownValues = item.getRecommendedDropDownValues();
				// A null or empty list of recommended values hides the decoration.
				if (recommendedDropDownValues == null || recommendedDropDownValues.isEmpty()) {
					decoration.hide();
					return;
				}
				description = Messages.get().AbstractSWTPropertyEditor_DecorationDescription_RecommendedValue;
			}
		}

		decoration.setShowOnlyOnFocus(true);
		decoration.setDescriptionText(description);
		decoration.setImage(image);
	}

	/**
	 * Configures the given decoration for the given drop-down property with custom values. The text typed into the
	 * drop-down is validated on each change and the decoration, tooltip and colors show the validation result.
	 */
	protected static void configurePropertyInformDecorationCustum(@NonNull final InspItem item,
			@NonNull final ControlDecoration decoration) {
		final Control widget = decoration.getControl();
		final InstantSearchList searchList = widget instanceof InstantSearchList ? (InstantSearchList) widget : null;
		final Text widgetText = searchList != null ? searchList.getTextBox() : null;
		if (widgetText != null && searchList != null && item instanceof IPEInspectorItemWithDropDownCustom) {
			final StringBuilder message = new StringBuilder();
			final String origValue = item.getText();
			// Revalidates on every keystroke. Status 2 shows a warning icon, 1 shows an error icon
			// with error colours, and anything else restores the default help text in the shared
			// message buffer.
			final String listenerKey = AbstractSWTPropertyEditor.class.getName() + "_CustomValueListener";
			final Object prevListener = widgetText.getData(listenerKey);
			if (prevListener instanceof ModifyListener) {
				widgetText.removeModifyListener((ModifyListener) prevListener);
			}
			final ModifyListener listener = e -> {
				Color bgColor = null;
				Color fgColor = null;
				String dec = FieldDecorationRegistry.DEC_CONTENT_PROPOSAL;
				final String value = widgetText.getText();
				final byte status = ((IPEInspectorItemWithDropDownCustom) item).validate(UtilsText.safeString(value), message);
				if (status == 2) {
					dec = FieldDecorationRegistry.DEC_WARNING;
				} else if (status == 1) {
					dec = FieldDecorationRegistry.DEC_ERROR;
					bgColor = ToolsColors.SwToolsColors.ERROR_BG.getColor();
					fgColor = ToolsColors.SwToolsColors.ERROR_FG.getColor();
				} else {
					message.setLength(0);
					message.append(Messages.get().AbstractSWTPropertyEditor_DecorationDescription_DropDownCustomValue);
				}
				if (status != 0) {
					widgetText.setToolTipText(message.toString());
				} else if (!origValue.equals(value)) {
					widgetText.setToolTipText(null);
				}
				decoration.setDescriptionText(message.toString());
				decoration.setImage(FieldDecorationRegistry.getDefault().getFieldDecoration(dec).getImage());
				widgetText.setBackground(bgColor);
				widgetText.setForeground(fgColor);
			};
			widgetText.setData(listenerKey, listener);
			widgetText.addModifyListener(listener);

			decoration.setShowOnlyOnFocus(true);
			decoration.setDescriptionText(Messages.get().AbstractSWTPropertyEditor_DecorationDescription_DropDownCustomValue);
			widgetText.setToolTipText(Messages.get().AbstractSWTPropertyEditor_DecorationDescription_DropDownCustomValue);
			decoration.setImage(FieldDecorationRegistry.getDefault()
					.getFieldDecoration(FieldDecorationRegistry.DEC_CONTENT_PROPOSAL).getImage());
		} else {
			decoration.hide();
		}
	}

	/**
	 * Creates a property extra text label, sets its text and alignment depending on display parameter. <br>
	 * The return value of this method may be null if the control has no extra text label
	 */
	protected Control createPropertyExtraTextLabel(Composite parent) {
		CLabel labExtra = null;
		// A placeholder Label is still created for DO_NOT_DISPLAY and DISPLAY_IN_TOOLTIP, so the
		// parent receives a control in this slot either way. The method then returns null, as it
		// does for the default case.
		switch (computeExtraTextPosition()) {
		case DO_NOT_DISPLAY:
		case DISPLAY_IN_TOOLTIP:
			new Label(parent, SWT.NONE); // empty label
			break;
		case DISPLAY_RIGHT:
			/* FALLTHROUGH */
		case DISPLAY_BELOW:
			labExtra = new CLabelEx(parent, SWT.NONE);
			// The marker read by bindEnablement to bind visibility instead of enablement.
			labExtra.setData(EXTRA_TEXT, "true");
			labExtra.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
			labExtra.setText(property.getUI_DetailText());
			labExtra.setToolTipText("");
			labExtra.setMargins(0, 0, 0, 0);
			enableTooltip(labExtra);
			break;
		default:
			Logging.logDebug(Messages.get().AbstractSWTPropertyEditor_DebugMessage_UnsupporteedTextMode
					+ property.getUI_DisplayExtraText().toString(), null);
		}
		return labExtra;
	}

	/**
	 * Enables the tooltip display for the given control.
	 * 
	 * @param control
	 *            the control to show the tooltip for
	 */
	protected void enableTooltip(@Nullable Control control) {
		if (control == null) {
			return;
		}

		// When the factory provides no HTML tooltip, the control becomes the rapTooltipControl
		// that bindValues binds. Only the last such control is kept.
		HtmlTooltip tooltip = SWTFactoryProxy.INSTANCE.createHtmlTooltip(control, this);
		if (tooltip == null) {
			rapTooltipControl = control;
			rapTooltipControl.setData("org.eclipse.rap.rwt.tooltipMarkupEnabled", Boolean.TRUE);
		}
	}

	/**
	 * If extra text is in tooltip the tooltip should contain extra text.
	 */
	@Override
	public String getToolTipText() {
		// set options
		int flags = 4;
		if (Types.ItemDisplayExtraText.DISPLAY_BELOW.equals(computeExtraTextPosition())) {
			flags |= 8;
		}

		// get hint from service
		String tooltipText = property.getItemHintFromService(true, flags);
		// Falls back to the item's own hint when the service gives none.
		if (tooltipText == null) {
			tooltipText = property.getItemHint();
		}

		tooltipText = appendDisabledMessageInTooltip(tooltipText, property);
		// An empty result becomes null, so no empty tooltip is shown.
		return "".equals(tooltipText) ? null : tooltipText;
	}

	/**
	 * Appends a note about the current item disabled state into the given tooltip text.
	 * 
	 * @param tooltipText
	 *            the tooltip text
	 * @param item
	 *            the item whose state is to be displayed
	 * @return the tooltip text to be used in GUI
	 */
	public static String appendDisabledMessageInTooltip(String tooltipText, InspItem item) {
		// append hint about the item being disabled because its view level is above the current one
		final byte itemViewLevel = item.getUI_ViewLevel();
		final byte currentViewLevel = PEApplication.getItemsLevel();
		// The note is added only for enabled, writable items whose view level is above the current
		// items level. It is placed before the existing text, separated by a line break.
		if (item.isItemEnabled() && !item.isReadOnly() && itemViewLevel > currentViewLevel) {
			String readOnlyHint = "<FONT COLOR=\"blue\">"
					+ Messages.get().AbstractSWTPropertyEditor_DisabledInBasic + "</FONT>";
			tooltipText = tooltipText == null ? readOnlyHint : readOnlyHint + "<br/>" + tooltipText;
		}
		return tooltipText;
	}

	public static boolean isAbleOverrideValue(InspItem item) {
		if (item instanceof IPEInspectorEnumItemCustValue) {
			IPEInspectorEnumItemCustValue enumItem = (IPEInspectorEnumItemCustValue) item;
			Object owner = ((InspItem) enumItem).getList().getOwner();
			// An enum with custom values can be overridden only when its owner is a Comp that
			// ignores light errors and supports custom values. Any other owner gives false.
			if (owner instanceof Comp) {
				Comp comp = (Comp) owner;
				if (comp.isLightErrorsIgnored() && enumItem.isCustomValueSupported()) {
					return true;
				}
				return false;
			}
		} else if (item instanceof IPEInspectorItemWithDropDownCustom) {
			// Drop-down items with custom values can always be overridden.
			return true;
		}
		return false;
	}

	/**
	 * Tests whether the selected value switches the property to the automatic value.
	 * 
	 * @param item
	 *            the property item
	 * @param selValue
	 *            the selected value
	 * @return true if the selected value is empty and the item can get an automatic value assigned
	 */
	public static boolean doesSelectedValueSwitchPropertyToAutomatic(InspItem item, Object selValue) {
		// Only an exact empty string switches to automatic; null does not.
		if ("".equals(selValue) && item.isAutomaticValueAssignable()) {
			return true;
		}
		return false;
	}

	/**
	 * Binds the text of the given "control" (here just to Label, LinkLabel, etc.) to the item detail.
	 */
	protected void bindDetailText(final Control control, final DataBindingContext context) {
		IObservableValue labelWidgetValue = WidgetProperties.text().observe(control);

		IObservableValue labelModelValue = PExProperties.detailText(property.getSymbol()).observe(
				property.getCompOwner());

		/*
		 * - updates widget when property detail text changes
		 */
		context.bindValue(labelWidgetValue, labelModelValue, new UpdateValueStrategy(), new UpdateValueStrategy()
				.setAfterGetValidator(new IValidator() {

					@Override
					public IStatus validate(Object value) {
						if (property.isItemEnabled() && property.getExtendedStatus() == 1) {
							control.setForeground(ToolsColors.SwToolsColors.ERROR_FG.getColor());
						} else if (property.isItemEnabled() && property.getExtendedStatus() == 2) {
							control.setForeground(ToolsColors.SwToolsColors.WARNING_FG.getColor());
						} else {
							control.setForeground(null);
						}
						return ValidationStatus.ok();
					}
				}));

		bindEnablement(control, context);
	}

	/**
	 * Updates the target from the model whenever the target value or the automatic value flag of the property changes.
	 */
	protected void bindModelRevertValue(final Binding valueBinding) {
		// First listener: any target change pushes the model value back into the widget, or only
		// restores the caret when revertValue is false.
		bindModelRevertValue(valueBinding, revertValue);
		if (valueBinding.getTarget() instanceof ISWTObservableValue) {
			final IObservableValue modelAutomatic = PExProperties.automaticValue(property.getSymbol()).observe(
					property.getCompOwner());
			final ISWTObservableValue swtObservable = (ISWTObservableValue) valueBinding.getTarget();
			final IValueChangeListener updateTextAutomaticValue = new IValueChangeListener() {

				@Override
				public void handleValueChange(ValueChangeEvent event) {
					boolean perform = true;
					// A non-Boolean automatic flag (for example null) still triggers the update.
					if (event.getObservableValue().getValue() instanceof Boolean) {
						perform = (Boolean) event.getObservableValue().getValue();
					}
					performUpdateModelToTargetAndKeepTextSelection(valueBinding, swtObservable.getWidget(), perform);
				}
			};
			modelAutomatic.addValueChangeListener(updateTextAutomaticValue);
			Widget widget = ((ISWTObservableValue) valueBinding.getTarget()).getWidget();
			if (widget != null) {
				// The automatic-flag observable is disposed with the widget, which also detaches
				// its listener.
				widget.addDisposeListener(new ObservableValueSWTDisposeListener(modelAutomatic));
			}
		}
	}

	/**
	 * Saves the caret before the model value is pushed back into the widget and restores it
	 * afterwards. Only the start of the old selection is kept, clamped to the new text length. For
	 * example, a caret at 5 with a new text of length 3 ends at 3. The selection is collapsed to a
	 * caret.
	 */
	static void performUpdateModelToTargetAndKeepTextSelection(@NonNull Binding valueBinding, @Nullable Widget widget,
			boolean perform) {
		if (widget != null && !widget.isDisposed()) {
			Point prevSelection = null;
			if (widget instanceof Text) {
				Text text = (Text) widget;
				prevSelection = text.getSelection();
			} else if (widget instanceof CCombo) {
				CCombo ccombo = (CCombo) widget;
				prevSelection = ccombo.getSelection();
			}
			if (perform) {
				valueBinding.updateModelToTarget();
			}
			if (widget instanceof Text) {
				Text text = (Text) widget;
				int selection = text.getText().length();
				// Uses the old selection start only when it still lies within the new text;
				// otherwise the caret goes to the end.
				if (prevSelection != null && prevSelection.x < selection) {
					selection = prevSelection.x;
				}
				text.setSelection(selection);
			} else if (widget instanceof CCombo) {
				CCombo ccombo = (CCombo) widget;
				int selection = ccombo.getText().length();
				if (prevSelection != null && prevSelection.x < selection) {
					selection = prevSelection.x;
				}
				ccombo.setSelection(new Point(selection, selection));
			}
		}
	}

	/**
	 * With perform false, target changes only restore the caret and the model value is not
	 * re-read.
	 */
	public static void bindModelRevertValue(final Binding valueBinding, final boolean perform) {
		IObservable targetObservable = valueBinding.getTarget();
		IObservable modelObservable = valueBinding.getModel();
		/*
		 * - updates model value to target when target value changed
		 */
		if (targetObservable instanceof ISWTObservableValue && modelObservable instanceof IObservableValue) {
			final ISWTObservableValue swtObservable = (ISWTObservableValue) targetObservable;

			final IValueChangeListener listener = new IValueChangeListener() {
				@Override
				public void handleValueChange(ValueChangeEvent event) {
					performUpdateModelToTargetAndKeepTextSelection(valueBinding, swtObservable.getWidget(), perform);
				}
			};
			swtObservable.addValueChangeListener(listener);
			Widget widget = ((ISWTObservableValue) targetObservable).getWidget();
			if (widget != null) {
				// Detaches the listener with the widget, so no update is attempted on a disposed
				// control.
				widget.addDisposeListener(new DisposeListener() {
					@Override
					public void widgetDisposed(DisposeEvent e) {
						swtObservable.removeValueChangeListener(listener);
					}
				});
			}
		}
	}

	// ======= Getters and Setters ========= //

	/**
	 * Sets the property provider of this editor
	 *
	 * @param propertyProvider
	 *            the property provider
	 */
	@Override
	public void setPropertyProvider(PropertyProvider propertyProvider) {
		this.propertyProvider = propertyProvider;
	}

	/**
	 * Gets the property provider of this editor
	 */
	public PropertyProvider getPropertyProvider() {
		return propertyProvider;
	}

	@Override
	public void setRenderer(IRenderer<Composite> renderer) {
		this.renderer = renderer;
	}

	@Override
	@SuppressWarnings("unchecked")
	public <T> T getAdapter(Class<T> adapter) {
		// Only PropertyProvider is adapted; every other type yields null.
		if (PropertyProvider.class == adapter) {
			return (T) getPropertyProvider();
		}
		return null;
	}

	public IRenderer<Composite> getRenderer() {
		return renderer;
	}

	/* *********************** Focus manipulation methods ************************ */

	/**
	 * Enables the mouse scroll over the given control even if it is a {@link Composite}. Thanks to this the scrolling
	 * of the parent container may be performed while the mouse is over this widget.
	 */
	public static void enableMouseWheelScroll(final Control control) {
		control.addListener(SWT.MouseWheel, new Listener() {
			@Override
			public void handleEvent(Event event) {
				final Control widget = (Control) event.widget;
				boolean scrollOn = false;
				// A combo passes the wheel to the parent only while its list is closed.
				if (widget instanceof CCombo) {
					// scroll on if not active
					scrollOn = !((CCombo) widget).getListVisible();
				} else if (widget instanceof Combo) {
					// scroll on if not active
					scrollOn = !((Combo) widget).getListVisible();
				} else if (widget instanceof Table) {
					// scroll on if not active
					Table table = (Table) widget;
					// A table passes the wheel to the parent only when it has focus and no visible
					// scroll bar.
					scrollOn = table.isFocusControl();
					// scroll on if bars are not visible - if present it will scroll as it should
					ScrollBar scrollbar = table.getVerticalBar();
					if (scrollbar != null) {
						scrollOn = scrollOn && !scrollbar.isVisible();
					}
					scrollbar = table.getHorizontalBar();
					if (scrollbar != null) {
						scrollOn = scrollOn && !scrollbar.isVisible();
					}
				} else {
					// scroll on if the mouse event is not inside the widgets bounds (which is the
					// case of scrollable Composites)
					scrollOn = !widget.getBounds().intersects(event.getBounds());
				}
				if (scrollOn) {
					// redirect this wheel event to the parent, let the event handling continue, set the doit to false though
					// so that the control cannot be scrolled
					Composite parent = Objects.requireNonNull(widget.getParent());
					parent.forceFocus();
					parent.notifyListeners(SWT.MouseWheel, event);
					event.doit = false;
				}
			}
		});
	}

	/**
	 * Bind text widget to its text value.
	 */
	public ISWTObservableValue getTextObservedBinding(final Widget text) {
		// register listener to turn off automatic value when the same value is selected
		turnOffAutomaticOnSameValue(text);

		// The text value is committed to the binding only on focus loss or default selection
		// (Enter), not on each keystroke.
		final int[] events = { SWT.FocusOut, SWT.DefaultSelection };
		return WidgetProperties.text(events).observe(text);
	}

	/**
	 * Bind instant search list to the selected value in select box.
	 */
	public ISWTObservableValue getComboInstantObservedBinding(final InstantSearchList comboInstant) {
		// register listener to turn off automatic value when the same value is selected
		turnOffAutomaticOnSameValue(comboInstant);

		final int[] events = { SWT.FocusOut, SWT.Selection, SWT.DefaultSelection };
		return new ComboInstantValueProperty(events).observe(comboInstant);
	}

	/**
	 * Computes the minimal editor width.
	 * 
	 * @return the minimal editor width
	 */
	@Override
	public int computeEditorMinWidth() {
		return 0;
	}

	/**
	 * Get the parent editor.
	 * 
	 * @return the parent property editor or null in case of top-level editor
	 */
	@Override
	public ISWTPropertyEditor getParentEditor() {
		return parentEditor;
	}

	/**
	 * Set the parent editor.
	 * 
	 * @param parentEditor
	 *            the parent property editor or null in case of top-level editor
	 */
	@Override
	public void setParentEditor(ISWTPropertyEditor parentEditor) {
		this.parentEditor = parentEditor;
	}

	/**
	 * Test whether parent layout is wrapped vs non-wrapped
	 * 
	 * @return true if the parent layout is wrapped layout or false if non-wrapped
	 */
	protected boolean isParentWrappedLayout() {
		if (getParentEditor() instanceof GroupGraphicalEditor) {
			ISWTPropertyEditor parEdit = getParentEditor();
			assert parEdit != null;
			final InspItem parentProp = parEdit.getInput();
			if (parentProp instanceof IPEInspectorGroupPredItem) {
				final Types.UI_Layout uiLayout = ((IPEInspectorGroupPredItem) parentProp).getUI_Layout();
				// ROWS counts as wrapped together with the two WRAPPED_ROWS layouts.
				if (Types.UI_Layout.ROWS.equals(uiLayout) || Types.UI_Layout.WRAPPED_ROWS_LABELS_ABOVE.equals(uiLayout)
						|| Types.UI_Layout.WRAPPED_ROWS.equals(uiLayout)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Test whether the label is above the value.
	 */
	protected boolean isLabelAboveValue() {
		if (getParentEditor() instanceof GroupGraphicalEditor) {
			ISWTPropertyEditor parEdit = getParentEditor();
			assert parEdit != null;
			final InspItem parentProp = parEdit.getInput();
			if (parentProp instanceof IPEInspectorGroupPredItem) {
				final Types.UI_Layout uiLayout = ((IPEInspectorGroupPredItem) parentProp).getUI_Layout();
				if (Types.UI_Layout.WRAPPED_ROWS_LABELS_ABOVE.equals(uiLayout)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * The extra text position might be both explicitly configured in property or automatic based on inspector editor
	 * configuration and implementation. So to determine what it depends on the renderer and parent group component that
	 * is related to this renderer. This method returns the final computed extra text position, not the property
	 * configured information. So in ideal implementation this method never return AUTO_POSITION value.
	 *
	 * @return the computed extra text position
	 */
	public Types.ItemDisplayExtraText computeExtraTextPosition() {
		Types.ItemDisplayExtraText result = property.getUI_DisplayExtraText();
		if (Types.ItemDisplayExtraText.DISPLAY_AUTO_POSITION.equals(result)) {
			// AUTO resolves to RIGHT only for a single-column inspector with a non-wrapped parent
			// layout; otherwise it resolves to BELOW. The result is therefore never
			// DISPLAY_AUTO_POSITION.
			if (PEApplication.graphicalInspectorColumns == 1 && !isParentWrappedLayout()) {
				result = Types.ItemDisplayExtraText.DISPLAY_RIGHT;
			} else {
				result = Types.ItemDisplayExtraText.DISPLAY_BELOW;
			}
		}
		return result;
	}

	/**
	 * Computes the combo width based on the last set text editor width we have to make sure combos are wider then the
	 * text editors.
	 *
	 * @see #getTextWidth()
	 */
	public int getComboWidth() {
		// Always 8 pixels wider than getTextWidth().
		return getTextWidth() + (HINT_WIDTH_COMBO - HINT_WIDTH_TEXT);
	}

	/**
	 * Computes the text width based on the last set text editor width.
	 *
	 * @see #getComboWidth()
	 */
	public int getTextWidth() {
		// Clamps the configured width to the text hint range: 70 to 280 without RAP, 110 to 440
		// with RAP. For example, without RAP, 500 gives 280 and 50 gives 70.
		int value = Math.min(defaultTextWidth, HINT_WIDTH_TEXT_MAX);
		return value < HINT_WIDTH_TEXT ? HINT_WIDTH_TEXT : value;
	}

	/**
	 * Allows to set the default width of the text control of this editor.
	 *
	 * @param width
	 *            the default width of the control
	 */
	@Override
	public void setDefaultTextWidth(int width) {
		defaultTextWidth = width;
	}

	void turnOffAutomaticOnSameValue(final Widget control) {
		Listener disableAutomaticListener = new Listener() {
			@Override
			public void handleEvent(Event event) {
				// Items that cannot take an automatic value are ignored.
				if (!property.isAutomaticValueAssignable()) {
					return;
				}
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
					// Only Text, Combo, CCombo and InstantSearchList are expected. Any other
					// widget trips the assertion and is otherwise ignored.
					assert false;
					return;
				}
				disableAutomaticForSameSelectedValue(widgetText, property);
			}
		};
		// different listeners for instant search list and others
		if (control instanceof InstantSearchList) {
			((InstantSearchList) control).addReselectItemValueListener(disableAutomaticListener);
		} else {
			control.addListener(SWT.DefaultSelection, disableAutomaticListener); // used on some select widgets as when
			// "Enter" (default) button is pressed
			control.addListener(SWT.Selection, disableAutomaticListener);
		}
	}

	public static void disableAutomaticForSameSelectedValue(final String text, final InspItem item) {
		// Null or empty text never changes the automatic flag.
		if (UtilsText.isEmpty(text)) {
			return;
		}
		final String automText = item.getAutoSelectedText();
		// Selecting the same text as the automatically chosen one turns the automatic flag off.
		// The temporary observable is disposed right after the write.
		if (item.isAutomaticValueAssigned() && text.equals(automText)) {
			final IObservableValue modelAutomatic = PExProperties.automaticValue(item.getSymbol()).observe(
					item.getCompOwner());
			modelAutomatic.setValue(Boolean.FALSE);
			modelAutomatic.dispose();
		}
	}

	/**
	 * Implementation of the {@link org.eclipse.swt.custom.CLabel} that contains the {@code shortenText} method which
	 * shortens the text to the given width using a binary search and appends an ellipsis.
	 */
	protected class CLabelEx extends CLabel {
		@NonNull
		private static final String ELLIPSIS = "..."; //$NON-NLS-1$

		private static final int DRAW_FLAGS = SWT.DRAW_MNEMONIC | SWT.DRAW_TAB | SWT.DRAW_TRANSPARENT
				| SWT.DRAW_DELIMITER;

		public CLabelEx(Composite parent, int style) {
			super(parent, style);
		}

		@Override
		protected String shortenText(GC gc, String text, int width) {
			if (Rap.isActive()) {
				return text;
			}
			if (text == null) {
				return null;
			}
			int bestFit = 0;
			try {
				// textExtent is looked up and invoked reflectively. If any exception is thrown,
				// the catch below returns the text unshortened.
				final int ellipsisWidth = ((Point) gc.getClass()
						.getMethod("textExtent", new Class[] { String.class, int.class }) //$NON-NLS-1$
						.invoke(gc, new Object[] { ELLIPSIS, DRAW_FLAGS })).x;
				// If even the ellipsis alone is wider than the available width, an empty string is
				// shown instead of a partial ellipsis.
				if (ellipsisWidth > width) {
					return "";
				}

				int actualPosition = 0;
				actualPosition = text.length();
				int lowerBound = 0;
				int upperBound = actualPosition;

				// Binary search for the longest prefix that still fits together with the ellipsis.
				// For example, with width 100 and an ellipsis 12 wide, it keeps the largest prefix
				// whose own width is at most 88. bestFit stays 0 when no prefix fits, giving just
				// "...".
				while (lowerBound <= upperBound) {
					actualPosition = lowerBound + (upperBound - lowerBound) / 2;

					final String shortenedText = text.substring(0, actualPosition);

					int textWidth = ((Point) gc.getClass()
							.getMethod("textExtent", new Class[] { String.class, int.class }) //$NON-NLS-1$
							.invoke(gc, new Object[] { shortenedText, DRAW_FLAGS })).x;
					if (textWidth + ellipsisWidth <= width) {
						bestFit = actualPosition;
						lowerBound = actualPosition + 1;
					} else {
						upperBound = actualPosition - 1;
					}
				}

			} catch (Exception e) {
				assert false;
				return text;
			}
			return text.substring(0, bestFit) + ELLIPSIS;
		}
	}

	/**
	 * Observes the enablement of the item.
	 *
	 */
	private static class ItemEnablementOnly extends ItemValueConverterForReadingOnly {

		/**
		 * Observes the enablement of the item.
		 */
		public ItemEnablementOnly() {
		}

		@Override
		public Object getItemValue(InspItem item) {
			// Exposes only the enablement flag as a read-only Boolean, so listeners fire on
			// enablement changes rather than value changes.
			return Boolean.valueOf(item.isItemEnabled());
		}

		@Override
		public Object getItemValueType() {
			return Boolean.class;
		}
	}

	/**
	 * Dispose listener for SWT based editors found in the graphical inspector. Implements the
	 * {@link #widgetDisposed(DisposeEvent)} by disposing all the given observables.
	 * <p>
	 * Note that all the observables put into the values list will be disposed!
	 *
	 */
	static protected class ObservableValueSWTDisposeListener implements DisposeListener {

		private IObservableValue[] values;

		ObservableValueSWTDisposeListener() {
		}

		/**
		 * Every observable passed here is disposed with the widget, including ones created
		 * elsewhere.
		 */
		public ObservableValueSWTDisposeListener(IObservableValue... args) {
			values = args;
		}

		@Override
		public void widgetDisposed(DisposeEvent e) {
			// The no-argument constructor leaves values null, and such a listener disposes
			// nothing.
			if (values != null) {
				// Note that all the observables disposed will remove the listeners automatically
				for (IObservableValue value : values) {
					value.dispose();
				}
			}
		}
	}
}
