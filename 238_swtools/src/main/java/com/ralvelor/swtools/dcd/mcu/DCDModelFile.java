package com.ralvelor.swtools.dcd.mcu;

import com.ralvelor.swtools.common.uct.mcu.UctToolModelFile;
import com.ralvelor.swtools.common.utils.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Class for dcd model file descriptor. It is used only by simpleLibrary.
 */
@Root(name = "dcd_model", strict = false)
public class DCDModelFile {

	/**
	 * Inline: each UctToolModelFile element sits directly under dcd_model with no wrapping list
	 * element. The root's strict=false lets unknown elements be skipped while reading.
	 */
	@ElementList(inline = true)
	private List<UctToolModelFile> files = new ArrayList<>();

	/**
	 * The XML library needs a no-argument constructor to create instances while reading.
	 */
	protected DCDModelFile() {

	}

	/**
	 * Get file list.
	 *
	 * @return the file list.
	 */
	public List<UctToolModelFile> getFiles() {
		return files;
	}

	/**
	 * Set file list.
	 *
	 * @param file
	 *            new file list.
	 */
	public void setFiles(List<UctToolModelFile> file) {
		// Stores the given list reference itself; later changes to that list show through
		// getFiles.
		this.files = file;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + Objects.hashCode(files);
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
		if (getClass() != obj.getClass()) {
			return false;
		}
		DCDModelFile other = (DCDModelFile) obj;
		if (!Objects.equals(files, other.files)) {
			return false;
		}
		return true;
	}

}
