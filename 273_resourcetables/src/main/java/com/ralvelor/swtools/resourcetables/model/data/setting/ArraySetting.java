/*
 * Models an "array" setting that the Simple XML framework reads and writes, whose items all have
 * the setting type named by the "type" attribute. That item type starts as a placeholder
 * ReferenceSetting carrying the array's ID and the type ID, and resolve() replaces it with
 * whatever the resolver returns for that ID. The size, key selector, add_on_index and
 * remove_from_index attributes are kept as parsed Expressions and are formatted back to strings
 * when written. After deserialization, commit() must rebuild the placeholder. fromReference()
 * combines a reference with this prototype into a new verified copy, and resolve() merges in item
 * defaults from an array base type.
 */
package com.ralvelor.swtools.resourcetables.model.data.setting;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.expression.Expression;
import com.ralvelor.swtools.common.utils.expression.FormatOptions;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.resourcetables.model.data.Description;
import com.ralvelor.swtools.resourcetables.model.data.IActiveContextRefResolver;
import com.ralvelor.swtools.resourcetables.model.data.IConfigurationComponent;
import com.ralvelor.swtools.resourcetables.model.data.IReferenceSettingResolver;
import com.ralvelor.swtools.resourcetables.model.data.OptionsExpr;

import java.text.MessageFormat;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.logging.Logger;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Order;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.core.Commit;

/**
 * A setting of the type "array".
 */
@ Root(name = "array", strict = false)
@ Order(attributes = {
        "id",
        "label",
        "label_expr",
        "available",
        "public",
        "enable",
        "options",
        "type",
        "size",
        "key_selector_expr"
        })
public class ArraySetting extends AMinMaxSetting implements IReferenceSettingResolver
{
    /**
     * the logger
     */
    private static final Logger LOGGER = LogManager.getLogger(ArraySetting.class);

    // reference type support
    /**
     * the ID of the reference type
     */
    @ Attribute(name = "type")
    private String referenceTypeID;
    /**
     * the ID of the base type to inherit from
     */
    @ Attribute(name = "base_type", required = false)
    private @Nullable String baseTypeId;
    /**
     * array items defaults memento
     */
    @ Element(name = "item_defaults", required = false)
    private @Nullable ItemDefaults itemDefaults;
    
    /**
     * the size expression, may be {@code null}
     */
    private @Nullable Expression sizeExpression;
    
    /**
     * the add_on_index expression, may be {@code null}
     */
    private @Nullable Expression addOnIndexExpression;
    
    /**
     * the remove_from_index expression, may be {@code null}
     */
    private @Nullable Expression removeFromIndexExpression;
    
    /**
     * the reference type
     */
    private ISetting referenceType;

    /**
     * the key selector expression
     */
    private @Nullable Expression keySelector;

    //
    // serialization methods
    //

    @ Attribute(name = "key_selector_expr", required = false)
    private @Nullable String getKeySelectorString()
    {
        // Formats the parsed selector with default options. It returns null when no selector is
        // set, so the optional attribute carries no value.
        return this.keySelector != null ? this.keySelector.formatOutput(FormatOptions.DEFAULT) : null;
    }

    @ Attribute(name = "key_selector_expr", required = false)
    private void setKeySelectorString(final @Nullable String newExpr)
    {
        try {
            // Both null and an empty string clear the selector. Any other text must parse, or the
            // setter fails.
            this.keySelector = newExpr != null && !newExpr.isEmpty() ? Expression.create(newExpr) : null;
        }
        catch (final Exception e) {
            // Only the message of the parse failure is kept, prefixed with the array ID; the
            // original exception is not attached as the cause.
            throw new IllegalArgumentException("Key selector of array \"" + this.getId() + "\" caused exception: "
                    + e.getLocalizedMessage());
        }
    }
    
    /**
     * @param exprString the expression string to be set
     * @see #sizeExpression
     */
    @ Attribute(name = "size", required = false)
    public void setSizeExpressionString(final @Nullable String exprString)
    {
        // Unlike the key selector setter, null leaves any existing size expression in place
        // instead of clearing it, and an empty string is handed to Expression.create.
        if (exprString != null) {
            try {
                this.sizeExpression = Expression.create(exprString);
            }
            catch (Exception e) {
                throw new IllegalArgumentException("Size expression of array \"" + this.getId() + "\" caused exception: "
                        + e.getLocalizedMessage());
            }
        }
    }

