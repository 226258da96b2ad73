/*
 * Assembles the QuadSPI JavaFX scene: the general parameters, registers and sequences panels, each
 * in a scroll pane, side by side in a split pane. The constructor reuses the controller's image or
 * creates one and registers it, then registers itself with the controller. Only then does it build
 * the three panels on that image and, if the tool is enabled, load stored data. The scene is built
 * last and returned unchanged by create. dispose detaches the image from the controller and then
 * disposes each panel, which empties the image's lists. validateQuadSPISequences validates the
 * table data found in the sequences panel.
 */
package com.ralvelor.swtools.quadspi.views;

import com.ralvelor.swtools.quadspi.controller.QuadSPIController;
import com.ralvelor.swtools.quadspi.model.QuadSPIImage;
import com.ralvelor.swtools.quadspi.utils.QuadSPIUtils;

import javafx.application.Platform;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.SplitPane;

public class QuadSPISceneCreator {

    private Scene rootScene;

    private QuadSPIImage quadSPIImage;

    private QuadSPIGeneralParamsNode generalParamsNode;

    private RegistersTableNode registersNode;

    private QuadSPISequencesNode sequencesNode;

    /**
     * Registration with the controller happens before the panels exist. Any call to the
     * controller's getQuadSPIScene during panel construction gets this instance with null panels.
     */
    public QuadSPISceneCreator() {
        QuadSPIImage tempQspiImage = QuadSPIController.getInstance().getQuadSPIImage();
        if (tempQspiImage == null) {
            quadSPIImage = new QuadSPIImage();

            // set new quadspi image into quadspi controller
            QuadSPIController.getInstance().setQuadSPIImage(quadSPIImage);
        } else {
            quadSPIImage = tempQspiImage;
        }

        // set current scene creator into quadspi controller
        QuadSPIController.getInstance().setQuadSPIScene(this);

        generalParamsNode = new QuadSPIGeneralParamsNode(quadSPIImage);

        registersNode = new RegistersTableNode(quadSPIImage);

        sequencesNode = new QuadSPISequencesNode(quadSPIImage);

        // load data from storage for saved QuadSPI image configuration
        if (QuadSPIController.getInstance().isToolEnabled().get()) {
            // Runs after all three panels exist, so the panel getters return non-null values while
            // stored data loads.
            QuadSPIController.getInstance().loadDataFromStorage();
        }

        // start is called exactly once here; create only hands back this scene.
        rootScene = new Scene(start());

        // The stylesheet is added by name after the scene exists, so it styles every panel in the
        // scene.
        rootScene.getStylesheets().add("quadspi-default-skin.css");
    }

    /**
     * Each call builds a new split pane around the same panel instances. A JavaFX node can have
     * only one parent, so a second call would move the panels out of the first split pane.
     */
    public Parent start() {
        SplitPane splitPane = new SplitPane();
        ScrollPane generalParamTableScroll = new ScrollPane();
        generalParamTableScroll.setMinWidth(300);
        generalParamTableScroll.setContent(generalParamsNode);
        generalParamTableScroll.setFitToWidth(true);
        generalParamTableScroll.setFitToHeight(true);

        ScrollPane registersTableScroll = new ScrollPane();
        registersTableScroll.setMinWidth(300);
        registersNode.setAlignment(Pos.CENTER);
        registersTableScroll.setContent(registersNode);
        registersTableScroll.setFitToWidth(true);
        registersTableScroll.setFitToHeight(true);

        ScrollPane sequencesPanelScroll = new ScrollPane();
        sequencesPanelScroll.setMinWidth(300);
        sequencesNode.setAlignment(Pos.TOP_CENTER);
        sequencesPanelScroll.setContent(sequencesNode);
        sequencesPanelScroll.setFitToHeight(true);
        sequencesPanelScroll.setFitToWidth(true);

        splitPane.getItems().add(generalParamTableScroll);
        splitPane.getItems().add(registersTableScroll);
        splitPane.getItems().add(sequencesPanelScroll);

        // The divider position is deferred to a later run on the FX thread. Only the first divider
        // is set, at a quarter of the width; the second keeps its default.
        Platform.runLater(() -> splitPane.setDividerPositions(0.25));

        return splitPane;
    }

    public Scene create() {

        return rootScene;
    }

    public QuadSPIGeneralParamsNode getGeneralParamsNode() {
        return generalParamsNode;
    }

    public RegistersTableNode getRegistersTableNode() {
        return registersNode;
    }

    public QuadSPISequencesNode getQuadSPISequencesNode() {
        return sequencesNode;
    }

    /**
     * Method that clears the component content used for Quad SPI scene disposal.
     */
    public void dispose() {

        // remove old quadspi image on disposal
        QuadSPIController.getInstance().setQuadSPIImage(null);

        // Runs after the controller's image is set to null, but each panel still holds its own
        // reference, so they clear the lists of the old image.
        generalParamsNode.dispose();

        sequencesNode.dispose();

        registersNode.dispose();
    }

    /**
     * Validate all the data from the sequence nodes available at the tool initialization.
     */
    public void validateQuadSPISequences() {
        // Only StructSettingNode children are inspected, and within them only ArraySettingNode
        // elements; every other node type is skipped.
        for (Node node : getQuadSPISequencesNode().getSequencesPane().getChildren()) {
            if (node instanceof StructSettingNode) {
                StructSettingNode sequenceStruct = (StructSettingNode) node;
                for (Node sequenceElement : sequenceStruct.getNodesList()) {
                    if (sequenceElement instanceof ArraySettingNode) {
                        QuadSPIUtils.validateTextSettingContent(((ArraySettingNode) sequenceElement).getTableData());
                    }
                }
            }
        }
    }

}
