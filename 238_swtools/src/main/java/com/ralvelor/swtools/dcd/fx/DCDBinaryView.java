/*
 * Connects the DCD image model to the generic binary view. It redraws the binary display whenever
 * any command argument changes, reports the image length from the model, and supplies the export
 * and import button handlers. Export shows an error dialog while the problems manager holds any
 * problem; otherwise it opens a preview of the generated code and binary. Import may first ask
 * through a Yes/No/Cancel dialog, then imports, exporting first on Yes. Both handlers do nothing
 * when no active shell is found.
 */
package com.ralvelor.swtools.dcd.fx;

import com.ralvelor.swtools.bootimage.view.BootCodePreviewDialog;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.dcd.DCDUtils;
import com.ralvelor.swtools.dcd.Messages;
import com.ralvelor.swtools.dcd.controller.DCDController;
import com.ralvelor.swtools.dcd.controller.binders.ADCDCommandBinder;
import com.ralvelor.swtools.dcd.controller.binders.DCDImageBinder;
import com.ralvelor.swtools.dcd.dcf.common.ABinaryView;
import com.ralvelor.swtools.dcd.dcf.common.ACommandBinder;
import com.ralvelor.swtools.dcd.perspective.DCDProblem;
import com.ralvelor.swtools.utils.documentation.EnumDocSection;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Shell;

public class DCDBinaryView extends ABinaryView {

	@NonNull
	private static final Logger LOGGER = LogManager.getLogger(DCDBinaryView.class);

	public DCDBinaryView(@NonNull DCDImageBinder imageBinder) {
		super(imageBinder, Messages.DCDBinaryTitle, EnumDocSection.DCD_BINARY);
	}
	
	/**
	 * Runs the base registration first, then adds one change listener per command binder on its
	 * argument property, so editing any argument redraws the binary view. Every binder must be an
	 * ADCDCommandBinder; the assert checks this only when assertions are enabled, and otherwise a
	 * wrong type fails at the cast.
	 */
	@Override
	protected void updateListeners(@NonNull ObservableList<@NonNull ? extends ACommandBinder<@NonNull ?>> observableList){
		super.updateListeners(observableList);
		for (ACommandBinder<@NonNull ?> command : observableList) {
			assert command instanceof ADCDCommandBinder: "Unexpected instance of command binder";
			// Refresh the binary view when the command argument changes
			((ADCDCommandBinder<@Nullable ?>)command).getArgumentProperty().addListener(new ChangeListener<@Nullable Object>() {
				@Override
				public void changed(ObservableValue<?> o, Object oldVal, Object newVal) {
					updateBinaryView();
				}
			});
		}
	}

	@Override
	protected int getImageLength() {
		// Reads the model's current image length, the same value BlankCommandView adds a new
		// command's size to when it checks the image limit.
		return imageBinder.getModel().getImageLengthSize();
	}
	
	@Override
	protected @NonNull EventHandler<@NonNull ActionEvent> handleExportEvent(){
		return new EventHandler<ActionEvent>() {
			@Override
			public void handle(ActionEvent e) {
				// The list is read at click time. A problem of any level blocks export, while
				// import ignores level 1 problems.
				List<@NonNull DCDProblem> problems = DCDController.getInstance().getProblemsManager().getUnmodifiableProblemsList();

				Shell activeShell = DCDUtils.getActiveShell();
				if(activeShell!=null){
					if (problems.size() > 0) {
						// Problems exist, so show the export code error dialog
						try {
							MessageDialog.openError(activeShell,
							        com.ralvelor.swtools.utils.swt.dialogs.Messages.ExportPanelTitle,
							        Messages.ExportErrorMessage_DCD);
						} catch (IllegalStateException ex) {
							LOGGER.log(Level.SEVERE, "Error while opening MessageDialog", ex);
						}
					} else {
						// Otherwise show the preview panel, and eventually save it
						BootCodePreviewDialog exportDialog = new DCDExportCodePreviewDialog(activeShell);
						createExportDialog(activeShell, exportDialog);
					}
				}
			}
		};
	}
	
	@Override
	protected EventHandler<ActionEvent> handleImportEvent(){
		return new EventHandler<ActionEvent>() {
			@Override
			public void handle(ActionEvent e) {
				// Select a binary file to import.
				Shell activeShell = DCDUtils.getActiveShell();
				if(activeShell!=null){
					try {
						// Index of the chosen dialog button: 0 = Yes, 1 = No, 2 = Cancel
						int result = 1;
						// Prompt user if DCD configuration changes are pending before import of new binary image 
						ArrayList<DCDProblem> problems = new ArrayList<>(DCDController.getInstance().getProblemsManager().getUnmodifiableProblemsList());
						// Level 1 problems are dropped so they neither block nor trigger the save
						// prompt. The copy is needed because the manager returns an unmodifiable
						// list.
						problems.removeIf((DCDProblem p)-> p.getProblemLevel() == 1);

						// The prompt appears only when there are unsaved changes and no problems
						// remain; otherwise result stays 1 and the import runs without asking.
						if(!DCDController.getInstance().isSaved().get() && problems.isEmpty()){
							String @NonNull [] buttonLabels = 
									{Messages.Btn_Yes, 
									Messages.Btn_No, 
									Messages.Btn_Cancel};
							MessageDialog conformDialog = new MessageDialog(activeShell,
									Messages.ImportTitle_Confirmation,
									null,
									UtilsText.safeString(Messages.ImportMessage_DoYouWantToSaveDCDConfig),
									MessageDialog.QUESTION,
									buttonLabels, 
									0);

							result = conformDialog.open();
						}
						
						// On Yes (0), the image is saved in binary form, and the new image is
						// imported only if that save returns true, so a failed or aborted save
						// leaves the current image in place. Cancel (2) and any other value import
						// nothing.
						switch(result){
							case 2:
								break;
								
							case 1:
								importBinaryImage(activeShell);
								break;
								
							case 0:
								if(exportImageInBinaryFormat(activeShell)){
									importBinaryImage(activeShell);
								}
								break;
							default:
								break;
						}
						
					} catch (IllegalStateException ex) {
						LOGGER.log(Level.SEVERE, "Error while opening FileDialog", ex);
					}
				}
			}
		};
	}
	
}
