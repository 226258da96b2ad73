/*
 * Builds the SWT view for one array setting: an optional title bar with a bold header label,
 * add/remove/move-up/move-down buttons and a representation chooser, plus an information label
 * shown while the array is empty. Subclasses supply the main control, the current selection and
 * how the buttons are updated; this base class wires everything else. User actions (buttons,
 * Delete key, item-menu commands) are handed to the controller inside ProgressUtils.run, passing
 * the array config, the affected item and a caller control. update() refreshes the title bar, the
 * info label and the representation list. Picking another representation disposes this control and
 * asks the parent ArrayControl to rebuild a delegate in the same place.
 */
package com.ralvelor.swtools.periphs.gui.view.componentsettings.internal;

import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.ui.utils.swt.widgets.InstantSearchList;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.derivative.swt.GridDataComponents;
import com.ralvelor.swtools.derivative.swt.GridLayoutComponents;
import com.ralvelor.swtools.periphs.gui.Messages;
import com.ralvelor.swtools.periphs.gui.PeripheralsToolTippableFormatter;
import com.ralvelor.swtools.periphs.gui.controller.IControllerWrapper;
import com.ralvelor.swtools.periphs.gui.view.componentsettings.ArrayControl;
import com.ralvelor.swtools.periphs.gui.view.componentsettings.ChildProvidableControlBase;
import com.ralvelor.swtools.periphs.gui.view.componentsettings.ControlOptions;
import com.ralvelor.swtools.periphs.gui.view.componentsettings.IChildControl;
import com.ralvelor.swtools.resourcetables.model.config.ArrayConfig;
import com.ralvelor.swtools.resourcetables.model.config.IChild;
import com.ralvelor.swtools.resourcetables.model.config.IChildProvidable;
import com.ralvelor.swtools.resourcetables.model.config.ISettingConfig;
import com.ralvelor.swtools.resourcetables.model.config.ScalarConfig;
import com.ralvelor.swtools.utils.progress.ProgressUtils;
import com.ralvelor.swtools.utils.resources.ToolsImages;
import com.ralvelor.swtools.utils.tooltip.ToolTipableDescriptionAppendDecorator;
import com.ralvelor.swtools.utils.tooltip.ToolTipableMarkdownDescriptionDecorator;

import java.util.List;
import java.util.function.Supplier;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;

/**
 * Abstract base for array delegates; concrete subclasses decide how the items are laid out and
 * implement createMainControl, updateMainContent, updateButtons and setAllSettingsTo.
 */
public abstract class AArrayControlInternal extends ChildProvidableControlBase {
	
	/**
	 * Title bar columns: header label, button group and representation group;
	 * createLabelWithControls drops one column when the label is hidden.
	 */
	private static final int LABEL_CONTROL_COLUMNS_COUNT = 3;
	/**
	 * Zero margins keep the title bar flush with the surrounding grid.
	 */
	private static final int TITLEBAR_SPACE_AROUND = 0;
	/**
	 * Left margin of the button group, used only when a header label sits in front of it.
	 */
	private static final int TITLEBAR_OFFSET = 10;
	/**
	 * All four buttons sit in a single row of the button group.
	 */
	private static final int TITLEBAR_NUMBER_OF_BUTTONS = 4;

	
	/**
	 * The buttons stay null until createLabelWithControls builds the title bar, so every update
	 * method checks for null and for disposal first.
	 */
	@Nullable private Button buttonAdd;
	@Nullable private Button buttonRemove;
	@Nullable private Button buttonUp;
	@Nullable private Button buttonDown;

	/**
	 * Same object the base class holds as its child, kept here with the ArrayConfig type for
	 * controller calls and test ids.
	 */
	@NonNull
	protected final ArrayConfig arrayConfig;
	
	/**
	 * Header label created inside the title bar; updateLabelWithControls refreshes its text, font,
	 * enablement and tooltip.
	 */
	@Nullable private Control label;
	@Nullable private Label infoLabel;
	/**
	 * Set through setParentArrayControl and used by recreateGUI; it must be set before the
	 * representation can be switched.
	 */
	private ArrayControl parentArrayControl; 
	/**
	 * Representation chooser and its enclosing composite; both stay null when no title bar is
	 * created.
	 */
	protected InstantSearchList representationCombo;
	protected Composite representationComposite;

	/**
	 * Constructor for derived classes.
	 * 
	 * @param arrayConfig array base configuration
	 * @param controlOptions array control options
	 * @param controllerWrapper wrapper for calling controller methods
	 */
	protected AArrayControlInternal(@NonNull ArrayConfig arrayConfig, @NonNull ControlOptions controlOptions,
			@NonNull IControllerWrapper controllerWrapper) {
		super(arrayConfig, controlOptions, controllerWrapper);
		this.arrayConfig = arrayConfig;
	}

