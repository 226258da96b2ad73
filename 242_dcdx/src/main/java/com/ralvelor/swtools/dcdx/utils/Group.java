package com.ralvelor.swtools.dcdx.utils;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.dcd.model.settings.ActionType;
import com.ralvelor.swtools.dcd.model.settings.CommandType;
import com.ralvelor.swtools.dcdx.Messages;
import com.ralvelor.swtools.dcdx.model.config.IConfig;
import com.ralvelor.swtools.utils.tooltip.IToolTipable;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;
import java.util.logging.Logger;
import java.util.stream.Collectors;

/**
 * Group of command rows.
 */

public class Group implements IToolTipable {

    public static String DEFAULT_GROUP_NAME_PREFIX = "New empty group";

    private IConfig config;

    final static Logger LOGGER = LogManager.getLogger(Group.class);

    /** Rows that comprise this group. */
    private List<Row> rows;

    /** Rows that comprise this group after merging. */
    @Nullable
    private List<Row> mergedRows;

    /** True if this group is currently enabled. */
    boolean enabled = true;

    /** User visible name of the group */
    protected String name;

    /** User defined comment associated with the group. */
    private String comment;

    /** Name of the generator. */
    private String generator;

    /**
     * Stores the given list itself, not a copy, so the caller's later changes show up here. The
     * list must allow add, remove and clear for the row methods to work.
     */
    public Group(String name, List<Row> rows, IConfig config) {
        this.name = name;
        // Comment and generator start empty and must stay non-null, because the description,
        // toString, equals and hashCode call methods on them.
        this.comment = "";
        this.generator = "";
        this.rows = rows;
        this.config = config;
    }

    /** Creates new instance with empty list of rows */
    public Group(String name, IConfig config) {
        this(name, new ArrayList<>(), config);
    }

    /** @return rows that belong to group */
    public List<Row> getRows() {
        return this.rows;
    }

    /**
     * @param peripheral - peripheral
     * @return rows that belong to group and contains register from selected peripheral
     */
    public List<Row> getRows(String peripheral) {
        List<Row> result = new ArrayList<>();
        // An empty peripheral name yields an empty list rather than all rows.
        if (!peripheral.isEmpty()) {
            for (Row row : rows) {
                if (peripheral.equals(Utils.getPeripheralFromRow(row.getValue(), getConfig().getProfile()))) {
                    result.add(row);
                }
            }
            return result;
        }
        return result; // an empty string shall return also nodata ;
    }

    /** Sets rows */
    public void setRows(List<Row> rows) {
        this.rows = rows;
    }

    /** Adds row to the end of group */
    public boolean addRow(Row row) {
        return this.rows.add(row);
    }

    /** Adds row to the group at given row index */
    public void addRow(Row row, int position) {
        this.rows.add(position, row);
    }

    /** Removes specified row from the group */
    public boolean removeRow(Row row) {
        return this.rows.remove(row);
    }

    /**
     * Creates Row object
     *
     * @param value Row value object
     * @return new Row object
     */
    public Row createRowForValue(RowValue value) {
        // Clear-and-set-bits writes need a BitfieldsRow built with the processor's command
        // settings; every other action gets a plain Row. Only the type is chosen here, and the
        // value is not set.
        return ActionType.WRITE_CLEAR_AND_SET_BITS.equals(value.getCommand().getActionType())
                ? new BitfieldsRow(this, this.config.getProcessor().getCommandSettings())
                : new Row(this);
    }

    /** Replaces old group row by new row specified as the parameter. */
    public boolean replaceRow(Row row, Row newRow) {
        // indexOf matches by equals, so the first equal row is replaced, which need not be the
        // same instance.
        int idx = this.rows.indexOf(row);
        if (idx != -1) {
            this.rows.set(idx, newRow);
        } else {
            LOGGER.severe(MessageFormat.format("Group {0} does not contain row {1}.", this, row));
            return false;
        }
        return true;
    }

    @Override
    public @NonNull String getIdForTooltip() {
        return this.name;
    }

    @Override
    @Deprecated
    public @NonNull String getName() {
        return this.name;
    }

    @Override
    public @NonNull String getUiName() {
        return this.name;
    }

    @Override
    public @Nullable String getDescription() {
        StringJoiner joiner = new StringJoiner("<br/>");
        if (!generator.isEmpty()) {
            joiner.add(MessageFormat.format(Messages.get().Group_GroupGeneratedBy, generator));
        }

        // empty string line
        joiner.add("");

        // The blank line always separates the optional generator line from the peripheral list.
        joiner.add(UtilsText.htmlB(Messages.get().Group_ConfiguredPeripherals)
                + String.join(", ", Utils.getPeripherals(rows, getConfig().getProfile())));

        if (!comment.isEmpty()) {
            joiner.add(UtilsText.htmlB(Messages.get().Row_CommentField) + comment);
        }
        return UtilsText.safeToString(joiner);
    }

