/*
 * Builds the on-screen node for one write command: a header, a list of its registers and a footer
 * holding an add-register button. Clicking the button first checks whether one more register would
 * push the image length past the image's limit. If it would, the view reports an image-size
 * problem, disables the button, and watches the image until its size fits again. Otherwise it adds
 * a register through the binder and refreshes the image's storage commands. As the list container,
 * it gives the register list view the binder's model list and fresh WriteRegister items, and
 * dispose detaches its views, listeners and problems.
 */
package com.ralvelor.swtools.dcd.fx.configurator;

import com.ralvelor.swtools.common.uct.validation.AUctProblem;
import com.ralvelor.swtools.bootimage.utils.BootUtils;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.dcd.DCDUtils;
import com.ralvelor.swtools.dcd.DCDValidatedComboBox;
import com.ralvelor.swtools.dcd.Messages;
import com.ralvelor.swtools.dcd.controller.DCDController;
import com.ralvelor.swtools.dcd.controller.binders.WriteCommandBinder;
import com.ralvelor.swtools.dcd.dcf.common.AImage;
import com.ralvelor.swtools.dcd.dcf.common.DCDCommandFooterView;
import com.ralvelor.swtools.dcd.fx.utils.PeerInsertingChildListContainer;
import com.ralvelor.swtools.dcd.model.WriteRegister;
import com.ralvelor.swtools.dcd.model.settings.CustomRegisterSetting;
import com.ralvelor.swtools.dcd.model.settings.HeaderParameters;
import com.ralvelor.swtools.dcd.perspective.DCDProblem;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.MessageFormat;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.scene.control.Button;
import javafx.scene.image.ImageView;

/**
 * Controller for a WriteCommand.
 */

public class WriteCommandView extends CommandView implements PeerInsertingChildListContainer<WriteRegister> {

	/**
	 * Can be replaced through setCommandBinder; getImplementationList and getNewItem return null
	 * while it is null.
	 */
	private WriteCommandBinder commandBinder;
	@Nullable
	private WriteCommandHeaderView headerView;
	@Nullable
	private DCDCommandFooterView footerView;
	
	private Button addRegister = new Button(Messages.Label_AddRegister);
	
	@Nullable
	private WriteRegisterListView writeRegisterListView;
	
	private DCDExpandableCommandView expandableView;
	
	/**
	 * Kept as a field so dispose removes the same instance that the constructor added to the
	 * argument view.
	 */
	private ChangeListener<@NonNull Boolean> argumentFocusedListener;

	/**
	 * Image size listener and the image it is registered on, kept so dispose can remove it.
	 */
	@Nullable
	private PropertyChangeListener imageSizeListener;
	@Nullable
	private AImage imageSizeListenerImage;

	/**
	 * Write Command Controller of the controls from a single WriteCommand View.
	 */
	public WriteCommandView(WriteCommandBinder model, DCDExpandableCommandView parent) {
		this.getStyleClass().add("command");

		// The command type, lower-cased, becomes a style class, so each command type can be styled
		// separately.
		String typeClass = model.getTypeProperty().get().toString().toLowerCase();
		this.getStyleClass().add(typeClass);
		
		expandableView = parent;
		commandBinder = model;

		headerView = new WriteCommandHeaderView(model, parent);
		getChildren().add(headerView);
		
		// Passing this view as the container lets the list view get its backing list and new items
		// from getImplementationList and getNewItem.
		writeRegisterListView = new WriteRegisterListView(model.registerBinderListObservable(), this);
		getChildren().add(writeRegisterListView);

		addRegister.setId("addRegisterButton");
		addRegister.getStyleClass().add("grayButton");
		ImageView addImv = DCDUtils.getImageViewer("icons/add_circle.png");
		if (addImv != null) {
			addImv.setFitWidth(18);
			addImv.setFitHeight(18);
			addRegister.setGraphic(addImv);
		}
		
		// Storage commands are refreshed and the parent is focused once the header and register
		// list exist.
		expandableView.getImageView().getImageBinder().updateStorageCommands();
		parent.focusItem();

		addRegister.onActionProperty().set(event -> {
			if (expandableView != null) {
				AImage dcdImage = expandableView.getImageView().getImageBinder().getModel();
				// get size of one single register, WriteRegister can have size of with Register and Mask
				CustomRegisterSetting wrRegSetting = model.getModel().getWriteCommandSetting().getRegisterSetting();
				// The projected length is one register's address size plus its mask size plus the
				// image's current length size; e.g. sizes 4, 4 and 96 give 104, which fails a
				// limit of 100.
				int imageLength = wrRegSetting.getAddress().getSize() 
								+ wrRegSetting.getMask().getSize() 
								+ dcdImage.getImageLengthSize();
				
				// The binder is read at click time, so one replaced later is used here, while the
				// register setting comes from the model captured at construction.
				WriteCommandBinder currentBinder = getCommandBinder();
				if (currentBinder != null) {
					if(imageLength > dcdImage.getImageLimit()) {
						StringBuilder source = new StringBuilder();
						source.append(Messages.Label_CommandType).append(" ").append(Messages.AddRegisterToCommand_ProblemText);
						UUID id = UUID.randomUUID();
						assert id != null;
						DCDProblem problem = new DCDProblem(2, 
											parent, 
											UtilsText.safeString(MessageFormat.format(Messages.DcdImageLengthProblem, 
																				(short)dcdImage.getImageLimit())),
											UtilsText.safeString(Messages.AddRegisterToCommand_ProblemText),
											UtilsText.safeString(source.toString()),
											UtilsText.safeString(Messages.DcdImageLengthProblem),
											AUctProblem.Type.IMAGE_SIZE,
											id,	parent);
						problem.setSourceContainer(parent);
						// clear previous problems
						DCDController.getInstance().getProblemsManager().clearProblems(parent);
						DCDController.getInstance().getProblemsManager().addProblem(problem);
						
						// The disabled, red-marked button stays so until the image reports a size
						// that fits its limit again.
						addRegister.setDisable(true);
						addRegister.getStyleClass().add("problem-red-background");							
						
						// The image and listener are kept in fields so dispose can detach the
						// listener if the size never comes back within the limit.
						imageSizeListenerImage = dcdImage;
						dcdImage.addPropertyChangeListener(imageSizeListener = new PropertyChangeListener() {
							@Override
							public void propertyChange(@Nullable PropertyChangeEvent evt) {
								Objects.requireNonNull(evt);
								if("imageSize".equalsIgnoreCase(evt.getPropertyName())) {
									// The new size is expected to be an Integer and is narrowed to
									// short before it is compared with the limit.
									short newImageSizeValue = ((Integer) evt.getNewValue()).shortValue();
									if(dcdImage.getImageLimit() >= newImageSizeValue) {
										addRegister.getStyleClass().remove(addRegister.getStyleClass().indexOf("problem-red-background"));
										addRegister.setDisable(false);
										// All IMAGE_SIZE problems are cleared, not just this
										// view's, and the listener then removes itself so it fires
										// only once.
										DCDController.getInstance().getProblemsManager().clearProblems(AUctProblem.Type.IMAGE_SIZE);
										dcdImage.removePropertyChangeListener(this);
									}
								}
							}
						});
						
					} else {
						// Only on this branch is a register actually added; the limit branch
						// leaves the model untouched.
						currentBinder.addRegister();	
						expandableView.getImageView().getImageBinder().updateStorageCommands();
						parent.focusItem();
					}
				}
			}
		});


		// Update focus after template change.
		argumentFocusedListener = new ChangeListener<@NonNull Boolean>() {
			@Override
			public void changed(@Nullable ObservableValue<? extends @NonNull Boolean> observable,
					@NonNull Boolean oldValue, @NonNull Boolean newValue) {
				if (newValue) {
					parent.focusItem();
				}
			}
		};
		
		if (headerView != null) {
			WriteCommandArgumentView argumentView = headerView.getCommandArgumentView();
			if (argumentView != null) {
				argumentView.getFocusedProperty().addListener(argumentFocusedListener);
			}
		}

		footerView = new DCDCommandFooterView(model, parent);
		// The add button sits in column 2 of the footer.
		footerView.addColumn(2, addRegister);
		getChildren().add(footerView);
	}

