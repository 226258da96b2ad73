/*
 * Resets the current configuration to the defaults of the kit or board it was created from, after
 * the user confirms. It reads the processor from the controller's profile and picks the kit name
 * if one is set, else the board name. It then looks up that kit or board template for the
 * processor's SDK version. When the template has several variants, the user picks one. Any missing
 * name, missing template, declined confirmation or cancelled variant choice ends the command
 * without changing anything. A missing name or template is also logged as severe.
 */
package com.ralvelor.swtools.dcdx.commands;

import com.ralvelor.swtools.common.ui.utils.dialogs.ShellProvider;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.files.UtilsFile;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.dcdx.controller.Controller;
import com.ralvelor.swtools.dcdx.model.IProcessor;
import com.ralvelor.swtools.dcdx.model.config.IProfile;
import com.ralvelor.swtools.expert.processordb.ISupportedDerivativesForSwTools;
import com.ralvelor.swtools.expert.processordb.ITemplateInfo;
import com.ralvelor.swtools.expert.processordb.SupportedDerivativesForSwTools;
import com.ralvelor.swtools.utils.Messages;
import com.ralvelor.swtools.utils.command.BoardResetDialogNoFuncGroups;

import java.util.Collection;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Shell;

public class ResetToBoardDefaultsHandler extends AbstractHandler {

	private static final Logger LOGGER = LogManager.getLogger(ResetToBoardDefaultsHandler.class);

	@Override
	public @Nullable Object execute(ExecutionEvent event) throws ExecutionException {
		IProfile profile = Controller.getInstance().getProfile();
		IProcessor processor = profile.getProcessor();
		// Kit wins over board: a non-empty kit name is used even when a board is also set, and the
		// board value may itself be null.
		String kitOrBoardName = UtilsText.nonEmpty(processor.getKit()) ? processor.getKit() : processor.getBoard();
		ISupportedDerivativesForSwTools derivs = SupportedDerivativesForSwTools.getSupportedDerivativesForSwTools();

		// Null here only when the kit is empty and the board is null, meaning the configuration
		// was not made from a kit or board.
		if (kitOrBoardName == null) {
			LOGGER.log(Level.SEVERE, "Configuration is not based on the board/kit, cannot reset to it."); //$NON-NLS-1$
		} else {
			// The kit emptiness test matches the one above, so a board name is always looked up as
			// a board and a kit name as a kit.
			ITemplateInfo template = UtilsText.isEmpty(processor.getKit()) ? derivs.getBoardById(kitOrBoardName, processor.getSdkVersion()) : derivs.getKitById(kitOrBoardName, processor.getSdkVersion());
			if (template == null) {
				LOGGER.log(Level.SEVERE, "Can''t find board/kit {0} template to reset board defaults.", kitOrBoardName); //$NON-NLS-1$
			} else {
				// Confirmation is asked before the variant choice, so declining never shows the
				// variant dialog.
				int decision = openConfirmationDialog();
				if (decision == Window.OK) {
					// Template variant paths are reduced to bare file names with extension, which
					// are what the selection dialog lists and returns.
					Collection<String> variants = template.getTemplateVariants().stream().map(UtilsFile::getFileNameWithExtension).collect(Collectors.toList());
					if (variants.size() > 1) {
						Shell shell = ShellProvider.getAnyShellParent();
						// The processor's current variant is passed along with the list of names.
						String variant = BoardResetDialogNoFuncGroups.selectBoardVariant(shell, variants, kitOrBoardName, processor.getMexVariant());
						// A null choice means the user cancelled the variant dialog, and no reset
						// happens.
						if (variant != null) {
							Controller.getInstance().resetToBoardDefaults(variant);
						}
					} else {
						// With zero or one variant there is nothing to choose, so the reset runs
						// with a null variant.
						Controller.getInstance().resetToBoardDefaults(null);
					}
				}
			}
		}

		return null;
	}

	private static int openConfirmationDialog() {
		// The confirm button sits at index 0 and is the default button; open returns the index of
		// the pressed button, so confirming yields 0, which equals Window.OK.
		final int yesButtonPos = 0;
		Shell shell = ShellProvider.getAnyShellParent();
		MessageDialog dialog = new MessageDialog(shell, //
				Messages.get().BoardResetDialog_ResetToBoardDefaultsTitle, null, com.ralvelor.swtools.dcdx.Messages.get().ResetToBoardDefaultsHandler_ConfirmationMessage, MessageDialog.WARNING, //
				new String[] { Messages.get().ResetToProcessorDefaultsDialog_ConfirmButton, Messages.get().ResetToProcessorDefaultsDialog_DeclineButton }, //
				yesButtonPos);
		return dialog.open();
	}
}
