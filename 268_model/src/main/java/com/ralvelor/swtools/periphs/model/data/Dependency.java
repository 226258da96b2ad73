/*
 * Models an XML dependency rule with a resource, a problem level, a description and a list of
 * features, and turns it into a resolved StorageDependency for a given expression context. Simple
 * XML fills the object through fields and through paired getter/setter methods that convert the
 * expression attributes between text and Expression objects, then calls validate to log a missing
 * resource ID or description. resolve first checks the optional guard, then resolves the
 * description, every feature's data and the resource ID, choosing each expression over its
 * plain-text counterpart. Data entries that resolve to a collection are expanded into one stored
 * entry per member, with a type derived from that member when none is given.
 */
package com.ralvelor.swtools.periphs.model.data;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.expression.Expression;
import com.ralvelor.swtools.common.utils.expression.FormatOptions;
import com.ralvelor.swtools.common.utils.expression.IContext;
import com.ralvelor.swtools.common.utils.expression.IValue;
import com.ralvelor.swtools.common.utils.expression.Value;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.provider.configuration.ErrorLevels;
import com.ralvelor.swtools.provider.configuration.dependencies.DependencyCreator;
import com.ralvelor.swtools.provider.configuration.dependencies.IDependency;
import com.ralvelor.swtools.provider.configuration.dependencies.IDependencyFeature;
import com.ralvelor.swtools.provider.configuration.dependencies.IFeatureData;
import com.ralvelor.swtools.provider.configuration.storage.StorageDependency;
import com.ralvelor.swtools.provider.configuration.storage.StorageDependencyFeature;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.logging.Logger;

import org.osgi.framework.Version;
import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.core.Validate;

/**
 * Representing a &lt;dependency&gt; element.
 * <p>
 * The element dependency is used to create dependencies and their features.
 * <p>
 * If a {@link Dependency} has a 'when_expr' attribute, it is resolved and if it evaluates to 'false',
 * the dependency is ignored => returning a 'null' dependency.
 * <pre>
 * {@code
 *      <dependency
 *              when_expr="..."
 *              resource_type="..."
 *              resource_id=""
 *              resource_id_expr="..."
 *              level="error"
 *              description="..."
 *              description_expr="..."
 *              >
 *          <feature .../>
 *          <feature .../>
 *      </dependency>
 * </pre>
 */
@Root(name = "dependency", strict = false)
public class Dependency implements IDependency {
    @NonNull
    private static final Logger LOGGER = LogManager.getLogger(Dependency.class);
    /* Represents the attribute 'when_expr' in the XML
     * value: when the result of expression = True, apply this rule, else ignore                 
     */
    private @Nullable Expression whenExpr;

    /** Resource type */
    @Attribute(name = "resource_type", required = true)
    private @NonNull String resourceType = "";

    /** Resource ID, either this attribute or 'resource_id_expr' */
    @Attribute(name = "resource_id", required = false)
    private @Nullable String resourceId;

    /** Resource ID, either this attribute or 'resource_id' */
    private @Nullable Expression resourceIdExpr;

    /** Description, either this attribute or 'description_expr' */
    @Attribute(name = "description", required = false)
    private @Nullable String description;

    /** Description expression, either this attribute or 'description' */
    private @Nullable Expression descriptionExpr;

    /**
     * Level of the dependency
     *
     * @see ErrorLevels
     */
    @Attribute(name = "level", required = true)
    private @NonNull String level = "";

    /**
     * The constructor starts this as an empty ArrayList; Simple XML fills it from the required
     * inline feature children, each read as a Feature.
     */
    @ElementList(type = Feature.class, required = true, inline = true)
    private @NonNull List<@NonNull IDependencyFeature> features;

    /**
     * Each expression attribute has a getter here and a matching setter below under the same name,
     * which Simple XML needs to map it through methods; a null return leaves the attribute out of
     * the written XML.
     */
    @Attribute(name = "description_expr", required = false)
    private @Nullable String getDescriptionString() {
        return (descriptionExpr != null) ? descriptionExpr.formatOutput(FormatOptions.DEFAULT) : null;
    }

