/*
 * Shows a command-based image as a four-column hex table, with one row per four bytes of each
 * command's binary and the bytes of selected commands highlighted. The constructor builds a header
 * (title, image-size label, help, import and export buttons) above the table, then wires three
 * listener levels. A property listener on the image model refreshes the size label; a list
 * listener on the binder list attaches or detaches per-command listeners and rebuilds the table;
 * and per-command listeners rebuild the table when a command changes. listenersMap records every
 * per-command listener with the property it is on, so removeListeners and dispose can detach them.
 */
package com.ralvelor.swtools.dcd.dcf.common;

import com.ralvelor.swtools.common.uct.utils.UctConstants;
import com.ralvelor.swtools.bootimage.utils.BootDocUtils;
import com.ralvelor.swtools.bootimage.utils.BootUtils;
import com.ralvelor.swtools.bootimage.view.BootCodePreviewDialog;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.number.NumberFormatter;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.dcd.Messages;
import com.ralvelor.swtools.dcd.binary.BinaryByte;
import com.ralvelor.swtools.dcd.binary.BinaryRow32Bits;
import com.ralvelor.swtools.dcd.model.Command;
import com.ralvelor.swtools.dcd.model.CommandType;
import com.ralvelor.swtools.utils.documentation.EnumDocSection;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.application.Platform;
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
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;
import javafx.util.Callback;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Shell;

public abstract class ABinaryView extends VBox {

	/**
	 * Row building reads exactly four bytes per step and BinaryRow32Bits takes four cells, so this
	 * count, the loop stride and the row constructor must agree.
	 */
	protected static int noColumns = 4;
	
	protected TableView<@NonNull BinaryRow32Bits> tableView = new TableView<>();
	private static final Logger LOGGER = LogManager.getLogger(ABinaryView.class);
	
	protected AImageBinder<?> imageBinder;
	
	protected Label imageSizeLabel;
	protected ObservableList<ACommandBinder<@NonNull?>> observableModelList;
	/**
	 * Keys are listener objects and values the property each was added to, so one key can stand
	 * for only one registration.
	 */
	private HashMap<ChangeListener<?>, ObservableValue<?>> listenersMap = new HashMap<>();
	private PropertyChangeListener imageLengthListener;
	protected ListChangeListener<? super ACommandBinder<?>> commandListener;

	
	/**
	 * Order matters: the size label exists before its first update, listeners go onto binders
	 * already in the list before the first rebuild, and the list listener is added last.
	 */
	protected ABinaryView(final AImageBinder<?> imageModel, final String titleText, final EnumDocSection helpSection) {
			
			this.imageBinder = imageModel;
			VBox rootPane = new VBox();
			GridPane headerPane = new GridPane();
				
			imageSizeLabel = new Label();

			imageSizeLabel.getStyleClass().add("dcd");
			imageSizeLabel.getStyleClass().add("binary");
			updateImageLengthLabel();

			imageLengthListener = new PropertyChangeListener() {

				@Override
				public void propertyChange(final @Nullable PropertyChangeEvent evt) {
					Objects.requireNonNull(evt);

					// Only the "imageSize" property, matched case-insensitively, refreshes the
					// label; every other model event is ignored.
					if ("imageSize".equalsIgnoreCase(evt.getPropertyName())) {
						updateImageLengthLabel();
					}
				}
			};

			imageModel.getModel().addPropertyChangeListener(imageLengthListener);

			observableModelList = imageModel.getBindersList();
			// The list listener only reports later changes, so binders already present need their
			// listeners attached here.
			updateListeners(observableModelList);
			
			updateBinaryView();

			Label title = new Label();
			title.setText(titleText);
			title.getStyleClass().add("dcd");
			title.getStyleClass().add("binary");
			HBox hBox = BootDocUtils.createHelpButton(helpSection);
			
			GridPane btsPane = createButtons();
		
			GridPane.setHalignment(btsPane, HPos.RIGHT);
			GridPane.setHgrow(btsPane, Priority.ALWAYS);
			
			headerPane.add(title, 0, 0);
			headerPane.add(imageSizeLabel, 0 , 1);
			headerPane.add(hBox, 1, 0);
			headerPane.add(btsPane, 1, 1);
			headerPane.getStyleClass().add("header");
			
			
			tableView.getStyleClass().add("table-view");
			
			// Header and property name are the same string, the message prefix plus the index: for
			// index 2 both are the prefix followed by "2", and PropertyValueFactory looks that
			// name up on each row.
			for(int idx = 0; idx < noColumns; idx++) {
				tableView.getColumns().add(makeColumn(Messages.BinaryPaneColumnHeader + idx, Messages.BinaryPaneColumnHeader + idx));
			}
			
			tableView.setColumnResizePolicy(TableView.CONSTRAINED_RESIZE_POLICY);
			// Binding the table's preferred height to this view's height lets the table fill the
			// space the view is given.
			tableView.prefHeightProperty().bind(this.heightProperty());

			rootPane.getChildren().add(headerPane);
			rootPane.getChildren().add(tableView);
			rootPane.getStyleClass().add("rootpane");

			this.getChildren().add(rootPane);
		
			commandListener = new ListChangeListener<ACommandBinder<?>>() {

				
				
				@Override
				public void onChanged(final @Nullable Change<? extends ACommandBinder<@NonNull ?>> c) {
					Objects.requireNonNull(c);
					
					// Each next() moves to one change batch; removed binders are detached before
					// added ones get listeners, and the table is rebuilt once after all batches.
					while (c.next()) {
						removeListeners(c.getRemoved());
						// Wraps the added sublist so it matches the parameter type of
						// updateListeners.
						final ObservableList<@NonNull ? extends ACommandBinder<@NonNull ?>> changedList = FXCollections.observableList(c.getAddedSubList());
						assert changedList != null;
						updateListeners(changedList);
					}
					updateBinaryView();
				}
			};
			
			observableModelList.addListener(commandListener);
		}
	
