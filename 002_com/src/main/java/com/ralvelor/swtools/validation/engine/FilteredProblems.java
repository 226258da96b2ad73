package com.ralvelor.swtools.validation.engine;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.stream.StreamsUtils;
import com.ralvelor.swtools.utils.tools.ITool;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;
import java.util.stream.Stream;

/**
 * FilteredProblems
 */
public final class FilteredProblems implements Comparable<FilteredProblems> {
    /** original tool ID */
    final String toolId;
    /** original function id - optional */
    final @Nullable String functionName;

    /**
     * Returns -1 until at least one problem has been counted; after that it is the highest level
     * seen across all counted problems.
     */
    public int getHighestLevel() {
        return highestLevel;
    }

    /** The highest level of problems int statistics */
    int highestLevel = -1;
    /** Number of error in statistics (Fatal or error) */
    int numErrors = 0;
    /** Number of errors in statistics (Warning) */
    int numWarnings = 0;
    /** Number of errors in statistics (Information messages) */
    int numInfo = 0;

    /** Predicate to filter the problems for this particular tool / function */
    final Predicate<IValidationProblem> filterValidationProblems;
    /** Predicate to filter the problems for this particular tool / function (from generic problems) */
    final Predicate<IGenericProblem> filterGenericProblems;

    /**
     * Gets the tool ID for filtered tool.
     *
     * @return the tool ID (package ID) for filtered tool
     */
    public String getToolId() {
        return toolId;
    }

    /**
     * Both predicates capture the constructor arguments, so an instance filters for exactly one
     * tool and function pair for its whole life.
     */
    private FilteredProblems(final String toolId, final @Nullable String functionName) {
        super();

        this.toolId = toolId;
        this.functionName = functionName;
        // Filter applies for all validation problems as:
        // - specific validation problems for functions which belong to requested
        // 1st part: tool == tool ID and config == config name
        // - or problem source matches
        filterValidationProblems = p -> (toolId.equals(p.getTool().getName())
                && Objects.equals(functionName, p.getConfiguration().getConfigurationName()))
                || isProblemSourceMatch(p.getDependency().getSource());
        // Generic problems are matched by their source only. Validation problems also match when
        // the tool name equals the tool ID and the configuration name equals the function name,
        // where null equals only null.
        filterGenericProblems = p -> isProblemSourceMatch(p.getSource());
    }

    /**
     * The problem source it typically generated as: <br>
     * <code>toolID + ':'</code> (for tool specific problems like package/pin conflicts etc.) <br>
     * or <code><br>
     * toolID + ':' + functionName</code> (for function specific problems like package/pin conflicts etc.) <br>
     * or <code><br>
     * toolID + ": " + functionName</code> (for validation problems etc.) <br>
     *
     * @param source source to check
     * @return true if it matches UI "unit of display"
     */
    boolean isProblemSourceMatch(final String source) {
        // Only the "McuConfiguration" unit accepts an empty source. For any other tool ID, an
        // empty source falls through to the checks below.
        if (source.isEmpty() && this.toolId.equals("McuConfiguration")) {
            // Problems with an empty source are accepted for the MCU configuration unit
            return true;
        }
        // Match strategy: toolID +':'+<functionName> or toolID+": "+<functionName>
        // - where <functionName> can be anything (even an empty string)
        // ORed with
        // - where toolID is a single source ID (actually the package ID)

        if (this.toolId.equals(source)) {
            return true;
        }

        // Lets extract the name of the function and the result has to be checked in both (tool) scopes
        // - explicitly the requested source function i.e. `this.functionName`
        String expFuncName;
        // A null function name is treated as empty, and an empty expected name matches any
        // function of the tool below.
        if (this.functionName != null) {
            expFuncName = this.functionName;
        } else {
            expFuncName = "";
        }
        String realFuncName;
        // The ": " form must be tried before the ':' form, because every "tool: fn" source also
        // starts with "tool:". Trying ':' first would give " fn" with a leading space, which never
        // equals "fn". A source such as "toolX" for tool ID "tool" matches neither prefix.
        if (source.startsWith(this.toolId + ": ")) {
            // leading part equals to tool id + ':' + ' ' WHITESPACE
            realFuncName = source.substring(this.toolId.length() + ": ".length());
        } else if (source.startsWith(this.toolId + ':')) {
            // leading part equals to tool id + ':'
            realFuncName = source.substring(this.toolId.length() + 1);
        } else {
            return false;
        }
        // An empty expected function name matches any function of the tool
        if (!expFuncName.equals(realFuncName) && !expFuncName.isEmpty()) { // note null case is already excluded
            return false;
        }
        return true;
    }

    /**
     * Gets the number of problems for selected function as string according to problem levels
     *
     * @param minSeverity Minimal severity level (IProblem.Level)
     * @return problem counts string for the function or null if there are no problems on or above the level
     */
    public @Nullable String getProblemsCount(final int minSeverity) {
        // Levels are 0 for info, 1 for warning and 2 for error. Errors are always listed whatever
        // the level. Example: 2 errors, 1 warning, 3 infos with minSeverity 1 give the error and
        // warning entries joined by ", ".
        assert minSeverity == 0 || minSeverity == 1 || minSeverity == 2;

        List<@NonNull String> prblmList = new ArrayList<>();

        if (numErrors > 0) {
            // Errors
            prblmList.add(numErrors + Messages.get().FilteredProblems_Errors);
        }

        if (numWarnings > 0 && minSeverity <= 1) {
            // Warnings
            prblmList.add(numWarnings + Messages.get().FilteredProblems_Warnings);
        }

        if (numInfo > 0 && minSeverity <= 0) {
            // Info
            prblmList.add(numInfo + Messages.get().FilteredProblems_InfoMsgs);
        }

        if (prblmList.isEmpty()) {
            return null;
        } else {
            return CollectionsUtils.formatList(prblmList, ", ", null);
        }
    }

