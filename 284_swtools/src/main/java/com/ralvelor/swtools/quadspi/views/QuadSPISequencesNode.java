/*
 * Shows the command sequences of a QuadSPI image: a help button above one StructSettingNode per
 * sequence struct setting. updateDataSequencesNode refreshes those nodes in place after the image
 * changes, and the scene walks getSequencesPane to validate their tables. dispose clears the
 * problems registered for every row binder of each array table, then empties the image's sequence
 * list.
 */
package com.ralvelor.swtools.quadspi.views;

import com.ralvelor.swtools.bootimage.utils.BootDocUtils;
import com.ralvelor.swtools.bootimage.view.ArrayDataView;
import com.ralvelor.swtools.quadspi.controller.QuadSPIController;
import com.ralvelor.swtools.quadspi.model.QuadSPIImage;
import com.ralvelor.swtools.quadspi.model.QuadSPISequence;
import com.ralvelor.swtools.utils.documentation.EnumDocSection;

import javafx.scene.Node;
import javafx.scene.control.TableView;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;

public class QuadSPISequencesNode extends VBox {

    private QuadSPIImage quadSPIImage;

    /**
     * Holds one StructSettingNode per sequence, in the order of the image's sequence list.
     */
    private VBox sequencesPane;

    public QuadSPISequencesNode(QuadSPIImage quadSPIImage) {
        // The pane is created before createSequencesPaneLayout runs, because that method fills it.
        sequencesPane = new VBox();
        this.quadSPIImage = quadSPIImage;
        HBox hBox = BootDocUtils.createHelpButton(EnumDocSection.COMMAND_SEQUENCE);
        this.getChildren().add(hBox);
        createSequencesPaneLayout();
        this.getChildren().add(sequencesPane);
    }

    public QuadSPIImage getQuadSPIImage() {
        return quadSPIImage;
    }

    public void setQuadSPIImage(QuadSPIImage quadSPIImage) {
        // Only replaces the reference; the nodes are rebuilt only by createSequencesPaneLayout.
        this.quadSPIImage = quadSPIImage;
    }

    public void createSequencesPaneLayout() {
        // Clearing first keeps repeated rebuilds from duplicating sequence nodes.
        sequencesPane.getChildren().clear();
        for (QuadSPISequence quadSPISequence : quadSPIImage.getSequencesList()) {
            StructSettingNode structSettingNode = new StructSettingNode(quadSPISequence.getStructSetting());
            sequencesPane.getChildren().add(structSettingNode);
        }
    }

    /**
     * Updates the existing nodes and never adds or removes any, so a change in the number of
     * sequences is not reflected here.
     */
    public void updateDataSequencesNode() {
        for (Node node : sequencesPane.getChildren()) {
            if (node instanceof StructSettingNode) {
                ((StructSettingNode) node).updateStructSettingNode();
            }
        }
    }

    public VBox getSequencesPane() {
        return sequencesPane;
    }

    public void dispose() {
        for (Node node : sequencesPane.getChildren()) {
            if (node instanceof StructSettingNode) {
                for (Node structSettingNode : ((StructSettingNode) node).getNodesList()) {
                    if (structSettingNode instanceof ArraySettingNode) {
                        TableView<ArrayDataView> tableView = ((ArraySettingNode) structSettingNode).getTableView();
                        // Each table row carries its own data binder, and each binder's problems
                        // are cleared separately.
                        for (ArrayDataView problemDataBinder : tableView.getItems()) {
                            QuadSPIController.getInstance().getProblemsManager().clearProblems(problemDataBinder.getDataBinder());
                        }
                    }
                }
            }
        }
        // Empties the shared image's sequence list, so the image holds no sequences after
        // disposal.
        quadSPIImage.getSequencesList().clear();
    }

}
