/*
 * Edits a string property through either a plain Text or, when the property offers recommended
 * drop-down values, an InstantSearchList that also accepts custom values. bindValues binds
 * whichever widget exists to the property value and also binds the property's recommended values
 * to a WritableValue. When that list changes between empty and non-empty, the widget is swapped,
 * the status decoration is dropped, the parent is laid out again and the value is rebound. Cut,
 * copy and paste branch on whether text is set, calling Text's clipboard methods and the SWT
 * Clipboard through reflection.
 */
package com.ralvelor.swtools.ui.inspector.graphical.swt.editors;

import com.ralvelor.swtools.common.ui.utils.services.Rap;
import com.ralvelor.swtools.common.ui.utils.swt.widgets.InstantSearchList;
import com.ralvelor.swtools.databinding.PExProperties;
import com.ralvelor.swtools.databinding.util.DefaultValueConverterAutomatic;
import com.ralvelor.swtools.databinding.util.RecommendedValues;
import com.ralvelor.swtools.ui.inspector.graphical.swt.editors.table.StringCellValidator;

import java.util.List;
import java.util.Objects;

import org.eclipse.core.databinding.Binding;
import org.eclipse.core.databinding.UpdateValueStrategy;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.core.databinding.observable.value.IValueChangeListener;
import org.eclipse.core.databinding.observable.value.ValueChangeEvent;
import org.eclipse.core.databinding.observable.value.WritableValue;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;

public class StringGraphicalEditor extends BaseEditBoxGraphicalEditor {
	
	/**
	 * After creation or a swap, only one of text and combo is non-null; the clipboard methods
	 * treat a null text as meaning the combo is active.
	 */
	Text text;
	InstantSearchList combo;
	Binding binding = null;
	
	
	@Override
	protected Control createEditControl(Composite parent) {
		// The combo is chosen when the recommended list is non-null, even if that list is empty.
		if (property.getRecommendedDropDownValues() != null)
		{
			combo = createComboAsInputBox(parent);
			return combo;
		}
		else
		{
			text = createTextAsInputBox(parent);
			return text;
		}				
	}
	
	protected Text createTextAsInputBox(Composite parent) {
		text = new Text(parent, SWT.BORDER);
		text.setText(property.getUI_Text());
		addPreviousValueSupport(text);
		
		GridDataFactory.swtDefaults().grab(true, false).hint(getTextWidth(), SWT.DEFAULT).applyTo(text);
		createPopupMenu(text);
		return text;
	}
	
	protected InstantSearchList createComboAsInputBox(Composite parent) {
		combo = new InstantSearchList(parent, SWT.BORDER | SWT.DROP_DOWN);
		combo.setAllowCustomValue(true);
		combo.setText(property.getUI_Text());
		combo.setEnabled(property.isItemEnabled());
		// On focus, the item list is reloaded from the property; the typed text is saved first and
		// restored afterwards so the refresh keeps what the user entered.
		combo.addListener(SWT.FocusIn, new Listener() {			
			@Override
			public void handleEvent(Event event) {
				InstantSearchList acombo = (InstantSearchList)event.widget;
				List<String> items = property.getRecommendedDropDownValues();
				String textValue = acombo.getText();
				if (items != null)
				{
					acombo.setItems(items.toArray(new String[0]));
				}
				acombo.setText(textValue);
			}
		});		
		addPreviousValueSupport(combo);
		
		GridDataFactory.swtDefaults().grab(true, false).hint(getComboWidth(), SWT.DEFAULT).applyTo(combo);
		createPopupMenu(combo);
		
		// Tooltips are enabled on the combo's inner controls so hovering over any part of it shows
		// them.
		for(Control item:combo.getChildren()){
			enableTooltip(item);
		}
		return combo;
	}
	
	
	@Override
	public void bindValues() {
		super.bindValues();
		
		bindValue();
		final WritableValue recommendedValues = new WritableValue();
		recommendedValues.addValueChangeListener(new IValueChangeListener() {
			
			@Override
			public void handleValueChange(ValueChangeEvent aEvent) {				
				// With a combo already shown, a change whose old value is null is ignored, such as
				// the first value pushed when the binding is set up.
				if ((combo != null) && (aEvent.diff.getOldValue() == null)) {
					return;
				}
				List<?> values = (List<?>)aEvent.diff.getNewValue();
				boolean layoutRequired = false;
				Composite parent = null;
				// For example, a list [a, b] arriving while a Text is shown replaces it with a
				// combo; a null or empty list arriving while a combo is shown brings the Text
				// back.
				if ((text != null) && (values != null) && (values.size() != 0)) {
					//recreate the combo
					parent = text.getParent();
					text.dispose();
					text = null;	
					combo = createComboAsInputBox(parent);	
					layoutRequired = true;
				}
				if ((combo != null) && ((values == null) || (values.size() == 0))) {
					//recreate the text
					parent = combo.getParent();
					combo.dispose();
					combo = null;
					text = createTextAsInputBox(parent);											
					layoutRequired = true;
				}
				if (layoutRequired) {
					// The decoration belongs to the old widget's binding, so it is disposed before
					// bindValue creates a new one.
					if (propertyStatusDecoration != null) {
						propertyStatusDecoration.dispose();
						propertyStatusDecoration = null;
					}
					if (parent != null) parent.layout();
					bindValue();
				}				
			}
		});
		
		// The model side exposes the property's recommended values through the RecommendedValues
		// converter and feeds the listener above.
		IObservableValue typeSpecModel = PExProperties.value(property.getSymbol(), new RecommendedValues(), true).observe(property.getCompOwner());
		dataBindingContext.bindValue(recommendedValues, typeSpecModel);
	}

	
	void bindValue() {
		// In both branches, StringCellValidator checks the widget value after it is read and
		// before it reaches the model; model-to-widget updates use the default strategy.
		if (text != null) {
			IObservableValue target = (IObservableValue) getTextObservedBinding(text);
			IObservableValue model = PExProperties.value(property.getSymbol(), new DefaultValueConverterAutomatic(), true).observe(property.getCompOwner());
			binding = dataBindingContext.bindValue(target, model, 
					new UpdateValueStrategy().setAfterGetValidator(new StringCellValidator(property)),
					new UpdateValueStrategy());
			createPropertyStatusDecoration(binding);
			bindModelRevertValue(binding);
		}
		if (combo != null) {
			IObservableValue target = (IObservableValue) getComboInstantObservedBinding(combo);
			IObservableValue model = PExProperties.value(property.getSymbol(), new DefaultValueConverterAutomatic(), true).observe(property.getCompOwner());
			binding = dataBindingContext.bindValue(target, model, 
					new UpdateValueStrategy().setAfterGetValidator(new StringCellValidator(property)),
					new UpdateValueStrategy());
			createPropertyStatusDecoration(binding);
			bindModelRevertValue(binding);
		}
		
		// One of the two arguments is always null here, since only one widget exists at a time.
		bindEnablemenWithDimming(text, combo);	
	}

