/*
 * Describes one resource dependency loaded from an XML "dependency" element and turns it into a
 * StorageDependency for a given expression context. The literal attributes (resource type, id,
 * description, level) are kept as strings. The *_expr attributes are parsed into Expression
 * objects through private getter/setter pairs that Simple XML calls on load and save. resolve
 * first checks the optional when expression, then takes the expression or the literal for the
 * description and the resource id, and copies every feature, expanding data values that resolve to
 * collections. After loading, validate logs when neither form of the id or of the description was
 * given.
 */
package com.ralvelor.swtools.resourcetables.model.data;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.expression.Expression;
import com.ralvelor.swtools.common.utils.expression.ExpressionException;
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

import java.text.MessageFormat;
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
 * Non-strict root, so unmapped attributes and child elements are ignored on load instead of
 * failing deserialization.
 */
@Root(name = "dependency", strict = false)
public class Dependency implements IDependency {

	private static final Logger LOGGER = LogManager.getLogger(Dependency.class);

	/**
	 * Condition that gates resolve; null means the dependency always applies.
	 */
	@Nullable
	private Expression whenExpr;

	/**
	 * Copied unchanged into the resolved StorageDependency; because it is required, loading fails
	 * if the attribute is absent.
	 */
	@Attribute(name = "resource_type", required = true)
	private String resourceType = "";
	
	/**
	 * Literal id, used by resolve only when resourceIdExpr is null; getResourceId passes it
	 * through UtilsText.safeString.
	 */
	@Attribute(name = "resource_id", required = false) @Nullable
	private String resourceId;

	/**
	 * When set, takes priority over resourceId in resolve.
	 */
	@Nullable
	private Expression resourceIdExpr;
	
	@Attribute(name = "description", required = false) @Nullable
	private String description;
	
	@Nullable
	private Expression descriptionExpr;
	
	/**
	 * Error level as text; getProblemlevel turns it into a number through ErrorLevels.textToLevel.
	 */
	@Attribute(name = "level", required = true)
	private String level = "";

	/**
	 * Inline list: each Feature child element sits directly under the dependency element, with no
	 * wrapper element.
	 */
	@ElementList(type = Feature.class, required = true, inline = true)
	private List<IDependencyFeature> features;

	/**
	 * Getter half of the description_expr attribute pair; on save, Simple XML writes whatever
	 * Expression.formatOutput yields for the current expression.
	 */
	@Attribute(name = "description_expr", required = false)
	private @Nullable String getDescriptionExprString() {
		return Expression.formatOutput(descriptionExpr, FormatOptions.DEFAULT);
	}

	@Attribute(name = "resource_id_expr", required = false)
	private @Nullable String getResourceIdExprString() {
		return Expression.formatOutput(resourceIdExpr, FormatOptions.DEFAULT);
	}

	@Attribute(name = "when_expr", required = false)	
	private @Nullable String getWhenExprString(){
		return Expression.formatOutput(whenExpr, FormatOptions.DEFAULT);
	}
	
	/**
	 * Missing or empty text sets the expression to null, so the literal description is used; any
	 * other text is parsed with Expression.tryCreate. The two setters below follow the same rule.
	 */
	@Attribute(name = "description_expr", required = false)
	private void setDescriptionExprString(@Nullable String newDesc) {
		descriptionExpr = (newDesc == null || newDesc.isEmpty()) ? null : Expression.tryCreate(newDesc);
	}

	@Attribute(name = "resource_id_expr", required = false)
	private void setResourceIdExprString(@Nullable String newId) {
		resourceIdExpr = newId == null || newId.isEmpty() ? null : Expression.tryCreate(newId);
	}

	@Attribute(name = "when_expr", required = false)
	private void setWhenExprString(@Nullable String newWhen) {
		whenExpr = newWhen == null || newWhen.isEmpty() ? null : Expression.tryCreate(newWhen);
	}

	/**
	 * The assertions require at least one form of the id and one form of the description, but only
	 * run with assertions enabled. The expression arguments go through the setters, so "" becomes
	 * null. Features start as an empty mutable list so addFeature can append.
	 */
	public Dependency(@Nullable String whenExpr, String resourceType, @Nullable String resourceId, @Nullable String resourceIdExpr, String level, @Nullable String description, @Nullable String descriptionExpr) {
		assert(resourceId != null || resourceIdExpr != null);
		assert(description != null || descriptionExpr != null);
		setWhenExprString(whenExpr);
		setResourceIdExprString(resourceIdExpr);
		setDescriptionExprString(descriptionExpr);
		this.resourceType = resourceType;
		this.resourceId = resourceId;
		this.level = level;
		this.description = description;
		this.features = new ArrayList<IDependencyFeature>();
	}
		
