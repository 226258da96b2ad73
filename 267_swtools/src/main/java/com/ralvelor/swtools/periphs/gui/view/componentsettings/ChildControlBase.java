/*
 * Builds and refreshes the SWT widgets for one configuration child: a label composite (optional
 * collapse button, sub-settings button, wrapped label, quick-solver button, documentation button
 * and subclass extras) and a main control, which by default is a read-only Text. create places
 * both in the parent grid and clears the disposed flag. After that, each update call recomputes
 * visibility, enablement, tooltips, test ids and problem decorations from the child, and hands
 * content refresh to overridable hooks such as updateLabelContent and updateMainContent.
 * Collapsing acts on expandGroupContent, which is either this control's main control or a
 * sibling's main control found through the parent set by setParentControl; it can be animated, and
 * its expanded state is saved. Context menus for copy/paste, quick fixes and related sub-settings
 * are built through MenuManager and refilled each time they are shown.
 */
package com.ralvelor.swtools.periphs.gui.view.componentsettings;

import animations.swt.EaseSelector;
import animations.swt.SizeChanger;

import com.ralvelor.swtools.common.ui.utils.GcUtils;
import com.ralvelor.swtools.common.ui.utils.swt.ControlDecorationUtils;
import com.ralvelor.swtools.common.ui.utils.swt.FontFactory;
import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.ui.utils.swt.ScrolledCompositeHelper;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.derivative.swt.GridDataComponents;
import com.ralvelor.swtools.derivative.swt.GridLayoutComponents;
import com.ralvelor.swtools.periphs.gui.PeripheralsToolTippableFormatter;
import com.ralvelor.swtools.periphs.gui.controller.IControllerWrapper;
import com.ralvelor.swtools.periphs.gui.view.DocumentationView;
import com.ralvelor.swtools.periphs.gui.view.DocumentationViewHelper;
import com.ralvelor.swtools.periphs.gui.view.SubSettingsDialog;
import com.ralvelor.swtools.provider.analytics.ActionAnalyticsBuilder;
import com.ralvelor.swtools.resourcetables.model.config.ArrayConfig;
import com.ralvelor.swtools.resourcetables.model.config.ChildValidationHelper;
import com.ralvelor.swtools.resourcetables.model.config.IChild;
import com.ralvelor.swtools.resourcetables.model.config.IComponentConfig;
import com.ralvelor.swtools.resourcetables.model.config.IComponentInstanceConfig;
import com.ralvelor.swtools.resourcetables.model.config.IConfigSetConfig;
import com.ralvelor.swtools.resourcetables.model.config.IFunctionalGroup;
import com.ralvelor.swtools.resourcetables.model.config.ISettingConfig;
import com.ralvelor.swtools.resourcetables.model.config.SetConfig;
import com.ralvelor.swtools.resourcetables.model.config.StructConfig;
import com.ralvelor.swtools.resourcetables.model.data.ConfigurationComponentTypeId;
import com.ralvelor.swtools.resourcetables.model.validation.ValidationHelper;
import com.ralvelor.swtools.utils.Messages;
import com.ralvelor.swtools.utils.preferences.KEPreferences;
import com.ralvelor.swtools.utils.profiler.Profiler;
import com.ralvelor.swtools.utils.resources.ToolsImages;
import com.ralvelor.swtools.utils.tooltip.ToolTipableAmpersandDescriptionDecorator;
import com.ralvelor.swtools.utils.tooltip.ToolTipableHtmlErrorWarningInfoDecorator;
import com.ralvelor.swtools.utils.tooltip.ToolTipableMarkdownDescriptionDecorator;
import com.ralvelor.swtools.utils.tooltip.ToolTipableMarkdownValueDescriptionDecorator;
import com.ralvelor.swtools.validation.engine.IBaseProblem;
import com.ralvelor.swtools.validation.engine.IValidationProblem;
import com.ralvelor.swtools.validation.utils.ValidationProblemsMenuHelper;

import java.math.BigInteger;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

/**
 * Base class for IChildControl implementations.
 *
 */
public class ChildControlBase implements IChildControl {

	/**
	 * One grid column for each widget createLabelControl can add: collapse button, sub-settings
	 * button, internal label, quick-solver button and documentation button. Subclasses that add
	 * widgets in createLabelControlAdditionalControls are expected to raise this through
	 * getLabelCompositeColumnCount.
	 */
	protected static final int LABEL_COMPOSITE_BASE_COLUMN_COUNT = 5;

	protected static final Logger LOGGER = LogManager.getLogger(ChildControlBase.class);

	/**
	 * MessageFormat template where {0} is the setting id and {1} the component id; isCollapsible
	 * and getCollapseSettingTargetControl both log it at SEVERE.
	 */
	private static final String COLLAPSE_SETTING_TARGET_ERROR_MESSAGE = "[DATA] The value of the COLLAPSE_SETTING option in the setting: \"{0}\" in the component \"{1}\" is not a full ID or reference to a structured setting. Currently only structure setting is supported.";

	/** The MIN_ANIMATION_DURATION in ms */
	private static final int MIN_ANIMATION_DURATION = 500;

	/** The MAX_ANIMATION_DURATION in ms */
	private static final int MAX_ANIMATION_DURATION = 1000;

	/**
	 * A key for error decoration data.
	 * @deprecated should be replaced by {@link com.ralvelor.swtools.common.ui.utils.swt.ControlDecorationUtils} methods
	 */
	@Deprecated
	@NonNull
	public static final String KEY_ERROR_DECORATION = "error_decoration";

	/**
	 * Gives the copy/paste actions access to the controller and link handling access to the GUI
	 * controller; it is also passed on to every SubSettingsDialog this control opens.
	 */
	@NonNull
	public final IControllerWrapper controllerWrapper;

	/**
	 * Model element whose availability, enablement, messages and options drive every update call.
	 */
	@NonNull
	protected final IChild child;

	/**
	 * Composite given to create. Layout requests go to it, getContent returns it, and it stays
	 * null until create runs.
	 */
	@Nullable
	protected Composite parent;

	/**
	 * Outer label composite from createLabelControl, or null when the label is hidden; dispose
	 * disposes it together with its child widgets.
	 */
	@Nullable
	protected Control labelControl;

	/**
	 * The wrapped Label inside the label composite; its text, bold font, tooltip and error
	 * decoration are set here, not on the composite.
	 */
	@Nullable
	protected Label labelControlInternal;

	/** Button to open quick solve options. */
	protected Label quickSolverButton;

	/** Button to open documentation with specified page. */
	private Label documentationLinkButton;

	/** A button used to expand/collapse the group content. */
	@Nullable
	protected Label expandGroupButton;

	/**
	 * Control that the collapse button shows or hides; it is resolved at the end of create and
	 * resolved again lazily while it is still null and a collapse target is configured.
	 */
	@Nullable
	protected Control expandGroupContent;

	/**
	 * Current expanded state; it starts true and createCollapseButton overwrites it from the
	 * options or from the stored state.
	 */
	protected boolean expandGroupVisible = true;

	/**
	 * Widget returned by createMainControl; update expects its layout data to be a
	 * GridDataComponents, which create supplies when the widget has none.
	 */
	@Nullable
	protected Control mainControl;

	/**
	 * This is internal main control used in setting the enable state to controls
	 * only if this is a Composite child of mainControl.
	 */
	@Nullable
	protected Control mainControlInternal;

	@NonNull
	protected ControlOptions controlOptions;

	/**
	 * Starts true in the constructor and stays true until create finishes, so update and
	 * updateErrorDecoration do nothing on a control without widgets; dispose sets it again.
	 */
	protected boolean disposed;

	/** Number of columns the control spans */
	protected int currentColSpan = 0;

	/**
	 * A single ampersand in an SWT label marks a mnemonic, so names are shown with it doubled,
	 * e.g. "Rx & Tx" becomes "Rx && Tx" and displays literally.
	 */
	@NonNull
	private static final String AMPERSAND = "&";

	@NonNull
	private static final String AMPERSAND_REPLACEMENT = "&&";

	/**
	 * Most recent dialog opened by openSubSettingsDialog; update refreshes that dialog's child
	 * control with SUB_SETTINGS_DIALOG so it tracks changes made through this control.
	 */
	@Nullable
	protected SubSettingsDialog activeSubSettingDialog;

