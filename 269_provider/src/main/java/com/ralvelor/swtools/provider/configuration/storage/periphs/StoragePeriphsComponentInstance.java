/*
 * Holds one peripheral component instance for Simple XML, with most fields mapped to XML
 * attributes and the config sets read as an inline list of child elements. The copying constructor
 * copies every field through the setters and rebuilds the config-set list entry by entry. The
 * comment is stored with its line breaks escaped as a backslash followed by n, and it is unescaped
 * when read. equals and hashCode cover the same fields plus the superclass's state, so equal
 * objects hash alike.
 */
package com.ralvelor.swtools.provider.configuration.storage.periphs;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;

import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * strict = false makes the parser skip XML attributes and elements that have no matching field
 * instead of failing the read.
 */
@Root(strict = false, name = "instance")
public class StoragePeriphsComponentInstance extends AStoragePeriphsComponent {

	@Attribute(name = "type")
	@NonNull
	private String type = "";
	/**
	 * Optional attributes keep their declared default when absent from the XML, so type_id stays
	 * an empty string rather than null.
	 */
	@Attribute(name = "type_id", required = false)
	@NonNull
	private String type_id = "";

	@Attribute(name = "mode")
	@NonNull
	private String mode = "";

	/**
	 * Absent from the XML means null, so equals, hashCode and toString all treat null here
	 * explicitly.
	 */
	@Attribute(name = "peripheral", required = false)
	@Nullable
	private String peripheral = null;

	/**
	 * inline = true means the config-set elements sit directly under the instance element, with no
	 * wrapping element.
	 */
	@ElementList(name = "config_sets", inline = true, required = false)
	@NonNull
	private CopyOnWriteArrayList<@NonNull StoragePeriphsConfigSet> config_sets = new CopyOnWriteArrayList<>();

	@Attribute(name = "enabled", required = false)
	private boolean enabled = true;

	@Attribute(name = "comment", required = false)
	@NonNull
	private String comment = "";

	@Attribute(name = "custom_name_enabled", required = false)
	private boolean customNameEnabled = true;

	@Attribute(name = "editing_lock", required = false)
	private boolean editingLocked = false;

	@Attribute(name = "from_use_case", required = false)
	private @Nullable String fromUseCase;

	public StoragePeriphsComponentInstance() {
		super();
	}

	/**
	 * Cloning constructor, makes a deep clone of the passed {@link StoragePeriphsComponentInstance}
	 *
	 * @param original
	 */
	public StoragePeriphsComponentInstance(@NonNull StoragePeriphsComponentInstance original) {
		this.setEnabled(original.enabled);
		this.setMode(original.getMode());
		this.setName(original.getName());
		this.setUUID(original.getUUID());
		this.setCustomNameEnabled(original.isCustomName());
		this.setPeripheral(original.getPeripheral());
		this.setType(original.getType());
		this.setType_id(original.getType_id());
		this.setOriginalUseCase(original.getOriginalUseCase());
		// Copies the stored escaped form as is, bypassing setComment.
		this.comment = original.comment;
		this.setEditingLockState(original.isEditingLocked());

		// A fresh list is built so that the copy and the original never share the list or its
		// entries, and each entry goes through StoragePeriphsConfigSet's copying constructor.
		CopyOnWriteArrayList<@NonNull StoragePeriphsConfigSet> configSets = new CopyOnWriteArrayList<>();
		for (@NonNull
		StoragePeriphsConfigSet configSet : original.getConfig_sets()) {
			StoragePeriphsConfigSet newConfigSet = new StoragePeriphsConfigSet(configSet);
			configSets.add(newConfigSet);
		}
		this.setConfig_sets(configSets);
	}

	// ********************************************************
	// * Getters & setters
	// ********************************************************

	public @NonNull String getMode() {
		return mode;
	}

	public void setMode(@NonNull String mode) {
		this.mode = mode;
	}

	public @Nullable String getPeripheral() {
		return peripheral;
	}

	public void setPeripheral(@Nullable String peripheral) {
		this.peripheral = peripheral;
	}

	/**
	 * Returns the live list, not a copy, so changes to it alter this instance's equality and hash.
	 */
	public @NonNull CopyOnWriteArrayList<@NonNull StoragePeriphsConfigSet> getConfig_sets() {
		return config_sets;
	}

	/**
	 * Stores the passed list itself; later changes by the caller show up here.
	 */
	public void setConfig_sets(@NonNull CopyOnWriteArrayList<@NonNull StoragePeriphsConfigSet> config_sets) {
		this.config_sets = config_sets;
	}

	public @NonNull String getType() {
		return type;
	}

	public void setType(@NonNull String type) {
		this.type = type;
	}

