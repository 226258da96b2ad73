/*
 * Edits an integer inspector item as an array of bits. A group holds an optional radix edit box or
 * combo, with a switch-all button and a collapse arrow, above a grid of toggle or check buttons,
 * one per bit, each button row headed by a row of bit-number labels. All inputs meet in
 * writableValue, a BigInteger model: bit buttons set or clear bits, the switch button writes the
 * item's minimum or maximum, and the edit box listener writes parsed input. A listener on
 * writableValue repaints every bit button, and a binding syncs it with the item's property
 * observable. createEditControl must run before bindValues, which uses the widgets it builds.
 */
package com.ralvelor.swtools.ui.inspector.graphical.swt.editors;

import com.ralvelor.swtools.common.ui.utils.services.Rap;
import com.ralvelor.swtools.common.ui.utils.swt.ITooltipProvider;
import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.ui.utils.swt.widgets.InstantSearchList;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.number.NumberFormatter;
import com.ralvelor.swtools.common.utils.os.OSDetect;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.core.PEinterface.items.IPEInspectorIntegerItem;
import com.ralvelor.swtools.core.defs.Types;
import com.ralvelor.swtools.core.items.InspItem;
import com.ralvelor.swtools.databinding.PExProperties;
import com.ralvelor.swtools.databinding.util.ItemValueConverter;
import com.ralvelor.swtools.ui.inspector.graphical.Messages;

import java.math.BigInteger;
import java.util.Objects;

import org.eclipse.core.databinding.Binding;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.core.databinding.observable.value.IValueChangeListener;
import org.eclipse.core.databinding.observable.value.ValueChangeEvent;
import org.eclipse.core.databinding.observable.value.WritableValue;
import org.eclipse.jface.databinding.swt.typed.WidgetProperties;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.RowDataFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * Editor for integer item represented by an editbox, a value change of the edit box also affects buttons.
 */
public class EditboxWithButtonArrayEditor extends BaseEditBoxGraphicalEditor {
	// offsets for array expand/collapse on platforms
	private static final int ARROW_SYNC_Y_EXPANDED = (Rap.isActive() ? -45 : (OSDetect.isWindows() ? -18 : -22));
	/**
	 * Y offset added to the label row height when the collapse arrow hides the array; like the
	 * other two offsets, it varies by platform and is used only by the collapse handler.
	 */
	private static final int ARROW_SYNC_Y_COLLAPSED = (OSDetect.isWindows() ? +1 : 4);
	private static final int ARROW_SYNC_X = (Rap.isActive() ? -18 : (OSDetect.isWindows() ? -6 : -2));

	/**
	 * Original source object.
	 */
	IPEInspectorIntegerItem integerItem;
	/**
	 * Group widget.
	 */
	Group group = null;
	/**
	 * Array composite widget
	 */
	Composite arrayComposite = null;
	/**
	 * Edit field.
	 */
	Text editbox = null;
	/**
	 * Combo.
	 */
	InstantSearchList combo = null;
	/**
	 * Box with edbox and switch button.
	 */
	Composite labelComposite;
	/**
	 * Value as observable for combined value of edit box and array of buttons.
	 */
	IObservableValue propertyModel;
	/**
	 * Model for writing value from edit box/buttons.
	 */
	WritableValue textWidgetModel;
	/**
	 * Binding between array of buttons and value model.
	 */
	Binding valueBinding;
	/**
	 * Number of columns in the button array.
	 */
	private int ARRAY_COLUMNS;

