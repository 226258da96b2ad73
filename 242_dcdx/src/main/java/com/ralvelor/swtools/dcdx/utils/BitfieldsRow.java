/*
 * Represents one write-clear-and-set-bits command as two child rows: a clear row carrying the
 * clear mask under the write-clear-bits command, then a set row carrying the set mask under the
 * write-set-bits command. Setting the value rebuilds these children. The command length, emitted
 * bytes, equality and hash are all computed from the children, so they reflect only the latest
 * setValue call.
 */
package com.ralvelor.swtools.dcdx.utils;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.dcd.model.settings.ActionType;
import com.ralvelor.swtools.dcd.model.settings.ICommandSettings;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

public class BitfieldsRow extends Row {
    /**
     * Holds nothing until setValue runs, so before that getCmdBytes returns an empty array and
     * getCommandLength returns 0.
     */
    List<Row> subRows = new ArrayList<>();
    /**
     * Used to look up the clear and set commands when the children are built.
     */
    ICommandSettings commandSettings;

    public BitfieldsRow(Group group, ICommandSettings commandSettings) {
        super(group);
        this.commandSettings = commandSettings;
    }

    @Override
    public void setValue(RowValue value) {
        this.value = value;
        // The value is stored before this check because initSubRows reads it through getValue; the
        // assertion only runs when assertions are enabled.
        assert (ActionType.WRITE_CLEAR_AND_SET_BITS.equals(value.getCommand().getActionType()));
        initSubRows();
    }

    private void initSubRows() {
        // When the model value is not a ClrSetMask, null included, both children keep the EMPTY
        // masks.
        CompositeValue clrMask = CompositeValue.EMPTY, setMask = CompositeValue.EMPTY;
        Object modelVal = value.getValue().getModelValue();
        if (modelVal instanceof ClrSetMask) {
            clrMask = new CompositeValue(((ClrSetMask) modelVal).getClrMask());
            setMask = new CompositeValue(((ClrSetMask) modelVal).getSetMask());
        }
        // Clearing keeps a repeated setValue from appending a second pair of children.
        this.subRows.clear();
        Row row;
        row = new Row(this.getParentGroup());
        // The clear row is added before the set row, and getCmdBytes writes the children in list
        // order, so clear bytes precede set bytes.
        row.setValue(this.getValue()
                .changeCommand(Utils.getCommandByActionId(ActionType.WRITE_CLEAR_BITS, this.commandSettings))
                .changeValue(clrMask));
        this.subRows.add(row);
        row = new Row(this.getParentGroup());
        row.setValue(this.getValue()
                .changeCommand(Utils.getCommandByActionId(ActionType.WRITE_SET_BITS, this.commandSettings))
                .changeValue(setMask));
        this.subRows.add(row);
    }

    public List<Row> getSubRows() {
        return this.subRows;
    }

    @Override
    public short getCommandLength() {
        // The compound assignment narrows each sum back to short, so a total above 32767 wraps to
        // a negative value.
        short length = 0;
        for (Row row : this.subRows) {
            length += row.getCommandLength();
        }
        return length;
    }

    @Override
    public byte[] getCmdBytes() {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        try {
            for (Row subRow : this.subRows) {
                outputStream.write(subRow.getCmdBytes());
            }
        } catch (IOException e) {
            // After an IOException the bytes written so far are still returned.
            LOGGER.log(Level.WARNING, "Error while generating Write - clear and set bits command bytes", e);
        }
        return outputStream.toByteArray();
    }

    @Override
    public @Nullable String getName() {
        return new StringBuilder("BitfieldsRow#").append(this.getValue().getStep()).toString();
    }

    @Override
    public int hashCode() {
        int result = 1;
        // Uses only the children, which matches equals.
        result = 31 * result + subRows.hashCode();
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
        BitfieldsRow other = (BitfieldsRow) obj;
        // Equality ignores the parent group and the command settings; any two rows with equal
        // children are equal.
        return subRows.equals(other.subRows);
    }

    @Override
    public String toString() {
        return new StringBuilder("BitfieldsRow [").append(getName()).append(", parentGroup=").append(parentGroup)
                .append("]").toString();
    }
}
