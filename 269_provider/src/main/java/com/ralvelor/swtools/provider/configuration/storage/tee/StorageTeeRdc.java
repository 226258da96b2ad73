/*
 * An RDC config that adds three lists to the generic RDC base: masters, PDAP checkers and MRC
 * checkers, mapped to XML as wrapped lists and to YAML. Writing creates an "rdc" list node, lets
 * the base class fill it first, attaches it, and then adds the "masters", "pdaps" and "mrcs" child
 * lists in that order. Reading requires the key "rdc" and a successful base update, then scans the
 * children (after skipping a map layer) and rebuilds each list according to its key. The three
 * lists are replaced together only after the whole scan, through the copying setters.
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

@Root(name = "rdc", strict = false)
public class StorageTeeRdc extends AStorageTeeGenericRdc<StorageTeeRdcMasterConfig, StorageTeeRdcMasterDomainAssignment> {
	@ElementList(name = "masters", entry = "master", type = StorageTeeRdcMasterConfig.class, inline = false, required = true)
	private ArrayList<StorageTeeRdcMasterConfig> masters = new ArrayList<>();

	@ElementList(name = "pdaps", entry = "pdap", type = StorageTeePdapConfig.class, inline = false, required = false)
	private ArrayList<StorageTeePdapConfig> pdaps = new ArrayList<>();

	@ElementList(name = "mrcs", entry = "mrc", type = StorageTeeRdcMrcConfig.class, inline = false, required = false)
	private ArrayList<StorageTeeRdcMrcConfig> mrcs = new ArrayList<>();

	@Override
	public List<StorageTeeRdcMasterConfig> getMasterConfigs() {
		// The getters return the live lists, while the setters copy their argument.
		return this.masters;
	}

	@Override
	public void setMasterConfigs(List<StorageTeeRdcMasterConfig> masters) {
		this.masters = new ArrayList<>(masters);
	}

	public List<StorageTeePdapConfig> getPdapConfigs() {
		return this.pdaps;
	}

	public void setPdapConfigs(List<StorageTeePdapConfig> pacs) {
		this.pdaps = new ArrayList<>(pacs);
	}

	public List<StorageTeeRdcMrcConfig> getMrcConfigs() {
		return this.mrcs;
	}

	public void setMrcConfigs(List<StorageTeeRdcMrcConfig> mrcs) {
		this.mrcs = new ArrayList<>(mrcs);
	}

	@Nullable
	public StorageTeePdapConfig findPdapConfig(String checkerId) {
		// Looks up a PDAP by checker id with equals; the result is null when nothing matches, as
		// the annotation states.
		return CollectionsUtils.findAny(this.pdaps, pdap -> pdap.getCheckerId().equals(checkerId));
	}

	@Nullable
	public StorageTeeRdcMrcConfig findMrcConfig(String checkerId) {
		return CollectionsUtils.findAny(this.mrcs, mrc -> mrc.getCheckerId().equals(checkerId));
	}

	@Override
	public void fillYamlStorable(IYamlStorable yaml) {
		final YamlStorableList<IYamlStorable> yamlStorable = new YamlStorableList<>("rdc", Boolean.FALSE);
		// The base class fills the node before the list children are added, so its entries come
		// before masters, pdaps and mrcs in the output.
		super.fillYamlStorable(yamlStorable);
		yaml.addYamlChild(yamlStorable);
		// Masters
		final YamlStorableList<IYamlStorable> mastersYaml = new YamlStorableList<>("masters", Boolean.FALSE);
		this.masters.forEach(each -> each.fillYamlStorable(mastersYaml));
		// An empty list still produces an empty "masters" node, and the same holds for pdaps and
		// mrcs.
		yamlStorable.addYamlChild(mastersYaml);
		// PDAPs
		final YamlStorableList<IYamlStorable> pdapsYaml = new YamlStorableList<>("pdaps", Boolean.FALSE);
		this.pdaps.forEach(each -> each.fillYamlStorable(pdapsYaml));
		yamlStorable.addYamlChild(pdapsYaml);
		// MRCs
		final YamlStorableList<IYamlStorable> mrcsYaml = new YamlStorableList<>("mrcs", Boolean.FALSE);
		this.mrcs.forEach(each -> each.fillYamlStorable(mrcsYaml));
		yamlStorable.addYamlChild(mrcsYaml);
	}

	@Override
	public boolean updateFromYamlStorable(IYamlStorable yaml) {
		// A node with another key is rejected before any field is touched.
		if (!yaml.getYamlId().equals("rdc")) {
			return false;
		}
		if (!super.updateFromYamlStorable(yaml)) {
			return false;
		}
		// The locals start empty, so a section missing from the YAML clears that list once the
		// update succeeds.
		ArrayList<StorageTeeRdcMasterConfig> mastersLoc = new ArrayList<>();
		ArrayList<StorageTeePdapConfig> pdapsLoc = new ArrayList<>();
		ArrayList<StorageTeeRdcMrcConfig> mrcsLoc = new ArrayList<>();
		final Collection<IYamlStorable> children = YamlStorableHelper.getChildrenAndSkipMapLayer(yaml);
		for (final IYamlStorable childYaml : children) {
			final String yamlId = childYaml.getYamlId();
			// Children that are not list nodes, and list nodes with unknown keys, are ignored.
			if (childYaml instanceof YamlStorableList) {
				if (yamlId.equals("masters")) {
					final ArrayList<StorageTeeRdcMasterConfig> mastersFromYaml = new ArrayList<>();
					// children are wrapped in a map layer that has to be skipped
					final Collection<IYamlStorable> mastersYamls = YamlStorableHelper.getChildrenCheckIdAndSkipMapLayer(childYaml,
							"masters");
					for (final IYamlStorable masterYaml : mastersYamls) {
						final StorageTeeRdcMasterConfig config = new StorageTeeRdcMasterConfig();
						// A master whose update returns false is left out; pdaps and mrcs below
						// follow the same rule.
						if (config.updateFromYamlStorable(masterYaml)) {
							mastersFromYaml.add(config);
						}
					}
					// The local list is replaced rather than appended to, so if "masters" appears
					// twice only the later section is kept.
					mastersLoc = mastersFromYaml;
				} else if (yamlId.equals("pdaps")) {
					final ArrayList<StorageTeePdapConfig> pdapsFromYaml = new ArrayList<>();
					// children are wrapped in a map layer that has to be skipped
					final Collection<IYamlStorable> pdapsYamls = YamlStorableHelper.getChildrenCheckIdAndSkipMapLayer(childYaml,
							"pdaps");
					for (final IYamlStorable pdapYaml : pdapsYamls) {
						final StorageTeePdapConfig config = new StorageTeePdapConfig();
						if (config.updateFromYamlStorable(pdapYaml)) {
							pdapsFromYaml.add(config);
						}
					}
					pdapsLoc = pdapsFromYaml;
				} else if (yamlId.equals("mrcs")) {
					final ArrayList<StorageTeeRdcMrcConfig> mrcsFromYaml = new ArrayList<>();
					final Collection<IYamlStorable> mrcsYamls = YamlStorableHelper.getChildrenCheckIdAndSkipMapLayer(childYaml, "mrcs");
					for (final IYamlStorable mrcYaml : mrcsYamls) {
						final StorageTeeRdcMrcConfig config = new StorageTeeRdcMrcConfig();
						if (config.updateFromYamlStorable(mrcYaml)) {
							mrcsFromYaml.add(config);
						}
					}
					mrcsLoc = mrcsFromYaml;
				}
			}
		}
		// The fields are assigned only here, after every child has been scanned.
		setMasterConfigs(mastersLoc);
		setPdapConfigs(pdapsLoc);
		setMrcConfigs(mrcsLoc);
		return true;
	}

	@Override
	public int hashCode() {
		int result = super.hashCode();
		// Combines the base hash with the hash of all three lists.
		result = 31 * result + Objects.hash(this.masters, this.mrcs, this.pdaps);
		return result;
	}

	@Override
	public boolean equals(@Nullable Object obj) {
		if (this == obj)
			return true;
		if (!super.equals(obj))
			return false;
		if (obj == null || this.getClass() != obj.getClass())
			return false;
		final StorageTeeRdc other = (StorageTeeRdc) obj;
		return Objects.equals(this.masters, other.masters) && Objects.equals(this.mrcs, other.mrcs)
				&& Objects.equals(this.pdaps, other.pdaps);
	}

	@Override
	public String toString() {
		// At most the first three entries of each list are shown, e.g. five masters print as the
		// first three.
		return String.format("StorageTeeRdc [masters=%s, pdaps=%s, mrcs=%s]", this.masters.subList(0, Math.min(this.masters.size(), 3)),
				this.pdaps.subList(0, Math.min(this.pdaps.size(), 3)), this.mrcs.subList(0, Math.min(this.mrcs.size(), 3)));
	}

}
