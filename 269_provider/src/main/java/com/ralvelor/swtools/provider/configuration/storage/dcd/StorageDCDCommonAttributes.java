package com.ralvelor.swtools.provider.configuration.storage.dcd;

import com.ralvelor.swtools.common.utils.NonNull;

import java.util.Objects;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * Fields shared by the write, check and NOP commands: the command id, its position in the command
 * list, and the width and action of the command. All attributes are optional, and a missing one
 * keeps its constructor default.
 */
@Root(strict = false)
@SuppressWarnings("nls")
public class StorageDCDCommonAttributes {
	
	
	static final long serialVersionUID = 1L;
	
	
	@Attribute(name = "id", required = false)
	@NonNull protected String id;
	
	/**
	 * Position of the command among all commands of the DCD, whatever their kind.
	 */
	@Attribute(name = "index", required = false)
	protected int index = 0;
	
	@Attribute(name = "width", required = false)
	@NonNull protected String width;
	
	@Attribute(name = "action", required = false)
	@NonNull protected String action;
	
	
	/**
	 * All text fields default to empty, so none is null before or after reading.
	 */
	public StorageDCDCommonAttributes() {
		this.id = "";
		this.width = "";
		this.action = "";
	}
	
	
	public @NonNull String getId() {
		return this.id;
	}
	
	
	public void setId(@NonNull String id) {
		this.id = id;
	}
	
	
	public int getIndex() {
		return this.index;
	}
	
	
	public void setIndex(int index) {
		this.index = index;
	}
	
	
	public @NonNull String getWidth() {
		return this.width;
	}
	
	
	public void setWidth(@NonNull String width) {
		this.width = width;
	}
	
	
	public @NonNull String getAction() {
		return this.action;
	}
	
	
	public void setAction(@NonNull String action) {
		this.action = action;
	}
	
	
	@Override
	public int hashCode() {
		final int prime = 101;
		int result = 1;
		result = prime * result + this.id.hashCode();
		result = prime * result + this.index;
		result = prime * result + this.width.hashCode();
		result = prime * result + this.action.hashCode();
		return result;
	}
	
	
	/**
	 * The exact class must match, so a write command never equals a check command with the same
	 * fields.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		StorageDCDCommonAttributes other = (StorageDCDCommonAttributes)obj;
		if (Objects.equals(this.id, other.id) && this.index == other.index && Objects.equals(this.width, other.width)
				&& Objects.equals(this.action, other.action)) {
			return true;
		}
		return false;
	}
	
}