	private static TableColumn<@NonNull BinaryRow32Bits, @Nullable BinaryByte> makeColumn(String columnName, String propertyName) {
		TableColumn<@NonNull BinaryRow32Bits, @Nullable BinaryByte> column = new TableColumn<>(columnName);
		column.setSortable(false);
		column.setCellValueFactory(new PropertyValueFactory<BinaryRow32Bits, BinaryByte>(propertyName));
		column.setCellFactory(new Callback<TableColumn<@NonNull BinaryRow32Bits, @Nullable BinaryByte>, TableCell<@NonNull BinaryRow32Bits, @Nullable BinaryByte>>() {

			@Override
			public TableCell<@NonNull BinaryRow32Bits, @Nullable BinaryByte> call(final TableColumn<@NonNull BinaryRow32Bits, @Nullable BinaryByte> tableColumn) {
				return new TableCell<@NonNull BinaryRow32Bits, @Nullable BinaryByte>() {

					@Override
					public void updateItem(final @Nullable BinaryByte item, boolean empty) {
						super.updateItem(item, empty);

						// A null item, as in an empty or reused cell, shows no text.
						setText(item != null ? item.getText() : null);

						// Cells are reused across rows, so the highlight classes must be
						// removed again when a cell is empty or shows a byte that is not highlighted.
						// Classes are added only when missing, to avoid duplicates.
						final String[] possibleStyles = {"dcd", "binary", "highlight", "cell"};
						
						if(item != null && item.isHighlighted()) {
							for(String style : possibleStyles) {
								if(!getStyleClass().contains(style)) {
									getStyleClass().add(style);
								}
							}
						}
						else {
							getStyleClass().removeAll(possibleStyles);
						}
					}
				};
			}
		});
		return column;
	}

	/**
	 * Import sits in row 0 and export in row 1 of one right-aligned column; both handlers come
	 * from the subclass at construction time.
	 */
	private GridPane createButtons() {
		GridPane btsPane = new GridPane();
		
		Button importBt = new Button();
		importBt.setText(Messages.BinaryPaneImportButton);
		importBt.setId("importButton");
		btsPane.add(importBt, 0, 0);
		
		GridPane.setHalignment(importBt, HPos.RIGHT);
		GridPane.setHgrow(importBt, Priority.ALWAYS);
		
		importBt.setMinWidth(100.0);
		importBt.getStyleClass().add("expimpbt");
		
		importBt.setOnAction(this.handleImportEvent());
		
		Button exportBt = new Button();
		exportBt.setText(Messages.BinaryPaneExportButton);
		exportBt.setId("exportButton");
		btsPane.add(exportBt, 0, 1);
		
		GridPane.setHalignment(exportBt, HPos.RIGHT);
		GridPane.setHgrow(exportBt, Priority.ALWAYS);
		
		exportBt.setMinWidth(100.0);
		exportBt.getStyleClass().add("expimpbt");
		
		exportBt.setOnAction(this.handleExportEvent());
		
		return btsPane;
	}
	
	protected abstract EventHandler<ActionEvent> handleExportEvent();
	protected abstract EventHandler<ActionEvent> handleImportEvent();
	