    /**
     * @return the expression string or {@code null}
     * @see #sizeExpression
     */
    @ Attribute(name = "size", required = false)
    public @Nullable String getSizeExpressionString()
    {
        return this.sizeExpression != null ? this.sizeExpression.formatOutput(FormatOptions.DEFAULT) : null;
    }

    /**
     * @param exprString the expression string to be set
     * @see #addOnIndexExpression
     */
    @ Attribute(name = "add_on_index", required = false)
    public void setAddOnIndexExpressionString(final @Nullable String exprString)
    {
        if (exprString != null) {
            // Uses tryCreate instead of create, so a bad string does not raise the
            // IllegalArgumentException that the size and key selector setters throw. Null keeps
            // the previous value.
            this.addOnIndexExpression = Expression.tryCreate(exprString);
        }
    }

    /**
     * @return the expression string or {@code null}
     * @see #addOnIndexExpression
     */
    @ Attribute(name = "add_on_index", required = false)
    public @Nullable String getAddOnIndexExpressionString()
    {
        // Serializes by formatting the stored expression, which fromReference also uses to copy it
        // through a string round trip.
        return this.addOnIndexExpression != null ? this.addOnIndexExpression.formatOutput(FormatOptions.DEFAULT) : null;
    }
    
    /**
     * @param exprString the expression string to be set
     * @see #removeFromIndexExpression
     */
    @ Attribute(name = "remove_from_index", required = false)
    public void setRemoveFromIndexExpressionString(final @Nullable String exprString)
    {
        if (exprString != null) {
            // Same handling as add_on_index: tryCreate is used, and null leaves the field
            // untouched.
            this.removeFromIndexExpression = Expression.tryCreate(exprString);
        }
    }

    /**
     * @return the expression string or {@code null}
     * @see #removeFromIndexExpression
     */
    @ Attribute(name = "remove_from_index", required = false)
    public @Nullable String getRemoveFromIndexExpressionString()
    {
        return this.removeFromIndexExpression != null ? this.removeFromIndexExpression.formatOutput(FormatOptions.DEFAULT) : null;
    }
    
    //
    // convenience methods
    //
    
    /**
     * @return the size expression or {@code null}
     * @see #sizeExpression
     */
    public @Nullable Expression getSizeExpr()
    {
        return this.sizeExpression;
    }
    
    /**
     * @return the add_on_index expression or {@code null}
     * @see #addOnIndexExpression
     */
    public @Nullable Expression getAddOnIndexExpr()
    {
        return this.addOnIndexExpression;
    }
    
    /**
     * @return the remove_from_index expression or {@code null}
     * @see #removeFromIndexExpression
     */
    public @Nullable Expression getRemoveFromIndexExpr()
    {
        return this.removeFromIndexExpression;
    }
    
    /**
     * creates a new instance of an ArraySetting
     */
    public ArraySetting(final String id, final @Nullable String uiName, final @Nullable String uiNameExpr,
            final @Nullable Description description, final String refTypeID, final @Nullable String availableCond,
            final @Nullable String enableCond, final @Nullable String publicCond, final @Nullable String options,
            final @Nullable OptionsExpr optionsExpression,            
            final @Nullable ItemDefaults itemDefaults,
            final @Nullable Expression keySelector,
            final @Nullable String minValue, final @Nullable String maxValue, final @Nullable String sizeExpression)
    {
        // Min and max go to the base class as raw strings. The size string is parsed below through
        // the setter, so a parse error names this array's ID.
        super(id, uiName, uiNameExpr, description, availableCond, enableCond, publicCond, options, optionsExpression,
                minValue, maxValue);
        this.referenceTypeID = refTypeID;
        // Placeholder item type that shares this array's ID and holds only the type ID.
        // getReferenceType() returns it until resolve() finds the real setting.
        this.referenceType = new ReferenceSetting(id, null, null, null, refTypeID, null, null, null, null, null, null,
                null);
        this.itemDefaults = itemDefaults;
        this.keySelector = keySelector;
        
        setSizeExpressionString(sizeExpression);
    }
    
    /**
     * creates a new instance of an ArraySetting, required by framework
     */
    @ SuppressWarnings("unused")
    @ Deprecated
    protected ArraySetting()
    {
        // Deserialization starts from an empty ID and an empty type ID, with no item type or size
        // set; the framework fills in the annotated fields afterwards.
        this("", null, null, null, "", null, null, null, null, null, null, null, null, null, null);
    }

    @ Override
    @ Commit
    public void commit()
    {
        // The placeholder must be rebuilt here because the one made by the no-arg constructor
        // still holds the empty IDs and not the deserialized ones. It is rebuilt before
        // super.commit() runs.
        this.referenceType = new ReferenceSetting(
                this.getId(), null, null, null, this.referenceTypeID, null, null, null, null, null, null, null);

        super.commit();
    }


