/*
 * Builds the QuadSPI editor scene: a three-pane split view with general parameters, the registers
 * table and the sequences panel, all bound to one QuadSPIImage shared through the
 * QuadSPIController singleton. The constructor registers this creator and the image with the
 * controller before it builds the panes, so other code can reach them through the getters. The
 * three isProblemFrom methods take the UI container of a reported problem, search their pane for
 * the field that equals it, and then show the QuadSPI view, scroll to the field and focus it.
 * dispose clears the controller's image so that the next creator starts from a new one.
 */
package com.ralvelor.swtools.quadspi.views;

import com.ralvelor.swtools.bootimage.view.ArrayDataView;
import com.ralvelor.swtools.common.uct.utils.UctUtils;
import com.ralvelor.swtools.common.uct.validation.AValidatedTextField;
import com.ralvelor.swtools.common.uct.validation.IProblemUIContainer;
import com.ralvelor.swtools.common.ui.utils.perspectives.PerspectivesHelper;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.quadspi.controller.QuadSPIController;
import com.ralvelor.swtools.quadspi.model.QuadSPIImage;
import com.ralvelor.swtools.quadspi.utils.QuadSPIUtils;
import com.ralvelor.swtools.quadspi.utils.QuadSPIValidatedTextField;

import javafx.application.Platform;
import javafx.collections.ObservableList;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.SplitPane;
import javafx.scene.control.TableView;
import javafx.scene.control.TreeItem;
import javafx.scene.control.TreeTableView;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.VBox;

public class QuadSPISceneCreator {
	private Scene rootScene;
	private QuadSPIImage quadSPIImage;
	private QuadSPIGeneralParamsNode generalParamsNode;
	private RegistersTableNode registersNode;
	private QuadSPISequencesNode sequencesNode;

	public QuadSPISceneCreator() {
		// Reuses the image already held by the controller, so reopening the view keeps its data;
		// only when none is held is a new image created and handed back to the controller.
		QuadSPIImage tempQspiImage = QuadSPIController.getInstance().getQuadSPIImage();
		if (tempQspiImage == null) {
			quadSPIImage = new QuadSPIImage();
			QuadSPIController.getInstance().setQuadSPIImage(quadSPIImage);
		} else {
			quadSPIImage = tempQspiImage;
		}
		QuadSPIController.getInstance().setQuadSPIScene(this);

		generalParamsNode = new QuadSPIGeneralParamsNode(quadSPIImage);
		registersNode = new RegistersTableNode(quadSPIImage);
		sequencesNode = new QuadSPISequencesNode(quadSPIImage);

		// Stored data is loaded only while the tool is enabled, and only after the controller
		// knows this scene and the three nodes exist.
		if (QuadSPIController.getInstance().isToolEnabled().get()) {
			QuadSPIController.getInstance().loadDataFromStorage();
		}

		rootScene = new Scene(start());
		rootScene.getStylesheets().add("quadspi-default-skin.css"); //$NON-NLS-1$
	}

	/**
	 * Each pane is wrapped in a ScrollPane with a 300 px minimum width that fits its content to
	 * both dimensions, so the content stretches when the pane is larger and scrolls when it is
	 * smaller.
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

		// The divider is set through runLater so that the call runs on a later pass of the FX
		// thread, after the pane has been built; 0.25 puts the first divider at a quarter of the
		// width.
		Platform.runLater(() -> splitPane.setDividerPositions(0.25));

		return splitPane;
	}

	/**
	 * Returns the scene built once in the constructor; calling start again would build a new split
	 * pane rather than return this one.
	 */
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
	 * Setting the controller's image to null makes the next QuadSPISceneCreator build a fresh
	 * QuadSPIImage.
	 */
	public void dispose() {
		QuadSPIController.getInstance().setQuadSPIImage(null);
		generalParamsNode.dispose();
		sequencesNode.dispose();
		registersNode.dispose();
	}

	/**
	 * Validates the table data of each array setting found directly inside the sequence structs;
	 * children of any other type are skipped.
	 */
	public void validateQuadSPISequences() {
		for (Node node : getQuadSPISequencesNode().getSequencesPane().getChildren()) {
			if (node instanceof StructSettingNode) {
				StructSettingNode sequenceStruct = ((StructSettingNode) node);
				for (Node sequenceElement : sequenceStruct.getNodesList()) {
					if (sequenceElement instanceof ArraySettingNode) {
						QuadSPIUtils.validateTextSettingContent(((ArraySettingNode) sequenceElement).getTableData());
					}
				}
			}
		}
	}

