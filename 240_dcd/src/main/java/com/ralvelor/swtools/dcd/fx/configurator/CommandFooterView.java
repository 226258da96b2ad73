package com.ralvelor.swtools.dcd.fx.configurator;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.dcd.DCDUtils;
import com.ralvelor.swtools.dcd.Messages;
import com.ralvelor.swtools.dcd.controller.binders.CommandBinder;
import com.ralvelor.swtools.dcd.model.BlankCommand;
import com.ralvelor.swtools.dcd.model.Command;

import java.util.List;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.scene.control.Button;
import javafx.scene.image.ImageView;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.Priority;

/**
 * Sub-component that acts as the footer of a command. Contains the add new
 * command button and delete commands button.
 */
public class CommandFooterView extends GridPane {
	@Nullable
	ExpandableCommandView container;
	private @NonNull Button addBelow = new Button();
	private @NonNull Button deleteCommand = new Button();
	private @Nullable CommandBinder<?> model;

	/**
	 * Constructor creates all of the components of the footer (add and delete
	 * buttons)
	 * 
	 * @param model
	 *            the command this footer is associated with
	 * @param commandView
	 *            the container of this command
	 */
	public CommandFooterView(@NonNull final CommandBinder<?> model,
			@NonNull final ExpandableCommandView commandView) {
		super();
		this.container = commandView;
		this.model = model;
		createButtons();
	}

	/**
	 * Used to create and set up all of the components
	 */
	public void createButtons() {
		addBelow.setText(Messages.CommandHeaderControlAddBelow);
		addBelow.getStyleClass().add("grayButton"); // $NON-NLS-1$
		addBelow.setMinSize(120, 20);
		addBelow.setOnAction(new EventHandler<ActionEvent>() {

			@Override
			public void handle(ActionEvent e) {
				// If this footer's binder is not in the list, indexOf gives -1 and the blank
				// command is inserted at position 0, the head of the list.
				if (container != null) {
					final List<CommandBinder<?>> nodeList = container
							.getContainer().getImageBinder().getBindersList();
					final int index = nodeList
							.indexOf(CommandFooterView.this.getModelBinder());
					assert CommandFooterView.this.container != null;
					// The index comes from the binders list but is applied to the observable model
					// list, so both lists must keep the same order.
					CommandFooterView.this.container.getContainer()
							.getImageBinder().getObservableModelList()
							.add(index + 1 /* place after this one */,
									new BlankCommand());
				}
			}
		});

		// The icon is optional; if it cannot be loaded, the delete button shows its text only.
		final ImageView rmImv = DCDUtils.getImageViewer("icons/dcd_rm.png"); //$NON-NLS-1$
		if (rmImv != null) {
			rmImv.setFitWidth(18);
			rmImv.setFitHeight(18);
			deleteCommand.setGraphic(rmImv);
		}

		deleteCommand.setText(Messages.CommandHeaderControlDelete);
		deleteCommand.getStyleClass().add("redButton"); // $NON-NLS-1$
		deleteCommand.setId("commandFooterDeleteButton");
		deleteCommand.setOnAction(e -> {
			if (CommandFooterView.this.container != null) {
				final List<CommandBinder<?>> nodeList = CommandFooterView.this.container
						.getContainer().getImageBinder().getBindersList();
				// The index is looked up before the storage removal, so storage and the observable
				// list are both addressed by the position the command had before deletion.
				final int index = nodeList.indexOf(CommandFooterView.this.model);
				if (CommandFooterView.this.model != null) {
					DCDUtils.removeCommandFromStorage(
							(Command) CommandFooterView.this.model.getModel(),
							index);
				}
				// The storage removal runs first, and the view list is updated afterwards with the
				// same index.
				assert CommandFooterView.this.container != null;
				CommandFooterView.this.container.getContainer().getImageBinder()
						.getObservableModelList().remove(index);
			}
		});

		// The add button sits in column 0. The delete button is in column 1, grows and is
		// right-aligned, so it stays at the right edge however wide the footer is.
		addColumn(0, addBelow);
		add(deleteCommand, 1 /* column index */, 0 /* row index */);
		setPadding(new Insets(10, 0, 0, 0));
		GridPane.setHalignment(deleteCommand, HPos.RIGHT);
		GridPane.setHgrow(deleteCommand, Priority.ALWAYS);
		setHgap(10);
		setVgap(12);
	}

	public @Nullable ExpandableCommandView getExpandableCommandView() {
		final @Nullable ExpandableCommandView ret = container;
		return ret;
	}

	public @Nullable CommandBinder<?> getModelBinder() {
		return model;
	}

	/**
	 * After the control is removed from UI call dispose to clean the control.
	 * 
	 * @category disposable
	 */
	public void dispose() {
		// Handlers are detached and references dropped so a removed footer can no longer add or
		// delete commands.
		container = null;
		addBelow.setOnAction(null);
		deleteCommand.setOnAction(null);
		model = null;
	}
}