	/**
	 * Acts only when the dialog returns OK: the binary format goes through
	 * exportImageInBinaryFormat, the C format asks for a ".c" or any-type file and writes it
	 * unless the file choice is cancelled, and any other format does nothing.
	 */
	protected void createExportDialog(final Shell activeShell, BootCodePreviewDialog exportDialog) {
		exportDialog.open();
		if (exportDialog.getReturnCode() == Window.OK) {
			if (exportDialog.getSelectedFormat().equals(com.ralvelor.swtools.utils.swt.dialogs.Messages.BinaryFormat)) {
				exportImageInBinaryFormat(activeShell);
			} 
			else if (exportDialog.getSelectedFormat().equals(com.ralvelor.swtools.utils.swt.dialogs.Messages.CFormat)) {
				List<@NonNull String> formatExtensions = new ArrayList<>();
				List<@NonNull String> filterNames = new ArrayList<>();
				formatExtensions.add("*.c"); 
				formatExtensions.add(UctConstants.ALL_TYPES_EXTENSION);
				filterNames.add(com.ralvelor.swtools.bootimage.utils.Messages.CFile);
				filterNames.add(com.ralvelor.swtools.bootimage.utils.Messages.AllTypes);
				File selectedFile = BootUtils.selectFileToExportImage(formatExtensions, filterNames, activeShell);
				
				if (selectedFile != null) {
					imageBinder.getModel().exportImageInCFormat(selectedFile);
				}
			}
		}
	}
	
	/**
	 * Puts four listeners on each binder (selection, length, type, modified) and records each one
	 * in listenersMap.
	 */
	protected void updateListeners(final ObservableList<@NonNull ? extends ACommandBinder<@NonNull ?>> observableList) {
		for (final ACommandBinder<@NonNull ?> command : observableList) {
			ChangeListener<Object> commandPropertyListener = (final ObservableValue<?> observable, final Object oldVal,
					final Object newVal) -> {
				
				updateBinaryView();
			};

			// The method references make separate listener objects that share one body, because
			// one object used as a key for several properties would overwrite its earlier map
			// entry and that registration could no longer be removed.
			ChangeListener<Object> selectionListener = commandPropertyListener::changed;
			command.getSelectionProperty().addListener(selectionListener);
			listenersMap.put(selectionListener, command.getSelectionProperty());

			ChangeListener<Object> lengthListener = commandPropertyListener::changed;
			command.getLengthProperty().addListener(lengthListener);
			listenersMap.put(lengthListener, command.getLengthProperty());

			command.getTypeProperty().addListener(commandPropertyListener);
			listenersMap.put(commandPropertyListener, command.getTypeProperty());

			ChangeListener<Object> modifiedPropertyListener = (final ObservableValue<?> observable, final Object oldVal,
					final Object newVal) -> {
				// Only a true value acts: the image size is recomputed and the table rebuilt, then
				// the flag is set back to false, which runs this listener again with false and
				// does nothing.
				if ((Boolean) newVal) {
					imageBinder.getModel().computeImageSize();
					updateBinaryView();
					command.getModifiedProperty().set(Boolean.valueOf(false));

				}
			};

			command.getModifiedProperty().addListener(modifiedPropertyListener);
			listenersMap.put(modifiedPropertyListener, command.getModifiedProperty());
		}
	}
	
	/**
	 * For each removed binder the whole map is scanned, and entries whose property is one of its
	 * four are detached by identity and dropped.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	private void removeListeners(final List<? extends ACommandBinder<?>> removedList) {
		for (final ACommandBinder<?> command : removedList) {
			listenersMap.entrySet().removeIf(entry -> {
				final ObservableValue<?> observable = entry.getValue();
				if (observable == command.getSelectionProperty() || observable == command.getLengthProperty()
						|| observable == command.getTypeProperty() || observable == command.getModifiedProperty()) {
					((ObservableValue) observable).removeListener(entry.getKey());
					return true;
				}
				return false;
			});
		}
	}

	/**
	 * Rebuilds every row from scratch from the current binder list, not only the rows of the
	 * command that changed.
	 */
	public void updateBinaryView() {

		try {
			if (tableView.getItems() != null) {
				tableView.getItems().clear();
			}
		} catch (Exception e) {
			LOGGER.log(Level.WARNING, "Error while clearing table view ", e);
		}

		List<@NonNull BinaryRow32Bits> list = new ArrayList<>();
		byte[] byteArray;
		boolean isSelected;
		// Set to the row count reached before each selected command, so after the loop it holds
		// the starting row of the last selected command; -1 means none is selected.
		int firstSelectedRow = -1;

		final List<ACommandBinder<?>> newList = new ArrayList<>(observableModelList);
		// Commands of type BLANK are dropped from a copy, leaving the observed list unchanged;
		// they add no rows and are never the scroll target.
		newList.removeIf(binder -> ((Command) binder.getModel()).getType().equals(CommandType.BLANK));

		for (final ACommandBinder<?> cb : newList) {
			Command command = (Command) cb.getModel();
			byteArray = command.getBinary();
			isSelected = command.getSelection();
			if (isSelected) {
				firstSelectedRow = list.size();
			}
			// A binary whose length is not a multiple of four adds no rows: 8 bytes give rows 0
			// and 1, while 6 bytes give none.
			if (byteArray.length % noColumns == 0) {
				for (int index = 0; index < byteArray.length; index += noColumns) {

					// Each byte is turned into hex text, and all four cells take the command's
					// selection flag, which the cell factory turns into highlight classes.
					list.add(new BinaryRow32Bits(
							new BinaryByte(NumberFormatter.byteToHex(byteArray[index]), isSelected),
							new BinaryByte(NumberFormatter.byteToHex(byteArray[index + 1]), isSelected),
							new BinaryByte(NumberFormatter.byteToHex(byteArray[index + 2]), isSelected),
							new BinaryByte(NumberFormatter.byteToHex(byteArray[index + 3]), isSelected)));
				}
			}						
		}

		tableView.setItems(FXCollections.observableList(list));
		
		// Scrolling happens only when this runs on the JavaFX application thread; refresh makes
		// the cells run updateItem again so the highlight classes follow the new flags.
		if (firstSelectedRow != -1 && Platform.isFxApplicationThread()) {
			tableView.scrollTo(firstSelectedRow);
		}
		tableView.refresh();
	}

