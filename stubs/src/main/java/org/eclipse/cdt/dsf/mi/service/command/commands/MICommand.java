// Stand-in for CDT DSF-GDB's MICommand: a GDB/MI command, "-operation options parameters",
// whose answer getResult turns into the command's result type.
package org.eclipse.cdt.dsf.mi.service.command.commands;

import org.eclipse.cdt.dsf.datamodel.IDMContext;
import org.eclipse.cdt.dsf.debug.service.command.ICommand;
import org.eclipse.cdt.dsf.debug.service.command.ICommandResult;
import org.eclipse.cdt.dsf.mi.service.command.output.MIInfo;
import org.eclipse.cdt.dsf.mi.service.command.output.MIOutput;

public class MICommand<V extends MIInfo> implements ICommand<V> {

	private final IDMContext context;
	private final String operation;
	private final String[] options;
	private final String[] parameters;

	public MICommand(IDMContext ctx, String operation) {
		this(ctx, operation, new String[0], new String[0]);
	}

	public MICommand(IDMContext ctx, String operation, String[] parameters) {
		this(ctx, operation, new String[0], parameters);
	}

	public MICommand(IDMContext ctx, String operation, String[] options, String[] parameters) {
		this.context = ctx;
		this.operation = operation;
		this.options = options != null ? options : new String[0];
		this.parameters = parameters != null ? parameters : new String[0];
	}

	@Override
	public IDMContext getContext() {
		return context;
	}

	public String getOperation() {
		return operation;
	}

	public String[] getOptions() {
		return options;
	}

	public String[] getParameters() {
		return parameters;
	}

	@Override
	public ICommand<? extends ICommandResult> coalesceWith(ICommand<? extends ICommandResult> command) {
		return null;
	}

	/** The result of this command made from GDB's answer. */
	public MIInfo getResult(MIOutput miResult) {
		return new MIInfo(miResult);
	}

	/** The command line sent to GDB, without token and newline. */
	public String constructCommand() {
		// The context adds no options in this stub, unlike CDT's MICommand, which adds --thread,
		// --frame or --thread-group options from thread, frame or process contexts.
		StringBuilder command = new StringBuilder(operation);
		for (String option : options) {
			command.append(' ').append(quote(option));
		}
		if (parameters.length > 0) {
			if (options.length > 0) {
				command.append(" --"); //$NON-NLS-1$
			}
			for (String parameter : parameters) {
				command.append(' ').append(quote(parameter));
			}
		}
		return command.toString();
	}

	private static String quote(String argument) {
		if (!argument.isEmpty() && argument.chars().noneMatch(c -> Character.isWhitespace(c) || c == '"')) {
			return argument;
		}
		return '"' + argument.replace("\\", "\\\\").replace("\"", "\\\"") + '"'; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
	}

	@Override
	public String toString() {
		return constructCommand();
	}
}