    @Attribute(name = "resource_id_expr", required = false)
    private @Nullable String getResourceIdString() {
        return (resourceIdExpr != null) ? resourceIdExpr.formatOutput(FormatOptions.DEFAULT) : null;
    }

    @Attribute(name = "when_expr", required = false)
    private @Nullable String getWhenString() {
        return (whenExpr != null) ? whenExpr.formatOutput(FormatOptions.DEFAULT) : null;
    }

    @Attribute(name = "description_expr", required = false)
    private void setDescriptionString(final @Nullable String newDesc) {
        // Null or empty text clears the description expression, so resolve uses the plain
        // description attribute instead.
        descriptionExpr = (newDesc != null && !newDesc.isEmpty()) ? Expression.tryCreate(newDesc) : null;
    }

    @Attribute(name = "resource_id_expr", required = false)
    private void setResourceIdString(final @Nullable String newId) {
        // Same rule for the resource ID: with no expression, resolve uses the resource_id
        // attribute.
        resourceIdExpr = (newId != null && !newId.isEmpty()) ? Expression.tryCreate(newId) : null;
    }

    @Attribute(name = "when_expr", required = false)
    private void setWhenString(final @Nullable String newWhen) {
        // A cleared guard makes resolve apply the dependency in every context.
        whenExpr = (newWhen != null && !newWhen.isEmpty()) ? Expression.tryCreate(newWhen) : null;
    }

    public Dependency(final @Nullable String whenExpr, final @NonNull String resourceType,
            final @Nullable String resourceId, final @Nullable String resourceIdExpr, final @NonNull String level,
            final @Nullable String description, final @Nullable String descriptionExpr) {

        // These checks run only when assertions are enabled; validate checks the same two pairs
        // after XML reading.
        assert (resourceId != null) || (resourceIdExpr != null);
        assert (description != null) || (descriptionExpr != null);
        // Expression attributes go through the XML setters so empty strings become null exactly as
        // they do when reading XML.
        setWhenString(whenExpr);
        setResourceIdString(resourceIdExpr);
        setDescriptionString(descriptionExpr);

        this.resourceType = resourceType;
        this.resourceId = resourceId;
        this.level = level;
        this.description = description;

        features = new ArrayList<IDependencyFeature>();
    }

    /** Use only for unit tests or Simple framework */
    @SuppressWarnings("null")
    @Deprecated
    protected Dependency() {
        // Passing empty expression text leaves all three expressions null while still satisfying
        // both assertions; Simple XML then overwrites the fields from the element's attributes.
        this("", "", null, "", "", null, "");
    }

    @Override
    public @NonNull DependencyCreator getDependencyCreator() {
        return DependencyCreator.UNKNOWN;
    }

    @Override
    public @NonNull String getDescription() {
        return UtilsText.safeString(description);
    }

    public @NonNull String getDescriptionExpr() {
        return (descriptionExpr != null) ? descriptionExpr.formatOutput(FormatOptions.DEFAULT) : "";
    }

    @Override
    public @NonNull Collection<@NonNull IDependencyFeature> getFeatures() {
        return features;
    }

    public @NonNull String getLevel() {
        return level;
    }

    @Override
    public int getProblemlevel() {
        // The level text is mapped to a number by ErrorLevels.textToLevel; resolve stores that
        // number in the result.
        return ErrorLevels.textToLevel(level);
    }

    @Override
    public @NonNull String getResourceId() {
        return UtilsText.safeString(resourceId);
    }

    public @NonNull String getResourceIdExpr() {
        return (resourceIdExpr != null) ? resourceIdExpr.formatOutput(FormatOptions.DEFAULT) : "";
    }

    @Override
    public @NonNull String getResourceType() {
        return resourceType;
    }

    /**
     * Source of the dependency. Not saved in the profile, always empty here.
     */
    @Override
    public @NonNull String getSource() {
        return "";
    }