	@Override
	protected boolean isSupportedCutCopyPaste() {
		// Clipboard actions are disabled under RAP; otherwise they follow the active widget's
		// enabled state.
		if (Rap.isActive()) return false;
		if (text != null) return text.isEnabled(); else return combo.isEnabled();
	}

	@Override
	protected boolean isCutEnabled() {
		if (text != null) {
			if ((text.getSelectionCount() == 0) || (!text.getEditable())) return false; 
		} else {
			// An empty selection has equal start and end, for example (3, 3).
			if (combo.getSelection().x == combo.getSelection().y) return false;
			if (!combo.getEditable()) return false;
		}
		
		return true;
	}

	@Override
	protected void cut() {
		if (text != null) {
			try {
				// The reflective call ignores a missing cut method and prints any other failure;
				// the null argument selects the no-argument method.
				text.getClass().getMethod("cut", null).invoke(text);
			} catch (NoSuchMethodException e) {
				//fail silently
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			combo.cut();
		}
	}

	@Override
	protected boolean isCopyEnabled() {
		if (text != null) {
			if (text.getSelectionCount() == 0) return false; 
		} else {
			if (combo.getSelection().x == combo.getSelection().y) return false;
		}
		return true;
	}

	@Override
	protected void copy() {
		if (text != null) {
			try {
				text.getClass().getMethod("copy", null).invoke(text);
			} catch (NoSuchMethodException e) {
				//fail silently
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			combo.copy();
		}
	}

	@Override
	protected boolean isPasteEnabled() {
		if (Rap.isActive()) return false;
		try {
			// The clipboard is created on the current display and disposed after reading; off the
			// UI thread, Display.getCurrent is null and requireNonNull throws, which lands in the
			// catch.
			Class<?> cbClass = Class.forName("org.eclipse.swt.dnd.Clipboard"); //$NON-NLS-1$
			Object clipBoard = cbClass.getConstructor(new Class[] {Display.class}).newInstance(Objects.requireNonNull(Display.getCurrent()));
			Object contents = cbClass.getDeclaredMethod("getContents", new Class<?>[] {Transfer.class}).invoke(clipBoard, TextTransfer.getInstance()); //$NON-NLS-1$
			cbClass.getMethod("dispose").invoke(clipBoard); //$NON-NLS-1$
			if (text != null) {			
				// Null contents means the clipboard holds no text, so paste stays disabled.
				if ((contents == null) || (!text.getEditable())) return false; 
			} else {
				if ((contents == null) || (!combo.getEditable())) return false; 
			}
		} catch (Exception e) {
			// Any reflective failure disables paste, and the assert flags it in runs with
			// assertions enabled.
			assert false;
			return false;
		}		
		return true;
	}

	@Override
	protected void paste() {
		if (text != null) {
			try {
				text.getClass().getMethod("paste", null).invoke(text);
			} catch (NoSuchMethodException e) {
				//fail silently
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			combo.paste();
		}		
	}
}
