/*
 * Builds a JavaFX panel for a QuadSPI image, stacked top to bottom as a help button, one
 * StructSettingNode row per general setting of the image, and a grid with import and export
 * buttons. Import can first offer to save unsaved changes as a binary file, then loads a chosen
 * binary file into the image and refreshes this panel, the registers and sequences tables, and the
 * controller's change record. Export is refused while the controller reports image errors;
 * otherwise a preview dialog picks binary or C output. Both flows open SWT dialogs on the shell
 * active on the current Display, and return early when no shell is found.
 */
package com.ralvelor.swtools.quadspi.views;

import com.ralvelor.swtools.bootimage.settings.StructSetting;
import com.ralvelor.swtools.bootimage.utils.BootDocUtils;
import com.ralvelor.swtools.bootimage.utils.BootUtils;
import com.ralvelor.swtools.bootimage.view.BootCodePreviewDialog;
import com.ralvelor.swtools.common.uct.utils.UctConstants;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.quadspi.Messages;
import com.ralvelor.swtools.quadspi.QuadSPIConstants;
import com.ralvelor.swtools.quadspi.controller.QuadSPIController;
import com.ralvelor.swtools.quadspi.model.QuadSPIImage;
import com.ralvelor.swtools.quadspi.utils.QuadSPIUtils;
import com.ralvelor.swtools.quadspi.utils.QuadSPIValidatedTextField;
import com.ralvelor.swtools.utils.documentation.EnumDocSection;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Shell;

public class QuadSPIGeneralParamsNode extends VBox {

    /**
     * Used only to log failures while reading an imported file or creating the export file.
     */
    private static final Logger LOGGER = LogManager.getLogger(QuadSPIGeneralParamsNode.class);

    /**
     * Holds only the setting rows; it is cleared and refilled in place, so the reference returned
     * by getGeneralParamsVbox stays valid across rebuilds.
     */
    private VBox generalParamsPane;

    /**
     * Source of the rows and target of import and export; setQuadSPIImage swaps it without
     * rebuilding the rows, which keep their old settings until createGeneralParamsLayout runs.
     */
    private QuadSPIImage quadSPIImage;

    public QuadSPIGeneralParamsNode(QuadSPIImage quadSPIImage) {
        this.quadSPIImage = quadSPIImage;
        generalParamsPane = new VBox();
        // Children are added in display order, so the help row sits above the settings and the
        // buttons end up at the bottom.
        HBox hBox = BootDocUtils.createHelpButton(EnumDocSection.GENERAL_PARAMETERS);
        this.getChildren().add(hBox);
        createGeneralParamsLayout();
        this.getChildren().add(generalParamsPane);
        this.getChildren().add(createButtons());
    }

    /**
     * Create the general parameters layout.
     */
    public void createGeneralParamsLayout() {
        // Clearing first keeps a repeated call from adding a second copy of every row.
        generalParamsPane.getChildren().clear();
        // Rows follow the order of the image's general settings list; an empty list leaves the
        // pane empty.
        for (StructSetting structSetting : quadSPIImage.getGeneralStructSettings()) {
            generalParamsPane.getChildren().add(new StructSettingNode(structSetting));
        }
    }

    // ******************************************************************************************************
    // ************************** METHODS FOR IMPORT/EXPORT QuadSPI image ***********************************
    // ******************************************************************************************************

