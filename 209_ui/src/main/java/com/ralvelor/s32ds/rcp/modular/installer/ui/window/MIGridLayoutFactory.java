/*
 * Builds SWT GridLayouts for the installer window from a few margin values. The shortest overload
 * uses one value for every margin and spacing except left and right. Each longer overload
 * separates out one more setting: vertical spacing, then distinct left and right margins, then
 * horizontal spacing.
 */
package com.ralvelor.s32ds.rcp.modular.installer.ui.window;

import org.eclipse.swt.layout.GridLayout;

public class MIGridLayoutFactory {

	public static GridLayout createGridlayout(final int margine, final int lrmargine, final int columns,
			final boolean makeColumnsEqualWidth) {
		// marginWidth and marginHeight add to marginLeft/Right and marginTop/Bottom. With margine
		// 5 and lrmargine 10, the left edge gets 15 pixels and the top gets 10.
		final GridLayout gridlayout = new GridLayout(columns, makeColumnsEqualWidth);
		gridlayout.marginBottom = margine;
		gridlayout.marginHeight = margine;
		gridlayout.marginLeft = lrmargine;
		gridlayout.marginRight = lrmargine;
		gridlayout.marginTop = margine;
		gridlayout.marginWidth = margine;
		// Cell spacing reuses margine, so margine 0 also packs the cells together.
		gridlayout.verticalSpacing = margine;
		gridlayout.horizontalSpacing = margine;

		return gridlayout;
	}

	/**
	 * Rows are spaced by margineVertical, while columns keep margine.
	 */
	public static GridLayout createGridlayout(final int margine, final int lrmargine, final int margineVertical,
			final int columns, final boolean makeColumnsEqualWidth) {
		final GridLayout gridlayout = new GridLayout(columns, makeColumnsEqualWidth);
		gridlayout.marginBottom = margine;
		gridlayout.marginHeight = margine;
		gridlayout.marginLeft = lrmargine;
		gridlayout.marginRight = lrmargine;
		gridlayout.marginTop = margine;
		gridlayout.marginWidth = margine;
		gridlayout.verticalSpacing = margineVertical;
		gridlayout.horizontalSpacing = margine;

		return gridlayout;
	}

	/**
	 * Left and right insets are set separately, but marginWidth is still margine. With margine 4,
	 * lmargine 2 and rmargine 8, the edges get 6 and 12 pixels.
	 */
	public static GridLayout createGridlayout(final int margine, final int lmargine, final int rmargine,
			final int margineVertical, final int columns, final boolean makeColumnsEqualWidth) {
		final GridLayout gridlayout = new GridLayout(columns, makeColumnsEqualWidth);
		gridlayout.marginBottom = margine;
		gridlayout.marginHeight = margine;
		gridlayout.marginLeft = lmargine;
		gridlayout.marginRight = rmargine;
		gridlayout.marginTop = margine;
		gridlayout.marginWidth = margine;
		gridlayout.verticalSpacing = margineVertical;
		gridlayout.horizontalSpacing = margine;

		return gridlayout;
	}

	/**
	 * Every spacing is given separately. Only top, bottom and the marginWidth and marginHeight
	 * bases share margine.
	 */
	public static GridLayout createGridlayout(final int margine, final int lmargine, final int rmargine,
			final int margineVertical, final int margineHorizontal, final int columns,
			final boolean makeColumnsEqualWidth) {
		final GridLayout gridlayout = new GridLayout(columns, makeColumnsEqualWidth);
		gridlayout.marginBottom = margine;
		gridlayout.marginHeight = margine;
		gridlayout.marginLeft = lmargine;
		gridlayout.marginRight = rmargine;
		gridlayout.marginTop = margine;
		gridlayout.marginWidth = margine;
		gridlayout.verticalSpacing = margineVertical;
		gridlayout.horizontalSpacing = margineHorizontal;

		return gridlayout;
	}
}
