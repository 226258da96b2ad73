/*
 * Abstract base for setting elements that adds an optional public condition and an optional
 * validation block on top of ABaseModel. The public condition comes from the XML "public"
 * attribute or the constructor argument. It is stored parsed as an Expression, written back as
 * text through formatOutput and evaluated against an IContext by isPublic. Subclasses combine
 * their own validation with a reference's through mergeValidations when they build copies, and
 * collectViolatedConstraints delegates to the validation. verify only logs a severe message, and
 * only when verification is switched on.
 */
package com.ralvelor.swtools.periphs.model.data.setting;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.expression.Expression;
import com.ralvelor.swtools.common.utils.expression.FormatOptions;
import com.ralvelor.swtools.common.utils.expression.IContext;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.configuration.properties.SWToolsProperties;
import com.ralvelor.swtools.periphs.model.data.Constraint;
import com.ralvelor.swtools.periphs.model.data.OptionsExpr;
import com.ralvelor.swtools.periphs.model.data.Validation;

import java.util.List;
import java.util.Objects;
import java.util.logging.Logger;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;

/**
 * Model class representing a setting element.
 */
public abstract class ASetting extends ABaseModel implements ISetting {
	
	@NonNull
	private static final Logger LOGGER = LogManager.getLogger(ASetting.class);

	/**
	 * Parsed public condition; it stays null when no non-empty text was given, and then isPublic
	 * returns false and getPublicCondition returns null.
	 */
	@Nullable
	private Expression publicCond;

	@Element(type = Validation.class, name = "validation", required = false)
	@Nullable
	private Validation validation;

	@Override
	@Attribute(name = "public", required = false)
	@Nullable
	public String getPublicCondition() {
		return (publicCond != null) ? publicCond.formatOutput(FormatOptions.DEFAULT) : null;
	}

	/**
	 * Setter used by the XML binding for the same attribute as the getter above; an empty string
	 * leaves the current condition as it is rather than clearing it.
	 */
	@Attribute(name = "public", required = false)
	private void setPublicCondition(@NonNull String newCond) {
		if (!newCond.isEmpty()) {
			publicCond = Expression.tryCreate(newCond);
		}
	}
	
	protected ASetting(
			@NonNull String id,
			@Nullable String uiName,
			@Nullable String description,
			@Nullable String cond,
			@Nullable String enable,
			@Nullable String pub,
			@Nullable String options,
			@Nullable OptionsExpr optionsExpression) {
		super(id, uiName, description, cond, enable, options, optionsExpression);

		// Null and empty text both leave the condition unset, the same rule the setter applies.
		if (pub != null && !pub.isEmpty()) {
			publicCond = Expression.tryCreate(pub);
		}
		
		validation = null;
	}

	/**
	 * Combines the base hash with the same two fields that equals compares, so equal settings hash
	 * alike.
	 */
	@Override
	public int hashCode() {
		int result = super.hashCode();
		result = 31 * result + Objects.hashCode(publicCond);
		result = 31 * result + Objects.hashCode(validation);
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (!super.equals(obj))
			return false;
		if (getClass() != obj.getClass())
			return false;
		ASetting other = (ASetting) obj;

		if (!Objects.equals(publicCond, other.publicCond)) {
			return false;
		}

		if (!Objects.equals(validation, other.validation)) {
			return false;
		}

		return true;
	}

	/**
	 * Builds an instance with an empty id and every other value null, so the annotated fields and
	 * setters can fill it in afterwards.
	 */
	@Deprecated
	protected ASetting() {
		this("", null, null, null, null, null, null, null);
	}

	@Override
	public String toString() {
		return super.toString() + ", "
			+ "validation" + "=" + ((validation != null)?validation.toString():"") + ", "
			+ "public" + "=" + ((publicCond != null)?publicCond.toString():"");
	}

	/**
	 * When one argument is null the other is returned as it is, so two nulls give null and a lone
	 * validation is returned itself, not a new instance. Otherwise a new Validation gets v1's
	 * constraints with v2's appended, and likewise for dependencies; for example [a] and [b, c]
	 * give [a, b, c].
	 */
	@Nullable
	protected Validation mergeValidations(@Nullable Validation v1,
			@Nullable Validation v2){
		if (v1 == null){
			return v2;
		}
		if (v2 == null){
			return v1;
		}
		
		Validation mergedValidation = new Validation();
		
		//concatenates constraints
		mergedValidation.getConstraints().addAll(v1.getConstraints());
		mergedValidation.getConstraints().addAll(v2.getConstraints());
		
		//concatenates dependencies
		mergedValidation.getDependencies().addAll(v1.getDependencies());
		mergedValidation.getDependencies().addAll(v2.getDependencies());
		
		return mergedValidation;
	}
	
	/**
	 * Without a condition the setting is not public; otherwise the condition is resolved in the
	 * given context and its boolean result decides.
	 */
	@Override
	public boolean isPublic(@NonNull IContext context) {
		return (publicCond != null) ? publicCond.resolve(context).getBoolean() : false;
	}

	@Override
	@Nullable
	public Validation getValidation() {
		return validation;
	}

	@Override
	@NonNull
	public List<@NonNull Constraint> collectViolatedConstraints(@NonNull IContext expressionContext) {
		return (validation != null) ? validation.collectViolatedConstraints(expressionContext, null)
				: CollectionsUtils.emptyList();
	}

	public void setValidation(@Nullable Validation validation) {
		this.validation = validation;
	}
	
	/**
	 * Does nothing unless verification is switched on in the tool properties; a conflict is only
	 * logged, and the setting is left unchanged with no exception thrown.
	 */
	public void verify(){
		
		if (!SWToolsProperties.isVerificationOn()){
			return;
		}
				
		if (isOptionSet("UI_BORDER_HIDDEN") && isOptionSet("UI_LABEL_HIDDEN") && 
			getValidation() != null) {
			LOGGER.severe("Setting with id: "+ getId() + " has defined options: "+ "UI_BORDER_HIDDEN" + " and "+ "UI_LABEL_HIDDEN" +" and cannot contain any validations");
		}
	}
}
