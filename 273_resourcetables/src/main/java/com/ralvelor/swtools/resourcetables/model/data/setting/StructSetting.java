/*
 * Models a composite setting whose child settings live in ACollectionSetting. It maps to a
 * structure named by "from", has an optional "from_source", can hold a group of quick selections,
 * and may inherit children from a base type named by "base_type". Quick-selection calls are passed
 * to a QuickSelectionsGroup that is created on the first add; until then they return empty results
 * or do nothing. resolve first resolves the own children, then, when the base type resolves to a
 * StructSetting, places the base children first and lets own children with the same key replace
 * them. fromReference builds a copy combined with a ReferenceSetting that shares the children,
 * related settings and quick-selection group.
 */
package com.ralvelor.swtools.resourcetables.model.data.setting;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.resourcetables.model.data.Description;
import com.ralvelor.swtools.resourcetables.model.data.IActiveContextRefResolver;
import com.ralvelor.swtools.resourcetables.model.data.IConfigurationComponent;
import com.ralvelor.swtools.resourcetables.model.data.IQuickSelection;
import com.ralvelor.swtools.resourcetables.model.data.IQuickSelectionGroup;
import com.ralvelor.swtools.resourcetables.model.data.OptionsExpr;
import com.ralvelor.swtools.resourcetables.model.data.QuickSelectionsGroup;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Order;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.core.Commit;

@Root(name = "struct", strict = false)
@Order(attributes = { "id", "label", "label_expr", "available", "public", "enable", "options", "from", "from_source" })
public class StructSetting extends ACollectionSetting implements IQuickSelectionGroup {

    public StructSetting(String id, @Nullable String uiName, @Nullable String uiNameExpr,
            @Nullable Description description, String fromStructure, @Nullable String fromSource,
            @Nullable String condition, @Nullable String enableCond, @Nullable String publicCond,
            @Nullable String options, @Nullable OptionsExpr optionsExpression) {
        super(id, uiName, uiNameExpr, description, condition, enableCond, publicCond, options, optionsExpression);

        // An empty source is stored as null, which replaces the field's initial "" value.
        source = UtilsText.isEmpty(fromSource) ? null : fromSource;
        this.cStructure = fromStructure;
    }

    // For serialization only
    @Deprecated
    protected StructSetting() {
        this("", null, null, null, "", null, null, null, null, null, null); //$NON-NLS-1$ //$NON-NLS-2$
    }

    /**
     * @return Returns the cStructure.
     */
    public String getCStructure() {
        return this.cStructure;
    }

    /**
     * @return Returns the source.
     */
    public @Nullable String getSource() {
        return this.source;
    }

    @Override
    public boolean hasQuickSelections() {
        // True as soon as a group object exists, however many selections it holds.
        if (this.qsGroup != null) {
            return true;
        }

        return false;
    }

    @Override
    public List<IQuickSelection> getQuickSelections() {
        // Without a group, returns an empty list.
        return this.qsGroup != null ? this.qsGroup.getQuickSelections() : CollectionsUtils.emptyList();
    }

    public @Nullable IQuickSelection getQuickSelection(String qsId) {
        if (this.qsGroup != null) {
            // Returns the first quick selection with a matching id, or null when there is none.
            return CollectionsUtils.nullableOptionalGet(
                    this.qsGroup.getQuickSelections().stream().filter(x -> x.getId().equals(qsId)).findFirst());
        }
        return null;
    }

    @Override
    public List<IQuickSelection> getDefaultQS() {
        // Without a group, returns a new empty list on each call.
        return this.qsGroup != null ? this.qsGroup.getDefaultQS() : new ArrayList<>();
    }

    @Override
    public void setDefaultQS(IQuickSelection qs) {
        // Ignored when there is no group, since nothing creates one here.
        if (this.qsGroup != null) {
            this.qsGroup.setDefaultQS(qs);
        }
    }

    @Override
    public void setDefaultQuickSelectionById(@Nullable String qsId) {
        if (this.qsGroup != null) {
            this.qsGroup.setDefaultQuickSelectionById(qsId);
        }
    }

    @Override
    public @Nullable String getDefaultQuickSelectionId() {
        // A local copy makes the null check and the call use the same reference.
        QuickSelectionsGroup qsGroupLoc = this.qsGroup;
        return qsGroupLoc == null ? null : qsGroupLoc.getDefaultQuickSelectionId();
    }

    @Override
    public boolean addQuickSelection(IQuickSelection quickSelection) {
        QuickSelectionsGroup qsGroupLoc = this.qsGroup;
        // The group is created on the first add and stored before delegating, so later calls see
        // it.
        if (qsGroupLoc == null) {
            qsGroupLoc = new QuickSelectionsGroup();
        }
        this.qsGroup = qsGroupLoc;
        return qsGroupLoc.addQuickSelection(quickSelection);
    }

    // Name of the structure, read from the "from" attribute.
    @Attribute(name = "from", required = false)
    private String cStructure = ""; //$NON-NLS-1$

    @Attribute(name = "from_source", required = false)
    private @Nullable String source = ""; //$NON-NLS-1$

