/*
 * Shows the binary form of a DCD image as a four-column table of hex bytes, with a header holding
 * a title, the image size and import/export buttons. The constructor takes the binder list from
 * the ImageBinder, attaches change listeners to every command binder, and also listens to the list
 * itself for newly added binders. Any of these changes calls updateBinaryView, which rebuilds
 * every table row from the non-blank commands. The same call pushes the check, write and NOP
 * commands into the shared DCD storage and recomputes the image size label. The buttons drive SWT
 * dialogs for importing an image file, or exporting it either as raw binary or as generated C
 * code.
 */
package com.ralvelor.swtools.dcd.fx;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.dcd.DCDUtils;
import com.ralvelor.swtools.dcd.Messages;
import com.ralvelor.swtools.dcd.binary.BinaryByte;
import com.ralvelor.swtools.dcd.binary.BinaryRow32Bits;
import com.ralvelor.swtools.dcd.controller.DCDController;
import com.ralvelor.swtools.dcd.controller.binders.CommandBinder;
import com.ralvelor.swtools.dcd.controller.binders.ImageBinder;
import com.ralvelor.swtools.dcd.model.CheckCommand;
import com.ralvelor.swtools.dcd.model.Command;
import com.ralvelor.swtools.dcd.model.CommandType;
import com.ralvelor.swtools.dcd.model.NOPCommand;
import com.ralvelor.swtools.dcd.model.WriteCommand;
import com.ralvelor.swtools.dcd.perspective.DCDProblem;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory;
import com.ralvelor.swtools.provider.configuration.storage.dcd.StorageDCDCheckCommand;
import com.ralvelor.swtools.provider.configuration.storage.dcd.StorageDCDCommand;
import com.ralvelor.swtools.provider.configuration.storage.dcd.StorageDCDNOPCommand;
import com.ralvelor.swtools.provider.configuration.storage.dcd.StorageDCDTool;
import com.ralvelor.swtools.provider.configuration.storage.dcd.StorageDCDWriteCommand;
import com.ralvelor.swtools.utils.swt.dialogs.ExportCodePreviewDialog;
import com.ralvelor.swtools.utils.wizards.exportWizard.AExportWizard;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.collections.ListChangeListener;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.HPos;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.cell.PropertyValueFactory;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;
import javafx.util.Callback;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Shell;

/**
 * The Binary Pane is a panel displaying the current binary value of the created DCD image.
 * 
 */
public class BinaryPane extends VBox
{
	/**
	 * Number of byte columns per table row; the row-building loop steps through each command's
	 * bytes by this count but always reads exactly four bytes per step, matching the four-byte
	 * BinaryRow32Bits rows.
	 */
	protected static int noColumns = 4;

	/**
	 * Observable list used as a model for the TableView
	 */
	
	@NonNull ObservableList<@NonNull CommandBinder<@NonNull ?>> obsModel ;
	
	/**
	 * Table view displaying the DCD image
	 */
	@NonNull private TableView<@NonNull BinaryRow32Bits> tbv = new TableView<BinaryRow32Bits>();

	/**
	 * {@link Logger} for this class
	 */
	@NonNull static final Logger LOGGER = LogManager.getLogger(BinaryPane.class);
	/**
	 * The observed model of this panel
	 */
	@NonNull ImageBinder model;
	
	/**
	 * Image size label
	 */
	@NonNull private Label imageSizeLabel;

