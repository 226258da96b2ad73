/*
 * Groups the write, check and no-op DCD commands into three lists under one dcd_commands element,
 * with calledFromInit, dependencies and options left out of YAML output. Each list may be absent
 * in XML and then stays empty. Setters copy the given list, so later changes by the caller do not
 * reach this object, while getters hand out the live list for in-place edits. Equality and hashing
 * cover all three lists on top of the base configuration.
 */
package com.ralvelor.swtools.provider.configuration.storage.dcd;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.yaml.YamlConfigProperty;
import com.ralvelor.swtools.common.utils.yaml.YamlConfiguration;
import com.ralvelor.swtools.provider.configuration.storage.StorageToolBaseConfiguration;

import java.util.ArrayList;
import java.util.Objects;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "dcd_commands", strict = false)
@YamlConfiguration(properties= {
		@YamlConfigProperty(name = "calledFromInit", ignore=true),
		@YamlConfigProperty(name = "dependencies", ignore=true),
		@YamlConfigProperty(name = "options", ignore=true)
})
public class StorageDCDCommand extends StorageToolBaseConfiguration {


	// With required=false, a missing element leaves the field at its initial empty list rather
	// than null.
	@ElementList(name = "write_commands", entry = "write_command", empty = false, required = false)
	@NonNull
	private ArrayList<@NonNull StorageDCDWriteCommand> writeCommands = new ArrayList<>();

	@ElementList(name = "check_commands", entry = "check_command", empty = false, required = false)
	@NonNull
	private ArrayList<@NonNull StorageDCDCheckCommand> checkCommands = new ArrayList<>();

	@ElementList(name = "nop_commands", entry = "nop_command", empty = false, required = false)
	@NonNull
	private ArrayList<@NonNull StorageDCDNOPCommand> nopCommands = new ArrayList<>();


	public @NonNull ArrayList<@NonNull StorageDCDWriteCommand> getWriteCommands() {
		return this.writeCommands;
	}


	public void setWriteCommands(@NonNull ArrayList<@NonNull StorageDCDWriteCommand> writeCommands) {
		// Copies the elements; a null argument throws from the ArrayList copy constructor.
		this.writeCommands = new ArrayList<>(writeCommands);
	}


	public @NonNull ArrayList<@NonNull StorageDCDCheckCommand> getCheckCommands() {
		return this.checkCommands;
	}


	public void setCheckCommands(@NonNull ArrayList<@NonNull StorageDCDCheckCommand> checkCommands) {
		this.checkCommands = new ArrayList<>(checkCommands);
	}


	public @NonNull ArrayList<@NonNull StorageDCDNOPCommand> getNopCommands() {
		return this.nopCommands;
	}


	public void setNopCommands(@NonNull ArrayList<@NonNull StorageDCDNOPCommand> nopCommands) {
		this.nopCommands = new ArrayList<>(nopCommands);
	}


	@Override
	public int hashCode() {
		final int prime = 1117;
		int result = super.hashCode();
		// Mixing order is fixed as write, check, nop; List.hashCode depends on element order, so
		// the same commands in another order usually hash differently.
		result = prime * result + this.writeCommands.hashCode();
		result = prime * result + this.checkCommands.hashCode();
		result = prime * result + this.nopCommands.hashCode();
		return result;
	}


	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!super.equals(obj)) {
			return false;
		}
		assert obj != null : "nonnull checked in parent class";
		if (getClass() != obj.getClass()) {
			return false;
		}
		StorageDCDCommand other = (StorageDCDCommand)obj;
		// List equality is order-sensitive: [a, b] and [b, a] are not equal.
		if (Objects.equals(this.writeCommands, other.writeCommands) && Objects.equals(this.checkCommands, other.checkCommands)
				&& Objects.equals(this.nopCommands, other.nopCommands)) {
			return true;
		}
		return false;
	}

}
