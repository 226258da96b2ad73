/*
 * Base for command-line tools: run(String[]) prints help for no arguments or a lone help flag.
 * Otherwise it parses the arguments against getOptions() and hands the result to the subclass's
 * run(CliParsedOptions). Subclasses add options by overriding getOptions, and getName supplies the
 * help syntax line. Failures become ERROR_EXIT_CODE, and runAndExit turns that status into a
 * process exit for a main method.
 */
package com.ralvelor.s32ds.ext.orbit.clt;

import com.ralvelor.s32ds.ext.orbit.cli.CliOption;
import com.ralvelor.s32ds.ext.orbit.cli.CliOptionBuilder;
import com.ralvelor.s32ds.ext.orbit.cli.CliParseException;
import com.ralvelor.s32ds.ext.orbit.cli.CliParsedOptions;
import com.ralvelor.s32ds.ext.orbit.cli.CliSupport;
import com.ralvelor.s32ds.ext.orbit.clt.cli.apache.ApacheCli;

import java.util.Set;
import java.util.function.Supplier;

import org.apache.log4j.Logger;

public abstract class CltRunner {

    public static final String HELP = "h";
    public static final String HELP_LONG = "help";

    protected static final int ERROR_EXIT_CODE = 1;
    protected static final int OK_EXIT_CODE = 0;
    protected static Logger logger = Logger.getLogger(CltRunner.class);

    public static Logger getLogger() {
        return logger;
    }

    protected static final CliSupport CLI = new ApacheCli();

    /**
     * Built once from CLI, so it must stay declared after CLI; static fields initialize in textual
     * order, and CLI would still be null here otherwise.
     */
    private static final CliOption HELP_OPTION = CLI //
            .cliOptionBuilder() //
            .withDescription("print this message") //
            .withLongOpt(HELP_LONG) //
            .create(HELP);

    /**
     * The body of a tool's main: runs the runner that runnerFactory makes and, unless it returns
     * OK_EXIT_CODE, ends the process with its status. Any Throwable, also one from the
     * constructor, is logged with errorMessage and ends the process with ERROR_EXIT_CODE.
     */
    protected static void runAndExit(Supplier<? extends CltRunner> runnerFactory, String[] args, String errorMessage) {
        int status;
        try {
            status = runnerFactory.get().run(args);
        } catch (Throwable t) {
            logger.error(errorMessage, t);
            status = ERROR_EXIT_CODE;
        }
        // A successful run returns normally from main instead of calling System.exit.
        if (status != OK_EXIT_CODE) {
            System.exit(status);
        }
    }

    public final int run(String[] args) {
        Set<CliOption> options = getOptions();
        // Checked before parsing, so the help shortcut never depends on CLI.parse; a help flag
        // mixed with other arguments goes through normal parsing instead.
        if (args.length == 0 || //
                (args.length == 1 && (args[0].equals(CliOptionBuilder.getOption(HELP)) || (args[0].equals(CliOptionBuilder
                        .getLongOption(HELP_LONG))))) //
        ) {
            logger.info(CLI.generateHelp(getCmdLineSyntax(), options));
            return OK_EXIT_CODE;
        }
        try {
            CliParsedOptions parsedOptions = CLI.parse(options, args);
            return run(parsedOptions);
        } catch (CliParseException e) {
            logger.error(e.getMessage());
            logger.info(CLI.generateHelp(getCmdLineSyntax(), options));
            return ERROR_EXIT_CODE;
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            return ERROR_EXIT_CODE;
        }
    }

    protected abstract int run(CliParsedOptions parsedOptions);

    protected String getName() {
        return "clt";
    }

    /**
     * Overrides should add to super.getOptions(); a fresh set would drop HELP_OPTION from parsing
     * and the help text, though the lone-help shortcut in run still works.
     */
    protected Set<CliOption> getOptions() {
        Set<CliOption> options = CLI.newOptions();
        options.add(HELP_OPTION);
        return options;
    }

    private String getCmdLineSyntax() {
        return getName();
    }

}
