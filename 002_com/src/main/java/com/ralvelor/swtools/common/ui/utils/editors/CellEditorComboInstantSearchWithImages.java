/*
 * Cell editor that wraps an InstantSearchList control for searchable combo-style editing. Most
 * public methods forward to that control. The control is built by createControl while the
 * CellEditor constructor runs. Values go in and out either as item indices or as text, through
 * doSetValue and doGetValue. Focus loss and quitting the list both go through applyEditorValue,
 * which fires apply or cancel and then deactivates, hiding the drop-down first.
 */
package com.ralvelor.swtools.common.ui.utils.editors;

import com.ralvelor.swtools.common.ui.utils.swt.widgets.IClassifier;
import com.ralvelor.swtools.common.ui.utils.swt.widgets.InstantSearchList;
import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.common.utils.Nullable;

import java.util.List;
import java.util.Objects;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/* 
 *  
 * Provides an ability to search in the combo values 
 * based on a implementation of instant search list widget.
 * 
 */

/**
 * @deprecated
 */
@Deprecated
@NonNullByDefault
public class CellEditorComboInstantSearchWithImages extends CellEditor {

	/**
	 * This field has no initializer. It is assigned by createControl while the super constructor
	 * runs, and an initializer would reset it to null afterwards.
	 */
	protected @Nullable InstantSearchListForCell editorControl;

	public static final String DEFAULT_CATEGORY = "Default";

	/**
	 * Only the READ_ONLY bit of style is kept, plus BORDER. For example READ_ONLY|MULTI is stored
	 * as BORDER|READ_ONLY.
	 */
	public CellEditorComboInstantSearchWithImages(Composite parent, String[] items, int style) {
		super(parent, SWT.BORDER | (style & SWT.READ_ONLY));
		// addRange works here because the super constructor has already created the control.
		addRange(items);
	}

	public CellEditorComboInstantSearchWithImages(Composite parent, int style) {
		super(parent, SWT.BORDER | (style & SWT.READ_ONLY));
	}

	@Override
	protected @Nullable Control createControl(Composite parent) {

		final int style = getStyle();

		editorControl = new InstantSearchListForCell(parent, style);

		return editorControl;
	}

	/**
	 * Every forwarding method goes through here. It throws NullPointerException if the control has
	 * not been created yet.
	 */
	protected InstantSearchListForCell getEditorControl() {
		return Objects.requireNonNull(editorControl);
	}

	public String[] getCategories() {
		return getEditorControl().getCategories();
	}

	public String[] getItems(String category) {
		return getEditorControl().getItems(category);
	}

	public void addRange(String[] items) {
		getEditorControl().addRange(items);
	}

	public void addItemToolTip(String item, @Nullable String toopTip) {
		getEditorControl().addItemToolTip(item, toopTip);
	}

	public void add(String text) {
		getEditorControl().add(text);
	}

	public void addModifyListener(ModifyListener listener) {
		getEditorControl().addModifyListener(listener);
	}

	public void removeModifyListener(ModifyListener listener) {
		getEditorControl().removeModifyListener(listener);
	}

	public void addSelectionListener(SelectionListener listener) {
		getEditorControl().addSelectionListener(listener);
	}

	public void removeSelectionListener(SelectionListener listener) {
		getEditorControl().removeSelectionListener(listener);
	}

	public void setSelection(String item) {
		getEditorControl().setSelection(item);
	}

	public void setDisplayLinesNumber(int newDisplayLnNo) {
		getEditorControl().setDisplayLinesNumber(newDisplayLnNo);
	}

	public void setText(String string) {
		getEditorControl().setText(string);
	}

	public String getText() {
		return getEditorControl().getText();
	}

	public void setVisible(boolean b) {
		getEditorControl().setVisible(b);
	}

	public void setEditable(boolean b) {
		getEditorControl().setEditable(b);
	}

	public boolean getEditable() {
		return getEditorControl().getEditable();
	}

	public void setEnabled(boolean b) {
		getEditorControl().setEnabled(b);
	}

