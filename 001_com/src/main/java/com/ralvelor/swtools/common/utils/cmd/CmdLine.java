/*
 * Splits a list of arguments into sections, one per "-HeadlessTool" occurrence. Each recognized
 * option, together with its values, is removed from args and stored in the current CmdSection.
 * Unrecognized arguments stay in args and are skipped. If any option fails to parse, the help text
 * is printed to standard output and false is returned.
 */
package com.ralvelor.swtools.common.utils.cmd;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.text.UtilsText;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

public class CmdLine {
    public final @NonNull Logger LOGGER = LogManager.getLogger(getClass());


    /**
     * contains the parsed CmdSections. At least one is present
     * after parsing
     */
    public @NonNull
    List<@NonNull CmdSection> cmdSections = new ArrayList<>();

    /**
     * contains the command line arguments
     */
    protected @NonNull
    List<@NonNull String> args;

    public CmdLine(@NonNull List<@NonNull String> args) {
        this.args = args;
    }

    /**
     * argsNotParsed points at the first argument not yet examined. A parsed option is removed from
     * args, so the same index is checked again. An unmatched or failed argument stays and the
     * index moves past it. Because every pass either shrinks args or advances the index, the loop
     * ends.
     */
    public boolean parseCmdLine(@NonNull List<@NonNull CmdOption> cmdOptions) {
        boolean result = true;
        CmdSection cmdSectionHelper = new CmdSection();
        int argsNotParsed = 0;

        while (args.size() > argsNotParsed) {
            boolean argParsed = false;
            String argument = UtilsText.safeString(args.get(argsNotParsed));
            for (CmdOption cmdOption : cmdOptions) {
                if (cmdOption.getKey().equalsIgnoreCase(argument)) {
                    // A new section starts only when the current one already holds options. For
                    // "-HeadlessTool a -MCU x -HeadlessTool b" this gives two sections, and a
                    // leading "-HeadlessTool" does not create an empty section.
                    if (cmdOption.getKey().equals(CmdArguments.TOOL_ARG) && !cmdSectionHelper.getCmdLine().isEmpty()) {
                        cmdSections.add(cmdSectionHelper);
                        cmdSectionHelper = new CmdSection();
                    }
                    argParsed = cmdSectionHelper.parseOption(args, cmdOption);
                    if (!argParsed) {
                        result = false;
                    }
                    break;
                }
            }
            if (!argParsed) {
                ++argsNotParsed;
            }
        }
        // The last section is always added, so even an empty argument list yields one empty
        // section.
        cmdSections.add(cmdSectionHelper);
        if (!result) {
            // Help is printed once, after every argument has been examined, and not at the first
            // failure.
            System.out.println(CmdArguments.createHelp());
        }
        return result;
    }

    /**
     * Returns the list of valid sections
     * @return parsed sections
     */
    public List<@NonNull CmdSection> getSections() {
        return CollectionsUtils.safeList(cmdSections);
    }


}
