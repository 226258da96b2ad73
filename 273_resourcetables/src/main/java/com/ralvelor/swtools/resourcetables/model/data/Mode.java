package com.ralvelor.swtools.resourcetables.model.data;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.expression.Expression;
import com.ralvelor.swtools.common.utils.expression.FormatOptions;
import com.ralvelor.swtools.common.utils.expression.IContext;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.resourcetables.model.data.setting.IAvailable;
import com.ralvelor.swtools.resourcetables.model.data.setting.IID;
import com.ralvelor.swtools.resourcetables.model.data.setting.UiName;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Order;
import org.simpleframework.xml.Root;

/**
 * The Class Mode.
 */
@Root(name = "mode", strict = false)
@Order(attributes = {"id"}, elements = {"description", "config_set_refs", "master_peripheral"})
public class Mode extends UiName implements IAvailable, IID {

    /** The mode's ID. */
    @Attribute(name = "id")
    private String id;

    /** The mode's description. */
    @Element(name = "description")
    private String description;

    // No constructor or setter sets this field; it is filled only from XML. It still takes part in
    // equals and hashCode.
    @Element(name = "migration", required = false)
    @Nullable
    private Migration migration;

    // The "available" attribute is bound to this getter/setter pair, so the text is parsed into an
    // Expression on load and written back in formatted form. Returns null when there is no
    // condition.
    @Attribute(name = "available", required = false)
    public @Nullable String getConditionString() {
        return condition != null ? condition.formatOutput(FormatOptions.DEFAULT) : null;
    }

    @Override
    public @Nullable String getAvailableExprString() {
        return getConditionString();
    }

    // An empty string leaves the condition null, so the mode counts as always available. A parse
    // failure becomes an IllegalArgumentException naming the mode id; only the cause's message is
    // kept, not the cause itself.
    @Attribute(name = "available", required = false)
    @SuppressWarnings("unused")
    private void setConditionString(String newCondition) {
        if (!newCondition.isEmpty()) {
            try {
                this.condition = Expression.create(newCondition);
            } catch (Exception e) {
                throw new IllegalArgumentException("Available condition of mode \"" + getId()
                        + "\" caused exception: " + e.getLocalizedMessage());
            }
        }
    }

    /** The mode's context condition */
    @Nullable
    private Expression condition;

    /** The config sets. */
    @ElementList(entry = "config_set_ref", name = "config_set_refs")
    private ArrayList<String> configSetRefs;

    /**
     * XML loading master peripheral definition
     */
    @Element(name = "master_peripheral", required = false)
    @Nullable
    private MasterPeripheral masterPeripheral;

    @ElementList(name = "cores", entry = "core", required = false)
    @Nullable
    private List<String> cores;

    /**
     * Instantiates a new mode.
     */
    @Deprecated // use only for XML parsing
    protected Mode() {
        // XML constructor: empty id, description and condition. Both UI names are null, so the
        // empty id also becomes the UI name.
        this("", null, null, "", "");
    }

    /**
     * Instantiates a new mode.
     *
     * @param id the mode id
     * @param uiName the mode user interface name
     * @param uiNameExpr the mode user interface name Expression
     * @param description the mode description
     * @param condition the mode context condition
     */
    public Mode(String id, @Nullable String uiName, @Nullable String uiNameExpr, String description, @Nullable String condition) {
        this(id, uiName, uiNameExpr, description, condition, null, null);
    }

