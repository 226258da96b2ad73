/*
 * Holds one crossbar slave's settings, a string id and five integer settings, and converts them to
 * and from the YAML tree through IYamlConvertible. Simple XML fills the same fields from
 * attributes of a "slave" element. fillYamlStorable writes every field as a string value under one
 * "slave" list, and updateFromYamlStorable reads those same keys back, so both methods must keep
 * using the same key constants. equals and hashCode cover all six fields, so two slaves read from
 * identical input compare equal.
 */
package com.ralvelor.swtools.provider.configuration.storage.tee;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.yaml.IYamlConvertible;
import com.ralvelor.swtools.common.utils.yaml.IYamlStorable;
import com.ralvelor.swtools.common.utils.yaml.YamlStorableHelper;
import com.ralvelor.swtools.common.utils.yaml.YamlStorableList;
import com.ralvelor.swtools.common.utils.yaml.YamlStorableValue;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = StorageTeeCrossbarSlave.CROSSBAR_NODE, strict = false)
public class StorageTeeCrossbarSlave implements IYamlConvertible {

	/**
	 * The XML marks every attribute as required. The defaults below (empty id, zeros) are what a
	 * slave built in code keeps, and what a slave read from YAML without these keys keeps.
	 */
	@Attribute(name = ID, required = true)
	private String id = "";
	@Attribute(name = PARK, required = true)
	private Integer park = 0;
	@Attribute(name = PARKING_CONTROL, required = true)
	private Integer parkingControl = 0;
	@Attribute(name = ARBITRATION_MODE, required = true)
	private Integer arbitrationMode = 0;
	@Attribute(name = HALT_LOW_PRIORITY, required = true)
	private Integer haltLowPriority = 0;
	@Attribute(name = READ_ONLY, required = true)
	private Integer readOnly = 0;
	
	// Constant value used for the generation of the software tools config file (Yaml)
	static final String CROSSBAR_NODE = "slave";
	private static final String ID = "id";
	private static final String PARK = "park";
	private static final String PARKING_CONTROL = "parking_control";
	private static final String ARBITRATION_MODE = "arbitration_mode";
	private static final String HALT_LOW_PRIORITY = "halt_low_priority";
	private static final String READ_ONLY = "read_only";

	@Override
	public void fillYamlStorable(IYamlStorable yaml) {
		// Each Integer is turned into text with toString, so none of the five integer fields may
		// be null when this runs.
		List<IYamlStorable> storable = new ArrayList<IYamlStorable>();
		storable.add(new YamlStorableValue(ID, getId()));
		storable.add(new YamlStorableValue(PARK, getPark().toString()));
		storable.add(new YamlStorableValue(PARKING_CONTROL, getParkingControl().toString()));
		storable.add(new YamlStorableValue(ARBITRATION_MODE, getArbitrationMode().toString()));
		storable.add(new YamlStorableValue(HALT_LOW_PRIORITY, getHaltLowPriority().toString()));
		storable.add(new YamlStorableValue(READ_ONLY, getReadOnly().toString()));
		yaml.addYamlChild(new YamlStorableList(CROSSBAR_NODE, storable, true));
	}

	@Override
	public boolean updateFromYamlStorable(IYamlStorable yaml) {
		Collection<IYamlStorable> childrenYaml = YamlStorableHelper.getChildrenAndSkipMapLayer(yaml);
		for (IYamlStorable childYaml : childrenYaml) {
			String childId = childYaml.getYamlId();
			if (childId.equals(ID)) {
				setId(childYaml.getYamlValue());
			} else {
				// Any child other than id is parsed as an integer before its key is checked. A
				// non-numeric value under any such key, even an unknown one, throws
				// NumberFormatException, while numeric values under unknown keys are dropped.
				Integer value = Integer.valueOf(childYaml.getYamlValue());
				if (childId.equals(PARK)) {
					setPark(value);
				} else if (childId.equals(PARKING_CONTROL)) {
					setParkingControl(value);
				} else if (childId.equals(ARBITRATION_MODE)) {
					setArbitrationMode(value);
				} else if (childId.equals(HALT_LOW_PRIORITY)) {
					setHaltLowPriority(value);
				} else if (childId.equals(READ_ONLY)) {
					setReadOnly(value);
				}
			}
		}
		// Keys missing from the YAML leave their field unchanged. For example, a node holding only
		// id and park keeps the earlier parking_control value. The method reports success in every
		// case that does not throw.
		return true;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
	
	public Integer getPark()
	{
		return park;
	}

	public void setPark(Integer park)
	{
		this.park = park;
	}

	public Integer getParkingControl()
	{
		return parkingControl;
	}

	public void setParkingControl(Integer parkingControl)
	{
		this.parkingControl = parkingControl;
	}

	public Integer getArbitrationMode()
	{
		return arbitrationMode;
	}

	public void setArbitrationMode(Integer arbitrationMode)
	{
		this.arbitrationMode = arbitrationMode;
	}

	public Integer getHaltLowPriority()
	{
		return haltLowPriority;
	}

	public void setHaltLowPriority(Integer haltLowPriority)
	{
		this.haltLowPriority = haltLowPriority;
	}

	public Integer getReadOnly()
	{
		return readOnly;
	}

	public void setReadOnly(Integer readOnly)
	{
		this.readOnly = readOnly;
	}

	@Override
	public int hashCode()
	{
		// Hashes the same six fields that equals compares, keeping the two consistent.
		return Objects.hash(arbitrationMode, haltLowPriority, id, park, parkingControl, readOnly);
	}

	@Override
	public boolean equals(@Nullable Object obj)
	{
		if (this == obj)
			return true;
		if (!(obj instanceof StorageTeeCrossbarSlave))
			return false;
		StorageTeeCrossbarSlave other = (StorageTeeCrossbarSlave) obj;
		if (Objects.equals(arbitrationMode, other.arbitrationMode)
				&& Objects.equals(haltLowPriority, other.haltLowPriority) && Objects.equals(id, other.id)
				&& Objects.equals(park, other.park) && Objects.equals(parkingControl, other.parkingControl)
				&& Objects.equals(readOnly, other.readOnly))
			return true;
		return false;
	}
	
	
}
