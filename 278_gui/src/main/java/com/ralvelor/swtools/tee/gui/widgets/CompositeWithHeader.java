package com.ralvelor.swtools.tee.gui.widgets;

import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.tee.gui.TeeColors;
import com.ralvelor.swtools.utils.resources.ToolsColors;
import com.ralvelor.swtools.utils.resources.ToolsImages;
import com.ralvelor.swtools.utils.view.ToolView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.ToolBar;

/**
 * Composite with header
 */
public class CompositeWithHeader {

	/**
	 * Custom button property.
	 * It is used to store a reference to {@link BooleanSupplier} if custom rule defining whether the button
	 * should be enabled/disabled is needed.
	 */
	private static final String BUTTON_ENABLE_SUPPLIER_KEY = "_key_enable_suppl_";

	/**
	 * Collection of all buttons in the Header.
	 */
	private final List<Control> buttons = new ArrayList<>();

	/**
	 * Header composite
	 */
	protected Composite headerComposite;

	/**
	 * Content composite
	 */
	private Composite contentComposite;

	/**
	 * Buttons composite
	 */
	protected Composite buttonsComposite;

	/**
	 * Tool bar
	 */
	protected ToolBar toolBar;

	/**
	 * Constructor.
	 *
	 * @param parentComposite {@link Composite}
	 * @param title String with header title
	 */
	public CompositeWithHeader(final Composite parentComposite, final String title) {
		// The GridData set here takes effect only if the parent uses a GridLayout.
		contentComposite = new Composite(parentComposite, SWT.NONE);
		contentComposite.setLayoutData(GridDataFactory.fillDefaults().grab(true, true).create());
		contentComposite.setLayout(GridLayoutFactory.fillDefaults().margins(0, 0).spacing(0, 0).create());

		// The header's three grid columns fill in creation order: title label, buttons composite,
		// then toolbar.
		headerComposite = createHeader(contentComposite, title);
		buttonsComposite = createButtonsComposite(headerComposite);
		toolBar = createToolbar(headerComposite);
	}

	/**
	 * Adds a button to the bar with given tool tip.
	 *
	 * @param tooltip String
	 * @param btnAddSelectionListener {@link SelectionListener}
	 * @param enabledStateSupplier {@link BooleanSupplier} or "null" if always enabled.
	 */
	public final void createAddButton(
			final String tooltip,
			final SelectionListener btnAddSelectionListener,
			final @Nullable BooleanSupplier enabledStateSupplier) {
		// With a null supplier this button stays enabled, because updateButtonStates never touches
		// it.
		final Button btnAdd = new Button(getButtonsComposite(), SWT.FLAT | SWT.PUSH);
		SWTFactoryProxy.INSTANCE.setTestId(btnAdd, "com.ralvelor.swtools.tee.AddNewMemoryRegionBtn");
		btnAdd.setImage(ToolsImages.getImage("icons/add_circle.png"));
		btnAdd.setToolTipText(tooltip);
		btnAdd.setBackground(TeeColors.TABLE_BUTTON_BACK_COLOR);
		btnAdd.addSelectionListener(btnAddSelectionListener);

		registerButton(btnAdd, enabledStateSupplier);
	}

	/**
	 * Adds a button to the bar with given tool tip.
	 *
	 * @param tooltip String
	 * @param selectionListener {@link SelectionListener}
	 * @param enabledStateSupplier {@link BooleanSupplier} or "null" if always enabled.
	 */
	public final void createDeleteButton(
			final String tooltip,
			final SelectionListener selectionListener,
			final @Nullable BooleanSupplier enabledStateSupplier) {
		final Button btnDel = new Button(getButtonsComposite(), SWT.FLAT | SWT.PUSH);
		SWTFactoryProxy.INSTANCE.setTestId(btnDel, "com.ralvelor.swtools.tee.DelMemoryRegionBtn");
		btnDel.setImage(ToolsImages.getImage("icons/remove_cross_circle.png"));
		btnDel.setToolTipText(tooltip);
		btnDel.setBackground(TeeColors.TABLE_BUTTON_BACK_COLOR);
		btnDel.addSelectionListener(selectionListener);
		// The delete button is removed from global enabled-flag control and starts disabled. It is
		// enabled only through its supplier in updateButtonStates, so a null supplier leaves it
		// disabled for good.
		ToolView.disableGlobalControlOfEnabledFlag(btnDel);
		btnDel.setEnabled(false);

		registerButton(btnDel, enabledStateSupplier);
	}