	public void removeAll() {
		getEditorControl().removeAll();
	}

	public void remove(String item) {
		getEditorControl().remove(item);
	}

	public boolean isFocusControl() {
		return getEditorControl().isFocusControl();
	}

	public @Nullable Color getCategoryBkColor() {
		return getEditorControl().getCategoryBkColor();
	}

	public void setCategoryBkColor(@Nullable Color categoryBkColor) {
		getEditorControl().setCategoryBkColor(categoryBkColor);
	}

	public @Nullable Color getCategoryFgColor() {
		return getEditorControl().getCategoryFgColor();
	}

	public void setCategoryFgColor(@Nullable Color categoryFgColor) {
		getEditorControl().setCategoryFgColor(categoryFgColor);
	}

	public @Nullable Font getCategoryFont() {
		return getEditorControl().getCategoryFont();
	}

	public void setCategoryFont(@Nullable Font categoryFont) {
		getEditorControl().setCategoryFont(categoryFont);
	}

	public void setShowTree(boolean b) {
		getEditorControl().setShowTree(b);
	}

	public void setExpandOnSearch(boolean b) {
		getEditorControl().setExpandOnSearch(b);
	}

	public void setComboBehavior(boolean behave) {
		getEditorControl().setComboBehavior(behave);
	}

	public boolean isComboBehavior() {
		return getEditorControl().isComboBehavior();
	}

	public void setBackground(Color color) {
		getEditorControl().setBackground(color);
	}

	public void setData(String string, Object classifier) {
		getEditorControl().setData(string, classifier);
	}

	/**
	 * A String becomes the text directly. An Integer is treated as an item index: with items a, b
	 * and c, 1 gives b, -1 gives empty text and 5 gives a. Values of any other type are ignored.
	 */
	@Override
	protected void doSetValue(@Nullable Object value) {
		InstantSearchListForCell editor = getEditorControl();
		if (value instanceof String) {
			editor.setText((String) value);
		} else if (value instanceof Integer) {
			final int val = ((Integer) value).intValue();
			final List<String> itemsList = editor.getItems();
			if (itemsList.size() > val) {
				String res = "";
				if (val >= 0) {
					res = itemsList.get(val);
				}
				editor.setText(res);
			} else {
				editor.setText(itemsList.get(0));
			}
		}
	}

	/**
	 * Returns the index of the first item equal to the text, so text b among a, b, c gives 1. When
	 * nothing matches, it returns the text itself if custom values are allowed, otherwise -1. The
	 * result is therefore either an Integer or a String.
	 */
	@Override
	protected Object doGetValue() {
		InstantSearchListForCell editor = getEditorControl();
		final String textVal = editor.getText();
		final List<String> itemsList = editor.getItems();
		for (int i = 0; i < itemsList.size(); i++) {
			if (textVal.equals(itemsList.get(i))) {
				return Integer.valueOf(i);
			}
		}
		if (editor.isAllowCustomValue()) {
			return textVal;
		}
		return Integer.valueOf(-1);
	}

	public @Nullable IClassifier getClassifier() {
		return getEditorControl().getClassifier();
	}

	public void setClassifier(IClassifier customClassifier) {
		getEditorControl().setClassifier(customClassifier);
	}

	/**
	 * Removes the BORDER bit that the constructors add. createControl therefore builds the search
	 * list without it, for example getting READ_ONLY instead of BORDER|READ_ONLY.
	 */
	@Override
	public int getStyle() {
		return super.getStyle() & ~SWT.BORDER;
	}

	@Override
	protected void focusLost() {
		// Losing focus applies the value rather than cancelling it.
		getEditorControl().focusLost(true);
	}

	@Override
	protected void doSetFocus() {
		getEditorControl().setFocus();
	}

	public void setStatusItemProvider(InstantSearchList.@Nullable IStatusProvider statusIconItemProvider) {
		getEditorControl().setStatusItemProvider(statusIconItemProvider);
	}

	public void setAllowCustomValue(boolean allowCustomValue) {
		getEditorControl().setAllowCustomValue(allowCustomValue);
	}