	/**
	 * For example, a stored value of a, backslash, n, b is returned as a, a line break, b.
	 */
	public @NonNull String getComment() {
		// Replace all \n with newlines, when read from the file.
		return comment.replaceAll("\\\\n", "\n");
	}

	/**
	 * The alternation tries \r\n first, so a Windows line ending becomes one backslash-n rather
	 * than two. A lone \r is left unchanged. For example, "x\r\ny" is stored as x, backslash, n,
	 * y.
	 */
	public void setComment(@NonNull String comment) {
		// Remove all newlines, replace with \n, so we can store this in the file.
		String escaped = comment.replaceAll("\\r\\n|\\n", "\\\\n");
		this.comment = escaped;
	}

	public boolean isCustomName() {
		return customNameEnabled;
	}

	public void setCustomNameEnabled(boolean isCustomName) {
		this.customNameEnabled = isCustomName;
	}

	public void setEditingLockState(boolean state) {
		this.editingLocked = state;
	}

	public boolean isEditingLocked() {
		return this.editingLocked;
	}

	public @NonNull String getType_id() {
		return type_id;
	}

	public void setType_id(@NonNull String type_id) {
		this.type_id = type_id;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public @Nullable String getOriginalUseCase() {
		return fromUseCase;
	}

	public void setOriginalUseCase(@Nullable String useCaseName) {
		this.fromUseCase = useCaseName;
	}

	// ********************************************************
	// * Hashcode()/Equals() & toString()
	// ********************************************************

	@Override
	public int hashCode() {
		// Mixes in exactly the fields that equals compares, using the usual multiply-by-31 chain,
		// so objects that are equal get the same hash.
		final int prime = 31;
		int result = 1;
		result = prime * result + type.hashCode();
		result = prime * result + type_id.hashCode();
		result = prime * result + config_sets.hashCode();

		result = prime * result + mode.hashCode();
		result = prime * result + Objects.hashCode(fromUseCase);

		result = prime * result + super.hashCode();
		result = prime * result + Boolean.hashCode(enabled);
		// Hashes the escaped stored form, matching how equals compares comments.
		result = prime * result + Objects.hashCode(comment);
		result = prime * result + Boolean.hashCode(customNameEnabled);
		result = prime * result + Boolean.hashCode(editingLocked);
		result = prime * result + ((peripheral == null) ? 0 : peripheral.hashCode());

		return result;
	}

	@Override
	public boolean equals(Object obj) {

		if (this == obj)
			return true;

		if (obj == null)
			return false;

		// Exact class comparison means a subclass instance is never equal to a plain instance,
		// even with identical fields.
		if (getClass() != obj.getClass())
			return false;

		StoragePeriphsComponentInstance other = (StoragePeriphsComponentInstance) obj;

		if (!type.equals(other.type))
			return false;

		if (!type_id.equals(other.type_id))
			return false;

		if (!config_sets.equals(other.config_sets))
			return false;

		if (!mode.equals(other.mode))
			return false;
		if (!Objects.equals(fromUseCase, other.fromUseCase))
			return false;

		// Delegates the superclass's own fields to its equals, matching super.hashCode in
		// hashCode.
		if (!super.equals(other))
			return false;

		if (this.enabled != other.enabled)
			return false;

		// Treats two nulls as equal and a null against a non-null as different.
		if (this.peripheral == null) {
			if (other.peripheral != null)
				return false;
		} else if (!Objects.equals(this.peripheral, other.peripheral))
			return false;

		// Compares the escaped form, so comments set with \r\n and with \n line endings compare
		// equal.
		if (!Objects.equals(other.comment, this.comment))
			return false;

		if (other.editingLocked != this.editingLocked)
			return false;

		if (other.customNameEnabled != this.customNameEnabled)
			return false;

		return true;
	}

	/**
	 * Prints the escaped comment as stored and a null peripheral as "null", while a null use case
	 * prints as an empty string. editingLocked is left out.
	 */
	@SuppressWarnings("null")
	@Override
	public @NonNull String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append(getClass().getSimpleName());
		sb.append("[");
		sb.append("TypeId: ");
		sb.append(type_id);

		sb.append(", Type: ");
		sb.append(type);

		sb.append(", Mode: ");
		sb.append(mode);

		sb.append(", Peripheral: ");
		sb.append(peripheral);

		sb.append(", ConfigSets: ");
		sb.append(config_sets);

		sb.append(", Enabled: ");
		sb.append(enabled);

		sb.append(", Comment: ");
		sb.append(comment);

		sb.append(", Custom: ");
		sb.append(customNameEnabled);

		sb.append(", FromUseCase: ");
		sb.append(fromUseCase != null ? fromUseCase : "");

		sb.append("]");
		return sb.toString();
	}
}
