package com.ralvelor.swtools.common.ui.utils.editors;

import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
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

@SuppressWarnings("nls")
@NonNullByDefault
public class InstantSearchCellEditor extends CellEditor {

	@Nullable
	protected InstantSearchListForCell editorControl;
	@Nullable
	private String testId = null;

	/**
	 * The constructor detaches the superclass's MouseDown listener from the text field, so clicks
	 * in the text go only to the cell editor handling.
	 */
	protected class InstantSearchListForCell extends InstantSearchList {
		public InstantSearchListForCell(Composite parent, int style) {
			super(parent, style);
			if (fEditorText != null) {
				fEditorText.removeListener(SWT.MouseDown, ftextEventListener);
			}
		}

		/**
		 * Applies or cancels only while the editor is active, so a focus event after deactivation
		 * does not fire apply or cancel a second time.
		 */
		public void focusLost(boolean applyValue) {
			if (InstantSearchCellEditor.this.isActivated()) {
				InstantSearchCellEditor.this.applyEditorValue(applyValue);
			}
		}

		@Override
		public Point computeSize(int wHint, int hHint, boolean changed) {
			// When both hints are given they are returned unchanged. Otherwise the width is three
			// average characters plus both borders plus the button, e.g. 7*3 + 2*1 + 16 = 39, and
			// the height is the taller of text and button.
			if ((wHint != SWT.DEFAULT) && (hHint != SWT.DEFAULT)) { return new Point(
					wHint, hHint); }
			Point contentsSize = fEditorText.computeSize(SWT.DEFAULT,
					SWT.DEFAULT, changed);
			Point buttonSize = fDropDownBtn.computeSize(SWT.DEFAULT,
					SWT.DEFAULT, changed);
			// The GC holds a native resource and must be disposed right after the metrics are
			// read.
			GC gc = new GC(fEditorText);
			int minimumWidth = gc.getFontMetrics().getAverageCharWidth() * 3
					+ 2 * getBorderWidth();
			gc.dispose();
			return new Point(minimumWidth + buttonSize.x, Math.max(
					contentsSize.y, buttonSize.y));
		}

		@Override
		protected boolean handleQuit() {
			// The superclass result decides between applying the value and cancelling the edit.
			boolean valueWasSelected = super.handleQuit();
			focusLost(valueWasSelected);
			return valueWasSelected;
		}

		@Override
		public boolean setFocus() {

			// In combo mode, gaining focus while active with the list closed sends a synthetic
			// MouseDown to the drop-down button, so the list opens without a click.
			if (fComboBehaviorOpened && InstantSearchCellEditor.this.isActivated() && !isDropped()) {
				Event e = new Event();
				e.text = fLastSelection;
				e.doit = true;
				e.item = this;
				e.type = SWT.MouseDown;
				fDropDownBtn.notifyListeners(SWT.MouseDown, e);
			}
			return super.setFocus();

		}

		/**
		 * Closes the list only when it is open, so calling it on a closed list does nothing.
		 */
		void forceHideDropdownList() {
			if (isDropped()) {
				showSearchList(false);
			}
		}
	}

	public static final String DEFAULT_CATEGORY = "Default";

	public InstantSearchCellEditor(Composite parent, String[] items, int style) {
		// Only the READ_ONLY bit of the caller's style is kept. BORDER is added here but removed
		// again by getStyle().
		super(parent, SWT.BORDER | (style & SWT.READ_ONLY));
		// The JFace CellEditor constructor has already created the control, so getEditorControl()
		// is non-null here.
		addRange(items);
	}

	public InstantSearchCellEditor(Composite parent, int style) {
		super(parent, SWT.BORDER | (style & SWT.READ_ONLY));
	}

	@Override
	protected @Nullable Control createControl(Composite parent) {
		int style = getStyle();
		// Built with getStyle(), which leaves out SWT.BORDER.
		editorControl = new InstantSearchListForCell(parent, style);
		if (testId != null) {
			SWTFactoryProxy.INSTANCE.setTestId(editorControl, testId);
		}

		return editorControl;
	}

	/**
	 * Throws NullPointerException if called before createControl has run.
	 */
	protected InstantSearchListForCell getEditorControl() {
		return Objects.requireNonNull(editorControl);
	}

