/*
 * Models one selectable mode read from a "mode" XML element: an id, a label, a description, a list
 * of referenced configuration set ids and a MasterPeripheral. The optional availability condition
 * is kept as a parsed Expression. XML reaches it only through the "available" attribute getter and
 * setter pair, which convert between the expression and its text. isAvailable evaluates that
 * expression against an IContext supplied by the caller, and equals and hashCode cover every
 * field, including the condition.
 */
package com.ralvelor.swtools.periphs.model.data;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.expression.Expression;
import com.ralvelor.swtools.common.utils.expression.FormatOptions;
import com.ralvelor.swtools.common.utils.expression.IContext;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.periphs.model.data.setting.IAvailable;
import com.ralvelor.swtools.resourcetables.model.data.setting.IID;
import com.ralvelor.swtools.periphs.model.data.setting.IUIName;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Order;
import org.simpleframework.xml.Root;

@Root(name = "mode", strict = false)
@Order(attributes = { "id" })
public class Mode implements IAvailable, IID, IUIName {

	@Attribute(name = "id")
	@NonNull
	private String id;

	@Attribute(name = "label")
	@NonNull
	private String uiName;

	@Element(name = "description")
	@NonNull
	private String description;

	// Null means the mode is always available. The field has no XML annotation, so only the
	// constructors or setConditionString fill it.
	@Nullable
	private Expression condition;

	@ElementList(entry = "config_set_ref", name = "config_set_refs")
	@NonNull
	private ArrayList<@NonNull String> configSetRefs;

	@Element(name = "master_peripheral")
	@NonNull
	private MasterPeripheral masterPeripheral;

	// Formats the condition back to text for XML output; with no condition the result is null.
	@Attribute(name = "available", required = false)
	@Nullable
	public String getConditionString() {
		return condition != null ? condition.formatOutput(FormatOptions.DEFAULT) : null;
	}

	// An empty attribute leaves the condition null instead of passing "" to Expression.tryCreate,
	// so isAvailable then returns true.
	@Attribute(name = "available", required = false)
	private void setConditionString(@NonNull String newCondition) {
		if (!newCondition.isEmpty()) {
			this.condition = Expression.tryCreate(newCondition);
		}
	}

	public Mode(@NonNull String id, @NonNull String uiName, @NonNull String description, @Nullable String condition,
			@NonNull MasterPeripheral masterPeripheral) {
		this.id = id;
		this.uiName = uiName;
		this.description = description;
		// Uses the same empty check as setConditionString: null or "" means no condition.
		if (condition != null && !condition.isEmpty()) {
			this.condition = Expression.tryCreate(condition);
		}
		this.configSetRefs = new ArrayList<@NonNull String>();
		this.masterPeripheral = masterPeripheral;
	}

	public Mode(@NonNull String id, @NonNull String uiName, @NonNull String description, @Nullable String condition) {
		this.id = id;
		this.uiName = uiName;
		this.description = description;
		if (condition != null && !condition.isEmpty()) {
			this.condition = Expression.tryCreate(condition);
		}
		this.configSetRefs = new ArrayList<@NonNull String>();
		// Without an explicit master peripheral, the mode gets an exclusive one with no peripheral
		// types.
		this.masterPeripheral = new MasterPeripheral(true);
	}

	// Every string is empty. The empty condition is skipped, so the instance starts with no
	// condition, no config set refs and an exclusive MasterPeripheral.
	@Deprecated
	protected Mode() {
		this("", "", "", "");
	}

	@Override
	@NonNull
	public String getId() {
		return id;
	}

	@Override
	public String getUIName() {
		return uiName;
	}

	@NonNull
	public String getDescription() {
		return description;
	}

	@NonNull
	public List<@NonNull String> getConfigSetRefs() {
		return CollectionsUtils.unmodifiableList(configSetRefs);
	}

	@NonNull
	public MasterPeripheral getMasterPeripheral() {
		return masterPeripheral;
	}

	// Duplicates are not checked: adding the same id twice stores it twice, and the mode is then
	// no longer equal to an otherwise identical mode that holds it once.
	public boolean addConfigSet(@NonNull String configSetID) {
		return this.configSetRefs.add(configSetID);
	}

	@Override
	public String toString() {
		return new StringBuilder(getClass().getSimpleName()).append(" [").append("id").append("=").append(id)
				.append(", ").append("label").append("=").append(uiName).append(", ").append("description")
				.append("=").append(description).append(", ").append("configSets").append("(fst ").append(3)
				.append(")=").append(CollectionsUtils.firstN(configSetRefs, 3)).append(", ").append("master_peripheral")
				.append("=").append(masterPeripheral).append("]").toString();
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + configSetRefs.hashCode();
		result = prime * result + description.hashCode();
		result = prime * result + id.hashCode();
		result = prime * result + masterPeripheral.hashCode();
		result = prime * result + uiName.hashCode();
		result = prime * result + Objects.hashCode(condition);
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
		Mode other = (Mode) obj;
		if (!configSetRefs.equals(other.configSetRefs)) {
			return false;
		}
		if (!description.equals(other.description)) {
			return false;
		}
		if (!id.equals(other.id)) {
			return false;
		}
		if (!masterPeripheral.equals(other.masterPeripheral)) {
			return false;
		}
		if (!uiName.equals(other.uiName)) {
			return false;
		}
		if (!Objects.equals(condition, other.condition)) {
			return false;
		}
		return true;
	}

	@Override
	@Nullable
	public Expression getCondition() {
		return condition;
	}

	@Override
	public boolean isAvailable(@NonNull IContext context) {
		// With no condition the result is true for any context. With a condition, the condition is
		// resolved against the context and the boolean of the resulting value is returned.
		return condition != null ? condition.resolve(context).getBoolean() : true;
	}
}
