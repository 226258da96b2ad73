/*
 * Models a named quick selection from a "quick_selection" XML element: an id, a label, an optional
 * description, an optional availability condition and an inline list of QuickSetting entries. The
 * condition is stored as a parsed Expression and mapped to the "available" attribute through a
 * getter and setter pair. isAvailable resolves the condition against an IContext and returns true
 * when there is none. getSetting looks settings up by id, and equals and hashCode cover every
 * field.
 */
package com.ralvelor.swtools.periphs.model.data;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.expression.Expression;
import com.ralvelor.swtools.common.utils.expression.FormatOptions;
import com.ralvelor.swtools.common.utils.expression.IContext;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.text.UtilsText;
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

@Root(name = "quick_selection", strict = false)
@Order(attributes = { "id" })
public class QuickSelection implements IID, IUIName, IAvailable {
	@Attribute(name = "id")
	@NonNull
	private String id;

	@Attribute(name = "label")
	@NonNull
	private String uiName;

	// The constructor turns any description that UtilsText.isEmpty accepts into null, and
	// getDescription passes this field through UtilsText.safeString for callers.
	@Element(name = "description", required = false)
	@Nullable
	private String description;

	@ElementList(inline = true)
	@NonNull
	private List<@NonNull QuickSetting> settings = new ArrayList<>();

	// Not annotated itself; XML reads and writes it through the "available" getter and setter
	// below.
	@Nullable
	private Expression availableCond;

	@Attribute(name = "available", required = false)
	@Nullable
	public String getConditionString() {
		return availableCond != null ? availableCond.formatOutput(FormatOptions.DEFAULT) : null;
	}

	@Attribute(name = "available", required = false)
	private void setConditionString(@NonNull String newCond) {
		if (!newCond.isEmpty()) { // Make sure that assignment of empty String will not cause a failure
			this.availableCond = Expression.tryCreate(newCond);
		}
	}

	public QuickSelection(@NonNull String id, @NonNull String uiName, @Nullable String description,
			@Nullable String availableCond) {
		this.id = id;
		this.uiName = uiName;
		// Normalizing here lets equals treat an empty description given to the constructor and a
		// missing one alike, since both are stored as null.
		this.description = UtilsText.isEmpty(description) ? null : description;
		if (availableCond != null && !availableCond.isEmpty()) {
			this.availableCond = Expression.tryCreate(availableCond);
		}
	}

	@Deprecated
	protected QuickSelection() {
		// Both optional parts are null, so the instance starts with no description, no condition
		// and no settings.
		this("", "", null, null);
	}

	@Override
	public String getId() {
		return id;
	}

	@Override
	public String getUIName() {
		return uiName;
	}

	// Scans in list order and returns the first setting whose id matches; no match gives null.
	@Nullable
	public QuickSetting getSetting(@NonNull final String sId) {
		for (QuickSetting sett : settings) {
			if (sId.equals(sett.getId())) {
				return sett;
			}
		}
		return null;
	}

	@NonNull
	public List<@NonNull QuickSetting> getSettings() {
		return CollectionsUtils.unmodifiableList(settings);
	}

	// Duplicate ids are accepted, but getSetting will only ever return the earlier one.
	public boolean addSetting(@NonNull QuickSetting setting) {
		return settings.add(setting);
	}

	@Override
	@Nullable
	public Expression getCondition() {
		return availableCond;
	}

	@Override
	public boolean isAvailable(@NonNull IContext context) {
		return availableCond != null ? availableCond.resolve(context).getBoolean() : true;
	}

	@Override
	public String toString() {
		// Description and condition are printed only when present, and only the first three
		// settings are listed. For example, a selection with neither prints as "QuickSelection
		// [id=x, uiName=y, content(fst 3)=[...]]".
		return new StringBuilder(this.getClass().getSimpleName()).append(" [id=").append(id).append(", uiName=")
				.append(uiName)
				.append(description == null ? "" : new StringBuilder(", description=").append(description).toString())
				.append(
						availableCond == null ? ""
								: new StringBuilder(", available=").append(availableCond.formatOutput(FormatOptions.DEFAULT))
										.toString())
				.append(", content").append("(fst ").append(3).append(")=").append(CollectionsUtils.firstN(settings, 3))
				.append("]").toString();
	}

	@NonNull
	public String getDescription() {
		return UtilsText.safeString(description);
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + id.hashCode();
		result = prime * result + uiName.hashCode();
		result = prime * result + Objects.hashCode(description);
		result = prime * result + Objects.hashCode(availableCond);
		result = prime * result + settings.hashCode();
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
		QuickSelection other = (QuickSelection) obj;
		if (!id.equals(other.id)) {
			return false;
		}
		if (!uiName.equals(other.uiName)) {
			return false;
		}
		if (!Objects.equals(description, other.description)) {
			return false;
		}
		if (!settings.equals(other.settings)) {
			return false;
		}
		if (!Objects.equals(availableCond, other.availableCond)) {
			return false;
		}
		return true;
	}
}