	/**
	 * Returns {@link IControllerWrapper} which should be used for calling methods on
	 * controller.
	 * 
	 * @return {@link IControllerWrapper}
	 */
	public @NonNull IControllerWrapper getControllerWrapper() {
		return controllerWrapper;
	}

	@Override
	public void create(@NonNull Composite parent, int currentColumnsCount) {
		// The base class creates the label and main controls first; their layout data is replaced
		// here so both span currentColSpan grid columns.
		super.create(parent, currentColumnsCount);
		Control labelControlLoc = labelControl;
		if (labelControlLoc != null) {
			// The label is top-aligned, while the main control below is centred vertically.
			labelControlLoc.setLayoutData(
					new GridDataComponents(SWT.FILL, SWT.TOP, true, false, currentColSpan, 1));
		}

		Control mainControlLoc = mainControl;
		if (mainControlLoc != null) {
			mainControlLoc.setLayoutData(new GridDataComponents(SWT.FILL, SWT.CENTER, true, false, currentColSpan, 1));
		}
	}

	/**
	 * Creates information label, which is visible only when the array is empty and "Add item" command is allowed.
	 *
	 * @param parent parent composite
	 * @param columns grid columns width of the label
	 */
	protected void createInfoLabel(@NonNull Composite parent, int columns) {
		// The label starts hidden and excluded from layout, so it takes no space until
		// setInfoLabelVisible shows it.
		Label infoLabelLoc = new Label(parent, SWT.NONE);
		infoLabelLoc.setText(Messages.get().AArrayControlInternal_AddItemInfoLabel);
		GridDataComponents layoutData = new GridDataComponents(SWT.LEFT, SWT.TOP, true, false, columns, 1);
		layoutData.exclude = true;
		infoLabelLoc.setVisible(false);
		infoLabelLoc.setLayoutData(layoutData);

		this.infoLabel = infoLabelLoc;
	}

	/**
	 * Toggles visibility of information label.
	 *
	 * @param visible whether information label should be visible
	 */
	protected void setInfoLabelVisible(boolean visible) {
		Label infoLabelLoc = infoLabel;
		// Skips the call when the label was never created or has already been disposed, for
		// example after recreateGUI.
		if (infoLabelLoc != null && !infoLabelLoc.isDisposed()) {
			setControlVisible(infoLabelLoc, visible);
		}
	}

	@Override
	public abstract @Nullable Control createMainControl(@NonNull Composite parent);

	/**
	 * Returns current settings, or <code>null</code> when not applicable
	 * 
	 * @return current settings
	 */
	public @Nullable ISettingConfig getSelection() {
		// A null result makes the remove, move and Delete-key actions do nothing; subclasses that
		// track a selection override this.
		return null;
	}

	/**
	 * Returns current setting, or <code>null</code> when not applicable
	 * 
	 * @param selection selection
	 * @return current setting
	 */
	public ISettingConfig getChildFromSelection(ISelection selection) {
		// Only the first element of a structured selection is used; other selection types, or
		// children that are not ISettingConfig, give null.
		if (selection instanceof StructuredSelection) {
			StructuredSelection structuredSelection = (StructuredSelection) selection;
			Object firstElement = structuredSelection.getFirstElement();
			if (firstElement instanceof IChildControl) {
				IChild childControlChild = ((IChildControl) firstElement).getChild();
				if (childControlChild instanceof ISettingConfig) {
					return (ISettingConfig) childControlChild;
				}
			}
		}
		return null;
	}
	
	/**
	 * Select (last) item in the array control
	 */
	public void selectLastItem() {
		// empty by default
	}

	/**
	 * Select item corresponding to the provided control
	 * @param selectedItemHint child control hint specifying item to be selected
	 */
	public void selectItem(IChildControl selectedItemHint) {
		// empty by default
	}

	@Override
	public abstract void updateMainContent(@NonNull Control labelControlLoc, @NonNull UpdateType updateType);

	@Override
	public void update(@NonNull UpdateType updateType) {
		// Does nothing once the control is disposed, which happens when recreateGUI replaces this
		// delegate.
		if(isDisposed()) {
			return;
		}
		super.update(updateType);

		// A disabled array forces FORCE_DISABLE on the title bar even when a NORMAL update was
		// requested.
		UpdateType realUpdateType = getChild().isEnabled() ? updateType : UpdateType.FORCE_DISABLE;
		updateLabelWithControls(realUpdateType);
		// The info label shows only for an enabled, non-fixed array with no child controls; once
		// an item is added, children is no longer empty and the next update hides it.
		setInfoLabelVisible(updateType != IChildControl.UpdateType.FORCE_DISABLE && getChild().isEnabled()
				&& !getControlOptions().isArrayFixed() && children.isEmpty());

		// compose representationComposite
		updateRepresentationComposite();
	}

