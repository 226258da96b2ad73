package com.ralvelor.swtools.quadspi.utils;

import com.ralvelor.swtools.bootimage.view.ArrayDataView;
import com.ralvelor.swtools.common.uct.validation.AUctProblem;
import com.ralvelor.swtools.common.uct.validation.AValidatedTextField;
import com.ralvelor.swtools.common.uct.validation.IProblemSource;
import com.ralvelor.swtools.common.uct.validation.IProblemUIContainer;
import com.ralvelor.swtools.common.ui.utils.perspectives.PerspectivesHelper;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.quadspi.controller.QuadSPIController;
import com.ralvelor.swtools.quadspi.views.ATableDataView;
import com.ralvelor.swtools.quadspi.views.ArraySettingNode;
import com.ralvelor.swtools.quadspi.views.QuadSPISceneCreator;
import com.ralvelor.swtools.quadspi.views.StructSettingNode;
import com.ralvelor.swtools.validation.engine.IBaseProblem;

import java.util.Objects;
import java.util.UUID;

import javafx.collections.ObservableList;
import javafx.scene.Node;
import javafx.scene.control.TableView;
import javafx.scene.control.TreeItem;
import javafx.scene.control.TreeTableView;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.VBox;

/**
 * Class representing a validation problem specific to the QuadSPI tool.
 */
public class QuadSPIProblem extends AUctProblem {

    /**
     * Constructor for QuadSPIProblem class.
     *
     * @param level           level of problem.(WARNING,INFO,ERROR)
     * @param message         message displayed in Problems view
     * @param source          source where problem occur
     * @param resource        resource where problem occur
     * @param tooltip         tooltip of the problem
     * @param id              problem ID type
     * @param problemSource   source of problem
     * @param type            type of problem(from problems manager)
     */
    public QuadSPIProblem(int level, String message, String source, String resource, String tooltip, UUID id, IProblemSource problemSource, Type type) {
        // The tool name must stay the same as the one used by openTool and getTargetToolId.
        super("QuadSPI", level, message, source, resource, tooltip, problemSource, id, type);

    }

    /**
     * This method process a double click on problem entry from the problems view table. Focus the item where problem occurs.
     *
     * @param problem the problems data model from Problems View table entry.
     */
    public void openProblem(@NonNull IBaseProblem problem) {
        // select the dedicated perspective for the current tool
        openTool("QuadSPI");
        // The argument is inspected, not this instance. For a problem of another kind, only the
        // perspective is switched.
        if (problem instanceof QuadSPIProblem) {
            QuadSPIProblem quadSpiProblem = (QuadSPIProblem) problem;
            IProblemUIContainer problemSourceContainer = quadSpiProblem.getSourceContainer();
            // Without a source container there is no field to focus.
            if (problemSourceContainer != null) {
                QuadSPISceneCreator quadSPIScene = QuadSPIController.getInstance().getQuadSPIScene();
                // Containers are searched as registers, then sequences, then general parameters.
                // The first match focuses its field and stops the search. If no scene exists, only
                // the tool is opened.
                if (quadSPIScene != null) {
                    // Highlighting problem in Registers
                    if (isProblemFromRegisterView(problemSourceContainer, quadSPIScene)) return;
                    // Highlighting problem in Sequence
                    if (isProblemFromSequencesNode(problemSourceContainer, quadSPIScene)) return;
                    // Highlighting problem in GeneralParams
                    if (isProblemFromGeneralParamsNode(problemSourceContainer, quadSPIScene)) return;
                }
            }
        }
    }