	private void updateImageLengthLabel() {
		
		int imageLength = getImageLength();
		
		// The length is read first and then formatted into the message pattern through
		// BootUtils.runAndWait.
		BootUtils.runAndWait(() -> imageSizeLabel.setText(MessageFormat.format(UtilsText.safeString(Messages.DCDBinaryImageLength), imageLength)));
	}
	
	protected abstract int getImageLength();
	
	/**
	 * Returns true only after the image is written; cancelling the dialog, declining to overwrite,
	 * failing to create the file or an IOException all return false.
	 */
	protected boolean exportImageInBinaryFormat(Shell shell) {
		
		FileDialog fileDialogChooser = BootUtils.createFileDialogChooser(SWT.SAVE, 
				com.ralvelor.swtools.utils.swt.dialogs.Messages.SavePanelTitle, "", BootUtils.createBinaryFormatExtensionsList(),
				BootUtils.createBinaryFormatNamesList(), shell, false);

		String filePath = fileDialogChooser.open();

		if (filePath != null) {

			// If the chosen path lacks an extension, BootUtils.concatExtensionToFile may add one,
			// falling back to "*.bin".
			filePath = BootUtils.concatExtensionToFile(fileDialogChooser, filePath, "*.bin");

			File selectedFile = new File(filePath);

			if (selectedFile.exists() && !BootUtils.shouldOverwriteFile(shell, selectedFile)) {
				return false;
			}

			try {
				if (!selectedFile.exists() && !selectedFile.createNewFile()) {
					return false;
				}
				this.imageBinder.getModel().writeToFile(selectedFile);
			} catch (final IOException exception) {
				LOGGER.log(Level.WARNING, "Error while creating a new file during the DCD image export ", exception);
				return false;
			}

			return true;
		}

		return false;
	}
	
	/**
	 * An existing file is handed to the binder's loadImage; a missing one shows an error dialog
	 * only when this thread has a current SWT display, otherwise nothing is shown.
	 */
	protected void importBinaryImage(Shell shell) {

		FileDialog fileDialogChooser = BootUtils.createFileDialogChooser(SWT.OPEN, Messages.ImportPanelTitle, "",
				BootUtils.createBinaryFormatExtensionsList(), BootUtils.createBinaryFormatNamesList(), shell, true);

		String openedDialog = fileDialogChooser.open();

		if (openedDialog != null) {
			final File selectedFile = new File(openedDialog);

			if (selectedFile.exists()) {
				this.imageBinder.loadImage(selectedFile);
			} 
			else {
				Display currentDisplay = Display.getCurrent();
				if (currentDisplay != null) {
					MessageDialog.openError(currentDisplay.getActiveShell(),
							Messages.ErrorTitle_InvalidFile,
							Messages.ErrorMsg_InvalidFile);
				}
			}
			
		}
	}
	
	public TableView<@NonNull BinaryRow32Bits> getBinaryTableView() {
		return tableView;
	}
	
	public Label getImageSizeLabel() {
		return imageSizeLabel;
	}
	
	/**
	 * Detaches every per-command listener and the image-size listener; the list listener is
	 * removed before the list is cleared, so clearing does not rebuild this view.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public void dispose() {
		listenersMap.entrySet().forEach((entry) -> {
			((ObservableValue) entry.getValue()).removeListener(entry.getKey());
		});
		listenersMap.clear();
		this.observableModelList.removeListener(commandListener);
		this.observableModelList.clear();
		this.imageBinder.getModel().removePropertyChangeListener(imageLengthListener);
	}
	
	
}