	/**
	 * Gear-icon label that opens the related sub-settings menu; it stays hidden and excluded until
	 * updateSubSettingsButton finds related settings.
	 */
	@Nullable
	protected Label subSettingsButton;

	/**
	 * The parent structure control or panel. Use {@link IChildControl#setParentControl(IChildControl)} to set value.
	 */
	@Nullable
	private IChildControl parentChildControl;

	/** Stored value of last {@link UpdateType} value for child update. Updated only for NORMAL states. */
	@NonNull
	protected UpdateType controlUpdateType = UpdateType.NORMAL;


	/**
	 * Only stores its arguments and creates no widgets; with disposed set to true, update is a
	 * no-op until create has been called.
	 */
	public ChildControlBase(@NonNull IChild child, @NonNull ControlOptions controlOptions, @NonNull IControllerWrapper controllerWrapper) {
		this.child = child;
		this.controllerWrapper = controllerWrapper;
		this.controlOptions = controlOptions;
		this.disposed = true;
	}

	/** Creates control UI for child in specified parent. */
	@Override
	public void create(@NonNull Composite composite, int colSpan) {
		// The parent and column span are stored first because updateLayout and subclass hooks
		// called from create may read them.
		parent = composite;
		currentColSpan = colSpan;

		// A hidden label means no label composite is created and labelControl stays null.
		Control labelControlLoc = getControlOptions().isLabelHidden() ? null : createLabelControl(composite);
		labelControl = labelControlLoc;
		Control mainControlLoc = createMainControl(composite);
		// With no label there is no internal label to carry the problem marker, so the decoration
		// goes on the main control's top-left corner, unless the border is hidden.
		if (getControlOptions().isLabelHidden() && mainControlLoc != null) {
			if (!getControlOptions().isBorderHidden()) {
				createErrorDecoration(mainControlLoc, SWT.LEFT | SWT.TOP);
			}
		}
		mainControl = mainControlLoc;
		// The label takes the whole span when there is no main control, and the main control takes
		// the rest; e.g. colSpan 3 with both present gives the label 1 column and the main control
		// 2, and with the label hidden the main control gets all 3.
		int labelSpan = mainControlLoc == null ? colSpan : 1;
		int controlColSpan = labelControlLoc == null ? colSpan : colSpan-1;
		// Layout data is only supplied when the created widget has none, so a subclass can set its
		// own grid data in createLabelControl or createMainControl.
		if ((labelControlLoc != null) && (labelControlLoc.getLayoutData() == null)) {
			GridDataComponents labelControlLayoutData =
					new GridDataComponents(SWT.LEFT, SWT.CENTER,
							false, false, labelSpan, 1);
			// Caps the label width at 25 em so long names wrap; updateLabelContent copies this
			// maxWidth onto the inner label.
			labelControlLayoutData.maxWidth = GcUtils.getEmWidth(labelControlLoc, true) * 25;
			labelControlLoc.setLayoutData(labelControlLayoutData);
		}
		if ((mainControlLoc != null) && (mainControlLoc.getLayoutData() == null)) {
			GridDataComponents mainControlLayoutData =
					new GridDataComponents(SWT.FILL, SWT.CENTER,
							true, false, controlColSpan, 1);
			mainControlLoc.setLayoutData(mainControlLayoutData);
		}

		// Resolved only after mainControl is assigned, because without a collapse setting the
		// expand content is mainControl itself.
		expandGroupContent = getExpandGroupContent();
		disposed = false;
	}


	@Override
	public void update(UpdateType updateType) {

		// Also returns before create and after dispose, because the disposed flag is set in both
		// states.
		if (isDisposed()) {
			return;
		}

		Control labelControlLoc = labelControl;
		Control mainControlLoc = mainControl;
		// Nothing can be shown when both the label and the main control are missing or already
		// disposed.
		if (((labelControlLoc == null) || (labelControlLoc.isDisposed())) &&
				((mainControlLoc == null) || (mainControlLoc.isDisposed()))) {
			return;
		}

		// SubSettings dialog control may show different values from original control. We need to update it as the original
		SubSettingsDialog subSettingDialogLoc = activeSubSettingDialog;
		// The dialog's own control is refreshed first, with SUB_SETTINGS_DIALOG so that it ignores
		// CONTROL_HIDDEN.
		if (subSettingDialogLoc != null) {
			IChildControl childControl = subSettingDialogLoc.getChildControl();
			if (childControl != null) {
				childControl.update(UpdateType.SUB_SETTINGS_DIALOG);
			}
		}

		Control labelControlInternalLoc = labelControlInternal;
		Control mainControlInternalLoc = mainControlInternal;
		@NonNull
		Profiler profiler = Profiler.getInstance(getChild().getProfilerProductId());
		// The profiler message is formatted only when profiling is enabled; otherwise an empty
		// string is passed to avoid the formatting cost.
		final BigInteger index = profiler.start(ChildControlBase.class, !profiler.isEnabled() ? "" :
			MessageFormat.format("ChildControlBase update \"{0}\" of \"{1}\"", updateType, getChild().getId()));

		// Refresh the state of control options
		getControlOptions().refresh();

		// Normally a child is shown only if it is available and not marked CONTROL_HIDDEN.
		boolean visible = (child.isAvailable() && !child.isControlHidden());
		if (updateType == UpdateType.SUB_SETTINGS_DIALOG) {
			// Sub settings dialog ignores the CONTROL_HIDDEN option
			visible = child.isAvailable();
		}
		// FORCE_DISABLE from a parent disables this control even when the child itself is enabled.
		boolean enabled = (updateType != UpdateType.FORCE_DISABLE) && child.isEnabled();

		// A disabled child pushes FORCE_DISABLE down to the content hooks; e.g. a NORMAL update of
		// a disabled child is stored and forwarded as FORCE_DISABLE.
		UpdateType updateChildrenType = child.isEnabled() ? updateType : UpdateType.FORCE_DISABLE;
		updateStoredUpdateType(updateChildrenType);
		boolean layoutChange = false;

		// The tooltip is only built for a visible child; the decorators wrap the child so that
		// errors, warnings and infos, escaped ampersands, markdown description and markdown value
		// description all appear in the tooltip.
		String toolTipText = "";
		if (visible) {
			toolTipText = PeripheralsToolTippableFormatter.getToolTipText(new ToolTipableMarkdownValueDescriptionDecorator(
					new ToolTipableMarkdownDescriptionDecorator(new ToolTipableAmpersandDescriptionDecorator(
							new ToolTipableHtmlErrorWarningInfoDecorator(child)))));
		}
		// The synchronization note is appended even when the tooltip is empty because the child is
		// hidden.
		toolTipText = updateToolTipWithSyncDetail(toolTipText);
		if ((labelControlLoc != null) && !labelControlLoc.isDisposed()) {
			// The XOR is true exactly when the label's visibility is about to change, which is
			// when the parent needs a new layout.
			layoutChange = labelControlLoc.isVisible() ^  visible;
			updateLabelEnableAndVisibleState(enabled, visible);
			updateSubSettingsButton(enabled);
			SWTFactoryProxy.INSTANCE.setTestId(labelControlLoc, "periphsSettLabel_" + child.getId());
			if (labelControlInternalLoc != null) {
				SWTFactoryProxy.INSTANCE.setHtmlTooltip(labelControlInternalLoc, toolTipText);
				if (labelControlInternalLoc.getParent() != null) {
					// The internal label's parents are forced enabled so that only the label's own
					// enabled state decides how it looks; a disabled SWT ancestor would grey it
					// out regardless.
					setParentControlEnabled(labelControlInternalLoc.getParent(), true);
				}
			}
			SWTFactoryProxy.INSTANCE.setHtmlTooltip(labelControlLoc, toolTipText);

			if (visible) {
				// Text and decorations of a hidden label are not refreshed; the next update after
				// it becomes visible does that.
				updateLabelContent(labelControlLoc, updateChildrenType);
			}
		}
		if ((mainControlLoc != null) && (!mainControlLoc.isDisposed())) {
			SWTFactoryProxy.INSTANCE.setHtmlTooltip(mainControlLoc, toolTipText);
			layoutChange = layoutChange || (mainControlLoc.isVisible() != visible);
			// Enablement is applied before the visibility and content changes below, so content
			// hooks see the final enabled state.
			setEnabledStateToMainControl(enabled);
			if (mainControlInternalLoc != null) {
				SWTFactoryProxy.INSTANCE.setHtmlTooltip(mainControlInternalLoc, toolTipText);
			}
			mainControlLoc.setVisible(visible);
			((GridDataComponents)Objects.requireNonNull(mainControlLoc.getLayoutData())).exclude = !visible;
			SWTFactoryProxy.INSTANCE.setTestId(mainControlLoc, "periphsSettCtrl_" + child.getId());

			if (mainControlInternalLoc != null) {
				SWTFactoryProxy.INSTANCE.setTestId(mainControlInternalLoc, "periphsSettCtrl_" + child.getId());
			}

			if (visible) {
				updateMainContent(mainControlLoc, updateChildrenType);
			}
			// When the group is collapsed, the content is hidden again here because setVisible
			// above may have just shown it when the content is the main control itself.
			updateSelectionOfExpandGroupContent();
			Control expandGroupContentLoc = expandGroupContent;
			if ((expandGroupContentLoc != null) && !(getControlOptions().isExpandGroupHidden()) && (!isExpandGroupVisible())) {
				setControlVisible(expandGroupContentLoc, isExpandGroupVisible());
				layoutChange = true;
			}
		}

		// A relayout is requested only when a visibility actually changed or collapsed content was
		// hidden, which saves layout passes on frequent updates.
		if (layoutChange && parent != null) {
			parent.requestLayout();
		}

		profiler.stop(index, ChildControlBase.class, null);
	}