    /**
     * Gets the number of problems for selected function according to problem levels (formatted text message)
     *
     * @return formatted description of the problem counts, or null if there are no problems
     */
    public @Nullable String getProblemsDescription() {
        // A negative level means nothing was counted. Otherwise the count string for level 0 is
        // expected to be non-null, or requireNonNull throws.
        if (this.highestLevel < 0) {
            return null;
        }
        return String.format(Messages.get().FilteredProblems_Tooltip, Objects.requireNonNull(getProblemsCount(0)));
    }

    /**
     * Updates objects stats as it counts the various problems categories. Note that the method can be called multiple
     * times therefore does not reset the object fields.
     */
    // Splits problem processing (find problems and count the statistics)
    private void countProblems(final Stream<? extends IBaseProblem> problems) {

        // Count per level
        problems.forEach(p -> {
            // Local/Stats
            this.highestLevel = Integer.max(p.getProblemLevel(), this.highestLevel);
            // Levels 2 and 3 (error and fatal) both count as errors. Other levels only raise
            // highestLevel and add to no counter.
            switch (p.getProblemLevel()) {
            default:
                break;
            case 0:
                this.numInfo++;
                break;
            case 1:
                this.numWarnings++;
                break;
            case 2:
            case 3:
                this.numErrors++;
                break;
            }
        });
    }

    /** Counts/marks problems associated with 'this' function. */
    void countProblems() {
        // Strategy:
        // - count all 'generic problems'
        // - AND all 'validation errors': for generic problems (proxies) or targeted validation problems

        // 1st step query generic problems for given filter
        final Collection<@NonNull IBaseProblem> problems = ValidationEngineFactory.getProblemsCollection();
        // Non-generic problems are mapped to null and then dropped by filterNull, which keeps only
        // IGenericProblem instances.
        Stream<@NonNull IGenericProblem> funcProblems = StreamsUtils.filterNull(problems.stream() //
                .map(p -> p instanceof IGenericProblem ? (IGenericProblem) p : null)) //
                .filter(filterGenericProblems); // Filter matching unit "this tile"
        assert funcProblems != null; // stream is non null

        // Count quickly the problems
        countProblems(funcProblems);

        // 2nd step query validation problems for given filter
        final Collection<@NonNull IValidationProblem> validationProblems = ValidationEngineFactory
                .getValidationProblemsCollection();
        // Both steps add to the same counters, which are never reset. Calling countProblems()
        // twice on one instance doubles every count.
        Stream<@NonNull IValidationProblem> funcValidationProblems = validationProblems.stream() // All problems
                .filter(filterValidationProblems); // Filter matching "this tile"
        assert funcValidationProblems != null; // stream is non null

        // Count quickly the validation problems
        countProblems(funcValidationProblems);
    }

    /**
     * Merges 'other' problems with 'this' ones.
     *
     * @param other other objects (having SAME tool ID as 'this' object and NULL function ID)
     */
    public void mergeWith(final FilteredProblems other) {
        // Meant only for the tool-level instance with a null function. Counts are summed and the
        // level is the maximum of the two, so merging an instance that counted the same problems
        // counts them twice.
        assert this.functionName == null : "this is expected to call only for instance without any function";
        this.highestLevel = Integer.max(this.highestLevel, other.highestLevel);
        this.numErrors += other.numErrors;
        this.numWarnings += other.numWarnings;
        this.numInfo += other.numInfo;
    }

    /**
     * Creates the FilteredProblems instance and counts up the problems for provided tool / function tuple.
     *
     * @param toolName tool id (mandatory, COULD BE empty if functionName is set)
     * @param functionName function id (optional, could be null)
     * @return {@link FilteredProblems} object with info about number of problems
     * @see #countProblems()
     */
    public static FilteredProblems countNumberOfProblemsForFunction(final String toolName,
            final String functionName) {

        final FilteredProblems result = new FilteredProblems(toolName, functionName);
        result.countProblems();
        return result;
    }

    /**
     * Creates the {@link FilteredProblems} instance and counts up the problems for provided tool object.
     *
     * @param tool - tool object
     * @return {@link FilteredProblems} object with info about number of problems
     * @see #countProblems()
     */
    public static FilteredProblems countNumberOfProblemsForTool(final ITool tool) {

        // A null function name makes the source filter accept every function of the tool.
        // Validation problems match on tool name only when their configuration name is also null.
        final FilteredProblems result = new FilteredProblems(tool.getToolId(), null);
        result.countProblems();
        return result;
    }

    // =================================================================================
    @SuppressWarnings("boxing")
    @Override
    public int compareTo(final FilteredProblems o) {
        // Orders by errors, then warnings. Info count, level and IDs are ignored, so this can
        // return 0 for objects that equals() reports as different.
        int result = Integer.compare(numErrors, o.numErrors);
        if (result == 0) {
            result = Integer.compare(numWarnings, o.numWarnings);
        }
        return result;
    }

    @Override
    public int hashCode() {
        // The hash includes the mutable counters, so counting or merging after the object is
        // placed in a hash-based collection changes its hash.
        return Objects.hash(functionName, highestLevel, numErrors, numInfo, numWarnings, toolId);
    }

    @Override
    public boolean equals(final @Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        FilteredProblems other = (FilteredProblems) obj;
        if (Objects.equals(functionName, other.functionName) && highestLevel == other.highestLevel
                && numErrors == other.numErrors && numInfo == other.numInfo && numWarnings == other.numWarnings
                && Objects.equals(toolId, other.toolId)) {
            return true;
        } else {
            return false;
        }
    }
}
