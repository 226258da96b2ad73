package com.ralvelor.s32ds.debug.ide.ui;

import org.eclipse.jface.fieldassist.ControlDecoration;
import org.eclipse.jface.fieldassist.FieldDecorationRegistry;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * Builds the widgets of the debugger tabs and dialogs, each laid out in the grid of its parent.
 */
public class SWTUtils {

	/**
	 * A group filling its row horizontally, with a grid of the given columns inside.
	 */
	public static Group createGroup(Composite parent, int columns, String text) {
		Group group = new Group(parent, SWT.NONE);
		group.setText(text);
		group.setLayout(new GridLayout(columns, false));
		group.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
		return group;
	}

	/**
	 * A scrolled composite scrolling both ways, whose content grows with it.
	 */
	public static ScrolledComposite createScrolledComposite(Composite parent) {
		ScrolledComposite scrolledComposite = new ScrolledComposite(parent, SWT.H_SCROLL | SWT.V_SCROLL);
		scrolledComposite.setExpandHorizontal(true);
		scrolledComposite.setExpandVertical(true);
		scrolledComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		return scrolledComposite;
	}

	/**
	 * A borderless composite spanning the given cells, with a grid of the given columns and no
	 * margins.
	 */
	public static Composite createGridCellComposite(Composite parent, int columns, int horizontalSpan) {
		return createGridCellCompositeWithVerticalAndHorizontalMargin(parent, columns, horizontalSpan, 0, 0);
	}

	public static Composite createGridCellCompositeWithVerticalMargin(Composite parent, int columns,
			int horizontalSpan, int verticalMargin) {
		return createGridCellCompositeWithVerticalAndHorizontalMargin(parent, columns, horizontalSpan,
				verticalMargin, 0);
	}

	public static Composite createGridCellCompositeWithVerticalAndHorizontalMargin(Composite parent, int columns,
			int horizontalSpan, int verticalMargin, int horizontalMargin) {
		Composite composite = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout(columns, false);
		layout.marginHeight = verticalMargin;
		layout.marginWidth = horizontalMargin;
		composite.setLayout(layout);
		GridData gridData = new GridData(SWT.FILL, SWT.CENTER, true, false);
		gridData.horizontalSpan = horizontalSpan;
		composite.setLayoutData(gridData);
		return composite;
	}

	public static Label createLabel(Composite parent, String text) {
		return createLabelWithHorizontalSpan(parent, text, 1);
	}

	public static Label createLabelWithHorizontalSpan(Composite parent, String text, int horizontalSpan) {
		Label label = new Label(parent, SWT.NONE);
		label.setText(text);
		GridData gridData = new GridData(SWT.BEGINNING, SWT.CENTER, false, false);
		gridData.horizontalSpan = horizontalSpan;
		label.setLayoutData(gridData);
		return label;
	}

	public static Label createLabelWithHorizontalIndent(Composite parent, String text, int horizontalIndent) {
		Label label = createLabel(parent, text);
		((GridData) label.getLayoutData()).horizontalIndent = horizontalIndent;
		return label;
	}

	public static Label createLabelWithVerticalAlignment(Composite parent, String text, int verticalAlignment) {
		Label label = createLabel(parent, text);
		((GridData) label.getLayoutData()).verticalAlignment = verticalAlignment;
		return label;
	}

	/**
	 * A label of the given width, so the fields after labels of one column line up.
	 */
	public static Label createFixedWidthLabel(Composite parent, String text, int width) {
		Label label = createLabel(parent, text);
		((GridData) label.getLayoutData()).widthHint = width;
		return label;
	}

	public static Button createButton(Composite parent, String text, int style) {
		return createButtonWithHorizontalSpan(parent, text, style, 1);
	}

	public static Button createButtonWithHorizontalSpan(Composite parent, String text, int style,
			int horizontalSpan) {
		Button button = new Button(parent, style);
		button.setText(text);
		GridData gridData = new GridData(SWT.BEGINNING, SWT.CENTER, false, false);
		gridData.horizontalSpan = horizontalSpan;
		button.setLayoutData(gridData);
		return button;
	}

	public static Combo createFixedWidthComboWithHorizontalSpan(Composite parent, int style, int widthHint,
			int horizontalSpan) {
		Combo combo = new Combo(parent, style);
		GridData gridData = new GridData(SWT.BEGINNING, SWT.CENTER, false, false);
		gridData.widthHint = widthHint;
		gridData.horizontalSpan = horizontalSpan;
		combo.setLayoutData(gridData);
		return combo;
	}

	/**
	 * A text of the given width hint that does not grow with its row.
	 */
	public static Text createTextWithWidthHint(Composite parent, int style, int widthHint, int horizontalSpan) {
		Text text = new Text(parent, style);
		GridData gridData = new GridData(SWT.BEGINNING, SWT.CENTER, false, false);
		gridData.widthHint = widthHint;
		gridData.horizontalSpan = horizontalSpan;
		text.setLayoutData(gridData);
		return text;
	}

	public static Text createTextWithHorizontalIndentAndWidthHint(Composite parent, int style, int horizontalIndent,
			int widthHint) {
		Text text = createTextWithWidthHint(parent, style, widthHint, 1);
		((GridData) text.getLayoutData()).horizontalIndent = horizontalIndent;
		return text;
	}

	/**
	 * A text filling its row horizontally, taking the extra width when grab is set.
	 */
	public static Text createWideText(Composite parent, int style, boolean grab, int horizontalSpan) {
		Text text = new Text(parent, style);
		GridData gridData = new GridData(SWT.FILL, SWT.CENTER, grab, false);
		gridData.horizontalSpan = horizontalSpan;
		text.setLayoutData(gridData);
		return text;
	}

	public static Text createWideTextWithHorizontalIndent(Composite parent, int style, boolean grab,
			int horizontalSpan, int horizontalIndent) {
		Text text = createWideText(parent, style, grab, horizontalSpan);
		((GridData) text.getLayoutData()).horizontalIndent = horizontalIndent;
		return text;
	}

	/**
	 * A wide text of the given height hint, filling its cell vertically too (e.g. for commands).
	 */
	public static Text createWideTextWithHeightHint(Composite parent, int style, boolean grab, int horizontalSpan,
			int heightHint) {
		Text text = createWideText(parent, style, grab, horizontalSpan);
		GridData gridData = (GridData) text.getLayoutData();
		gridData.verticalAlignment = SWT.FILL;
		gridData.heightHint = heightHint;
		return text;
	}

	/**
	 * A decoration of the registered kind (e.g. FieldDecorationRegistry.DEC_INFORMATION) beside
	 * the control, showing the description on hover.
	 */
	public static ControlDecoration createControlDecoration(Control control, String description,
			String decorationId, int position) {
		ControlDecoration decoration = new ControlDecoration(control, position | SWT.TOP);
		decoration.setDescriptionText(description);
		decoration.setImage(FieldDecorationRegistry.getDefault().getFieldDecoration(decorationId).getImage());
		return decoration;
	}
}