	/**
	 * Only the persistent update types NORMAL, FORCE_DISABLE and NORMAL_CONFIGSET are remembered;
	 * transient ones such as PROBLEM_DECORATION or SUB_SETTINGS_DIALOG leave the stored value
	 * unchanged.
	 */
	protected void updateStoredUpdateType(UpdateType type) {
		// Only the normal update types are stored
		if ((type == UpdateType.NORMAL) ||
				(type == UpdateType.FORCE_DISABLE) ||
				(type == UpdateType.NORMAL_CONFIGSET)) {
			controlUpdateType = type;
		}
	}


	/**
	 * Update the selection of main control inside the expand group.
	 */
	protected void updateSelectionOfExpandGroupContent() {
	}


	/**
	 * Sets the enabled state to the internal main control if present, otherwise to the main control,
	 * and enables their parents.
	 *
	 * @param enabled
	 *            enabled state
	 */
	protected void setEnabledStateToMainControl(boolean enabled)
	{
		// Works on copies of the fields so the null checks and the calls act on the same
		// references.
		Control mainControlLoc = mainControl;
		Control mainControlInternalLoc = mainControlInternal;

		if (mainControlLoc != null) {
			if (mainControlInternalLoc != null) {
				if (mainControlInternalLoc.getEnabled() != enabled) {
					mainControlInternalLoc.setEnabled(enabled);
				}
				// Ancestors are always enabled so that only the targeted control carries the
				// disabled look; the same applies in the else branch.
				setParentControlEnabled(mainControlInternalLoc.getParent(), true);
			} else {
				if (mainControlLoc.getEnabled() != enabled) {
					mainControlLoc.setEnabled(enabled);
				}
				setParentControlEnabled(mainControlLoc.getParent(), true);
			}
		}
	}


	/**
	 * Builds the decoration text from a level header plus the child's own message merged with
	 * dependency messages from its tree, then updates the quick-solver button and the decoration
	 * on the given control.
	 */
	protected void updateErrorDecoration(@NonNull Control controlWithDecoration) {
		if (isDisposed()) {
			return;
		}

		StringBuilder result = new StringBuilder();
		int statusLevel = getStatusLevel();

		String status = getDecoratorStatus(statusLevel);
		// Level -1 adds no header, so the text stays empty unless there are dependency messages.
		if (statusLevel >= 2) {
			result.append(Messages.get().ToolTipableFormater_Errors);
		} else if (statusLevel == 1) {
			result.append(Messages.get().ToolTipableFormater_Warnings);
		} else if (statusLevel == 0) {
			result.append(Messages.get().ToolTipableFormater_Infos);
		}

		String dependenciesMessageInTree = ValidationHelper.getDependenciesMessageInTree(child, statusLevel);
		// Example: a warning-level child with a warning text and one dependency message gets the
		// Warnings header, a newline and the merged text.
		String statusAndDependencyMessage = ChildValidationHelper.mergeProblems(status, dependenciesMessageInTree);
		if (!UtilsText.isEmpty(statusAndDependencyMessage)) {
			result.append("\n");
			result.append(statusAndDependencyMessage);
		}

		String decoratorDescription = null;
		String quickFixDescription = null;
		// The quick-fix tooltip is the decoration text with the quick-fix description line placed
		// in front of it; with no text both stay null.
		if (result.length() > 0) {
			decoratorDescription = result.toString();
			result.insert(0, com.ralvelor.swtools.periphs.gui.Messages.get().QuickFixButton_Description + "\n");
			quickFixDescription = result.toString();
		}
		// The status image is only changed when there is text to show; otherwise the decoration is
		// updated with null.
		if (decoratorDescription != null) {
			ControlDecorationUtils.setImage(controlWithDecoration, ToolsImages.getStatusDecoratorImg(statusLevel));
		}
		updateQuickSolver(quickFixDescription);
		ControlDecorationUtils.updateControlDecoration(controlWithDecoration, decoratorDescription);
	}


	/**
	 * Returns only the child's own message for that level, or null for any level other than 0, 1
	 * or 2.
	 */
	protected String getDecoratorStatus(int statusLevel) {
		String status = null;
		if (statusLevel == 2) {
			status = child.getError();
		} else if (statusLevel == 1) {
			status = child.getWarning();
		} else if (statusLevel == 0) {
			status = child.getInfo();
		}

		return status;
	}


	/**
	 * Takes the more severe of the child's own messages and the highest validation problem level
	 * in its tree; e.g. a child with only a warning text but a level-2 problem in its tree yields
	 * 2. It returns -1 when no message exists and the tree level is none of 0, 1 or 2.
	 */
	protected int getStatusLevel() {
		int problemLevelOfChild = ValidationHelper.getHighestSeveritySettingValidationProblemLevelInTree(child);
		int statusLevel = -1;
		if ((child.getError() != null) || (problemLevelOfChild >= 2)) {
			statusLevel = 2;
		} else if ((child.getWarning() != null) || (problemLevelOfChild == 1)) {
			statusLevel = 1;
		} else if ((child.getInfo() != null) || (problemLevelOfChild == 0)) {
			statusLevel = 0;
		}

		return statusLevel;
	}


