/*
 * Keeps a DCDImage's command list in an observable list and keeps a second list of per-command
 * binders, built by a CommandBinderFactory, in step with it. The constructor builds binders for
 * the commands already present. It then adds a list listener that mirrors every later add or
 * remove into the binder list and recomputes the image size. addCommandAtIndex, delete and
 * loadImage all change the observable command list, so binder upkeep happens only in that
 * listener. A second listener on the model's invalid-input flag shows an error dialog when the
 * flag becomes true.
 */
package com.ralvelor.swtools.dcd.controller.binders;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.dcd.DCDUtils;
import com.ralvelor.swtools.dcd.Messages;
import com.ralvelor.swtools.dcd.model.BlankCommand;
import com.ralvelor.swtools.dcd.model.CheckCommand;
import com.ralvelor.swtools.dcd.model.Command;
import com.ralvelor.swtools.dcd.model.CommandType;
import com.ralvelor.swtools.dcd.model.DCDImage;
import com.ralvelor.swtools.dcd.model.NOPCommand;
import com.ralvelor.swtools.dcd.model.WriteCommand;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.collections.ListChangeListener;
import javafx.collections.ObservableList;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Shell;

public class ImageBinder extends RootBinder<DCDImage> {

	@NonNull
	final static Logger LOGGER = LogManager.getLogger(ImageBinder.class);

	/**
	 * Builds one binder per command type, with this image as the parent.
	 */
	@NonNull
	CommandBinderFactory factory;

	/**
	 * Wraps the model's own command list, so edits made through it land in the model. Changes made
	 * straight to the model list do not reach the listener.
	 */
	@NonNull
	private ObservableList<@NonNull Command> observableModelList;

	/**
	 * Holds one binder per command, in the same order as observableModelList.
	 */
	@NonNull
	ObservableList<@NonNull CommandBinder<@NonNull ?>> bindersList;

	@NonNull private ListChangeListener<@NonNull Command> commandsListener;

	public ImageBinder(@NonNull final DCDImage model) {
		super(model);
		this.factory = new CommandBinderFactory(this);

		// Wrapping the list rather than copying it is what lets the add and remove methods write
		// to the model directly.
		final ObservableList<@NonNull Command> mList = FXCollections.observableList(this.getModel().getCommandList());
		assert mList != null;
		this.observableModelList = mList;

		/* load the commands from the shared configuration when the image has none */
		if (this.observableModelList.isEmpty()) {
			DCDUtils.loadCommandsFromSharedConfiguration();
		}

		/* generate binders list */
		final ObservableList<@NonNull CommandBinder<@NonNull ?>> bList = FXCollections.observableArrayList();
		assert bList != null;
		this.bindersList = bList;

		// Binders are added in command order, so binder i belongs to command i. A command the
		// factory rejects is logged and gets no binder.
		for (final Command c : this.observableModelList) {
			try {
				this.bindersList.add(this.factory.create(c));
			} catch (final IllegalArgumentException ex) {
				LOGGER.log(Level.WARNING, "Error while updating binders list ", ex); //$NON-NLS-1$
			}
		}

		/* collections observer */
		this.commandsListener = new ListChangeListener<@NonNull Command>() {

			@SuppressWarnings({ "unlikely-arg-type" })
			@Override
			public void onChanged(final Change<? extends @NonNull Command> e) {

				// Runs once per change event, before the sub-changes are walked.
				getModel().computeImageSize();

				while (e.next()) {

					if (e.wasAdded()) {

						final List<CommandBinder<?>> newList = new ArrayList<>();
						for (final Command newCommand : e.getAddedSubList()) {
							try {
								newList.add(factory.create(newCommand));
							} catch (final IllegalArgumentException ex) {
								LOGGER.log(Level.WARNING, "Error while updating binders list ", ex); //$NON-NLS-1$
							}
						}

						// Inserts at the change's start index to keep positions aligned. For
						// example, two commands added at index 3 get their binders at indexes 3
						// and 4.
						bindersList.addAll(e.getFrom(), newList);
					}

					if (e.wasRemoved()) {
						// If every binder is being removed, as with clear(), the list is emptied
						// at once. Otherwise binders are matched to removed commands by identity,
						// not equals.
						if (bindersList.size() == e.getRemovedSize()) {
							bindersList.clear();
						} else {
							for (final Command removedCommand : e.getRemoved()) {
								bindersList.removeIf(p -> {
									return p.getModel() == removedCommand;
								});
							}
						}
					}
				}
			}
		};

		final ChangeListener<Boolean> listener = new ChangeListener<Boolean>() {

			@Override
			public void changed(final ObservableValue<? extends Boolean> observable, final Boolean oldValue,
					final Boolean newValue) {
				// A ChangeListener fires only when the value differs, so the dialog opens on each
				// false-to-true change.
				if (newValue) {
					try {
						final Shell shell = DCDUtils.getActiveShell();
						if (shell != null) {
							MessageDialog.openError(shell, Messages.ErrorAlertTitle, Messages.ErrorAlertMessage);
						}
					} catch (final IllegalStateException ex) {
						// A failure to reach the active shell is logged rather than thrown out of
						// the listener.
						LOGGER.log(Level.SEVERE, "Error while opening MessageDialog", ex);
					}

				}
			}
		};
		this.getModel().getIsInvalidInputFile().addListener(listener);

		// The listener is attached only after the initial binders exist, so the first population
		// is not mirrored a second time.
		this.observableModelList.addListener(this.commandsListener);
	}

