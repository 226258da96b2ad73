package com.ralvelor.swtools.dcd.fx.configurator;

import com.ralvelor.swtools.common.uct.validation.AUctProblem;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.dcd.Messages;
import com.ralvelor.swtools.dcd.controller.DCDController;
import com.ralvelor.swtools.dcd.controller.binders.DCDImageBinder;
import com.ralvelor.swtools.dcd.dcf.common.ABlankCommandView;
import com.ralvelor.swtools.dcd.dcf.common.AImage;
import com.ralvelor.swtools.dcd.dcf.common.AImageBinder;
import com.ralvelor.swtools.dcd.model.CheckCommand;
import com.ralvelor.swtools.dcd.model.CommandType;
import com.ralvelor.swtools.dcd.model.NOPCommand;
import com.ralvelor.swtools.dcd.model.WriteCommand;
import com.ralvelor.swtools.dcd.model.settings.CheckCommandSetting;
import com.ralvelor.swtools.dcd.model.settings.DCDCommandsSetting;
import com.ralvelor.swtools.dcd.model.settings.IRegisterSetting;
import com.ralvelor.swtools.dcd.model.settings.WriteCommandSetting;
import com.ralvelor.swtools.dcd.perspective.DCDProblem;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.control.ComboBox;

/**
 * View to manage setting of a new command
 */
public class BlankCommandView extends ABlankCommandView {

	/** ComboBoxList item showing all commands */
	protected ComboBox<@NonNull CommandType> selector;

	/** Listener currently waiting for the image size to drop, if any */
	private @Nullable PropertyChangeListener imageSizeListener;

	/** Image the size listener is registered on, if any */
	private @Nullable AImage listenedImage;

	private void detachImageListener() {
		AImage image = listenedImage;
		PropertyChangeListener listener = imageSizeListener;
		if (image != null && listener != null) {
			image.removePropertyChangeListener(listener);
		}
		listenedImage = null;
		imageSizeListener = null;
	}

	/**
	 * Create a BlankCommandView Panel
	 * 
	 * @param expandableView
	 */
	@SuppressWarnings("null")
	public BlankCommandView(DCDExpandableCommandView expandableView) {
		super(expandableView);
		
		// Create a Selector
		
		// Create a ComboBox
		ObservableList<@NonNull CommandType> list = FXCollections.observableArrayList(getAvailableCommandsList());
		// BLANK is the placeholder type itself, so it must not be offered as a choice.
		list.remove(CommandType.BLANK);
		selector = new ComboBox<>(list);
		selector.setId("blankCommandViewComboBox");
		selectorLabel.labelForProperty().set(selector);
		// The selector sits in column 1, row 1 of the container grid.
		container.add(selector, 1, 1);

		// Set Button
		selector.setOnAction(new EventHandler<ActionEvent>() {
			@Override
			public void handle(ActionEvent event) {
				// Validate the selected command against the image size limit
				validateSizeConstraints();
			}
		});
	}

	/**
	 * Returns a {@link List} of commands that can be added to this {@link DCDImage}
	 * 
	 * @return List of {@link CommandType}
	 */
	@Override
	public List<CommandType> getAvailableCommandsList() {
		DCDCommandsSetting dcdCommands = DCDController.getInstance().getModel().getCommandsSetting();
		List<@NonNull CommandType> availableCommands = new ArrayList<>();
		// A type is offered only when its computed size is nonzero. Example: WRITE with header 4,
		// address 4 and value 4 gives 12 and is listed, while a NOP header of 0 hides NOP. BLANK
		// and any type not in the switch stay at 0 and are left out.
		for (CommandType commandType : CommandType.values()) {
			int commandSize = 0;
			switch (commandType) {
				case WRITE:
					WriteCommandSetting writeCommand = dcdCommands.getWriteCommandSetting();
					IRegisterSetting writeRegister = writeCommand.getRegisterSetting();
					commandSize = writeCommand.getHeader().getSize() + writeRegister.getAddressSize() + writeRegister.getValueSize();
					break;
				case CHECK:
					CheckCommandSetting checkCommand = dcdCommands.getCheckCommandSetting();
					IRegisterSetting checkRegister = checkCommand.getRegisterSetting();
					commandSize = checkCommand.getHeader().getSize()
							+ checkRegister.getAddressSize()
							+ checkRegister.getValueSize();
					break;
				case NOP:
					commandSize = dcdCommands.getNopCommandSetting().getHeader().getSize();
					break;
				default:
					break;
			}

			if (commandSize != 0) {
				availableCommands.add(commandType);
			}
		}
		return availableCommands;
	}

