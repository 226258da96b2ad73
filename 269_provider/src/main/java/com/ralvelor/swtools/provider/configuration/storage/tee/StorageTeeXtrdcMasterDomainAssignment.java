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
 * Class representing Xtrdc domain assignment.
 */
public class StorageTeeXtrdcMasterDomainAssignment extends StorageTeeCommonTrdcMasterDomainAssignment {
    /**
     * Input comes from this logical PID.
     */
    @Attribute(name = "pid", required = false)
    private @Nullable Integer pid;

    /**
     * Bit mask indicating which bits in the PID must be included in the PID comparision.
     */
    @Attribute(name = "pid_mask", required = false)
    private @Nullable Integer pidMask;

    /**
     * Bit mask indicating whether a PID comparision is performed.
     */
    @Attribute(name = "pid_enable", required = false)
    private @Nullable Integer pidEnable;

    /**
     * Default constructor.
     */
    public StorageTeeXtrdcMasterDomainAssignment() {

    }

    /**
     * Constructor.
     *
     * @param enabled Whether this domain assignment is enabled.
     * @param locked Whether processor domain assignment is locked.
     * @param domainId Domain ID.
     * @param domainIdBypassed Whether domain ID is bypassed.
     * @param domainIdInput Domain ID input.
     * @param secureSelect Secure select.
     * @param privilegedSelect Privileged select.
     * @param pid PID value.
     * @param pidMask PID mask.
     * @param pidEnable PID enable.
     */
    public StorageTeeXtrdcMasterDomainAssignment(
        boolean enabled,
        boolean locked,
        int domainId,
        @Nullable Boolean domainIdBypassed,
        @Nullable String domainIdInput,
        @Nullable String secureSelect,
        @Nullable String privilegedSelect,
        @Nullable Integer pid,
        @Nullable Integer pidMask,
        @Nullable Integer pidEnable
    ) {
        super(enabled, locked, domainId, domainIdBypassed, domainIdInput, secureSelect, privilegedSelect);

        this.pid = pid;
        this.pidMask = pidMask;
        this.pidEnable = pidEnable;
    }

    /**
     * Returns PID.
     *
     * @return PID value.
     */
    public @Nullable Integer getPid() {
        return this.pid;
    }

    /**
     * Sets PID value.
     *
     * @param pid PID value.
     */
    public void setPid(
        @Nullable Integer pid
    ) {
        this.pid = pid;
    }

    /**
     * Returns Bit mask indicating which bits in the PID must be included in the PID comparision.
     *
     * @return PID mask.
     */
    public @Nullable Integer getPidMask() {
        return this.pidMask;
    }

    /**
     * Sets bit mask indicating which bits in the PID must be included in the PID comparision.
     *
     * @param pidMask Bit mask indicating which bits in the PID must be included in the PID comparision.
     */
    public void setPidMask(
        @Nullable Integer pidMask
    ) {
        this.pidMask = pidMask;
    }

    /**
     * Returns bit mask indicating whether a PID comparision is performed.
     *
     * @return PID enable.
     */
    public @Nullable Integer getPidEnable() {
        return this.pidEnable;
    }

    /**
     * Sets bit mask indicating whether a PID comparision is performed.
     *
     * @param pidEnable Bit mask indicating whether a PID comparision is performed.
     */
    public void setPidEnable(
        @Nullable Integer pidEnable
    ) {
        this.pidEnable = pidEnable;
    }

    @Override
    public void fillYamlStorable(IYamlStorable yaml) {
        List<IYamlStorable> storable = new ArrayList<>();
        // Common fields come first, then the PID fields, all under one "domain_assignment" node.
        YamlStorableList<IYamlStorable> yamlStorableList = new YamlStorableList<>("domain_assignment", storable, Boolean.TRUE);
        super.fillYamlStorable(yamlStorableList);
        Integer pidLoc;
        // Null fields are left out of the YAML, so loading them back yields null again. Values are
        // written in decimal, so a mask of 63 is stored as "63".
        if((pidLoc = this.getPid()) != null) {
            yamlStorableList.addYamlChild(new YamlStorableValue("pid", pidLoc.toString()));
        }
        Integer pidMaskLoc;
        if((pidMaskLoc = this.getPidMask()) != null) {
            yamlStorableList.addYamlChild(new YamlStorableValue("pid_mask", pidMaskLoc.toString()));
        }
        Integer pidEnableLoc;
        if((pidEnableLoc = this.getPidEnable()) != null) {
            yamlStorableList.addYamlChild(new YamlStorableValue("pid_enable", pidEnableLoc.toString()));
        }

        yaml.addYamlChild(yamlStorableList);
    }

    @Override
    public boolean updateFromYamlStorable(IYamlStorable yaml) {
        // If the common fields fail to load, the PID fields keep their old values.
        if(!super.updateFromYamlStorable(yaml)) return false;
        Integer pidLoc = null;
        Integer pidMaskLoc = null;
        Integer pidEnableLoc = null;
        Collection<IYamlStorable> children = YamlStorableHelper.getChildrenAndSkipMapLayer(yaml);
        for(IYamlStorable childYaml: children) {
            if(childYaml instanceof YamlStorableValue) {
                // Only decimal text is accepted. For example, "0x3F" makes Integer.valueOf throw
                // NumberFormatException. Empty strings are treated as absent. If a key repeats,
                // the last value wins.
                String s = childYaml.getYamlValue();
                switch(childYaml.getYamlId()) {
                    case "pid":
                        if(!s.isEmpty()) {
                            pidLoc = Integer.valueOf(s);
                        }
                        break;
                    case "pid_mask":
                        if(!s.isEmpty()) {
                            pidMaskLoc = Integer.valueOf(s);
                        }
                        break;
                    case "pid_enable":
                        if(!s.isEmpty()) {
                            pidEnableLoc = Integer.valueOf(s);
                        }
                        break;
                    default: break;
                }
            }
        }
        // All three fields are replaced together. A key missing from the YAML resets its field to
        // null.
        setPid(pidLoc);
        setPidMask(pidMaskLoc);
        setPidEnable(pidEnableLoc);
        return true;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // All three PID fields are hashed, matching the fields compared in equals.
        return 31 * result + Objects.hash(this.pid,this.pidEnable,this.pidMask);
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        if(!(super.equals(obj))) {
            return false;
        }
        // The exact class is required, so instances of a subclass never equal an instance of this
        // class.
        if (obj == null || this.getClass() != obj.getClass()) {
            return false;
        }
        StorageTeeXtrdcMasterDomainAssignment other = (StorageTeeXtrdcMasterDomainAssignment) obj;

        if (Objects.equals(this.pid, other.pid) &&
            Objects.equals(this.pidEnable, other.pidEnable) &&
            Objects.equals(this.pidMask, other.pidMask)
        ) {
            return true;
        }
        return false;
    }


    @Override
    public String toString() {
        return String.format("StorageTeeXtrdcMasterDomainAssignment [%s %s=%s, %s=%s, %s=%s]",
                                 super.toString(),
                                 "pid", this.pid, "pid_mask", this.pidMask, "pid_enable", this.pidEnable
        );
    }
}