	public boolean isAllowCustomValue() {
		return getEditorControl().isAllowCustomValue();
	}

	public void addReselectItemValueListener(Listener castedListener) {
		getEditorControl().addReselectItemValueListener(castedListener);
	}

	public void removeReselectItemValueListener(Listener castedListener) {
		getEditorControl().removeReselectItemValueListener(castedListener);
	}

	/**
	 * markDirty runs before fireApplyEditorValue so listeners see the editor as dirty. deactivate
	 * runs on both paths.
	 */
	protected void applyEditorValue(boolean pApplyValue) {
		if (pApplyValue) {
			markDirty();
			fireApplyEditorValue();
		} else {
			fireCancelEditor();
		}
		deactivate();
	}

	@Override
	public void deactivate() {
		// The drop-down list is hidden before the base class deactivates the editor.
		getEditorControl().forceHideDropdownList();
		super.deactivate();
	}

	/**
	 * Adapts the search list to the cell editor lifecycle, so quitting, focus and sizing drive the
	 * outer editor.
	 */
	protected class InstantSearchListForCell extends InstantSearchList {
		public InstantSearchListForCell(Composite parent, int style) {
			super(parent, style);
			// Detaches the inherited mouse-down handler from the text field, so clicks in the text
			// do not run it inside a cell.
			fEditorText.removeListener(SWT.MouseDown, ftextEventListener);

		}

		public void focusLost(boolean applyValue) {
			// After deactivation the editor is no longer activated. Repeated focus-loss or quit
			// events then fire nothing.
			if (CellEditorComboInstantSearchWithImages.this.isActivated()) {
				CellEditorComboInstantSearchWithImages.this.applyEditorValue(applyValue);
			}

		}

		/**
		 * When both hints are given they are returned unchanged. Otherwise the width is three
		 * average characters plus two borders plus the button width. For example, 7*3 + 2*1 + 16 =
		 * 39 with a 16-pixel button. The height is the larger of the text and button heights.
		 */
		@Override
		public Point computeSize(int wHint, int hHint, boolean changed) {
			if (wHint != SWT.DEFAULT && hHint != SWT.DEFAULT) {
				return new Point(wHint, hHint);
			}
			Point contentsSize = fEditorText.computeSize(SWT.DEFAULT, SWT.DEFAULT, changed);
			Point buttonSize = fDropDownBtn.computeSize(SWT.DEFAULT, SWT.DEFAULT, changed);
			// The GC holds a native resource and is disposed as soon as the metrics have been
			// read.
			GC gc = new GC(fEditorText);
			int minimumWidth = gc.getFontMetrics().getAverageCharWidth() * 3 + 2 * getBorderWidth();
			gc.dispose();
			return new Point(minimumWidth + buttonSize.x, Math.max(contentsSize.y, buttonSize.y));
		}

		@Override
		protected boolean handleQuit() {
			// The super result tells whether a value was chosen. A chosen value is applied,
			// otherwise the edit is cancelled.
			final boolean valueWasSelected = super.handleQuit();
			focusLost(valueWasSelected);
			return valueWasSelected;
		}

		@Override
		public boolean setFocus() {

			// Applies only in combo mode, while the editor is active and the list is closed. It
			// then fakes a mouse-down on the drop-down button to open the list before focusing.
			if (fComboBehaviorOpened && CellEditorComboInstantSearchWithImages.this.isActivated() && !isDropped()) {

				// Double click - open drop down list, start edit and switch
				// focus
				final Event e = new Event();
				e.text = fLastSelection; // set the selected item, so the text is not replaced
				e.doit = true;
				e.item = this;
				e.type = SWT.MouseDown;
				fDropDownBtn.notifyListeners(SWT.MouseDown, e);
			}

			return super.setFocus();
		}

		/**
		 * Calls showSearchList(false) only when the list is currently dropped.
		 */
		void forceHideDropdownList() {

			if (isDropped()) {
				showSearchList(false);
			}
		}

	}

}