	/**
	 * This also clears the problems registered with this view as owner, which canAddNewCommand
	 * adds.
	 */
	@Override
	protected void removeErrors() {
		super.removeErrors();
		// remove ComboBox tooltip errors
		selector.setTooltip(null);
		// clear DCD problem list
		DCDController.getInstance().getProblemsManager().clearProblems(this);
	}

	/**
	 * Dispose Component
	 */
	@Override
	public void dispose() {
		super.dispose();
		// The handler is detached so the disposed view no longer runs size checks.
		selector.setOnAction(null);
		// Problems owned by this view are dropped so they do not outlive it.
		DCDController.getInstance().getProblemsManager().clearProblems(this);
		detachImageListener();
	}

	/**
	 * Getter for selector widget
	 * 
	 * @return selector in {@link DCDImage} {@link UIElement}
	 */
	public ComboBox<@NonNull CommandType> getComboBox() {
		return selector;
	}

	/**
	 * The projected size is the current image length plus the selected command's size. Example:
	 * length 40 plus CHECK with header 4, address 4 and value 4 gives 56, which is then checked
	 * against the limit. With no image binder the check always fails.
	 */
	@Override
	protected boolean validateSizeConstraints() {
		DCDImageBinder imageBinder = DCDController.getInstance().getImageBinder();
		int imageSize = 0;

		if (imageBinder != null) {
			imageSize = imageBinder.getModel().getImageLengthSize();
			switch (selector.getValue()) {
				case WRITE:
					imageSize +=imageBinder.getModel().getSettingsModel().getCommandsSetting().getWriteCommandSetting().getHeader().getSize();

					IRegisterSetting writeRegisterSetting = imageBinder.getModel().getSettingsModel().getCommandsSetting().getWriteCommandSetting().getRegisterSetting();
					imageSize += writeRegisterSetting.getAddressSize();
					imageSize += writeRegisterSetting.getValueSize();
					break;
				case CHECK:
					imageSize +=imageBinder.getModel().getSettingsModel().getCommandsSetting().getCheckCommandSetting().getHeader().getSize();
					
					CheckCommandSetting.CheckRegisterSetting checkRegisterSetting = imageBinder.getModel().getSettingsModel().getCommandsSetting().getCheckCommandSetting().getRegisterSetting();
					imageSize += checkRegisterSetting.getAddressSize();
					imageSize += checkRegisterSetting.getValueSize();
					break;
				case NOP:
					imageSize += imageBinder.getModel().getSettingsModel().getCommandsSetting().getNopCommandSetting().getHeader().getSize();
					break;
				default:
					break;
			}

			return canAddNewCommand(imageBinder, imageSize);
		}
		return false;
	}

	@Override
	public int getImageLimit() {
		DCDImageBinder binder = DCDController.getInstance().getImageBinder();
		int limitSize = 0;
		// With no binder the limit is 0, which canAddNewCommand treats as no limit.
		if (binder != null) {
			limitSize = binder.getModel().getImageLimit();
		}
		return limitSize;
	}

	@Override
	protected CommandType getSelectedCommandType() {
		return selector.getValue();
	}

	@Override
	public DCDExpandableCommandView getExpandableCommandView() {
		assert expandableView instanceof DCDExpandableCommandView : "Unexpected instance of expandable command view";
		return (DCDExpandableCommandView) expandableView;
	}

