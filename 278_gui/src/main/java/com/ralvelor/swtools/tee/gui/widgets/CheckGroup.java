/*
 * An SWT group of check boxes in which each box carries its own callbacks as widget data: an
 * updater that sets the box from outside state and, optionally, a supplier of a validation
 * problem. Clicks go straight to the caller's listener, while updateCheckBoxes walks every Button
 * child to rerun each updater and then show or hide its error decoration.
 * getHighestProblemSeverityLevel reads the same suppliers to report one level for the whole group.
 * Nothing in this class calls updateCheckBoxes itself, so callers must call it after the
 * underlying values change.
 */
package com.ralvelor.swtools.tee.gui.widgets;

import com.ralvelor.swtools.common.ui.utils.swt.ControlDecorationUtils;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.os.OSDetect;
import com.ralvelor.swtools.common.utils.stream.CollectorsUtils;
import com.ralvelor.swtools.utils.resources.ToolsImages;
import com.ralvelor.swtools.validation.engine.IGenericProblem;
import com.ralvelor.swtools.validation.engine.ProblemUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.function.Consumer;
import java.util.function.Supplier;
import java.util.logging.Logger;
import java.util.stream.Stream;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;

public class CheckGroup extends Group {

	private static final Logger LOGGER = LogManager.getLogger(CheckGroup.class);

	/**
	 * Widget-data keys for each box's updater Consumer and problem Supplier; both are read back
	 * with instanceof checks before use.
	 */
	private static final String KEY_UPDATE_RUNNABLE = "update_consumer";
	private static final String KEY_PROBLEM_SUPPLIER = "problem_supplier";

	/**
	 * Constructor to create a group where the checkbuttons and labels are added to.
	 * @param parent
	 * @param style
	 * @param name
	 */
	public CheckGroup(final Composite parent, final int style, final String name) {
		super(parent, style);
		setText(name);
	}

	public Button addCheckBox(final String text, final Consumer<Boolean> checkChangeListener, final Consumer<Button> checkBoxUpdater) {
		Button checkBox;
		// On macOS the box is an anonymous Button subclass, which SWT rejects unless checkSubclass
		// is overridden to do nothing.
		if (OSDetect.isMac()) {
			checkBox = new Button(this, SWT.CHECK) {

				@Override
				protected void checkSubclass() {
					// Enable subclassing of SWT widget on macOS
				}
			};
		} else {
			checkBox = new Button(this, SWT.CHECK);
		}

		// Only the listener runs on a click, not the updater, so the box shows the clicked state
		// until the next updateCheckBoxes.
		checkBox.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(final SelectionEvent e) {
				checkChangeListener.accept(checkBox.getSelection());
			}
		});
		checkBox.setText(text);
		checkBox.setData(KEY_UPDATE_RUNNABLE, checkBoxUpdater);

		return checkBox;
	}

	/**
	 * Adds a top-left error decoration to the plain check box; its image, text and visibility are
	 * set later from problemProvider, which may return null for no problem.
	 */
	public Button addCheckBox(
			final String text,
			final Consumer<Boolean> checkChangeListener,
			final Consumer<Button> checkBoxUpdater,
			final Supplier<@Nullable IGenericProblem> problemProvider) {
		final Button checkBox = addCheckBox(text, checkChangeListener, checkBoxUpdater);
		ControlDecorationUtils.createErrorDecoration(checkBox, SWT.TOP | SWT.LEFT);
		checkBox.setData(KEY_PROBLEM_SUPPLIER, problemProvider);

		return checkBox;
	}

	/**
	 * Selection is restored before the decoration so both reflect the same pass over the current
	 * state.
	 */
	public void updateCheckBoxes() {
		for (final Button button : getAllCheckBoxes()) {
			updateCheckBoxSelectionState(button);
			updateCheckBoxDecorationState(button);
		}
	}

	/**
	 * Keeps only Button children, skipping labels or other controls, and yields an empty list when
	 * there are no children.
	 */
	private Collection<Button> getAllCheckBoxes() {
		Collection<Button> result = new ArrayList<>();
		final Control[] children = getChildren();
		if (children != null) {
			result = CollectionsUtils.getInstancesOf(Stream.of(children), Button.class).collect(CollectorsUtils.toList());
		}
		return result;
	}

	/**
	 * Boxes without a problem supplier, or whose supplier returns null, contribute null to the
	 * stream handed to ProblemUtils.
	 */
	public int getHighestProblemSeverityLevel() {
		return ProblemUtils.getHighestSeverityLevel(
				getAllCheckBoxes().stream().map(CheckGroup::getProblem));
	}

	private static void updateCheckBoxSelectionState(final Button checkBox) {
		final Object updaterObject = checkBox.getData(KEY_UPDATE_RUNNABLE);
		if (updaterObject != null) {
			// Data of another type is logged and skipped instead of cast, so a wrong value stored
			// under the key cannot throw here.
			if (updaterObject instanceof Consumer<?>) {
				@SuppressWarnings("unchecked")
				final Consumer<Button> updater = (Consumer<Button>) updaterObject;
				updater.accept(checkBox);
			} else {
				LOGGER.severe(() -> "Unknown updater object type: " + updaterObject.getClass().getSimpleName());
			}
		}
	}

	private static @Nullable IGenericProblem getProblem(final Button checkBox) {
		final Object problemProviderObject = checkBox.getData(KEY_PROBLEM_SUPPLIER);
		if (problemProviderObject != null) {
			if (problemProviderObject instanceof Supplier<?>) {
				@SuppressWarnings("unchecked")
				final Supplier<@Nullable IGenericProblem> problemProvider = (Supplier<@Nullable IGenericProblem>) problemProviderObject;
				return problemProvider.get();
			}
			// After logging the unknown type the method falls through and reports no problem.
			LOGGER.severe(() -> "Unknown problem provider object type: " + problemProviderObject.getClass().getSimpleName());
		}
		return null;
	}

	private static void updateCheckBoxDecorationState(final Button checkBox) {
		final IGenericProblem problem = getProblem(checkBox);
		// A problem sets an image chosen by its level plus its message and shows the decoration;
		// null hides it.
		if (problem != null) {
			ControlDecorationUtils.setImage(checkBox, ToolsImages.getStatusDecoratorImg(problem.getProblemLevel()));
			ControlDecorationUtils.setDescription(checkBox, problem.getMessage());
			ControlDecorationUtils.show(checkBox);
		} else {
			ControlDecorationUtils.hide(checkBox);
		}
	}

	/**
	 * CheckGroup itself subclasses Group, which SWT refuses by default, so the check is emptied.
	 */
	@Override
	protected void checkSubclass() {
		// Enable subclassing of SWT widget
	}

}
