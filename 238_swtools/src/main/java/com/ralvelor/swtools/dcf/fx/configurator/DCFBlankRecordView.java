/*
 * A placeholder row in the image that turns an empty slot into a record command. The set button is
 * enabled only when the image has room. On click it checks the size again with one record's
 * address and value sizes added. When that total exceeds the header's maximum length, it registers
 * an IMAGE_SIZE problem, marks the view red, disables the button and waits on the image for an
 * "imageSize" change that falls back below the limit. Only one such listener is tracked at a time,
 * held in two fields so that dispose or the next failure can remove it.
 */
package com.ralvelor.swtools.dcf.fx.configurator;

import com.ralvelor.swtools.common.uct.validation.AUctProblem;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.dcd.Messages;
import com.ralvelor.swtools.dcd.dcf.common.ABlankCommandView;
import com.ralvelor.swtools.dcd.dcf.common.AImage;
import com.ralvelor.swtools.dcd.dcf.common.AImageBinder;
import com.ralvelor.swtools.dcd.model.CommandType;
import com.ralvelor.swtools.dcd.model.settings.IRegisterSetting;
import com.ralvelor.swtools.dcd.perspective.DCDProblem;
import com.ralvelor.swtools.dcf.controller.DCFController;
import com.ralvelor.swtools.dcf.controller.binders.DCFImageBinder;
import com.ralvelor.swtools.dcf.model.DataRecord;
import com.ralvelor.swtools.dcf.model.settings.DCFCommandsSetting;
import com.ralvelor.swtools.dcf.model.settings.DataRecordSetting;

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

public class DCFBlankRecordView extends ABlankCommandView {

	/**
	 * Image the pending size listener is registered on; it is null when no listener is tracked.
	 */
	private @Nullable AImage sizeListenerImage;

	/**
	 * Listener added by the last failed size check; it is removed by removeSizeListener.
	 */
	private @Nullable PropertyChangeListener sizeListener;

	public DCFBlankRecordView(DCFExpandableCommandView parent) {
		super(parent);
		ObservableList<@NonNull CommandType> list = FXCollections.observableArrayList(getAvailableCommandsList());
		list.remove(CommandType.BLANK);
		this.getComboBoxLabel().setText(Messages.NewRecordCommandLabel);
		// The set button is wired last, after the label is set.
		initializeSetButton();
	}

	@Override
	public void dispose() {
		// Clears this view's problems and drops any pending size listener, so the image no longer
		// calls back into a discarded view.
		DCFController.getInstance().getProblemsManager().clearProblems(this);
		removeSizeListener();
	}

	/** Removes the listener of the last size problem from its image, if still registered. */
	private void removeSizeListener() {
		final PropertyChangeListener listener = sizeListener;
		final AImage listenedImage = sizeListenerImage;
		if (listener != null && listenedImage != null) {
			listenedImage.removePropertyChangeListener(listener);
		}
		sizeListener = null;
		sizeListenerImage = null;
	}

	@Override
	protected void removeErrors() {
		super.removeErrors();
		DCFController.getInstance().getProblemsManager().clearProblems(this);
	}

	private void initializeSetButton() {
		final DCFImageBinder binder = DCFController.getInstance().getImageBinder();
		if (binder != null) {
			// This first check uses the current binary length without the new record's size. The
			// button is only enabled here; a failing check disables it inside canAddNewCommand.
			final int imageSize = binder.getModel().getBinary().length;
			if (this.canAddNewCommand(binder, imageSize)) {
				getSetButton().setDisable(false);
			}
			// The handler is attached even when the check failed, because the click itself checks
			// the size again.
			getSetButton().setOnAction(setButtonEvent());
		}
	}

	@Override
	protected boolean validateSizeConstraints() {
		final DCFImageBinder binder = DCFController.getInstance().getImageBinder();
		assert binder != null;
		// For example, a 100-byte binary with 4-byte address and value sizes gives 108, which is
		// compared with the limit.
		int imageSize = binder.getModel().getBinary().length;
		final DataRecordSetting recordCommandSetting = binder.getModel().getSettingsModel().getCommandsSetting()
				.getRecordCommandSetting();
		if (recordCommandSetting != null) {
			final DataRecordSetting.RecordRegisterSetting recordRegisterSetting = recordCommandSetting.getRegisterSetting();
			imageSize += recordRegisterSetting.getAddressSize();
			imageSize += recordRegisterSetting.getValueSize();
		}
		return this.canAddNewCommand(binder, imageSize);
	}