	/**
	 * Indexed by bit position rather than by creation order, so buttons[i] is always the button
	 * for bit i, whether the layout runs MSB-first or LSB-first.
	 */
	Button[] buttons;
	/**
	 * Shared BigInteger model for the bits. Bit buttons, the switch button and the edit box
	 * listener write it, and its change listener redraws the buttons.
	 */
	WritableValue writableValue = new WritableValue(BigInteger.ZERO, BigInteger.class);
	/**
	 * Show the format of the value for Edit box.
	 */
	private RadixGraphicalEditor radixGraphicalEditor = new RadixGraphicalEditor();
	/**
	 * Bit order.
	 */
	private boolean msb;
	/**
	 * If array only should be displayed (without format and value).
	 */
	private boolean onlyArray = false;
	/**
	 * Size of the button array.
	 */
	int buttonsArrayCount;
	/**
	 * Check box caption to show when bit is set.
	 */
	String buttonCaptionBitSet;
	/** 
	 * Check box caption to show when bit is not set.
	 */
	String buttonCaptionBitClear;
	/**
	 * Button label prefix if label is displayed for all buttons in array.
	 */
	private String buttonLabelPrefix;
	/**
	 * Key under which each bit button stores its bit position; the selection handler and the
	 * tooltip provider read it back.
	 */
	final String MY_ID = this.getClass().getName() + "_ID";
	/**
	 * Whether the switch button turns all bits on when pressed.
	 */
	boolean switchAllOn;
	/**
	 * Button switching all bits on or off.
	 */
	Button switchButton;
	/**
	 * Group height saved when the array collapses, so that expanding can restore it.
	 */
	int previousHeight;

