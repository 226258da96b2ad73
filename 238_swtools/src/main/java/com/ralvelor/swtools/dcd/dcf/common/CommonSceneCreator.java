/*
 * Builds the JavaFX scene that shows an image's command list beside an optional binary view, and
 * lets the user expand or collapse every command at once. The constructor calls start(), which
 * lays out a toolbar holding an expand button and a help button above the image view, and puts
 * that column in a SplitPane. The expand button's icon follows the image view's expandedProperty
 * through a listener, and expandOrMinimizeCommands drives that state. dispose() releases both
 * views and sets the isDisposed flag that start() clears.
 */
package com.ralvelor.swtools.dcd.dcf.common;

import com.ralvelor.swtools.bootimage.utils.BootDocUtils;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.dcd.DCDUtils;
import com.ralvelor.swtools.dcd.Messages;
import com.ralvelor.swtools.dcd.model.Command;
import com.ralvelor.swtools.dcd.model.CommandType;
import com.ralvelor.swtools.utils.documentation.EnumDocSection;

import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.SplitPane;
import javafx.scene.control.ToolBar;
import javafx.scene.control.Tooltip;
import javafx.scene.image.ImageView;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;

public class CommonSceneCreator
{

	protected VBox commandsContainer;
	protected Scene rootScene;
	protected Button expandButton;
	protected boolean isExpanded;
	@Nullable
	protected AImageView imageView;
	@Nullable
	protected ToolBar toolBar;
	protected GridPane gridPane;
	@Nullable
	protected ABinaryView binaryView;
	private SimpleBooleanProperty isDisposed = new SimpleBooleanProperty(false);

	public CommonSceneCreator(EnumDocSection helpSection)
	{
		this.gridPane = new GridPane();
		this.expandButton = new Button();
		this.commandsContainer = new VBox();
		// start() replaces the expandButton created above, and it runs before the style sheet is
		// added.
		this.rootScene = new Scene(start(helpSection));
		this.rootScene.getStylesheets().add("dcd-default-skin.css");
	}

	/**
	 * The image view and binary view branches below only run if those fields are set when this
	 * method runs. The toolbar is added to commandsContainer only inside the image view branch.
	 */
	public Parent start(EnumDocSection helpSection)
	{
		SplitPane splitPane = new SplitPane();
		this.isExpanded = true;
		this.toolBar = new ToolBar();
		ToolBar toolBarLocal = this.toolBar;
		toolBarLocal.setMinWidth(280.0);

		GridPane gpLocal = this.gridPane;
		this.expandButton = new Button();
		gpLocal.add(this.expandButton, 1, 1);
		Label emptyLb = new Label();
		emptyLb.setText("    ");
		// A spacer label in the next grid cell keeps a gap to the right of the expand button.
		this.gridPane.add(emptyLb, 2, 1);
		HBox hBox = BootDocUtils.createHelpButton(helpSection);
		// The help box takes all spare toolbar width.
		HBox.setHgrow(hBox, Priority.ALWAYS);

		ImageView xpandImv = DCDUtils.getImageViewer("icons/down.png");

		// getImageViewer may return null, and then the button keeps no graphic.
		if (xpandImv != null)
		{
			xpandImv.setFitWidth(18.0);
			xpandImv.setFitHeight(18.0);
			this.expandButton.setGraphic(xpandImv);
		}

		this.expandButton.setTooltip(new Tooltip(Messages.ExpandButton));
		this.expandButton.setOnMouseClicked(event -> this.expandOrMinimizeCommands());
		toolBarLocal.getItems().add(this.gridPane);
		toolBarLocal.getItems().add(hBox);
		AImageView localImageView = this.imageView;
		if (localImageView != null)
		{

			localImageView.prefHeightProperty()
					.bind((ObservableValue<? extends Number>) this.commandsContainer.heightProperty());
			localImageView.setMinWidth(toolBarLocal.getMinWidth());
			localImageView.setPrefWidth(toolBarLocal.getMinWidth());
			this.commandsContainer.getChildren().addAll(new Node[] { toolBarLocal, localImageView });

			// Keep the expand button icon in sync with the image view's expanded state
			ChangeListener<Boolean> expandedPropertyListener = (observable, oldValue, newValue) ->
			{
				ImageView btImv;
				if (newValue.booleanValue())
				{
					btImv = DCDUtils.getImageViewer("icons/down.png");
				}
				else
				{
					btImv = DCDUtils.getImageViewer("icons/right.png");
				}
				if (btImv != null)
				{
					btImv.setFitWidth(18.0);
					btImv.setFitHeight(18.0);
					this.expandButton.setGraphic(btImv);
				}

			};

			localImageView.expandedProperty.addListener(expandedPropertyListener);
			// The listener is recorded in listenersMap together with the property it was added to.
			localImageView.listenersMap.put(expandedPropertyListener, localImageView.expandedProperty);
		}

		splitPane.getItems().add(this.commandsContainer);
		if (this.binaryView != null)
		{
			splitPane.getItems().add(this.binaryView);
		}

		// Marks the creator live again after any earlier dispose().
		this.setDisposed(false);

		return splitPane;
	}

