package com.ralvelor.swtools.periphs.model.data;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.periphs.model.data.setting.ISetting;
import com.ralvelor.swtools.periphs.model.data.setting.ReferenceSetting;

import java.util.Collection;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;

public class SettingUtils {

	/**
	 *  Separator of the parts of a setting ID
	 */
	@NonNull
	public final static String SEPARATOR = ".";

	/**
	 *  Regular expression matching the separator
	 */
	@NonNull
	public final static String SEPARATOR_REGEX = "\\" + SEPARATOR;


	/**
	 * Resolves a reference setting.
	 * The searching of the RS IDs is done only in the given context.
	 * If any RS points to an outside context, it won't be resolved.
	 * @param setting
	 * @param context
	 * @return resolved setting or null
	 */
	@Nullable
	public static ISetting resolve(@Nullable ISetting setting, @NonNull Collection<@NonNull ConfigurationComponent> context) {
		
		ISetting tmp = setting;
		final Set<ISetting> visited = Collections.newSetFromMap(new IdentityHashMap<>());
		
		// Follows a chain of references. It stops at a non-reference, at an ID that is not found
		// (null), or at a reference that was already visited in the chain.
		while (tmp != null && tmp instanceof ReferenceSetting && visited.add(tmp)) {
			
			final ReferenceSetting r = (ReferenceSetting) tmp;
			
			// Only the first config set that finds the ID is used, in context iteration order.
			tmp = CollectionsUtils.nullableOptionalGet(findSetting(r.getReferenceID(), context));
			
		}
		return tmp;
	}

	/**
	 * find gets the ID already split at each dot. For example, "a.b.c" becomes ["a", "b", "c"].
	 */
	private static Optional<@Nullable ISetting> findSetting(@NonNull String ID, Collection<@NonNull ConfigurationComponent> context) {
		return context.stream()
			.flatMap(x -> x.getConfigSets().stream())
			.map(x -> x.find(ID.split(SEPARATOR_REGEX)))
			.filter(Objects::nonNull)
			.findFirst();
	}
	
	
	/**
	 * Finds the setting with the given ID and resolves it as a reference setting.
	 * The searching is done only in the given context.
	 * @param ID ID of the setting
	 * @param context context to look in
	 * @return resolved setting or null
	 */
	public static ISetting resolve(@NonNull String ID, @NonNull Collection<@NonNull ConfigurationComponent> context) {
		return resolve(CollectionsUtils.nullableOptionalGet(findSetting(ID, context)), context);
	}
	

	@NonNull
	public static final String buildId(@NonNull String @NonNull ... parts) {
		// For example, ("a", "b") gives "a.b". No parts gives an empty string.
		return String.join(SEPARATOR, parts);
	}

	
	@NonNull
	public static final String buildId(@NonNull Iterable<? extends CharSequence> parts) {
		return String.join(SEPARATOR, parts);
	}
	

	public static final void addListValuesToMap(@NonNull Map<String, ISetting> map, @NonNull List<@NonNull ISetting> list) {
		// Keyed by ID. A later item with the same ID replaces the earlier one.
		list.stream().forEachOrdered(item -> map.put(item.getId(), item));
	}
	
	

}
