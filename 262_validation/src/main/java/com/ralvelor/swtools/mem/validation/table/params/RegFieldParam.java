package com.ralvelor.swtools.mem.validation.table.params;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.mem.validation.config.ValidationContext;

/**
 * Parameter with integer options. They come from a min..max range (standard iterator), a single
 * placeholder, or values supplied through runtimePopulate.
 */
public class RegFieldParam extends VParam {
	protected int minValue;
	protected int maxValue;
	protected boolean standardIterator;
	protected boolean dynamic;
	protected boolean doubleMode;
	protected Integer[] optValues;
	protected String[] optNames;
	
	public RegFieldParam(final RegFieldParam proto) {
		super(proto.id, proto.name, proto.horizontal);
		
		this.minValue = proto.minValue;
		this.maxValue = proto.maxValue;
		this.standardIterator = proto.standardIterator;
		this.dynamic = proto.dynamic;
		this.doubleMode = proto.doubleMode;
		
		// A dynamic copy starts from the placeholder option instead of the prototype's options.
		if (!this.dynamic) {
			this.optValues = proto.optValues.clone();
			this.optNames = proto.optNames.clone();
		} else {
			this.optNames = new String[] { "......" };
			this.optValues = new Integer[] { new Integer(0) };
		}
	}
	
	/**
	 *
	 * @param _id
	 * @param _name
	 * @param _horizontal
	 *            if this parameter has to be displayed horizontally, otherwise vertically.
	 */
	public RegFieldParam(final String _id, final String _name, final boolean _horizontal) {
		super(_id, _name, _horizontal);
		// -1 marks the bounds as unset. populate reads them only for the standard iterator.
		this.minValue = -1;
		this.maxValue = -1;
		this.standardIterator = false;
		this.dynamic = false;
		this.optNames = new String [] { "......" };
		this.optValues = new Integer [] { new Integer(0) };
	}
	
	/**
	 * No config must be invoked.
	 */
	@Override
	public void applyConfiguration(final Object value, final boolean handleChanges, final boolean genCodeEn) {
		// nop: unsupported method. Configuration is done by specific mechanisms
	}
	
	@Override
	public VParam createCopy() {
		return new RegFieldParam(this);
	}
	
	/**
	 * Getter associated to maximal value.
	 * <p>
	 * Note: only significant for standard iterator
	 * </p>
	 *
	 * @return The maximal value
	 */
	public int getMaxValue() {
		return this.maxValue;
	}
	
	/**
	 * Getter associated to minimal value.
	 * <p>
	 * Note: only significant for standard iterator
	 * </p>
	 *
	 * @return The minimal value
	 */
	public int getMinValue() {
		return this.minValue;
	}
	
	@Override
	public String @Nullable [] getOptNames() {
		return this.optNames.clone();
	}
	
	@Override
	public Object @Nullable [] getOptValues() {
		return this.optValues.clone();
	}
	
	/**
	 * Gives dynamic attribute of this control item
	 * @return true if control item is dynamic, otherwise false
	 */
	@Override
	public boolean isDynamic() {
		return this.dynamic;
	}
	
	/**
	 * Indicates iterator types associated to the field
	 * 
	 * @return {@code true} if standard iterator, {@code false} otherwise.
	 */
	public boolean isStandardIterator() {
		return this.standardIterator;
	}
	
	@Override
	public void populate(final ValidationContext vContext) {
		// Replace current values/names unless dynamic
		if (!this.dynamic) {
			if (this.standardIterator) {
				// Standard iteration case
				if (this.doubleMode) {
					// Double mode case.
					final int size = (this.maxValue - this.minValue + 1) * 2;
					// Each value appears twice, and names are positions, not values. For example,
					// min 3 and max 4 give values 3,3,4,4 with names "0","1","2","3". When max is
					// one below min, the arrays are empty. A lower max makes the size negative,
					// and the allocation throws NegativeArraySizeException.
					this.optValues = new Integer[size];
					this.optNames = new String[size];
					
					for (int i = 0; i < size; i+=2) {
						this.optValues[i] = new Integer(this.minValue + (i / 2));
						this.optNames[i] = i + "";
						this.optValues[i+1] = new Integer(this.minValue + (i / 2));
						this.optNames[i+1] = (i+1) + "";
					}
				} else {
					// Single mode case.
					final int size = this.maxValue - this.minValue + 1;
					
					// Names are positions, not values. For example, min 3 and max 5 give values
					// 3,4,5 with names "0","1","2".
					this.optValues = new Integer[size];
					this.optNames = new String[size];
					for (int i = 0; i < size; ++i) {
						this.optValues[i] = new Integer(this.minValue + i);
						this.optNames[i] = i + "";
					}
				}
			} else {
				// Custom iteration case: single placeholder option.
				this.optValues = new Integer[] { new Integer(0) };
				this.optNames = new String[] { "0" };
			}
		}
	}
	
	public void reset() {
		// Standard-iterator options are kept. Unlike populate, the dynamic flag is not checked
		// here.
		if (!this.isStandardIterator()) {
			this.optValues = new Integer[] { new Integer(0) };
			this.optNames = new String[] { "0" };
		}
	}
	
	/**
	 * Optional names and values can be specified for this field
	 */
	public void runtimePopulate(final String @Nullable [] names, final int[] values) {
		// A non-null names array must have at least values.length entries, or indexing throws
		// ArrayIndexOutOfBoundsException. With null names, each name is its index.
		this.optNames = new String[values.length];
		this.optValues = new Integer[values.length];
		
		for (int i = 0; i < values.length; i++) {
			this.optNames[i] = names == null ? "" + i : names[i];
			this.optValues[i] = new Integer(values[i]);
		}
	}
	
	/**
	 * Nothing to be done at control side
	 */
	@Override
	public void update(final ValidationContext vContext) {
		// nop: nothing to do. this method is unused.
	}
}