	/** @return <code>true</code> if indices should be displayed, <code>false</code> otherwise */
	protected boolean shouldShowIndices() {
		// Indices are shown unless the control options hide them.
		return !getControlOptions().isArrayIndicesHidden();
	}

	/**
	 * Returns the title bar composite, or null when neither a label nor any button could appear.
	 */
	public @Nullable Control createLabelWithControls(@NonNull Composite parent) {
		
		// The bar is skipped only when the label is hidden, the size is fixed and reordering is
		// off; for example a hidden-label fixed array without reordering gets no bar.
		boolean showBar = !isUiLabelHiddenSpecified() || !isUiArrayFixedSpecified() || isUiArrayReorderSpecified();
		// Create namebar
		if (showBar) {
			Composite contentComposite = new Composite(parent, SWT.NONE);
			contentComposite.setLayoutData(new GridDataComponents(SWT.FILL, SWT.TOP, true, false));
			GridLayoutComponents contentCompositeLayout = new GridLayoutComponents(LABEL_CONTROL_COLUMNS_COUNT, false);
			contentCompositeLayout.marginHeight = TITLEBAR_SPACE_AROUND;
			contentCompositeLayout.marginWidth = TITLEBAR_SPACE_AROUND;
			contentComposite.setLayout(contentCompositeLayout);

			//Add label
			if (!isUiLabelHiddenSpecified()) {
				// The base class creates the label inside the title bar, and it is stored in the
				// label field that updateLabelWithControls later refreshes.
				Control labelLoc = super.createLabelControl(contentComposite);
				this.label = labelLoc;
				if (labelLoc != null) {
					labelLoc.setLayoutData(new GridDataComponents(SWT.LEFT, SWT.CENTER, false, false));
					createErrorDecoration(labelLoc, SWT.LEFT | SWT.TOP);
					registerCopyPasteMenuOnLabel();
				}
			} else {
				// With no label, the grid goes from three columns to two, so the buttons start in
				// the first column.
				contentCompositeLayout.numColumns--;
			}

			// Add buttons
			Composite buttonsComposite = new Composite(contentComposite, SWT.NONE);
			buttonsComposite.setLayoutData(new GridDataComponents(SWT.LEFT, SWT.TOP, false, false));
			GridLayoutComponents buttonsCompositeLayout = new GridLayoutComponents(TITLEBAR_NUMBER_OF_BUTTONS, false);
			// The buttons get their offset only when a label sits to their left.
			buttonsCompositeLayout.marginLeft = isUiLabelHiddenSpecified() ? 0 : TITLEBAR_OFFSET;
			buttonsComposite.setLayout(buttonsCompositeLayout);

			// After the controller add has run, selectLastItem selects the newly appended item.
			createAddButton(buttonsComposite, 1, this::selectLastItem);
			// Remove acts on whatever getSelection returns and does nothing when it returns null.
			createRemoveButton(buttonsComposite, 1, this::getSelection);
			// Up and Down run only when something is selected; the actions come from overridable
			// factory methods.
			createUpButton(buttonsComposite, 1, () -> {
				ISettingConfig selection = getSelection();
				if (selection != null) {
					ProgressUtils.run(getMoveUpAction(selection));
				}
			});
			createDownButton(buttonsComposite, 1, () -> {
				ISettingConfig selection = getSelection();
				if (selection != null) {
					ProgressUtils.run(getMoveDownAction(selection));
				}
			});

			// Representation composite
			Composite representationCompositeLoc = new Composite(contentComposite, SWT.NONE);
			// Must be assigned before the combo is created, because
			// createRepresentationSelectionCombo calls updateRepresentationComposite, which needs
			// both fields.
			this.representationComposite = representationCompositeLoc;
			representationCompositeLoc.setLayoutData(new GridDataComponents(SWT.RIGHT, SWT.CENTER, true, false));
			
			// Two columns: a caption and the chooser.
			GridLayoutComponents layout = new GridLayoutComponents(2, false);
			representationCompositeLoc.setLayout(layout);

			Label representationLabelLoc = new Label(representationCompositeLoc, SWT.NONE);
			representationLabelLoc.setLayoutData(new GridDataComponents(SWT.LEFT, SWT.CENTER, false, false));
			representationLabelLoc.setText(Messages.get().AArrayControlInternal_RepresentationComboLabel);

			InstantSearchList representationComboLoc = createRepresentationSelectionCombo(representationCompositeLoc,
					SWT.NONE);
			// Fit the text but do no force horizontal fill, such that we always have controls aligned to the right (column layout)
			representationComboLoc.setLayoutData(new GridDataComponents(SWT.RIGHT, SWT.CENTER, false, false));
			this.representationCombo = representationComboLoc;

			// Buttons start hidden (see createButton); this first update sets their real
			// visibility and enabled state.
			updateLabelWithControls(UpdateType.NORMAL);
			return contentComposite;
		}
		return null;
	}
	
