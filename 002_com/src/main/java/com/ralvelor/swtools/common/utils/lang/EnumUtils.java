package com.ralvelor.swtools.common.utils.lang;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Helpers for enumerations whose constants carry an id (the serialized form) and a name (the text shown to the
 * user), optionally a description and an integer value.
 */
public class EnumUtils {

	/** Separator of the ids in the strings made by {@link #joinIds(IEnumWithIdAndName...)}. */
	private static final String IDS_SEPARATOR = " "; //$NON-NLS-1$

	private EnumUtils() {
		// static methods only
	}

	/**
	 * Item with an id, used to store the item, and a name, shown to the user.
	 */
	public interface IEnumWithIdAndName {
		/**
		 * @return id of the item, the form stored in files
		 */
		@NonNull String getId();

		/**
		 * @return name of the item, shown to the user
		 */
		@NonNull String getName();
	}

	/**
	 * Item with an id, a name and a description.
	 */
	public interface IEnumWithIdNameAndDescription extends IEnumWithIdAndName {
		/**
		 * @return description of the item, e.g. shown as tooltip
		 */
		@NonNull String getDescription();

		/**
		 * Holder of an id, a name and a description, to be kept by the enumeration constants.
		 */
		class IdNameAndDescription implements IEnumWithIdNameAndDescription {
			private final @NonNull String id;
			private final @NonNull String name;
			private final @NonNull String description;

			public IdNameAndDescription(@NonNull String id, @NonNull String name, @NonNull String description) {
				this.id = id;
				this.name = name;
				this.description = description;
			}

			@Override
			public @NonNull String getId() {
				return id;
			}

			@Override
			public @NonNull String getName() {
				return name;
			}

			@Override
			public @NonNull String getDescription() {
				return description;
			}
		}
	}

	/**
	 * Item with an integer value, e.g. the value written to a bit field.
	 */
	public interface IEnumWithIntValue {
		/**
		 * @return value of the item
		 */
		int getValue();
	}

	/**
	 * Finds the item with the given id.
	 * @param values items to search
	 * @param id id to find
	 * @return the first item with the id, or null if no item has it
	 */
	public static <T extends IEnumWithIdAndName> @Nullable T findById(T @NonNull [] values, @Nullable String id) {
		for (T value : values) {
			if (value.getId().equals(id)) {
				return value;
			}
		}
		return null;
	}

	/**
	 * Finds the item with the given name.
	 * @param values items to search
	 * @param name name to find
	 * @return the first item with the name, or null if no item has it
	 */
	public static <T extends IEnumWithIdAndName> @Nullable T findByName(T @NonNull [] values, @Nullable String name) {
		for (T value : values) {
			if (value.getName().equals(name)) {
				return value;
			}
		}
		return null;
	}

	/**
	 * @param values items
	 * @return names of the items, in the order of the items
	 */
	public static @NonNull String @NonNull [] getNames(IEnumWithIdAndName @NonNull [] values) {
		return Arrays.stream(values).map(IEnumWithIdAndName::getName).toArray(String[]::new);
	}

	/**
	 * @param values items
	 * @return descriptions of the items, in the order of the items
	 */
	public static @NonNull String @NonNull [] getDescriptions(IEnumWithIdNameAndDescription @NonNull [] values) {
		return Arrays.stream(values).map(IEnumWithIdNameAndDescription::getDescription).toArray(String[]::new);
	}

	/**
	 * Joins the ids of the items into one space-separated string, the form stored in files.
	 * @param values items
	 * @return ids separated by spaces; an empty string for no items
	 */
	public static @NonNull String joinIds(IEnumWithIdAndName @NonNull... values) {
		return joinIds(Arrays.asList(values));
	}

	/**
	 * Joins the ids of the items into one space-separated string, the form stored in files.
	 * @param values items
	 * @return ids separated by spaces; an empty string for no items
	 */
	public static @NonNull String joinIds(@NonNull Collection<? extends IEnumWithIdAndName> values) {
		return values.stream().map(IEnumWithIdAndName::getId).collect(Collectors.joining(IDS_SEPARATOR));
	}

	/**
	 * Splits a string made by {@link #joinIds(IEnumWithIdAndName...)} into the items. Ids that match no item are
	 * dropped without an error.
	 * @param ids ids separated by white space, may be null
	 * @param values all items
	 * @return items of the ids, in the order of the ids
	 */
	public static <T extends IEnumWithIdAndName> @NonNull List<T> split(@Nullable String ids, T @NonNull [] values) {
		List<T> result = new ArrayList<>();
		if (ids == null) {
			return result;
		}
		for (String id : ids.trim().split("\\s+")) { //$NON-NLS-1$
			T value = findById(values, id);
			if (value != null) {
				result.add(value);
			}
		}
		return result;
	}
}
