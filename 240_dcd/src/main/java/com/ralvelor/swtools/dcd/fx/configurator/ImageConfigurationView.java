package com.ralvelor.swtools.dcd.fx.configurator;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.dcd.Messages;
import com.ralvelor.swtools.dcd.controller.DCDController;
import com.ralvelor.swtools.dcd.controller.binders.CommandBinder;
import com.ralvelor.swtools.dcd.controller.binders.ImageBinder;
import com.ralvelor.swtools.dcd.fx.utils.PeerInsertingChildListContainer;
import com.ralvelor.swtools.dcd.fx.utils.ReorderableListContainer;
import com.ralvelor.swtools.dcd.model.BlankCommand;
import com.ralvelor.swtools.dcd.model.Command;
import com.ralvelor.swtools.dcd.model.CommandType;
import com.ralvelor.swtools.dcd.perspective.DCDProblem;

import java.text.MessageFormat;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.logging.Logger;

import javafx.beans.binding.Bindings;
import javafx.beans.property.ReadOnlyObjectWrapper;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.ListChangeListener;
import javafx.event.EventHandler;
import javafx.scene.Node;
import javafx.scene.control.ContentDisplay;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableRow;
import javafx.scene.control.TableView;
import javafx.scene.input.ClipboardContent;
import javafx.scene.input.DataFormat;
import javafx.scene.input.Dragboard;
import javafx.scene.input.ScrollEvent;
import javafx.scene.input.TransferMode;
import javafx.scene.layout.VBox;
import javafx.stage.Screen;
import javafx.util.Callback;

/**
 * A single-column table with one row per command binder. Each row's graphic is an
 * ExpandableCommandView that is built on first display and cached by binder id.
 */
public class ImageConfigurationView extends VBox implements PeerInsertingChildListContainer<Node>, ReorderableListContainer<CommandBinder<?>> {
	
	@SuppressWarnings("null")
	@NonNull 
	static final Logger LOGGER = LogManager.getLogger(ImageConfigurationView.class);
	@NonNull ImageBinder model;
	@NonNull TableView<@NonNull CommandBinder<?>> table = new TableView<>();
	@NonNull
	final static DataFormat SERIALIZED_MIME_TYPE = new DataFormat("application/x-java-serialized-object");
	@NonNull
	Map<@NonNull UUID, @NonNull ExpandableCommandView> cmdsViewMap = new HashMap<>();
	
