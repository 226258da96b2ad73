/*
 * A JavaFX grid footer under one command's view, holding buttons that add a blank command below
 * it, duplicate it, or delete it. Each action finds this command's position by looking up its
 * binder in the image binder's list, changes the image's command list at that position, and then
 * writes the change back to storage. Deleting also recomputes the image's expanded flag and asks
 * the controller to refresh the code and source views. The duplicate button appears only for
 * commands whose type is Write or Check.
 */
package com.ralvelor.swtools.dcd.dcf.common;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.dcd.DCDUtils;
import com.ralvelor.swtools.dcd.Messages;
import com.ralvelor.swtools.dcd.controller.DCDController;
import com.ralvelor.swtools.dcd.model.BlankCommand;
import com.ralvelor.swtools.dcd.model.Command;
import com.ralvelor.swtools.dcd.model.CommandType;

import java.text.MessageFormat;
import java.util.List;

import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.image.ImageView;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.Priority;

import org.eclipse.jface.dialogs.MessageDialog;

public class DCDCommandFooterView extends GridPane
{

	/**
	 * The view this footer belongs to; each action does nothing while it is null, which is the
	 * case after dispose.
	 */
	@Nullable
	protected AExpandableCommandView container;
	protected Button addBelow;
	protected Button deleteCommand;
	protected Button duplicateCommand;
	@Nullable
	protected ACommandBinder<?> model;

	/**
	 * The buttons must exist before createButtons runs, because it configures them. The model must
	 * be non-null, because createButtons reads its type.
	 */
	public DCDCommandFooterView(ACommandBinder<?> model, AExpandableCommandView container)
	{
		super();

		this.addBelow = new Button();
		this.deleteCommand = new Button();
		this.duplicateCommand = new Button();

		this.container = container;
		this.model = model;
		this.createButtons();
	}

	public void createButtons()
	{
		this.addBelow.setText(Messages.CommandHeaderControlAddBelow);
		this.addBelow.getStyleClass().add("grayButton");
		this.addBelow.setMinSize(120.0, 20.0);
		this.addBelow.setOnAction(e ->
		{
			if (this.container != null)
			{
				AImageBinder<?> imageBinder = this.container.getImageView().getImageBinder();
				List<ACommandBinder<?>> nodeList = imageBinder.getBindersList();
				// If the binder is not in the list, indexOf gives -1, so the insert below lands at
				// position 0.
				int index = nodeList.indexOf(this.getModelBinder());
				imageBinder.getObservableModelList().add(index + 1, new BlankCommand());
				imageBinder.updateStorageCommands();
			}
		});

		this.duplicateCommand.setText(Messages.CommandHeaderControlDuplicate);
		this.duplicateCommand.getStyleClass().add("grayButton");
		this.duplicateCommand.setMinSize(70.0, 20.0);
		this.duplicateCommand.setId("duplicateRegisterButton");

		this.duplicateCommand.setOnAction(e ->
		{
			AExpandableCommandView localContainer = this.container;
			if (localContainer != null)
			{
				AImage dcdImage = localContainer.getImageView().getImageBinder().getModel();
				int dcdMaxImageSize = dcdImage.getImageLimit();
				// The projected image size is this command's length plus the image's current
				// length. For example, length 4 with image length 100 gives 104, which is over a
				// limit of 102 and shows the warning.
				int newVal = ((Command) localContainer.getCommandBinder().getModel()).getLength()
						+ localContainer.getImageView().getImageBinder().getModel().getImageLengthSize();

				if (newVal > dcdMaxImageSize)
				{
					String message = MessageFormat.format(Messages.DcdImageOverMaxLength, dcdMaxImageSize);
					MessageDialog.openWarning(DCDUtils.getActiveShell(), Messages.CommandHeaderControlDuplicate,
							message);
				}
				else
				{
					List<ACommandBinder<?>> nodeList = localContainer.getImageView().getImageBinder()
							.getBindersList();
					int index = nodeList.indexOf(this.getModelBinder());
					// A copy is inserted, so the new command does not share its model object with
					// the original.
					Command currentCommand = ((Command) localContainer.getCommandBinder().getModel()).copy();
					localContainer.getImageView().addCommandAtIndex(currentCommand, index + 1);
					localContainer.getImageView().getImageBinder().updateStorageCommands();
				}
			}
		});

		// If the icon cannot be loaded, the delete button shows only its text.
		ImageView rmImv = DCDUtils.getImageViewer("icons/dcd_rm.png");
		if (rmImv != null)
		{
			rmImv.setFitWidth(18.0);
			rmImv.setFitHeight(18.0);
			this.deleteCommand.setGraphic(rmImv);
		}

		this.deleteCommand.setText(Messages.CommandHeaderControlDelete);
		this.deleteCommand.getStyleClass().add("redButton");
		this.deleteCommand.setId("commandFooterDeleteButton");
		this.deleteCommand.setOnAction(e -> this.executeDeleteAction());
		this.addColumn(0, new Node[] { this.addBelow });

		// An assert is checked only when assertions are enabled. Without them, a null model fails
		// on the next line instead.
		assert this.model != null;
		String commandType = this.model.getTypeProperty().getValue().toString();
		if (commandType.equals("Write") || commandType.equals("Check"))
		{
			this.addColumn(1, new Node[] { this.duplicateCommand });
		}

		this.add(this.deleteCommand, 1, 0);
		this.setPadding(new Insets(10.0, 0.0, 0.0, 0.0));
		GridPane.setHalignment(this.deleteCommand, HPos.RIGHT);
		GridPane.setHgrow(this.deleteCommand, Priority.ALWAYS);
		this.setHgap(10.0);
		this.setVgap(12.0);
	}

	protected void executeDeleteAction()
	{
		AExpandableCommandView localContainer = this.container;
		if (localContainer != null)
		{
			AImageBinder<?> imageBinder = localContainer.getImageView().getImageBinder();
			List<ACommandBinder<?>> nodeList = imageBinder.getBindersList();
			// The removal index comes from the binder's position in the list, found before storage
			// changes.
			int index = nodeList.indexOf(this.model);
			imageBinder.removeCommandFromStorage(index);
			// The starting value stays if no views remain. Otherwise any collapsed view sets the
			// flag to false, and the first expanded non-blank view found sets it to true and ends
			// the loop. An expanded blank view leaves the flag as it is.
			boolean isCommmandExpanded = localContainer.getImageView().isExpanded();

			// Recompute the image's expanded state from the remaining commands
			for (AExpandableCommandView exView : localContainer.getImageView().getExpandableCommandsMap().values())
			{
				if ((exView.isExpanded())
						&& ((Command) exView.getCommandBinder().getModel()).getType() != CommandType.BLANK)
				{
					isCommmandExpanded = true;
					break;
				}
				else if (!exView.isExpanded())
				{
					isCommmandExpanded = false;
				}

			}

			localContainer.getImageView().expandedProperty.set(isCommmandExpanded);

			// The code and source views are refreshed only after storage and the expanded flag
			// have been updated.
			DCDController.getInstance().refreshCodeAndSourceView();
		}
	}

	public @Nullable ACommandBinder<?> getModelBinder()
	{
		return this.model;
	}

	/**
	 * Releases the references to the container and model and removes the add and delete handlers.
	 */
	public void dispose()
	{
		this.container = null;
		this.addBelow.setOnAction(null);
		this.deleteCommand.setOnAction(null);
		this.model = null;
	}

}
