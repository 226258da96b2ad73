/*
 * Builds the SWT GridData used to lay out installer window controls. Except for the end-aligned
 * variant, each method fills its cell in both directions. The methods differ in which directions
 * take spare space, how many rows or columns the cell spans, and fixed pixel size hints. Each call
 * returns a new object, so every control gets its own layout data.
 */
package com.ralvelor.s32ds.rcp.modular.installer.ui.window;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;

public class MIGridDataFactory {

	/**
	 * Grabs spare width and height, so the control grows with its parent in both directions.
	 */
	public static GridData createDefaulData() {
		return new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
	}

	/**
	 * Fills its cell but takes no spare space, so the cell keeps the control's preferred size.
	 */
	public static GridData createDefaulNoSpanData() {
		return new GridData(SWT.FILL, SWT.FILL, false, false, 1, 1);
	}

	/**
	 * Grabs spare width only, while height stays at the preferred size.
	 */
	public static GridData createVerticalData() {
		return new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1);
	}

	/**
	 * Same as the no-argument version, but the cell covers verticalSpan rows. For example, 2 gives
	 * one column by two rows.
	 */
	public static GridData createVerticalData(int verticalSpan) {
		return new GridData(SWT.FILL, SWT.FILL, true, false, 1, verticalSpan);
	}

	/**
	 * The span argument becomes the horizontal span, so the cell covers that many columns in a single
	 * row.
	 */
	public static GridData createHorisontalData(int horisontalSpan) {
		return new GridData(SWT.FILL, SWT.FILL, true, false, horisontalSpan, 1);
	}
	public static GridData createHorisontalDataAlignEnd(int horisontalSpan) {
		// Takes spare width for the cell but places the control at the cell's trailing edge at its
		// preferred width instead of stretching it.
		return new GridData(SWT.END, SWT.FILL, true, false, horisontalSpan, 1);
	}

	public static GridData createPackToolBarData() {
		final GridData data = new GridData(SWT.FILL, SWT.FILL, false, false, 1, 1);
		data.heightHint = 28;

		return data;
	}

	public static GridData createPackItemData() {
		final GridData data = new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1);
		data.heightHint = 60;
		return data;
	}

	public static GridData createPackSubItemData() {
		final GridData data = new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1);
		data.heightHint = 20;
		return data;
	}

	public static GridData createPackItemRootData() {
		final GridData data = new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1);
		data.heightHint = 60;
		return data;
	}

	public static GridData createPackItemImgData() {
		// Spans one column and three rows with a 90 by 60 pixel hint. The single-row variant below
		// sets only a height of 62.
		final GridData data = new GridData(SWT.FILL, SWT.FILL, false, false, 1, 3);
		data.heightHint = 60;
		data.widthHint = 90;

		return data;
	}
	public static GridData createPackItemImgDataSingle() {
		final GridData data = new GridData(SWT.FILL, SWT.FILL, false, false, 1, 1);
		data.heightHint = 62;

		return data;
	}

	public static GridData createOverviewToolBarData() {
		final GridData data = new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1);
		data.heightHint = 50;

		return data;
	}

	public static GridData createBtnActionData() {
		// A fixed 80 by 24 pixel hint with no grabbing gives every action button the same size.
		final GridData data = new GridData(SWT.FILL, SWT.FILL, false, false, 1, 1);
		data.widthHint = 80;
		data.heightHint = 24;

		return data;
	}

	public static GridData createSearchData() {
		final GridData data = new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1);
		data.heightHint = 20;

		return data;
	}
}
