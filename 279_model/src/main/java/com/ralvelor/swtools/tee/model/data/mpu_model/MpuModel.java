package com.ralvelor.swtools.tee.model.data.mpu_model;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.files.UtilsDecryption;
import com.ralvelor.swtools.common.utils.logging.LogManager;

import java.io.File;
import java.io.InputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.core.Persister;

/**
 * The MpuModel class represents the model of the MPU and encapsulates various
 * elements such as regions and attributes. It can be used to load an MPU model from
 * a configuration file, access its regions and attributes, and perform
 * equality checks.
 *
 * <pre>
 *  The MPU regions are described by the following XML structure:
 * 
 *     &lt;mpu_model mpu_count=""&gt;
 * 		&lt;regions sub_regions_max="3" align="32"
 * 			size_restriction="no_restriction" overlap_resolution="higher_index_wins" /&gt;
 * 		&lt;attributes configuration_type="direct"
 * 			normal_memory="cacheability cache_write_policy shareability transientness"
 * 			device_memory="early_acknowledgement reordering gathering" shareability_type="inner_outer_intermediate" /&gt;
 * 	&lt;/mpu_model&gt;
 * 
 * Where:
 *   - mpu_count is the number of MPU units
 *   - configuration_type encode the type of configuration. Permitted values are:
 *       value           | description
 *       -- | --
 *       direct          | Only one attributes set is supported. The regions do not have a reference to an attribute set here, i.e., both attributes_num and the attribute_index is empty.
 *       bound_to_region | The regions make a reference to the single or more attributes via the attribute_index of each region.
 *   - normal_memory contains the attributes supported for normal memory, separated by spaces
 *   - device_memory contains the attributes supported for device memory, separated by spaces
 */
@Root(name = "mpu_model", strict = false)
public class MpuModel {
	
	private static final Logger LOGGER = LogManager.getLogger(MpuModel.class);

	/**
	 * Required, so a file without mpu_count fails to read and loadMpuModel returns null.
	 */
	@Attribute(name = "mpu_count", required = true)
	private int mpuCount;

	/**
	 * These defaults apply to a model built in code. When reading, both elements must be present
	 * in the XML.
	 */
	@Element(required = true)
	private MpuRegions regions = new MpuRegions();

	@Element(required = true)
	private MpuAttributes attributes = new MpuAttributes();

	public int getMpuCount() {
		return mpuCount;
	}

	public void setMpuCount(int mpuCount) {
		this.mpuCount = mpuCount;
	}

	public MpuRegions getRegions() {
		return regions;
	}

	public void setRegions(MpuRegions regions) {
		this.regions = regions;
	}

	public MpuAttributes getAttributes() {
		return attributes;
	}

	public void setAttributes(MpuAttributes attributes) {
		this.attributes = attributes;
	}

	/**
	 * On any open or parse failure this logs at SEVERE and returns null. The try-with-resources
	 * block closes the stream on both paths. The false argument reads non-strictly, so unknown XML
	 * content is skipped.
	 */
	public static @Nullable MpuModel loadMpuModel(File source) {
		try (InputStream is = UtilsDecryption.getFileInputStream(source)) {
			return new Persister().read(MpuModel.class, is, false);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, e, () -> "Error loading MPU model file: " + source.getAbsolutePath());
			return null;
		}
	}

	/**
	 * Hashes regions only. Equal models have equal regions, so this agrees with equals.
	 */
	@Override
	public int hashCode() {
		return regions.hashCode();
	}

	@Override
	public boolean equals(@Nullable Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null || getClass() != obj.getClass()) {
			return false;
		}
		MpuModel other = (MpuModel) obj;
		if (mpuCount != other.mpuCount || !regions.equals(other.regions) || !attributes.equals(other.attributes)) {
			return false;
		}
		return true;
	}

	@Override
	public String toString() {
		return String.format("%s [%s=%s, %s=%s, %s=%s]", 
				MpuModel.class.getSimpleName(),
				"mpu_count", String.valueOf(mpuCount),
				"regions", regions,
				"attributes", attributes);
	}

}
