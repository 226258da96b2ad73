/*
 * Holds one pin's id and its MaskedFlag. The flag is kept as an enum but stored in XML and YAML as
 * its name text through getMaskedString and setMaskedString, so both formats go through the same
 * conversion. fillYamlStorable writes a node keyed by PIN_ID with an id value and a masked value.
 * updateFromYamlStorable reads only those two keys back. Equality and hashing use both the id and
 * the flag.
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

/**
 * Masking of a single pin of a port.
 */
@Root(strict = false)
public class StorageTeePinMask implements IYamlConvertible {
	/**
	 * Required in XML; it defaults to the empty string until it is set or loaded.
	 */
	@Attribute(name = StorageTeeIds.ID, required = true)
	private String id = ""; //$NON-NLS-1$

	/**
	 * Defaults to NON_MASKED, so a pin read without a recognised masked value is not masked.
	 */
	private MaskedFlag masked = MaskedFlag.NON_MASKED;

	public String getId() {
		return this.id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public MaskedFlag getMasked() {
		return this.masked;
	}

	public void setMasked(MaskedFlag masked) {
		this.masked = masked;
	}

	/**
	 * The same attribute name is declared on the getter and on the setter, so Simple XML writes
	 * and reads the flag through its text form.
	 */
	@Attribute(name = StorageTeeIds.MASKED, required = true)
	public String getMaskedString() {
		return this.masked.getName();
	}

	@Attribute(name = StorageTeeIds.MASKED, required = true)
	public void setMaskedString(String maskedString) {
		// An unknown name keeps the previous flag.
		final MaskedFlag flag = MaskedFlag.findByName(maskedString);
		if (flag != null) {
			this.masked = flag;
		}
	}

	@Override
	public void fillYamlStorable(IYamlStorable yaml) {
		final List<IYamlStorable> storable = new ArrayList<>();
		// The id is written as-is; an empty id is stored as an empty value rather than left out.
		storable.add(new YamlStorableValue(StorageTeeIds.ID, this.id));
		storable.add(new YamlStorableValue(StorageTeeIds.MASKED, getMaskedString()));
		// The node key PIN_ID is the same key that updateFromYamlStorable checks, so a filled node
		// can be read back.
		yaml.addYamlChild(new YamlStorableList<>(StorageTeeIds.PIN_ID, storable, true));
	}

	@Override
	public boolean updateFromYamlStorable(IYamlStorable yaml) {
		// Another key leaves the mask unchanged and reports that it was not handled.
		if (!yaml.getYamlId().equals(StorageTeeIds.PIN_ID)) {
			return false;
		}
		// Children that are not values are ignored, and a missing id or masked key keeps the
		// current value; true is returned even if neither key was found.
		final Collection<IYamlStorable> children = YamlStorableHelper.getChildrenAndSkipMapLayer(yaml);
		for (final IYamlStorable childYaml : children) {
			if (childYaml instanceof YamlStorableValue) {
				if (childYaml.getYamlId().equals(StorageTeeIds.ID)) {
					setId(childYaml.getYamlValue());
				} else if (childYaml.getYamlId().equals(StorageTeeIds.MASKED)) {
					setMaskedString(childYaml.getYamlValue());
				}
			}
		}
		return true;
	}

	@Override
	public int hashCode() {
		// Uses the same two fields as equals.
		return Objects.hash(this.id, this.masked);
	}

	@Override
	public boolean equals(@Nullable Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (this.getClass() != obj.getClass())
			return false;
		final StorageTeePinMask other = (StorageTeePinMask) obj;
		return Objects.equals(this.id, other.id) && (this.masked == other.masked);
	}
}
