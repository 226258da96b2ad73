/*
 * Extends the AHBSC configuration with an optional list of access templates and a list of MBC
 * configs. Both lists come from XML through the element-list annotations. In YAML, the save hook
 * writes only the MBCs, under "mbcs". The load hook reads both "access_templates" and "mbcs" from
 * the children, builds fresh lists and replaces both fields at the end. findMbcConfig looks up an
 * MBC by checker id in the current list.
 */
package com.ralvelor.swtools.provider.configuration.storage.tee;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.yaml.IYamlStorable;
import com.ralvelor.swtools.common.utils.yaml.YamlStorableHelper;
import com.ralvelor.swtools.common.utils.yaml.YamlStorableList;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * {@link AStorageTeeAhbscBase} implementation and RWX base functionality.
 *
 */
@Root(name = "ahbsc_rwx", strict=false)
public class StorageTeeAhbscRwx extends StorageTeeAhbsc
{
	public static final String AHBSC_RWX_ID = "ahbsc_rwx";

	/**
	 * May be null when the XML has no templates or setTemplates gets null; mbcs, by contrast,
	 * starts as an empty list.
	 */
	@ElementList(name = "access_templates", entry = "template",type=StorageTeeGenericRdcTemplateConfig.class, inline = false, required=false, empty=true)
	@Nullable
	private ArrayList<StorageTeeGenericRdcTemplateConfig> templates;

	@ElementList(name = "mbcs", entry = "mbc", type=StorageTeeMbcConfig.class, inline = false, required=false)
	private ArrayList<StorageTeeMbcConfig> mbcs;

	
	public StorageTeeAhbscRwx() {
		super();
		// Starting empty lets findMbcConfig and saveToYaml iterate without a null check.
		mbcs = new ArrayList<>();
	}
	
	/**
	 * Gets templates related to RWX SC.
	 * @return RWX templates
	 */
	@Nullable
	public List<StorageTeeGenericRdcTemplateConfig> getTemplates() {
		return templates;
	}


	/**
	 * Sets templates related to RWX SC.
	 * @param templates RWX templates
	 */
	public void setTemplates(@Nullable List<StorageTeeGenericRdcTemplateConfig> templates) {
		// Copies into a new ArrayList, so later changes to the caller's list do not reach this
		// config.
		this.templates = templates == null ? null : new ArrayList<>(templates);
	}


	/**
	 * Find MBC config for given ID. If not found, return <code>null</code>.
	 * @param checkerId checker ID to search for
	 * @return MBC config instance for given checker ID or <code>null</code> if not found
	 */
	@Nullable
	public StorageTeeMbcConfig findMbcConfig(String checkerId) {
		// Returns the first match in list order, so a later MBC with a duplicate checker id is
		// never found. Objects.equals lets a null id match an MBC whose checker id is null.
		for(StorageTeeMbcConfig mbc: mbcs) {
			if(Objects.equals(mbc.getCheckerId(), checkerId)) {
				return mbc;
			}
		}
		
		return null;
	}
	
	
	public List<StorageTeeMbcConfig> getMbcConfigs(){
		// Returns the internal list itself, so callers that change it change this config.
		return mbcs;
	}
	
	public void setMbcConfigs(List<StorageTeeMbcConfig> mbcs) {
		// Copies the argument; passing null throws NullPointerException from the ArrayList
		// constructor.
		this.mbcs = new ArrayList<>(mbcs);
    }


	@Override
	protected String getYamlId() {
		return AHBSC_RWX_ID;
	}


	@Override
	protected void saveToYaml(YamlStorableList<IYamlStorable> yamlStorable) {
		// templates are not saved, only MBCs

		final YamlStorableList<IYamlStorable> mbcsYaml = new YamlStorableList<IYamlStorable>("mbcs", false);
		// Each MBC appends its own entry to the shared "mbcs" list node.
		mbcs.forEach((each) -> each.fillYamlStorable(mbcsYaml));
		yamlStorable.addYamlChild(mbcsYaml);
	}


	@Override
	protected void loadFromYaml(Collection<IYamlStorable> yamlChildren) {
		// Defaults to an empty list, not null. Since templates are never saved, a save then load
		// leaves templates empty whatever they held before, and equals then sees them as different
		// from a null list.
		ArrayList<StorageTeeGenericRdcTemplateConfig> templatesLoc = new ArrayList<StorageTeeGenericRdcTemplateConfig>();
		ArrayList<StorageTeeMbcConfig> mbcsLoc = new ArrayList<StorageTeeMbcConfig>();
		
		for (IYamlStorable childYaml : yamlChildren) {
			final String yamlId = childYaml.getYamlId();
			
			// Plain values are skipped; only list nodes can hold templates or MBCs.
			if(!(childYaml instanceof YamlStorableList)) {
				continue;
			}
			
			if(yamlId.equals("access_templates")) {
				ArrayList<StorageTeeGenericRdcTemplateConfig> templatesFromYaml = new ArrayList<StorageTeeGenericRdcTemplateConfig>();
				for (IYamlStorable templateYaml : CollectionsUtils.safeCollection(childYaml.getYamlChildren())) {

					// List entries are unwrapped from their "template" map layer before parsing.
					// Entries that updateFromYamlStorable rejects are dropped instead of failing
					// the load.
					if (templateYaml instanceof YamlStorableList) {
						templateYaml = YamlStorableHelper.skipMapLayer((YamlStorableList) templateYaml, "template");
					}
					
					StorageTeeGenericRdcTemplateConfig config = new StorageTeeGenericRdcTemplateConfig();
					if (config.updateFromYamlStorable(templateYaml)) {
						templatesFromYaml.add(config);
					}
				}
				
				// If the children hold the key twice, the later list replaces the earlier one
				// rather than merging with it.
				templatesLoc = templatesFromYaml;
			} else if(yamlId.equals("mbcs")) {
				ArrayList<StorageTeeMbcConfig> mbcsFromYaml = new ArrayList<StorageTeeMbcConfig>();
				final Collection<IYamlStorable> mbcsYamls = YamlStorableHelper.getChildrenCheckIdAndSkipMapLayer(childYaml,
						"mbcs");
				for (IYamlStorable mbcYaml : mbcsYamls) {
					StorageTeeMbcConfig config = new StorageTeeMbcConfig();
					// Only MBCs that accept their YAML node are kept, so malformed entries vanish
					// silently.
					if (config.updateFromYamlStorable(mbcYaml)) {
						mbcsFromYaml.add(config);
					}
				}
				
				mbcsLoc = mbcsFromYaml;
			}
			
		}
		
		// Both setters copy, so the fresh local lists are not shared with anything else.
		setTemplates(templatesLoc);
		setMbcConfigs(mbcsLoc);
	}
	
	@Override
	public int hashCode() {
		// Adds the list hash to the parent hash; a null templates field hashes the same as an
		// absent element in Objects.hash.
		return super.hashCode() + (Objects.hash(templates, mbcs));
	}
	
	@Override
	public boolean equals(@Nullable Object obj) {
		if(!super.equals(obj)) {
			return false;
		}
		assert(obj != null);
		StorageTeeAhbscRwx other = (StorageTeeAhbscRwx) obj;
		
		// A null templates field and an empty list are not equal here.
		if(Objects.equals(this.templates,  other.templates) &&
				Objects.equals(this.mbcs, other.mbcs)) {
			return true;
		}

		return false;
	}
}