	@Override
	protected Control createEditControl(Composite parent) {
		// Everything below needs an IPEInspectorIntegerItem; any other item type gets no widgets
		// built here.
		InspItem item = property;
		if (item instanceof IPEInspectorIntegerItem) {
			integerItem = (IPEInspectorIntegerItem) item;
			this.buttonsArrayCount = integerItem.getUI_ButtonsArrayCount();
			// A zero count would leave no buttons and a column count of zero, which the modulo
			// arithmetic in the layout divides by.
			if (this.buttonsArrayCount == 0) {
				throw new IllegalArgumentException(Messages.get().EditboxWithButtonArrayEditor_IllegalArgumentException);
			}
			this.msb = integerItem.getUI_ButtonsArrayFirstBit() == Types.IntegerItemFirstBit.MSB;
			this.buttonCaptionBitSet = integerItem.getUI_ButtonCaptionBitSet();
			this.buttonCaptionBitClear = integerItem.getUI_ButtonCaptionBitClear();
			this.buttonLabelPrefix = integerItem.getUI_ButtonLabelPrefix();

			// Caps a row at 16 bits: 8 bits give 8 columns, 20 bits give 16 columns (a full row
			// plus a row of 4).
			this.ARRAY_COLUMNS = (buttonsArrayCount < 16) ? buttonsArrayCount : 16;

			buttons = new Button[buttonsArrayCount];
			// These two subclasses show only the bit grid, so no radix editor, switch button or
			// collapse arrow is created for them.
			if ((this instanceof ButtonsArrayEditor) || (this instanceof CheckBoxArrayEditor)) {
				onlyArray = true;
			}
			integerItem = (IPEInspectorIntegerItem) property;

			group = new Group(parent, SWT.SHADOW_NONE);
			this.group.setText(item.getItemName());

			RowLayout rowLayout = new RowLayout(SWT.VERTICAL);
			rowLayout.fill = true;
			this.group.setLayout(rowLayout);

			labelComposite = new Composite(group, SWT.NONE);
			GridLayout labelGridLayout = new GridLayout();
			labelGridLayout.numColumns = 4;
			labelComposite.setLayout(labelGridLayout);

			if (!this.onlyArray) {
				radixGraphicalEditor.createEditControl(this.labelComposite, item);
				this.editbox = radixGraphicalEditor.getText();
				this.combo = radixGraphicalEditor.getCombo();
				Label label = new Label(this.labelComposite, SWT.NONE);
				GridData gridData = new GridData(GridData.FILL_HORIZONTAL);
				label.setLayoutData(gridData);

				createPopupMenu(label);

				this.switchButton = new Button(labelComposite, SWT.PUSH);
				this.switchButton.setToolTipText("It enables/disables all buttons");

				final Button collapseButton = new Button(labelComposite, SWT.ARROW | SWT.UP);
				collapseButton.setToolTipText("collapse/expand button array");

				collapseButton.addSelectionListener(new SelectionAdapter() {
					@Override
					public void widgetSelected(SelectionEvent e) {
						if (arrayComposite.getVisible()) {
							arrayComposite.setVisible(false);
							// Height is read before the new hint is applied, so it is the expanded
							// height that expand later restores.
							previousHeight = group.getSize().y;
							GridDataFactory
									.swtDefaults()
									.hint(group.getSize().x + ARROW_SYNC_X,
											labelComposite.getSize().y + ARROW_SYNC_Y_COLLAPSED)
									.applyTo(group);
							RowDataFactory.swtDefaults().hint(labelComposite.getSize().x, -1).applyTo(labelComposite);
							collapseButton.setAlignment(SWT.DOWN);
						} else {
							arrayComposite.setVisible(true);
							GridDataFactory
									.swtDefaults()
									.hint(group.getSize().x + ARROW_SYNC_X, previousHeight + ARROW_SYNC_Y_EXPANDED)
									.applyTo(group);
							RowDataFactory.swtDefaults().hint(labelComposite.getSize().x, -1).applyTo(labelComposite);

							collapseButton.setAlignment(SWT.UP);
						}
						getRenderer().layout();
					}
				});
			}
			if (switchButton != null) {
				// Picks the switch button's starting state from the current value: at the minimum,
				// the first press writes the maximum.
				if (integerItem.getMinValue().equals(integerItem.getValue())) {
					this.switchAllOn = true;
					this.switchButton.setText(Messages.get().EditboxWithButtonArrayEditor_switchButtonTextOn);
				} else {
					this.switchAllOn = false;
					this.switchButton.setText(Messages.get().EditboxWithButtonArrayEditor_switchButtonTextOff);
				}

				class MySelectionAdapter extends SelectionAdapter {
					@Override
					public void widgetSelected(SelectionEvent e) {

						// The flag flips before the write. When it is now false the maximum is
						// written, otherwise the minimum, and writableValue's listener then
						// redraws the bits.
						switchAllOn = !switchAllOn;
						if (!switchAllOn) {
							switchButton.setText(Messages.get().EditboxWithButtonArrayEditor_switchButtonTextOff);
							writableValue.setValue(integerItem.getMaxValue());
						} else {
							switchButton.setText(Messages.get().EditboxWithButtonArrayEditor_switchButtonTextOn);
							writableValue.setValue(integerItem.getMinValue());
						}
					}
				}

				this.switchButton.addSelectionListener(new MySelectionAdapter());

			}

			arrayComposite = new Composite(group, SWT.NONE);
			GridLayout arrayGridLayout = new GridLayout();
			arrayGridLayout.makeColumnsEqualWidth = true;
			arrayGridLayout.horizontalSpacing = 5;
			arrayGridLayout.numColumns = ARRAY_COLUMNS;
			arrayComposite.setLayout(arrayGridLayout);
			// Forces the group's background onto the buttons and labels inside the grid.
			arrayComposite.setBackgroundMode(SWT.INHERIT_FORCE);

			// flip chooses the cell type: true makes a label, false a button. The grid alternates
			// a row of labels with a row of buttons, so 2 × count cells are visited.
			boolean flip = false;

			// Cell index where the short last button row begins. For 20 bits: 40 − 4 = 36, so
			// cells 32–35 are labels and 36–39 are buttons. With full rows it equals 2 × count,
			// the end of the cells.
			int asymIndex = 2 * this.buttonsArrayCount - this.buttonsArrayCount % ARRAY_COLUMNS;

			if (msb) {
				// In MSB order the short label row comes first, and no multiple of the column
				// count toggles it, so flip is preset to true to make labels there.
				if (this.buttonsArrayCount % ARRAY_COLUMNS != 0) {
					flip = !flip;
				}
				// Walks the cells from the top down, passing j = i (1-based) for the toggle tests
				// and i − 1 as the 0-based index for bit numbers. For 8 bits: cells 16–9 are
				// labels 7..0 and cells 8–1 are buttons 7..0.
				for (int i = this.buttonsArrayCount * 2; i > 0; i--) {
					flip = createArray(flip, i - 1, i, asymIndex);
				}

			} else {

				for (int i = 0; i < this.buttonsArrayCount * 2; i++) {
					flip = createArray(flip, i, i, asymIndex);
				}
			}
		}

		// Popup menus are attached to the containers as well as the label, so a right click on the
		// empty parts of the group also opens one.
		createPopupMenu(labelComposite);
		createPopupMenu(arrayComposite);
		createPopupMenu(group);

		return group;
	}

