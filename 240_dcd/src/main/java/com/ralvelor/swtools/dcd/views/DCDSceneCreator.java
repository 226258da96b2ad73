/*
 * Builds the JavaFX scene for a DCD image. The left side of a split pane holds a toolbar and a
 * command configurator, and the right side holds a binary pane. Both panes share one ImageBinder
 * that wraps a new DCDImage, and that binder is also registered with the DCDController singleton.
 * The constructor runs start() before adding the stylesheet, so all field initialisers have
 * already run when start() builds the layout. dispose() relies on the configurator that start()
 * creates.
 */
package com.ralvelor.swtools.dcd.views;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.dcd.DCDUtils;
import com.ralvelor.swtools.dcd.Messages;
import com.ralvelor.swtools.dcd.controller.DCDController;
import com.ralvelor.swtools.dcd.controller.binders.CommandBinder;
import com.ralvelor.swtools.dcd.controller.binders.ImageBinder;
import com.ralvelor.swtools.dcd.fx.BinaryPane;
import com.ralvelor.swtools.dcd.fx.configurator.ExpandableCommandView;
import com.ralvelor.swtools.dcd.fx.configurator.ImageConfigurationView;
import com.ralvelor.swtools.dcd.model.Command;
import com.ralvelor.swtools.dcd.model.CommandType;
import com.ralvelor.swtools.dcd.model.DCDImage;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Label;
import javafx.scene.control.SplitPane;
import javafx.scene.control.ToolBar;
import javafx.scene.control.Tooltip;
import javafx.scene.image.ImageView;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.VBox;

/** This class creates the scene and fills it with all the relevant graphic
 * elements */
public class DCDSceneCreator
{
  
  @NonNull
  VBox                       commandsContainer = new VBox();
  
  @NonNull
  Scene                      rootScene;
  
  @NonNull
  Button                     expandBt          = new Button();
  
  /**
   * True while command views are shown expanded. start() sets it to true to match the
   * remove_circle icon shown first, and each click on the button flips it.
   */
  boolean                    expandedState;
  
  @NonNull
  private CheckBox           isSelfTest        = new CheckBox();
  
  ImageConfigurationView     configurator;
  
  @Nullable
  private ToolBar            toolBar;
  
  /**
   * Grid inside the toolbar, all on row 1: column 1 holds the expand button, column 2 a spacer
   * label, and column 3 the optional self-test checkbox.
   */
  @NonNull
  private GridPane           gp = new GridPane();
  
  public DCDSceneCreator()
  {
    rootScene = new Scene(start());
    rootScene.getStylesheets().add("dcd-default-skin.css"); //$NON-NLS-1$
  }
  
  public @NonNull Parent start()
  {
    SplitPane splitPane = new SplitPane();
    ImageBinder dcdImage = new ImageBinder(new DCDImage());
    DCDController.getInstance().setImageBinder(dcdImage);

    // Elements of the Left SplitPane
    configurator = new ImageConfigurationView(dcdImage);
    expandedState = true;
    toolBar = new ToolBar();
    ToolBar toolBarLocal = toolBar;
    GridPane gpLocal = this.gp;
    // Add "IsST" checkbox
    isSelfTest.setText(Messages.isSelfTest);
    isSelfTest.setStyle("-fx-text-background-color: black; -fx-font-weight: bold"); //$NON-NLS-1$
    // The initial selection is copied from the model before the listener below is attached, so the
    // checkbox starts in step with the model.
    isSelfTest.setSelected(dcdImage.getModel().getIsST().getValue());
    isSelfTest.setOnAction(event -> dcdImage.setSellfTest(isSelfTest.isSelected()));
    // Model changes are pushed back into the checkbox. setSelected fires no action event, so this
    // does not loop back into setSellfTest.
    dcdImage.getModel().getIsST().addListener(new ChangeListener<Boolean>() {
      
      @Override
      public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue)
      {
        getIsSelfTestCheckBox().setSelected(newValue.booleanValue());
      }
    });
    