    public @NonNull String getWhenExpr() {
        return (whenExpr != null) ? whenExpr.formatOutput(FormatOptions.DEFAULT) : "";
    }

    /**
     * Returns null when the guard resolves to false; otherwise a new StorageDependency carrying
     * the given source, with every expression resolved. Exceptions from resolving are not caught
     * here and reach the caller.
     */
    public @Nullable StorageDependency resolve(final @NonNull IContext expressionContext, @NonNull String source) {
        /** check if this should be applied or ignored, evaluated result of when_expr... */
        if ((whenExpr != null) && !whenExpr.resolve(expressionContext).getBoolean()) {
            // Skip this branch
            return null;
        }

        /* The tool publishes state, so it has to create a resolved StorageDependency... */
        StorageDependency result = new StorageDependency();
        // The result is marked as created by the tool, while getDependencyCreator on this
        // unresolved object reports UNKNOWN.
        result.setDependencyCreator(DependencyCreator.TOOL);
        result.setDescription((descriptionExpr != null) ? descriptionExpr.resolve(expressionContext).getString()
                : getDescription());
        /*
         * resolve the features, resolve the expressions...
         * Note: a feature is also generated if it has no data.
         */
        List<@NonNull IDependencyFeature> resultFeatures = new ArrayList<>();

        // Each source feature yields exactly one stored feature, added before its data so that a
        // feature with no data is still kept; name, evaluation and configuration are copied
        // unchanged.
        for (IDependencyFeature feature : features) {
            StorageDependencyFeature f = new StorageDependencyFeature();
            resultFeatures.add(f);
            f.setName(feature.getName());
            f.setEvaluation(feature.getEvaluation());
            f.setConfiguration(feature.getConfiguration());
            /* feature data can resolve to a single value or to a collection of values */
            for (IFeatureData data : feature.getData()) {
                // Only Data entries can hold expressions; any other IFeatureData is copied as its
                // plain value, type, unit and limits.
                if (data instanceof Data) {
                    @NonNull
                    IValue value = ((Data) data).resolveValue(expressionContext);
                    // Example: an expr resolving to a collection of three members adds three
                    // entries to this feature, all sharing the unit, min and max of the source
                    // data; an empty collection adds none.
                    if (value.getValue() instanceof Collection<?>) {
                        /* value is a collection, so add a data entry for each of its members */
                        Collection<?> valueSet = (Collection<?>) value.getValue();
                        for (Iterator<?> it = valueSet.iterator(); it.hasNext();) {
                            Object setMember = it.next();
                            assert setMember != null;
                            // Each member is wrapped with Value.valueOf so its type can be derived
                            // per member; an explicit type attribute wins over the derived one.
                            IValue memberValue = Value.valueOf(setMember);
                            /* Without an explicit type, derive it from the member value */
                            String type = (data.getType() == null) ? determineFeatureDataType(memberValue)
                                    : data.getType();
                            f.addData(UtilsText.safeString(memberValue.getString()), type,
                                    data.getUnit(), data.getMinValue(), data.getMaxValue());
                        }
                    } else {
                        // A single value follows the same type rule, so a LONG result without a
                        // type attribute is stored as "Integer".
                        String type = (data.getType() == null) ? determineFeatureDataType(value) : data.getType();
                        f.addData(value.getString(), type, data.getUnit(), data.getMinValue(), data.getMaxValue());
                    }
                } else {
                    f.addData(data.getValue(), data.getType(), data.getUnit(), data.getMinValue(), data.getMaxValue());
                }
            }
        }
        result.setFeatures(resultFeatures);
        result.setProblemLevel(getProblemlevel());
        // The resource ID is resolved after the features and problem level; the expression takes
        // priority over resource_id, which getResourceId turns into a non-null string.
        result.setResourceId((resourceIdExpr != null) ? resourceIdExpr.resolve(expressionContext).getString()
                : getResourceId());
        result.setResourceType(resourceType);
        result.setSource(source);
        return result;
    }