	/** @param description To be shown on main tooltip window. */
	protected void updateQuickSolver(@Nullable String description) {
		// The button is created by createQuickSolverButton, so subclasses that skip it, and
		// disposed widgets, make this a no-op.
		Label quickSolverLoc = quickSolverButton;

		if (quickSolverLoc == null || quickSolverLoc.isDisposed()) {
			return;
		}

		// This level only chooses the icon below; it comes from the child's own problems, not from
		// its tree.
		final int statusLevel = ValidationHelper.getHighestSeveritySettingValidationProblemLevel(getChild());
		List<@NonNull IBaseProblem> problems = new ArrayList<>();
		// Problems at levels 3, 2 and 1 are gathered in that order; the merged list feeds the
		// menu, while the unmerged list decides visibility.
		problems.addAll(ValidationHelper.getSettingValidationProblems(getChild(), 3));
		problems.addAll(ValidationHelper.getSettingValidationProblems(getChild(), 2));
		problems.addAll(ValidationHelper.getSettingValidationProblems(getChild(), 1));
		List<@NonNull IBaseProblem> mergedProblems = new ArrayList<>(problems.size());
		ValidationProblemsMenuHelper.mergeProblems(problems, mergedProblems);

		// The button shows only when at least one problem has a resolver with at least one resolve
		// handler.
		boolean visible = problems.stream()
				.anyMatch(problem -> ValidationProblemsMenuHelper.getProblemResolvers(problem).stream()
						.anyMatch(problemOpener -> !problemOpener.getResolveHandlers(problem).isEmpty()));
		if (visible) {
			MenuManager menuMgr = new MenuManager("#PopupMenu");
			// With remove-all-when-shown, the listener below refills the menu on every opening, so
			// the entries follow the merged problems of this update.
			menuMgr.setRemoveAllWhenShown(true);
			menuMgr.addMenuListener(manager -> {
				for (IBaseProblem problem : mergedProblems) {
					// Only IValidationProblem entries get a submenu, named after the problem's
					// dependency description.
					if (problem instanceof IValidationProblem) {
						IValidationProblem validationProblem = (IValidationProblem)problem;
						MenuManager problemMenuManager = new MenuManager(validationProblem.getDependency().getDescription());
						ValidationProblemsMenuHelper.createPopupMenu(validationProblem, problemMenuManager, false);
						manager.add(problemMenuManager);
					}
				}
			});

			// The previous native menu is disposed before the new one replaces it, so repeated
			// updates do not pile up menus.
			Menu oldMenu = quickSolverLoc.getMenu();
			if (oldMenu != null) {
				oldMenu.dispose();
			}
			final Menu menu = menuMgr.createContextMenu(quickSolverLoc);
			quickSolverLoc.setMenu(menu);
		}

		quickSolverLoc.setVisible(visible);
		Object layoutData = quickSolverLoc.getLayoutData();
		if (layoutData instanceof GridDataComponents) {
			GridDataComponents data = (GridDataComponents) layoutData;
			data.exclude = !visible;
		}
		// Problem levels 1 to 3 show the auto-resolve icon; any other level clears the image.
		switch (statusLevel) {
			case 1:
			case 2:
			case 3:
				quickSolverLoc.setImage(ToolsImages.getImage("icons/autoResolveProblem.png"));
				break;
			default:
				quickSolverLoc.setImage(null);
		}

		SWTFactoryProxy.INSTANCE.setHtmlTooltip(quickSolverLoc, description);
		quickSolverLoc.requestLayout();
	}


	/**
	 * Shows the gear button only when getSubSettingsChildren returns something, and rebuilds its
	 * menu on each call.
	 */
	protected void updateSubSettingsButton(boolean enabled) {
		Label subSettingsButtonLoc = subSettingsButton;
		if ((subSettingsButtonLoc == null) || subSettingsButtonLoc.isDisposed()) {
			return;
		}

		List<@NonNull ISettingConfig> relatedSettings = getSubSettingsChildren();
		boolean visible = false;
		if (!relatedSettings.isEmpty()) {
			visible = true;
			MenuManager menuMgr = new MenuManager();
			menuMgr.setRemoveAllWhenShown(true);

			// Each related setting becomes a menu action that opens its sub-settings dialog; the
			// action's enabled state reads child.isEnabled when the menu opens.
			menuMgr.addMenuListener(manager -> {
				for (int i = 0; i < relatedSettings.size(); i++) {
					ISettingConfig subSetting = relatedSettings.get(i);
					manager.add(ActionAnalyticsBuilder.action(() -> openSubSettingsDialog(subSetting))
							.id(subSetting.getId())
							.text(subSetting.getUiName())
							.enabled(child.isEnabled())
							.build());
				}
			});
			Menu oldMenu = subSettingsButtonLoc.getMenu();
			if (oldMenu != null) {
				oldMenu.dispose();
			}
			subSettingsButtonLoc.setMenu(menuMgr.createContextMenu(subSettingsButtonLoc));
		}
		subSettingsButtonLoc.setVisible(visible);
		// Enablement is applied even when the button is hidden, so it is already correct when it
		// next becomes visible.
		subSettingsButtonLoc.setEnabled(enabled);
		Object layoutData = subSettingsButtonLoc.getLayoutData();
		if (layoutData instanceof GridDataComponents) {
			GridDataComponents data = (GridDataComponents) layoutData;
			data.exclude = !visible;
		}
		subSettingsButtonLoc.requestLayout();
	}


	/**
	 * Creates a control decoration for the controlToDecorate on position.
	 *
	 * @param controlToDecorate
	 *            control to decorate
	 * @param position
	 *            position for the ControlDecoration, e.g. {@code SWT.LEFT | SWT.TOP}
	 */
	protected void createErrorDecoration(@NonNull Control controlToDecorate, int position) {
		ControlDecorationUtils.createErrorDecoration(controlToDecorate, position);
	}


	/**
	 * The label text, font and width are only refreshed when the label is the composite from
	 * createLabelControl and its internal label exists.
	 */
	protected void updateLabelContent(@NonNull Control label, @NonNull UpdateType updateType) {
		String settingName;
		if (label instanceof Composite) {
			Label labelControlLoc = labelControlInternal;
			if (labelControlLoc != null) {
				// The LABEL_EMPTY option keeps the label in the layout but with no text.
				settingName = "";
				if (!getControlOptions().isLabelEmpty()) {
					settingName = getChild().getUiName().replace(AMPERSAND, AMPERSAND_REPLACEMENT);
				}

				// A PROBLEM_DECORATION update leaves text, font and width alone but still
				// refreshes the decoration and the documentation button.
				if (updateType != UpdateType.PROBLEM_DECORATION) {
					labelControlLoc.setText(settingName);
					if (getControlOptions().isLabelBold()) {
						setLabelInternalFontStyle(SWT.BOLD);
					}

					// The inner label takes the composite's maxWidth (25 em from create) so its
					// wrapping width matches the limit of its container.
					Object compositeLayoutData = label.getLayoutData();
					Object labelLayoutData = labelControlLoc.getLayoutData();
					if ((compositeLayoutData != null) && (labelLayoutData != null)) {
						((GridDataComponents) labelLayoutData).maxWidth = ((GridDataComponents) compositeLayoutData).maxWidth;
					}
				}
				updateErrorDecoration(labelControlLoc);
				updateDocumentationButton();
			}
		}
		// The collapse button follows only FORCE_DISABLE; the child's enabled state reaches it
		// only because update turns a disabled child into FORCE_DISABLE.
		boolean enable = !UpdateType.FORCE_DISABLE.equals(updateType);
		if (expandGroupButton != null) {
			expandGroupButton.setEnabled(enable);
		}
	}


	/** @param tooltip May be {@code null} to remove the tooltip. */
	protected void updateLabelInternalTooltip(@Nullable String tooltip) {
		Label labelControlInternalLoc = labelControlInternal;
		if ((labelControlInternalLoc != null) && (!labelControlInternalLoc.isDisposed())) {
			SWTFactoryProxy.INSTANCE.setHtmlTooltip(labelControlInternalLoc, tooltip);
		}
	}


	protected void setLabelInternalFontStyle(int style) {
		Label labelControlInternalLoc = labelControlInternal;
		if ((labelControlInternalLoc != null) && (!labelControlInternalLoc.isDisposed())) {
			FontFactory.changeStyle(labelControlInternalLoc, style);
		}
	}


	/**
	 * The outer composite's visibility and exclusion change together so a hidden label frees its
	 * column; enablement is applied only to the inner label.
	 */
	protected void updateLabelEnableAndVisibleState(boolean enabled, boolean visible) {
		Control labelControlLoc = labelControl;
		if ((labelControlLoc != null) && (!labelControlLoc.isDisposed())) {
			labelControlLoc.setVisible(visible);
			((GridDataComponents)Objects.requireNonNull(labelControlLoc.getLayoutData())).exclude = !visible;
		}
		Control labelControlInternalLoc = labelControlInternal;
		if ((labelControlInternalLoc != null) && (!labelControlInternalLoc.isDisposed())) {
			if (labelControlInternalLoc.getEnabled() != enabled) {
				labelControlInternalLoc.setEnabled(enabled);
			}
			labelControlInternalLoc.setVisible(visible);
		}
	}


	/**
	 * Default content refresh: a Text main control gets the child's name again except on
	 * PROBLEM_DECORATION updates, and the decoration is always refreshed.
	 */
	protected void updateMainContent(@NonNull Control contentControl, @NonNull UpdateType updateType) {
		if ((contentControl instanceof Text) && (updateType != UpdateType.PROBLEM_DECORATION)) {
			((Text) contentControl).setText(child.getUiName());
		}
		updateErrorDecoration(contentControl);
	}