	/**
	 * Returns all the available categories
	 */
	public String[] getCategories() {
		return getEditorControl().getCategories();
	}

	/**
	 * Returns all the registered items for a category
	 * @param category
	 */
	public String[] getItems(String category) {
		return getEditorControl().getItems(category);
	}

	/**
	 * Returns all the registered items under all the categories
	 */
	public List<String> getItems() {
		return getEditorControl().getItems();
	}

	/**
	 * Add a range of items to the existing collection with auto selected
	 * category
	 */
	public void addRange(String[] tabItems) {
		getEditorControl().addRange(tabItems);
	}

	/**
	 * Add a tooltip for a specific item
	 *
	 * @param item
	 * @param toopTip
	 */
	public void addItemToolTip(String item, @Nullable String toopTip) {
		getEditorControl().addItemToolTip(item, toopTip);
	}

	/**
	 * Add a single item to the existing collection with auto selected category
	 */
	public void add(String newItem) {
		getEditorControl().add(newItem);
	}

	/**
	 * Adds the listener to the collection of listeners who will be notied when
	 * the widgets content is modified.
	 */
	public void addModifyListener(ModifyListener listener) {
		getEditorControl().addModifyListener(listener);
	}

	/**
	 * Removes the listener to the collection of listeners who will be notied
	 * when the widgets content is modified.
	 */
	public void removeModifyListener(ModifyListener listener) {
		getEditorControl().removeModifyListener(listener);
	}

	/**
	 * Add the selection listener.
	 */
	public void addSelectionListener(SelectionListener newSelectionListener) {
		getEditorControl().addSelectionListener(newSelectionListener);
	}

	/**
	 * Remove a widget selection listener.
	 */
	public void removeSelectionListener(SelectionListener listener) {
		getEditorControl().removeSelectionListener(listener);
	}

	/**
	 * Sets the selection.
	 */
	public void setSelection(String item) {
		getEditorControl().setSelection(item);
	}

	/**
	 * Set the number of lines that will be shown into the list
	 */
	public void setDisplayLinesNumber(int newDisplayLnNo) {
		getEditorControl().setDisplayLinesNumber(newDisplayLnNo);
	}

	/**
	 * Set the text into the editor
	 */
	public void setText(String string) {
		getEditorControl().setText(string);
	}

	/**
	 * Return the text from the editor
	 */
	public String getText() {
		return getEditorControl().getText();
	}

	/**
	 * Set the widget to visible/not visible
	 *
	 * @param _bVisible
	 */
	public void setVisible(boolean _bVisible) {
		getEditorControl().setVisible(_bVisible);
	}

	/**
	 * set the entire widget to support input or not
	 */
	public void setEditable(boolean _bEditable) {
		getEditorControl().setEditable(_bEditable);
	}

	/**
	 * get the entire widget editable flag
	 */
	public boolean getEditable() {
		return getEditorControl().getEditable();
	}

	/**
	 * Set the entire widget enabled or not
	 */
	public void setEnabled(boolean _bEnabled) {
		getEditorControl().setEnabled(_bEnabled);
	}

	/**
	 * Remove all items from all the categories
	 */
	public void removeAll() {
		getEditorControl().removeAll();
	}

	/**
	 * Removes an item from the collection
	 *
	 * @param itemName
	 */
	public void remove(String itemName) {
		getEditorControl().remove(itemName);
	}

	/**
	 * Returns whether the text box has the focus or not.
	 */
	public boolean isFocusControl() {
		return getEditorControl().isFocusControl();
	}

	/**
	 * Return the background color for the categories
	 */
	@Nullable
	public Color getCategoryBkColor() {
		return getEditorControl().getCategoryBkColor();
	}

	/**
	 * Return the foreground color for the categories
	 */
	@Nullable
	public Color getCategoryFgColor() {
		return getEditorControl().getCategoryFgColor();
	}

	/**
	 * Return the categories font
	 */
	public @Nullable Font getCategoryFont() {
		return getEditorControl().getCategoryFont();
	}

	/**
	 * Set the background color for the categories
	 */
	public void setCategoryBkColor(@Nullable Color categoryBkColor) {
		getEditorControl().setCategoryBkColor(categoryBkColor);
	}