	/**
	 * No-argument form for the XML loader. All three expression strings are "", so both assertions
	 * pass and the setters leave every expression null until attributes are read.
	 */
	@Deprecated
	protected Dependency() {
		this("", "", null, "", "", null, "");
	}

	public DependencyCreator getDependencyCreator() {
		return DependencyCreator.UNKNOWN;
	}

	@Override
	public String getDescription() {
		return UtilsText.safeString(description);
	}

	/**
	 * True only when there is no description expression and the literal text is empty according to
	 * UtilsText.isEmpty.
	 */
	public boolean isDescriptionEmpty() {
		if (descriptionExpr == null && UtilsText.isEmpty(this.description)) {
			return true;
		} else {
			return false;
		}
	}

	public Collection<IDependencyFeature> getFeatures() {
		return features;
	}

	public String getLevel() {
		return level;
	}

	/**
	 * Numeric form of the level text; resolve stores this value in the result.
	 */
	public int getProblemlevel() {
		return ErrorLevels.textToLevel(level);
	}

	@Override
	public String getResourceId() {
		return UtilsText.safeString(resourceId);
	}

	@Override
	public String getResourceType() {
		return resourceType;
	}

	public String getSource() {
		return "";
	}
	
	public boolean getBootInitOnly() {
		return false;
	}

	/**
	 * Returns null when the when expression evaluates to false, or when the description or
	 * resource id expression fails. An exception thrown while resolving the when expression is not
	 * caught here and reaches the caller.
	 */
	@SuppressWarnings("null")
	public @Nullable StorageDependency resolve(IContext expressionContext, String source, String originatorId) {
		if(whenExpr != null) {
			boolean res = whenExpr.resolve(expressionContext).getBoolean();
			if (!res) {
				return null;
			}
		}
		
		StorageDependency result = new StorageDependency();
		result.setDependencyCreator(DependencyCreator.TOOL);
		result.setDependencyCreator(DependencyCreator.TOOL);
		String desc;
		// The expression takes priority over the literal. An IllegalArgumentException drops the
		// dependency silently; an ExpressionException is logged first. Either way the method
		// returns null.
		if (descriptionExpr != null) {
			try {
				desc = descriptionExpr.resolve(expressionContext).getString();
			} catch (IllegalArgumentException e) {
				return null;
			} catch (ExpressionException exception) {
				exception.log();
				return null;
			}
		} else {
			desc = getDescription();
		}
		
		String resId;
		// Same priority and failure handling as for the description, applied to the resource id.
		if (resourceIdExpr != null) {
			try {
				resId = resourceIdExpr.resolve(expressionContext).getString();
			} catch (IllegalArgumentException e) {
				return null;
			} catch (ExpressionException exception) {
				exception.log();
				return null;
			}
		} else {
			resId = getResourceId();
		}
		
		result.setDescription(desc);
		// Each source feature becomes a new StorageDependencyFeature that carries its name,
		// evaluation and configuration.
		List<IDependencyFeature> resultFeatures = new ArrayList<>();
		for (IDependencyFeature feature : features) {
			StorageDependencyFeature f = new StorageDependencyFeature();
			resultFeatures.add(f);
			f.setName(feature.getName());
			f.setEvaluation(feature.getEvaluation());
			f.setConfiguration(feature.getConfiguration());
			// Only Data entries are resolved against the context; other IFeatureData
			// implementations are copied field by field without resolution.
			for (IFeatureData data : feature.getData()) {
				if (data instanceof Data) {
					IValue value = ((Data)data).resolveValue(expressionContext);
					// A collection value fans out, so each member becomes its own data entry with
					// the same unit and limits. For example, two members whose wrapped type is
					// LONG, with no declared type, add two entries, each typed "Integer".
					if (value.getValue() instanceof Collection<?>) {
						Collection<?> valueSet = (Collection<?>) value.getValue();
						Iterator<?> it = valueSet.iterator();
						while (it.hasNext()) {
							Object setMember = it.next();
							assert(setMember != null);
							IValue memberValue = Value.of(setMember);
							// A declared type wins; the inferred type may be null when
							// determineFeatureDataType does not map the value.
							String type = data.getType() == null ? determineFeatureDataType(memberValue) : data.getType();
							f.addData(UtilsText.safeString(memberValue.getString()), type, data.getUnit(), data.getMinValue(), data.getMaxValue());
						}
					} else {
						String type = data.getType() == null ? determineFeatureDataType(value) : data.getType();
						f.addData(value.getString(), type, data.getUnit(), data.getMinValue(), data.getMaxValue());
					}
				} else {
					f.addData(data.getValue(), data.getType(), data.getUnit(), data.getMinValue(), data.getMaxValue());
				}
			}
		}
		result.setFeatures(resultFeatures);
		result.setProblemLevel(getProblemlevel());
		result.setResourceId(resId);
		result.setResourceType(resourceType);
		// Source and originatorId come from the caller, not from the loaded XML.
		result.setSource(source);
		result.setOriginatorId(originatorId);
		return result;
	}
	