	@Override
	public @Nullable List<WriteRegister> getImplementationList() {
		if (commandBinder != null) {
			return commandBinder.modelListObservable();
		}
		return null;
	}

	public WriteCommandBinder getCommandBinder() {
		return commandBinder;
	}

	@Override
	public @Nullable WriteRegister getNewItem() {
		// Each new register is built from the command's write setting, so it has that command's
		// register and mask layout.
		return (commandBinder != null) ? new WriteRegister(commandBinder.getModel().getWriteCommandSetting()) : null;
	}

	public DCDExpandableCommandView getExpandableCommandView() {
		return expandableView;
	}

	public void setExpandableCommandView(DCDExpandableCommandView parent) {
		this.expandableView = parent;
	}

	public void setCommandBinder(WriteCommandBinder model) {
		commandBinder = model;
	}

	@Override
	public void dispose() {
		// Child views are disposed and their fields nulled, so later getters return null.
		if (writeRegisterListView != null) {
			writeRegisterListView.dispose();
		}
		writeRegisterListView = null;

		if (headerView != null) {

			// Unregister listeners.
			WriteCommandArgumentView argumentView = headerView.getCommandArgumentView();
			if (argumentView != null) {
				// Removal uses the field instance, matching the listener added in the constructor.
				argumentView.getFocusedProperty().removeListener(argumentFocusedListener);
			}

			assert headerView != null;
			headerView.dispose();
		}
		headerView = null;

		if (footerView != null) {
			footerView.dispose();
		}
		footerView = null;
		// Local copies let the pending image-size listener be removed only when both the listener
		// and its image were recorded.
		PropertyChangeListener sizeListener = imageSizeListener;
		AImage sizeImage = imageSizeListenerImage;
		if (sizeListener != null && sizeImage != null) {
			sizeImage.removePropertyChangeListener(sizeListener);
		}
		imageSizeListener = null;
		imageSizeListenerImage = null;
		// clear children
		BootUtils.runAndWait(() -> getChildren().clear());
		DCDController.getInstance().getProblemsManager().clearProblems(this);
	}

	@Override
	public @Nullable DCDCommandFooterView getFooter() {
		return footerView;
	}

	public @Nullable WriteCommandHeaderView getHeader() {
		return headerView;
	}

	public @Nullable WriteRegisterListView getRegistersListView() {
		return writeRegisterListView;
	}
	
	/**
	 * Returns null when the header or its argument view is absent.
	 */
	public @Nullable DCDValidatedComboBox<HeaderParameters.@NonNull ItemSetting> getTargetWidthComboBox() {
		if (headerView != null) {
			WriteCommandArgumentView commandArgumentView = headerView.getCommandArgumentView();
			if (commandArgumentView != null) {
				return commandArgumentView.getWidthComboBox();
			}
		}		
		return null;
	}
}
