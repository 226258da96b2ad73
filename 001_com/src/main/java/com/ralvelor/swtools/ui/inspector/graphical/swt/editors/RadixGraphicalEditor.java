/*
 * Builds an integer editor made of a text box or a drop-down list plus a radix button in a
 * two-column composite, and binds both to the item's value and radix through data binding.
 * createEditControl must run before bindValues, because bindValue reads the widgets, integerItem
 * and radixContext that it sets up. When the item's recommended values change, the listener in
 * bindValues swaps the text box and the list, recreates the radix button and calls bindValue
 * again. The button image follows the current radix through RadixButtonConverter, and clicking it
 * moves to the next enabled radix. Cut, copy and paste on the text box go through reflection.
 */
package com.ralvelor.swtools.ui.inspector.graphical.swt.editors;

import com.ralvelor.swtools.common.ui.utils.services.Rap;
import com.ralvelor.swtools.common.ui.utils.swt.widgets.InstantSearchList;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.os.OSDetect;
import com.ralvelor.swtools.core.PEinterface.items.IPEInspectorIntegerItem;
import com.ralvelor.swtools.core.defs.Types;
import com.ralvelor.swtools.core.defs.Types.TIntgBase;
import com.ralvelor.swtools.core.items.InspItem;
import com.ralvelor.swtools.databinding.PExProperties;
import com.ralvelor.swtools.databinding.util.DefaultValueConverterAutomatic;
import com.ralvelor.swtools.databinding.util.ItemValueConverter;
import com.ralvelor.swtools.databinding.util.RecommendedValues;
import com.ralvelor.swtools.ui.inspector.graphical.Messages;
import com.ralvelor.swtools.utils.resources.ToolsImages;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.eclipse.core.databinding.Binding;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.core.databinding.observable.value.IValueChangeListener;
import org.eclipse.core.databinding.observable.value.ValueChangeEvent;
import org.eclipse.core.databinding.observable.value.WritableValue;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.databinding.swt.typed.WidgetProperties;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;

public class RadixGraphicalEditor extends BaseEditBoxGraphicalEditor {

	/**
	 * Buttons are 32 pixels on non-Windows systems or under RAP, and 20 pixels on Windows desktop.
	 */
	final static private int RADIX_BUTTON_SIZE = (!OSDetect.isWindows() || Rap.isActive()) ? 32 : 20;
	private static final int CELL_VERTICAL_INDENT = -1; // negative vertical indentation of the cell editor controls

	/**
	 * Two columns: the input widget first, then the radix button. At most one of text and combo is
	 * non-null at a time.
	 */
	Composite composite = null;
	Button radix = null;
	Text text = null;
	InstantSearchList combo = null;

	/**
	 * Set only when the property is an integer item; it stays null otherwise, and bindValues then
	 * binds nothing beyond the superclass.
	 */
	IPEInspectorIntegerItem integerItem = null;

	/**
	 * Both are assigned by bindValue. radixBinding stays null while the radix button is hidden.
	 */
	Binding valueBinding = null;
	Binding radixBinding = null;

	RadixContext radixContext = null;


	/**
	 * Provides the radix button image for each radix; under RAP the image is fetched on the display thread.
	 *
	 */
	private static class RadixContext {

		/**
		 * Used only under RAP, to run the image lookup through syncExec.
		 */
		private Display display;

		public RadixContext(Display display) {
			this.display = display;
		}

		/**
		 * Under RAP the lookup runs synchronously on the display thread and its result is carried
		 * out in a one-element list, because the anonymous Runnable cannot assign a local. The
		 * returned element may be null.
		 */
		public @Nullable Image getImage(TIntgBase base) {
			if (Rap.isActive()) {
				final List<Image> result = new ArrayList<>();
				display.syncExec(new Runnable() {
					@Override
					public void run() {
						result.add(getRadixImage(base));
					}
				});
				return result.get(0);
			} else {
				return getRadixImage(base);
			}
		}

