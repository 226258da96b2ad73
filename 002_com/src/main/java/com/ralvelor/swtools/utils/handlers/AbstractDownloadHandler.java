/*
 * Copies files chosen by a subclass into a folder the user picks, as an Eclipse command handler.
 * execute asks getFiles for a name-to-path map, opens a directory dialog that starts at the last
 * saved folder, and stores the chosen folder. It then checks which target names already exist.
 * Unless the always-overwrite preference is set, it asks once about all of these clashes and stops
 * on any answer but Yes. Each file is then copied under its bare name, and a failed copy shows an
 * error without stopping the remaining copies.
 */
package com.ralvelor.swtools.utils.handlers;

import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.files.UtilsFile;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.utils.preferences.KEPreferences;

import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.Map;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.MessageDialogWithToggle;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * Subclasses supply only getFiles; the dialogs, the preferences and the copying all live in
 * execute.
 */
public abstract class AbstractDownloadHandler extends AbstractHandler {

	/**
	 * The constructor.
	 */
	public AbstractDownloadHandler() {
	}

	@Override
	public Object execute(final ExecutionEvent event) throws ExecutionException {
		assert event != null;
		final IWorkbenchWindow currentWindow = HandlerUtil.getActiveWorkbenchWindowChecked(event);
		final Shell currentShell = currentWindow.getShell();

		// A null map ends the command with no dialog at all, while an empty map still opens the
		// folder dialog but copies nothing.
		final Map<String, String> files = getFiles();
		
		if (files != null) {
			assert currentShell != null;			
			String folderPath = SWTFactoryProxy.INSTANCE.openDirectoryDialog(currentShell, null,
																							Messages.AbstractDownloadHandler_SelectDirectoryToSave,
																							KEPreferences.getLastSaveFolderPath());
			StringBuilder fileNamesToOverwrite = new StringBuilder();
			// An empty path skips both remembering the folder and copying.
			if (!UtilsText.isEmpty(folderPath)){
				assert folderPath != null;
				KEPreferences.setLastSaveFolderPath(folderPath);
				for (final String fileName : files.keySet()) {
					assert fileName != null;
					final String justFileName = UtilsFile.getFileNameWithExtension(fileName);
					// Collect the names of files that already exist in the target folder
					File futureFile = new File(folderPath, justFileName);
					if (futureFile.exists()){
						// The separator goes before every name but the first, so existing a.txt
						// and b.txt give "a.txt, b.txt".
						if (fileNamesToOverwrite.length()>0){
							fileNamesToOverwrite.append(", "); //$NON-NLS-1$
						}
						fileNamesToOverwrite.append(justFileName);
					}					
				}
				boolean alwaysOverwrite = KEPreferences.isAlwaysOverwriteFile();				
				// The question appears only when the preference is off and at least one target
				// already exists; with the preference on, the copy goes ahead without asking.
				if(!alwaysOverwrite && (fileNamesToOverwrite.length()>0)){
					MessageDialogWithToggle messageBox = MessageDialogWithToggle.openYesNoQuestion(
												  currentShell,
												  Messages.AbstractDownloadHandler_ConfirmSave,
												  MessageFormat.format(Messages.AbstractDownloadHandler_OverwriteFilesMessage,fileNamesToOverwrite.toString()),
												  Messages.AbstractDownloadHandler_alwaysOverwrite, alwaysOverwrite, null,null);
					int msgState = messageBox.getReturnCode();
					// The toggle is stored only on Yes. Any other return code skips storing it
					// and copies nothing.
					if (msgState == IDialogConstants.YES_ID)	{
						// Ticking the toggle and answering Yes turns the preference on, so later
						// runs skip this question.
						KEPreferences.setAlwaysOverwriteFile(messageBox.getToggleState());
					}					
					else {
						// Anything but Yes stops the whole download, so no file is copied.
						return null;
					}
				}
				for (final Map.Entry<String, String> filesElement : files.entrySet()) {
					final String fileName = filesElement.getKey();
					assert fileName != null;
					final String filePath = filesElement.getValue();
					assert filePath != null;

					final String justFileName = UtilsFile.getFileNameWithExtension(fileName);
					
					// The source path from the map is converted to the OS path format; the
					// destination joins the chosen folder with the bare name.
					final File src = new File(UtilsFile.convertToOSPathFormat(filePath));
					final File dst = new File(folderPath, justFileName);
					try {
						UtilsFile.copy(src, dst, true);
					} catch (IOException e) {
						// The error is reported for this file only, and the loop goes on with the
						// next entry.
						e.printStackTrace();
						MessageDialog.openError(currentShell, null, e.getLocalizedMessage());
					}
				}
			}
		}
		// Every path through execute returns null.
		return null;
	}

	/**
	 * Get the files to save.
	 * 
	 * @return return the files targeted by the handler execution. The map associates the file names
	 *         (keys) with their paths (values).
	 */
	@Nullable
	protected abstract Map<String, String> getFiles();

}