	/**
	 * The index counts one row for each register and one for each bitfield passed before the
	 * match, so it equals the table row when every register is expanded. For example, if the first
	 * register has two bitfields, the second register is at index 3. The method returns true on
	 * the first field that equals the container and false when nothing matches.
	 */
	public boolean isProblemFromRegisterView(IProblemUIContainer problemSourceContainer) {
		TreeTableView<@NonNull ATableDataView> registersTableView = getRegistersTableNode().getRegistersTableView();
		ObservableList<TreeItem<@NonNull ATableDataView>> registerList = registersTableView.getRoot().getChildren();
		int indexRegisterField = 0;
		for (TreeItem<ATableDataView> register : registerList) {
			QuadSPIValidatedTextField registerTextField = register.getValue().getValue();
			if (registerTextField.equals(problemSourceContainer)) {
				PerspectivesHelper.showView("com.ralvelor.swtools.quadspi.views.QuadSPIView"); //$NON-NLS-1$
				registersTableView.scrollTo(indexRegisterField);
				// Focus and selection go through runNowOrRunLater so that they can take effect
				// after the view has been shown and scrolled.
				UctUtils.runNowOrRunLater(() -> registerTextField.requestFocus());
				UctUtils.runNowOrRunLater(() -> registerTextField.selectAll());
				return true;
			}

			for (TreeItem<ATableDataView> bitField : register.getChildren()) {
				QuadSPIValidatedTextField bitfieldRegisterValue = bitField.getValue().getValue();
				if (bitfieldRegisterValue.equals(problemSourceContainer)) {
					PerspectivesHelper.showView("com.ralvelor.swtools.quadspi.views.QuadSPIView"); //$NON-NLS-1$
					// A disabled bitfield cannot take focus, so focus goes to its register's field
					// instead, at that register's row in the table as currently shown.
					if (bitfieldRegisterValue.isDisabled()) {
						registersTableView.scrollTo(registersTableView.getRow(register));
						UctUtils.runNowOrRunLater(() -> registerTextField.requestFocus());
						UctUtils.runNowOrRunLater(() -> registerTextField.selectAll());
					} else {
						registersTableView.scrollTo(indexRegisterField);
						UctUtils.runNowOrRunLater(() -> bitfieldRegisterValue.requestFocus());
						UctUtils.runNowOrRunLater(() -> bitfieldRegisterValue.selectAll());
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
	 * tableRow counts the entries of one array table and starts again at 0 for each table, because
	 * every array has its own TableView to scroll.
	 */
	public boolean isProblemFromSequencesNode(IProblemUIContainer problemSourceContainer) {
		for (Node sequenceNode : getQuadSPISequencesNode().getSequencesPane().getChildren()) {
			if (sequenceNode instanceof StructSettingNode) {
				StructSettingNode sequenceStruct = (StructSettingNode) sequenceNode;
				for (Node sequenceElement : sequenceStruct.getNodesList()) {
					if (sequenceElement instanceof ArraySettingNode) {
						ObservableList<ArrayDataView> tableData = ((ArraySettingNode) sequenceElement).getTableData();
						TableView<ArrayDataView> tableView = ((ArraySettingNode) sequenceElement).getTableView();
						int tableRow = 0;
						for (ArrayDataView tableDataEntry : tableData) {
							for (AValidatedTextField tableDataTextField : tableDataEntry.getTextFieldsList()) {
								if (tableDataTextField.equals(problemSourceContainer)) {
									PerspectivesHelper.showView("com.ralvelor.swtools.quadspi.views.QuadSPIView"); //$NON-NLS-1$
									tableView.scrollTo(tableRow);
									UctUtils.runNowOrRunLater(() -> tableDataTextField.requestFocus());
									UctUtils.runNowOrRunLater(() -> tableDataTextField.selectAll());
									return true;
								}
							}
							for (GridPane gridPane : tableDataEntry.getGridPanesList()) {
								for (Node gridPaneChild : gridPane.getChildren()) {
									if (gridPaneChild instanceof QuadSPIValidatedTextField) {
										if (((QuadSPIValidatedTextField) gridPaneChild).equals(problemSourceContainer)) {
											PerspectivesHelper.showView("com.ralvelor.swtools.quadspi.views.QuadSPIView"); //$NON-NLS-1$
											tableView.scrollTo(tableRow);
											// A match inside a grid pane gives focus to the grid
											// pane itself and selects no text, unlike a match on a
											// direct text field.
											UctUtils.runNowOrRunLater(() -> gridPane.requestFocus());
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
	 * The general parameters have no table, so ensureVisible scrolls the matching struct into view
	 * inside the node instead of scrolling to a row.
	 */
	public boolean isProblemFromGeneralParamsNode(IProblemUIContainer problemSourceContainer) {
		VBox paramsPane = getGeneralParamsNode().getGeneralParamsVbox();
		for (Node paramPaneNode : paramsPane.getChildren()) {
			if (paramPaneNode instanceof StructSettingNode) {
				StructSettingNode sequenceStructNode = (StructSettingNode) paramPaneNode;
				for (Node structNode : sequenceStructNode.getNodesList()) {
					if (structNode instanceof QuadSPIValidatedTextField) {
						if (((QuadSPIValidatedTextField) structNode).equals(problemSourceContainer)) {
							PerspectivesHelper.showView("com.ralvelor.swtools.quadspi.views.QuadSPIView"); //$NON-NLS-1$
							UctUtils.ensureVisible(getGeneralParamsNode(), sequenceStructNode);
							UctUtils.runNowOrRunLater(() -> structNode.requestFocus());
							return true;
						}
					}
				}
			}
		}
		return false;
	}
}
