package com.ralvelor.swtools.common.uct.mcu;

import com.ralvelor.swtools.common.utils.Nullable;

import java.util.Objects;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * One file entry of a tool model file descriptor (e.g. dcd_model.xml): the name the tool looks the file up by and
 * the path of the file. It is used only by simpleLibrary.
 */
@Root(name = "file", strict = false)
public class UctToolModelFile {

	/** Name the tool looks the file up by */
	@Attribute(name = "name")
	private String name = ""; //$NON-NLS-1$

	/** Path of the file */
	@Attribute(name = "path")
	private String path = ""; //$NON-NLS-1$

	/**
	 * The XML library needs a no-argument constructor to create instances while reading.
	 */
	protected UctToolModelFile() {
		// filled by the XML library
	}

	/**
	 * @return name the tool looks the file up by
	 */
	public String getName() {
		return name;
	}

	/**
	 * @return path of the file
	 */
	public String getPath() {
		return path;
	}

	@Override
	public int hashCode() {
		return Objects.hash(name, path);
	}

	@Override
	public boolean equals(@Nullable Object obj) {
		if (this == obj) {
			return true;
		}
		if ((obj == null) || (getClass() != obj.getClass())) {
			return false;
		}
		UctToolModelFile other = (UctToolModelFile) obj;
		return Objects.equals(name, other.name) && Objects.equals(path, other.path);
	}
}
