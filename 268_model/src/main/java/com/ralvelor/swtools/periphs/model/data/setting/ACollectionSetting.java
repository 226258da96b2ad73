/*
 * Base for settings that own child settings, kept in a LinkedHashMap keyed by child id. Iteration
 * follows insertion order, and a child whose id is already present replaces the old one in its
 * place. Simple XML writes the children as inline elements of the listed setting types through
 * getSettingsList and reads them back through setSettingsList, which feeds each one into the map.
 * Children can also be added one at a time or as a list, or the whole map can be swapped. Equality
 * and hashing extend the inherited ones with map equality of the children, which ignores order.
 */
package com.ralvelor.swtools.periphs.model.data.setting;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.periphs.model.data.OptionsExpr;
import com.ralvelor.swtools.periphs.model.data.SettingUtils;

import java.util.LinkedHashMap;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.ElementListUnion;

public abstract class ACollectionSetting extends ASetting implements IStructuredSettingModel {


	/**
	 * getSettings returns this map and setSettings installs the caller's map without copying, so
	 * callers share it with this setting.
	 */
	@NonNull
	protected LinkedHashMap<String, ISetting> settings = new LinkedHashMap<>();

	@ElementListUnion(
			{@ElementList(type = ArraySetting.class, required = false, inline = true),
				@ElementList(type = FixmeSetting.class, required = false, inline = true),
				@ElementList(type = SetSetting.class, required = false, inline = true),
				@ElementList(type = DynamicEnumSetting.class, required = false, inline = true),
				@ElementList(type = InfoSetting.class, required = false, inline = true),
				@ElementList(type = VariableSetting.class, required = false, inline = true),
				@ElementList(type = EnumSetting.class, required = false, inline = true),
				@ElementList(type = ReferenceSetting.class, required = false, inline = true),
				@ElementList(type = StructSetting.class, required = false, inline = true),
				@ElementList(type = BoolSetting.class, required = false, inline = true),
				@ElementList(type = FloatSetting.class, required = false, inline = true),
				@ElementList(type = StringSetting.class, required = false, inline = true),
				@ElementList(type = IntegerSetting.class, required = false, inline = true)})
	@NonNull
	private List<@NonNull ISetting> getSettingsList() {
		// Lists the current children in map order for writing to XML.
		return CollectionsUtils.listFromMapValues(this.settings);
	}


	@ElementListUnion(
			{@ElementList(type = ArraySetting.class, required = false, inline = true),
				@ElementList(type = FixmeSetting.class, required = false, inline = true),
				@ElementList(type = SetSetting.class, required = false, inline = true),
				@ElementList(type = DynamicEnumSetting.class, required = false, inline = true),
				@ElementList(type = InfoSetting.class, required = false, inline = true),
				@ElementList(type = VariableSetting.class, required = false, inline = true),
				@ElementList(type = EnumSetting.class, required = false, inline = true),
				@ElementList(type = ReferenceSetting.class, required = false, inline = true),
				@ElementList(type = StructSetting.class, required = false, inline = true),
				@ElementList(type = BoolSetting.class, required = false, inline = true),
				@ElementList(type = FloatSetting.class, required = false, inline = true),
				@ElementList(type = StringSetting.class, required = false, inline = true),
				@ElementList(type = IntegerSetting.class, required = false, inline = true)})
	public void setSettingsList(@NonNull List<@NonNull ISetting> newSettings) {
		// Merges into the existing map instead of replacing it; for duplicate ids the last element
		// wins but sits at the first one's position. Example: ids a, b, a give a (the second
		// element) and then b.
		newSettings.stream().forEachOrdered(newSetting -> settings.put(newSetting.getId(), newSetting) );
	}

	
	@Override
	@NonNull
	public LinkedHashMap<String, ISetting> getSettings() {
		return settings;
	}


	public ACollectionSetting(@NonNull String id,
			@Nullable String uiName,
			@Nullable String description,
			@Nullable String availableCond,
			@Nullable String enableCond,
			@Nullable String publicCond,
			@Nullable String options,
			@Nullable OptionsExpr optionsExpression) {
		super(id, uiName, description, availableCond, enableCond, publicCond, options, optionsExpression);
	}


	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		// Extends the inherited hash with the child map, to match equals.
		return prime * result + this.settings.hashCode();
	}



	@Override
	public boolean equals(Object obj) {

		if(obj == null) {
			return false;
		}
		if (this == obj) {
			return true;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}

		ACollectionSetting other = (ACollectionSetting) obj;

		if(!super.equals(other)) {
			return false;
		}

		return this.settings.equals(other.settings);
	}


	@Deprecated
	protected ACollectionSetting() {
		// Starts with an empty id and every optional part null.
		this("", null, null, null, null, null, null, null);
	}


	@Override
	public void addSetting(@NonNull ISetting setting) {
		// Replaces any child with the same id, keeping that id's original position.
		this.settings.put(setting.getId(), setting);
	}

	@Override
	public void addSettings(@NonNull List<@NonNull ISetting> newSettings) {
		// Adds in list order with the same replace-by-id rule as addSetting.
		SettingUtils.addListValuesToMap(this.settings, newSettings);
	}

	@Override
	public void setSettings(@NonNull LinkedHashMap<String, ISetting> settings) {
		this.settings = settings;
	}


	@Override
	@Nullable
	public ISetting getSetting(@NonNull String settingId) {
		return this.settings.get(settingId);
	}


	@Override
	public String toString() {

		// number of child settings included in the output
		final int howmanyFirst = 3;

		// Shows only the first howmanyFirst children in map order after the inherited fields,
		// which keeps output short for large collections.
		return new StringBuilder(super.toString())
				.append(", ")
				.append("settings(fst ").append(howmanyFirst).append(")=")
				.append(CollectionsUtils.firstN(
						CollectionsUtils.listFromMapValues(this.settings), howmanyFirst))
				.toString();
	}
}