    /**
     * Instantiates a new mode.
     *
     * @param id the mode id
     * @param uiName the mode user interface name
     * @param uiNameExpr the mode user interface name Expression
     * @param description the mode description
     * @param condition the mode context condition
     * @param masterPeripheral the master peripheral definition
     * @param cores the cores
     */
    public Mode(
            String id,
            @Nullable String uiName,
            @Nullable String uiNameExpr,
            String description,
            @Nullable String condition,
            @Nullable MasterPeripheral masterPeripheral,
            @Nullable List<String> cores) {
        super(uiName, uiNameExpr);
        // When no UI name is given in either form, the id is shown instead.
        if (uiName == null && uiNameExpr == null) setUINameString(id);

        this.id = id;
        this.description = description;
        // A null or empty condition leaves the field null, which isAvailable treats as true.
        if (condition != null && !condition.isEmpty()) {
            this.condition = Expression.tryCreate(condition);
        }

        // Always starts empty and non-null; equals, hashCode and toString dereference it without a
        // null check.
        this.configSetRefs = new ArrayList<>();
        this.masterPeripheral = masterPeripheral;
        // Stored as given and may be null; getCores returns this same reference.
        this.cores = cores;
    }

    /**
     * Gets the mode ID.
     *
     * @return the mode ID
     */
    @Override
    public String getId() {
        return id;
    }

    /**
     * Gets the mode description.
     *
     * @return the mode description
     */
    public String getDescription() {
        return description;
    }

    /**
     * Gets the list of references to config sets supported by this mode.
     *
     * @return the references of the supported config sets
     */
    public List<String> getConfigSetRefs() {
        // Read-only view; add entries through addConfigSet.
        return CollectionsUtils.unmodifiableList(configSetRefs);
    }

    /**
     * @return the XML loaded master peripheral definition
     */
    public @Nullable MasterPeripheral getMasterPeripheral() {
        return masterPeripheral;
    }

    public @Nullable Migration getMigration() {
        return migration;
    }
    
    public @Nullable List<String> getCores() {
        return cores;
    }

    /**
     * Adds the specified config set to this mode.
     *
     * @param configSetID the config set to be added
     *
     * @return true if this collection changed as a result of the call
     */
    public boolean addConfigSet(String configSetID) {
        return configSetRefs.add(configSetID);
    }

    /**
     * @param masterPeripheral to be replaced
     */
    public void setMasterPeripheral(@Nullable MasterPeripheral masterPeripheral) {
        this.masterPeripheral = masterPeripheral;
    }

    @Override
    public String toString() {
        // Only the first three config set refs are printed, to keep the text short for long lists.
        int lst = 3;
        return getClass().getSimpleName() + " [" +
                "id" + "=" + getId() + ", " +
                super.toString() + ", " +
                "description" + "=" + getDescription() + ", " +
                "configSets(fst " + lst + ")" + "=" + CollectionsUtils.firstN(configSetRefs, lst) + ", " +
                "master_peripheral" + "=" + (masterPeripheral != null ? masterPeripheral : "") + "]";
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        // The UI name state from the superclass is mixed in first. Every field compared in equals
        // must also be hashed here.
        int result = super.hashCode();
        result = prime * result + configSetRefs.hashCode();
        result = prime * result + description.hashCode();
        result = prime * result + id.hashCode();
        result = prime * result + Objects.hashCode(masterPeripheral);
        result = prime * result + Objects.hashCode(condition);
        result = prime * result + Objects.hashCode(migration);
        result = prime * result + Objects.hashCode(cores);
        return result;
    }


    @Override
    public boolean equals(@Nullable Object obj) {
        // Depends on super.equals rejecting null and other classes; the assert and the cast below
        // are only sound after that.
        if (!super.equals(obj))
            return false;
        assert obj != null;
        Mode other = (Mode) obj;
        if (!configSetRefs.equals(other.configSetRefs))
            return false;
        if (!description.equals(other.description))
            return false;
        if (!id.equals(other.id))
            return false;
        if (!Objects.equals(masterPeripheral, other.masterPeripheral))
            return false;
        if (!Objects.equals(condition, other.condition))
            return false;
        if (!Objects.equals(migration, other.migration))
            return false;
        if (!Objects.equals(cores, other.cores))
            return false;
        return true;
    }

    @Override
    public @Nullable Expression getCondition() {
        return condition;
    }

    @Override
    public boolean isAvailable(IContext context) {
        // With no condition the mode is available. Otherwise the condition must resolve to a
        // boolean in the given context.
        return condition != null ? condition.resolve(context).getBoolean() : true;
    }

}
