/*
 * Cell editor whose button opens a native file-open dialog, pre-filled with a stored path and
 * titled with a stored title. The chosen path, or null on cancel, is passed to a change listener
 * and returned as the dialog result. The static openFileDialog does the same work without needing
 * an editor instance.
 */
package com.ralvelor.swtools.common.ui.utils.editors;

import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;

import java.util.function.Consumer;
import java.util.logging.Logger;

import org.eclipse.jface.viewers.DialogCellEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Shell;

/**
 * This cell editor pops up a file selection dialog when its button is pressed.
 */
public class FileSelectionCellEditor extends DialogCellEditor {

	protected static final Logger LOGGER = LogManager.getLogger(FileSelectionCellEditor.class);

	@NonNull
	private String path = ""; //$NON-NLS-1$
	@NonNull
	private String dialogTitle = ""; //$NON-NLS-1$
	@NonNull
	private Consumer<@Nullable String> changeListener = s -> {
		// Default consumer does nothing
	};

	/**
	 * The no-argument super constructor builds no control. The settings are therefore stored
	 * first, and create(parent) builds the control last.
	 */
	public FileSelectionCellEditor(@NonNull Composite parent, @NonNull String title, @NonNull String path 
			,@NonNull Consumer<@Nullable String> changeListener) {
		super();
		setDialogTitle(title);
		setPath(path);
		setChangeListener(changeListener);

		super.create(parent);
	}

	@Override
	public Object openDialogBox(Control cellEditorWindow) {
		// DialogCellEditor keeps the old value when this returns null, as it does on cancel.
		return openFileDialog(cellEditorWindow.getShell(), dialogTitle, path, changeListener);
	}

	public static @Nullable String openFileDialog(@NonNull Shell shell, @NonNull String dialogTitle, 
			@NonNull String currentSelection, @NonNull Consumer<@Nullable String> selectionListener) {
		FileDialog dialog = new FileDialog(shell, SWT.OPEN);
		SWTFactoryProxy.INSTANCE.setFileName(dialog, currentSelection);
		dialog.setText(dialogTitle);

		// open returns null when the dialog is cancelled. The listener is called in both cases.
		String open = dialog.open();
		
		selectionListener.accept(open);
		
		return open;
	}

	/**
	 * The path that pre-fills the dialog changes only through this setter. A selection made in the
	 * dialog does not update it.
	 */
	public void setPath(@NonNull String path) {
		this.path = path;
	}
	
	public void setDialogTitle(@NonNull String dialogTitle) {
		this.dialogTitle = dialogTitle;
	}
	
	public void setChangeListener(@NonNull Consumer<@Nullable String> changeListener) {
		this.changeListener = changeListener;
	}
}