	/**
	 * Provides the Array move up action of current array. Can be overriden for customizing the array move up action
	 * 
	 * @param selected selection
	 * @return move up action
	 */
	protected @NonNull IRunnableWithProgress getMoveUpAction(@NonNull ISettingConfig selected) {
		// Moves the selected item one place towards the front, passing this control as the caller.
		return monitor -> controllerWrapper.getController().moveItemFront(arrayConfig, selected, this);
	}

	/**
	 * Provides the Array move down action of current array. Can be overriden for
	 * customizing the array move down action
	 * 
	 * @param selected selection
	 * @return move down action
	 */
	protected @NonNull IRunnableWithProgress getMoveDownAction(@NonNull ISettingConfig selected) {
		// Moves the selected item one place towards the back, passing this control as the caller.
		return monitor -> controllerWrapper.getController().moveItemBack(arrayConfig, selected, this);
	}

	/**
	 * Refreshes the buttons first, then the header label's text, bold font, enabled state and
	 * tooltip.
	 */
	public void updateLabelWithControls(@NonNull UpdateType updateType) {
		updateButtons(updateType);

		// Update header label
		Control labelLoc = label;
		if (labelLoc != null && !labelLoc.isDisposed()) {
			updateLabelContent(labelLoc, updateType);
			setLabelInternalFontStyle(SWT.BOLD);

			setControlEnabled(labelLoc, updateType != UpdateType.FORCE_DISABLE, true);

			// The tooltip is the child's markdown description; while the expand group is
			// collapsed, an italic note about the collapsed array is appended after a line break.
			String labelToolTip = PeripheralsToolTippableFormatter
					.getToolTipText(new ToolTipableDescriptionAppendDecorator(
							new ToolTipableMarkdownDescriptionDecorator(getChild()),
							(isExpandGroupVisible()) ? ""
									: "<br/>" + UtilsText.htmlI(
											Messages.get().AArrayControlInternal_CollapsedArrayTooltipInfo)));
			updateLabelInternalTooltip(labelToolTip);
		}
	}
	
	/**
	 * Every button starts hidden and excluded from layout; the update methods decide later whether
	 * it should be shown.
	 */
	private static @NonNull Button createButton(@NonNull Composite contentComposite, int colSpan,
			@NonNull SelectionListener listener, @NonNull String testId, @Nullable Image icon) {
		Button button = new Button(contentComposite, SWT.PUSH);
		SWTFactoryProxy.INSTANCE.setTestId(button, testId);
		button.setImage(icon);
		button.setLayoutData(new GridDataComponents(SWT.LEFT, SWT.BOTTOM, false, false, colSpan, 1));
		button.addSelectionListener(listener);
		AArrayControlInternal.setStateOfButton(button, false);
		return button;
	}

