/*
 * Base for setting models: it keeps an id, an optional label and description, availability and
 * enable conditions parsed into expressions, and a map of named options. The map is built from a
 * semicolon-separated options attribute plus an optional options_expr element. Simple XML fills
 * the fields and the condition attributes through the private setters, then calls commit, which
 * rebuilds the options map from what was read; direct construction builds the map in the
 * constructor, and setOptions rebuilds it. Option values and conditions are resolved against an
 * IContext on each call. Equality and hashing cover every stored field except the derived options
 * map.
 */
package com.ralvelor.swtools.periphs.model.data.setting;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.expression.Expression;
import com.ralvelor.swtools.common.utils.expression.FormatOptions;
import com.ralvelor.swtools.common.utils.expression.IContext;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.periphs.model.data.Option;
import com.ralvelor.swtools.periphs.model.data.OptionsExpr;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Objects;
import java.util.logging.Logger;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Order;
import org.simpleframework.xml.core.Commit;

@Order(attributes = "id")
public abstract class ABaseModel implements IBaseModel {

	@NonNull
	private final static Logger LOGGER = LogManager.getLogger(ABaseModel.class);

	@Attribute(name = "id")
	@NonNull
	protected String id;

	@Attribute(name = "label", required = false)
	@Nullable
	protected String uiName;

	@Element(name = "description", required = false)
	@Nullable
	protected String description;

	/**
	 * Parsed from the available attribute; null means the model is always available.
	 */
	@Nullable
	protected Expression availableCond;

	/**
	 * Parsed from the enable attribute; null means the model is always enabled.
	 */
	@Nullable
	protected Expression enableCond;

	/**
	 * Maps option id to value expression and is derived from options and optionsExpr. A null value
	 * marks an option written without a value, which still counts as set. The map must be rebuilt
	 * whenever either source changes.
	 */
	@NonNull
	private HashMap<String, Expression> optionsMap;

	@Attribute(name = "options", required = false)
	@Nullable
	private String options;
	
	@Element(type = OptionsExpr.class, name = "options_expr", required = false)
	@Nullable
	private OptionsExpr optionsExpr;


	public ABaseModel(@NonNull String id, @Nullable String uiName, @Nullable String description,
			@Nullable String availableCond, @Nullable String enableCond,
			@Nullable String options, @Nullable OptionsExpr optionsExpression) {
		this.id = id;
		this.uiName = uiName;
		this.options = UtilsText.isEmpty(options) ? null : options;
		this.optionsExpr = optionsExpression;
		this.optionsMap = createOptionsMap(options, optionsExpression);

		this.description = UtilsText.isEmpty(description) ? null : description;

		// Empty or null condition text leaves the field null, which isAvailable and isEnabled
		// treat as true.
		if ((availableCond != null) && (!availableCond.isEmpty()))
			this.availableCond = Expression.tryCreate(availableCond);

		if ((enableCond != null) && (!enableCond.isEmpty()))
			this.enableCond = Expression.tryCreate(enableCond);
	}


	/**
	 * Wraps each side in parentheses so its own operators keep their grouping; a null side yields
	 * the other unchanged. Example: a || b with c gives (a || b) && (c).
	 */
	@Nullable
	protected static String andConditions(@Nullable String c1, @Nullable String c2) {

		if ((c1 == null) && (c2 == null))
			return null;

		if ((c1 != null) && (c2 == null))
			return c1;

		if ((c1 == null) && (c2 != null))
			return c2;

		return String.format("(%s) && (%s)", c1, c2);
	}

	/**
	 * Returns a new OptionsExpr with o1's options followed by o2's, even when only one is given,
	 * or null when both are null.
	 */
	@Nullable
	protected OptionsExpr mergeOptionExpr(@Nullable OptionsExpr o1, @Nullable OptionsExpr o2) {

		if ((o1 == null) && (o2 == null))
			return null;

		final OptionsExpr curOptionsExpr = new OptionsExpr();

		if (o1 != null)
			curOptionsExpr.addAllOptions(o1.getOptions());

		if (o2 != null)
			curOptionsExpr.addAllOptions(o2.getOptions());

		return curOptionsExpr;
	}


