/*
 * Adds three optional integers (stream_id, match_input and mask_input) to the generic RDC master
 * domain assignment. Null means unset. fillYamlStorable omits null fields from the
 * domain_assignment node. updateFromYamlStorable overwrites a field only when a non-empty value is
 * present, and only after the base class has accepted the node. equals, hashCode and toString
 * include all three fields after the base result.
 */
package com.ralvelor.swtools.provider.configuration.storage.tee;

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

/**
 * Configuration storage describing the settings of XRDC2 (MCU-RDC)  domain assignment of a specific master 
 *
 */
public class StorageTeeXrdc2MasterDomainAssignment extends StorageTeeGenericRdcMasterDomainAssignment {
    /**
     * The three fields are optional XML attributes and stay null when absent.
     */
    @Attribute(name = "stream_id", required = false)
    protected @Nullable Integer streamId;
    @Attribute(name = "match_input", required = false)
    protected @Nullable Integer matchInput;
    @Attribute(name = "mask_input", required = false)
    protected @Nullable Integer maskInput;

    public StorageTeeXrdc2MasterDomainAssignment() {
    }

    public StorageTeeXrdc2MasterDomainAssignment(@Nullable String secureSelect, @Nullable String privilegedSelect,
            boolean enabled, boolean locked, int domain, @Nullable Integer streamId, @Nullable Integer matchInput,
            @Nullable Integer maskInput) {
        super(secureSelect, privilegedSelect, enabled, locked, domain);

        this.streamId = streamId;
        this.matchInput = matchInput;
        this.maskInput = maskInput;
    }

    public @Nullable Integer getStreamId() {
        return streamId;
    }

    public @Nullable Integer getMatchInput() {
        return matchInput;
    }

    public @Nullable Integer getMaskInput() {
        return maskInput;
    }

    public void setStreamId(@Nullable Integer streamId) {
        this.streamId = streamId;
    }

    public void setMatchInput(@Nullable Integer matchInput) {
        this.matchInput = matchInput;
    }

    public void setMaskInput(@Nullable Integer maskInput) {
        this.maskInput = maskInput;
    }

    @Override
    public void fillYamlStorable(IYamlStorable yaml) {
        List<IYamlStorable> storable = new ArrayList<>();
        // The base class fills its entries into this domain_assignment node before the optional
        // integers are added.
        YamlStorableList<IYamlStorable> yamlStorableList = new YamlStorableList<>("domain_assignment", storable, true);
        super.fillYamlStorable(yamlStorableList);

        // Only non-null values are written, so an unset field is absent from the YAML rather than
        // written as empty.
        if (streamId != null) {
            yamlStorableList.addYamlChild(new YamlStorableValue("stream_id", streamId.toString()));
        }
        if (matchInput != null) {
            yamlStorableList.addYamlChild(new YamlStorableValue("match_input", matchInput.toString()));
        }
        if (maskInput != null) {
            yamlStorableList.addYamlChild(new YamlStorableValue("mask_input", maskInput.toString()));
        }

        yaml.addYamlChild(yamlStorableList);
    }

    @Override
    public boolean updateFromYamlStorable(IYamlStorable yaml) {
        // If the base class rejects the node, the three integers are left unchanged.
        if (!super.updateFromYamlStorable(yaml)) {
            return false;
        }

        // Values are collected into locals and applied after the scan; if a key appears twice, the
        // last non-empty value wins.
        Integer streamIdLoc = null;
        Integer matchInputLoc = null;
        Integer maskInputLoc = null;
        Collection<IYamlStorable> children = YamlStorableHelper.getChildrenAndSkipMapLayer(yaml);
        for (IYamlStorable childYaml : children) {
            if (childYaml instanceof YamlStorableValue) {
                if (childYaml.getYamlId().equals("stream_id")) {
                    String s = childYaml.getYamlValue();
                    // An empty value is skipped. Integer.valueOf turns "12" into 12 and "-3" into
                    // -3, while "0x10" or "abc" throws NumberFormatException before any of the
                    // three fields is set.
                    if (!s.isEmpty()) {
                        streamIdLoc = Integer.valueOf(s);
                    }
                } else if (childYaml.getYamlId().equals("match_input")) {
                    String s = childYaml.getYamlValue();
                    if (!s.isEmpty()) {
                        matchInputLoc = Integer.valueOf(s);
                    }
                } else if (childYaml.getYamlId().equals("mask_input")) {
                    String s = childYaml.getYamlValue();
                    if (!s.isEmpty()) {
                        maskInputLoc = Integer.valueOf(s);
                    }
                }
            }
        }

        // A missing or empty key keeps the previous value instead of resetting it to null; a
        // streamId of 5 stays 5 when stream_id is absent.
        if (streamIdLoc != null) {
            setStreamId(streamIdLoc);
        }
        if (matchInputLoc != null) {
            setMatchInput(matchInputLoc);
        }
        if (maskInputLoc != null) {
            setMaskInput(maskInputLoc);
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Folds all three nullable integers into the base hash; Objects.hash accepts null
        // elements.
        result = 31 * result + Objects.hash(maskInput, matchInput, streamId);
        return result;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj)
            return true;
        // Base fields are checked first; the null check then guards the getClass call below.
        if (!super.equals(obj) || obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        StorageTeeXrdc2MasterDomainAssignment other = (StorageTeeXrdc2MasterDomainAssignment) obj;
        return Objects.equals(maskInput, other.maskInput) && Objects.equals(matchInput, other.matchInput)
                && Objects.equals(streamId, other.streamId);
    }

    @Override
    public String toString() {
        // Prints null for any unset integer.
        return String.format("%s [%s, streamId=%s, matchInput=%s, maskInput=%s]",
                StorageTeeXrdc2MasterDomainAssignment.class.getSimpleName(), super.toString(),
                streamId, matchInput, maskInput);
    }
}
