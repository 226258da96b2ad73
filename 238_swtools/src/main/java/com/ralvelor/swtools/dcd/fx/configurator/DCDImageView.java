/*
 * Shows a DCD image as a table whose rows are command binders, each drawn by a cached
 * DCDExpandableCommandView. The constructor listens to the model's invalid image size and reports
 * image-size problems. A size over a positive image limit is reported first. Otherwise a size not
 * aligned to the DCD header's byte alignment is reported. Otherwise the view's problems are
 * cleared. createCommandCell reuses views from cmdsViewMap keyed by command id, so recycled cells
 * keep showing the same view. morphEmptyToCommandType replaces a blank command with a real one at
 * the same position.
 */
package com.ralvelor.swtools.dcd.fx.configurator;

import com.ralvelor.swtools.common.uct.validation.AUctProblem;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.dcd.DCDUtils;
import com.ralvelor.swtools.dcd.Messages;
import com.ralvelor.swtools.dcd.controller.DCDController;
import com.ralvelor.swtools.dcd.controller.binders.ADCDCommandBinder;
import com.ralvelor.swtools.dcd.controller.binders.DCDImageBinder;
import com.ralvelor.swtools.dcd.dcf.common.ACommandBinder;
import com.ralvelor.swtools.dcd.dcf.common.AExpandableCommandView;
import com.ralvelor.swtools.dcd.dcf.common.AImageView;
import com.ralvelor.swtools.dcd.model.Command;
import com.ralvelor.swtools.dcd.model.CommandType;
import com.ralvelor.swtools.dcd.perspective.DCDProblem;

import java.text.MessageFormat;
import java.util.List;
import java.util.UUID;

import javafx.beans.binding.Bindings;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.scene.Node;
import javafx.scene.control.ContentDisplay;
import javafx.scene.control.TableCell;

/** Class representing the DCD image table view */
public class DCDImageView extends AImageView {
	
	@SuppressWarnings("unchecked")
	public DCDImageView(DCDImageBinder image) {
		super(image, Messages.ConfigurationViewTitle);
		DCDImageView currentImageView = this;
		
		ChangeListener<Number> invalidImageSizeListener = new ChangeListener<Number>() {
			
			@Override
			public void changed(@Nullable ObservableValue<? extends Number> observable, Number oldValue, Number newValue) {
				
				// Earlier image-size problems are cleared first, so each change leaves at most one
				// such problem.
				DCDController.getInstance().getProblemsManager().clearProblems(AUctProblem.Type.IMAGE_SIZE);
				short dcdImageMaxSize = (short)imageBinder.getModel().getImageLimit();
				int byteAlignValue = DCDController.getInstance().getDcdMcu().getModel().getDcdHeader().getLength().getAlignValueInBytes();
				
				// Problem if data size is larger than DCD size
				if (newValue.intValue() > dcdImageMaxSize && dcdImageMaxSize > 0) {
					// Reached only for a positive limit, so a limit of 0 or less disables this
					// check. For example, a size of 600 with a limit of 512 reports a too-large
					// problem.
					String importedError = MessageFormat.format(UtilsText.safeString(Messages.ImportedImageTooLarge), getImageBinder().getModel().getInvalidImageSize(), dcdImageMaxSize);
					@NonNull
					UUID id = UUID.randomUUID();
					assert id != null;
					// The problem names this view as both its source and its container.
					DCDProblem problem = new DCDProblem(2, currentImageView, UtilsText.safeString(importedError),
							UtilsText.safeString(Messages.ImportErrorOrigin), UtilsText.safeString(Messages.ImportErrorResource),
							UtilsText.safeString(MessageFormat.format(UtilsText.safeString(Messages.DcdImageLengthProblem), dcdImageMaxSize)), 
							AUctProblem.Type.IMAGE_SIZE, id, currentImageView);
					problem.setSourceContainer(currentImageView);
					DCDController.getInstance().getProblemsManager().addProblem(problem);
				}
				else if (!DCDUtils.isValueAligned(newValue.intValue(), byteAlignValue)) {
					// Reached when the size fits or no limit applies. The alignment comes from the
					// DCD header's length setting, in bytes.
					@NonNull
					UUID id = UUID.randomUUID();
					assert id != null;
					
					String imageNotAligned = MessageFormat.format(UtilsText.safeString(Messages.ImageLengthByteAlignError), byteAlignValue, getImageBinder().getModel().getInvalidImageSize());
					DCDProblem problem = new DCDProblem(2, currentImageView
							, UtilsText.safeString(imageNotAligned), UtilsText.safeString(Messages.DcdImageLength)
							, UtilsText.safeString(Messages.DcdImage)
							, UtilsText.safeString(imageNotAligned)
							, AUctProblem.Type.IMAGE_SIZE, id, currentImageView);
					problem.setSourceContainer(currentImageView);
					DCDController.getInstance().getProblemsManager().addProblem(problem);
					
				} else {
					// Clears every problem whose source is this view, not just image-size ones.
					DCDController.getInstance().getProblemsManager().clearProblems(currentImageView);
				}
				
			}
		};
		imageBinder.getModel().getInvalidImageSizeProperty().addListener(invalidImageSizeListener);
		// Records the listener with its property in the inherited listenersMap.
		listenersMap.put(invalidImageSizeListener, imageBinder.getModel().getInvalidImageSizeProperty());
	}
	