	@Override
	protected EventHandler<ActionEvent> setButtonEvent() {
		return new EventHandler<ActionEvent>() {
			@Override
			public void handle(ActionEvent event) {
				// Set the command from the ComboBox selection and add it at the specified index
				// Check if size parameters are valid
				if (!validateSizeConstraints()) {
					return;
				}

				// Create DCDCommand and set it to the expandable view
				switch (selector.getValue()) {
					case WRITE:
						// The blank view is replaced by a new command built from the image's
						// current command settings.
						getExpandableCommandView().getImageView().morphEmptyToCommandType(BlankCommandView.this,
						        new WriteCommand(getExpandableCommandView().getImageView().getImageBinder().getModel().getSettingsModel().getCommandsSetting().getWriteCommandSetting()));
						break;
					case CHECK:
						getExpandableCommandView().getImageView().morphEmptyToCommandType(BlankCommandView.this,
						        new CheckCommand(getExpandableCommandView().getImageView().getImageBinder().getModel().getSettingsModel().getCommandsSetting().getCheckCommandSetting()));
						break;
					case NOP:
						getExpandableCommandView().getImageView().morphEmptyToCommandType(BlankCommandView.this,
						        new NOPCommand(getExpandableCommandView().getImageView().getImageBinder().getModel().getSettingsModel().getCommandsSetting().getNopCommandSetting()));
						break;
					default:
						break;
				}
			}
		};
	}

	@Override
	protected boolean canAddNewCommand(AImageBinder<?> binder, int imageSize) {
		int imageLimit = getImageLimit();
		// A limit of 0 or less means no limit. Only a size strictly above a positive limit is an
		// error, so a size equal to the limit is accepted.
		if (imageSize > imageLimit && imageLimit > 0) {
			// Earlier problems of this view are cleared first so that repeated checks do not pile
			// up duplicates.
			DCDController.getInstance().getProblemsManager().clearProblems(this);
			AImage image = binder.getModel();
			// The limit is captured in a final local so the listener below compares against the
			// value at the time of the failure.
			final int imageLimitSize = imageLimit;
			// Size of the selected command, which must still fit once the image shrinks.
			final int commandSize = imageSize - image.getImageLengthSize();
			if (!getStyleClass().contains("problem-red-background")) {
				getStyleClass().add("problem-red-background");
			}
			// Display the tooltip and error label with an explanation.

			StringBuilder source = new StringBuilder();
			source.append(Messages.Label_CommandType).append(" ").append(getSelectedCommandType());
			// Each problem gets a fresh random id.
			@SuppressWarnings("null")@NonNull UUID id = UUID.randomUUID();
			DCDProblem problem = new DCDProblem(2,
			        expandableView,
			        UtilsText.safeString(MessageFormat.format(Messages.DcdImageLengthProblem, imageLimit)),
			        UtilsText.safeString(Messages.Label_NewCommand),
			        UtilsText.safeString(source.toString()),
			        UtilsText.safeString(MessageFormat.format(Messages.DcdImageLengthProblem, imageLimit)),
			        AUctProblem.Type.IMAGE_SIZE, id, this);

			problem.setSourceContainer(expandableView);
			DCDController.getInstance().getProblemsManager().addProblem(problem);

			// Disable the button until there is enough space left in the image
			setButton.setDisable(true);

			// Listen for image object to validate image size changes (will repaint tooltip if needed)
			detachImageListener();
			PropertyChangeListener listener = new PropertyChangeListener() {
				// Each failed check replaces the previous listener on the image. The listener
				// removes itself once the selected command fits within the captured limit.
				@Override
				public void propertyChange(@Nullable PropertyChangeEvent evt) {
					Objects.requireNonNull(evt);
					// Test Image ImageSize constraints
					if (("imageSize").equalsIgnoreCase(evt.getPropertyName())) {

						// Check enough space left
						short value = ((Integer) evt.getNewValue()).shortValue();
						// The new size is narrowed to a short before the comparison. Example:
						// limit 1024, a 12-byte command, size drops to 1000: errors are cleared
						// and the listener is removed.
						if (value + commandSize <= imageLimitSize) {
							removeErrors();
							// Unregister the listener
							image.removePropertyChangeListener(this);
						}
					}
				}

			};
			image.addPropertyChangeListener(listener);
			listenedImage = image;
			imageSizeListener = listener;
			// Some problems were detected
			return false;
		} else {
			// Setting the Panel as Valid: remove all errors
			removeErrors();
		}
		
		// No problem detected, so return true
		return true;
	}
}