	/**
	 * Listeners are attached to the existing binders before the first rebuild, so edits made from
	 * then on are picked up; the table columns are added after that rebuild, and setItems does not
	 * depend on them.
	 */
	public BinaryPane(@NonNull ImageBinder imageBinder)
	{
		
		model   = imageBinder;
		
		VBox rootPane = new VBox();

		GridPane headerPane = new GridPane();
		
		// image size label
		imageSizeLabel = new Label();
		imageSizeLabel.getStyleClass().add("dcd");
		imageSizeLabel.getStyleClass().add("binary");
		
		// The binder list is kept by reference rather than copied, so additions made through the
		// ImageBinder reach the list listener registered at the end of the constructor.
		obsModel = (ObservableList<@NonNull CommandBinder<@NonNull ?>>)imageBinder.getBindersList();
		
		/*
		 * Add listeners for each of the Command's properties
		 */
		updateListeners(obsModel);
		/*
		 * At initialization, nothing is selected so no bold cells
		 */
		
		updateBinaryView();

		Label title = new Label();
		title.setText(Messages.DCDBinaryTitle);
		title.getStyleClass().add("dcd");
		title.getStyleClass().add("binary");
		
		GridPane btsPane = createButtons();
		GridPane.setHalignment(btsPane, HPos.RIGHT);
		GridPane.setHgrow(btsPane, Priority.ALWAYS);
	
		headerPane.add(title, 0, 0);
		headerPane.add(imageSizeLabel, 0, 1);
		
		headerPane.add(btsPane, 1, 1);
		headerPane.getStyleClass().add("header");
		
		tbv.getStyleClass().add("table-view");
		
		// The header text doubles as the property name, so PropertyValueFactory finds each cell's
		// BinaryByte only if BinaryRow32Bits exposes a property with exactly that name, for
		// example the header plus "0" for the first column.
		for(int idx = 0; idx < noColumns; idx++)
			tbv.getColumns().add(makeColumn(Messages.BinaryPaneColumnHeader+idx, Messages.BinaryPaneColumnHeader+idx));
		
		tbv.setColumnResizePolicy(TableView.CONSTRAINED_RESIZE_POLICY);
		// The table's preferred height follows the pane's height, so the table stretches with the
		// panel instead of keeping a fixed size.
		tbv.prefHeightProperty().bind(heightProperty());
		
		rootPane.getChildren().add(headerPane);
		rootPane.getChildren().add(tbv);
		rootPane.getStyleClass().add("rootpane");
		
		getChildren().add(rootPane);
		
		/*
		 *  Add listener each time a new Command is added
		 */
		
		obsModel.addListener((ListChangeListener.Change<? extends CommandBinder<?>> e)-> {
			// Only binders in each change's added sublist get listeners, since earlier binders
			// already have theirs; a removal adds nothing here but still leads to the rebuild
			// below.
			while (e.next())
			{
				ObservableList<@NonNull ? extends CommandBinder<@NonNull ?>> changedList = 
						(ObservableList<@NonNull ? extends CommandBinder<@NonNull ?>>)FXCollections.observableList(e.getAddedSubList());
				assert changedList != null;
				updateListeners(changedList);
			}
			// The view is rebuilt once after all sub-changes have been walked, not once per added
			// binder.
			updateBinaryView();
		}
		);
	}