    /**
     * Method that creates an import and an export button for the Quad SPI image and the
     * associated functionality for them.
     *
     * @return GridPane
     *            panel in which the two buttons are added
     */
    private GridPane createButtons() {
        // Two-row grid with import at column 0 row 0 and export at column 0 row 1, each allowed to
        // grow horizontally.
        GridPane btsPane = new GridPane();
        btsPane.setVgap(5);
        btsPane.setHgap(5);
        btsPane.setPadding(new Insets(5));
        btsPane.setId("importExportPane");

        // QuadSPI Image import button
        Button importBtn = new Button();
        importBtn.setText(Messages.ImportQuadSPIImg);
        btsPane.add(importBtn, 0, 0);
        GridPane.setHalignment(importBtn, HPos.LEFT);
        GridPane.setHgrow(importBtn, Priority.ALWAYS);
        importBtn.setMinWidth(100);
        importBtn.setId("importBtn");
        importBtn.setOnAction(event -> importQuadSpiImage());

        // QuadSPI Image export button
        Button exportBtn = new Button();
        exportBtn.setText(Messages.ExportQuadSPIImg);
        btsPane.add(exportBtn, 0, 1);
        GridPane.setHalignment(exportBtn, HPos.LEFT);
        GridPane.setHgrow(exportBtn, Priority.ALWAYS);
        exportBtn.setMinWidth(100);
        exportBtn.setId("exportBtn");
        exportBtn.setOnAction(event -> exportQuadSpiImage());
        return btsPane;
    }

    /**
     * Get the vertical box with the general QuadSPI parameters.
     *
     * @return the general parameters VBox
     */
    public VBox getGeneralParamsVbox() {
        return generalParamsPane;
    }

    public QuadSPIImage getQuadSPIImage() {
        return quadSPIImage;
    }

    public void setQuadSPIImage(QuadSPIImage quadSPIImage) {
        this.quadSPIImage = quadSPIImage;
    }

    public void updateQuadSPIGeneralParamsNode() {
        // Refreshes each row from its setting; children that are not StructSettingNode are
        // skipped.
        for (Node node : generalParamsPane.getChildren()) {
            if (node instanceof StructSettingNode) {
                ((StructSettingNode) node).updateStructSettingNode();
            }
        }
    }

    /**
     * Update the disable state all nodes related with this struct setting.
     */
    public void updateGeneralParamsNodesDisableState() {
        for (Node node : generalParamsPane.getChildren()) {
            if (node instanceof StructSettingNode) {
                ((StructSettingNode) node).updateStructSettingNodesDisableState();
            }
        }
    }

    /**
     * Method that implements QuadSPI image import functionality.
     */
    private void importQuadSpiImage() {
        Display currentDisplay = Display.getCurrent();
        assert (currentDisplay != null);
        Shell currentShell = currentDisplay.getActiveShell();

        // Without an active shell there is no parent for the dialogs, so the import is dropped
        // silently.
        if (currentShell == null) {
            return;
        }

        // A result of 1 means the same as pressing No: import without saving first.
        int result = 1;
        // The save prompt is skipped when the configuration is already saved or when the image has
        // errors, and the import goes straight ahead.
        if (QuadSPIController.getInstance().isSaved().get() || QuadSPIController.getInstance().hasQuadSpiImageErrors()) {
            result = 1;
        } else {
            String[] buttonLabels = { Messages.Label_Yes, Messages.Label_No, Messages.Label_Cancel };
            MessageDialog conformDialog = new MessageDialog(currentShell, Messages.ImportTitle_Confirmation, null,
                    Messages.ImportMsg_DoYouWantToSaveConfig, MessageDialog.QUESTION, buttonLabels, 0);
            // open returns the index of the pressed label: 0 for Yes, 1 for No, 2 for Cancel; any
            // value other than 0 or 1 ends in the default branch and imports nothing.
            result = conformDialog.open();
        }

        switch (result) {
            case 0:
                // yes
                if (exportQuadSpiImageInBinaryFormat(currentShell)) {
                    importQuadSpiImageInBinaryFormat(currentShell);
                }
                break;

            case 1:
                // no
                importQuadSpiImageInBinaryFormat(currentShell);
                break;

            default:
                break;
        }
    }