	private boolean expandedState;
	@SuppressWarnings("null")
	@NonNull 
	ListChangeListener<? super CommandBinder<?>> listener;
	@SuppressWarnings("null")
	@NonNull 
	ChangeListener<Number> sizeListener;
	/**
	 * Constructor. A ConfigurationView is created from the UI perspective of the given image binder.
	 * @param image The ImageBinder to be "viewed".
	 */
	@SuppressWarnings({ "null", "unchecked" })
	public ImageConfigurationView(@NonNull ImageBinder image) {
		// Inside the anonymous callbacks below, "this" is the callback object, so the view is
		// captured here for the cell factory.
		ImageConfigurationView imageView = this;
		model = image;
		//by default all cmds start expanded
		expandedState = true;
		// the cell's of the table will at any given moment be simple Nodes
		TableColumn<CommandBinder<?>, ExpandableCommandView> dcdCommandsColumn = 
				new TableColumn<>(Messages.ConfigurationViewTitle);
		//The first column 
		dcdCommandsColumn.setCellValueFactory(
				new Callback<TableColumn.CellDataFeatures<CommandBinder<?>, ExpandableCommandView>,
				ObservableValue<ExpandableCommandView>>() {
					@Override
					public ObservableValue<ExpandableCommandView> call(TableColumn.CellDataFeatures<CommandBinder<?>, ExpandableCommandView> param) {						
						// Returns null until createCommandCell has built and cached the view for
						// this binder.
						return new ReadOnlyObjectWrapper<ExpandableCommandView>(cmdsViewMap.get(param.getValue().getId()));
					}
				});
		dcdCommandsColumn.setCellFactory(
				new Callback<TableColumn<CommandBinder<?>, ExpandableCommandView>, 
				TableCell<CommandBinder<?>, ExpandableCommandView>>() {

					@Override
					public TableCell<CommandBinder<?>, ExpandableCommandView> 
						call(TableColumn<CommandBinder<?>, ExpandableCommandView> col) {
			                return createCommandCell(imageView);					
					}
				});
		//and it should fill the entire width of the table pane
		dcdCommandsColumn.prefWidthProperty().bind(widthProperty());
		dcdCommandsColumn.setSortable(false);
		dcdCommandsColumn.setResizable(false);
		//set a min width to always have some horizontal scrollbar
		dcdCommandsColumn.setMinWidth(Screen.getPrimary().getVisualBounds().getWidth()*0.25);
		//and fill the entire height of it's parent
		table.prefHeightProperty().bind(heightProperty());
		//get the model
		table.setItems(image.getBindersList());
		//add the column and we're done setting up
		table.getColumns().addAll(Arrays.asList(dcdCommandsColumn));
		
	
		table.setRowFactory(new Callback<TableView<@NonNull CommandBinder<?>>, TableRow<@NonNull CommandBinder<?>> >() {
			@Override
			public TableRow<@NonNull CommandBinder<?>> call(@NonNull TableView<@NonNull CommandBinder<?>> tableView) {
				final TableRow<@NonNull CommandBinder<?>> defaultRow = new TableRow<>();
				final TableRow<@NonNull CommandBinder<?>> row = new TableRow<>();
				//'inherit' the default table row style
				defaultRow.updateTableView(tableView);
				defaultRow.itemProperty().bind(row.itemProperty());

				//a dummy VBox that wraps the default TableRow; the returned row itself is not placed in it
				final VBox wrapper = new VBox();
				
				row.itemProperty().addListener(new ChangeListener<CommandBinder<?>>() {
					@Override
					public void changed(ObservableValue<? extends CommandBinder<?>> observable, CommandBinder<?> oldValue,
							CommandBinder<?> newValue) {
						wrapper.getChildren().setAll(defaultRow);
					}
				});
				row.setOnDragDetected(event -> {
					if (!row.isEmpty()) {
						// The row index goes on the dragboard under the serialized-object format.
						// Drag-over and drop read it back as an Integer.
						Integer index = row.getIndex();
						Dragboard db = row.startDragAndDrop(TransferMode.MOVE);
						db.setDragView(row.snapshot(null, null));
						ClipboardContent cc = new ClipboardContent();
						cc.put(SERIALIZED_MIME_TYPE, index);
						db.setContent(cc);					
						event.consume();
					}
				});

				row.setOnDragOver(event -> {
					Dragboard db = event.getDragboard();
					if (db.hasContent(SERIALIZED_MIME_TYPE)) {
						// The drop is not accepted while hovering over the row the drag started
						// from.
						if (row.getIndex() != ((Integer)db.getContent(SERIALIZED_MIME_TYPE)).intValue()) {
							event.acceptTransferModes(TransferMode.COPY_OR_MOVE);
							event.consume();
						}
					}
	
				});

				row.setOnDragDropped(event -> {
					Dragboard db = event.getDragboard();
					if (db.hasContent(SERIALIZED_MIME_TYPE)) {
						int draggedIndex = (Integer) db.getContent(SERIALIZED_MIME_TYPE);
						// The command is removed before the drop index is taken, so the index
						// refers to the shortened list. For [a,b,c,d,e,f], dragging b onto e's row
						// (4) gives [a,c,d,e,b,f]. A downward move lands after the target row and
						// an upward move lands before it.
						Command draggedCommand = getImageBinder().getObservableModelList().remove(draggedIndex);
						int dropIndex;
						if (row.isEmpty()) {
							// Dropping on an empty row below the last item appends the command.
							dropIndex = getImageBinder().getObservableModelList().size();
						} else {
							dropIndex = row.getIndex();
						}
						getImageBinder().getObservableModelList().add(dropIndex, draggedCommand);						
						event.setDropCompleted(true);
						tableView.getSelectionModel().select(dropIndex);

						event.consume();
					}
				});
				
				row.setStyle("-fx-background-color: #f2f2f2;");

				return row;
			}
		});
	
		
		// Every scroll event refreshes the table, so visible cells run updateItem again and rebind
		// their graphics.
		table.addEventFilter(ScrollEvent.ANY, new EventHandler<ScrollEvent>() {

			@Override
			public void handle(ScrollEvent scrollEvent) {
					ImageConfigurationView.this.table.refresh();
			}
		});
		
		getStyleClass().add("config-pane");
		setSpacing(0.0);
		getChildren().add(table);
		
		//when image invalid size, report a problem
		sizeListener = new ChangeListener<Number>() {

			@Override
			public void changed(ObservableValue<? extends Number> observable, Number oldValue, Number newValue) {
				// Here "this" is the listener itself, which is also the parent object of the
				// problem created below. Clearing by it removes only problems raised by this
				// listener.
				DCDController.getInstance().getProblemsManager().clearProblemsForObject(this);
				// The cast to short assumes the maximum size fits in 16 bits (at most 32767).
				short dcdImageMaxSize = (short) image.getModel().getDcdImageMaxSize();
				if (newValue.intValue() > (dcdImageMaxSize)) {
					String importedError = 
							MessageFormat.format(Messages.ImportedImageTooLarge, 
									getImageBinder().getModel().getInvalidImageSize(), dcdImageMaxSize);
					@SuppressWarnings("null")
					@NonNull UUID id = UUID.randomUUID();
					assert id != null;
					DCDProblem problem = new DCDProblem(
							2, 
							UtilsText.safeString(importedError),
							UtilsText.safeString(Messages.ImportErrorOrigin),//source
							UtilsText.safeString(Messages.ImportErrorResource),//resource
							UtilsText.safeString(MessageFormat.format(Messages.DcdImageSizeProblem, dcdImageMaxSize)), //description
							DCDProblem.Type.IMAGE_SIZE,//type
							id ,// id
							this); // parent object
					DCDController.getInstance().getProblemsManager().addProblem(problem);
				}
				else {
					DCDController.getInstance().getProblemsManager().clearProblemsForObject(this);
				}
			}
		};
		model.getModel().getInvalidImageSizeProperty().addListener(sizeListener);
		
		// Disposes the cached views of removed binders. Added binders get their views lazily from
		// the refresh below.
		listener = new ListChangeListener<CommandBinder<?>>() {
			
			@Override
			public void onChanged(Change<? extends CommandBinder<@NonNull ?>> c) {
				while(c.next()) {
					List<@NonNull ? extends CommandBinder<@NonNull ?>> removed = c.getRemoved();
					for(CommandBinder<@NonNull ?> cb : removed) {
						if(cmdsViewMap.containsKey(cb.getId())) {
							// The map holds no null values, so after containsKey the lookup is
							// non-null.
							ExpandableCommandView view = Objects.requireNonNull(cmdsViewMap.get(cb.getId()));
							view.dispose();
							cmdsViewMap.remove(cb.getId());
						}
					}
				}
				table.refresh();
			}
		};
		image.getBindersList().addListener(listener);

	}	


