package com.ralvelor.swtools.dcd.dcf.common;

import com.ralvelor.swtools.bootimage.settings.ImageSegment;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.configuration.properties.SWToolsProperties;
import com.ralvelor.swtools.dcd.DCDUtils;
import com.ralvelor.swtools.dcd.Messages;
import com.ralvelor.swtools.dcd.controller.binders.RootBinder;
import com.ralvelor.swtools.dcd.model.Command;
import com.ralvelor.swtools.dcd.model.CommandType;
import com.ralvelor.swtools.dcd.model.settings.AModel;
import com.ralvelor.swtools.dcd.model.settings.RestrictedAddress;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory;
import com.ralvelor.swtools.provider.configuration.storage.dcd.StorageDCDTool;
import com.ralvelor.swtools.provider.configuration.storage.dcdx.StorageDCDxCommand;
import com.ralvelor.swtools.provider.configuration.storage.dcdx.StorageDCDxCommandGroup;
import com.ralvelor.swtools.provider.configuration.storage.dcdx.StorageDCDxConfiguration;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.collections.ListChangeListener;
import javafx.collections.ObservableList;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Shell;

/**
 * Class containing the binders and model of the command view, also containing
 * the image size property
 * 
 *
 * @param <T>
 *            type of image model that the binder contains
 */
public abstract class AImageBinder<T extends AImage> extends RootBinder<T> {

	private final static Logger LOGGER = LogManager.getLogger(AImageBinder.class);

	/** Factory that produces command binders for UI controls. */
	@Nullable
	protected ACommandBinderFactory factory;

	protected ObservableList<Command> observableModelList;

	protected ObservableList<ACommandBinder<?>> bindersList;

	@Nullable
	protected ListChangeListener<Command> commandsListener;

	/**
	 * Maps each listener to the observable it is registered on, so dispose can detach all of them.
	 */
	protected Map<ChangeListener<?>, ObservableValue<?>> listenersMap = new HashMap<>();

	public AImageBinder(final T model) {
		super(model);
		// Wraps the model's own command list without copying it, so edits through
		// observableModelList change the model's list directly.
		final ObservableList<Command> mList = FXCollections.observableList(model.getCommandList());
		assert (mList != null);
		this.observableModelList = mList;
		final ObservableList<ACommandBinder<?>> bList = FXCollections.observableArrayList();
		assert (bList != null);
		// Starts empty. createCommands fills it from the current commands.
		this.bindersList = bList;
		final ChangeListener<Boolean> invalidInputFileListener = createInvalidInputFileListener();
		model.getInvalidInputFileProperty().addListener(invalidInputFileListener);
		this.listenersMap.put(invalidInputFileListener, model.getInvalidInputFileProperty());
	}

	/**
	 * Create anonymous inner class that defines onChanged(...) method
	 * 
	 * @param commandFactory
	 *            factory used to create binders for added commands
	 * @return the commands list listener
	 */
	protected ListChangeListener<Command> createCommandsListener(final ACommandBinderFactory commandFactory) {
		return new ListChangeListener<Command>() {

			@Override
			public void onChanged(final @Nullable javafx.collections.ListChangeListener.Change<? extends Command> e) {
				Objects.requireNonNull(e);
				// Runs once per change batch, before bindersList is updated, so it cannot rely on
				// the binders matching the commands.
				AImageBinder.this.getModel().computeImageSize();
				while (e.next()) {
					if (e.wasAdded()) {
						final List<ACommandBinder<?>> newList = new ArrayList<>();
						for (final Command newCommand : e.getAddedSubList()) {
							try {
								newList.add(commandFactory.create(newCommand));
							} catch (final IllegalArgumentException ex) {
								LOGGER.log(Level.WARNING, "Error while updating binders list ", ex);
							}
						}
						// New binders are inserted at the change position to keep them in model
						// order. A command the factory rejects is logged and gets no binder, so
						// the following binders sit one position earlier than their commands.
						AImageBinder.this.bindersList.addAll(e.getFrom(), newList);
					}
					if (e.wasRemoved()) {
						// When the removed count equals the number of binders, all binders are
						// dropped at once. Otherwise binders are matched to removed commands by
						// identity (==), so removing one of two equal commands drops only its own
						// binder.
						if (AImageBinder.this.bindersList.size() == e.getRemovedSize()) {
							AImageBinder.this.bindersList.clear();
						} else {
							for (final Command removedCommand : e.getRemoved()) {
								AImageBinder.this.bindersList.removeIf(p -> p.getModel() == removedCommand);
							}
						}
					}
				}
			}
		};
	}