	/**
	 * Returns the edit box or the combo if present.
	 */
	@Override
	public Object getEditControl() {
		// The edit box takes priority over the combo; the base control is used only when the radix
		// editor made neither.
		if (editbox != null) {
			return editbox;
		}
		if (combo != null) {
			return combo;
		}

		return super.getEditControl();
	}

	/**
	 * Creates buttons or labels.
	 * 
	 * @param flip - to decide if label should be used
	 * @param i - runner for array
	 * @param j - passed i value
	 * @param asymIndex - asymmetric switching point
	 * @return true or false to decide if label (flip) should be used
	 */
	private boolean createArray(boolean flip, int i, int j, int asymIndex) {
		// Asymmetric means the last row is partial, e.g. 20 bits over 16 columns leaves 4.
		boolean asymmetric = false;
		if (this.buttonsArrayCount % ARRAY_COLUMNS != 0) {
			asymmetric = true;
		}
		// Flip toggles at the start of each full row and once more at asymIndex, which splits the
		// short last row pair into its labels and its buttons.
		if ((j < asymIndex) && (j % ARRAY_COLUMNS == 0)) { // label will be created
			flip = !flip;
		} else if (j == asymIndex) {
			flip = !flip;
		}
		if (flip) {
			Label label = new Label(arrayComposite, SWT.NONE);
			GridData gridData = new GridData();
			gridData.horizontalAlignment = GridData.CENTER;

			// The last label of a partial row spans the leftover columns. For 20 bits (asymIndex
			// 36, 4 bits left) that is 16 + 1 − 4 = 13 columns, so the label row still fills 16
			// columns.
			if (asymmetric && (j == (msb ? asymIndex + 1 : asymIndex - 1))) {
				gridData.horizontalSpan = ARRAY_COLUMNS + 1 - (2 * this.buttonsArrayCount - asymIndex);
				gridData.horizontalAlignment = SWT.BEGINNING;
				gridData.horizontalIndent = 8;// label switch offset
			}
			label.setLayoutData(gridData);
			// Base bit number of the row pair, i / (2 × columns) × columns, plus the label start
			// index. For cell 32 with 16 columns: 32 / 2 / 16 × 16 = 16.
			int labelNumber =
					(integerItem.getUI_ButtonLabelStartIndex() + (i / 2 / ARRAY_COLUMNS * ARRAY_COLUMNS));
			if (asymmetric && (j >= asymIndex)) {
				int diff = 2 * this.buttonsArrayCount - asymIndex;
				// In the partial row the offset runs modulo the leftover width. For 20 bits,
				// labels in cells 36–39 (MSB) get 16 + 0..3, i.e. 16..19.
				labelNumber += (i - (asymIndex % diff)) % diff;
			} else {
				labelNumber += i % ARRAY_COLUMNS;
			}
			label.setText(this.buttonLabelPrefix + Integer.toString(labelNumber));
		} else {
			int attributes =
					((this instanceof EditBoxWithCheckBoxArrayEditor) || (this instanceof CheckBoxArrayEditor)) ? SWT.CHECK
							: SWT.TOGGLE;
			Button button = new Button(this.arrayComposite, attributes);
			// Starts with the longer caption so the button is sized for either text before the
			// value listener swaps them.
			button.setText((this.buttonCaptionBitClear.length() > this.buttonCaptionBitSet.length())
					? this.buttonCaptionBitClear : this.buttonCaptionBitSet);
			// Same numbering as the labels, so each button lines up with the bit number printed
			// above it.
			int position = i / 2 / this.ARRAY_COLUMNS * this.ARRAY_COLUMNS;
			int diff = 2 * this.buttonsArrayCount - asymIndex;
			if (asymmetric && (j >= asymIndex)) {
				position += (i - (asymIndex % diff)) % diff;
			} else {
				position += i % this.ARRAY_COLUMNS;
			}

			GridData gridData = new GridData();
			gridData.horizontalAlignment = SWT.FILL;
			// In MSB order the last button made (bit 16 when there are 20 bits, at index 32 = 36 −
			// 4) spans the leftover columns, matching the span given to the label above it.
			if (asymmetric && msb && (i == asymIndex - diff)) {// my last button
				gridData.horizontalSpan = ARRAY_COLUMNS + 1 - (2 * this.buttonsArrayCount - asymIndex);
				gridData.horizontalAlignment = SWT.BEGINNING;
			}
			button.setLayoutData(gridData);

			button.setData(MY_ID, new Integer(position));
			enableTooltip(button);// only for button, not for array

			button.addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent event) {
					Button button = ((Button) event.widget);
					BigInteger oldValue = ((BigInteger) writableValue.getValue());
					// For an automatic value above the item's maximum, bits are applied to zero
					// rather than to that value.
					if (property.isAutomaticValueAssigned()) {
						if (oldValue.compareTo(integerItem.getMaxValue()) > 0) {
							oldValue = BigInteger.ZERO;
						}
					}
					// Bits are changed only when the current value is zero or more.
					if (BigInteger.ZERO.compareTo(oldValue) != 1) {
						if (button.getSelection()) {
							writableValue.setValue(oldValue
									.setBit(Integer.parseInt(Objects.requireNonNull(button.getData(MY_ID)).toString())));
						} else {
							writableValue.setValue(oldValue
									.clearBit(Integer.parseInt(Objects.requireNonNull(button.getData(MY_ID)).toString())));
						}
					}
				}

			});
			this.buttons[position] = button;
		}
		return flip;
	}

	@Override
	public void bindValues() {
		super.bindValues();
		if (this.group != null) {
			// Property observable that reads the item text (or its auto-selected text) as a
			// BigInteger in the item's radix; empty text yields an empty string. Writes format the
			// value back in radix 2, 8, 10 or 16, and any other radix writes nothing.
			this.propertyModel = PExProperties.value(this.property.getSymbol(), new ItemValueConverter() {

				@Override
				public void setItemValue(InspItem item, Object object) {
					final BigInteger val = (BigInteger) object;
					switch (((IPEInspectorIntegerItem) item).getValueRadix().getRadixIntValue()) {
					case 2:
						setItemText(item, val.toString(2));
						break;
					case 8:
						setItemText(item, val.toString(8));
						break;
					case 10:
						setItemText(item, val.toString(10));
						break;
					case 16:
						setItemText(item, val.toString(16));
						break;
					}
				}

				@Override
				public Object getItemValueType() {
					return BigInteger.class;
				}

				@Override
				public Object getItemValue(InspItem item) {
					String value;

					if (item.isAutomaticValueAssigned()) {
						String autoSelectedValue = item.getAutoSelectedText();
						value = autoSelectedValue == null ? "" : autoSelectedValue;
					} else {
						value = UtilsText.safeString(item.getText());
					}

					if (!value.equals("")) {
						return new BigInteger(value,
								((IPEInspectorIntegerItem) item).getValueRadix().getRadixIntValue());
					} else {
						return "";
					}
				}
			}, true).observe(this.property.getCompOwner());

			// Must follow the creation of propertyModel, because bindValue binds the edit box font
			// decoration to it.
			if (!onlyArray) {
				this.bindValue();
				this.radixGraphicalEditor.bindValues();
			}

			// Added before writableValue is bound below, so the first model-to-target sync of the
			// binding already draws the buttons.
			this.writableValue.addValueChangeListener(new IValueChangeListener() {

				@Override
				public void handleValueChange(ValueChangeEvent event) {
					WritableValue v = (WritableValue) event.getSource();
					BigInteger bigInteger = (BigInteger) v.getValue();

					// A value needing more bits than there are buttons is not drawn; unless the
					// value is automatic, it is replaced by the item's maximum, which fires this
					// listener again.
					if (bigInteger.bitLength() <= buttonsArrayCount) {
						for (int i = 0; i < buttonsArrayCount; i++) {

							if (bigInteger.testBit(i)) {
								buttons[i].setSelection(true);
								buttons[i].setText(buttonCaptionBitSet);
							} else {
								buttons[i].setSelection(false);
								buttons[i].setText(buttonCaptionBitClear);
							}
						}
						// Keeps the switch button consistent with edits from the buttons or the
						// edit box: reaching the minimum or maximum sets the state the next press
						// should undo.
						if ((switchButton != null) && bigInteger.equals(integerItem.getMinValue()) && !switchAllOn) {
							switchAllOn = true;
							switchButton.setText(Messages.get().EditboxWithButtonArrayEditor_switchButtonTextOn);
						} else if ((switchButton != null) && bigInteger.equals(integerItem.getMaxValue()) && switchAllOn) {
							switchAllOn = false;
							switchButton.setText(Messages.get().EditboxWithButtonArrayEditor_switchButtonTextOff);
						}
					} else {
						if (!property.isAutomaticValueAssigned()) {
							v.setValue(integerItem.getMaxValue());
						}
					}
				}
			});

			this.group.addDisposeListener(new ObservableValueSWTDisposeListener(this.writableValue));

			// Binds writableValue as target and the property as model, so property changes reach
			// the buttons and button writes reach the property.
			this.valueBinding = this.dataBindingContext.bindValue(this.writableValue, this.propertyModel);

			if (this.onlyArray) {
				// With no text widget, the property status decoration goes on the font of the
				// first button, which exists because a count of zero is rejected.
				IObservableValue decorator = WidgetProperties.font().observe(this.buttons[0]);
				Binding binding = this.dataBindingContext.bindValue(decorator, this.propertyModel);
				createPropertyStatusDecoration(binding);
			} else {
				bindEnablement(this.switchButton, this.dataBindingContext);
			}

			for (Button b : this.buttons) {
				bindEnablement(b, this.dataBindingContext);
			}

			dimmOnDisable(this.group);

		}
	}

	/**
	 * Binds the edit field or the combo to the value model.
	 */
	private void bindValue() {
		// Without an edit box or combo there is nothing to bind, and textWidgetModel stays unset.
		IObservableValue textWidgetValue = null;
		if (editbox != null) {
			textWidgetValue = (IObservableValue) getTextObservedBinding (editbox);
		} else {
			if (combo != null) {
				textWidgetValue = (IObservableValue) getComboInstantObservedBinding(combo);
			} else {
				return;
			}
		}

		this.textWidgetModel = new WritableValue();
		Binding valueBinding = this.dataBindingContext.bindValue(textWidgetValue, this.textWidgetModel);
		bindModelRevertValue(valueBinding);

		// Raw text from the widget is checked here before it reaches writableValue.
		this.textWidgetModel.addValueChangeListener(new MyModifyListener());

		if (editbox != null) {
			bindEnablement(editbox, this.dataBindingContext);
		} else {
			if (combo != null) {
				bindEnablement(combo, this.dataBindingContext);
			}
		}

		if (!this.onlyArray) {
			IObservableValue decorator = WidgetProperties.font().observe((editbox != null) ? editbox : combo);
			Binding binding = this.dataBindingContext.bindValue(decorator, this.propertyModel);
			createPropertyStatusDecoration(binding);
		}
	}

	/**
	 * Value change listener for edit box and combo.
	 */
	private class MyModifyListener implements IValueChangeListener {

		public MyModifyListener() {
		}

		@Override
		public void handleValueChange(ValueChangeEvent event) {
			BigInteger newValue = null;
			boolean dontSave = false;
			String value = event.diff.getNewValue().toString();
			try {
				newValue = NumberFormatter.getBigInteger(value);
				// Input below zero or above the item's maximum is refused, and the widget model is
				// reset to the item's current text.
				if ((BigInteger.ZERO.compareTo(newValue) == 1) || (integerItem.getMaxValue().compareTo(newValue) == -1)) {
					dontSave = true;
					textWidgetModel.setValue(integerItem.getText());
				}
			} catch (NumberFormatException e) {
				dontSave = true;
				textWidgetModel.setValue(integerItem.getText());
			}
			//The binding has adapted the new String value into integer value
			// but we wanna check the raw input from the editbox:
			if (value.startsWith("0") && (value.length() > 1)) { //$NON-NLS-1$
				revertValue = false;
			} else {
				revertValue = true;
			}

			if (!dontSave) {
				// Accepted input goes to writableValue, which redraws the bits and, through
				// valueBinding, updates the property.
				writableValue.setValue(newValue);
			}
		}
	}

	/**
	 * Disposes the radix editor.
	 */
	@Override
	public void dispose() {
		// The radix editor owns the edit box or combo, so it is disposed before the base editor.
		if (this.radixGraphicalEditor != null) {
			this.radixGraphicalEditor.dispose();
		}
		super.dispose();
	}

	@Override
	protected boolean showNoLabel() {
		// The item name is already shown as the group's title.
		return true;
	}

	@Override
	protected void enableTooltip(@Nullable Control control) {
		// Bit buttons get their own tooltip provider, so each one shows its own bit and mask.
		if (control instanceof Button) {// to support specific tooltip for each button
			ITooltipProvider tooltipProvider = new ButtonTooltipProvider((Button) control);

			// A null result means no HTML tooltip was made, so the plain text of the same provider
			// is set instead.
			if (SWTFactoryProxy.INSTANCE.createHtmlTooltip(control, tooltipProvider) == null) {
				// for tooltip problem widgets (like in RAP) normal tooltip needs to be set (not HTML)
				SWTFactoryProxy.INSTANCE.setTooltip(control, tooltipProvider.getToolTipText());
			}
		} else {
			super.enableTooltip(control);
		}
	}

	/**
	 * Tooltip provider to display equivalent hex-value for the individual button numbers.
	 */
	private class ButtonTooltipProvider implements ITooltipProvider {

		Button button;

		public ButtonTooltipProvider(Button button) {
			this.button = button;
		}

		@Override
		public String getToolTipText() {
			// Builds "Bit n, mask 0x…" from the stored position; bit 10 gives mask 0x400, since 2
			// to the 10th is 400 in hex.
			int number = Integer.parseInt(Objects.requireNonNull(button.getData(MY_ID)).toString());
			return "Bit " + Integer.toString(number) + //$NON-NLS-1$
					", mask 0x" + //$NON-NLS-1$
					new BigInteger("2", 10).pow(number).toString(16).toUpperCase(); //$NON-NLS-1$
		}
	}

	@Override
	protected void changeFontForWidgetWithAutomatic(Control control, Font font) {
		// The control argument is not used; the font goes to the text widget and to every bit
		// button alike.
		if (editbox != null) {
			editbox.setFont(font);
		}
		if (combo != null) {
			combo.setFont(font);
		}
		for (Control b : buttons)
			b.setFont(font);
	}

	@Override
	protected void changeForegroundForWidgetWithAutomatic(Control control, Color color) {
		// As with the font, the color goes to the text widget and every bit button regardless of
		// the control passed in.
		if (editbox != null) {
			editbox.setForeground(color);
		}
		if (combo != null) {
			combo.setForeground(color);
		}
		for (Control b : buttons)
			b.setForeground(color);
	}

}