	/**
	 * Joins with the semicolon that createOptionsMap splits on, so a key in o2 that is also in o1
	 * wins because later entries overwrite earlier ones. Example: a=1 and a=2;b give a=1;a=2;b,
	 * which maps a to 2 and b to no value.
	 */
	@Nullable
	protected String mergeOptions(@Nullable String o1, @Nullable String o2) {

		if ((o1 == null) && (o2 == null))
			return null;

		if ((o1 != null) && (o2 == null))
			return o1;

		if ((o1 == null) && (o2 != null))
			return o2;

		return new StringBuilder(o1).append(";").append(o2).toString();
	}

	@Attribute(name = "available", required = false)
	@Nullable
	public String getConditionString() { 
		return availableCond != null ? availableCond.formatOutput(FormatOptions.DEFAULT) : null; 
	}

	@Attribute(name = "available", required = false)
	private void setConditionString(@NonNull String newCond) { 
		// An empty attribute keeps any existing condition rather than clearing it.
		if(!newCond.isEmpty())
			this.availableCond = Expression.tryCreate(newCond);
	}


	@Override
	@Attribute(name = "enable", required = false)
	@Nullable
	public String getEnableCondition() { 
		return enableCond != null ? enableCond.formatOutput(FormatOptions.DEFAULT) : null; 
	}

	@Attribute(name = "enable", required = false)
	private void setEnableCondition(@NonNull String newCond) { 
		if(!newCond.isEmpty())
			this.enableCond = Expression.tryCreate(newCond);
	}

	@Override
	public String getId() {
		return id;
	}

	@Override
	public String getUIName() {
		if (UtilsText.isEmpty(uiName))
			return id;

		assert uiName != null;
		return uiName;
	}

	@Override
	public Expression getCondition() {
		return availableCond;
	}

	@Override
	public boolean isAvailable(@NonNull IContext context) {

		// With no condition the model is available; otherwise the boolean of the expression
		// resolved in the context decides.
		final boolean isAvailable = (availableCond != null) ? availableCond.resolve(context).getBoolean() : true;

		return isAvailable;
	}

	@Override
	public boolean isEnabled(@NonNull IContext context) {

		final boolean isAvailable = (enableCond != null) ? enableCond.resolve(context).getBoolean() : true;

		return isAvailable;
	}


	/**
	 * Lets a caller prefer a replacement description, falling back to this model's own when the
	 * replacement is null or empty.
	 */
	@Nullable
	protected String getDescription(@Nullable String newDescription) {

		if (UtilsText.isEmpty(newDescription))
			return description;

		return newDescription;
	}

	@Override
	@Nullable
	public String getDescription() {
		return description;
	}


	@Override
	@Nullable
	public Object getOptionValue(@NonNull String key, @NonNull IContext context) {
		// A missing key and a key given without a value both give null here; isOptionSet tells
		// them apart.
		final Expression expression = optionsMap.get(key);	

		if(expression == null) {
			return null;
		}
		
		// Resolved on every call, so the result follows the context's current state.
		final Object resolvedObject = expression.resolve(context).getValue();

		return resolvedObject;
	}


	@Override
	public boolean isOptionSet(@NonNull String option) {
		return optionsMap.containsKey(option);
	}


