/*
 * Several rows of one group that share a major step number, combined into a single command;
 * Group.mergeRows builds these for groups of two or more sub-rows. The merged row takes its value,
 * and so its command, header and step, from the first sub-row. getCommandLength and
 * getCmdRegisterBytes then add up the entries of every sub-row. The header comes from the
 * inherited Row.getCmdHeaderBytes, which calls the overridden getCommandLength, so the header's
 * length field covers all sub-rows.
 */
package com.ralvelor.swtools.dcdx.utils;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.dcd.model.settings.ICommandSetting;
import com.ralvelor.swtools.dcd.model.settings.IRegisterSetting;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.logging.Level;

public class MergedRow extends Row {

	List<Row> subRows;

	public MergedRow(Group group, List<Row> subRows) {
		super(group);
		
		if (!subRows.isEmpty()) {
			// On an empty list the value stays at RowValue.EMPTY, the default inherited from Row.
			this.value = subRows.get(0).getValue();
		}
		// This assertion runs only when assertions are enabled, so a single-row list is otherwise
		// accepted.
		assert (subRows.size() > 1) : "There shall be at least 2 merged rows.";

		this.subRows = subRows;
	}

	public List<Row> getSubRows() {
		return subRows;
	}

	public void setSubRows(List<Row> subRows) {
		this.subRows = subRows;
	}

	@Override
	public short getCommandLength() {
		final ICommandSetting commandSetting = this.value.getCommand().getCommandSetting();

		// command valid
		if (commandSetting != null) {
			short lenght = (short) commandSetting.getHeader().getSize();
			final IRegisterSetting registerSetting = commandSetting.getRegisterSetting();

			// register settings defined
			if (registerSetting != null) {

				// Each sub-row without a level 2 problem adds a value, address and count entry.
				// With a 4-byte header and 4-byte address, value and count, three sub-rows of
				// which one has an error give 4 + 2 * 12 = 28.
				for (Row subRow : subRows) {
					// sub-rows with an error (level 2) are not generated
					boolean hasError = subRow.getProblem() != null && subRow.getProblem().getProblemLevel() == 2;
					if(hasError)
					{
						continue;
					}
					lenght += registerSetting.getValueSize() + registerSetting.getAddressSize() + registerSetting.getCountSize();
				}
			}
			return lenght;
		}

		return 0;
	}

	@Override
	protected byte[] getCmdRegisterBytes() {
		final ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		try {
			for (Row subRow : subRows) {
				// A sub-row with a level 2 problem returns an empty array here, which matches its
				// exclusion from getCommandLength.
				outputStream.write(subRow.getCmdRegisterBytes());
			}
		} catch (IOException e) {
			LOGGER.log(Level.WARNING, "Error while generating merged command register bytes", e);
		}
        return outputStream.toByteArray();
	}

	@Override
	public @Nullable String getName() {
		return "MergedRow#" + getValue().getStep() + "-" + subRows.size();
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
			// Equality and hash depend only on the sub-row list, not on the group or the copied
			// value.
			result = prime * result + subRows.hashCode();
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
		MergedRow other = (MergedRow) obj;
		return subRows.equals(other.subRows);
	}

	@Override
	public String toString() {
		return "MergedRow [" + getName() + ", parentGroup=" + parentGroup + "]";
	}

}
