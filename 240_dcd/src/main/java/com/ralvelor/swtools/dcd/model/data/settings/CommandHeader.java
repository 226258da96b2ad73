package com.ralvelor.swtools.dcd.model.data.settings;

import com.ralvelor.swtools.common.utils.NonNull;

import java.util.Objects;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Model class for the dcd files commands header's configuration
 * 
 */
@Root(name = "header", strict = false)
public class CommandHeader extends CustomHeader {

	/**
	 * This element has no required = false. Simple XML fails the read when "parameters" is
	 * missing, unlike the optional tag and length in CustomHeader.
	 */
	@Element(name = "parameters")
	@NonNull
	private HeaderParameters parameters;

	/**
	 * Constructor
	 */
	protected CommandHeader() {
		// The parent default gives size 0 and a fresh tag and length. Parameters start fresh as
		// well.
		super();
		this.parameters = new HeaderParameters();
	}

	/**
	 * Constructor
	 * 
	 * @param params
	 *            the header parameters
	 * @param size
	 *            the header size
	 * @param tag
	 *            the header tag
	 * @param length
	 *            the header length
	 */
	public CommandHeader(@NonNull HeaderParameters params, int size, @NonNull Tag tag, @NonNull Length length) {
		super(size, tag, length);
		this.parameters = params;
	}

	@NonNull
	public HeaderParameters getParameters() {
		return parameters;
	}

	/**
	 * The header parameters
	 * 
	 * @param params
	 */
	public void setParameters(@NonNull HeaderParameters params) {
		this.parameters = params;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		result = prime * result + Objects.hashCode(parameters);
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// CustomHeader.equals compares size, tag, length and byte order first, so this level adds
		// only parameters.
		if(!super.equals(obj))
			return false;
		assert(obj != null );
		if (getClass() != obj.getClass())
			return false;
		CommandHeader other = (CommandHeader) obj;
		if (!Objects.equals(parameters, other.parameters))
			return false;
		return true;
	}
	
	
}