	@Override
	public List<Node> getImplementationList() {
		return this.getChildren();
	}


	@Override
	public Node getNewItem() {
		return null;
	}
	

	
	/**
	 * Replaces a blank command in the model with a new command of the type of the given command
	 * and makes sure the list still ends with a blank command.
	 * @param blankCommand Command that was marked as a target.
	 * @param newCommand Command whose type replaces the blank command.
	 */
	public void morphEmptyToCommandType(@NonNull BlankCommandView blankCommand, @NonNull Command newCommand) {
		if(table.getItems() != null) {
			List<CommandBinder<?>> nodeList = table.getItems();
			// The index comes from the table items but is applied to the model list. This relies
			// on both lists having the same order.
			int index = nodeList.indexOf(blankCommand.getCommandBinder());
			if(index != -1) {
				// Removing and re-inserting at the same index keeps the new command in the blank
				// one's position.
				model.getObservableModelList().remove(index);
				model.addCommandAtIndex(index, newCommand.getType());
			}
			// make sure last command is blank
			checkIfLastCommandIsBlank();
		}
	
	}


	@NonNull TableCell<CommandBinder<?>, ExpandableCommandView> createCommandCell(final @NonNull ImageConfigurationView parent) {
		
		TableCell<CommandBinder<?>, ExpandableCommandView> cell = new TableCell<CommandBinder<?>, ExpandableCommandView>() {
			@Override 
			protected void updateItem(ExpandableCommandView item, boolean empty) {
				super.updateItem(item, empty);
				// Empty cells and rows without an item leave the graphic as it was last bound.
				if (!empty && this.getTableRow().getItem() != null) {
					ExpandableCommandView node = null;
					CommandBinder<?> cb = null;
					UUID commandId = this.getTableRow().getItem().getId();
					
					// Reusing the cached view keeps one view per command, along with its expanded
					// state, as cells are recycled.
					if(cmdsViewMap.containsKey(commandId)) {
						node = cmdsViewMap.get(commandId);
					}
					else {
						cb = this.getTableRow().getItem();
						if (cb != null) {
							//create a new command node (on demand creation)
							node = new ExpandableCommandView(cb, parent, getTableRow().getIndex());
							//now we claim ownership of this node (will be disposed of when the row is removed / model.dispose)
							CommandBinder<?> binder = node.getReorderableModel();
							if (binder != null) {
								// Blank commands are never given the view's default expanded
								// state.
								if (binder.getModel().getType() != CommandType.BLANK) {
										node.setExpanded(getExpandedState());
									}
							}
							cmdsViewMap.put(commandId, node);
						}		
					}
					
					//this graphic's property must be bound to the given node
					graphicProperty().bind(
							Bindings.when(emptyProperty())
								.then((ExpandableCommandView)null)
								.otherwise(node)	
							);
				}
			}
		};	
		cell.setContentDisplay(ContentDisplay.GRAPHIC_ONLY);
		return cell;
	}
	
