/*
 * Models a trigger output: an id plus an ordered list of trigger inputs. In XML the id is an
 * attribute and the inputs are inline "triggers_input" elements. In YAML the output becomes a node
 * whose name is the output's own id, with one "triggers_input" child per input.
 * updateFromYamlStorable takes the id from the node's name and rebuilds the input list from its
 * children.
 */
package com.ralvelor.swtools.provider.configuration.storage.tee;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.yaml.IYamlConvertible;
import com.ralvelor.swtools.common.utils.yaml.IYamlStorable;
import com.ralvelor.swtools.common.utils.yaml.YamlStorableHelper;
import com.ralvelor.swtools.common.utils.yaml.YamlStorableList;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;

public class StorageTeeTriggerOutput implements IYamlConvertible {

    @Attribute(name = "id", required = true)
    private String id = "";

    /**
     * Each input is an inline "triggers_input" element directly inside the output's XML element.
     */
    @ElementList(
            entry = "triggers_input",
            inline = true,
            required = true,
            type = StorageTeeTriggerInput.class)
    private ArrayList<StorageTeeTriggerInput> triggerInputs = new ArrayList<StorageTeeTriggerInput>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Returns the live list; setTriggerInputs copies the list it receives.
     */
    public List<StorageTeeTriggerInput> getTriggerInputs() {
        return triggerInputs;
    }

    public void setTriggerInputs(List<StorageTeeTriggerInput> triggerInputs) {
        this.triggerInputs = new ArrayList<StorageTeeTriggerInput>(triggerInputs);
    }
	
	@Override
	public void fillYamlStorable(IYamlStorable yaml) {
		// The node is named by the output's id, not by a fixed key. For example, id "out1" with
		// two inputs gives a node "out1" with two "triggers_input" children, and reading that node
		// back gives id "out1" again.
		YamlStorableList<IYamlStorable> triggerInputsYaml = new YamlStorableList<IYamlStorable>(id, Boolean.TRUE);
		triggerInputs.forEach(triggerInput -> triggerInput.fillYamlStorable(triggerInputsYaml));
		yaml.addYamlChild(triggerInputsYaml);
	}

	@Override
	public boolean updateFromYamlStorable(IYamlStorable yaml) {
		// The node id is not checked here: any node is accepted, and its name becomes the id.
		setId(yaml.getYamlId());
		
		ArrayList<StorageTeeTriggerInput> updatedTriggerInputs = new ArrayList<>();
		
		Collection<IYamlStorable> triggerInputsYamls = YamlStorableHelper.getChildrenAndSkipMapLayer(yaml);	
		for (IYamlStorable triggerInputYaml : triggerInputsYamls) {
			StorageTeeTriggerInput input = new StorageTeeTriggerInput();
			// Children with a different id fail StorageTeeTriggerInput's id check and are dropped.
			if(input.updateFromYamlStorable(triggerInputYaml)) {
				updatedTriggerInputs.add(input);
			}
		}
		// The previous inputs are replaced entirely, not merged, and the method always returns
		// true.
		setTriggerInputs(updatedTriggerInputs);
		return true;
	}

	@Override
    public int hashCode() {
        return Objects.hash(id, triggerInputs);
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj)
            return true;
        if (!(obj instanceof StorageTeeTriggerOutput))
            return false;
        StorageTeeTriggerOutput other = (StorageTeeTriggerOutput) obj;
        // The list comparison follows ArrayList equality, so the same inputs in a different order
        // make two outputs unequal.
        if (Objects.equals(id, other.id) &&
                Objects.equals(triggerInputs, other.triggerInputs)) {
            return true;
        }
        return false;
    }
    
}
