/*
 * Shows a DCF image as a table of expandable command views and keeps the image-size problems in
 * the shared problems manager up to date. The constructor watches the model's invalid image size
 * property. Each change clears earlier IMAGE_SIZE problems, then reports one of two problems: a
 * size over the image limit, or a size not aligned to the DCD header's byte alignment. If neither
 * applies, it clears this view's problems. Table cells reuse one command view per command id, and
 * morphEmptyToCommandType swaps a blank row for a command of the requested type.
 */
package com.ralvelor.swtools.dcf.fx.configurator;

import com.ralvelor.swtools.common.uct.validation.AUctProblem;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.dcd.DCDUtils;
import com.ralvelor.swtools.dcd.Messages;
import com.ralvelor.swtools.dcd.dcf.common.ACommandBinder;
import com.ralvelor.swtools.dcd.dcf.common.AExpandableCommandView;
import com.ralvelor.swtools.dcd.dcf.common.AImageView;
import com.ralvelor.swtools.dcd.model.Command;
import com.ralvelor.swtools.dcd.model.CommandType;
import com.ralvelor.swtools.dcd.perspective.DCDProblem;
import com.ralvelor.swtools.dcf.controller.DCFController;
import com.ralvelor.swtools.dcf.controller.binders.ADCFCommandBinder;
import com.ralvelor.swtools.dcf.controller.binders.DCFImageBinder;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import javafx.beans.binding.Bindings;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.scene.Node;
import javafx.scene.control.ContentDisplay;
import javafx.scene.control.TableCell;

public class DCFImageView extends AImageView {
	/**
	 * add a listener for the imageBinder size property to validate the added new
	 * commands size
	 */
	public DCFImageView(DCFImageBinder image) {
		super(image, Messages.DCFConfigurationViewTitle);
		DCFImageView currentImageView = this;
		ChangeListener<Number> invalidImageSizeListener = new ChangeListener<Number>() {
			@Override
			public void changed(@Nullable ObservableValue<? extends Number> observable, Number oldValue, Number newValue) {
				DCFController.getInstance().getProblemsManager().clearProblems(AUctProblem.Type.IMAGE_SIZE);
				// A limit of zero or below means no maximum, because the check below requires
				// dcfImageMaxSize > 0.
				short dcfImageMaxSize = (short) DCFImageView.this.imageBinder.getModel().getImageLimit();
				int byteAlignValue = DCFController.getInstance().getDcdMcu().getModel().getDcdHeader().getLength()
						.getAlignValueInBytes();
				// With a limit of 512, a new size of 600 raises the too-large problem, while 500
				// falls through to the alignment check.
				if (newValue.intValue() > dcfImageMaxSize && dcfImageMaxSize > 0) {
					String importedError = MessageFormat.format(UtilsText.safeString(Messages.ImportedImageTooLarge),
							getImageBinder().getModel().getInvalidImageSize(),
							dcfImageMaxSize);
					UUID id = UUID.randomUUID();
					assert id != null;
					DCDProblem problem = new DCDProblem(
							2,
							currentImageView,
							UtilsText.safeString(
									importedError),
							UtilsText.safeString(Messages.ImportErrorOrigin),
							UtilsText.safeString(Messages.ImportErrorResource),
							UtilsText.safeString(
									MessageFormat.format(
											UtilsText.safeString(Messages.DcdImageLengthProblem), dcfImageMaxSize)),
							AUctProblem.Type.IMAGE_SIZE, id, currentImageView);
					problem.setSourceContainer(currentImageView);
					DCFController.getInstance().getProblemsManager().addProblem(problem);
				} else {
					// Alignment is checked only when the size is within the limit or no limit is
					// set, so a size that is both too large and misaligned reports only the
					// too-large problem.
					if (!DCDUtils.isValueAligned(newValue.intValue(), byteAlignValue)) {
						UUID id = UUID.randomUUID();
						assert id != null;
						String imageNotAligned = MessageFormat.format(
								UtilsText.safeString(Messages.ImageLengthByteAlignError), byteAlignValue,
								getImageBinder().getModel().getInvalidImageSize());
						DCDProblem problem = new DCDProblem(2, currentImageView,
								UtilsText.safeString(imageNotAligned),
								UtilsText.safeString(Messages.DcfImageLength),
								UtilsText.safeString(Messages.DcfImage),
								UtilsText.safeString(imageNotAligned),
								AUctProblem.Type.IMAGE_SIZE, id, currentImageView);
						problem.setSourceContainer(currentImageView);
						DCFController.getInstance().getProblemsManager().addProblem(problem);
					} else {
						// A size that is in range and aligned removes the problems registered for
						// this view, which the earlier problems named as their source.
						DCFController.getInstance().getProblemsManager().clearProblems(currentImageView);
					}
				}
			}
		};
		// The listener is kept in the inherited listenersMap together with the property it
		// observes, so that the pair stays tied to this view.
		this.imageBinder.getModel().getInvalidImageSizeProperty().addListener(invalidImageSizeListener);
		((HashMap) this.listenersMap).put(invalidImageSizeListener, imageBinder.getModel().getInvalidImageSizeProperty());
	}
	