	/**
	 * Create inner class implementing method changed(..) for ChangeListener class
	 * 
	 * @return the invalid input file listener
	 */
	protected ChangeListener<Boolean> createInvalidInputFileListener() {
		return new ChangeListener<Boolean>() {
			@Override
			public void changed(final @Nullable ObservableValue<? extends Boolean> observable, final Boolean oldValue, final Boolean newValue) {
				// Reacts only to a change to true. With no shell the error is logged in headless
				// mode and otherwise not shown at all.
				if (newValue) {
					try {
						final Shell shell = DCDUtils.getActiveShell();
						if (shell != null) {
							MessageDialog.openError(shell, Messages.ErrorAlertTitle, Messages.ErrorAlertMessage);
						} else {
							if (SWToolsProperties.isHeadlessOn()) {
								LOGGER.log(Level.SEVERE, Messages.ErrorAlertMessage);
							}
						}
					} catch (final IllegalStateException ex) {
						LOGGER.log(Level.SEVERE, "Error while opening MessageDialog", ex);
					}
				}
			}
		};
	}

	/**
	 * Dispose method for image binder
	 */
	public void dispose() {
		// The raw cast is needed because the wildcard types of key and value do not match for
		// removeListener.
		this.listenersMap.entrySet().forEach(entry -> ((ObservableValue) entry.getValue()).removeListener(entry.getKey()));
		this.listenersMap.clear();
		getBindersList().clear();
		// Clearing this list also empties the model's command list, since it wraps that list.
		getObservableModelList().clear();
	}

	/**
	 * Appends a binder for each command in model order without clearing, so existing binders stay
	 * in the list.
	 */
	protected void createCommands(final ACommandBinderFactory commandFactory) {
		for (final Command c : getObservableModelList()) {
			try {
				this.bindersList.add(commandFactory.create(c));
			} catch (final IllegalArgumentException ex) {
				LOGGER.log(Level.WARNING, "Error while updating binders list ", ex);
			}
		}

	}

	/**
	 * Updates the DCD storage with the current non-blank commands if they
	 * differ from the stored ones.
	 */
	public void updateStorageCommands() {
		// Writes the non-blank commands into the first command group of the first stored
		// configuration. This happens only if at least one non-blank command exists and storage
		// has a configuration. handleSettingChange runs only when the lists differ by equals. If
		// every command is blank, storage keeps its old commands.
		final StorageDCDTool strDCDTool = SharedConfigurationFactory.getSharedConfigurationSingleton().getTools()
				.getDCDTool();

		final List<ACommandBinder<?>> newList = new ArrayList<>(this.bindersList);
		final ArrayList<@NonNull StorageDCDxCommand> commands = new ArrayList<>();
		// Filters a copy, so bindersList itself keeps its blank commands.
		newList.removeIf(command -> ((Command) command.getModel()).getType().equals(CommandType.BLANK));
		for (final ACommandBinder<?> cb : newList) {
			final Command command = (Command) cb.getModel();
			addCommands(commands, command);
		}

		if (!newList.isEmpty() && strDCDTool != null && !strDCDTool.getConfigurations().isEmpty()) {
			final StorageDCDxConfiguration configuration = strDCDTool.getConfigurations()
					.get(0);
			final StorageDCDxCommandGroup defaultGroup = configuration.getDCDxCommandGroups()
					.get(0);
			final List<@NonNull StorageDCDxCommand> strCommands = defaultGroup.getDCDxCommands();
			if (!commands.equals(strCommands)) {
				defaultGroup.setDCDxCommands(commands);
				handleSettingChange(commands);
			}
		}
	}

