/*
 * Holds the id and security-level string of one AHB master or slave entry. The security level is
 * read from XML as a required "security" attribute. The entry is also written to and read from
 * YAML under a node named by getYamlId, which subclasses override to use "master" or "peripheral"
 * instead of "master_slave". fillYamlStorable appends that node with "id" and "security" values.
 * updateFromYamlStorable accepts only a node with the same name and rebuilds both fields from it.
 * Equality needs the same concrete class, so a master and a peripheral with equal values are not
 * equal.
 */
package com.ralvelor.swtools.provider.configuration.storage.tee;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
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

@Root(strict=false)
public class StorageTeeAhbMasterSlaveConfig extends AStorageTeeBaseMasterSlaveConfig
{
	protected static final String SECURITY_LEVEL_ID		= "security";
	private static final String MASTER_SLAVE	= "master_slave";

	@Attribute(name=SECURITY_LEVEL_ID, required = true)
	protected String securityLevel = "";

	public StorageTeeAhbMasterSlaveConfig()
	{
	}
	
	/**
	 * Constructs new instance of the configuration class.
	 * @param id master/slave id
	 * @param securityLevel secure flag associated to master
	 */
	public StorageTeeAhbMasterSlaveConfig(String id, String securityLevel) {
		super(id);
		this.securityLevel = securityLevel;
	}
	
	
	public String getSecurityLevel() {
		return securityLevel;
	}
	

	
	protected String getYamlId() {
		return MASTER_SLAVE;
	}


	/**
	 * Final, so every subclass writes the same two keys and only the node name varies.
	 */
	public final void fillYamlStorable(@NonNull IYamlStorable yaml) {
		List<IYamlStorable> storable = new ArrayList<>();
		storable.add(new YamlStorableValue("id", getId()));
		storable.add(new YamlStorableValue(SECURITY_LEVEL_ID, getSecurityLevel()));
		
		yaml.addYamlChild(new YamlStorableList(getYamlId(), storable, true));
	}


	/**
	 * A node named for a different subclass returns false and leaves this object unchanged, so
	 * callers can offer the same node to several candidates.
	 */
	public final boolean updateFromYamlStorable(IYamlStorable yaml) {
		if (!yaml.getYamlId().equals(getYamlId())) {
			return false;
		}

		// Both start empty, so a key missing from the YAML clears the old value to "" instead of
		// keeping it.
		String securityLevelLoc = "";
		String idLoc = "";
		Collection<IYamlStorable> children = YamlStorableHelper.getChildrenAndSkipMapLayer(yaml);
		for (IYamlStorable childYaml : children) {
			if (childYaml instanceof YamlStorableValue) {
				if(childYaml.getYamlId().equals(SECURITY_LEVEL_ID)) {
					securityLevelLoc = childYaml.getYamlValue();
				}
				else if(childYaml.getYamlId().equals("id")) {
					idLoc = childYaml.getYamlValue();
				}
			}
		}
		
		// Assigned only after the loop, so both fields change together even when the children come
		// in any order.
		this.id = idLoc;
		this.securityLevel = securityLevelLoc;
		
		return true;
	}
	
	
	@Override
	public int hashCode() {
		int result = 1;

		// Combines the parent's hash with the security level as 31 * (31 * 1 + parent) + security.
		result = 31 * result + super.hashCode();
		result = 31 * result + securityLevel.hashCode();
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

		// Compares exact classes rather than using instanceof, so subclasses never compare equal
		// to each other or to this base class.
		if (getClass() != obj.getClass()) {
			return false;
		}

		final StorageTeeAhbMasterSlaveConfig other = (StorageTeeAhbMasterSlaveConfig) obj;

		if (!Objects.equals(this.id, other.id)) {
			return false;


		}

		if (!Objects.equals(this.securityLevel, other.securityLevel)) {
			return false;
		}

		return true;
	}


	@Override
	public String toString() {
		return getClass().getSimpleName() + " [" + "id" + "=" + id + ", " + SECURITY_LEVEL_ID + "=" + securityLevel + "]";
	}
	
}
