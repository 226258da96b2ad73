package com.ralvelor.swtools.utils.handlers;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;

import java.util.List;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * Shows an open dialog and keeps the chosen names and folder for subclasses that load the files.
 */
public abstract class AbstractOpenHandler extends AbstractHandler {
		
	/**
	 * Parallel to FILTER_EXTS: label i describes pattern i, so both arrays must keep the same
	 * length and order.
	 */
	@NonNull
	private static final String[] FILTER_NAMES = 
	{	
		"c file (*.c)", 
		"h file (*.h)", 
		"YAML file (*.yml)", 
		"All Files (*.*)" 
	};
	
	@NonNull
	private static final String[] FILTER_EXTS = 
	{ 
		"*.c",
		 "*.h", 
		 "*.yml",
		 "*.*" 	
	};

	/**
	 * Set only when the dialog is confirmed; a cancel keeps the earlier values.
	 */
	@Nullable
	protected List<String> files = null;
	
	@Nullable
	protected String path;

	/**
	 * Returns the path of the first selected file, or null when cancelled.
	 */
	public @Nullable String openDialog(ExecutionEvent event) throws ExecutionException {
		
		// Throws ExecutionException when there is no active workbench window.
		IWorkbenchWindow window = HandlerUtil.getActiveWorkbenchWindowChecked(event);
		Shell shell = window.getShell();

		FileDialog fileDialog = new FileDialog(shell, SWT.OPEN);
		fileDialog.setFilterNames(FILTER_NAMES);
		fileDialog.setFilterExtensions(FILTER_EXTS);

		String res = fileDialog.open();
		if (res != null) {
			// get the selected file names
			files = CollectionsUtils.safeList(fileDialog.getFileNames()); 
			// get the location of files.
			path = fileDialog.getFilterPath();
		}
		return res;
	}

	/**
	 * Loads the given file.
	 * 
	 * @return <code>true</code> if no problem occurred while parsing the file, <code>false</code> otherwise.
	 */
	public abstract boolean loadFile(String file);
	
	/**
	 * Called once the parsing of the file is done.
	 * 
	 * @param file The given file.
	 */
	public abstract void finalize(@NonNull String file);
}