	/**
	 * Updates the DCD command list from Storage based on the user's received index
	 * 
	 * @param index
	 *            represents the item's index that will be deleted
	 */
	public void removeCommandFromStorage(final int index) {
		// index counts blank commands, but storage does not. Example: model [A, blank, B, C] with
		// index 3 has one blank before it and removes storage entry 2. Negative indexes, and a
		// missing storage tool, leave both lists unchanged.
		final StorageDCDTool storageDCDTool = SharedConfigurationFactory.getSharedConfigurationSingleton().getTools()
				.getDCDTool();
		if (index < 0) {
			return;
		}
		if (storageDCDTool != null) {
			if (storageDCDTool.getConfigurations().isEmpty()) {
				getObservableModelList().remove(index);
				return;
			}
			final StorageDCDxCommandGroup group = (storageDCDTool.getConfigurations()
					.get(0).getDCDxCommandGroups().get(0));

			// blank commands are not kept in storage, so shift the index by those before it
			int counter = 0;
			int blankCommands = 0;
			for (final Command command : getObservableModelList()) {
				if (counter < index) {
					if (command.getType().equals(CommandType.BLANK)) {
						blankCommands++;
					}
				}
				counter++;
			}
			// Storage is changed before the model list, and handleSettingChange receives the
			// group's updated list.
			if (!getObservableModelList().get(index).getType().equals(CommandType.BLANK)) {
				group.getDCDxCommands().remove(index - blankCommands);
			}
			getObservableModelList().remove(index);
			handleSettingChange(group.getDCDxCommands());
		}
	}

	/**
	 * Method that handles setting change
	 * 
	 * @param commands
	 *            the stored commands
	 */
	public abstract void handleSettingChange(List<@NonNull StorageDCDxCommand> commands);

	/**
	 * 
	 * @return The list of this view's command binders.
	 */
	public ObservableList<ACommandBinder<?>> getBindersList() {
		return this.bindersList;
	}

	/**
	 * Deletes a specific data entity(Command) from the Image model.
	 * 
	 * @param commandBinder
	 *            represents the binder for the command that needs to be deleted.
	 */
	public void delete(final ACommandBinder<?> commandBinder) {
		// Removes the first command equal to the binder's model, not necessarily the one that
		// binder was created for.
		this.getObservableModelList().remove(commandBinder.getModel());
	}

	/**
	 * 
	 * @return The list of commands.
	 */
	public ObservableList<Command> getObservableModelList() {
		return this.observableModelList;
	}

	/**
	 * 
	 * @return the list of restricted addresses for this image
	 */
	public List<RestrictedAddress.Address> getListOfRestrictedAddresses() {
		final RestrictedAddress restrictedAddress = getModel().getSettingsModel().getRestrictedAddress();
		if (restrictedAddress != null) {
			return restrictedAddress.getRestrictedAddresses();
		}
		// A fresh list each time, so adding to it does not change the settings model.
		return new ArrayList<>();
	}

	/**
	 * Loads the image from the given file.
	 * 
	 * @param selectedImageFile
	 *            the image file
	 */
	public abstract boolean loadImage(final File selectedImageFile);

	/**
	 * Add a new Command to the command list.
	 * 
	 * @param index
	 * @param commandType
	 */
	public abstract void addCommandAtIndex(int index, CommandType commandType);

	/**
	 * Add command to the list of commands
	 * 
	 * @param commands
	 * @param command
	 */
	protected abstract void addCommands(ArrayList<@NonNull StorageDCDxCommand> commands, Command command);

	public abstract List<ImageSegment> getSegmentList();

	public abstract boolean parseStorage(final StorageDCDTool storageDCDTool, ObservableList<@NonNull Command> commands);

	/**
	 * Method uses the commands loaded from the tools.xml to fill in the currently
	 * selected in the UI
	 * 
	 * @param strDCDTool
	 */
	public abstract void loadCommandsFromSharedConfiguration(StorageDCDTool strDCDTool);

	/**
	 * Returns translation for image storage command type to {@link CommandType}
	 * 
	 * @param strCommand
	 */
	public abstract @Nullable CommandType getCommandTypeFromStorage(final StorageDCDxCommand strCommand);

	public abstract AModel getSettingsModel();

	public abstract ACommandBinderFactory getCommandFactory();

	/**
	 * Get the model of the image.
	 * 
	 * @return the model of this image
	 */
	@Override
	public T getModel() {
		return this.model;
	}
}
