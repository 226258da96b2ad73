/*
 * An APU memory region that adds an encryption flag to the lockable memory region, whose
 * constructor takes start, size, index and locked. The flag comes from a required
 * "encrypt_enabled" XML attribute. In YAML it is written first, followed by the base entries.
 * Loading lets the base parse its entries first, then reads the flag.
 */
package com.ralvelor.swtools.provider.configuration.storage.tee;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.yaml.IYamlStorable;
import com.ralvelor.swtools.common.utils.yaml.YamlStorableValue;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * Region related to APU configuration.
 *
 */
@Root(strict=false, name = "region")
public class StorageTeeApuRegion extends StorageTeeLockableMemoryRegionConfig
{
	@Attribute(name="encrypt_enabled",required=true)
	private boolean encryptEnabled;


	public StorageTeeApuRegion()
	{

	}

	/**
	 * APU region constructor.
	 * @param start region start address
	 * @param size region size
	 * @param index region index
	 * @param locked region locked flag
	 * @param encryptEnabled encryptEnabled flag
	 */
	public StorageTeeApuRegion(BigInteger start, BigInteger size, int index, boolean locked, boolean encryptEnabled) {
		super(start, size, index, locked);
		this.encryptEnabled = encryptEnabled;
	}



	public boolean isEncryptEnabled() {
		return encryptEnabled;
	}


	public void setEncryptEnabled(boolean encryptEnabled) {
		this.encryptEnabled = encryptEnabled;
	}
	
	@Override
	protected List<IYamlStorable> createYamlStorable() {
		List<IYamlStorable> storable = new ArrayList<IYamlStorable>();
		
		// Built before the base entries are added, so "encrypt_enabled" comes first in the YAML
		// output.
		storable.add(new YamlStorableValue("encrypt_enabled",Boolean.toString(isEncryptEnabled())));
		
		storable.addAll(super.createYamlStorable());
		return storable;
	}
	
	@Override
	protected boolean loadYamlConvertible(Collection<IYamlStorable> children) {
		// A failed base load returns false and leaves encryptEnabled unchanged.
		if(!super.loadYamlConvertible(children)) {
			return false;
		}
		
		// A missing key yields false. Boolean.parseBoolean is true only for "true" in any letter
		// case, so "yes" or "1" also load as false.
		boolean encryptEnabledLoc = false;
		for (IYamlStorable childYaml : children) {
			if(childYaml instanceof YamlStorableValue) {
				if(childYaml.getYamlId().equals("encrypt_enabled")) {
					encryptEnabledLoc = Boolean.parseBoolean(childYaml.getYamlValue());
				}
			}
		}
		
		setEncryptEnabled(encryptEnabledLoc);
		return true;
	}
	
	@Override
	public int hashCode() {
		int result = super.hashCode();
		// Mixes the flag into the parent hash: 31 * parent + Objects.hash(flag).
		result = 31 * result + (Objects.hash(encryptEnabled));
		
		return result;
	}
	
	@Override
	public boolean equals(@Nullable Object obj) {
		if(this == obj) {
			return true;
		}
		
		if(!super.equals(obj)) {
			return false;
		}
		
		StorageTeeApuRegion other = Objects.requireNonNull((StorageTeeApuRegion) obj);
		// Only the flag is compared here; super.equals has already checked the inherited fields.
		if(this.encryptEnabled == other.encryptEnabled) {
			return true;
		}

		return false;
	}

}
