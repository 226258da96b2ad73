/*
 * Models one trigger input: an id plus selected and writable flags. In XML these are three
 * required attributes; in YAML they are a "triggers_input" list node holding "id", "selected" and
 * "writable" values. Reading from YAML rejects any other node id, defaults missing keys, and
 * always overwrites all three fields. equals and hashCode use all three fields.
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

public class StorageTeeTriggerInput implements IYamlConvertible {

    @Attribute(name = "id", required = true)
    private String id = "";

    @Attribute(name = "selected", required = true)
    private Boolean selected = Boolean.FALSE;

    @Attribute(name = "writable", required = true)
    private Boolean writable = Boolean.FALSE;
    
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Boolean getSelected() {
        return selected;
    }

    public void setSelected(Boolean selected) {
        this.selected = selected;
    }

    public Boolean getWritable() {
        return writable;
    }

    public void setWritable(Boolean writable) {
        this.writable = writable;
    }

	@Override
	public void fillYamlStorable(IYamlStorable yaml) {
		List<IYamlStorable> storable = new ArrayList<IYamlStorable>();
        storable.add(new YamlStorableValue("id", getId()));
        // The flags are written as "true" or "false" strings, so selected and writable must be
        // non-null here because toString is called on them.
        storable.add(new YamlStorableValue("selected", getSelected().toString()));
        storable.add(new YamlStorableValue("writable", getWritable().toString()));
        yaml.addYamlChild(new YamlStorableList<IYamlStorable>("triggers_input", storable, Boolean.TRUE));
	}

	@Override
	public boolean updateFromYamlStorable(IYamlStorable yaml) {
		// A node with any other id is rejected, and the fields are left unchanged.
		if(!yaml.getYamlId().equals("triggers_input")) {
			return false;
		}
		
		// Missing keys fall back to "", and Boolean.valueOf("") is false. For example, a node with
		// only id "t1" yields id "t1", selected false and writable false.
		String updatedId = "";
        String updatedSelected = "";
        String updatedWritable = "";
                
        Collection<IYamlStorable> triggerInputsYamls  = YamlStorableHelper.getChildrenAndSkipMapLayer(yaml);						
		for (IYamlStorable triggerInputYaml : triggerInputsYamls) {
			// Nested lists and other non-value children are skipped.
			if (!(triggerInputYaml instanceof YamlStorableValue)) {
				continue;
			}

			// If a key appears more than once, the last value wins.
			if (triggerInputYaml.getYamlId().equals("id")) {
				updatedId = triggerInputYaml.getYamlValue();
            } else if (triggerInputYaml.getYamlId().equals("selected")) {
            	updatedSelected = triggerInputYaml.getYamlValue();
            } else if (triggerInputYaml.getYamlId().equals("writable")) {
            	updatedWritable = triggerInputYaml.getYamlValue();
            }
		}

		setId(updatedId);
		// Boolean.valueOf ignores case, so "TRUE" gives true, while anything other than "true",
		// such as "yes" or "1", gives false.
		setSelected(Boolean.valueOf(updatedSelected));
		setWritable(Boolean.valueOf(updatedWritable));
		
		return true;
	}

    @Override
    public int hashCode() {
        return Objects.hash(id, selected, writable);
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj)
            return true;
        if (!(obj instanceof StorageTeeTriggerInput))
            return false;
        StorageTeeTriggerInput other = (StorageTeeTriggerInput) obj;
        if (Objects.equals(id, other.id) &&
                Objects.equals(selected, other.selected) &&
                Objects.equals(writable, other.writable)) {
            return true;
        }
        return false;
    }
    
}