    public @Nullable String getTargetToolId() {
        return "QuadSPI";
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Requires an exact class match, so a subclass instance never equals a QuadSPIProblem.
        if (this.getClass() != obj.getClass()) {
            return false;
        }
        if (obj instanceof QuadSPIProblem) {
            QuadSPIProblem other = (QuadSPIProblem) obj;
            // Assumes the other problem has a non-null message and problem source. Otherwise this
            // throws NullPointerException.
            if (!other.getMessage().equals(this.getMessage())) {
                return false;
            }
            if (!other.getProblemSource().equals(this.getProblemSource())
                    || !(this.getId() == other.getId())
                    || !super.equals(obj)) {
                return false;
            }
        } else {
            return super.equals(obj);
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Combines the base hash with the problem level and the type and id fields.
        int result = super.hashCode();
        result = 31 * result + super.getProblemLevel();
        result = 31 * result + Objects.hash(type, id);
        return result;
    }

    /**
     * Method to process a double click when the problem occur from registers tables view. Will select the register field
     * where problem occur.
     *
     * @param problemSourceContainer   container with the problem
     * @param quadspiScene             the QuadSPI scene
     * @return true  if was found,
     *         false otherwise
     */
    private static boolean isProblemFromRegisterView(IProblemUIContainer problemSourceContainer,
                                                     QuadSPISceneCreator quadspiScene) {
        // Rows are registers under the root, each with its bit-fields as children.
        TreeTableView<@NonNull ATableDataView> registersTableView = quadspiScene.getRegistersTableNode().getRegistersTableView();

        // auxiliary index for selecting registers field
        int indexRegisterField = 0;
        ObservableList<TreeItem<@NonNull ATableDataView>> registerList = registersTableView.getRoot().getChildren();
        for (TreeItem<@NonNull ATableDataView> register : registerList) {
            QuadSPIValidatedTextField registerTextField = register.getValue().getValue();
            if (registerTextField.equals(problemSourceContainer)) {
                // The view is shown first so the scroll and focus requests act on a visible table.
                PerspectivesHelper.showView("com.ralvelor.swtools.quadspi.views.QuadSPIView");
                registersTableView.scrollTo(indexRegisterField);
                registerTextField.selectAll();
                registerTextField.requestFocus();
                return true;
            }

            for (TreeItem<@NonNull ATableDataView> bitField : register.getChildren()) {
                QuadSPIValidatedTextField bitfieldRegisterValue = bitField.getValue().getValue();
                if (bitfieldRegisterValue.equals(problemSourceContainer)) {
                    PerspectivesHelper.showView("com.ralvelor.swtools.quadspi.views.QuadSPIView");
                    // A disabled bit-field cannot take focus. The parent register's row in the
                    // table as currently shown is scrolled to and focused instead.
                    if (bitfieldRegisterValue.isDisabled()) {
                        registersTableView.scrollTo(registersTableView.getRow(register));
                        registerTextField.requestFocus();
                    } else {
                        registersTableView.scrollTo(indexRegisterField);
                        bitfieldRegisterValue.selectAll();
                        bitfieldRegisterValue.requestFocus();
                    }
                    return true;
                }
                indexRegisterField++;
            }
            indexRegisterField++;
        }
        return false;
    }

    /**
     * Method to process a double click when the problem occur from sequences node. Will select the sequence index
     * where problem occur.
     *
     * @param problemSourceContainer   container with the problem
     * @param quadspiScene             the QuadSPI scene
     * @return true  if was found
     *         false otherwise
     */
    private static boolean isProblemFromSequencesNode(IProblemUIContainer problemSourceContainer,
                                                      QuadSPISceneCreator quadspiScene) {
        // Only StructSettingNode children of the sequences pane are searched, and inside them only
        // ArraySettingNode elements.
        for (Node sequenceNode : quadspiScene.getQuadSPISequencesNode().getSequencesPane().getChildren()) {
            if (sequenceNode instanceof StructSettingNode) {
                StructSettingNode sequenceStruct = (StructSettingNode) sequenceNode;
                for (Node sequenceElement : sequenceStruct.getNodesList()) {
                    if (sequenceElement instanceof ArraySettingNode) {
                        ObservableList<ArrayDataView> tableData = ((ArraySettingNode) sequenceElement).getTableData();
                        TableView<ArrayDataView> tableView = ((ArraySettingNode) sequenceElement).getTableView();
                        // One row per data entry, so tableRow matches the table view's row index.
                        int tableRow = 0;
                        for (ArrayDataView tableDataEntry : tableData) {
                            for (AValidatedTextField tableDataTextField : tableDataEntry.getTextFieldsList()) {
                                if (tableDataTextField.equals(problemSourceContainer)) {
                                    PerspectivesHelper.showView("com.ralvelor.swtools.quadspi.views.QuadSPIView");
                                    tableView.scrollTo(tableRow);
                                    tableDataTextField.selectAll();
                                    tableDataTextField.requestFocus();
                                    return true;
                                }
                            }

                            // For a match inside a grid pane, the pane receives focus instead of
                            // the field, and no text is selected.
                            for (GridPane gridPane : tableDataEntry.getGridPanesList()) {
                                for (Node gridPaneChild : gridPane.getChildren()) {
                                    // Only QuadSPIValidatedTextField children are compared. Other
                                    // grid pane children are ignored.
                                    if (gridPaneChild instanceof QuadSPIValidatedTextField) {
                                        if (((QuadSPIValidatedTextField) gridPaneChild).equals(problemSourceContainer)) {
                                            PerspectivesHelper.showView("com.ralvelor.swtools.quadspi.views.QuadSPIView");
                                            tableView.scrollTo(tableRow);
                                            gridPane.requestFocus();
                                            return true;
                                        }
                                    }
                                }
                            }
                            tableRow++;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Method to process a double click when the problem occur from general parameters node. Will select the field
     * which accused the problem.
     *
     * @param problemSourceContainer   container with the problem
     * @param quadspiScene             the QuadSPI scene
     * @return true  if was found
     *         false otherwise
     */
    private static boolean isProblemFromGeneralParamsNode(IProblemUIContainer problemSourceContainer,
                                                          QuadSPISceneCreator quadspiScene) {
        VBox paramsPane = quadspiScene.getGeneralParamsNode().getGeneralParamsVbox();
        for (Node paramPaneNode : paramsPane.getChildren()) {
            // Only fields placed directly in a StructSettingNode's node list are found. Nested
            // containers are not searched.
            if (paramPaneNode instanceof StructSettingNode) {
                StructSettingNode sequenceStructNode = (StructSettingNode) paramPaneNode;
                for (Node structNode : sequenceStructNode.getNodesList()) {
                    if (structNode instanceof QuadSPIValidatedTextField) {
                        if (((QuadSPIValidatedTextField) structNode).equals(problemSourceContainer)) {
                            PerspectivesHelper.showView("com.ralvelor.swtools.quadspi.views.QuadSPIView");
                            // No scrolling is done here; the field only receives focus.
                            structNode.requestFocus();
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }
    
}