    @ Override
    public int hashCode()
    {
        // Hashes the same fields that equals compares. The resolved referenceType is not among
        // them, so a resolved array and an unresolved array with the same attributes still hash
        // and compare alike.
        int result = super.hashCode();
        result = 31 * result + this.referenceTypeID.hashCode();
        result = 31 * result + Objects.hashCode(this.itemDefaults);
        result = 31 * result + Objects.hashCode(this.keySelector);
        result = 31 * result + Objects.hashCode(this.sizeExpression);
        result = 31 * result + Objects.hashCode(this.addOnIndexExpression);
        result = 31 * result + Objects.hashCode(this.removeFromIndexExpression);
        result = 31 * result + Objects.hashCode(this.baseTypeId);
        return result;
    }

    @ Override
    public boolean equals(final @Nullable Object obj)
    {
        if (!super.equals(obj)) {
            return false;
        }

        // Getting past super.equals means the base class accepted obj; the null assertion and the
        // cast below depend on that.
        assert obj != null;
        final ArraySetting other = (ArraySetting) obj;
        // referenceTypeID is never null from the constructors, since the no-arg path passes "", so
        // calling equals on it directly is fine.
        if (!this.referenceTypeID.equals(other.referenceTypeID)) {
            return false;
        }
        if (!Objects.equals(this.itemDefaults, other.itemDefaults)) {
            return false;
        }
        if (!Objects.equals(this.keySelector, other.keySelector)) {
            return false;
        }
        if (!Objects.equals(this.sizeExpression, other.sizeExpression)) {
            return false;
        }
        if (!Objects.equals(this.addOnIndexExpression, other.addOnIndexExpression)) {
            return false;
        }
        if (!Objects.equals(this.removeFromIndexExpression, other.removeFromIndexExpression)) {
            return false;
        }
        if (!Objects.equals(this.baseTypeId, other.baseTypeId)) {
            return false;
        }
        
        return true;
    }

    public String getReferenceID()
    {
        return this.referenceTypeID;
    }

    public ISetting getReferenceType()
    {
        // Returns the placeholder ReferenceSetting until resolve() succeeds, and the resolved
        // setting after that.
        return this.referenceType;
    }

    public @Nullable ItemDefaults getItemDefaults()
    {
        return this.itemDefaults;
    }

    public @Nullable Expression getKeySelector()
    {
        return this.keySelector;
    }

    @ Override
    public String toString()
    {
        // @formatter:off
        return getClass().getSimpleName() + " [" + super.toString()
                + ", " + "type" + "=" + this.getReferenceID()
                + ", " + "item_defaults" + "=" + Objects.toString(this.itemDefaults)
                + ", " + "key_selector_expr" + "=" + Objects.toString(this.keySelector)
                + "]";
        // @formatter:on
    }

    @ Override
    public ArraySetting fromReference(final ReferenceSetting ref)
    {
        // The ID, labels and description come from the reference, and the three conditions are
        // ANDed from both sides. Item type, item defaults, key selector, min/max and size come
        // from this prototype. Options are passed as null here and set as a merged map below.
        final ArraySetting arraySetting = new ArraySetting(
                ref.getId(),
                IUIName.getUiNames(ref, this).getFirst(),
                IUIName.getUiNames(ref, this).getSecond(),
                this.getDescription(ref.getDescription()),
                this.referenceTypeID,
                andConditions(ref.getAvailableExprString(), this.getAvailableExprString()),
                andConditions(ref.getEnableExprString(), this.getEnableExprString()),
                andConditions(ref.getPublicCondition(), this.getPublicCondition()),
                null,
                null,
                this.getItemDefaults(),
                this.getKeySelector(),
                this.getMinValueString(),
                this.getMaxValueString(),
                this.getSizeExpressionString());
        arraySetting.setOptionsMap(createOptionsMap(this.getOptionsMap(), ref.getOptionsMap()));
        // Reuses the prototype's item type, which may already be resolved, in place of the new
        // placeholder the constructor just built.
        arraySetting.referenceType = this.referenceType;
        // Validations are merged from both sides, while migrations come from the reference alone.
        arraySetting.setValidation(mergeValidations(ref.getValidation(), this.getValidation()));
        arraySetting.setMigrations(ref.getMigrations());
        // The index expressions are copied by formatting and reparsing them, so the copy gets its
        // own Expression objects.
        arraySetting.setAddOnIndexExpressionString(this.getAddOnIndexExpressionString());
        arraySetting.setRemoveFromIndexExpressionString(this.getRemoveFromIndexExpressionString());
        // The copy shares the prototype's related-settings object itself, not a copy of it.
        arraySetting.relatedSettings = this.relatedSettings; // related to the prototype
        arraySetting.setBaseTypeId(this.getBaseTypeId());

        // Verification runs only after every field, including the base type ID, has been set.
        arraySetting.verify();

        return arraySetting;
    }

