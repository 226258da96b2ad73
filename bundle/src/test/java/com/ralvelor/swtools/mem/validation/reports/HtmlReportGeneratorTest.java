package com.ralvelor.swtools.mem.validation.reports;

import static org.junit.Assert.assertEquals;

import com.ralvelor.swtools.mem.validation.config.ValidationContext;
import com.ralvelor.swtools.mem.validation.model.scenarios.VTable;
import com.ralvelor.swtools.mem.validation.model.scenarios.VTableOptions;
import com.ralvelor.swtools.mem.validation.model.scripts.VScriptConfig;
import com.ralvelor.swtools.mem.validation.table.params.VParam;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Method;
import java.util.ArrayList;

import org.junit.Test;

public class HtmlReportGeneratorTest {

	private static VParam param(String name, boolean horizontal, String... options) {
		return new VParam(name, name, horizontal) {
			@Override
			public void applyConfiguration(Object value, boolean handleChanges, boolean genCode) {
			}

			@Override
			public VParam createCopy() {
				return this;
			}

			@Override
			public String[] getOptNames() {
				return options;
			}

			@Override
			public Object[] getOptValues() {
				return options;
			}

			@Override
			public void populate(ValidationContext vContext) {
			}

			@Override
			public void update(ValidationContext vContext) {
			}
		};
	}

	/**
	 * Two horizontal parameters of two options and one vertical parameter of three give four rows;
	 * the outer parameter's values head the blocks of rows 0 and 2, the inner one's every row: six
	 * value headers, one a block and not one a column.
	 */
	@Test
	public void horizontalValueHeadersAreWrittenOnceARowBlock() throws Exception {
		VTable table = new VTable(new VTableOptions(), new VParam[] { param("rank", true, "0", "1"), //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				param("lane", true, "a", "b"), param("delay", false, "1", "2", "3") }, null, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$
				new ArrayList<VScriptConfig>(), false);
		Method report = HtmlReportGenerator.class.getDeclaredMethod("generateParamTableReport_Hn_V1", PrintWriter.class, VTable.class); //$NON-NLS-1$
		report.setAccessible(true);
		StringWriter html = new StringWriter();
		try (PrintWriter out = new PrintWriter(html)) {
			report.invoke(null, out, table);
		}
		String[] valueHeaders = html.toString().split("<th bgcolor=\"#E6B9B8\"", -1); //$NON-NLS-1$
		assertEquals(6, valueHeaders.length - 1);
	}
}
