/*
 * Adapts CliSupport to Apache Commons CLI. Option sets are insertion-ordered sets of ApacheOption,
 * which are unwrapped into a commons-cli Options object for parsing with BasicParser and for help
 * formatting. Parse failures are rethrown as CliParseException, and help text is rendered into a
 * string with options listed in the order they were added.
 */
package com.ralvelor.s32ds.ext.orbit.clt.cli.apache;

import com.ralvelor.s32ds.ext.orbit.cli.CliOption;
import com.ralvelor.s32ds.ext.orbit.cli.CliOptionBuilder;
import com.ralvelor.s32ds.ext.orbit.cli.CliParseException;
import com.ralvelor.s32ds.ext.orbit.cli.CliParsedOptions;
import com.ralvelor.s32ds.ext.orbit.cli.CliSupport;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.apache.commons.cli.BasicParser;
import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.CommandLineParser;
import org.apache.commons.cli.HelpFormatter;
import org.apache.commons.cli.Option;
import org.apache.commons.cli.Options;
import org.apache.commons.cli.ParseException;

public class ApacheCli implements CliSupport {

    @Override
    public Set<CliOption> newOptions() {
        // Insertion order matters because generateHelp numbers the options by iteration order to
        // sort the help output.
        return new LinkedHashSet<CliOption>();
    }

    @Override
    public CliOptionBuilder cliOptionBuilder() {
        return new ApacheOptionBuilder();
    }

    @SuppressWarnings("deprecation")
    @Override
    public CliParsedOptions parse(Set<CliOption> options, String[] args) throws CliParseException {
        CommandLineParser parser = new BasicParser();
        CommandLine cmd = null;
        try {
            // toApacheOptions casts every element, so the set must hold only ApacheOption
            // instances built by this adapter's builder.
            cmd = parser.parse(toApacheOptions(options), args);
        } catch (ParseException e) {
            // The original stack trace is copied over, so logs point to where the parser failed
            // rather than to this rethrow.
            CliParseException cliParseException = new CliParseException(e.getMessage(), e.getCause());
            cliParseException.setStackTrace(e.getStackTrace());
            throw cliParseException;
        }
        return new ApacheParsedOptions(cmd);
    }

    @Override
    public String generateHelp(String cmdLineSyntax, Set<CliOption> options) {
        // Maps each option key to its position; for a set added as help then file, h maps to 0 and
        // f to 1, and a duplicate key keeps the later index.
        final Map<String, Integer> map = new HashMap<>();
        int i = 0;
        for (CliOption cliOption : options) {
            map.put(cliOption.getKey(), i++);
        }
        StringWriter out = new StringWriter();
        PrintWriter writer = new PrintWriter(out);
        @SuppressWarnings("deprecation")
        HelpFormatter formatter = new HelpFormatter();
        // keep options in the order they were added
        formatter.setOptionComparator(new Comparator<Option>() {
            @Override
            public int compare(Option o1, Option o2) {
                // Subtracting positions orders options by insertion: comparing h (0) with f (1)
                // gives -1, so h is printed first.
                return map.get(ApacheOption.getOptionKey(o1)) - map.get(ApacheOption.getOptionKey(o2));
            }
        });
        @SuppressWarnings("deprecation")
        Options apacheOptions = toApacheOptions(options);
        @SuppressWarnings("deprecation")
        int left = formatter.getLeftPadding();
        @SuppressWarnings("deprecation")
        int desc = formatter.getDescPadding();
        // Uses a line width of 120 and no header or footer, and autoUsage set to true makes the
        // formatter build the usage line from the options.
        formatter.printHelp(writer, 120, cmdLineSyntax, null, apacheOptions, left, desc, null, true);
        return out.toString();
    }

    private static Options toApacheOptions(Set<CliOption> optionsSet) {
        Options options = new Options();
        for (CliOption cliOption : optionsSet) {
            options.addOption(((ApacheOption) cliOption).getApacheOprion());
        }
        return options;
    }

}
