/*
 * Configures one APU checker: an optional id and a list of APU regions, on top of the disableable
 * base configuration. createYamlStorable extends the base's entries with "id", only when the field
 * is non-null, and always a "regions" list that each region fills in. loadYamlConvertible lets the
 * base check the children first, then reads id and regions and replaces both fields.
 */
package com.ralvelor.swtools.provider.configuration.storage.tee;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.common.utils.yaml.IYamlStorable;
import com.ralvelor.swtools.common.utils.yaml.YamlStorableList;
import com.ralvelor.swtools.common.utils.yaml.YamlStorableValue;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Configuration of the APU checker.
 *
 */
@Root(strict=false, name = "apu")
public class StorageTeeApuConfig extends StorageTeeDisableableConfig
{
	/**
	 * Kept nullable so createYamlStorable can tell an unset id from an empty one; getId does not
	 * return this raw field directly.
	 */
	@Attribute(name="id",required=true)
	@Nullable
	private String		id;

	@ElementList(inline = false, required = false, type = StorageTeeApuRegion.class, name = "regions")
	private ArrayList<StorageTeeApuRegion> storageRegionConfigs;

	
	public StorageTeeApuConfig()
	{
		super();
		this.storageRegionConfigs = new ArrayList<>();
	}
	
	public String getId() {
		return UtilsText.safeString(id);
	}

	public void setId(@Nullable String id) {
		this.id = id;
	}
	

	public List<StorageTeeApuRegion> getStorageRegionConfigs() {
		return storageRegionConfigs;
	}


	public void setStorageRegionConfigs(List<StorageTeeApuRegion> storageRegionConfigs) {
		this.storageRegionConfigs = new ArrayList<>(storageRegionConfigs);
	}


	@Override
	protected String getYamlId() {
		return "apu";
	}
	
	
	@Override
	protected List<IYamlStorable> createYamlStorable() {
		List<IYamlStorable> storable = super.createYamlStorable();
		
		// Tests the raw field, so a null id omits the key but an empty string still writes "id".
		if(this.id != null) {
			storable.add(new YamlStorableValue("id",getId()));
		}
		
		YamlStorableList<IYamlStorable> storageRegionConfigsYaml = new YamlStorableList<>("regions", true);
		storageRegionConfigsYaml.setForceSequence(true);
		
		// Each region appends its own entry to the shared "regions" node, in list order.
		storageRegionConfigs.forEach((each) -> {
			each.fillYamlStorable(storageRegionConfigsYaml);
		});
		
		storable.add(storageRegionConfigsYaml);
		
		return storable;
	}
	
	@Override
	protected boolean loadYamlConvertible(Collection<IYamlStorable> children) {
		// If the base rejects the children, returns false before touching id or regions.
		if(!super.loadYamlConvertible(children)) {
			return false;
		}
		
		// Defaults to "", not null, so after loading YAML without an id the next save writes an
		// empty "id" value.
		String idLoc = "";
		ArrayList<StorageTeeApuRegion> storageRegionConfigsLoc = new ArrayList<StorageTeeApuRegion>();
		for (IYamlStorable childYaml : children) {

			if(childYaml instanceof YamlStorableValue) {
				if(childYaml.getYamlId().equals("id")) {
					idLoc = childYaml.getYamlValue();
				}
			}
			
			if(childYaml instanceof YamlStorableList) {
				if(childYaml.getYamlId().equals("regions")) {
					for (IYamlStorable regionYaml : CollectionsUtils.safeCollection(childYaml.getYamlChildren())) {
						StorageTeeApuRegion region = new StorageTeeApuRegion();
						// Regions that reject their node are skipped rather than failing the whole
						// load.
						if(region.updateFromYamlStorable(regionYaml)) {
							storageRegionConfigsLoc.add(region);
						}
					}
				}
			}
		}
		
		setId(idLoc);
		setStorageRegionConfigs(storageRegionConfigsLoc);
		
		return true;
	}
	
	@Override
	public int hashCode() {
		// Only the id feeds the hash, so configs that differ only in regions share a hash but are
		// still unequal.
		return super.hashCode() + (Objects.hash(id));
	}
	
	@Override
	public boolean equals(@Nullable Object obj) {
		if(this == obj) {
			return true;
		}
		
		if(!super.equals(obj)) {
			return false;
		}
		
		// Compares id on the raw field, so null and "" ids differ even though getId may return the
		// same for both.
		StorageTeeApuConfig other = Objects.requireNonNull((StorageTeeApuConfig) obj);
		if(Objects.equals(this.id, other.id) &&
				Objects.equals(this.storageRegionConfigs, other.storageRegionConfigs)) {
			return true;
		}

		return false;
	}

}