    // ############################# reference type support ########################################

    @Override
    public void resolve(final IActiveContextRefResolver sdkRefResolver, final @Nullable IConfigurationComponent comp,
            final String setID)
    {

        // A one-entry map keyed by the placeholder's ID. The resolver is expected to put the
        // resolved setting under that same key.
        final Map<String, ISetting> settings = new LinkedHashMap<>();

        settings.put(this.referenceType.getId(), this.referenceType);

        sdkRefResolver.resolve(this, settings, comp, setID);

        final ISetting iSetting = settings.get(this.referenceType.getId());
        // If the key comes back without a value, the placeholder is kept, so getReferenceType()
        // stays unresolved and only a severe log entry records it.
        if (iSetting != null) {
            this.referenceType = iSetting;
        }
        else {
            LOGGER.severe(MessageFormat.format(
                            "[DATA] An array setting with ID \"{0}\" contains an unresolvable reference with" //
                                    + " ID \"{1}\" to a setting in component with ID \"{2}\" and config-set with" //
                                    + " ID \"{3}\"",
                            this.getId(), this.referenceType.getId(), comp != null ? comp.getId() : null, setID));
        }
        
        // try to resolve base setting
        if (this.baseTypeId != null) {
            // A base type that does not resolve to an ArraySetting is ignored without any log, and
            // item defaults stay as they are.
            final ASetting baseTypeSetting = resolveBaseType(sdkRefResolver, comp, setID, this.baseTypeId);
            if (baseTypeSetting instanceof ArraySetting) {
                final ArraySetting arrayBaseType = (ArraySetting) baseTypeSetting;
                
                // This array's own defaults come first, so for any shared key they override the
                // base type's defaults.
                this.itemDefaults = this.mergeItemDefaults(this.getItemDefaults(), arrayBaseType.getItemDefaults());
            }
        }
    }

    @ Override
    public @NonNull String getTypeName()
    {
        return "array";
    }
    
    @ Override
    public void resolveRelatedSettings(final IActiveContextRefResolver sdkRefResolver, //
            final @Nullable IConfigurationComponent comp, final String configSetID, final Map<String, ISetting> allRelSettings)
    {
        // The base class resolves its own related settings first, then the item type adds its
        // related settings to the same allRelSettings map.
        super.resolveRelatedSettings(sdkRefResolver, comp, configSetID, allRelSettings);
        this.referenceType.resolveRelatedSettings(sdkRefResolver, comp, configSetID, allRelSettings);
    }
    
    public void setBaseTypeId(final @Nullable String baseTypeId)
    {
        this.baseTypeId = baseTypeId;
    }

    public @Nullable String getBaseTypeId()
    {
        return this.baseTypeId;
    }
    
    /**
     * Merges two {@link ItemDefaults} from base and derived instance
     * 
     * @param itemDefaultsPrototype item defaults of derived setting (has prio)
     * @param itemDefaultsReference item defaults of base setting
     * 
     * @return a new list of item defaults
     */
    protected @Nullable ItemDefaults mergeItemDefaults(final @Nullable ItemDefaults itemDefaultsPrototype, final @Nullable ItemDefaults itemDefaultsReference)
    {
        if (itemDefaultsPrototype != null && itemDefaultsReference != null) {
            // Example: reference defaults {a:1, b:2} and prototype defaults {b:3, c:4} give a, b,
            // c in that order with b=3. A LinkedHashMap keeps a key in its first position even
            // when putAll overwrites its value.
            final Map<String, ItemDefaults.SetDefault> newDefaults = new LinkedHashMap<>(itemDefaultsReference.getDefaults());
            newDefaults.putAll(itemDefaultsPrototype.getDefaults());
            final ItemDefaults newItemDefaults = new ItemDefaults();
            newItemDefaults.setDefaultsList(CollectionsUtils.listFromMapValues(newDefaults));
            
            return newItemDefaults;
        }

        // one of these parts is null, therefore assign not-null part or both null parts (if only one exists)
        return itemDefaultsPrototype != null ? itemDefaultsPrototype : itemDefaultsReference;
    }
}
