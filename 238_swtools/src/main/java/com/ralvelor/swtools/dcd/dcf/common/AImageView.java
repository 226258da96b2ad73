/*
 * Shows an image binder's commands in a one-column table, one row per command binder. Each cell
 * shows the expandable view cached in cmdsViewMap under that binder's id, and subclasses build the
 * cell that renders it. Rows can be dragged to reorder: the drag carries the source row index, and
 * the drop moves the command inside the binder's model list and then asks the binder to update its
 * stored commands. A listener on the binders list disposes and evicts the cached views of removed
 * binders. dispose detaches the row listeners, disposes the cached views, clears the items, and
 * finally releases the binder.
 */
package com.ralvelor.swtools.dcd.dcf.common;

import com.ralvelor.swtools.bootimage.utils.BootConstants;
import com.ralvelor.swtools.common.uct.utils.UctUtils;
import com.ralvelor.swtools.common.uct.validation.AUctProblem;
import com.ralvelor.swtools.common.uct.validation.IProblemSource;
import com.ralvelor.swtools.common.uct.validation.IProblemUIContainer;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.dcd.fx.utils.PeerInsertingChildListContainer;
import com.ralvelor.swtools.dcd.model.BlankCommand;
import com.ralvelor.swtools.dcd.model.Command;
import com.ralvelor.swtools.dcd.model.CommandType;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ReadOnlyObjectWrapper;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.ListChangeListener;
import javafx.event.EventHandler;
import javafx.scene.Node;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableRow;
import javafx.scene.control.TableView;
import javafx.scene.input.ClipboardContent;
import javafx.scene.input.Dragboard;
import javafx.scene.input.ScrollEvent;
import javafx.scene.input.TransferMode;
import javafx.scene.layout.VBox;
import javafx.stage.Screen;
import javafx.util.Callback;

/**
 * GUI that represents a list of commands
 */
public abstract class AImageView extends VBox implements PeerInsertingChildListContainer<Node>, IProblemSource, IProblemUIContainer {
	protected @NonNull AImageBinder<?> imageBinder;
	protected @NonNull TableView<ACommandBinder<?>> table = new TableView<>();

	protected ListChangeListener<? super ACommandBinder<?>> listener;
	/**
	 * Cached command views keyed by command binder id; the cell value factory reads them, removals
	 * from the binders list evict them, and getExpandableCommandsMap exposes the map itself.
	 */
	protected Map<@NonNull UUID, @NonNull AExpandableCommandView> cmdsViewMap = new HashMap<>();
	/**
	 * Each row item listener is kept with the property it is attached to while its row is in the
	 * table, so dispose can detach them all.
	 */
	protected HashMap<ChangeListener<?>, ObservableValue<?>> listenersMap = new HashMap<>();

	protected BooleanProperty expandedProperty = new SimpleBooleanProperty();