	/**
	 * The new state is the inverse of the image view's current state. For example, if the view is
	 * expanded, isExpanded becomes false, every non-BLANK command collapses and the icon becomes
	 * right.png. If the map is empty, only isExpanded flips, and neither the view nor the icon
	 * changes.
	 */
	public void expandOrMinimizeCommands()
	{
		AImageView localImageView = this.imageView;
		if (localImageView != null)
		{
			this.isExpanded = !localImageView.isExpanded();

			for (AExpandableCommandView exView : localImageView.getExpandableCommandsMap().values())
			{
				// This and the icon update repeat for each entry but set the same value each time.
				localImageView.setExpanded(this.isExpanded);

				ACommandBinder<?> binder = exView.getCommandBinder();
				// Commands with no binder, or of type BLANK, keep their own expanded state.
				if ((binder != null) && (((Command) binder.getModel()).getType() != CommandType.BLANK))
				{
					exView.setExpanded(this.isExpanded);
				}

				ImageView btImv = DCDUtils
						.getImageViewer(this.isExpanded ? "icons/down.png" : "icons/right.png");
				if (btImv != null)
				{

					btImv.setFitWidth(18.0);
					btImv.setFitHeight(18.0);
					this.expandButton.setGraphic(btImv);
				}
			}
		}
	}

	public Scene getRootScene()
	{
		return this.rootScene;
	}

	/**
	 * After this, getImageView and getBinaryView return null and updateToolBarMinWidth does
	 * nothing.
	 */
	public synchronized void dispose()
	{
		if (this.binaryView != null)
		{
			this.binaryView.dispose();
		}
		this.binaryView = null;
		if (this.imageView != null)
		{
			this.imageView.dispose();
		}

		this.toolBar = null;
		this.imageView = null;

		this.setDisposed(true);
	}

	public boolean isDisposed()
	{
		return this.isDisposed.get();
	}

	public void setDisposed(boolean value)
	{
		this.isDisposed.set(value);
	}

	/**
	 * The toolbar gets 10 percent more than the grid's current width. For example, a grid width of
	 * 200 gives a minimum width of 220.
	 */
	public void updateToolBarMinWidth()
	{

		if (this.toolBar != null)
		{
			this.toolBar.setMinWidth(this.gridPane.getWidth() * 1.1);
		}

	}

	public @Nullable AImageView getImageView()
	{
		return this.imageView;
	}

	public Button getExpandButton()
	{
		return this.expandButton;
	}

	public @Nullable ABinaryView getBinaryView()
	{
		return this.binaryView;
	}

	/**
	 * Returns the value last set by start() or expandOrMinimizeCommands. Changes made to the image
	 * view's expandedProperty elsewhere do not update it.
	 */
	public boolean getExpandedState()
	{
		return this.isExpanded;
	}

}
