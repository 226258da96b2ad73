/*
 * Finds every component instance in the profile that carries a not-unique-name error. If none are
 * found, it tells the user so. Otherwise it lists their UI names in a yes/no question and, on
 * confirmation, renames each one. All renames happen inside a single controller transaction, and
 * each new name is built from the instance's automatic name within its functional group.
 */
package com.ralvelor.swtools.periphs.gui.handler;

import com.ralvelor.swtools.common.ui.utils.dialogs.ShellProvider;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.stream.CollectorsUtils;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.periphs.controller.APeriphController;
import com.ralvelor.swtools.periphs.controller.Controller;
import com.ralvelor.swtools.periphs.gui.Messages;
import com.ralvelor.swtools.resourcetables.model.config.IChild;
import com.ralvelor.swtools.resourcetables.model.config.IComponentInstanceConfig;
import com.ralvelor.swtools.resourcetables.model.config.IFunctionalGroup;

import java.text.MessageFormat;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Shell;

/**
 * The handler for resolving NotUniqueName errors in GUI
 */
public class ResolveNotUniqueNamesErrorHandler extends AbstractHandler {

	private static final Logger LOGGER =  LogManager.getLogger(ResolveNotUniqueNamesErrorHandler.class);

	@Override
	public @Nullable Object execute(ExecutionEvent event) throws ExecutionException {
		final Shell parentShell = ShellProvider.getAnyShellParent();
		final Controller controller = Controller.getInstance();
		// The instance maps of all functional groups are flattened into one list, so instances
		// from different groups are handled together.
		final List<IComponentInstanceConfig> instances = controller.getProfile()
				.getFunctionalGroups().stream()
				.flatMap(group -> group.getInstances().values().stream())
				.filter(i-> i.getNotUniqueNameError() != null)
				.collect(CollectorsUtils.toList());

		// With nothing to fix, only an information dialog is shown and nothing is changed.
		if (instances.isEmpty()) {
			MessageDialog.openInformation(parentShell, Messages.get().ResolveNotUniqueNamesErrorHandler_NoErrorsDialog_Title,
					Messages.get().ResolveNotUniqueNamesErrorHandler_NoErrorsDialog_Description);
			return null;
		}

		final List<String> names = instances.stream()
				.map(IChild::getUiName)
				.collect(CollectorsUtils.toList());
		// The names are joined with ", " so that all affected instances appear in one message.
		final String joinedNames = UtilsText.join(names, ", ");

		// The joined names are passed as the first format argument of the localized description.
		final boolean result = MessageDialog.openQuestion(parentShell, Messages.get().ResolveNotUniqueNamesErrorHandler_QuestionDialog_Title,
				MessageFormat.format(Messages.get().ResolveNotUniqueNamesErrorHandler_QuestionDialog_Description, joinedNames));

		// Declining leaves the profile untouched.
		if (!result)
			return null;

		// All renames run in one transaction rather than as separate changes.
		controller.runTransaction(() -> {
			//Rename all instances that have error 
			for (final IComponentInstanceConfig instance: instances) {
				final IFunctionalGroup functionalGroup = instance.getChildContext().getFunctionalGroup();
				// An instance without a functional group cannot get a group-scoped name, so it is
				// logged by UUID and skipped while the others are still renamed.
				if (functionalGroup == null) {
					LOGGER.log(Level.SEVERE,"[TOOL] Component instance \"{0}\" does not have functional group", instance.getUUID());  //$NON-NLS-1$
					continue;
				}
				// The automatic name is the base, and createInstanceName derives the final name
				// for this group.
				final String newName = controller.createInstanceName(APeriphController.getAutomaticName(instance), functionalGroup);
				controller.renameComponentInstance(instance, newName, ResolveNotUniqueNamesErrorHandler.class, true);
			}
		});
		return null;
	}

}