		/**
		 * get image for specific radix
		 *
		 * @param radix
		 * @return image of the radix button, or null for an unsupported radix
		 */
		static @Nullable Image getRadixImage(@NonNull TIntgBase radix) {
			// Dispatches on the numeric radix. For example, radix16 gives "radix_button_16.gif",
			// or its "rap_" variant under RAP. Any other value falls through to null.
			switch (radix.getRadixIntValue()) {
				case 2:
					return ToolsImages.getImage(Rap.isActive() ?
							"rap_radix_button_2.gif" :
							"radix_button_2.gif");
				case 8:
					return ToolsImages.getImage(Rap.isActive() ?
							"rap_radix_button_8.gif" :
							"radix_button_8.gif");
				case 10:
					return ToolsImages.getImage(Rap.isActive() ?
							"rap_radix_button_10.gif" :
							"radix_button_10.gif");
				case 16:
					return ToolsImages.getImage(Rap.isActive() ?
							"rap_radix_button_16.gif" :
							"radix_button_16.gif");
			}
			return null;
		}

	}

	/**
	 * Key under which createRadixButton tags the radix button with setData. It is built from the
	 * runtime class name.
	 */
	final String MY_ID = this.getClass().getName() + "_ID";

	/**
	 * When cell editor mode is true, a negative vertical indent
	 * is set on several widgets.
	 */
	private boolean cellEditorMode = false;
	/**
	 * Set in createEditControl(parent). It is true for the button-array editor or for the plain
	 * EDITBOX style.
	 */
	private boolean hideRadixButton = false;
	/** is true when the style is neither EDITBOX nor EDITBOX_WITH_RADIX_BUTTON */
	private boolean buttonArrayEditor = false;

	/**
	 * Entry for cell editors. It stores the item, derives buttonArrayEditor from the raw UI style
	 * and forces cellEditorMode on before building. Calling the protected overload directly leaves
	 * cellEditorMode false.
	 */
	public Control createEditControl(Composite parent, InspItem property2) {
		this.property = property2;

		Object ui_StyleRaw = property2.getUI_StyleRaw();
		buttonArrayEditor = !Types.IntegerItemStyle.EDITBOX.equals(ui_StyleRaw)
				&& !Types.IntegerItemStyle.EDITBOX_WITH_RADIX_BUTTON.equals(ui_StyleRaw);
		cellEditorMode = true;
		return createEditControl(parent);
	}

	public Text getText() {
		return this.text;
	}

	public InstantSearchList getCombo() {
		return this.combo;
	}

	public Binding getValueBinding() {
		return this.valueBinding;
	}

	public Binding getRadixBinding() {
		return this.radixBinding;
	}

	/**
	 * The radix binding is removed first. Only if that removal reports success is the value
	 * binding removed, so true means both succeeded, and a false first result leaves the value
	 * binding untouched.
	 */
	public boolean removeBindings() {
		boolean b = dataBindingContext.removeBinding(radixBinding);
		if (b) {
			b = dataBindingContext.removeBinding(valueBinding);
			return b;
		}
		return false;
	}

	@Override
	protected Control createEditControl(Composite parent) {
		// For a non-integer item nothing is built and the returned composite is whatever the field
		// holds, initially null.
		if (this.property instanceof IPEInspectorIntegerItem) {
			integerItem = (IPEInspectorIntegerItem) this.property;
			hideRadixButton = buttonArrayEditor || Types.IntegerItemStyle.EDITBOX.equals(this.property.getUI_StyleRaw());

			composite = new Composite(parent, SWT.NONE);
			GridLayout gridLayout = new GridLayout();
			gridLayout.numColumns = 2;
			gridLayout.marginHeight = 0;
			gridLayout.horizontalSpacing = 0;
			gridLayout.marginWidth = 0;
			composite.setLayout(gridLayout);
			// The width hint is the text width plus 12 pixels. A height of -1 leaves the height to
			// the layout.
			composite.setLayoutData(new GridData(getTextWidth() + 12, -1));

			// Any non-null recommended list, even an empty one, selects the drop-down list.
			if (integerItem.getRecommendedDropDownValues() != null) {
				combo = createComboAsInputBox();
			} else {
				text = createTextAsInputBox();
			}

			// Created before the button so that RadixButtonConverter, used later by bindValue, can
			// fetch images through it.
			this.radixContext = new RadixContext(composite.getDisplay());
			radix = createRadixButton();
		}
		return composite;
	}