	@Override
	protected @NonNull CommandType getSelectedCommandType() {
		return CommandType.RECORD;
	}

	@Override
	public int getImageLimit() {
		return DCFController.getInstance().getDcdMcu().getModel().getDcdHeader().getLength().getMaxLength();
	}

	@Override
	public List<CommandType> getAvailableCommandsList() {
		DCFCommandsSetting dcfCommands = DCFController.getInstance().getModel().getCommandsSetting();
		List<@NonNull CommandType> availableCommands = new ArrayList<>();
		// Only RECORD can get a nonzero size, so the list holds RECORD alone, and only when a
		// record setting exists whose sizes add up to more than zero.
		for (CommandType commandType : CommandType.values()) {
			int commandSize = 0;
			switch (commandType) {
			case RECORD:
				DataRecordSetting recordCommand = dcfCommands.getRecordCommandSetting();
				if (recordCommand != null) {
					IRegisterSetting registerSetting = recordCommand.getRegisterSetting();
					commandSize = registerSetting.getAddressSize() + registerSetting.getValueSize();
				}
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

	@Override
	protected EventHandler<ActionEvent> setButtonEvent() {
		return new EventHandler<ActionEvent>() {
			@Override
			public void handle(@NonNull ActionEvent event) {
				// Checking the size again on click stops a record being added once the image has
				// grown.
				if (!validateSizeConstraints()) {
					return;
				}
				DataRecordSetting dataRecordSetting = getExpandableCommandView().getImageView().getImageBinder()
						.getModel().getSettingsModel().getCommandsSetting().getRecordCommandSetting();
				if (dataRecordSetting != null) {
					getExpandableCommandView().getImageView().morphEmptyToCommandType(DCFBlankRecordView.this,
							new DataRecord(dataRecordSetting));
				}
			}
		};
	}

	@Override
	protected boolean canAddNewCommand(AImageBinder<?> binder, int imageSize) {
		int imageLimit = getImageLimit();
		// A limit of zero or less means no limit. With a limit of 1024, a size of 1032 raises the
		// problem.
		if (imageSize > imageLimit && imageLimit > 0) {
			// Earlier problems of this view are cleared first, so only one size problem is listed
			// for it.
			DCFController.getInstance().getProblemsManager().clearProblems(this);
			final AImage image = binder.getModel();
			if (!getStyleClass().contains("problem-red-background")) {
				getStyleClass().add("problem-red-background");
			}
			final StringBuilder source = new StringBuilder();

			source.append(Messages.Label_CommandType).append(" ").append(getSelectedCommandType());

			final UUID id = UUID.randomUUID();
			assert id != null;

			final DCDProblem problem = new DCDProblem(2, expandableView,
					UtilsText.safeString(
							MessageFormat.format(Messages.DcdImageLengthProblem, imageLimit)),
					UtilsText.safeString(Messages.Label_NewCommand),
					UtilsText.safeString(source.toString()),
					UtilsText.safeString(
							MessageFormat.format(Messages.DcdImageLengthProblem, imageLimit)),
					AUctProblem.Type.IMAGE_SIZE, id, this);

			problem.setSourceContainer(expandableView);
			DCFController.getInstance().getProblemsManager().addProblem(problem);

			setButton.setDisable(true);
			// The previous listener is removed before a new one is added, so at most one is
			// tracked.
			removeSizeListener();
			final PropertyChangeListener listener = new PropertyChangeListener() {
				@Override
				public void propertyChange(@Nullable PropertyChangeEvent evt) {
					Objects.requireNonNull(evt);
					if ("imageSize".equalsIgnoreCase(evt.getPropertyName())) {
						final short value = ((Integer) evt.getNewValue()).shortValue();
						// Once the new size is strictly below the limit, the errors are removed
						// and the listener unregisters itself. The two fields still point to it
						// until removeSizeListener runs.
						if (imageLimit > value) {
							removeErrors();
							image.removePropertyChangeListener(this);
						}
					}
				}
			};
			sizeListener = listener;
			sizeListenerImage = image;
			image.addPropertyChangeListener(listener);
			return false;
		}
		// A passing check clears this view's errors and problems.
		removeErrors();
		return true;
	}

	@Override
	public DCFExpandableCommandView getExpandableCommandView() {
		assert expandableView instanceof DCFExpandableCommandView: "Unexpected instance of expandable command view";
		return (DCFExpandableCommandView) expandableView;
	}


}