	public @NonNull ObservableList<@NonNull CommandBinder<@NonNull ?>> getBindersList() {
		return this.bindersList;
	}

	/** Add a new command at the {@code index} with the given {@code type}. */
	public void addCommandAtIndex(final int index, @NonNull final CommandType type) {

		Command newCommand;

		// WRITE, CHECK and NOP commands are built from the matching setting of the image's DCD
		// command configuration. BLANK needs none, and any other type throws.
		switch (type) {
		case WRITE:
			newCommand = new WriteCommand(this.getModel().getDcdModel().getDcdCommands().getWriteCommandSetting());
			break;
		case CHECK:
			newCommand = new CheckCommand(this.getModel().getDcdModel().getDcdCommands().getCheckCommandSetting());
			break;
		case NOP:
			newCommand = new NOPCommand(this.getModel().getDcdModel().getDcdCommands().getNopCommandSetting());
			break;
		case BLANK:
			newCommand = new BlankCommand();
			break;
		default:
			throw new IllegalArgumentException();
		}

		// Adding through the observable list makes the listener create the binder at the same
		// index. The index must lie in 0..size.
		this.observableModelList.add(index, newCommand);
	}

	/** Delete the given {@code CommandBinder}. */
	public void delete(@NonNull final CommandBinder<?> commandBinder) {
		// List.remove(Object) removes the first command equal to the binder's model. The listener
		// then drops binders by identity.
		this.observableModelList.remove(commandBinder.getModel());
	}

	public @NonNull ObservableList<@NonNull Command> getObservableModelList() {
		return this.observableModelList;
	}

	/** Load the commands of the given image file into the model list. */
	public void loadImage(@NonNull final File file) {

		/* try-with-resource block */
		try (final FileInputStream inputStream = new FileInputStream(file)) {
			// The file length is narrowed to int before the checks.
			final int inputStreamSize = Long.valueOf(inputStream.getChannel().size()).intValue();

			// An empty file only raises a warning, and the current commands are kept.
			if (inputStreamSize <= 0) {
				MessageDialog.openWarning(DCDUtils.getActiveShell(), Messages.WarningAlertTitle,
						Messages.WarningAlertMessage);
			} else if (inputStreamSize % this.getModel().getDcdModel().getDcdHeader().getSize() == 0) {
				// The file length must be an exact multiple of the DCD header size. With a header
				// size of 4, a 12-byte file is read, while a 10-byte file gets the error dialog
				// below.
				final List<@NonNull Command> commandList = this.getModel().readInputStreamFile(inputStream);
				// If reading set the invalid-input flag, the flag's listener has already reported
				// it, and the list is left unchanged.
				if (!this.model.getIsInvalidInputFile().get()) {
					/* append a trailing blank command */
					commandList.add(new BlankCommand());
					// The clear and the addAll each fire a separate change, so all binders are
					// dropped and then rebuilt for the new commands.
					this.observableModelList.clear();
					this.observableModelList.addAll(commandList);
				}
			} else {
				MessageDialog.openError(DCDUtils.getActiveShell(), Messages.ErrorAlertTitle, Messages.ErrorAlertMessage);
			}
		} catch (final Exception ex) {
			// Open, read or dialog failures are logged only; the user sees no message for them.
			LOGGER.log(Level.WARNING, "Error reading from file ", ex); //$NON-NLS-1$
		}
	}

	public void setSellfTest(final boolean isST) {
		this.model.setIsST(isST);
	}

}
