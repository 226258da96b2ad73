package com.ralvelor.swtools.dcd.fx.configurator;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.dcd.controller.CommandExpandedControlFactory;
import com.ralvelor.swtools.dcd.controller.MinimisedFormatter;
import com.ralvelor.swtools.dcd.controller.binders.CommandBinder;
import com.ralvelor.swtools.dcd.fx.utils.PeerInsertingChild;
import com.ralvelor.swtools.dcd.fx.utils.PeerInsertingChildListContainer;
import com.ralvelor.swtools.dcd.fx.utils.ReorderableChild;
import com.ralvelor.swtools.dcd.fx.utils.ReorderableListContainer;

import java.util.Optional;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.scene.Node;
import javafx.scene.layout.VBox;

/**
 * This is the full vertical control that contains both the expanded and
 * minimized controls. This control toggles between the full expanded
 * editing/viewing command control and the minimized horizontal "minimized
 * command" control. If one control is hidden, it is excluded from the
 * layout.
 *
 */
public class ExpandableCommandView extends VBox
		implements PeerInsertingChild<Node>,
		ReorderableChild<CommandBinder<?>> {

	/**
	 * model is the data instance.
	 */
	private @Nullable CommandBinder<?> model;

	/**
	 * boolean property for the observed expanded state of the control
	 */
	private @NonNull BooleanProperty expanded = new SimpleBooleanProperty();

	/**
	 * This is the control that displays the minimized, horizontal view of the
	 * command
	 */
	private @Nullable MinimisedCommandView minimisedControl;

	/**
	 * This is the control that displays the full expand/edit/view control
	 */
	@Nullable
	Node expandedControl;

	/**
	 * The image configuration view that holds this control
	 */
	private @NonNull ImageConfigurationView container;

	/**
	 * This is fixed at construction and never updated by this class, so it can go stale after a
	 * reorder.
	 */
	private int rowIndex = 0;

	/**
	 * Constructor
	 * 
	 * @param command
	 *            the data instance for which the view is constructed
	 * @param imageConfigDisplay
	 *            the top-most parent UI component
	 */
	public ExpandableCommandView(@NonNull final CommandBinder<?> command,
			@NonNull final ImageConfigurationView imageConfigDisplay,
			int rowIndex) {

		this.model = command;
		this.container = imageConfigDisplay;
		// Views start expanded. The minimised view stays hidden until setExpanded(false) is
		// called.
		this.expanded.set(true);
		this.rowIndex = rowIndex;

		/**
		 * set on mouse click handler
		 */
		this.setOnMouseClicked(event -> {

			int srcIndex = -1;

			if (event.getSource() instanceof Node) {

				// The index is looked up at click time, so reordering is reflected. A -1 result,
				// for example after dispose has cleared the model, skips highlighting.
				srcIndex = container.getTableView().getItems().indexOf(model);
			}
			if (srcIndex != -1) {
				container.handleHighlight(srcIndex);
			}

		});

		/**
		 * construct and add the MinimisedCommandView view
		 */
		this.minimisedControl = new MinimisedCommandView(command);
		final MinimisedCommandView minimisedControlLocal = this.minimisedControl;
		final BooleanProperty minimisedVisibleProperty = minimisedControlLocal
				.visibleProperty();
		// Binding managed to visible makes a hidden child take no layout space. Because one view
		// follows expanded and the other follows its negation, exactly one of the two is shown.
		minimisedControlLocal.managedProperty().bind(minimisedVisibleProperty);
		minimisedControlLocal.visibleProperty().bind(this.expanded.not());

		/**
		 * Construct and add the expanded command view
		 */
		final CommandExpandedControlFactory expandedFactory = new CommandExpandedControlFactory();
		/**
		 * The factory creates the view for the command.
		 */
		this.expandedControl = expandedFactory.createExpandedControl(command,
				this);

		final Node expandedControlLocal = this.expandedControl;
		if (expandedControlLocal != null) {
			{
				final BooleanProperty expandedVisibleProperty = expandedControlLocal
						.visibleProperty();
				expandedControlLocal.managedProperty()
						.bind(expandedVisibleProperty);
				expandedControlLocal.visibleProperty().bind(this.expanded);
				/**
				 * Add listener on expand property to revert data model wherever
				 * UI is updated but view is not expanded, so the displayed data
				 * is coherent.
				 */
				expandedControlLocal.visibleProperty()
						.addListener(new ChangeListener<Boolean>() {
							/**
							 * Check if it is WriteCommandView or CheckCommandView
							 * (modifiable) then simply revert to data model.
							 */
							@Override
							public void changed(
									ObservableValue<? extends Boolean> observable,
									Boolean oldValue,
									Boolean newValue) {
								// Only on hiding: unsaved edits in write and check views are
								// dropped back to the model values so the minimised view never
								// shows uncommitted data. Other view types are left as they are.
								if (!newValue) {
									if (expandedControl instanceof WriteCommandView) {
										((WriteCommandView) expandedControl)
												.revertRegistersFields();
									} else if (expandedControl instanceof CheckCommandView) {
										((CheckCommandView) expandedControl)
												.revertRegisterFields();
									}
								}

							}
						});
			}
			// The expanded control is added before the minimised one, so it sits above it in the
			// VBox.
			this.getChildren().add(expandedControl);
		}
		this.getChildren().add(minimisedControl);
	}

	/**
	 * Change the expanded state of the control
	 * 
	 * @param arg
	 */
	public void setExpanded(boolean arg) {
		this.expanded.set(arg);

		// The minimised summary is reformatted only on collapse, so it reflects the model at that
		// moment.
		if (!arg) { // now we're minimized
			if (this.minimisedControl != null) {
				final MinimisedFormatter formatter = this.minimisedControl
						.getMinimizedFormatter();
				if (formatter != null) {
					formatter.format(this.model);
				}
			}
		}
	}

	/**
	 * Accessor
	 * 
	 * @return true if this control is expanded and false if it is minimized
	 */
	public boolean getExpanded() {
		return this.expanded.get();
	}

	/**
	 * The same image configuration view serves as both the peer-inserting and the reorderable
	 * container.
	 */
	@Override
	public PeerInsertingChildListContainer<Node> getPeerInsertableContainer() {
		return this.container;
	}

	@Override
	public Node toCommonType() {
		return this;
	}

	@Override
	public ReorderableListContainer<CommandBinder<?>> getReorderableListContainer() {
		return this.container;
	}

	@Override
	public Node getReorderableNode() {
		return this;
	}

	/**
	 * Accessor
	 * 
	 * @return the current model; could be null
	 */
	public @NonNull Optional<@Nullable CommandBinder<?>> getModel() {
		final Optional<@Nullable CommandBinder<?>> op = Optional
				.ofNullable(this.model);
		assert op != null;
		return op;
	}

	@Override
	public @Nullable CommandBinder<?> getReorderableModel() {
		return this.model;
	}

	/**
	 * @return the current expandedControl; could be null
	 */
	public @Nullable Node getExpandedControl() {
		final @Nullable Node ret = this.expandedControl;
		return ret;
	}

	/**
	 * When the control is removed from UI call dispose to clean the control.
	 * 
	 * @category disposable
	 */
	public void dispose() {
		// The expanded control must be a CommandView here, or the cast throws.
		if (this.expandedControl != null) {
			((CommandView) this.expandedControl).dispose();
		}
		this.expandedControl = null;
		if (this.minimisedControl != null) {
			this.minimisedControl.dispose();
		}
		this.minimisedControl = null;
		// Children are cleared after both sub-views are disposed. Once the model is null, later
		// clicks and focusItem find no index and do nothing.
		this.getChildren().clear();
		this.model = null;
	}

	public int getRowIndex() {
		return rowIndex;
	}

	public @NonNull ImageConfigurationView getContainer() {
		return container;
	}

	public void focusItem() {
		final int index = this.container.getTableView().getItems()
				.indexOf(model);

		// A -1 index means the model is not in the table, so nothing is highlighted.
		if (index != -1) {
			this.container.handleHighlight(index);
		}

	}
}