	/**
	 * Verifies if a command is contained in this UI for a model.
	 * @param modelChild - model command
	 * @return true, if that command is contained in UI
	 */
	public boolean containsChild(@NonNull CommandBinder<?> modelChild) {
		return model.getBindersList().contains(modelChild);
	}

	/**
	 * Reflects the highlight status of a command at the given index into the UI.
	 * (painting an orange border around a command)
	 * @param index The index of the command to be highlighted
	 */
	void handleHighlight(int index) {
		// An index past the end is ignored. A negative index is not guarded and fails in get().
		if(model.getBindersList().size() <= index) {
			return;
		}
		// If the command is already selected, every other binder is assumed to be deselected
		// already, so nothing is touched.
		if(model.getBindersList().get(index).selectionProperty().get()) {
			return;
		}
		// Afterwards exactly one binder, the one at index, is selected.
		for(int i = 0; i<model.getBindersList().size(); i++) {
			if(i == index)
				model.getBindersList().get(i).selectionProperty().set(true);
			else 
				model.getBindersList().get(i).selectionProperty().set(false);
		}
	}

	/**
	 * Scrolls the table to the given index.
	 * @param index The index to scroll to
	 */
	public void focusTableIndex(int index) {
		table.scrollTo(index);	
	}
	
	/**
	 * Checks if a blank command already exists at the end of the list, or appends a new one.
	 */
	private void checkIfLastCommandIsBlank() {
		ImageBinder binder = getImageBinder();
		int listLength = binder.getObservableModelList().size();
		// The list must not be empty, because get(-1) would throw. Adding at listLength appends.
		if(binder.getObservableModelList().get(listLength - 1).getType() != CommandType.BLANK) { // last command is not blank
			binder.getObservableModelList().add(listLength, new BlankCommand());
		}
	}

	/**This will dispose of this view and all its command views.
	 * The view should not be referenced anymore afterwards.
	*/
	public
	void dispose() {
		model.getModel().getInvalidImageSizeProperty().removeListener(sizeListener);
		DCDController.getInstance().getProblemsManager().clearProblemsForObject(sizeListener);
		// Views are disposed before the map is cleared, so every cached view is disposed exactly
		// once.
		for(ExpandableCommandView expandableCommandView : cmdsViewMap.values()) {
			expandableCommandView.dispose();
		}
		cmdsViewMap.clear();
		// The table items are the binders list itself, so this clear fires the listener. The map
		// is already empty, so no view is disposed twice.
		table.getItems().clear(); 
		//remove this view's listener from the binders list before clearing it
		model.getBindersList().removeListener(listener);
		model.getBindersList().clear();
	}

	/**
	 * getter
	 * @return the ImageBinder associated with this view
	 */
	@NonNull
	public ImageBinder getImageBinder() {
		return model;
	}

	/**
	 * getter
	 * @return the Map of ExpandableCommandViews
	 */
	@NonNull 
	public Map<@NonNull UUID, @NonNull ExpandableCommandView> getExpandableCommandsMap() {
		// This is the live map, so changes through it affect the cache.
		return cmdsViewMap;
	}

	/**
	 * getter
	 * @return the expanded state for new child commands of this ImageView
	 */
	public @NonNull Boolean getExpandedState() {
		// Read only when a view is created. Changing it does not affect existing views.
		return this.expandedState;
	}
	
	public void setExpandedState(@NonNull Boolean value) {
		expandedState = value;
	}
	
	public @NonNull TableView<?> getTableView() {
		return table;
	}

}
