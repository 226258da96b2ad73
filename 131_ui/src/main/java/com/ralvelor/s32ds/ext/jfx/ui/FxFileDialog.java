/*
 * Lets an SWT application use a JavaFX FileChooser in the style of an SWT file dialog. The setters
 * only store settings. open() applies them to a new chooser and shows it owned by a transparent,
 * application-modal stage built on an FXCanvas scene, then returns the chosen absolute path or
 * null. While the chooser is up, the SWT shell is disabled and shows a wait cursor; both are
 * restored in a finally block, which also disposes the canvas. So configure the dialog before
 * open() and read getFilterPath or getFileNames after it.
 */
package com.ralvelor.s32ds.ext.jfx.ui;

import java.io.File;
import java.util.List;
import java.util.stream.Collectors;

import javafx.embed.swt.FXCanvas;
import javafx.scene.image.Image;
import javafx.stage.FileChooser;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.StageStyle;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;

/**
 * 
 * JavaFX implementation of a {@link FileDialog}
 */
public class FxFileDialog
{
	private static final String IMG_OPEN_URL =
			"platform:/plugin/org.eclipse.ui/icons/full/obj16/fldr_obj@2x.png"; //$NON-NLS-1$
	private static final String IMG_SAVE_URL =
			"platform:/plugin/org.eclipse.ui/icons/full/etool16/save_edit@2x.png"; //$NON-NLS-1$

	private final FXCanvas canvas;
	private final Stage stage;
	private final Shell swtShell;
	private final boolean save;
	private final boolean multiDialog;

	private String title, initialDirectory;
	private String initialFile;
	private String iconPath;
	private String[] filterExtensions;
	private String[] filterNames = new String[0];

	// Save the file names
	private String[] fileNames = new String[0];

	/**
	 * Creates the dialog; the style must contain {@link SWT#OPEN} or {@link SWT#SAVE}.
	 */
	public FxFileDialog(Composite parent, Shell swtShell, int style)
			throws IllegalArgumentException
	{
		// Either flag is enough; a style with both is accepted and treated as a save dialog,
		// because the save flag is tested on its own below.
		if (((style & SWT.OPEN) == 0) && ((style & SWT.SAVE) == 0)) {
			throw new IllegalArgumentException(
					"Wrong dialog style - must contain SWT.OPEN or SWT.SAVE"); //$NON-NLS-1$
		}
		this.save = (style & SWT.SAVE) != 0;
		// We set multiple dialog only if this is not a save dialog 
		this.multiDialog = !this.save && (style & SWT.MULTI) != 0;

		this.swtShell = swtShell;
		this.canvas = new FXCanvas(parent, SWT.NONE);

		// This stage takes the canvas's scene and owns the modal chooser, so it carries the window
		// title and icon.
		this.stage = new Stage(StageStyle.TRANSPARENT);
		stage.setScene(canvas.getScene());
		stage.initModality(Modality.APPLICATION_MODAL);
	}

	/**
	 * @see FileDialog#setFilterPath(String)
	 */
	public void setFilterPath(String path)
	{
		this.initialDirectory = path;
	}

	/**
	 * @see FileDialog#setText(String)
	 */
	public void setText(String title)
	{
		this.title = title;
	}

	/**
	 * @see <code>org.eclipse.swt.widgets.WindowManager.setNewShellImages</code>
	 */
	public void setIconPath(String iconPath)
	{
		this.iconPath = iconPath;
	}

	/**
	 * @see FileDialog#setFilterNames(String[])
	 */
	public void setFilterNames(String[] filterNames)
	{
		if (filterNames != null) {
			this.filterNames = filterNames;
		}
	}

	/**
	 * @see {@link FileDialog#setFilterExtensions(String[])
	 *      setFilterExtensions(String[])}
	 */
	public void setFilterExtensions(String[] extensions)
	{
		this.filterExtensions = extensions;
	}

	/**
	 * @see FileDialog#setFileName(String)
	 */
	public void setFileName(String fileName)
	{
		this.initialFile = fileName;
	}

