package com.ralvelor.swtools.ivt.model.setting;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Container of named constraints. Each kind is an inline list picked out by its element name, and
 * each list stays empty, never null, when no such element appears.
 */
@Root(name = "constraints", strict = false)
public class ConstraintsSetting extends ABaseComponentSetting  {

    @ElementList(inline = true, required = false)
    @NonNull
    private List<@NonNull ReservedValuesSetting> reservedValuesList = new ArrayList<ReservedValuesSetting>();
    @ElementList(inline = true, required = false)
    @NonNull
    private List<@NonNull AlignToValueSetting>   alignToValueList   = new ArrayList<AlignToValueSetting>();
    @ElementList(inline = true, required = false)
    @NonNull
    private List<@NonNull LimitValuesSetting>    limitValuesList    = new ArrayList<LimitValuesSetting>();

    /**
     * Instantiates a new constraints setting.
     *
     * @param id the id
     * @param label the label
     * @param description the description
     */
    public ConstraintsSetting(@NonNull String id, @Nullable String label, @Nullable IVTDescription description) {
        super(id, label, description);
    }

    /**
     * Instantiates a new constraints setting.
     */
    public ConstraintsSetting() {
        super();
    }

    /**
     * Gets the reserved values list.
     *
     * @return the reserved values list
     */
    public @NonNull List<@NonNull ReservedValuesSetting> getReservedValues(){
        // Live list. Entries a caller adds are seen by getReservedRangeById.
        return this.reservedValuesList;
    }

    /**
     * Gets the reserved range setting by id.
     *
     * @param id the id
     * @return the reserved range setting by id
     */
    public @Nullable ReservedValuesSetting getReservedRangeById(@NonNull String id)  {
        // Ids compare without regard to case. With duplicate ids the first in document order wins.
        // Null when none match.
        for(ReservedValuesSetting reservedRange : reservedValuesList){
            if (reservedRange.getId().equalsIgnoreCase(id) ){
                return reservedRange;
            }
        }
        return null;
    }

    /**
     * Gets the align to value list.
     *
     * @return the align to value list
     */
    public @NonNull List<@NonNull AlignToValueSetting> getAlignToValuesList(){
        return this.alignToValueList;
    }

    /**
     * Gets the align to value by id.
     *
     * @param id the id
     * @return the align to value by id
     */
    public @Nullable AlignToValueSetting getAlignToValueSettingById(@NonNull String id)  {
        // Same rules as getReservedRangeById: case-insensitive, first match wins, null when none.
        for(AlignToValueSetting alignToValue : alignToValueList){
            if (alignToValue.getId().equalsIgnoreCase(id) ){
                return alignToValue;
            }
        }
        return null;
    }

    /**
     * Gets the limit values setting by id.
     *
     * @param id the id
     * @return the limit values setting by id
     */
    public @Nullable LimitValuesSetting getLimitValuesById(@NonNull String id)  {
        // Same rules: case-insensitive id, first match wins, null when none.
        for(LimitValuesSetting limitValues : limitValuesList){
            if (limitValues.getId().equalsIgnoreCase(id) ){
                return limitValues;
            }
        }
        return null;
    }

}