	Button createRadixButton() {
		Button radix = new Button(composite, SWT.NONE);
		if (hideRadixButton) {
			radix.setVisible(false);
		}
		GridData gridData = new GridData();
		// A hidden button gets a 0x0 hint so that its grid column takes no space.
		gridData.widthHint = gridData.heightHint = hideRadixButton ? 0 : RADIX_BUTTON_SIZE;

		if (!hideRadixButton && cellEditorMode) {
			gridData.verticalIndent = CELL_VERTICAL_INDENT;
		}
		radix.setLayoutData(gridData);
		enableTooltip(radix);
		radix.addSelectionListener(new ChangeRadixListener());
		radix.setData(MY_ID, "radixButton");
		return radix;
	}

	InstantSearchList createComboAsInputBox() {
		InstantSearchList combo = new InstantSearchList(composite, SWT.DROP_DOWN | SWT.BORDER);
		// Custom values are allowed so the user can type numbers that are not in the recommended
		// list.
		combo.setAllowCustomValue(true);
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		if (cellEditorMode) {
			gd.verticalIndent = CELL_VERTICAL_INDENT;
		}
		combo.setLayoutData(gd);

		@Nullable
		List<String> recommendedDropDownValues = integerItem.getRecommendedDropDownValues();
		if (recommendedDropDownValues != null) {
			combo.setItems(recommendedDropDownValues.toArray(new String[0]));
		}
		enableTooltip(combo);
		createPopupMenu(combo);
		// On focus the items are rebuilt, each converted to the item's current radix within its
		// min and max. The shown text is saved before removeAll and set back afterwards so the
		// rebuild does not change it.
		combo.addListener(SWT.FocusIn, new Listener() {
			@Override
			public void handleEvent(Event event) {
				InstantSearchList acombo = (InstantSearchList) event.widget;

				List<String> items = integerItem.getRecommendedDropDownValues();
				String text = acombo.getText();
				acombo.removeAll();
				if (items != null) {
					for (String string : items) {
						acombo.add(IPEInspectorIntegerItem.convertToRadix(integerItem.getValueRadix(),
								string, true,
								integerItem.getMinValue(), integerItem.getMaxValue()));
					}
				}
				acombo.setText(text);
			}
		});
		addPreviousValueSupport(combo);
		return combo;
	}

	Text createTextAsInputBox() {
		Text text = new Text(composite, SWT.BORDER);
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		if (cellEditorMode) {
			gd.verticalIndent = CELL_VERTICAL_INDENT;
		}
		text.setLayoutData(gd);
		enableTooltip(text);
		createPopupMenu(text);
		// Same condition that bindValues uses: previous-value support only outside cell editor
		// mode or for the button-array editor.
		if (!cellEditorMode || buttonArrayEditor) {
			addPreviousValueSupport(text);
		}
		return text;
	}

