/*
 * Two checks of the table cell editing classes: a StringCellValidator built on a TRealItem bounded
 * to 0..10 must accept "5" and refuse "NaN", and a StringCellEditor made with a null item must
 * report the text typed into its Text control as a valid value.
 */
package com.ralvelor.swtools.ui.inspector.graphical.swt.editors.table;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ralvelor.swtools.core.service.inspector.TInspList;
import com.ralvelor.swtools.core.service.inspector.items.TRealItem;
import com.ralvelor.swtools.core.service.pe.TPE_Sts;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.Test;

/**
 * The table cell check of a real item with a range, and a cell editor made without an item.
 */
public class StringCellValidatorTest {

	@Test
	public void notANumberIsRefusedForARealItemWithARange() {
		TRealItem item = new TRealItem(new TInspList(TPE_Sts.createTestPE_Status()));
		item.init();
		// With bounds 0 and 10, "5" lies inside the range, so the only case under test is text
		// that is not a number at all.
		item.FMinValue = 0;
		item.FMaxValue = 10;
		StringCellValidator validator = new StringCellValidator(item);

		// The asserts read a null result from isValid as accepted and a non-null result as
		// refused.
		assertNull(validator.isValid("5"));
		assertNotNull(validator.isValid("NaN"));
	}

	@Test
	public void editorWithoutAnItemTakesTheEditedText() {
		Shell shell = new Shell(Display.getDefault());
		try {
			// The null second argument is the missing item, so the editor has nothing to check the
			// text against.
			StringCellEditor editor = new StringCellEditor(shell, null);
			Text text = (Text) editor.getControl();
			// typing, then Enter
			text.setText("abc");
			// A DefaultSelection event is what the Text gets on Enter, so firing it by hand
			// commits the text without a real key press.
			text.notifyListeners(SWT.DefaultSelection, new Event());

			assertTrue(editor.isValueValid());
			assertEquals("abc", editor.getValue());
		} finally {
			// Disposing the shell in finally also disposes the editor's Text, even when an
			// assertion fails.
			shell.dispose();
		}
	}
}