	/**
	 * Set the foreground color for the categories
	 */
	public void setCategoryFgColor(@Nullable Color categoryFgColor) {
		getEditorControl().setCategoryFgColor(categoryFgColor);
	}

	/**
	 * Set the categories font
	 */
	public void setCategoryFont(@Nullable Font categoryFont) {
		getEditorControl().setCategoryFont(categoryFont);
	}

	/**
	 * If the list is organized in categories
	 *
	 * @param show - true if list categories should be shown
	 */
	public void setShowTree(boolean show) {
		getEditorControl().setShowTree(show);
	}

	/**
	 * If true then the list will be expanded when user uses the search.
	 *
	 * @param expand
	 */
	public void setExpandOnSearch(boolean expand) {
		getEditorControl().setExpandOnSearch(expand);
	}

	/**
	 * Sets whether the control has the combo behavior.
	 *
	 * @param comboBehavior
	 */
	public void setComboBehavior(boolean comboBehavior) {
		getEditorControl().setComboBehavior(comboBehavior);
	}

	/**
	 * Get if the controls has the combo behavior
	 */
	public boolean isComboBehavior() {
		return getEditorControl().isComboBehavior();
	}

	/**
	 * Set the background color
	 *
	 * @param color
	 */
	public void setBackground(Color color) {
		getEditorControl().setBackground(color);
	}

	/**
	 * Store a value under the given key
	 *
	 * @param key
	 * @param value
	 */
	@SuppressWarnings("null")
	public void setData(String key, Object value) {
		getEditorControl().setData(key, value);
	}

	/**
	 * A String is set as the text. An Integer selects by index: with items [a, b, c], 1 gives "b",
	 * -1 gives "", and 5 falls back to "a", so at least one item must exist. Any other type is
	 * ignored.
	 */
	@Override
	protected void doSetValue(@Nullable Object value) {
		InstantSearchListForCell editor = getEditorControl();
		if (value instanceof String) {
			editor.setText((String) value);
		} else if (value instanceof Integer) {
			int val = ((Integer) value).intValue();
			List<String> itemsList = editor.getItems();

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

	@Override
	protected Object doGetValue() {
		InstantSearchListForCell editor = getEditorControl();
		String textVal = editor.getText();

		List<String> itemsList = editor.getItems();
		for (int i = 0; i < itemsList.size(); i++) {
			// The first exact match wins, so with duplicate items the lower index is returned.
			if (textVal.equals(itemsList.get(i))) { return i; }
		}

		// Callers must handle a String, an Integer index, or -1 when nothing matches and custom
		// values are off.
		if (editor.isAllowCustomValue()) { return textVal; }

		return Integer.valueOf(-1);
	}

	public @Nullable IClassifier getClassifier() {
		return getEditorControl().getClassifier();
	}

	public void setClassifier(IClassifier customClassifier) {
		getEditorControl().setClassifier(customClassifier);
	}

	@Override
	public int getStyle() {
		// Removes the BORDER bit added by the constructors before the style reaches the control.
		return super.getStyle() & ~SWT.BORDER;
	}

	@Override
	protected void focusLost() {
		// Losing focus counts as accepting the current value.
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

	public void addReselectItemValueListener(Listener listener) {
		getEditorControl().addReselectItemValueListener(listener);
	}

	public void removeReselectItemValueListener(Listener listener) {
		getEditorControl().removeReselectItemValueListener(listener);
	}

	/**
	 * Applies or cancels the edited value and deactivates the editor
	 */
	protected void applyEditorValue(boolean apply) {
		if (apply) {
			markDirty();
			fireApplyEditorValue();
		} else {
			fireCancelEditor();
		}
		deactivate();
	}

	@Override
	public void deactivate() {
		// Closes the drop-down before the control is hidden, so the popup list is not left open.
		getEditorControl().forceHideDropdownList();
		super.deactivate();
	}

	public void setTestId(@Nullable String testId) {
		// Stored so that createControl can apply it. If the control already exists, it is applied
		// at once.
		this.testId = testId;
		if (editorControl != null && testId != null) {
			SWTFactoryProxy.INSTANCE.setTestId(editorControl, testId);
		}
	}

}