	/**
	 * Builds one non-sortable byte column whose cells show the BinaryByte text and carry the
	 * highlight style classes only while their byte belongs to a selected command.
	 */
	private static @NonNull TableColumn<@NonNull BinaryRow32Bits, @Nullable BinaryByte> makeColumn(@NonNull String columnName, @NonNull String propertyName)
	{
		TableColumn<@NonNull BinaryRow32Bits, @Nullable BinaryByte> column = new TableColumn<BinaryRow32Bits, BinaryByte>(columnName);
		column.setSortable(false);
		column.setCellValueFactory(new PropertyValueFactory<@NonNull BinaryRow32Bits, @Nullable BinaryByte>(propertyName));
		column.setCellFactory(new Callback<TableColumn<@NonNull BinaryRow32Bits, @Nullable BinaryByte>, TableCell<@NonNull BinaryRow32Bits, @Nullable BinaryByte>>()
		{
			@Override
			public TableCell<@NonNull BinaryRow32Bits, @Nullable BinaryByte> call(TableColumn<@NonNull BinaryRow32Bits, @Nullable BinaryByte> tableColumn)
			{
				return new TableCell<@NonNull BinaryRow32Bits, @Nullable BinaryByte>()
				{
					@SuppressWarnings("synthetic-access")
					@Override
					public void updateItem(BinaryByte item, boolean empty)
					{
						super.updateItem(item, empty);
						// A null item, as in empty filler rows, clears the text, so a reused cell
						// does not keep the text of its previous row.
						setText(item != null ? item.getText() : null);
						String[] possibleStyles = { "dcd", "binary", "highlight", "cell" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
						// Cells are reused for different rows, so highlighted cells add each
						// style class only once, and empty or other cells strip them again below.
						if (item != null && item.isHighlighted())
						{
							for (String s : possibleStyles)
							{
								if (!getStyleClass().contains(s))
								{
									getStyleClass().add(s);
								}
							}
							return;
						}
						getStyleClass().removeAll(possibleStyles);
					}
				};
			}
		});
		return column;
	}

	/**
	 * Creates the layout for the buttons on the right side of the panel
	 * 
	 * @return {@link GridPane} containing the buttons
	 */
	@SuppressWarnings("synthetic-access")
	private @NonNull GridPane createButtons()
	{
		// Stacks the import button above the export button in a single column, both right-aligned
		// with a minimum width of 100.
		GridPane btsPane = new GridPane();
		
		Button importBt = new Button();
		importBt.setText(Messages.BinaryPaneImportButton);
		btsPane.add(importBt, 0, 0);
		GridPane.setHalignment(importBt, HPos.RIGHT);
		GridPane.setHgrow(importBt, Priority.ALWAYS);
		importBt.setMinWidth(100);
		importBt.getStyleClass().add("expimpbt");
		importBt.setOnAction(new EventHandler<ActionEvent>()
		{
			@Override
			public void handle(ActionEvent e)
			{	
				// Without an active SWT shell the click does nothing, because every dialog below
				// needs a parent shell.
				Shell activeShell = DCDUtils.getActiveShell();
				if (activeShell != null)
				{
					try
					{
						// Defaults to the "No" answer, so a saved configuration, or one with open
						// problems, goes straight to import without asking.
						int result = 1;
						// The save question is only asked when there are unsaved changes and no
						// problems, because exporting is refused while problems exist.
						if (!DCDController.getInstance().isSaved() && DCDController.getInstance().getProblemsManager().getProblemsList().isEmpty())
						{
							final @NonNull
							String @NonNull [] buttonLabels = { Messages.Btn_Yes, Messages.Btn_No, Messages.Btn_Cancel };
							MessageDialog conformDialog = new MessageDialog(activeShell, Messages.ImportTitle_Confirmation, null, Messages.ImportMessage_DoYouWantToSaveConfig, MessageDialog.QUESTION, buttonLabels, 0);
							result = conformDialog.open();
						}
						// MessageDialog.open returns the index of the pressed button: 0 for Yes, 1
						// for No, 2 for Cancel; Cancel, or closing the dialog, falls to the
						// default branch and imports nothing.
						switch (result)
						{
						case 0:
							// With "Yes" the current image is exported first; if that export is
							// cancelled or fails, the import is not started, so unsaved work is
							// not replaced.
							if (exportDcdImageInBinaryFormat(activeShell))
								importDcdBinaryImage(activeShell);
							break;
						case 1:
							importDcdBinaryImage(activeShell);
						default:
							break;
						}
						
					}
					catch (IllegalStateException ex)
					{
						LOGGER.log(Level.SEVERE, "Error while opening FileDialog", ex);//$NON-NLS-1$
					}
				}
			}
		});
		
		Button exportBt = new Button();
		exportBt.setText(Messages.BinaryPaneExportButton);
		btsPane.add(exportBt, 0, 1);
		GridPane.setHalignment(exportBt, HPos.RIGHT);
		GridPane.setHgrow(exportBt, Priority.ALWAYS);
		exportBt.setMinWidth(100);
		exportBt.getStyleClass().add("expimpbt");
		exportBt.setOnAction(new EventHandler<ActionEvent>()
		{
			@Override
			public void handle(ActionEvent e)
			{
				// Any recorded problem blocks both export formats and only shows an error dialog.
				ArrayList<@NonNull DCDProblem> problems = DCDController.getInstance().getProblemsManager().getProblemsList();
				Shell activeShell = DCDUtils.getActiveShell();
				if (activeShell != null)
				{
					if (problems.size() > 0)
					{
						try
						{
							MessageDialog.openError(activeShell, com.ralvelor.swtools.utils.swt.dialogs.Messages.ExportPanelTitle,
										Messages.ExportErrorMessage);
						}
						catch (IllegalStateException ex)
						{
							LOGGER.log(Level.SEVERE, "Error while opening MessageDialog", ex);//$NON-NLS-1$
						}
					}
					else
					{
						ExportCodePreviewDialog exportDialog = new DCDExportCodePreviewDialog(activeShell);
						exportDialog.open();
						if (exportDialog.getReturnCode() == Window.OK)
						{
							// The chosen format is matched against the same message strings the
							// preview dialog offers; a format matching neither string does
							// nothing.
							if (exportDialog.getSelectedFormat().equals(com.ralvelor.swtools.utils.swt.dialogs.Messages.BinaryFormat))
								exportDcdImageInBinaryFormat(activeShell);
							else if (exportDialog.getSelectedFormat().equals(com.ralvelor.swtools.utils.swt.dialogs.Messages.CFormat))
							{
								// The C export offers a "*.c" filter first and an all-files filter
								// second, in the order the dialog lists them.
								List<@NonNull String> formatExtensions = new ArrayList<>();
								formatExtensions.add(UtilsText.safeString("*.c")); //$NON-NLS-1$
								formatExtensions.add(UtilsText.safeString("*.*")); //$NON-NLS-1$
	
								FileDialog fileDialogChooser = createFileDialogChooser(formatExtensions, activeShell);
								String filePath = fileDialogChooser.open();
								if (filePath != null)
								{
									File selectedFile = new File(filePath);
									// The code is generated before the file is opened, so a failed generation leaves
									// the file as it was.
									DCDController controller = DCDController.getInstance();
									controller.regenerateCode();
									// The code is read back from the controller after
									// regeneration, and an unsuccessful result stops here with an
									// error dialog, before any file is opened.
									AExportWizard.GenerationResult generationResult = AExportWizard.GenerationResult.fromScriptResult(DCDController.getInstance().getGeneratedCode());
									if (!generationResult.wasSuccessful)
									{
										MessageDialog.openError(activeShell, com.ralvelor.swtools.utils.swt.dialogs.Messages.ExportPanelTitle,
												Messages.ExportErrorMessage);
										return;
									}
									try
									{
										// An existing file is overwritten because FileOutputStream
										// truncates it; if createNewFile returns false, nothing is
										// written and no message is shown.
										if (selectedFile.exists() || selectedFile.createNewFile())
										{
											try (FileOutputStream fOut = new FileOutputStream(selectedFile))
											{
												Map<@NonNull String, @NonNull String> generatedCode = new HashMap<>();
												generatedCode.putAll(generationResult.generatedFiles);
												// Each generated file's content is written in the
												// map's iteration order, encoded as UTF-8 and
												// flushed after each write, all into the one chosen
												// file.
												for (String line : generatedCode.values())
												{
													fOut.write(line.getBytes(Charset.forName("UTF-8"))); //$NON-NLS-1$													
													fOut.flush();
												}
											}
											catch (IOException writeException)
											{
												LOGGER.log(Level.WARNING, "Error while writing into the file", writeException); //$NON-NLS-1$
												MessageDialog.openError(activeShell, com.ralvelor.swtools.utils.swt.dialogs.Messages.ExportPanelTitle,
														Messages.ExportErrorMessage);
											}
										}
									}
									catch (IOException exception)
									{
										LOGGER.log(Level.WARNING, "Error while creating a new file during the DCD image export ", exception); //$NON-NLS-1$;
										MessageDialog.openError(activeShell, com.ralvelor.swtools.utils.swt.dialogs.Messages.ExportPanelTitle,
												Messages.ExportErrorMessage);
									}
								}
							}
						}
					}
				}
			}
		});
	return btsPane;
	}

	/**
	 *This method adds listener to the properties of Command's binder {@link List} and notify the {@link BinaryPane} of their change
	 *In parameter, we pass a {@link List} of binders because each time we put into the listener we only put the new one
	 */

	private void updateListeners(@NonNull ObservableList<@NonNull ? extends CommandBinder<@NonNull ?>> observableList)
	{
		// Each binder gets five listeners, and any change to selection, length, argument or type
		// rebuilds the whole view.
		for (CommandBinder<@NonNull ?> c : observableList)
		{
			c.selectionProperty().addListener(new ChangeListener<Object>()
			{

				@SuppressWarnings("synthetic-access")
				@Override
				public void changed(ObservableValue<?> observable, Object oldVal, Object newVal)
				{
					updateBinaryView();
					
				}
			});
			c.lengthProperty().addListener(new ChangeListener<Object>()
			{

				@SuppressWarnings("synthetic-access")
				@Override
				public void changed(ObservableValue<?> observable, Object oldVal, Object newVal)
				{
					updateBinaryView();
				}
			});
			c.argumentProperty().addListener(new ChangeListener<@Nullable Object>()
			{

				@SuppressWarnings("synthetic-access")
				@Override
				public void changed(ObservableValue<?> observable, Object oldVal, Object newVal)
				{
					updateBinaryView();
				}
			});
			c.typeProperty().addListener(new ChangeListener<Object>()
			{

				@SuppressWarnings("synthetic-access")
				@Override
				public void changed(ObservableValue<?> observable, Object oldVal, Object newVal)
				{
					updateBinaryView();
				}
			});
			// The modified flag is used as a one-shot trigger: only a change to true causes a
			// rebuild.
			c.modifiedProperty().addListener(new ChangeListener<Object>()
			{

				@SuppressWarnings("synthetic-access")
				@Override
				public void changed(ObservableValue<?> observable, Object oldVal, Object newVal)
				{
					if ((Boolean) newVal == true)
					{
						updateBinaryView();
						// Resetting the flag lets the next true fire again; the resulting change
						// to false re-enters this listener but is ignored by the check above.
						c.modifiedProperty().set(false);
					}
				}
			});
		}

	}

	/**
	 * Rebuilds every table row from the current commands, syncs the command lists into the shared
	 * DCD storage when they differ, scrolls to a selected command and refreshes the image size
	 * label.
	 */
	void updateBinaryView()
	{	
		try
		{
			// A failure while clearing is only logged, so the rebuild goes on and setItems below
			// replaces the item list anyway.
			tbv.getItems().clear();
		}
		catch (Exception e)
		{
			LOGGER.log(Level.WARNING, "Error while clearing table view ", e);
		}
		
		List<@NonNull BinaryRow32Bits> list = new ArrayList<>();		
		// Stays -1 while no command is selected, and then no scrolling happens.
		int firstSelectedRow = -1;
		
		// The DCD tool entry may be null, in which case the table is still rebuilt but storage is
		// not updated.
		@Nullable StorageDCDTool strDCDTool = SharedConfigurationFactory.getSharedConfigurationSingleton().getTools().getDCDTool();
		
		//store the command types
		ArrayList<@NonNull StorageDCDCheckCommand> checkCommands=new ArrayList<>();
		ArrayList<@NonNull StorageDCDWriteCommand> writeCommands=new ArrayList<>();
		ArrayList<@NonNull StorageDCDNOPCommand> nopCommands=new ArrayList<>();

		List<@NonNull CommandBinder<?>> newList = new ArrayList<@NonNull CommandBinder<?>>(obsModel);
		// Blank commands are dropped from a copy, so they produce no rows and no storage entries,
		// and the indexes passed to storage count only the non-blank commands.
		newList.removeIf(command1 -> ((Command) command1.getModel()).getType().equals(CommandType.BLANK));

		for (CommandBinder<?> cb : newList)
		{
			Command command=(Command) cb.getModel();

			byte[] byteArray = command.getBinary();
			boolean isSelected = command.getSelection();
			
			// Holds the row index where this command's rows start; with several selected commands,
			// the last one processed sets the value.
			if (isSelected)
			 firstSelectedRow = list.size();

			// A command whose byte count is not a multiple of four adds no rows at all, while its
			// storage entry is still built below.
			if (byteArray.length % BinaryPane.noColumns == 0)
			{
				for (int index = 0; index < byteArray.length; index += BinaryPane.noColumns)
				{
					// Each group of four bytes becomes one row, and every byte carries the
					// command's selection flag for highlighting; for example, an 8-byte command
					// yields two rows.
					list.add(new BinaryRow32Bits(new BinaryByte(byteToHex(byteArray[index]), isSelected),
															new BinaryByte(byteToHex(byteArray[index + 1]), isSelected),
															new BinaryByte(byteToHex(byteArray[index + 2]), isSelected),
															new BinaryByte(byteToHex(byteArray[index + 3]), isSelected)
															));
				}
			}
			
			//update storage
			if (command instanceof CheckCommand)
			{
				 // The index is the command's position in the filtered list; for example, in
				 // [write, blank, check] the check command gets index 1.
				 StorageDCDCheckCommand strCheckCommand = DCDUtils.getStorageDCDCheckCommand((CheckCommand)command, newList.indexOf(cb));
				 checkCommands.add(strCheckCommand);
			}
			else if (command instanceof WriteCommand)
			{
				StorageDCDWriteCommand storageDCDWriteCommand = DCDUtils.getStorageDCDWriteCommand((WriteCommand)command, newList.indexOf(cb));
				writeCommands.add(storageDCDWriteCommand);
			}
			else if (command instanceof NOPCommand)
			{
				StorageDCDNOPCommand storageDCDNOPCommand = DCDUtils.getStorageDCDNOPCommand((NOPCommand)command, newList.indexOf(cb));
				nopCommands.add(storageDCDNOPCommand);
			}
		}

		//refresh the DCD settings
		if(!newList.isEmpty() && strDCDTool!=null)
		{
			// This block only runs when at least one non-blank command exists, so removing or
			// blanking every command leaves the stored lists as they were.
			StorageDCDCommand stDcdCommand = strDCDTool.getDcdCommand();
		
			// The lists are compared with equals first, so a rebuild that changes nothing does not
			// report a setting change.
			if(	!stDcdCommand.getCheckCommands().equals(checkCommands) ||
				!stDcdCommand.getNopCommands().equals(nopCommands) ||
				!stDcdCommand.getWriteCommands().equals(writeCommands))
			{
				if(!stDcdCommand.getCheckCommands().equals(checkCommands)) stDcdCommand.setCheckCommands(checkCommands);
				if(!stDcdCommand.getNopCommands().equals(nopCommands)) stDcdCommand.setNopCommands(nopCommands);
				if(!stDcdCommand.getWriteCommands().equals(writeCommands)) stDcdCommand.setWriteCommands(writeCommands);

				// Only the lists that differ are replaced before the controller is told, together
				// with a change description text.
				DCDController.getInstance().handleSettingChange(1,stDcdCommand,UtilsText.safeString(Messages.DCD_Commands_Changed));
			}
		}
		
		// The new rows replace the old ones, and the table then scrolls so the selected command's
		// first row is visible.
		tbv.setItems(FXCollections.observableList(list));

		//scroll to the selected element
		if(firstSelectedRow != -1) tbv.scrollTo(firstSelectedRow);

		tbv.getProperties().put("tableRecreateKey", Boolean.TRUE); //$NON-NLS-1$
		
		//get image size
		model.getModel().computeImageSize();
		
		// The size is computed by the image model just before it is read, so the label matches the
		// rows built above.
		imageSizeLabel.setText(MessageFormat.format(Messages.DCDBinaryImageSize, model.getModel().getFullImageSize()));
	}

	/**
	 * This method allows the creation of a fileDialog to export DCD image
	 * 
	 * @param formatExtensions
	 *            possible extensions of the file
	 * @param shell
	 *            the current shell
	 * @return a native FileDialog
	 */
	static @NonNull FileDialog createFileDialogChooser(@NonNull List<@NonNull String> formatExtensions, @NonNull Shell shell)
	{
		// The SAVE style makes this a save dialog, and it starts with the default export file
		// name.
		FileDialog fileDialogChooser = new FileDialog(shell, SWT.SAVE);
		fileDialogChooser.setText(com.ralvelor.swtools.utils.swt.dialogs.Messages.SavePanelTitle);
		fileDialogChooser.setFileName(Messages.DefaultExportFileName);
		// With overwrite enabled, SWT asks the user to confirm before an existing file is chosen.
		fileDialogChooser.setOverwrite(true);
		
		// Filters appear in list order, and the first entry is the one selected at first.
		fileDialogChooser.setFilterExtensions(formatExtensions.toArray(new String[formatExtensions.size()]));
		return fileDialogChooser;
	}

	/**
	 * This method transforms a byte to its hex value with 0x prefix
	 * 
	 * @param b
	 *            byte value to transform
	 * @return hex value
	 */
	public static @NonNull String byteToHex(byte b)
	{
		// Masking with 0xFF turns the signed byte into 0 to 255, so -1 becomes "0xff"; there is no
		// zero padding, so 5 becomes "0x5".
		int i = b & 0xFF;
		return "0x" + Integer.toHexString(i); //$NON-NLS-1$
	}

	/**
	 * This method allows the opening of a fileDialog to export DCD image at a binary format
	 * 
	 * @param shell
	 *            the current shell
	 * @return True if it successfully exported the image, false otherwise
	 */
	boolean exportDcdImageInBinaryFormat(@NonNull Shell shell)
	{
		// Only an all-files filter is offered, because the raw binary image has no fixed
		// extension.
		List<@NonNull String> formatExtensions = new ArrayList<>();
		formatExtensions.add(UtilsText.safeString("*.*")); //$NON-NLS-1$
	
		FileDialog fileDialogChooser = createFileDialogChooser(formatExtensions, shell);

		String filePath = fileDialogChooser.open();
		if (filePath != null)
		{
			File selectedFile = new File(filePath);
			try
			{
				// The image model writes the bytes itself, and true is returned only after that
				// write call returns.
				if (selectedFile.exists() || selectedFile.createNewFile())
				{	model.getModel().writeToFile(selectedFile);
					return true;
				}
			}
			catch (IOException exception)
			{
				LOGGER.log(Level.WARNING, "Error while creating a new file during the DCD image export ", exception); //$NON-NLS-1$;
			}
			// Reached when createNewFile returned false or threw; either way the caller treats the
			// export as failed, and a cancelled dialog also returns false below.
			return false;
		}
		return false;
	}
	
	/**
	 * This method allows the opening of a fileDialog to import DCD image at a binary format
	 * 
	 * @param shell the current shell
	 */
	void importDcdBinaryImage(@NonNull Shell shell)
	{
		// Without a style argument this is an open dialog, so the user picks an existing image
		// file.
		FileDialog fileDialogChooser = new FileDialog(shell);
		fileDialogChooser.setText(Messages.ImportPanelTitle);
		String openedDialog = fileDialogChooser.open();
		if (openedDialog != null)
		{
			File selectedFile = new File(openedDialog);
			// A path that does not exist is rejected with an error dialog instead of being passed
			// to loadImage.
			if (selectedFile.exists())
			{
				model.loadImage(selectedFile);
			}
			else
			{
				// The error dialog is parented to the shell that is active on the current display,
				// not to the shell passed in.
				MessageDialog.openError(Display.getCurrent().getActiveShell(), Messages.ErrorTitle_InvalidFile, Messages.ErrorMsg_InvalidFile);
			}
		}
	}
}