	@Override
	public void dispose() {
		// Disposing the two top-level widgets also disposes the buttons and the inner label they
		// contain.
		Control labelControlLoc = labelControl;
		if (labelControlLoc != null) {
			labelControlLoc.dispose();
		}
		Control mainControlLoc = mainControl;
		if (mainControlLoc != null) {
			mainControlLoc.dispose();
		}
		labelControl = null;
		mainControl = null;
		// After this, update returns at once, and create must be called again before the control
		// shows anything.
		disposed = true;
	}


	@Override
	public boolean isDisposed() {
		return disposed;
	}

	@Override
	@NonNull
	public IChild getChild() {
		return child;
	}


	@Override
	@Nullable
	public Composite getContent() {
		return parent;
	}


	/** Creates control with label and expand group button. */
	@Nullable
	public Control createLabelControl(@NonNull Composite composite) {
		// The composite uses a margin-free, spacing-free grid so its icons and label sit flush in
		// one row; widgets are added in left-to-right column order.
		Composite labelComposite = new Composite(composite, SWT.NONE);
		GridLayoutComponents layout = new GridLayoutComponents(getLabelCompositeColumnCount(), false);
		layout.marginHeight = 0;
		layout.verticalSpacing = 0;
		layout.marginWidth = 0;
		labelComposite.setLayout(layout);

		// The collapse button appears only when collapsing is allowed and the EXPAND_GROUP option
		// does not hide it.
		if (isCollapsible() && !(getControlOptions().isExpandGroupHidden())) {
			createCollapseButton(labelComposite);
		}
		createSubSettingsButton(labelComposite);

		createLabelControlInternal(labelComposite);
		createQuickSolverButton(labelComposite);
		createDocumentationLinkButton(labelComposite);
		createLabelControlAdditionalControls(labelComposite);

		return labelComposite;
	}


	@Override
	public boolean isCollapsible() {
		// Without a COLLAPSE_SETTING option the interface default decides.
		if (!(getControlOptions().isCollapseSettingSpecified())) {
			return IChildControl.super.isCollapsible();
		}

		/* The COLLAPSE_SETTING could be string or reference to a setting */
		Object optionValue = getControlOptions().getCollapseSettingTarget();
		// A string target must be the full id of a sibling whose control is a StructControl; any
		// other string is logged and makes the control non-collapsible.
		if (optionValue instanceof String) {
			/* If the collapse setting is a string, the target need to be sibling setting, search the sibling
			 * and if found, the collapsible is allowed only if the setting is a structured setting */
			if (collapseSettingOptionIsAllowed((String) optionValue)) {
				return true;
			}

			/* The collapse setting is String and it's not allowed */
			LOGGER.log(Level.SEVERE, () -> MessageFormat.format(COLLAPSE_SETTING_TARGET_ERROR_MESSAGE, getChild().getId(),
					getChild().getComponentId()));
			return false;
		} else if (optionValue instanceof StructConfig || optionValue instanceof SetConfig) {
			return true;
		}

		/* Otherwise use the default implementation */
		return IChildControl.super.isCollapsible();
	}


	/**
	 * True only when a sibling with that id exists and its control is a StructControl.
	 */
	private boolean collapseSettingOptionIsAllowed(String siblingControlId) {
		ChildControlBase siblingWithId = getSiblingWithId(siblingControlId);
		return siblingWithId instanceof StructControl;
	}


	/**
	 * Get the expand group content.
	 *
	 * @return the expand group content
	 */
	private Control getExpandGroupContent() {
		// Without a collapse setting this control collapses its own main control; otherwise it
		// collapses the target sibling's main control, which may be null.
		if (!(getControlOptions().isCollapseSettingSpecified())) {
			return mainControl;
		}
		return getCollapseSettingTargetControl();
	}


	/**
	 * Get the control of the collapse setting target.
	 *
	 * @return control of the collapse setting target
	 */
	private Control getCollapseSettingTargetControl() {
		// Only a String id or a StructConfig yields an id here; any other value is logged and
		// gives null.
		Object optionValue = getControlOptions().getCollapseSettingTarget();
		String fullId = null;
		if (optionValue instanceof String) {
			fullId = (String) optionValue;
		} else if (optionValue instanceof StructConfig) {
			fullId = ((StructConfig) optionValue).getId();
		} else {
			LOGGER.log(Level.SEVERE, () -> MessageFormat.format(COLLAPSE_SETTING_TARGET_ERROR_MESSAGE, getChild().getId(),
					getChild().getComponentId()));
			return null;
		}

		ChildControlBase sibling = getSiblingWithId(fullId);
		if (sibling == null) {
			return null;
		}

		// The sibling's main control may itself still be null when the sibling has not been
		// created yet.
		return sibling.getMainControl();
	}


	protected int getLabelCompositeColumnCount() {
		return LABEL_COMPOSITE_BASE_COLUMN_COUNT;
	}


	/**
	 * Hook for subclasses to add widgets to the label composite after the documentation button.
	 */
	protected void createLabelControlAdditionalControls(@NonNull Composite composite) {
	}


	protected void createLabelControlInternal(final Composite composite) {
		// SWT.WRAP lets long setting names break across lines within the maxWidth set in create.
		final Label label = new Label(composite, SWT.WRAP);
		label.setLayoutData(new GridDataComponents(SWT.FILL, SWT.CENTER, false, false, 1, 1));
		SWTFactoryProxy.INSTANCE.setTestId(label, "periphsSettLabel_" + child.getId());
		label.setText(child.getUiName().replace(AMPERSAND,
				AMPERSAND_REPLACEMENT)); // Do not remove - displaying symbol "&" instead shortcut.
		// The problem marker sits on this inner label, and updateErrorDecoration is later called
		// with it.
		ControlDecorationUtils.createErrorDecoration(label, SWT.LEFT | SWT.TOP);

		labelControlInternal = label;
	}


	/**
	 * Starts hidden and excluded so it takes no grid space; updateQuickSolver shows it once a
	 * resolvable problem exists.
	 */
	protected void createQuickSolverButton(final Composite composite) {
		Label quickSolverButtonLoc = new Label(composite, SWT.NONE);
		GridDataComponents quickSolverLayoutData = new GridDataComponents();
		quickSolverLayoutData.exclude = true;
		quickSolverButtonLoc.setVisible(false);
		quickSolverButtonLoc.setLayoutData(quickSolverLayoutData);

		quickSolverButton = quickSolverButtonLoc;
	}