    /**
     * Method that creates the components behaviour during the import process.
     *
     * @param shell
     *            the current shell
     */
    private void importQuadSpiImageInBinaryFormat(Shell shell) {
        try {
            List<@NonNull String> extList = new ArrayList<>();
            List<@NonNull String> formatsList = new ArrayList<>();
            // The filter patterns and display names are paired by index, so "*.bin" goes with the
            // binary label and the all-types pattern with the all-types label.
            extList.add("*.bin");
            extList.add(UctConstants.ALL_TYPES_EXTENSION);
            formatsList.add(com.ralvelor.swtools.bootimage.utils.Messages.BinaryFile);
            formatsList.add(com.ralvelor.swtools.bootimage.utils.Messages.AllTypes);

            FileDialog fileDialogChooser = BootUtils.createFileDialogChooser(SWT.OPEN, UtilsText.safeString(Messages.ImportQuadSPIImg), "",
                    extList, formatsList,
                    shell, true);

            String selectedPath = fileDialogChooser.open();
            // A null path means the dialog was cancelled, and nothing changes.
            if (selectedPath != null) {
                File selectedFile = new File(selectedPath);
                // A typed name that does not exist shows the invalid-file error and leaves the
                // image untouched.
                if (selectedFile.exists()) {
                    quadSPIImage.importFromFile(selectedFile);
                    refreshAfterImport();
                } else {
                    Display currentDisplay = Display.getCurrent();
                    if (currentDisplay != null) {
                        MessageDialog.openError(currentDisplay.getActiveShell(), Messages.ErrorTitle_InvalidFile, Messages.ErrorMsg_InvalidFile);
                    }
                }
            }
        } catch (Exception exception) {
            // importFromFile may have changed part of the image before failing, so the error is
            // shown and the views are still refreshed to match whatever it left.
            LOGGER.log(Level.WARNING, "Error during the QuadSPI image import", exception);
            MessageDialog.openError(shell, Messages.ErrorTitle_InvalidFile, Messages.ErrorMsg_InvalidFile);
            refreshAfterImport();
        }
    }

    /**
     * Refreshes the tables and the sequences' validation from the image after an import, whole or
     * broken off, and records the change.
     */
    private void refreshAfterImport() {
        // update general parameters table
        updateQuadSPIGeneralParamsNode();
        // Values are refreshed before the enabled/disabled states of the rows are recomputed.
        updateGeneralParamsNodesDisableState();

        // update registers table
        QuadSPISceneCreator quadSpiScene = QuadSPIController.getInstance().getQuadSPIScene();
        // When the controller has no scene, only this panel is refreshed, but the change is still
        // recorded below.
        if (quadSpiScene != null) {
            quadSpiScene.getRegistersTableNode().populateRegistersTable();

            // update dataSequences table
            quadSpiScene.getQuadSPISequencesNode().updateDataSequencesNode();

            // validate sequences nodes
            quadSpiScene.validateQuadSPISequences();
        }

        // Records the import with the controller under the imported-configuration message; this
        // runs after both a full and a failed import.
        QuadSPIController.getInstance().handleSettingChange(QuadSPIConstants.CHANGE, quadSPIImage, Messages.QuadSPI_Image_Config_Imported);
    }

