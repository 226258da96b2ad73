package com.ralvelor.swtools.dcd.model.settings;

import com.ralvelor.swtools.common.utils.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Holds the reserved elements listed directly under reserved_space: areas of the image that the
 * commands do not fill, and whether each is included in the image.
 */
@Root(name = "reserved_space", strict = false)
public class ReservedSpace {

	@ElementList(inline = true, entry = "reserved", type = Reserved.class)
	private List<Reserved> reserved;

	public ReservedSpace() {
		this(new ArrayList<>());
	}

	public ReservedSpace(List<Reserved> reserved) {
		this.reserved = reserved;
	}

	public List<Reserved> getReserved() {
		return reserved;
	}

	public void setReserved(List<Reserved> reserved) {
		this.reserved = reserved;
	}

	@Override
	public int hashCode() {
		return Objects.hashCode(reserved);
	}

	@Override
	public boolean equals(@Nullable Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		return Objects.equals(reserved, ((ReservedSpace) obj).reserved);
	}

	/**
	 * One reserved area: its id, its size in bytes and whether it is included in the image.
	 */
	@Root(name = "reserved", strict = false)
	public static class Reserved {

		@Attribute(name = "id", required = false)
		private String id;

		/**
		 * Optional. A missing size stays 0.
		 */
		@Attribute(name = "size", required = false)
		private int size;

		/**
		 * Kept as text to match the XML. A missing attribute leaves "false".
		 */
		@Attribute(name = "included", empty = "false", required = false)
		private String included;

		public Reserved() {
			this("", 0, "false"); //$NON-NLS-1$ //$NON-NLS-2$
		}

		public Reserved(String id, int size, String included) {
			this.id = id;
			this.size = size;
			this.included = included;
		}

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public int getSize() {
			return size;
		}

		public void setSize(int size) {
			this.size = size;
		}

		/**
		 * True only for the exact text "true".
		 */
		public boolean getIncludeValue() {
			return "true".equals(included); //$NON-NLS-1$
		}

		@Override
		public int hashCode() {
			return Objects.hash(id, Integer.valueOf(size), included);
		}

		@Override
		public boolean equals(@Nullable Object obj) {
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			if (getClass() != obj.getClass())
				return false;
			Reserved other = (Reserved) obj;
			return Objects.equals(id, other.id) && size == other.size && Objects.equals(included, other.included);
		}
	}
}
