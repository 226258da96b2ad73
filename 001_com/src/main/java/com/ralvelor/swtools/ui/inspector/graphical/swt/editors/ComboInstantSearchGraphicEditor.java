/*
 * Edits a string property through an InstantSearchList placed in a one-column composite sized to
 * the combo width. The list is filled with the drop-down editor's initial items and shows the
 * current or auto-selected text. bindValues needs the list created by createEditControl and binds
 * the list's value to the property string. When the property allows overriding, text that is not
 * an item is converted into a "CustomValue:" model string, and a stored custom value is shown back
 * with a display prefix. The cut, copy and paste checks all return false under RAP; otherwise they
 * depend on the list's selection, whether it is editable, and the clipboard text.
 */
package com.ralvelor.swtools.ui.inspector.graphical.swt.editors;

import com.ralvelor.swtools.common.ui.utils.services.Rap;
import com.ralvelor.swtools.common.ui.utils.swt.widgets.InstantSearchList;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.databinding.PExProperties;
import com.ralvelor.swtools.databinding.util.RawStringValueConverter;
import com.ralvelor.swtools.ui.inspector.graphical.Messages;

import org.eclipse.core.databinding.Binding;
import org.eclipse.core.databinding.UpdateValueStrategy;
import org.eclipse.core.databinding.conversion.Converter;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;

public class ComboInstantSearchGraphicEditor extends BaseEditBoxGraphicalEditor {

	/**
	 * Extra pixels added to the combo width when setting the wrapper composite's width hint.
	 */
	private final int WIDTH_SYNC = 3;

	protected InstantSearchList searchList;
	protected Button btnInherited;

	@Override
	protected Control createEditControl(Composite parent) {
		Composite editorComposite = new Composite(parent, SWT.NONE);
		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 1;
		gridLayout.marginHeight = 0;
		gridLayout.horizontalSpacing = 0;
		gridLayout.marginWidth = 0;

		editorComposite.setLayout(gridLayout);

		// A combo width of 120 gives a width hint of 123, and the height is left at its default.
		GridDataFactory.swtDefaults().grab(true, false).hint(getComboWidth() + WIDTH_SYNC, -1).applyTo(editorComposite);

		searchList = new InstantSearchList(editorComposite, SWT.BORDER);

		searchList.setEnabled(property.isItemEnabled());

		ComboInstantLazyLoad lazyLoad = new ComboInstantLazyLoad(property);
		// The listener is attached for focus-in on the list, so it runs when the list gains focus,
		// not at creation.
		searchList.addListener(SWT.FocusIn, lazyLoad);

		String textValue;

		if (property.isAutomaticValueAssigned()) {
			textValue = property.getAutoSelectedText();
		} else {
			textValue = property.getUI_Text();
		}

		searchList.setItems(DropDownGraphicEditor.getItemsToInitialize(property));
		searchList.setText(textValue);

		// Tooltips are enabled on each child control of the list, not on the wrapper composite.
		for (Control item : searchList.getChildren()) {
			enableTooltip(item);
		}

		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		searchList.setLayoutData(gd);
		createPopupMenu(searchList);

		// The wrapper composite is returned, not the list; the list stays reachable through the
		// searchList field.
		return editorComposite;
	}

	@Override
	public void bindValues() {
		super.bindValues();

		if (searchList != null) {

			IObservableValue searchListWidgetValue = (IObservableValue) getComboInstantObservedBinding(searchList);

			IObservableValue searchListModelValue = PExProperties.value(property.getSymbol(), new RawStringValueConverter(true), true).observe(property.getCompOwner());

			// When overriding is not allowed, both strategies stay null and the data binding
			// context applies its default strategies.
			UpdateValueStrategy targetToModel = null, modelToTarget = null;

			// prepare converter if need set custom value
			if (isAbleOverrideValue(property)) {

				targetToModel = new UpdateValueStrategy();
				targetToModel.setConverter(new Converter(String.class, String.class) {
					@Override
					public Object convert(Object fromObject) {
						// With display prefix P, a typed text "Pabc" that is not an item becomes
						// "CustomValue:abc", while a text that matches an item passes through
						// unchanged. The prefix is removed wherever it occurs in the text.
						Object output = fromObject;

						if (!searchList.getItems().contains(output)) {
							output = "CustomValue:" + fromObject.toString().replace(Messages.get().ComboInstatntSearchEditor_CustomValueTextPrefix, "");
						}

						return output;
					} // convert
				});

				modelToTarget = new UpdateValueStrategy();
				modelToTarget.setConverter(new Converter(String.class, String.class) {
					@Override
					public Object convert(Object fromObject) {
						// Whenever extra value 0 is non-empty, the list shows the display prefix
						// followed by that value, in place of whatever model value arrived;
						// otherwise the model value is shown as it is.
						Object textValue = fromObject;
						if (!UtilsText.isEmpty((String) property.getExtraValue(0))) {
							textValue = Messages.get().ComboInstatntSearchEditor_CustomValueTextPrefix + (String) property.getExtraValue(0);
						}
						return textValue;
					}

				});

			}

			// The same binding feeds the status decoration and the revert action, so both follow
			// this link between the list and the property.
			Binding binding = dataBindingContext.bindValue(searchListWidgetValue, searchListModelValue, targetToModel, modelToTarget);

			createPropertyStatusDecoration(binding);
			bindEnablement(searchList, dataBindingContext);
			addPreviousValueSupport(searchList);

			// bind Editor Action for RevertPropertyValue to Model changes
			bindModelRevertValue(binding);
		}

	}

	@Override
	protected boolean isSupportedCutCopyPaste() {

		if (Rap.isActive())
			return false;

		// Uses searchList from createEditControl, which is null before that call.
		return searchList.isEnabled();
	}

	@Override
	protected boolean isCutEnabled() {

		if (Rap.isActive())
			return false;

		// A selection whose start equals its end is empty, so cut needs a real selection and an
		// editable list.
		if (searchList.getSelection().x != searchList.getSelection().y && searchList.getEditable()) {
			return true;
		}

		return false;
	}

	@Override
	protected void cut() {
		searchList.cut();
	}

	@Override
	protected boolean isCopyEnabled() {

		if (Rap.isActive())
			return false;

		// Copy needs only a non-empty selection, so text can be copied from a list that is not
		// editable.
		if (searchList.getSelection().x != searchList.getSelection().y) {
			return true;
		}
		return false;
	}

	@Override
	protected void copy() {
		searchList.copy();
	}

	@Override
	protected boolean isPasteEnabled() {

		if (Rap.isActive())
			return false;

		try {
			// clipboard is accessed reflectively
			Class<?> clipboardClass = Class.forName("org.eclipse.swt.dnd.Clipboard");
			Object clipboard = clipboardClass.getConstructor(Display.class).newInstance(Display.getDefault());

			Object content = clipboardClass.getDeclaredMethod("getContents", Transfer.class).invoke(clipboard, TextTransfer.getInstance());
			clipboardClass.getMethod("dispose").invoke(clipboard);

			// Paste is offered only when the clipboard holds text and the list is editable; the
			// clipboard is disposed before this check.
			if (content != null && searchList.getEditable()) {
				return true;
			}

		} catch (IllegalArgumentException | ReflectiveOperationException | SecurityException e) {
			// Any failure here stops only when assertions are enabled; otherwise the method falls
			// through to return false.
			assert (false);
		}

		return false;
	}

	@Override
	protected void paste() {
		searchList.paste();
	}

}