    /**
     * Maps the resolved value type to a type name: LONG to Integer, BOOLEAN to Boolean, STRING to
     * String, and an OBJECT holding an OSGi Version to Version; any other value yields null, which
     * is then stored as the data type.
     */
    private static @Nullable String determineFeatureDataType(final @NonNull IValue value) {

        switch (value.getType()) {
        case LONG:
            return "Integer";
        case BOOLEAN:
            return "Boolean";
        case STRING:
            return "String";
        case OBJECT:
            if (value.getValue() instanceof Version) {
                return "Version";
            }
            break;
        default:
            break;
        }
        return null;
    }

    /**
     * Keeps the given list by reference, so later addFeature calls change the caller's list as
     * well.
     */
    public void setFeatures(final @NonNull List<@NonNull IDependencyFeature> newFeat) {
        features = newFeat;
    }

    public void addFeature(final @NonNull IDependencyFeature newFeat) {
        features.add(newFeat);
    }

    @Override
    public String toString() {
        return new StringBuilder().append(getClass().getSimpleName()).append(" [").append("when_expr").append("=")
                .append(whenExpr).append(", ").append("resource_type").append("=").append(resourceType).append(", ")
                .append("resource_id").append("=").append(UtilsText.safeString(resourceId)).append(", ")
                .append("resource_id_expr").append("=").append(resourceIdExpr).append(", ").append("level").append("=")
                .append(level).append(", ").append("description").append("=")
                .append(UtilsText.safeString(description)).append(", ").append("description_expr").append("=")
                .append(descriptionExpr).append(", features=").append(features).append("]").toString();
    }

    /**
     * Covers the same eight values as equals, including the feature list, so hashing a dependency
     * also hashes every feature.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + (Objects.hashCode(whenExpr));
        result = prime * result + (resourceType.hashCode());
        result = prime * result + (Objects.hashCode(resourceId));
        result = prime * result + (Objects.hashCode(resourceIdExpr));
        result = prime * result + (level.hashCode());
        result = prime * result + (Objects.hashCode(description));
        result = prime * result + (Objects.hashCode(descriptionExpr));
        result = prime * result + (features.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        final Dependency other = (Dependency) obj;

        if (whenExpr != null) {
            if (!whenExpr.equals(other.whenExpr))
                return false;
        } else if (other.whenExpr != null)
            return false;

        if (!resourceType.equals(other.resourceType))
            return false;

        if (resourceId != null) {
            if (!resourceId.equals(other.resourceId))
                return false;
        } else if (other.resourceId != null)
            return false;

        if (resourceIdExpr != null) {
            if (!resourceIdExpr.equals(other.resourceIdExpr))
                return false;
        } else if (other.resourceIdExpr != null)
            return false;

        if (!level.equals(other.level))
            return false;

        if (description != null) {
            if (!description.equals(other.description))
                return false;
        } else if (other.description != null)
            return false;

        if (descriptionExpr != null) {
            if (!descriptionExpr.equals(other.descriptionExpr))
                return false;
        } else if (other.descriptionExpr != null)
            return false;

        // Features are compared in list order through List.equals, so the same features in a
        // different order make two dependencies unequal.
        if (!features.equals(other.features))
            return false;

        return true;
    }

    /**
     * Simple XML calls this after reading the element; it only logs severe messages and does not
     * throw, so the object is still created.
     */
    @Validate
    public void validate() {
        if (UtilsText.isEmpty(resourceId) && (resourceIdExpr == null)) {
            LOGGER.severe("Missing both resource_id and resource_id_expr");
        }

        if (UtilsText.isEmpty(description) && (descriptionExpr == null)) {
            LOGGER.severe("Missing both description and description_expr");
        }
    }

    /**
     * A &lt;dependency&gt; element is never boot-init only.
     */
    @Override
    public boolean getBootInitOnly() {
        return false;
    }
}