	public AImageView(@NonNull AImageBinder<?> imageBinder, String tableTitle) {

		this.imageBinder = imageBinder;
		final AImageView currentImageView = this;

		// The panel starts out expanded; only isExpanded and setExpanded read or change this
		// afterwards.
		expandedProperty.set(true);
		TableColumn<ACommandBinder<?>, @NonNull AExpandableCommandView> dcdCommandsColumn = new TableColumn<ACommandBinder<?>, @NonNull AExpandableCommandView>(tableTitle);
		dcdCommandsColumn.setCellValueFactory(new Callback<TableColumn.CellDataFeatures<ACommandBinder<?>, @NonNull AExpandableCommandView>, ObservableValue<@NonNull AExpandableCommandView>>() {

			@Override
			public ObservableValue<AExpandableCommandView> call(TableColumn.CellDataFeatures<ACommandBinder<?>, @NonNull AExpandableCommandView> param) {
				// A binder with no cached view gets an empty wrapper, so its cell receives a null
				// value instead of the lookup failing.
				AExpandableCommandView expandableView = cmdsViewMap.get(param.getValue().getId());
				if (expandableView != null) {
					return new ReadOnlyObjectWrapper<>(expandableView);
				}
				return new ReadOnlyObjectWrapper<>();
			}
		});

		dcdCommandsColumn.setCellFactory(new Callback<TableColumn<ACommandBinder<?>, AExpandableCommandView>, TableCell<ACommandBinder<?>, AExpandableCommandView>>() {

			@Override
			public TableCell<ACommandBinder<?>, AExpandableCommandView> call(TableColumn<ACommandBinder<?>, AExpandableCommandView> col) {
				return createCommandCell(currentImageView);
			}
		});

		dcdCommandsColumn.setSortable(false);
		// The column is never narrower than a third of the primary screen's usable width, for
		// example 640 px on a 1920 px wide screen.
		dcdCommandsColumn.setMinWidth(Screen.getPrimary().getVisualBounds().getWidth() * 0.33);

		table.prefWidthProperty().bind(widthProperty());
		table.prefHeightProperty().bind(heightProperty());

		table.setItems(imageBinder.getBindersList());
		table.getColumns().addAll(Arrays.asList(dcdCommandsColumn));
		table.setColumnResizePolicy(TableView.CONSTRAINED_RESIZE_POLICY);
		table.setRowFactory(new Callback<TableView<ACommandBinder<?>>, TableRow<ACommandBinder<?>>>() {

			@Override
			public TableRow<ACommandBinder<?>> call(TableView<ACommandBinder<?>> tableView) {

				final TableRow<ACommandBinder<?>> defaultRow = new TableRow<ACommandBinder<?>>();
				final TableRow<ACommandBinder<?>> row = new TableRow<>();

				defaultRow.updateTableView(tableView);
				// The binding keeps defaultRow on the same binder as the row the table actually
				// uses, whenever that row is reused for another item.
				defaultRow.itemProperty().bind(row.itemProperty());

				final VBox container = new VBox();

				ChangeListener<ACommandBinder<?>> rowListener = new ChangeListener<ACommandBinder<?>>() {

					@Override
					public void changed(@Nullable ObservableValue<? extends ACommandBinder<?>> observable, ACommandBinder<?> oldValue, ACommandBinder<?> newValue) {
						container.getChildren().setAll(defaultRow);
					}
				};

				row.itemProperty().addListener(rowListener);
				// The property is recorded with its listener so dispose can detach it later.
				listenersMap.put(rowListener, row.itemProperty());
				// A refresh drops every row from the table and the row factory makes new ones; the
				// entry of a dropped row goes with it, so the map does not keep the rows it replaced.
				row.parentProperty().addListener((observable, oldParent, newParent) -> {
					if (newParent == null) {
						listenersMap.remove(rowListener);
					}
				});

				row.setOnDragDetected(event -> {
					if (!row.isEmpty()) {
						// The source index is boxed to an Integer because it travels as clipboard
						// content under the custom MIME type and is read back by the drag-over and
						// drop handlers.
						Integer index = row.getIndex();
						Dragboard db = row.startDragAndDrop(TransferMode.MOVE);
						db.setDragView(row.snapshot(null, null));
						ClipboardContent cc = new ClipboardContent();
						cc.put(BootConstants.SERIALIZED_MIME_TYPE, index);
						db.setContent(cc);
						event.consume();
					}
				});

				row.setOnDragOver(event -> {
					Dragboard db = event.getDragboard();
					if (db.hasContent(BootConstants.SERIALIZED_MIME_TYPE)) {
						// The drop is accepted only over a row other than the source row, so
						// dropping a row onto itself is refused.
						if (row.getIndex() != ((Integer) db.getContent(BootConstants.SERIALIZED_MIME_TYPE)).intValue()) {
							event.acceptTransferModes(TransferMode.COPY_OR_MOVE);
							event.consume();
						}
					}
				});

				row.setOnDragDropped(event -> {
					Dragboard db = event.getDragboard();
					if (db.hasContent(BootConstants.SERIALIZED_MIME_TYPE)) {
						int draggedIndex = (int) db.getContent(BootConstants.SERIALIZED_MIME_TYPE);
						// The command is removed first, so the drop index is counted in the
						// shortened list. With A B C D E, dragging B (index 1) onto row 3 gives A
						// C D E and then A C D B E; dropping on an empty row appends at the end.
						Command draggedCommand = getImageBinder().getObservableModelList().remove(draggedIndex);

						int dropIndex;

						if (row.isEmpty()) {
							dropIndex = getImageBinder().getObservableModelList().size();
						} else {
							dropIndex = row.getIndex();
						}

						getImageBinder().getObservableModelList().add(dropIndex, draggedCommand);

						event.setDropCompleted(true);
						// The moved command's new position is selected, and the stored commands
						// are updated only after the model list holds the final order.
						tableView.getSelectionModel().select(dropIndex);
						event.consume();
						imageBinder.updateStorageCommands();
					}
				});

				row.setStyle("-fx-background-color: #f2f2f2;");
				return row;
			}
		});

		table.addEventFilter(ScrollEvent.ANY, new EventHandler<ScrollEvent>() {

			@Override
			public void handle(ScrollEvent scrollEvent) {
				// The filter runs before the table handles the scroll, and the table is refreshed
				// on every scroll event.
				table.refresh();
			}
		});

		this.getStyleClass().add("config-pane");
		this.setSpacing(0);
		this.getChildren().add(table);

		listener = new ListChangeListener<ACommandBinder<?>>() {

			@Override
			public void onChanged(@Nullable Change<? extends ACommandBinder<@NonNull ?>> c) {

				Objects.requireNonNull(c);

				// Every change segment is walked, but only removals matter: each removed binder's
				// cached view is disposed and then dropped from the map.
				while (c.next()) {
					List<@NonNull ? extends ACommandBinder<@NonNull ?>> removed = c.getRemoved();
					for (ACommandBinder<@NonNull ?> cb : removed) {
						if (cmdsViewMap.containsKey(cb.getId())) {
							AExpandableCommandView view = Objects.requireNonNull(cmdsViewMap.get(cb.getId()));
							view.dispose();
							cmdsViewMap.remove(cb.getId());
						}
					}
				}
				// The refresh makes the cells re-read cmdsViewMap after the evictions.
				table.refresh();
			}
		};

		imageBinder.getBindersList().addListener(listener);

	}