	/** Creates documentation link button with specified page. */
	protected void createDocumentationLinkButton(Composite composite) {
		Label button = new Label(composite, SWT.NONE);

		GridDataComponents layoutData = new GridDataComponents();
		button.setLayoutData(layoutData);
		button.setImage(ToolsImages.getImage("icons/question_mark.png"));
		SWTFactoryProxy.INSTANCE.setTestId(button, "periphsOpenDocumentationLinkFromSetting_" + getChild().getId());
		// The page and target are read on each click, so option changes after creation take effect
		// without rebuilding the button.
		button.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseUp(MouseEvent e) {
				String page = getControlOptions().getDocumentationPageToOpen();
				if (page == null) {
					return;
				}

				// The click is ignored when there is no active workbench window, no page option or
				// no component instance.
				IWorkbenchWindow workbenchWindow = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
				if (workbenchWindow == null) {
					return;
				}
				IWorkbenchPage workbenchPage = workbenchWindow.getActivePage();
				IComponentInstanceConfig instance = getChild().getChildContext().getComponentInstanceConfig();
				if (instance == null) {
					return;
				}
				String componentType = instance.getComponentTypeId();
				String pageInComponent = page;

				// A page may be prefixed by a target component separated by "::"
				int separatorPosition = page.indexOf("::");
				if (separatorPosition != -1) {
					ConfigurationComponentTypeId targetTypeId =
							DocumentationView.getTargetTypeId(page, controllerWrapper);
					if (targetTypeId != null) {
						componentType = targetTypeId.getTypeId();
						pageInComponent = page.substring(separatorPosition + 2);
					}

				}

				DocumentationView.open(workbenchPage, componentType, true);
				DocumentationView.openPage(pageInComponent);
			}
		});
		documentationLinkButton = button;
	}

	/**
	 * Shows the button only when a documentation page is configured and excludes it from layout
	 * otherwise; the tooltip is set only when the page name can be resolved.
	 */
	protected void updateDocumentationButton() {
		Label button = documentationLinkButton;
		if (button == null) {
			return;
		}
		boolean documentationPageToOpenSpecified = getControlOptions().isDocumentationPageToOpenSpecified();
		button.setVisible(documentationPageToOpenSpecified);
		if (documentationPageToOpenSpecified) {
			String page = getControlOptions().getDocumentationPageToOpen();
			if (page != null) {
				String pageName = DocumentationViewHelper.getNameOfPage(getChild(), page);
				if (pageName != null) {
					SWTFactoryProxy.INSTANCE.setHtmlTooltip(button, MessageFormat.format(
							com.ralvelor.swtools.periphs.gui.Messages.get().ComponentSettingView_DocumentationViewPage,
							pageName));
				}
			}
		}

		Object data = button.getLayoutData();
		if (data instanceof GridDataComponents) {
			GridDataComponents layoutData = (GridDataComponents) data;
			layoutData.exclude = !documentationPageToOpenSpecified;
		}
	}

	protected void createCollapseButton(final Composite composite) {
		// Initial state comes from the option, but a state stored earlier for this control wins,
		// so a user's expand or collapse survives rebuilding the view.
		boolean visible = !getControlOptions().isGroupCollapsed();

		if (CollapsibleSettingsStorageHelper.getInstance().isStored(this)) {
			visible = CollapsibleSettingsStorageHelper.getInstance().isExpanded(this);
		}

		final Label expandGroupButtonLoc = new Label(composite, SWT.NONE);
		expandGroupButtonLoc.setVisible(true);

		SWTFactoryProxy.INSTANCE.setHtmlTooltip(expandGroupButtonLoc,
				com.ralvelor.swtools.periphs.gui.Messages.get().ComponentSettingView_ExpandCollapseButton);
		SWTFactoryProxy.INSTANCE.setTestId(expandGroupButtonLoc, "periphsCollapseSettLabel_" + getChild().getId());

		GridDataComponents gd = new GridDataComponents(SWT.LEFT,
				SWT.CENTER, false, false);
		expandGroupButtonLoc.setLayoutData(gd);

		if (!visible) {
			expandGroupButtonLoc.setImage(ToolsImages.getImage("icons/right.png"));
		} else {
			expandGroupButtonLoc.setImage(ToolsImages.getImage("icons/down.png"));
		}

		expandGroupVisible = visible;
		// Saved right away so the helper holds a state for this control even before the first
		// click.
		saveExpandedState();

		expandGroupButtonLoc.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseUp(MouseEvent e) {
				super.mouseUp(e);
				// Each click toggles the current state.
				expandContentAndUpdateButton(!expandGroupVisible, expandGroupButtonLoc);
			}
		});

		expandGroupButton = expandGroupButtonLoc;
	}


	/**
	 * Expands through the same path as a click, and does nothing when no collapse button exists.
	 */
	protected void expandSettings() {
		expandContentAndUpdateButton(true, expandGroupButton);
	}


	/**
	 * Changes the expanded state and swaps the button icon; it does nothing without a button or
	 * when the content is missing or disposed.
	 */
	protected void expandContentAndUpdateButton(boolean visible, @Nullable Label collapseBtn) {
		if (collapseBtn == null) {
			return;
		}

		// Resolving again covers a collapse target that was not available when create ran.
		if ((getControlOptions().isCollapseSettingSpecified()) && (expandGroupContent == null)) {
			expandGroupContent = getExpandGroupContent();
		}

		Control expandGroupLocal = expandGroupContent;
		if ((expandGroupLocal != null) && !(expandGroupLocal.isDisposed())) {
			expandGroupVisible = visible;

			// In the animated path, the visibility callbacks and state saving run from the
			// animation callbacks; the direct path does them all at once.
			if (KEPreferences.isAnimationsEnabled()) {
				setControlVisibleAnimation(expandGroupLocal, collapseBtn, expandGroupVisible);
			} else {
				setControlVisible(expandGroupLocal, expandGroupVisible);
				updateLayout();
				onExpandGroupVisibilityChange();
				saveExpandedState();
			}

			// The icon switches immediately, even while an animation is still running.
			if (expandGroupVisible) {
				collapseBtn.setImage(ToolsImages.getImage("icons/down.png"));
			} else {
				collapseBtn.setImage(ToolsImages.getImage("icons/right.png"));
			}
		}
	}


	private @Nullable Control getMainControl() {
		return mainControl;
	}


	/**
	 * Linear search over the parent's children for the first control whose child id equals the
	 * given id; it logs SEVERE and returns null when the parent is not a
	 * ChildProvidableControlBase or no sibling matches.
	 */
	@Nullable
	private ChildControlBase getSiblingWithId(String siblingId) {
		IChildControl parentChildControlLoc = parentChildControl;

		if (!(parentChildControlLoc instanceof ChildProvidableControlBase)) {
			LOGGER.log(Level.SEVERE, () -> String.format(
					"The parent of setting: %1s was not structured setting. The parent setting must be ConfigSet, Set or Struct.",
					getChild()));

			return null;
		}

		for (IChildControl childControl : ((ChildProvidableControlBase) parentChildControlLoc).getChildren()) {
			if (childControl instanceof ChildControlBase) {
				if (Objects.equals(childControl.getChild().getId(), siblingId)) {
					return ((ChildControlBase) childControl);
				}
			}
		}

		LOGGER.log(Level.SEVERE, () -> String.format(
				"The provided setting id value in COLLAPSE_OPTION option of setting: %1s was not found among siblings of the setting. Please use valid Full ID.",
				getChild()));

		return null;
	}


	/**
	 * Writes the current expanded flag to the shared storage helper so a recreated control can
	 * restore it.
	 */
	private void saveExpandedState() {
		if (isExpandGroupVisible()) {
			CollapsibleSettingsStorageHelper.getInstance().expandControl(this);
		} else {
			CollapsibleSettingsStorageHelper.getInstance().collapseControl(this);
		}
	}

	protected boolean isExpandGroupVisible() {
		return expandGroupVisible;
	}

	protected void onExpandGroupVisibilityChange() {
	}


	protected void createSubSettingsButton(Composite composite) {
		// Hidden and excluded at creation; updateSubSettingsButton decides whether it appears.
		final Label subSettingsButtonLoc = new Label(composite, SWT.NONE);
		GridDataComponents buttonGridData =
				new GridDataComponents(SWT.LEFT, SWT.BOTTOM, false,
						false);

		buttonGridData.exclude = true;

		subSettingsButtonLoc.setVisible(false);
		subSettingsButtonLoc.setLayoutData(buttonGridData);
		subSettingsButtonLoc.setImage(ToolsImages.getImage("icons/settings.png"));
		SWTFactoryProxy.INSTANCE.setHtmlTooltip(subSettingsButtonLoc,
				com.ralvelor.swtools.periphs.gui.Messages.get().ToolTip_SubSettingsButton);
		SWTFactoryProxy.INSTANCE.setTestId(subSettingsButtonLoc,
				"periphsSubSettingsIcon" + child.getId());

		subSettingsButton = subSettingsButtonLoc;
	}

	@Nullable
	public Control createMainControl(@NonNull Composite composite) {
		// Default main control: read-only wrapped text with the child's name, bordered unless the
		// border is hidden.
		Text text = new Text(composite, getSwtStyle() | SWT.READ_ONLY | SWT.WRAP);
		text.setText(child.getUiName());
		return text;
	}

	/**
	 * An explicit RELATED_SETTINGS list takes priority: items that are not ISettingConfig are
	 * skipped with a warning, and a non-list value is logged. Only when that option is null does
	 * RELATED_SETTINGS_AUTO on an ISettingConfig child use getAllRelatedSettings. Otherwise the
	 * result is an empty list.
	 */
	@SuppressWarnings("null")
	@NonNull
	protected List<@NonNull ISettingConfig> getSubSettingsChildren() {
		List<@NonNull ISettingConfig> childSubSettings = new ArrayList<>();
		Object optionValue = child.getOptionValue("RELATED_SETTINGS");

		if (optionValue != null) {
			if (optionValue instanceof List<?>) {
				List<?> settings = (List<?>) optionValue;
				for (Object obj : settings) {
					if (obj instanceof ISettingConfig) {
						childSubSettings.add((ISettingConfig) obj);
					} else {
						LOGGER.log(Level.WARNING,
								() -> MessageFormat.format("The received item is not an instance of \"{0}\"", ISettingConfig.class.getName()));
					}
				}
			} else {
				LOGGER.log(Level.SEVERE, () -> String.format(
						"The current type is not supported for RELATED_SETTINGS option of setting: %1s. Only the array setting instances are supported."
						, getChild()));
			}
		} else if (child.isOptionSet("RELATED_SETTINGS_AUTO") && child instanceof ISettingConfig) {
			List<@NonNull ISettingConfig> relatedSettings = ((ISettingConfig) child).getAllRelatedSettings();
			if (relatedSettings != null) {
				// The list from getAllRelatedSettings is returned as is, not copied.
				childSubSettings = relatedSettings;
			}
		}

		return childSubSettings;
	}


	protected void openSubSettingsDialog(@NonNull IChild subSetting) {
		// Nothing opens off the UI thread, where there is no current display, or when no shell is
		// active.
		Display currentDisplay = Display.getCurrent();
		if (currentDisplay != null) {
			Shell activeShell = currentDisplay.getActiveShell();
			if (activeShell != null) {
				SubSettingsDialog diag = new SubSettingsDialog(activeShell, subSetting,
						controllerWrapper, new ControlOptions(subSetting));
				// Stored before open so update can refresh the dialog's control while it is
				// showing.
				activeSubSettingDialog = diag;
				diag.open();
			}
		}
	}


	public int getSwtStyle() {
		return getSwtStyle(this);
	}


	/**
	 * Border style unless the control options hide the border; create uses the same option to skip
	 * the error decoration.
	 */
	public static int getSwtStyle(@NonNull IChildControl childControl) {
		return childControl.getControlOptions().isBorderHidden() ? SWT.NONE : SWT.BORDER;
	}

	/**
	 * Uses only the child's own messages, most severe first; unlike getStatusLevel it ignores
	 * validation problems in the tree.
	 */
	@Nullable
	public static Image getStatusIcon(@NonNull IChild element) {
		if (element.getError() != null) {
			return ToolsImages.getStatusIcon(2);
		} else if (element.getWarning() != null) {
			return ToolsImages.getStatusIcon(1);
		} else if (element.getInfo() != null) {
			return ToolsImages.getStatusIcon(0);
		}
		return null;
	}

	@Override
	@NonNull
	public ControlOptions getControlOptions() {
		return controlOptions;
	}

	public static void addScrollListener(@NonNull Control control, @NonNull Composite childOfScrolledComposite) {
		control.addListener(SWT.MouseVerticalWheel, event -> {
			// Clearing doit stops the control from handling the wheel itself; the negated count is
			// forwarded to scroll the enclosing scrolled composite by lines.
			event.doit = false;
			ScrolledCompositeHelper.scrollByNumberOfLines(childOfScrolledComposite, -event.count, -1);
		});
	}


	/**
	 * Registers a simple context menu at the label internal control with Copy/Paste
	 * options.
	 * <p>
	 * <i>Note:</i> when the labelControlInternal is <code>null</code> this method
	 * has no effect.
	 */
	protected void registerCopyPasteMenuOnLabel() {
		Label labelControlLoc = labelControlInternal;
		if (labelControlLoc != null) {
			registerCopyPasteMenu(labelControlLoc);
		}
	}


	/**
	 * Register copy-paste context menu for the control.
	 *
	 * @param control
	 *            The control to decorate with the copy-paste context menu
	 */
	protected void registerCopyPasteMenu(@NonNull Control control) {
		// Only ISettingConfig children get the copy/paste menu; other children leave the control's
		// menu unchanged.
		ISettingConfig setting = null;
		if (getChild() instanceof ISettingConfig) {
			setting = (ISettingConfig) getChild();
			ISettingConfig finalSetting = setting;
			control.setMenu(createCopyPasteMenu(control, finalSetting));
		}
	}


	protected Menu createCopyPasteMenu(@NonNull Control control, @NonNull ISettingConfig setting) {
		MenuManager menuMgr = new MenuManager();
		menuMgr.setRemoveAllWhenShown(true);
		// One clipboard per menu, disposed together with the menu so it lives exactly as long as
		// the menu.
		final Clipboard clipBoard = new Clipboard(control.getDisplay());
		// Actions are rebuilt on every opening, so their enabled states reflect the clipboard at
		// that moment; arrays also get "paste as new item".
		menuMgr.addMenuListener(menu -> {
			menu.add(copyAction(setting, clipBoard));
			menu.add(pasteAction(setting, clipBoard));
			if (setting instanceof ArrayConfig) {
				ArrayConfig finalArray = (ArrayConfig) setting;

				menu.add(pasteAsNewItemAction(finalArray, clipBoard));
			}
		});

		final Menu menu = menuMgr.createContextMenu(control);
		menu.addDisposeListener(e -> clipBoard.dispose());
		return menu;
	}


	protected @NonNull IAction pasteAsNewItemAction(@NonNull ArrayConfig finalArray, @NonNull Clipboard clipBoard) {
		// The clipboard is read when the menu opens to decide the enabled state; the runnable
		// reads it again when run.
		String clipboardString = getClipboardContentAsString(clipBoard);

		return ActionAnalyticsBuilder.action(createPasteAsNewItemRunnable(finalArray, clipBoard))
				.id("periphsChildControlPasteAsNewItem")
				.text(com.ralvelor.swtools.periphs.gui.Messages.get().ChildControl_Paste_AsNewItem)
				.image(ToolsImages.getImageDescriptor("icons/copy.png"))
				.enabled(controllerWrapper.getController().canPasteAsNewItem(finalArray, clipboardString))
				.build();
	}


	protected String getClipboardContentAsString(final Clipboard clipBoard) {
		Object clipboardContent = clipBoard.getContents(TextTransfer.getInstance());
		// Non-text content, or no content, becomes an empty string, so the controller checks
		// always get a string.
		return (clipboardContent instanceof String ? (String) clipboardContent : "");
	}


	protected @NonNull Runnable createPasteAsNewItemRunnable(ArrayConfig array, final Clipboard clipBoard) {
		return () -> {
			String clipboardString = getClipboardContentAsString(clipBoard);
			controllerWrapper.getController().pasteAsNewItem(array, clipboardString);

			// Clear the clipboard when Paste operation is performed
			clipBoard.setContents(new Object[] { " " }, new Transfer[] { TextTransfer.getInstance() });
		};
	}


	private @NonNull IAction pasteAction(@NonNull ISettingConfig setting, final Clipboard clipBoard) {
		// The text is read once when the menu opens and that same snapshot is pasted when the
		// action runs.
		String clipboardString = getClipboardContentAsString(clipBoard);

		return ActionAnalyticsBuilder.action(() -> {
			controllerWrapper.getController().paste(setting, clipboardString);
			// Clear the clipboard when Paste operation is performed
			clipBoard.setContents(new Object[] { " " }, new Transfer[] { TextTransfer.getInstance() });
		})
				.id("periphsChildControlPaste")
				.text(com.ralvelor.swtools.periphs.gui.Messages.get().ChildControl_Paste)
				.image(ToolsImages.getImageDescriptor("icons/copy.png"))
				.enabled(controllerWrapper.getController().canPaste(setting, clipboardString))
				.build();
	}


	private @NonNull IAction copyAction(@NonNull ISettingConfig setting, final Clipboard clipBoard) {
		return ActionAnalyticsBuilder.action(() -> {
			String stringCopyResult = controllerWrapper.getController().copy(setting);
			// An empty copy result is logged and leaves the clipboard untouched.
			if (UtilsText.isEmpty(stringCopyResult)) {
				LOGGER.log(Level.SEVERE, "Copy did not produce String for the clipboard");
				return;
			}
			clipBoard.setContents(new Object[] { stringCopyResult }, new Transfer[] { TextTransfer.getInstance() });
		})
				.id("periphsChildControlCopy")
				.text(com.ralvelor.swtools.periphs.gui.Messages.get().ChildControl_Copy)
				.image(ToolsImages.getImageDescriptor("icons/copy.png"))
				.enabled(controllerWrapper.getController().canCopy(setting))
				.build();
	}


	/**
	 * Does nothing for controls without GridDataComponents layout data, because exclude and
	 * visibility must change together.
	 */
	protected void setControlVisible(@NonNull Control control, boolean visible) {
		Object data = control.getLayoutData();
		if (data instanceof GridDataComponents) {
			GridDataComponents layoutData = (GridDataComponents) data;
			layoutData.exclude = !visible;
			control.setVisible(visible);
		}
	}

	protected void setControlVisibleAnimation(@NonNull Control control, @Nullable Label button, boolean visible) {
		// The preferred height is measured before any change; it is both the expand target and the
		// input for the duration.
		Point optimalSize = control.computeSize(-1, -1);
		int duration = countDuration(optimalSize.y);

		int height = 0;
		// Collapsing animates to height 0. Expanding first puts the control back into the layout
		// so it gets its grid position, then grows to the measured height.
		if (!visible){
			height = 0;
		} else {
			Object data = control.getLayoutData();
			if (data instanceof GridDataComponents) {
				GridDataComponents layoutData = (GridDataComponents) data;
				layoutData.exclude = !visible;
			}
			updateLayout();
			height = optimalSize.y;
		}

		final int finalHeight = height;
		// Deferred to the event loop so it runs after the pending layout; the disposed check
		// covers a control destroyed in the meantime.
		control.getDisplay().asyncExec(() -> {
			if (!control.isDisposed()) {
				if (visible) {
					// Expanding starts from zero height so the growth is visible instead of
					// jumping to full size.
					control.setSize(control.getSize().x, 0);
				}

				SizeChanger sizeChanger = new SizeChanger(control, control.getSize().x, finalHeight, false, EaseSelector.SINE) {

					@Override
					public void animationStartCallback() {
						if (button != null) {
							// The button is disabled during the animation so a click cannot start
							// a second, overlapping one.
							button.setEnabled(false);
						}
						if (visible) {
							// Showing is deferred one more event-loop turn, so the control appears
							// after the animation has set its first size.
							control.getDisplay().asyncExec(() -> {
								control.setVisible(visible);
								onExpandGroupVisibilityChange();
								saveExpandedState();
							});
						}
					}


					@Override
					public void animationDoneCallback() {
						if (button != null) {
							button.setEnabled(true);
						}
						// Collapsed content is hidden and excluded only after shrinking ends, so
						// the shrink stays visible.
						if (!visible) {
							setControlVisible(control, visible);
							updateLayout();
						}
						onExpandGroupVisibilityChange();
						saveExpandedState();
					}
				};
				sizeChanger.play(duration);
			}
		});
	}


	/**
	 * Converts the height to hundredths of an inch, then truncates the natural log before
	 * multiplying by 140, clamped to 500..1000 ms. Example: 200 px at 96 DPI gives 208, ln 208 is
	 * about 5.34, truncated to 5, so 700 ms. Heights of 1 or less give 500 ms, and with no current
	 * display the raw pixel height is used.
	 */
	private static int countDuration(int height) {
		Display display = Display.getCurrent();
		if (display != null) {
			height = (height * 100) / display.getDPI().y;
		}

		if (height > 1) {
			int duration = ((int) Math.log(height) * 140);
			if (duration < MIN_ANIMATION_DURATION) {
				return MIN_ANIMATION_DURATION;
			} else if (duration > MAX_ANIMATION_DURATION) {
				return MAX_ANIMATION_DURATION;
			} else {
				return duration;
			}
		}
		return MIN_ANIMATION_DURATION;
	}

	/**
	 * Updates the scroll size first so the scrolled area matches the new content, then lays out
	 * this parent and its parent at once.
	 */
	protected void updateLayout() {
		Composite parentLoc = parent;

		if (parentLoc != null) {
			ScrolledCompositeHelper.updateScrollSize(parentLoc);
			parentLoc.requestLayout();
			Composite parentComposite = parentLoc.getParent();
			if (parentComposite != null) {
				parentComposite.layout();
			}
		}
	}


	/**
	 * Set enable state to control and it's composite children if needed.
	 *
	 * @param control
	 *            Root control with enabled state to be set
	 * @param enabled
	 *            enabled state
	 * @param recursive
	 *            true to deep recursively set the state to all children
	 */
	protected void setControlEnabled(@NonNull Control control, boolean enabled, boolean recursive) {
		// Children are handled before the root; setEnabled is only called when the state differs,
		// which avoids needless widget updates.
		if ((recursive) && (control instanceof Composite)) {
			for (Control childControl : ((Composite)control).getChildren()) {
				setControlEnabled(childControl, enabled, recursive);
			}
		}

		if (control.getEnabled() != enabled) {
			control.setEnabled(enabled);
		}
	}


	/**
	 * Set enabled state to the composite and its parents.
	 *
	 * @param composite
	 *            Composite to set the enabled state to, together with its parents
	 * @param enabled
	 *            enable state
	 */
	protected void setParentControlEnabled(@Nullable Composite composite, boolean enabled) {
		// Walks up the ancestor chain and stops at the first ancestor that already has the wanted
		// state, on the assumption that its own ancestors match too.
		if (composite != null) {
			if (composite.getEnabled() != enabled) {
				composite.setEnabled(enabled);
			}

			Composite compositeParent = composite.getParent();
			if ((compositeParent != null) && compositeParent.isEnabled() != enabled) {
				setParentControlEnabled(compositeParent, enabled);
			}
		}
	}


	/**
	 * Set the parent control.
	 *
	 * @param parentChildControl
	 *            The {@link IChildControl} implementation to set
	 */
	@Override
	public void setParentControl(IChildControl parentChildControl) {
		// Needed before any sibling lookup; without it getSiblingWithId logs and returns null, so
		// COLLAPSE_SETTING targets cannot be resolved.
		this.parentChildControl = parentChildControl;
	}


	/**
	 * Get the parent control.
	 *
	 * @return The {@link IChildControl} which is the parent
	 */
	public @Nullable IChildControl getParentChildControl() {
		return parentChildControl;
	}


	/**
	 * Get the type of last update.
	 *
	 * @return The {@link UpdateType}
	 */
	public @NonNull UpdateType getControlUpdateType() {
		// Holds only the persistent types chosen by updateStoredUpdateType, starting at NORMAL.
		return controlUpdateType;
	}


	/**
	 * Navigates to the linked child: children of the global config set open in the global view;
	 * other children first switch the controller to their functional group and then open their
	 * view. Nothing happens without a component config or, in the second case, without a
	 * functional group.
	 */
	protected void handleLinkToSetting(IChild linkedChild, @NonNull Object caller) {
		IComponentConfig componentConfig = linkedChild.getChildContext().getComponentConfig();
		if (componentConfig != null) {
			IConfigSetConfig globalConfigSet = componentConfig.getGlobalConfigSet();

			IConfigSetConfig configSetConfig = linkedChild.getChildContext().getConfigSetConfig();
			// Reference equality: only the very same global config set object counts as global.
			if ((globalConfigSet != null) && (configSetConfig == globalConfigSet)) {
				controllerWrapper.getGUIController().openGlobalViewOfChild(linkedChild);
			} else {
				IFunctionalGroup functionalGroup = linkedChild.getChildContext().getFunctionalGroup();
				if (functionalGroup == null) {
					return;
				}
				controllerWrapper.getController().setFunctionalGroup(functionalGroup, true, caller);
				controllerWrapper.getGUIController().openViewOfChild(linkedChild);
			}
		}
	}

	/**
	 * For a synchronized child, appends a bold synchronization note, separated by two HTML breaks
	 * when the tooltip already has text.
	 */
	private String updateToolTipWithSyncDetail(@NonNull String tooltip) {
		StringBuilder result = new StringBuilder(tooltip);
		if (getChild().isSynchronizationEnabled()) {
			if (result.length() > 0) {
				result.append("<br/>");
				result.append("<br/>");
			}
			result.append(UtilsText.htmlB(com.ralvelor.swtools.periphs.gui.Messages.get().ToolTipableFormater_SyncValue));
		}
		return result.toString();
	}

}