    // Add "Expand/Collapse" button
    expandBt = new Button();
    // The button placed here is the one created just above in start(), replacing the
    // field-initialised button; the handlers below are attached to this same instance.
    gpLocal.add(expandBt, 1, 1);
    Label emptyLb = new Label();
    emptyLb.setText("    "); //$NON-NLS-1$
    gp.add(emptyLb, 2, 1);

    
    // The self-test checkbox is shown only when the model has a self DCD header; calling
    // addRemSelTestCheckBox later adds or removes it again.
    addRemSelTestCheckBox(dcdImage.getModel().getDcdModel().getSelfDcdHeader() != null);
    
    ImageView xpandImv = DCDUtils.getImageViewer("icons/remove_circle.png"); //$NON-NLS-1$
    if (xpandImv != null) {
      xpandImv.setFitWidth(18);
      xpandImv.setFitHeight(18);
      expandBt.setGraphic(xpandImv);
    }
    expandBt.setTooltip(new Tooltip(Messages.ExpandButton));
    expandBt.setOnMouseClicked((MouseEvent event) -> {
      // For example, starting from true, the first click sets false, collapses every non-BLANK
      // view and switches to the add icon; a second click expands them again and restores the
      // remove icon.
      expandedState = !expandedState;
      // State and icon are applied once, whether or not there are command views.
      configurator.setExpandedState(expandedState);
      for (ExpandableCommandView exView : configurator.getExpandableCommandsMap().values()) {
        // check to see if the current view does not describe BLANK command
        @SuppressWarnings("rawtypes")
        CommandBinder binder = exView.getReorderableModel();
        // Views without a binder, and views holding BLANK commands, keep whatever expansion they
        // already had.
        if (binder != null && ((Command) binder.getModel()).getType() != CommandType.BLANK) {
          exView.setExpanded(expandedState);
        }
      }
      ImageView btImv = DCDUtils.getImageViewer(expandedState ? "icons/remove_circle.png" : "icons/dcd_add.png");  //$NON-NLS-1$//$NON-NLS-2$
      if (btImv != null) {
        btImv.setFitWidth(18);
        btImv.setFitHeight(18);
        expandBt.setGraphic(btImv);
      }
    });
    // The configurator's preferred height tracks the container, so it fills the space left below
    // the toolbar.
    configurator.prefHeightProperty().bind(commandsContainer.heightProperty());
    toolBarLocal.getItems().add(gp);
    commandsContainer.getChildren().addAll(toolBar, configurator);
    
    BinaryPane binary = new BinaryPane(dcdImage);
    splitPane.getItems().add(commandsContainer);
    splitPane.getItems().add(binary);
    
    return splitPane;
  }
  
  public @NonNull Scene getScene()
  {
    return rootScene;
  }
  
  /** Disposes the configurator and clears all problems reported by the DCD
   * controller */
  public void dispose()
  {
    // configurator is assigned in start(), which the constructor always calls, so it is set by the
    // time dispose() runs.
    configurator.dispose();
    DCDController.getInstance().getProblemsManager().clearAllProblems();
  }
  
  public @NonNull CheckBox getIsSelfTestCheckBox()
  {
    return isSelfTest;
  }
  
  public void updateToolBarMinWidth()
  {
    if (toolBar != null) {
      // The minimum width is 10 percent more than the grid's current width; for example, a
      // 200-pixel grid gives 220.
      toolBar.setMinWidth(gp.getWidth() * 1.1);
    }
  }
  
  public @Nullable ImageConfigurationView getConfigurator()
  {
    return configurator;
  }
  
  public void addRemSelTestCheckBox(boolean addSelfTest)
  {
    if (addSelfTest) {
      // The contains checks keep the checkbox from being added twice, which GridPane rejects as a
      // duplicate child, and make removal a no-op when it is absent.
      if (!gp.getChildren().contains(isSelfTest)) {
        gp.add(isSelfTest, 3, 1);
      }
    } else {
      if (gp.getChildren().contains(isSelfTest)) {
        gp.getChildren().remove(isSelfTest);
      }
    }
  }
}