	/**
	 * @return a {@link File#getAbsolutePath() String}
	 * @see FileDialog#open()
	 */
	public String open()
	{
		FileChooser fileChooser = new FileChooser();
		if (initialDirectory != null && !initialDirectory.isEmpty()) {
			fileChooser.setInitialDirectory(new File(initialDirectory));
		}
		if (title != null && !title.isEmpty()) {
			fileChooser.setTitle(title);
			stage.setTitle(title);
		}
		if (filterExtensions != null) {
			for (int i = 0; i < filterExtensions.length; i++) {
				// Names pair with extensions by index: extensions {"*.txt;*.log", "*.c"} with
				// names {"Text"} give filter "Text" matching *.txt and *.log, and filter "-" for
				// *.c, since no second name exists.
				FileChooser.ExtensionFilter filter = new FileChooser.ExtensionFilter(
						filterNames.length > i ? filterNames[i] : "-", //$NON-NLS-1$
						filterExtensions[i].split(";")); //$NON-NLS-1$
				fileChooser.getExtensionFilters().add(filter);
			}
		}
		if (initialFile != null && !initialFile.isEmpty()) {
			fileChooser.setInitialFileName(initialFile);
		}

		// Icon
		Image icon = null;
		// A caller's icon path is loaded as an image URL; without one, a save or folder icon from
		// the Eclipse UI plugin is chosen by the dialog kind.
		if (iconPath != null && !iconPath.isEmpty()) {
			icon = new Image(iconPath);
		} else if (this.save) {
			icon = new Image(IMG_SAVE_URL);
		} else {
			icon = new Image(IMG_OPEN_URL);
		}
		if (icon != null) {
			stage.getIcons().add(icon);
		}

		File result = null;
		// The old cursor is kept so the finally block can put it back; the wait cursor is a new
		// SWT resource and is disposed there.
		Cursor currentCursor = swtShell.getCursor();
		Cursor waitingCursor =
				new Cursor(swtShell.getDisplay(), SWT.CURSOR_WAIT);
		try {
			// Freeze
			swtShell.setEnabled(false);
			swtShell.setCursor(waitingCursor);

			// Show
			stage.show();
			if (!this.save) {
				result = !this.multiDialog ? fileChooser.showOpenDialog(stage) : showOpenMultiDialog(fileChooser);
			} else {
				result = fileChooser.showSaveDialog(stage);
			}
			if (result != null) {
				// Storing the chosen file's parent folder lets getFilterPath report the last
				// folder used; in multi mode this is the folder of the first file.
				initialDirectory = result.getParentFile().getAbsolutePath();
			}
		} catch (Exception e) {
			// Unhandled
			throw new RuntimeException(e);
		} finally {
			// Reset
			swtShell.setCursor(currentCursor);
			swtShell.setEnabled(true);
			waitingCursor.dispose();
			stage.hide();

			// Removing the icon stops icons from piling up on the stage across calls.
			if (icon != null) {
				stage.getIcons().remove(icon);
			}

			// Dispose
			canvas.dispose();
		}
		return (result != null) ? result.getAbsolutePath() : null;
	}

	/**
	 * @param fileChooser
	 * @return a File instance
	 */
	private File showOpenMultiDialog(FileChooser fileChooser)
	{
		File result = null;
		// In multi mode only the first file becomes the returned path. The bare names of all
		// chosen files, without folders, go to fileNames, which keeps its old value if the user
		// cancels.
		List<File> filesList= fileChooser.showOpenMultipleDialog(stage);
		if( filesList != null && !filesList.isEmpty() )	{
			result   = filesList.get(0);
			fileNames = filesList.stream().map(file -> file.getName()).collect(Collectors.toList()).toArray(new String[] {});
		}
		return result;
	}

	/**
	 * @return the fileNames
	 */
	public String[] getFileNames() {
		// Returns the stored array itself; only multi-select opens fill it, so it stays empty
		// otherwise.
		return fileNames;
	}

	/**
	 * @return the last path chosen
	 */
	public String getFilterPath()
	{
		return this.initialDirectory;
	}

}
