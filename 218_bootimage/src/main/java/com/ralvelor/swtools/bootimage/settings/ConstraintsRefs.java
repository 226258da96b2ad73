/*
 * Maps a constraints_refs element onto four separate lists of id references, one per constraint
 * kind: reserved values, align-to-value, limit values and default value. Each reference is a small
 * nested class whose only data is the element's text, read back through a getter. The strings are
 * ids that ConstraintsSetting resolves through its case-insensitive lookups by id.
 * ImageAddress.getDefaultValuesSetting shows that join for default values.
 */
package com.ralvelor.swtools.bootimage.settings;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

@Root(name = "constraints_refs", strict = false)
public class ConstraintsRefs {

	/**
	 * Inline lists have no wrapper element, so each reserved_values_ref child is collected
	 * directly. The initializer means the list starts empty rather than null when no such child
	 * appears.
	 */
	@ElementList(inline = true, required = false)
	private List<ReservedValuesRef> reservedValuesRefList = new ArrayList<ReservedValuesRef>();
	
	/**
	 * align_to_value list of references
	 */
	@ElementList(inline = true, required = false)
	private List<AlignToValueRef> alignToValueRefList = new ArrayList<AlignToValueRef>();
	
	/**
	 * limit_values list of references
	 */
	@ElementList(inline = true, required = false)
	private List<LimitValuesRef> limitValuesRefList = new ArrayList<LimitValuesRef>();
	
	/**
	 * Collects default_value_ref children; ImageAddress reads this list and resolves each text
	 * against the default values in ConstraintsSetting.
	 */
	@ElementList(inline = true, required = false)
	private List<DefaultValueRef> defaultValuesRefList = new ArrayList<DefaultValueRef>();
	
	
	/**
	 * The getters hand out the live lists, so a caller's changes show up in this object.
	 */
	public List<ReservedValuesRef> getReservedValuesRefList() {
		return reservedValuesRefList;
	}
	
	public List<AlignToValueRef> getAlignToValueRefList() {
		return alignToValueRefList;
	}
	
	public List<LimitValuesRef> getLimitValuesRefList() {
		return limitValuesRefList;
	}

	public List<DefaultValueRef> getDefaultValueRefList() {
		return defaultValuesRefList;
	}
	
	@Root(name = "reserved_values_ref", strict = false)
	public static class ReservedValuesRef {
		@Text(required = false)
		private String reservedValuesRef;
		
		public ReservedValuesRef(String reservedValuesRef) {
			this.reservedValuesRef = reservedValuesRef;
		}
		
		/**
		 * Starts the reference as an empty string instead of null.
		 */
		public ReservedValuesRef() {
			reservedValuesRef = "";
		}
		
		public String getReservedValuesReference() {
			return reservedValuesRef;			
		}
	}
	
	@Root(name = "align_to_value_ref", strict = false)
	public static class AlignToValueRef {
		@Text(required = false)
		private String alignToValueRef;
		
		public AlignToValueRef(String alignToValueRef) {
			this.alignToValueRef = alignToValueRef;
		}
		
		public AlignToValueRef() {
			alignToValueRef = "";
		}
		
		public String getAlignToValueReference() {
			return alignToValueRef;			
		}
	}
	
	@Root(name = "limit_values_ref", strict = false)
	public static class LimitValuesRef {
		@Text(required = false)
		private String limitValuesRef;
		
		public LimitValuesRef(String limitValuesRef) {
			this.limitValuesRef = limitValuesRef;
		}
		
		public LimitValuesRef() {
			limitValuesRef = "";
		}
		
		public String getLimitValuesReference() {
			return limitValuesRef;			
		}
	}
	
	@Root(name = "default_value_ref", strict = false)
	public static class DefaultValueRef {
		@Text(required = false)
		private String defaultValueRef;
		
		public DefaultValueRef(String defaultValueRef) {
			this.defaultValueRef = defaultValueRef;
		}
		
		public DefaultValueRef() {
			defaultValueRef = "";
		}
		
		public String getDefaultValueRef() {
			return defaultValueRef;			
		}
	}
	
}
