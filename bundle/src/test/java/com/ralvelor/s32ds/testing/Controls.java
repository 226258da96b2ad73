package com.ralvelor.s32ds.testing;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Predicate;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceStore;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.internal.util.PrefUtil;

/** Test helper: a page's or dialog's controls found and used as a user would, without a workbench. */
public final class Controls {

	private static boolean workbenchPreferences;

	private Controls() {
	}

	/**
	 * The workbench's preferences that a filtered tree reads: a store in memory, given once a run
	 * (PrefUtil takes one callback).
	 */
	public static synchronized void workbenchPreferences() {
		if (workbenchPreferences) {
			return;
		}
		IPreferenceStore store = new PreferenceStore();
		PrefUtil.setUICallback(new PrefUtil.ICallback() {

			@Override
			public IPreferenceStore getPreferenceStore() {
				return store;
			}

			@Override
			public void savePreferences() {
			}
		});
		workbenchPreferences = true;
	}

	/** The control and all controls under it, breadth first. */
	public static List<Control> all(Control root) {
		List<Control> controls = new ArrayList<>(List.of(root));
		for (int i = 0; i < controls.size(); i++) {
			if (controls.get(i) instanceof Composite composite) {
				controls.addAll(List.of(composite.getChildren()));
			}
		}
		return controls;
	}

	/** The controls of a type under the control, breadth first. */
	public static <T extends Control> List<T> all(Control root, Class<T> type) {
		return all(root).stream().filter(type::isInstance).map(type::cast).toList();
	}

	/** The check boxes under the control, breadth first. */
	public static List<Button> checkBoxes(Control root) {
		return all(root, Button.class).stream().filter(b -> (b.getStyle() & SWT.CHECK) != 0).toList();
	}

	/** Sends the control the event a user's click or pick makes. */
	public static void select(Control control) {
		control.notifyListeners(SWT.Selection, new Event());
	}

	/** Expands the item as a click on its arrow does, and returns its child of that text. */
	public static TreeItem expand(TreeItem item, String child) {
		Event expand = new Event();
		expand.item = item;
		item.getParent().notifyListeners(SWT.Expand, expand);
		return Arrays.stream(item.getItems()).filter(i -> i.getText().equals(child)).findFirst().get();
	}

	/** Selects the item as a click on it does. */
	public static void select(TreeItem item) {
		Tree tree = item.getParent();
		tree.setSelection(item);
		Event select = new Event();
		select.item = item;
		tree.notifyListeners(SWT.Selection, select);
	}

	/**
	 * Runs the action on the first shell that the test matches once the display's event loop runs
	 * again (i.e. inside the modal dialog that the test's next step opens).
	 */
	public static void onDialog(Predicate<Shell> which, Consumer<Shell> action) {
		Display display = Display.getDefault();
		display.asyncExec(() -> action.accept(Arrays.stream(display.getShells()).filter(which).findFirst().get()));
	}

	/** Runs the action on the shell opened last, once the display's event loop runs again. */
	public static void onDialog(Consumer<Shell> action) {
		Display display = Display.getDefault();
		display.asyncExec(() -> action.accept(display.getShells()[display.getShells().length - 1]));
	}

	/** Presses a dialog's OK button. */
	public static void ok(Shell dialog) {
		select(all(dialog, Button.class).stream().filter(b -> Integer.valueOf(IDialogConstants.OK_ID).equals(b.getData())
				|| IDialogConstants.OK_LABEL.equals(b.getText())).findFirst().get());
	}
}
