package com.ralvelor.swtools.asr.epc.model;

import com.ralvelor.swtools.common.utils.Nullable;

import java.util.Objects;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * The constant of a compu scale: the text (VT) shown for the values of the scale.
 */
@Root(name = EpcXmlConstants.COMPU_CONST)
public class CompuConst {

	@Element(name = EpcXmlConstants.VT, required = false)
	private String vt;

	/**
	 * Used by the Persister and by CompuScale for a missing constant: an empty text.
	 */
	protected CompuConst() {
		this("");
	}

	public CompuConst(String vt) {
		this.vt = vt;
	}

	public String getVt() {
		return vt;
	}

	@Override
	public int hashCode() {
		return Objects.hashCode(vt);
	}

	@Override
	public boolean equals(@Nullable Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		return Objects.equals(vt, ((CompuConst) obj).vt);
	}
}
