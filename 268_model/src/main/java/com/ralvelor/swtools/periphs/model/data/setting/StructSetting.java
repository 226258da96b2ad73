/*
 * Defines a collection setting that mirrors a named structure, read from the "from" and optional
 * "from_source" XML attributes. Its child settings come from the collection parent, and resolve
 * hands them to an IActiveContextRefResolver. fromReference builds a copy with ref's identity and
 * merged conditions and options, and then verifies it. commit runs verify once the XML framework
 * has filled the object.
 */
package com.ralvelor.swtools.periphs.model.data.setting;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.periphs.model.data.ConfigurationComponent;
import com.ralvelor.swtools.periphs.model.data.IActiveContextRefResolver;
import com.ralvelor.swtools.periphs.model.data.OptionsExpr;

import java.util.Objects;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.core.Commit;

/**
 * {@link ASetting} struct implementation.
 *
 */
@Root(name = "struct", strict = false)
public class StructSetting extends ACollectionSetting
{
    /** Represents the .xml element's attribute <code>"from"</code>. */
    @Attribute(name = "from", required = false)
    @NonNull
    private String cStructure;
    
    
    /** Represents the .xml element's attribute <code>"from_source"</code>. */
    @Attribute(name = "from_source", required = false)
    @Nullable
    private String source;
    
    
    /**
     * An empty fromSource is stored as null; fromStructure is stored as given.
     */
    public StructSetting( @NonNull String id,
    					  @Nullable String uiName,
    					  @Nullable String description,
                          @NonNull String fromStructure,
                          @Nullable String fromSource,
                          @Nullable String condition,
                          @Nullable String enableCond,
                          @Nullable String publicCond,
                          @Nullable String options,
                          @Nullable OptionsExpr optionsExpression )
    {
        super(id, uiName, description, condition, enableCond, publicCond, options, optionsExpression);
        // These defaults are overwritten right below, so only the later assignments take effect.
        cStructure = "";
        source = "";
        
        source = UtilsText.isEmpty(fromSource) ? null : fromSource;
        cStructure = fromStructure;
    }
    
    @SuppressWarnings("unused")
    @Deprecated
    protected StructSetting() {
        // When the optional "from" attribute is absent in XML, the "" set here stays, which keeps
        // cStructure non-null.
        this("", null, null, "", null, null, null, null, null, null);
    }
    
    @NonNull
    public String getCStructure() {
        return cStructure;
    }
    
    @Nullable
    public String getSource() {
        return source;
    }
    
    @Override
    public String toString() {
        return getClass().getSimpleName() + " [" + super.toString() + ", " +
               "from" + "=" + cStructure + ", " + "from_source" + "=" + (UtilsText.isEmpty(source) ? "" : source) + "]";
    }
    
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = super.hashCode();
        // Covers the two fields that equals compares, after the parent's hash.
        result = prime * result + cStructure.hashCode();
        result = prime * result + Objects.hashCode(source);
        return result;
    }
    
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!super.equals(obj))
            return false;
        if (getClass() != obj.getClass())
            return false;
        StructSetting other = (StructSetting) obj;
        if (!cStructure.equals(other.cStructure))
            return false;
        if (!Objects.equals(source, other.source))
            return false;
        return true;
    }
    
    @Override
    public StructSetting fromReference(@NonNull ReferenceSetting ref) {
        // Keeps this struct's structure name and source, takes ref's id and UI name, and combines
        // conditions and options with ref's values passed first.
        StructSetting s =
            new StructSetting(
                    ref.getId(), ref.getUIName(), getDescription(ref.getDescription()),
                    cStructure, source,
                    andConditions(ref.getConditionString(), getConditionString()),
                    andConditions(ref.getEnableCondition(), getEnableCondition()),
                    andConditions(ref.getPublicCondition(), getPublicCondition()),
                    mergeOptions(ref.getOptions(), getOptions()),
                    mergeOptionExpr(ref.getOptionsExpression(), getOptionsExpression()));
        // Child settings go in before verify, so the check sees the full struct.
        s.setSettings(settings);
        s.setValidation(mergeValidations(ref.getValidation(), getValidation()));
        
        s.verify();
    	return s;
    }
    
    @Override
    public void resolve(@NonNull IActiveContextRefResolver sdkRefResolver, @NonNull ConfigurationComponent comp, @NonNull String setID) {
        // Passes this struct and its children, plus the component and set ID, to the resolver; all
        // resolution work is done there.
        sdkRefResolver.resolve(this, settings, comp, setID);
    }
    
    @Commit
    @Override
    public void commit() {
        super.commit();
        // Simple XML calls this after deserialization, so verify checks the struct only once all
        // attributes and children are injected.
        verify();
    }
    
}
