/*
 * Builds a category header strip: a composite in the system title background colour holding one
 * centred label in the title foreground colour. Both the composite and the label carry CSS class
 * names so themes can style them. Text, font and tooltips set on the category go to the label.
 * addPlusButton later widens the layout to two columns and adds an image push button on the right,
 * which setTooltipForAddButton then targets.
 */
package com.ralvelor.swtools.common.ui.utils.tileviewer;

import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.ui.utils.swt.UtilsImage;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;

import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public class TileCategory extends Composite {

	public class TileCategoryLabel extends Label {

		/**
		 * Creates a new label
		 */
		public TileCategoryLabel(Composite composite, int i) {
			super(composite, i);
			setData("org.eclipse.e4.ui.css.CssClassName", "TileCategoryLabel");
		}

		/**
		 * SWT widgets refuse to be subclassed outside SWT unless this check is overridden; leaving
		 * it empty lets this label subclass be created.
		 */
		@Override
		protected void checkSubclass() {
			// allow subclassing
		}

	}

	@SuppressWarnings("null")
	private static final int HEIGHT_MARGIN = 2;
	@SuppressWarnings("null")
	private static final int WIDTH_MARGIN = 2;
	@NonNull
	private static final String IMG_ADD_BUTTON_ICON = "platform:/plugin/com.ralvelor.swtools.icons/resources/images/icons/add_circle.png";
	// system color id
	private static final int BACKGROUND_COLOR = SWT.COLOR_TITLE_BACKGROUND;

	@NonNull
	private Label label;

	private String LABEL_TEXT;

	@Nullable
	private Button plusButton;

	public TileCategory(@NonNull Composite parent, int flags) {
		super(parent, flags);

		setData("org.eclipse.e4.ui.css.CssClassName", "TileCategory");
		// Starts as a single column, so the label alone spans the strip.
		setLayout(GridLayoutFactory.fillDefaults().margins(WIDTH_MARGIN, HEIGHT_MARGIN).create());
		setBackground(getDisplay().getSystemColor(BACKGROUND_COLOR));

		label = new TileCategoryLabel(this, SWT.NONE);
		label.setForeground(getDisplay().getSystemColor(SWT.COLOR_TITLE_FOREGROUND));
		label.setBackground(getDisplay().getSystemColor(BACKGROUND_COLOR));
		label.setLayoutData(GridDataFactory.swtDefaults().align(SWT.CENTER, SWT.CENTER).grab(true, false).create());
	}

	/**
	 * Add plus button
	 */
	@NonNull
	public Button addPlusButton() {
		// Two columns put the new button in the same row as the label; the label's horizontal grab
		// pushes the button to the right edge.
		setLayout(GridLayoutFactory.fillDefaults().numColumns(2).margins(WIDTH_MARGIN, HEIGHT_MARGIN).create());
		@SuppressWarnings("null")
		Button button = plusButton = new Button(this, SWT.PUSH);
		button.setImage(UtilsImage.getCachedImage(IMG_ADD_BUTTON_ICON, true));
		button.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
		return button;
	}

	/**
	 * Set text for this label
	 */
	public void setText(@NonNull String text) {
		// Stored separately so getText returns the last value passed here; it stays null until
		// setText is first called.
		LABEL_TEXT = text;
		label.setText(text);
	}

	/**
	 * Get text on label
	 */
	public String getText() {
		return LABEL_TEXT;
	}

	/**
	 * Set font to this label component
	 */
	@Override
	public void setFont(@Nullable Font font) {
		// Only the label gets the font; super is not called, so the composite's own font stays
		// unchanged.
		label.setFont(font);
	}

	/**
	 * get plus Button
	 *
	 * @return plus button
	 */
	@Nullable
	public Button getPlusButton() {
		return plusButton;
	}

	/**
	 * Set tooltip to the add button, if present
	 */
	public void setTooltipForAddButton(@Nullable String tooltip) {
		// Copied to a local so the null check holds for the call below.
		Button button = plusButton;
		if (button != null) {
			SWTFactoryProxy.INSTANCE.setHtmlTooltip(button, tooltip);
		}
	}

	/**
	 * Set tooltip to this category and its label
	 */
	public void setTooltip(@Nullable String tooltip) {
		SWTFactoryProxy.INSTANCE.setHtmlTooltip(this, tooltip);
		SWTFactoryProxy.INSTANCE.setHtmlTooltip(label, tooltip);
	}
}