	@Override
	public void dispose() {
		super.dispose();
		// The base dispose runs first, then this view's problems are cleared so none still point
		// at a disposed view.
		DCFController.getInstance().getProblemsManager().clearProblems(this);
	}

	@Override
	protected TableCell<ACommandBinder<?>, AExpandableCommandView> createCommandCell(AImageView parent) {
		TableCell<ACommandBinder<?>, AExpandableCommandView> cell = new TableCell<ACommandBinder<?>, AExpandableCommandView>() {
			@Override
			protected void updateItem(AExpandableCommandView item, boolean empty) {
				super.updateItem(item, empty);
				// Empty cells and rows without a binder are skipped. The row item is cast to
				// ADCFCommandBinder, so the table must hold only DCF binders.
				if (!empty && getTableRow().getItem() != null) {
					AExpandableCommandView node = null;
					UUID commandId = ((ADCFCommandBinder<?>) getTableRow().getItem()).getId();
					// Views are cached by command id, so recycled cells show the same view
					// instance and keep its expansion state.
					if (cmdsViewMap.containsKey(commandId)) {
						node = cmdsViewMap.get(commandId);
					} else {
						ADCFCommandBinder<?> cb = (ADCFCommandBinder<?>) getTableRow().getItem();
						if (cb != null) {
							assert parent instanceof DCFImageView : "Unexpected instance of image view";
							node = new DCFExpandableCommandView(cb, (DCFImageView) parent, getTableRow().getIndex());
							ACommandBinder<?> binder = node.getCommandBinder();
							// A new view takes the table's expanded state only for non-BLANK
							// commands. Blank views keep their own default.
							if ((binder != null) && ((Command) binder.getModel()).getType() != CommandType.BLANK) {
								node.setExpanded(isExpanded());
							}
							cmdsViewMap.put(commandId, node);
						}
					}
					// Binding to emptyProperty drops the graphic as soon as the cell becomes
					// empty.
					graphicProperty().bind(Bindings.when(emptyProperty()).then((Node) null).otherwise(node));
				}
			}
		};
		// Only the bound command view is shown and no cell text.
		cell.setContentDisplay(ContentDisplay.GRAPHIC_ONLY);
		return cell;
	}

	/**
	 * Find the BLANK command corresponding to the blankCommand view, remove it from
	 * the level model and insert a new element in the list corresponding to the
	 * given command type (TAIL, HEADER, etc..).
	 * 
	 * @param blankCommand the blank command view to replace
	 * @param newCommand the command whose type is inserted in its place
	 */
	public void morphEmptyToCommandType(DCFBlankRecordView blankCommand, Command newCommand) {
		if (table.getItems() != null) {
			List<ACommandBinder<?>> nodeList = table.getItems();
			// The index in the table items is reused in the model list, so both lists must be in
			// the same order.
			int index = nodeList.indexOf(blankCommand.getCommandBinder());
			if (index != -1) {
				this.imageBinder.getObservableModelList().remove(index);
				imageBinder.addCommandAtIndex(index, newCommand.getType());
			}
			// This runs whether or not the blank row was found.
			checkIfLastCommandIsBlank();
		}
	}

	@Override
	public DCFImageBinder getImageBinder() {
		// The constructor takes a DCFImageBinder, so the cast holds for binders passed in by this
		// class.
		assert imageBinder instanceof DCFImageBinder : "Unexpected instance of image binder";
		return (DCFImageBinder) imageBinder;
	}
}
