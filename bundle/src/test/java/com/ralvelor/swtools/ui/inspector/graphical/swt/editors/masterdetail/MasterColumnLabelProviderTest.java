/*
 * Checks that the master table gives a checkbox-style enum item the shared native checkbox image
 * that matches its value. The image is checked for Enabled and unchecked for Disabled, with the
 * editable flag the editing support computes for that item.
 */
package com.ralvelor.swtools.ui.inspector.graphical.swt.editors.masterdetail;

import static org.junit.Assert.assertSame;

import com.ralvelor.swtools.common.ui.utils.swt.UtilsImage;
import com.ralvelor.swtools.core.defs.Types;
import com.ralvelor.swtools.core.service.inspector.TInspList;
import com.ralvelor.swtools.core.service.inspector.items.TProjNodeItem;
import com.ralvelor.swtools.core.service.pe.TPE_Sts;
import com.ralvelor.swtools.ui.inspector.graphical.swt.editors.TablePropertyEditingSupport;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.junit.Test;

/**
 * The checkbox image a master table cell shows for an enum item of the checkbox style.
 */
public class MasterColumnLabelProviderTest {

	private static TProjNodeItem checkboxItem() {
		// Makes sure a display exists before any checkbox image is requested.
		Display.getDefault();
		TProjNodeItem item = new TProjNodeItem(new TInspList(TPE_Sts.createTestPE_Status()));
		item.init();
		item.setUI_EnumStyle(Types.EnumItemStyle.CHECKBOX);
		return item;
	}

	@Test
	public void cellShowsTheCheckStateOfItsValue() {
		TProjNodeItem item = checkboxItem();
		boolean editable = TablePropertyEditingSupport.isEditPossible(item);
		// assertSame requires the provider to return the very same shared image instance, not just
		// an equal one.
		assertSame(UtilsImage.getNativLookCheckboxSharedImage(true, editable, SWT.NONE),
				MasterColumnLabelProvider.getCheckBoxImage("Enabled", item));
		assertSame(UtilsImage.getNativLookCheckboxSharedImage(false, editable, SWT.NONE),
				MasterColumnLabelProvider.getCheckBoxImage("Disabled", item));
	}
}