	protected void createAddButton(@NonNull Composite contentComposite, int colSpan, @Nullable Runnable afterAdd) {
		SelectionListener listener = new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Adding goes through the controller; afterAdd runs once ProgressUtils.run
				// returns.
				ProgressUtils.run(monitor -> controllerWrapper.getController().addItem(arrayConfig, AArrayControlInternal.this));
				if (afterAdd != null) {
					afterAdd.run();
				}
			}
		};
		// Test ids include the array id, so buttons of different arrays can be told apart.
		String testId = "periphsArrayAddButton_" + arrayConfig.getId();
		Image icon = ToolsImages.getImage("icons/plus_simple.png");
		Button button = createButton(contentComposite, colSpan, listener, testId, icon);
		SWTFactoryProxy.INSTANCE.setHtmlTooltip(button, Messages.get().ArrayControlMasterDetail_AddNewItem);
		this.buttonAdd = button;
	}
	
	protected void createAddButton(@NonNull Composite contentComposite, int colSpan) {
		createAddButton(contentComposite, colSpan, null);
	}

	protected void createRemoveButton(@NonNull Composite contentComposite, int colSpan, @NonNull Supplier<@Nullable ISettingConfig> supplier) {
		SelectionListener listener = new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// The supplier is asked at click time, so the current selection is used rather
				// than the one at creation.
				ISettingConfig childConfig = supplier.get();
				if(childConfig != null) {
					removeItem(childConfig);
				}
			}
		};
		String testId = "periphsArrayRemoveButton_" + arrayConfig.getId();
		Image icon = ToolsImages.getImage("icons/remove_cross_simple.png");
		Button button = createButton(contentComposite, colSpan, listener, testId, icon);
		SWTFactoryProxy.INSTANCE.setHtmlTooltip(button, Messages.get().ArrayControl_ItemMenu_Remove);
		this.buttonRemove = button;
	}
	
	/**
	 * Shared by the remove button and the Delete-key handler; this control is passed as the
	 * caller.
	 */
	void removeItem(@NonNull ISettingConfig childConfig) {
		ProgressUtils.run(monitor -> controllerWrapper.getController().removeItem(arrayConfig, childConfig, this));

	}

	protected void createUpButton(@NonNull Composite contentComposite, int colSpan, @NonNull Runnable runnable) {
		SelectionListener listener = new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				runnable.run();
			}
		};
		String testId = "periphsArrayUpButton_" + arrayConfig.getId();
		Image icon = getMoveUpIcon();
		Button button = createButton(contentComposite, colSpan, listener, testId, icon);
		// Without reordering, the button is disabled here and hidden by updateUpButton.
		if (!isUiArrayReorderSpecified()) {
			button.setEnabled(false);
		}
		SWTFactoryProxy.INSTANCE.setHtmlTooltip(button, getMoveUpButtonDescription());
		this.buttonUp = button;
	}
	
	protected @NonNull String getMoveUpButtonDescription() {
		return Messages.get().ArrayControl_ItemMenu_MoveUp;
	}

	protected @Nullable Image getMoveUpIcon() {
		return ToolsImages.getImage("icons/up.png");
	}

	protected void createDownButton(@NonNull Composite contentComposite, int colSpan, @NonNull Runnable runnable) {
		SelectionListener listener = new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				runnable.run();
			}
		};
		String testId = "periphsArrayDownButton_" + arrayConfig.getId();
		Image icon = getMoveDownIcon();
		Button button = createButton(contentComposite, colSpan, listener, testId, icon);
		// Same reorder rule as the Up button.
		if (!isUiArrayReorderSpecified()) {
			button.setEnabled(false);
		}
		SWTFactoryProxy.INSTANCE.setHtmlTooltip(button, getMoveDownDescription());
		this.buttonDown = button;
	}
		
	protected @NonNull String getMoveDownDescription() {
		return Messages.get().ArrayControl_ItemMenu_MoveDown;
	}
	
	protected @Nullable Image getMoveDownIcon() {
		return ToolsImages.getImage("icons/down.png");
	}
	
	/**
	 * The field keeps the disposed button; updateAddButton skips it because it checks isDisposed.
	 */
	protected void destroyAddButton() {
		if(buttonAdd != null) {
			buttonAdd.dispose();
		}
	}
	
	protected boolean isUiArrayFixedSpecified() {

		// A size expression on the model data counts as a fixed size, just like the isArrayFixed
		// option.
		boolean hasArraySizeExpression = getChild().getModelData().getSizeExpr() == null ? false : true;
		boolean isArrayFixed = getControlOptions().isArrayFixed();
		// Returns true when either the option or the size expression fixes the size.
		if (!isArrayFixed && !hasArraySizeExpression) {
			return false;
		} else {
			return true;
		}
	}
	
	protected boolean isUiArrayReorderSpecified() {
		return getControlOptions().isArrayReorder();
	}
	
	protected boolean isUiLabelHiddenSpecified() {
		return getControlOptions().isLabelHidden();
	}
	
	/**
	 * Updates state of array related buttons (add, remove, move up, move down).
	 *
	 * @param updateType type of update
	 */
	protected abstract void updateButtons(@Nullable UpdateType updateType);
	
	protected void updateAddButton(@Nullable UpdateType updateType) {
		// Each update method starts from the same gate: not force-disabled and the array itself
		// enabled.
		boolean allowed = updateType != IChildControl.UpdateType.FORCE_DISABLE && getChild().isEnabled();

		Button buttonLoc = this.buttonAdd;
		if (buttonLoc != null && !buttonLoc.isDisposed()) {
			// Enabled only while the model allows another item; hidden entirely for fixed-size
			// arrays.
			buttonLoc.setEnabled(allowed && getChild().canAddItem());
			setStateOfButton(buttonLoc, !isUiArrayFixedSpecified());
		}
	}

	/**
	 * true shows the button and includes it in layout; false hides and excludes it. The flags are
	 * reset first so a hidden button can reappear, and buttons without layout data are left
	 * unchanged.
	 */
	protected static void setStateOfButton(@NonNull Button button, boolean b) {
		GridDataComponents layoutData = (GridDataComponents) button.getLayoutData();
		if (layoutData != null) {
			layoutData.exclude = false;
			button.setVisible(true);

			if (!b) {
				layoutData.exclude = true;
				button.setVisible(false);
			}
		}
	}
	
	protected void updateRemoveButton(@Nullable UpdateType updateType) {
		boolean allowed = updateType != IChildControl.UpdateType.FORCE_DISABLE && getChild().isEnabled();

		Button buttonLoc = this.buttonRemove;
		if (buttonLoc != null && !buttonLoc.isDisposed()) {
			// Enabled only while the model allows removing; hidden for fixed-size arrays like the
			// add button.
			buttonLoc.setEnabled(allowed && getChild().canRemoveItem());
			setStateOfButton(buttonLoc, !isUiArrayFixedSpecified());
		}
	}
	
	protected void updateUpButton(@Nullable UpdateType updateType) {
		boolean allowed = updateType != IChildControl.UpdateType.FORCE_DISABLE && getChild().isEnabled();

		Button buttonLoc = this.buttonUp;
		if (buttonLoc != null && !buttonLoc.isDisposed()) {
			// A selectedChildIdx of -1 means nothing is selected; Up needs an index above 0, so
			// index 0 disables it and index 2 enables it.
			boolean selectedAny = selectedChildIdx > -1;
			boolean selectedFirst = selectedChildIdx == 0;
			buttonLoc.setEnabled(allowed && !selectedFirst && selectedAny);
			setStateOfButton(buttonLoc, isUiArrayReorderSpecified());
		}
	}
	
	protected void updateDownButton(@Nullable UpdateType updateType) {
		boolean allowed = updateType != IChildControl.UpdateType.FORCE_DISABLE && getChild().isEnabled();

		Button buttonLoc = this.buttonDown;
		if (buttonLoc != null && !buttonLoc.isDisposed()) {
			boolean selectedAny = selectedChildIdx > -1;
			// With three children the last index is 2, so a selection at 2 disables Down; with no
			// children no index is selected, so the button stays disabled.
			boolean selectedLast = selectedChildIdx == this.children.size() - 1;
			buttonLoc.setEnabled(allowed && !selectedLast && selectedAny);
			setStateOfButton(buttonLoc, isUiArrayReorderSpecified());
		}
	}
	
	/**
	 * Compares with equals against the first child; an empty list gives false.
	 */
	protected boolean isControlFirst(@Nullable IChildControl setting) {
		if (!children.isEmpty() && children.get(0).equals(setting)) {
			return true;
		}
		return false;
	}
	
	protected boolean isControlLast(@Nullable IChildControl setting) {
		// Same check against the last child.
		if (!children.isEmpty() && children.get(children.size() - 1).equals(setting)) {
			return true;
		}
		return false;
	}
	
	public void moveItemFront(@NonNull ArrayControlItemMenu caller, @NonNull IArrayControlItemMenuControl control) {
		IChildControl setting = control.getSelectedItemHint();
		// The menu must supply an item hint; the assert checks this only when assertions are
		// enabled, and the child is cast to ISettingConfig.
		assert setting != null;
		ProgressUtils.run(monitor -> controllerWrapper.getController().moveItemFront(arrayConfig, (ISettingConfig) setting.getChild(), caller));
	}
	
	public void moveItemBack(@NonNull ArrayControlItemMenu caller, @NonNull IArrayControlItemMenuControl control) {
		IChildControl setting = control.getSelectedItemHint();
		assert setting != null;
		ProgressUtils.run(monitor -> controllerWrapper.getController().moveItemBack(arrayConfig, (ISettingConfig) setting.getChild(), caller));
	}

	public void moveItemBeginning(@NonNull ArrayControlItemMenu caller, @NonNull IArrayControlItemMenuControl control) {
		IChildControl setting = control.getSelectedItemHint();
		assert setting != null;
		ProgressUtils.run(monitor -> controllerWrapper.getController().moveItemBeginning(arrayConfig, (ISettingConfig) setting.getChild(), caller));
	}

	public void moveItemEnd(@NonNull ArrayControlItemMenu caller, @NonNull IArrayControlItemMenuControl control) {
		IChildControl setting = control.getSelectedItemHint();
		assert setting != null;
		ProgressUtils.run(monitor -> controllerWrapper.getController().moveItemEnd(arrayConfig, (ISettingConfig) setting.getChild(), caller));
		
	}
	
	public void removeItem(@NonNull ArrayControlItemMenu caller, @NonNull IArrayControlItemMenuControl control) {
		IChildControl setting = control.getSelectedItemHint();
		assert setting != null;
		ProgressUtils.run(monitor -> controllerWrapper.getController().removeItem(arrayConfig, (ISettingConfig) setting.getChild(), caller));
	}

	/**
	 * Returns null when the menu has no item hint or its child is not an ISettingConfig.
	 */
	public @Nullable ISettingConfig getCurrentItemConfig(@NonNull IArrayControlItemMenuControl menuControl) {
		IChildControl control = menuControl.getSelectedItemHint();
		if (control == null) {
			return null;
		}
		IChild setting = control.getChild();
		if (setting instanceof ISettingConfig) {
			return (ISettingConfig) setting;
		}
		
		return null;
	}
	
	@Override
	public @NonNull Composite createComposite(@NonNull Composite parent, int numColumns) {
		GridLayoutComponents layout = new GridLayoutComponents(numColumns, false);
		int style = getSwtStyle();
		// With no border, the margin is zero because the margin is what shows the border;
		// otherwise an 8-pixel margin is used.
		if (getControlOptions().isBorderHidden()) {
			layout.marginWidth = 0; // hide the margin, which shows border
		} else {
			layout.marginWidth = 8;
		}
		layout.horizontalSpacing = 8;

		Composite composite = new Composite(parent, style);
		composite.setLayout(layout);

		return composite;
	}

	public abstract void setAllSettingsTo(@NonNull ArrayControlItemMenu caller, @NonNull IArrayControlItemMenuControl control);

	/**
	 * Attaches Delete-key handling to a table used by a subclass.
	 */
	protected void addKeyboardListener(@NonNull Table table) {
		table.addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent e) {
				handleDeleteKey(table.getShell(), e);
			}
		});
	}

	protected void handleDeleteKey(@Nullable Shell shell, @NonNull KeyEvent event) {
		// Only the Delete key is handled; with no selection it returns before any dialog, and
		// removal happens only after the user confirms.
		if (event.keyCode == SWT.DEL) {
			ISettingConfig selection = getSelection();
			if (selection == null) {
				return;
			}
			boolean remove = MessageDialog.openQuestion(shell, Messages.get().AArrayControlInternal_RemoveItemTitle,
					Messages.get().AArrayControlInternal_RemoveItemConfirmationQuestion);
			if (remove) {
				removeItem(selection);
			}
		}
	}

	@Override
	public @NonNull ArrayConfig getChild() {
		// Safe cast because the constructor passes an ArrayConfig to the base class.
		return (ArrayConfig) child;
	}
	
	/**
	 * Changes model value of the given setting
	 * 
	 * @param setting    setting model
	 * @param valueToSet new value to set
	 */
	protected void changeModelValue(@NonNull final ScalarConfig setting, @NonNull final String valueToSet) {
		final Control mainControlLoc = mainControl;
		// Requires the main control to exist; it is passed to the controller as the caller of
		// setValue.
		assert mainControlLoc != null;
		ProgressUtils.run(monitor -> controllerWrapper.getController().setValue(setting, valueToSet, mainControlLoc));
	}
	
	/**
	 * Creates a representation selection combo.
	 *
	 * @param parent parent composite
	 * @param style style
	 * @return created combo
	 */
	protected InstantSearchList createRepresentationSelectionCombo(@NonNull Composite parent, int style) {
		InstantSearchList combo = new InstantSearchList(parent, SWT.BORDER | style);
		SWTFactoryProxy.INSTANCE.setTestId(combo, "periphsArraySwitchRepresentation_" + getChild().getId());
		// Stored before updateRepresentationComposite runs so the new combo is filled and selected
		// at once.
		this.representationCombo = combo;
		updateRepresentationComposite();

		combo.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(@NonNull SelectionEvent e) {
				ArrayConfig.Representation currentRepresentation = getChild().getRepresentation();
				// The chosen text is mapped back through getByLabel; an unknown label or the
				// current representation is ignored, while any other choice changes the model and
				// rebuilds the GUI.
				ArrayConfig.Representation selectedRepresentation = ArrayConfig.Representation
						.getByLabel(UtilsText.safeString(e.text));
				if (selectedRepresentation != null && selectedRepresentation != currentRepresentation) {
					getChild().setRepresentation(selectedRepresentation);
					recreateGUI();
				}
			}
		});
		return combo;
	}

	protected void updateRepresentationComposite() {
		Composite representationCompositeLoc = this.representationComposite;
		InstantSearchList representationComboLoc = this.representationCombo;
		if (representationCompositeLoc != null && representationComboLoc != null
				&& !representationCompositeLoc.isDisposed() && !representationComboLoc.isDisposed()) {
			// fill representation list
			List<ArrayConfig.@NonNull Representation> availableRepresentations = getControlOptions()
					.getAvailableRepresentations();

			if (availableRepresentations != null) {
				// The chooser is shown only when more than one representation is available; with
				// one, or with a null list, the composite is hidden.
				if (availableRepresentations.size() > 1) {
					setControlVisible(representationCompositeLoc, true);

					@NonNull
					String[] labels = new String[availableRepresentations.size()];
					for (int i = 0; i < availableRepresentations.size(); i++) {
						labels[i] = availableRepresentations.get(i).getLabel();
					}
					representationComboLoc.setItems(labels);
				} else {
					setControlVisible(representationCompositeLoc, false);
				}

				//select representation label
				representationComboLoc.setSelection(getChild().getRepresentation().getLabel());
			} else {
				setControlVisible(representationCompositeLoc, false);
			}
		}
	}

	/**
	 * Finds the control after mainControl among the parent's children, disposes this delegate, and
	 * asks the parent array control to rebuild it in front of that control.
	 */
	protected void recreateGUI() {
		Composite parentLoc = parent;
		if (parentLoc != null) {
			@NonNull
			Control[] parentChildren = parentLoc.getChildren();

			//get index of main control
			int indexAfterMainControl = -1;
			// The loop does not stop at the match; for parent children [label, main, next], index
			// 2 is found and next is passed on.
			for (int i = 0; i < parentChildren.length; i++) {
				if (parentChildren[i].equals(mainControl)) {
					indexAfterMainControl = i + 1;
				}
			}

			//get control next to main control
			Control controlAfterMainControl = null;
			// If mainControl is last or not found, null is passed as the position.
			if (indexAfterMainControl >= 0 && indexAfterMainControl < parentChildren.length) {
				controlAfterMainControl = parentChildren[indexAfterMainControl];
			}

			//dispose delegate and recreate it at the same position
			dispose();
			parentArrayControl.recreateDelegate(controlAfterMainControl);
		}
	}
	
	/**
	 * Moves AArrayControlInternal's label and main control above the given control
	 *
	 * @param controlBefore control above which the controls are placed
	 */
	public void moveBefore(Control controlBefore) {
		// The label moves first and the main control second, so both end up above controlBefore in
		// that order.
		Control labelControlLoc = labelControl;	
		if (labelControlLoc != null) {	

			labelControlLoc.moveAbove(controlBefore);
		}
		Control mainControlLoc = mainControl;	
		if (mainControlLoc != null) {	
			mainControlLoc.moveAbove(controlBefore);
		}

	}

     public void setParentArrayControl (ArrayControl arrayControl) {
      	parentArrayControl = arrayControl;
      	}

	@Override
	protected @NonNull ControlOptions createControlOptionsForChild(@NonNull IChild subChild) {
		// Builds fresh override options for each child according to the array's representation;
		// for example TABS with a providable child hides both border and label.
		ControlOptions overrideOptions = new ControlOptions();
		ArrayConfig.Representation representation = getChild().getRepresentation();
		// Hidden indices mean the per-item labels, which show the indices, are hidden.
		if (getControlOptions().isArrayIndicesHidden()) {
			overrideOptions.labelHidden(true);
		}

		if (representation == ArrayConfig.Representation.TABS) {
			if (subChild instanceof IChildProvidable) {
				overrideOptions.borderHidden(true);
				overrideOptions.labelHidden(true);
			}
		}

		// Table cells carry no border of their own.
		if (representation == ArrayConfig.Representation.HORIZONTAL_TABLE
				|| representation == ArrayConfig.Representation.VERTICAL_TABLE) {
			overrideOptions = overrideOptions.borderHidden(true);
		}

		if (representation == ArrayConfig.Representation.HORIZONTAL_RADIOS
				|| representation == ArrayConfig.Representation.VERTICAL_RADIOS) {
			// Radio representations show each item's content as a radio group.
			overrideOptions = overrideOptions.showContentAs(ControlOptions.ShowContentAs.RADIO_GROUP);
		}

		if (representation == ArrayConfig.Representation.MASTER_DETAIL) {
			// In master-detail the item label is hidden in the child controls.
			overrideOptions = overrideOptions.labelHidden(true);
		}
		return overrideOptions;
	}

	@Override
	public void onExpandGroupVisibilityChange() {
		// Refreshes the header when the group is expanded or collapsed, so the tooltip note about
		// the collapsed array stays current.
		updateLabelWithControls(getChild().isEnabled() ? UpdateType.NORMAL : UpdateType.FORCE_DISABLE);
	}

	protected boolean areButtonsEnabled() {
		return isExpandGroupVisible();
	}
	
	public boolean isSetAllSettingsToSupported(@NonNull IArrayControlItemMenuControl control) {
		// Returns false when the menu has no setting hint, or when the hinted setting's type name
		// matches INFO or VARIABLE, ignoring case.
		IChild selectedSetting = control.getSelectedSettingHint();
		if (selectedSetting == null) {
			return false;
		} else {
			String typeName = selectedSetting.getTypeName();
			if (ScalarConfig.Type.INFO.toString().equalsIgnoreCase(typeName) || ScalarConfig.Type.VARIABLE
					.toString().equalsIgnoreCase(typeName)) {
				return false;
			}
		}
		
		return true;
	}

	@Override
	protected @NonNull Runnable createPasteAsNewItemRunnable(ArrayConfig finalArray, Clipboard clipBoard) {
		// Runs the base paste and then selects the last item, where the pasted item is expected to
		// appear.
		return () -> {
			super.createPasteAsNewItemRunnable(finalArray, clipBoard).run();
			this.selectLastItem();
		};
	}
}