	public void addCommandAtIndex(Command newCommand, int index) {

		// An index of -1 is ignored. The command goes into the binder's model list rather than
		// directly into the table items.
		if (table.getItems() != null && index != -1) {
			imageBinder.getObservableModelList().add(index, newCommand);
		}
	}

	protected abstract TableCell<ACommandBinder<?>, AExpandableCommandView> createCommandCell(AImageView imgView);

	/**
	 * Handles and sets the index corresponding to the clicked row
	 */
	public void handleHighlight(int index) {
		// An index past the end is ignored. If the row is already selected nothing changes;
		// otherwise it becomes the only selected binder, so with three binders index 1 gives
		// false, true, false.
		if (index < getImageBinder().getBindersList().size()) {
			if (getImageBinder().getBindersList().get(index).getSelectionProperty().get()) {
			} else {
				for (int i = 0; i < getImageBinder().getBindersList().size(); i++) {
					if (i == index) {
						((ACommandBinder<?>) getImageBinder().getBindersList().get(i)).getSelectionProperty().set(true);
					} else {
						((ACommandBinder<?>) getImageBinder().getBindersList().get(i)).getSelectionProperty().set(false);
					}
				}
			}
		}
	}

	/**
	 * Gives focus to a certain index from the {@link ObservableList} which is
	 * binding the table's items
	 * 
	 * @param index
	 *            : index from model with newly added command
	 */
	public void focusTableIndex(int index) {
		// Only scrolls the row into view; selection is left untouched.
		table.scrollTo(index);
	}

	protected void checkIfLastCommandIsBlank() {

		AImageBinder<?> binder = getImageBinder();
		int listLength = binder.getObservableModelList().size();
		// The list must not be empty, since the last element is read. A blank command is appended
		// only when the last command is not blank, so the list always ends with exactly one
		// trailing blank.
		if (binder.getObservableModelList().get(listLength - 1).getType() != CommandType.BLANK) {
			binder.getObservableModelList().add(listLength, new BlankCommand());

		}
	}

	public void dispose() {
		// Detaches every row item listener still recorded in listenersMap.
		listenersMap.entrySet().forEach(entry -> ((ObservableValue) entry.getValue()).removeListener(entry.getKey()));

		// The loop runs over a copy, so changes to cmdsViewMap while a view is disposed cannot
		// disturb it.
		Map<@NonNull UUID, AExpandableCommandView> localCommandsMap = new HashMap<>(cmdsViewMap);
		for (AExpandableCommandView expandableCommandView : localCommandsMap.values()) {
			expandableCommandView.dispose();
		}
		cmdsViewMap.clear();
		// The clear still notifies the list listener, but the cache is already empty, so nothing
		// is disposed twice. The listener is removed only after that.
		table.getItems().clear();
		imageBinder.getBindersList().removeListener(listener);
		imageBinder.dispose();
	}

	@Override
	public @Nullable List<Node> getImplementationList() {
		// The children hold only the table added in the constructor.
		return getChildren();
	}

	@Override
	public @Nullable Node getNewItem() {
		// This container never supplies a new item.
		return null;
	}

	public AImageBinder<?> getImageBinder() {
		return imageBinder;
	}

	public boolean isExpanded() {
		return expandedProperty.get();
	}

	public void setExpanded(boolean newState) {
		expandedProperty.set(newState);
	}

	public Map<@NonNull UUID, AExpandableCommandView> getExpandableCommandsMap() {
		return cmdsViewMap;
	}

	public TableView<?> getTableView() {
		return table;
	}

	public @Nullable String getInvalidFieldValue() {
		// The model's invalid image size is returned as text.
		return String.valueOf(getImageBinder().getModel().getInvalidImageSize());
	}

	/**
	 * Shows the problem by moving the focus to the commands table (on the JavaFX thread).
	 */
	@Override
	public void handleShowProblem(AUctProblem problem) {
		UctUtils.runNowOrRunLater(table::requestFocus);
	}
	
}