	/**
	 * @param button the button to add.
	 * @param enabledStateSupplier "null" allowed
	 */
	protected final void registerButton(final Control button, final @Nullable BooleanSupplier enabledStateSupplier) {
		// With no supplier, no data is set and updateButtonStates leaves this control's enabled
		// state alone.
		if (enabledStateSupplier != null) {
			button.setData(BUTTON_ENABLE_SUPPLIER_KEY, enabledStateSupplier);
		}
		buttons.add(button);
	}

	public void updateButtonStates() {
		// Every registered control, in registration order. Only those with a BooleanSupplier
		// stored are changed.
		for (final Control button : buttons) {
			final Object data = button.getData(BUTTON_ENABLE_SUPPLIER_KEY);
			if (data instanceof BooleanSupplier) {
				button.setEnabled(((BooleanSupplier) data).getAsBoolean());
			}
		}
	}

	protected final void hideTitleBar() {
		// The title bar is excluded from the layout so it takes no space. No relayout is requested
		// here.
		setVisible(headerComposite, false, true);
	}

	protected final void hideButtonBar() {
		// Exclude stays false, so the hidden button bar still holds its space in the header row.
		setVisible(getButtonsComposite(), false, false);
	}

	protected final void showButtonBar() {
		setVisible(getButtonsComposite(), true, false);
	}

	/**
	 * Sets visible state. Optionally sets GridData.exclude flag if necessary (eg. hidden composite will not
	 * take the space in the layout).
	 * @param control the Control to set the visible flag on.
	 * @param visible whether the element should be visible or invisible.
	 * @param exclude whether the line should be taken into grid line count where the element belongs or not.
	 */
	private static final void setVisible(final Control control, final boolean visible, final boolean exclude) {
		control.setVisible(visible);
		final Object layoutData = control.getLayoutData();
		// The exclude flag can only be set when the layout data is GridData. Other layout data
		// just gets the visibility change.
		if (layoutData instanceof GridData) {
			((GridData) layoutData).exclude = exclude;
		}
	}

	/**
	 * Creates the composite to hold the buttons for manipulating the view.
	 *
	 * @param parent Composite
	 * @return Composite
	 */
	private static Composite createButtonsComposite(final Composite parent) {
		final Composite composite = new Composite(parent,  SWT.NONE);
		final RowLayout layout = new RowLayout();
		layout.marginTop = 0;
		layout.marginBottom = 0;
		// marginHeight is zeroed along with top and bottom, so the row adds no vertical padding.
		layout.marginHeight = 0;
		composite.setLayout(layout);
		// This column grabs the spare width, which pushes the toolbar to the right end of the
		// header.
		composite.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, true, false));
		return composite;
	}

	/**
	 * Creates tool bar.
	 *
	 * @param parent {@link Composite}
	 * @return {@link ToolBar}
	 */
	private static ToolBar createToolbar(final Composite parent) {
		final ToolBar toolBar = new ToolBar(parent, SWT.FLAT);
		toolBar.setBackground(TeeColors.TABLE_BUTTON_BACK_COLOR);

		toolBar.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, false, false));

		return toolBar;
	}

	/**
	 * Creates header
	 *
	 * @param parent {@link Composite}
	 * @param title String
	 * @return {@link Composite}
	 */
	private static Composite createHeader(final Composite parent, final String title) {
		final Composite header = new Composite(parent, SWT.NONE);
		header.setBackground(ToolsColors.SwToolsColors.getColor("com.ralvelor.swtools.utils.group_title_BG"));
		GridDataFactory.fillDefaults().grab(true, false).applyTo(header);

		// Three columns, one for each control the constructor adds to the header.
		final GridLayout headerLayout = new GridLayout(3, false);
		header.setLayout(headerLayout);

		final Label titleLabelLoc = new Label(header, SWT.NONE);
		titleLabelLoc.setText(title);
		titleLabelLoc.setLayoutData(new GridData(SWT.LEFT, SWT.BOTTOM, false, false));

		return header;
	}

	/**
	 * @return Composite
	 */
	public final Composite getContentComposite() {
		return contentComposite;
	}

	/**
	 * @return the header's toolbar
	 */
	public final ToolBar getToolBar() {
		return toolBar;
	}

	/**
	 * @return the buttons composite
	 */
	public final Composite getButtonsComposite() {
		return buttonsComposite;
	}
}