	@Commit
	public void commit() {
		// Skipped when neither source was read from XML, which keeps the map built at
		// construction. Otherwise the map is replaced, so options read after construction take
		// effect.
		if(this.options != null || this.optionsExpr != null) {
			this.optionsMap = createOptionsMap(this.options, optionsExpr);
		}
	}
	
	
	@Nullable
	public String getOptions() {
		return options;
	}

	
	@Nullable
	public OptionsExpr getOptionsExpression() {
		return optionsExpr;
	}
	
	
	/**
	 * Stores both sources as given, without the empty-to-null step the constructor applies, then
	 * rebuilds the map.
	 */
	public void setOptions(@Nullable String options, @Nullable OptionsExpr optionsExpression) {
		this.options = options;
		this.optionsExpr = optionsExpression;
		optionsMap = createOptionsMap(this.options, this.optionsExpr);
	}

	

	/**
	 * Parses text such as a=1;b so that a maps to the expression of 1 wrapped in backquotes and b
	 * maps to null, trimming keys and values. Entries from initOptionsExpr are added afterwards
	 * and replace text entries with the same id.
	 */
	@NonNull
	protected HashMap<String, Expression> createOptionsMap(@Nullable String options, @Nullable OptionsExpr initOptionsExpr) {
		@Nullable
		Expression value = null;
		
		@NonNull
		final HashMap<String, Expression> newMap = new HashMap<>();
		
		if (options != null) {
			
			@NonNull
			final String @NonNull [] optionsArray = options.split(";");
			
			for (String string : optionsArray) {
				
				value = null;
				
				@NonNull
				final String @NonNull [] optionParts = string.split("=");

				// Example: a=1=2 splits into three parts, so an error is logged, and because only
				// a two-part split gets a value, a gets none. The text a= also gets no value,
				// because split drops the trailing empty part.
				if (optionParts.length > 2) {
					LOGGER.severe(MessageFormat.format("Setting with ID {0} contains {1} assignments ({2}) to option with ID {3}",
							id, optionParts.length - 1, "=", optionParts[0]));
				}

				if (optionParts.length == 2) {
					value = Expression.create('`' + UtilsText.safeString(optionParts[1].trim()) + '`');
				}

				newMap.put(optionParts[0].trim(), value);
			}
		}

		
		if(initOptionsExpr != null) {
			for(Option option : initOptionsExpr.getOptions()) {
				newMap.put(option.getId(), Expression.create(option.getExprString()));
			}
		}
		
		return newMap;
	}
	

	/**
	 * Leaves out optionsMap, which is derived from options and optionsExpr, to match equals.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + Objects.hashCode(enableCond);
		result = prime * result + Objects.hashCode(availableCond);
		result = prime * result + Objects.hashCode(description);
		result = prime * result + id.hashCode();
		result = prime * result + Objects.hashCode(uiName);
		result = prime * result + Objects.hashCode(options);
		result = prime * result + Objects.hashCode(optionsExpr);
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		ABaseModel other = (ABaseModel) obj;
		if (!Objects.equals(availableCond, other.availableCond)) {
			return false;
		}
		if (!Objects.equals(enableCond, other.enableCond)) {
			return false;
		}
		if (!id.equals(other.id)) {
			return false;
		}
		if (!Objects.equals(uiName, other.uiName)) {
			return false;
		}
		if (!Objects.equals(description, other.description)) {
			return false;
		}
		if (!Objects.equals(options, other.options)) {
			return false;
		}
		if (!Objects.equals(optionsExpr, other.optionsExpr)) {
			return false;
		}
		return true;
	}

	@Override
	public String toString() {
		return new StringBuilder(
				new StringBuilder(" [id=")
				.append(id)
				.append(", ")
				.append("label")
				.append("=")
				.append(uiName == null ? "" : uiName)
				.append(", ")
				.append("available").append("=").append(availableCond == null ? "" : availableCond)
				.append(", ")
				.append("enable").append("=").append(enableCond == null ? "" : enableCond)
				.append(", ")
				.append("options").append("=").append(options == null ? "" : options)
				.append(", ")
				.append("options_expr").append("=").append(optionsExpr == null ? "" : optionsExpr)
				.append(", ")
				.append("description").append("=").append(description == null? "" : description)
				.append("]").toString())
				.toString();
	}



}