	/**
	 * Maps a resolved value's type to a data type name. LONG gives "Integer", BOOLEAN gives
	 * "Boolean" and STRING gives "String". OBJECT gives "Version" only when it holds an OSGi
	 * Version; every other case gives null.
	 */
	private static @Nullable String determineFeatureDataType(IValue value) {
		switch(value.getType()) {
			case LONG:
				return "Integer";
			case BOOLEAN:
				return "Boolean";
			case STRING:
				return "String";
			case OBJECT:
				if(value.getValue() instanceof Version) {
					return "Version";
				}
				break;
			default:
				break;
		}
		
		return null;
	}
	
	/**
	 * Stores the given list itself, so later addFeature calls modify that list.
	 */
	public void setFeatures(List<IDependencyFeature> newFeat) {
		features = newFeat;
	}

	public void addFeature(IDependencyFeature newFeat) {
		features.add(newFeat);
	}

	@Override
	public String toString() {
		return new StringBuilder()
			.append(this.getClass().getSimpleName())
			.append(" [")
			.append("when_expr")
			.append("=")
			.append(getWhenExprString())
			.append(", ")
			.append("resource_type")
			.append("=")
			.append(getResourceType())
			.append(", ")
			.append("resource_id")
			.append("=")
			.append(getResourceId())
			.append(", ")
			.append("resource_id_expr")
			.append("=")
			.append(getResourceIdExprString())
			.append(", ")
			.append("level")
			.append("=")
			.append(getLevel())
			.append(", ")
			.append("description")
			.append("=")
			.append(getDescription())
			.append(", ")
			.append("description_expr")
			.append("=")
			.append(getDescriptionExprString())
			.append(", features=")
			.append(getFeatures())
			.append("]")
			.toString();
	}

	/**
	 * Uses the usual multiplier of 31 over the same fields equals compares; nullable fields go
	 * through Objects.hashCode, so null counts as 0.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + Objects.hashCode(whenExpr);
		result = prime * result + resourceType.hashCode();
		result = prime * result + Objects.hashCode(resourceId);
		result = prime * result + Objects.hashCode(resourceIdExpr);
		result = prime * result + level.hashCode();
		result = prime * result + Objects.hashCode(description);
		result = prime * result + Objects.hashCode(descriptionExpr);
		result = prime * result + features.hashCode();
		return result;
	}

	@Override
	public boolean equals(@Nullable Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Dependency other = (Dependency) obj;
		if (!Objects.equals(whenExpr, other.whenExpr))
			return false;
		if (!resourceType.equals(other.resourceType))
			return false;
		if (!Objects.equals(resourceId, other.resourceId))
			return false;
		if (!Objects.equals(resourceIdExpr, other.resourceIdExpr))
			return false;
		if (!level.equals(other.level))
			return false;
		if (!Objects.equals(description, other.description))
			return false;
		if (!Objects.equals(descriptionExpr, other.descriptionExpr))
			return false;
		// List equality, so the same features in a different order make two dependencies unequal.
		if (!features.equals(other.features))
			return false;
		return true;
	}
	
	/**
	 * Simple XML calls this after loading. It only logs at severe level, so a dependency missing
	 * both forms is still created. Each message names the component that ComponentLoadingStatus
	 * reports for the current thread.
	 */
	@Validate
	public void validate() {
		if (UtilsText.isEmpty(resourceId) && resourceIdExpr == null) {
			LOGGER.severe(MessageFormat.format("[DATA] [DEPENDENCY] [{0}] Missing both resource_id and resource_id_expr", ComponentLoadingStatus.getInstanceForCurrentThread().getCurrentlyLoadingComponent()));
		}
		
		if (UtilsText.isEmpty(description) && descriptionExpr == null) {
			LOGGER.severe(MessageFormat.format("[DATA] [DEPENDENCY] [{0}] Missing both description and description_expr", ComponentLoadingStatus.getInstanceForCurrentThread().getCurrentlyLoadingComponent()));
		}
	}
}