	/**
	 * Adds a "Show as" action for each enabled radix other than the current one.
	 * <p>
	 *
	 * @see TIntgBase
	 */
	@Override
	protected void addPopupMenuItemFromEditor(IMenuManager manager) {
		IPEInspectorIntegerItem popupIntegerItem = integerItem;
		if (popupIntegerItem == null) {
			return;
		}

		// Bit mask of radixes: 1 is binary, 2 octal, 4 decimal and 8 hex. For example, a mask of
		// 12 with the current radix hex adds only "Show as DEC".
		int enabledRadixes = popupIntegerItem.getEnabledRadixes();

		// Passed to each RadixAction. When run, it pushes the widget's current text into the model
		// through valueBinding, so valueBinding must already be bound.
		Runnable saveBeforeConvert = new Runnable() {

			@Override
			public void run() {
				valueBinding.updateTargetToModel();
			}
		};
		if (((enabledRadixes & 1) == 1) && (
				popupIntegerItem.getValueRadix() != TIntgBase.radix2)) {
			Action toBinary = new RadixAction(TIntgBase.radix2, popupIntegerItem, saveBeforeConvert, null);
			toBinary.setText(Messages.get().RadixGraphicalEditor_ShowAsBIN);
			manager.add(toBinary);
		}
		if (((enabledRadixes & 2) == 2) && (
				popupIntegerItem.getValueRadix() != TIntgBase.radix8)) {
			Action toOctal = new RadixAction(TIntgBase.radix8, popupIntegerItem, saveBeforeConvert, null);
			toOctal.setText(Messages.get().RadixGraphicalEditor_ShowAsOCT);
			manager.add(toOctal);
		}
		if (((enabledRadixes & 4) == 4) && (
				popupIntegerItem.getValueRadix() != TIntgBase.radix10)) {
			Action toDecimal = new RadixAction(TIntgBase.radix10, popupIntegerItem, saveBeforeConvert, null);
			toDecimal.setText(Messages.get().RadixGraphicalEditor_ShowAsDEC);
			manager.add(toDecimal);
		}
		if (((enabledRadixes & 8) == 8) && (
				popupIntegerItem.getValueRadix() != TIntgBase.radix16)) {
			Action toHexadecimal = new RadixAction(TIntgBase.radix16, popupIntegerItem, saveBeforeConvert, null);
			toHexadecimal.setText(Messages.get().RadixGraphicalEditor_ShowAsHex);
			manager.add(toHexadecimal);
		}
	}

	@Override
	protected boolean isSupportedCutCopyPaste() {
		// The text box takes precedence; the list is checked only when no text box exists.
		return isSupportedCutCopyPaste((text != null ? text : combo));
	}

	@Override
	protected boolean isSupportedCutCopyPaste(Control control) {
		// Always unsupported under RAP; otherwise it follows the control's enabled state.
		if (Rap.isActive()) {
			return false;
		}
		return control.isEnabled();
	}

	@Override
	protected boolean isCutEnabled() {
		// Cut needs a non-empty selection and an editable widget. A list selection is an x..y
		// range, and equal ends mean nothing is selected.
		if (text != null) {
			if ((text.getSelectionCount() == 0) || (!text.getEditable())) {
				return false;
			} else {
				return true;
			}
		} else {
			if ((combo.getSelection().x != combo.getSelection().y) && (combo.getEditable())) {
				return true;
			} else {
				return false;
			}
		}
	}

