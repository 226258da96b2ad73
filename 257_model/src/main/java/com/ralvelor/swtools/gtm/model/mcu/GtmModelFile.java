/*
 * Binds a root XML element named gtm_model to a list of tool model files. It ignores unknown
 * content because strict is false. Equality and hashing depend only on that list.
 */
package com.ralvelor.swtools.gtm.model.mcu;

import com.ralvelor.swtools.common.uct.mcu.UctToolModelFile;
import com.ralvelor.swtools.common.utils.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "gtm_model", strict=false)
public class GtmModelFile {	
	
	/**
	 * Because inline is true, the entries sit directly under the root, with no wrapping list
	 * element.
	 */
	@ElementList(inline = true)
	private List<UctToolModelFile> files;
	
	/**
	 * Starts with an empty list, so getFiles returns non-null until setFiles replaces it.
	 */
	protected GtmModelFile() {
		files = new ArrayList<UctToolModelFile>();
	}
	
	public List<UctToolModelFile> getFiles() {
		return files;
	}
	
	public void setFiles(List<UctToolModelFile> files) {
		this.files = files;
	}
	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + Objects.hash(files);
		return result;
	}
	
	@Override
	public boolean equals(@Nullable Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		GtmModelFile other = (GtmModelFile) obj;
		if (!Objects.equals(files, other.files))
			return false;
		return true;
	}
}