    @Override
    public @Nullable String getState() {
        // Returns null while enabled; only disabled groups report a state.
        return this.isEnabled() ? null : Messages.get().Group_DisabledState;
    }

    public String getComment() {
        return comment;
    }

    public String getGenerator() {
        return generator;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setGenerator(String generator) {
        this.generator = generator;
    }

    /** @return merged rows list, or the plain rows when the rows have not been merged yet. */
    public List<Row> getMergedRows() {
        // Until mergeRows has run, this is the live rows list.
        return this.mergedRows != null ? this.mergedRows : this.rows;
    }

    /**
     * Renumbers steps first, because rows are grouped by major step. Rows sharing a major step are
     * folded into one MergedRow, and single rows are kept as they are. The order of the result
     * follows the map's iteration. getMergedRows returns this list until the next call, so later
     * row edits are not reflected there.
     */
    public void mergeRows() {
        // create merged rows list
        final List<Row> mergedRows = new ArrayList<>();

        // rows can be merged - perform steps update
        updateSteps();

        // map sub-rows
        final Map<Integer, List<Row>> subRowsMap = this.rows.stream()
                .collect(Collectors.groupingBy(r -> r.getValue().getStep().getMajor()));

        // iterate all rows
        for (Map.Entry<Integer, List<Row>> subRowsEntry : subRowsMap.entrySet()) {
            // get sub rows
            final List<Row> subRows = subRowsEntry.getValue();

            // if single non-merged row
            if (subRows.size() == 1) {
                mergedRows.add(subRows.iterator().next());

                // otherwise might be a merged rows
            } else if (subRows.size() > 1) {
                // Only reached with two or more rows, as MergedRow asserts.
                final MergedRow mergedRow = new MergedRow(this, subRows);
                mergedRows.add(mergedRow);
            }
        }

        // set changes
        this.mergedRows = mergedRows;
    }

    /**
     * Step rule: the first row is step 1. A write with the same action type and size as the
     * previous row, and not a clear-and-set-bits write, continues the previous major step with the
     * next minor. Anything else starts the next major step. E.g. write32, write32, write32, read
     * gives 1.1, 1.2, 1.3, 2.
     */
    private void updateSteps() {
        RowValue prevValue = null;

        for (Row row : rows) {
            final RowValue value = row.getValue();
            StepNumber prevStep;

            if (prevValue == null) {
                row.setValue(value.changeStep(new StepNumber(1)));
            } else {
                prevStep = prevValue.getStep();

                if (CommandType.WRITE.equals(value.getCommand().getCommandType())
                        && value.getCommand().getActionType().equals(prevValue.getCommand().getActionType())
                        && !ActionType.WRITE_CLEAR_AND_SET_BITS.equals(value.getCommand().getActionType())
                        && value.getSize().getUiValue().equals(prevValue.getSize().getUiValue())) {

                    // increment, but only if the minor value is 0
                    if (prevStep.getMinor() == 0) {
                        // This bumps the previous row's own step, so the first row of a run gets
                        // minor 1 and the current row then gets minor 2.
                        prevStep.incrementMinor();
                    }
                    prevStep = prevValue.getStep();

                    row.setValue(value.changeStep(new StepNumber(prevStep.getMajor(), prevStep.getMinor() + 1)));
                } else {
                    row.setValue(value.changeStep(new StepNumber(prevStep.getMajor() + 1)));
                }
            }

            // update previous value
            prevValue = row.getValue();
        }

    }

    public IConfig getConfig() {
        return this.config;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void clear() {
        this.rows.clear();
    }

    public String toValueString() {
        // First line is the group summary from toString, then one line per row.
        StringBuilder builder = new StringBuilder(this.toString());
        builder.append("\n");
        rows.forEach(x -> builder.append(x.toValueString()).append("\n"));
        return builder.toString();
    }

    // equals / hashcode / tostring

    @Override
    public int hashCode() {
        // Only name, comment and generator take part; rows and the enabled flag do not.
        final int prime = 31;
        int result = 1;
        result = prime * result + this.name.hashCode();
        result = prime * result + this.comment.hashCode();
        result = prime * result + this.generator.hashCode();
        return result;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (this.getClass() != obj.getClass()) {
            return false;
        }
        final Group other = (Group) obj;
        if (!this.name.equals(other.name)) {
            return false;
        }
        if (!this.comment.equals(other.comment)) {
            return false;
        }
        return this.generator.equals(other.generator);
    }

    @Override
    public String toString() {
        StringBuilder result = new StringBuilder();
        result.append("group").append(": ").append("'" + this.name + "'");

        if (!this.comment.isEmpty()) {
            result.append(", ").append("comment").append(": ").append("'" + this.comment + "'");
        }
        if (!this.generator.isEmpty()) {
            result.append(", ").append("generator").append(": ").append(this.generator);
        }
        return result.toString();
    }

}