    // Optional nested element holding the quick selections; null when it is absent.
    @Element(name = "quick_selections", required = false)
    private @Nullable QuickSelectionsGroup qsGroup;

    @Override
    public String toString() {
        return new StringBuilder(getClass().getSimpleName()).append(" [") //$NON-NLS-1$
                .append(super.toString()).append(", ") //$NON-NLS-1$
                .append("from").append("=").append(getCStructure()).append(", ") //$NON-NLS-1$
                .append("from_source").append("=").append(UtilsText.safeString(getSource())).append(", ") //$NON-NLS-1$
                .append("quick_selections").append("=").append(qsGroup != null ? qsGroup : "") //$NON-NLS-1$
                .append("]") //$NON-NLS-1$
                .toString();
    }

    @SuppressWarnings("null")
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = super.hashCode();
        // cStructure is dereferenced directly; the constructors and XML are expected to keep it
        // non-null.
        result = prime * result + cStructure.hashCode();
        result = prime * result + Objects.hashCode(source);
        result = prime * result + Objects.hashCode(qsGroup);
        result = prime * result + Objects.hashCode(baseTypeId);
        return result;
    }

    @SuppressWarnings("null")
    @Override
    public boolean equals(@Nullable Object obj) {
        if (!super.equals(obj)) {
            return false;
        }
        // obj is not null as per super.equals()
        assert obj != null;
        StructSetting other = (StructSetting) obj;
        // Compares the same fields that hashCode uses, including baseTypeId.
        if (!cStructure.equals(other.cStructure)) {
            return false;
        }
        if (!Objects.equals(this.source, other.source)) {
            return false;
        }
        if (!Objects.equals(this.qsGroup, other.qsGroup)) {
            return false;
        }
        if (!Objects.equals(this.baseTypeId, other.baseTypeId)) {
            return false;
        }
        return true;
    }

    // Uses this setting's structure name and source. Labels, description and conditions combine
    // the reference with this setting, and the options map is merged afterwards.
    @Override
    public StructSetting fromReference(ReferenceSetting ref) {
        // Create the object
        StructSetting s = new StructSetting(ref.getId(),
                IUIName.getUiNames(ref, this).getFirst(), IUIName.getUiNames(ref, this).getSecond(),
                this.getDescription(ref.getDescription()),
                cStructure,
                source, // use source of this and not of ref.
                andConditions(ref.getAvailableExprString(), getAvailableExprString()),
                andConditions(ref.getEnableExprString(), getEnableExprString()),
                andConditions(ref.getPublicCondition(), this.getPublicCondition()),
                null, null);
        // Copy options
        s.setOptionsMap(createOptionsMap(this.getOptionsMap(), ref.getOptionsMap()));
        // Copy contents
        s.setSettings(settings);
        // Copy validation cases
        s.setValidation(mergeValidations(ref.getValidation(), getValidation()));
        // Migrations come only from the reference.
        s.setMigrations(ref.getMigrations());
        // Copy related settings
        s.relatedSettings = this.relatedSettings;

        // The base type is carried over so that resolve on the copy also inherits from it.
        s.setBaseTypeId(getBaseTypeId());

        // Assigned by reference, so quick selections added through either object are seen by both.
        s.qsGroup = this.qsGroup;
        // Checks the copy only after every part has been set.
        s.verify();
        return s;
    }

    @Override
    public void resolve(IActiveContextRefResolver sdkRefResolver, @Nullable IConfigurationComponent comp, String setID) {
        // Resolves the own children before any merge with the base type.
        sdkRefResolver.resolve(this, settings, comp, setID);
        if (baseTypeId != null) {
            ASetting baseTypeSetting = resolveBaseType(sdkRefResolver, comp, setID, baseTypeId);
            // A base type that resolves to anything other than a StructSetting is ignored, and the
            // own children are left as they are.
            if (baseTypeSetting instanceof StructSetting) {
                StructSetting structBaseType = (StructSetting) baseTypeSetting;
                // fetch sub-settings from base-type
                LinkedHashMap<String, ISetting> finalSettings = new LinkedHashMap<>();
                // For example, base {a:A1, b:B1} and own {b:B2, c:C2} give {a:A1, b:B2, c:C2}; b
                // keeps its position from the base.
                finalSettings.putAll(structBaseType.getSettings());
                // The sub-settings of this setting should always have the highest priority
                finalSettings.putAll(getSettings());
                // Replaces the children with the merged map.
                setSettings(finalSettings);
            }
        }
    }

    @Override
    @Commit
    public void commit() {
        // @Commit makes Simple XML call this after it has read the object; the work is done by the
        // parent class.
        super.commit();
    }

    @Override
    public @NonNull String getTypeName() {
        // Matches the @Root element name "struct".
        return "struct"; //$NON-NLS-1$
    }

    public void setBaseTypeId(@Nullable String baseTypeId) {
        this.baseTypeId = baseTypeId;
    }

    public @Nullable String getBaseTypeId() {
        return baseTypeId;
    }

    // Id of the setting to inherit children from; null when there is no base type.
    @Attribute(name = "base_type", required = false)
    @Nullable private String baseTypeId;

}
