package com.ralvelor.swtools.ui.inspector.graphical.swt.editors.table;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.ralvelor.swtools.core.service.inspector.TInspList;
import com.ralvelor.swtools.core.service.inspector.items.TRealItem;
import com.ralvelor.swtools.core.service.pe.TPE_Sts;

import org.junit.Test;

/**
 * The table cell check of a real item with a range.
 */
public class StringCellValidatorTest {

	@Test
	public void notANumberIsRefusedForARealItemWithARange() {
		TRealItem item = new TRealItem(new TInspList(TPE_Sts.createTestPE_Status()));
		item.init();
		item.FMinValue = 0;
		item.FMaxValue = 10;
		StringCellValidator validator = new StringCellValidator(item);

		assertNull(validator.isValid("5"));
		assertNotNull(validator.isValid("NaN"));
	}
}