	@Override
	protected void cut() {
		// invoked reflectively, the method is not present in every SWT variant
		if (text != null) {
			try {
				Method method;
				// If the method is missing, cut silently does nothing; other reflective failures
				// are printed and also leave the text unchanged.
				method = text.getClass().getMethod("cut", new Class<?>[] {});
				method.invoke(text);
			} catch (NoSuchMethodException e) {
				// method not available
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			combo.cut();
		}
	}

	@Override
	protected boolean isCopyEnabled() {
		// Unlike cut, copy only needs a non-empty selection, not an editable widget.
		if (text != null) {
			if (text.getSelectionCount() == 0) {
				return false;
			} else {
				return true;
			}
		} else {
			if (combo.getSelection().x != combo.getSelection().y) {
				return true;
			} else {
				return false;
			}
		}
	}

	@Override
	protected void copy() {
		// invoked reflectively, the method is not present in every SWT variant
		if (text != null) {
			try {
				Method method;
				method = text.getClass().getMethod("copy", new Class<?>[] {});
				method.invoke(text);
			} catch (NoSuchMethodException e) {
				// method not available
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			combo.copy();
		}
	}

	@Override
	protected boolean isPasteEnabled() {
		if (Rap.isActive()) {
			return false;
		}
		try {
			// The Clipboard is built reflectively on the current display. Display.getCurrent() is
			// null off a UI thread, and the resulting NullPointerException is not among the caught
			// exceptions, so this must run on the UI thread.
			Class<?> cls = Class.forName("org.eclipse.swt.dnd.Clipboard");
			Object obj = cls.getConstructor(new Class[] { Display.class }).newInstance(Objects.requireNonNull(Display.getCurrent()));
			Method getContentsMethod;
			getContentsMethod = cls.getDeclaredMethod("getContents", new Class[] { Transfer.class });
			// With TextTransfer this yields null when the clipboard holds no text. The clipboard
			// is disposed right after reading, before the widget checks.
			Object getContentsMethodResult = getContentsMethod.invoke(obj, TextTransfer.getInstance());
			cls.getMethod("dispose").invoke(obj);
			if (text != null) {
				if ((getContentsMethodResult == null) || (!text.getEditable())) {
					return false;
				} else {
					return true;
				}
			} else {
				if (getContentsMethodResult == null) {
					return false;
				} else if (combo.getEditable()) {
					return true;
				} else {
					return false;
				}
			}
		} catch (IllegalArgumentException | ReflectiveOperationException | SecurityException e) {
			// Reflection failures return false, and trip this assertion when assertions are
			// enabled.
			assert false;
			return false;
		}
	}

	@Override
	protected void paste() {
		// invoked reflectively, the method is not present in every SWT variant
		if (text != null) {
			try {
				Method method;
				method = text.getClass().getMethod("paste", new Class<?>[] {});
				method.invoke(text);
			} catch (NoSuchMethodException e) {
				// method not available
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			combo.paste();
		}
	}

	@Override
	public Object getEditControl() {
		// Prefers the text box, then the list, and falls back to the superclass control when
		// neither was built.
		if (text != null) {
			return this.text;
		} else {
			if (combo != null) {
				return this.combo;
			} else {
				return super.getEditControl();
			}
		}
	}

	@Override
	public void bindValues() {
		// The superclass bindings come first. The early return covers editors whose property is
		// not an integer item.
		super.bindValues();
		if (integerItem == null) {
			return;
		}
		bindValue();

		// listen on combo item value changes and create/delete Combo if necessary
		if (!cellEditorMode || buttonArrayEditor) {
			WritableValue recommendedValues = new WritableValue();
			recommendedValues.addValueChangeListener(new IValueChangeListener() {

				@Override
				public void handleValueChange(ValueChangeEvent event) {
					// With a list already shown and no old value, as on the first notification,
					// nothing changes. A shown text box still goes on, so a first non-empty list
					// replaces it.
					if ((combo != null) && (event.diff.getOldValue() == null)) {
						// combo is already shown and there was no previous value - nothing to do
						return;
					}
					@SuppressWarnings("unchecked")
					List<String> values = (List<String>) event.diff.getNewValue();
					boolean changed = false;
					// Both checks run in turn, but after one swap the other cannot match. For
					// example, ["1","2"] with a text box shown creates the list, and a later empty
					// list or null brings the text box back.
					if ((text != null) && (values != null) && !values.isEmpty()) {
						// show combo since list of values is not empty
						text.dispose();
						text = null;
						combo = createComboAsInputBox();
						changed = true;
					}
					if ((combo != null) && ((values == null) || values.isEmpty())) {
						// show text box since list of values is empty
						combo.dispose();
						combo = null;
						text = createTextAsInputBox();
						changed = true;
					}
					// After a swap, the status decoration of the old widget is dropped. The radix
					// binding is removed and the button recreated so it is again created after the
					// new input and stays in the second grid column. bindValue then binds the new
					// widgets.
					if (changed) {
						if (propertyStatusDecoration != null) {
							propertyStatusDecoration.dispose();
							propertyStatusDecoration = null;
						}
						dataBindingContext.removeBinding(radixBinding);
						radix.dispose();
						radix = createRadixButton();
						composite.layout();
						bindValue();
					}
				}
			});

			// Observes the item's recommended values on its owner component. Binding it to
			// recommendedValues makes model changes reach the listener above.
			IObservableValue typeSpecModel = PExProperties
					.value(this.property.getSymbol(), new RecommendedValues(), true).observe(
							this.property.getCompOwner());
			dataBindingContext.bindValue(recommendedValues, typeSpecModel);
			if (composite != null) {
				// dispose the observable together with the composite
				composite.addDisposeListener(new ObservableValueSWTDisposeListener(recommendedValues));
			}
		}
	}

	void bindValue() {
		/* handle radix change */
		if (!hideRadixButton) {
			// map button image to value change
			IObservableValue radixWidget = WidgetProperties.image().observe(radix);
			IObservableValue propertyModelRadix = PExProperties.value(this.property.getSymbol(),
					new RadixButtonConverter(), true).observe(this.property.getCompOwner());
			radixBinding = dataBindingContext.bindValue(radixWidget, propertyModelRadix);
		}
		/* handle change of values */

		IObservableValue textWidgetValue;
		if (text != null) {
			// The widget observable depends on which input currently exists.
			textWidgetValue = (IObservableValue) getTextObservedBinding(text);
		} else {
			textWidgetValue = (IObservableValue) getComboInstantObservedBinding(combo);
		}

		IObservableValue propertyModelValue = PExProperties.value(this.property.getSymbol(),
				new DefaultValueConverterAutomatic(), true).observe(this.property.getCompOwner());
		valueBinding = dataBindingContext.bindValue(textWidgetValue, propertyModelValue);

		if (!cellEditorMode || buttonArrayEditor) {
			// Revert support applies outside pure cell editor mode. Status decoration and dimming
			// are further limited to editors that are not button arrays.
			bindModelRevertValue(valueBinding);

			if (!buttonArrayEditor) {
				createPropertyStatusDecoration(valueBinding);
				bindEnablemenWithDimming(text, combo);
			}
		}

		// With a single enabled radix there is nothing to cycle, so the button is disabled instead
		// of having its enablement bound.
		if (integerItem.getEnabledRadixList().length == 1) {
			radix.setEnabled(false);
		} else {
			bindEnablement(radix, dataBindingContext);
		}
	}

	/**
	 * Converts between the button image and the item's radix: reading maps the radix to an image,
	 * and writing maps a code back to a radix.
	 */
	private class RadixButtonConverter extends ItemValueConverter {

		public RadixButtonConverter() {
		}

		@Override
		public void setItemValue(InspItem item, Object value) {
			if (item instanceof IPEInspectorIntegerItem) {
				IPEInspectorIntegerItem intgItem = (IPEInspectorIntegerItem) item;
				TIntgBase newBase = intgItem.getDefaultRadix();
				// The value's string form is parsed as an int and compared with the character
				// codes of 'B', 'O', 'D' and 'H'. For example, 72 ('H') selects radix16. Unmatched
				// numbers keep the item's default radix, and a non-numeric string throws
				// NumberFormatException.
				switch (Integer.parseInt(value.toString())) {
					case 'B':
						newBase = TIntgBase.radix2;
						break;
					case 'O':
						newBase = TIntgBase.radix8;
						break;
					case 'D':
						newBase = TIntgBase.radix10;
						break;
					case 'H':
						newBase = TIntgBase.radix16;
						break;
				}
				intgItem.setValueRadix(newBase);
			}
		}

		@Override
		public Object getItemValueType() {
			return Image.class;
		}

		@Override
		public Object getItemValue(InspItem item) {
			if (item instanceof IPEInspectorIntegerItem) {
				IPEInspectorIntegerItem integerItem = (IPEInspectorIntegerItem) item;
				// Goes through RadixContext so that under RAP the image is fetched on the display
				// thread.
				return radixContext.getImage(integerItem.getValueRadix());
			}
			return null;
		}
	}

	private class ChangeRadixListener extends SelectionAdapter {

		public ChangeRadixListener() {
		}

		@Override
		public void widgetSelected(SelectionEvent event) {

			// Cycles only when more than one radix is enabled. nextEnabled picks the following
			// radix allowed by the mask. Refreshing both bindings from the model redraws the text
			// in the new radix and updates the button image.
			if (integerItem.getEnabledRadixList().length > 1) {
				TIntgBase nextRadix = integerItem.getValueRadix().nextEnabled(integerItem.getEnabledRadixes());
				integerItem.setValueRadix(nextRadix);
				valueBinding.updateModelToTarget(); // for editbox
				radixBinding.updateModelToTarget(); // for radix buttons
			}
		}
	}
}