    /**
     * Method that implements Quad SPI image export components behaviour.
     */
    private void exportQuadSpiImage() {
        // Get the current shell
        Display currentDisplay = Display.getCurrent();
        // With no current display or active shell the export is dropped silently.
        if (currentDisplay == null) {
            return;
        }

        Shell activeShell = currentDisplay.getActiveShell();
        if (activeShell == null) {
            return;
        }

        // Any reported image error blocks both export formats, and the user only sees the error
        // dialog.
        if (QuadSPIController.getInstance().hasQuadSpiImageErrors()) {

            // notify the user that there is at least one error in the QuadSPI image content
            MessageDialog.openError(activeShell, Messages.Title_ExportImage, Messages.Msg_ExportImageError);

        } else {
            BootCodePreviewDialog exportDialog = new QuadSPIExportCodePreviewDialog(activeShell);
            // CRC bytes are generated before the preview dialog opens, so they are in place before
            // either format is written.
            QuadSPIUtils.generateCRCBytes();
            exportDialog.open();

            // Only an OK return proceeds; the chosen format is matched against the two localized
            // format labels, and any other value exports nothing.
            if (exportDialog.getReturnCode() == Window.OK) {
                if (exportDialog.getSelectedFormat().equals(com.ralvelor.swtools.utils.swt.dialogs.Messages.BinaryFormat)) {
                    exportQuadSpiImageInBinaryFormat(activeShell);
                } else if (exportDialog.getSelectedFormat().equals(com.ralvelor.swtools.utils.swt.dialogs.Messages.CFormat)) {
                    List<String> extList = new ArrayList<>();
                    List<@NonNull String> formatsList = new ArrayList<>();
                    extList.add("*.c");
                    extList.add(UctConstants.ALL_TYPES_EXTENSION);
                    formatsList.add(com.ralvelor.swtools.bootimage.utils.Messages.CFile);
                    formatsList.add(com.ralvelor.swtools.bootimage.utils.Messages.AllTypes);

                    // A null file means the user cancelled the C export dialog.
                    File selectedFile = BootUtils.selectFileToExportImage(extList, formatsList, activeShell);

                    if (selectedFile != null) {
                        getQuadSPIImage().exportQuadSpiImageInCFormat(selectedFile);
                    }
                }
            }
        }
    }

    /**
     * Method that saves the Quad SPI image in binary format.
     *
     * @param shell
     *            the parent shell
     * @return true if export operation finishes with success, otherwise return false
     */
    private boolean exportQuadSpiImageInBinaryFormat(Shell shell) {
        // Save dialog built from the shared binary extension and name lists.
        FileDialog fileDialogChooser = BootUtils.createFileDialogChooser(SWT.SAVE, com.ralvelor.swtools.utils.swt.dialogs.Messages.SavePanelTitle, "",
                BootUtils.createBinaryFormatExtensionsList(), BootUtils.createBinaryFormatNamesList(), shell, false);

        String filePath = fileDialogChooser.open();
        if (filePath == null) {
            return false;
        }

        // The helper returns the path that is actually written, with the chosen filter and "*.bin"
        // as inputs.
        filePath = BootUtils.concatExtensionToFile(fileDialogChooser, filePath, "*.bin");
        File selectedFile = new File(filePath);
        if (selectedFile.exists()) {
            // Refusing the overwrite returns false, which in the import flow also cancels the
            // import.
            if (!BootUtils.shouldOverwriteFile(shell, selectedFile)) {
                return false;
            }
        }

        try {
            // An existing file is reused as is; a new one must be created first, and a false
            // result from createNewFile counts as failure.
            if (!selectedFile.exists() && !selectedFile.createNewFile()) {
                return false;
            }
            getQuadSPIImage().exportQuadSpiImageBinaryFormat(selectedFile);
            return true;
        } catch (IOException exception) {
            // An IOException is only logged, with no dialog; the caller just receives false.
            LOGGER.log(Level.WARNING, "Error while creating a new file during the QuadSPI image export ", exception);
            return false;
        }
    }

    /**
     * Method that clears the component content used for Quad SPI scene disposal.
     */
    public void dispose() {
        // Removes the problems registered for every validated text field in the rows, so they do
        // not remain listed after the scene is disposed.
        for (Node node : generalParamsPane.getChildren()) {
            if (node instanceof StructSettingNode) {
                for (Node nodeStructSetting : ((StructSettingNode) node).getNodesList()) {
                    if (nodeStructSetting instanceof QuadSPIValidatedTextField) {
                        QuadSPIController.getInstance().getProblemsManager().clearProblems((QuadSPIValidatedTextField) nodeStructSetting);
                    }
                }
            }
        }
        // This empties the image's own settings list, so a later createGeneralParamsLayout on the
        // same image would build no rows.
        quadSPIImage.getGeneralStructSettings().clear();
    }

}