	@Override
	public void dispose() {
		// Superclass cleanup runs first, then problems reported against this view are removed.
		super.dispose();
		DCDController.getInstance().getProblemsManager().clearProblems(this);
		
	}
	
	/** Method to transform an empty command to a valid command type, by replacing it
	 *
	 *
	 * @param blankView
	 * @param newCommand */
	public void morphEmptyToCommandType(BlankCommandView blankView, Command newCommand) {
		if (table.getItems() != null) {
			List<ACommandBinder<?>> nodeList = table.getItems();
			// Looks up the blank view's binder among the table items. -1 means it is no longer in
			// the table and nothing is replaced.
			int index = nodeList.indexOf(blankView.getCommandBinder());
			if (index != -1) {
				// Assumes table item positions match the model list. Removing and then adding at
				// the same index keeps the new command where the blank one was.
				imageBinder.getObservableModelList().remove(index);
				imageBinder.addCommandAtIndex(index, newCommand.getType());
			}
			// Runs even when no replacement happened.
			checkIfLastCommandIsBlank();
		}
		
	}
	
	@Override
	protected TableCell<ACommandBinder<?>, AExpandableCommandView> createCommandCell(final AImageView parent) {
		
		TableCell<ACommandBinder<?>, AExpandableCommandView> cell = new TableCell<ACommandBinder<?>, AExpandableCommandView>() {
			@Override
			protected void updateItem(AExpandableCommandView item, boolean empty) {
				super.updateItem(item, empty);
				
				// Skips empty cells and rows without an item, whose graphic is then left as it is.
				if (!empty && getTableRow().getItem() != null) {
					AExpandableCommandView node = null;
					UUID commandId = ((ACommandBinder<?>) getTableRow().getItem()).getId();
					// Cached by command id, so a binder already shown reuses its view instead of
					// rebuilding it.
					if (DCDImageView.this.cmdsViewMap.containsKey(commandId)) {
						node = DCDImageView.this.cmdsViewMap.get(commandId);
					} else {
						@SuppressWarnings("rawtypes")
						ACommandBinder cb = (ACommandBinder) getTableRow().getItem();
						
						if (cb != null) {
							assert parent instanceof DCDImageView;
							assert cb instanceof ADCDCommandBinder;
							node = new DCDExpandableCommandView((ADCDCommandBinder<?>) cb, (DCDImageView) parent, getTableRow().getIndex());
							
							ACommandBinder<?> binder = node.getCommandBinder();
							// Blank commands keep the expanded state set by the view's
							// constructor, while other commands follow the image view's expand
							// setting.
							if (binder != null && ((Command) binder.getModel()).getType() != CommandType.BLANK)
								node.setExpanded(DCDImageView.this.isExpanded());
							DCDImageView.this.cmdsViewMap.put(commandId, node);
						}
					}
					// Each update rebinds the graphic, replacing the previous binding. The binding
					// switches to null when the cell becomes empty.
					graphicProperty().bind(Bindings.when(emptyProperty()).then((Node) null).otherwise(node));
					
				}
			}
		};
		// The cell shows only its graphic, never text.
		cell.setContentDisplay(ContentDisplay.GRAPHIC_ONLY);
		return cell;
		
	}
	
	@Override
	public DCDImageBinder getImageBinder() {
		// Narrows the inherited image binder to the DCD type. The assertion is checked only when
		// assertions are enabled.
		assert imageBinder instanceof DCDImageBinder : "Unexpected instance of dcd image binder";
		return (DCDImageBinder) imageBinder;
	}
	
}
