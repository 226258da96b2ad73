package com.ralvelor.swtools.dcd.model.settings;

import com.ralvelor.swtools.bootimage.utils.BootUtils;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.logging.Logger;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.core.Validate;

/**
 * Maps the parameters element of a command header: a size and start position from ABaseAttributes,
 * plus the target width and action choices. Each choice is written as its binary value at the
 * (hexadecimal) bit offset of its setting.
 */
@Root(name = "parameters", strict = false)
public class HeaderParameters extends ABaseAttributes {
	private static final Logger LOGGER = LogManager.getLogger(HeaderParameters.class);

	@Element(name = "target_width")
	private TargetWidthSetting targetWidthSetting;

	@Element(name = "action")
	private CommandActionSetting actionSetting;

	public HeaderParameters() {
		// Used by the XML reader. Both settings start empty and are replaced by the parsed elements.
		this(0, 0, new TargetWidthSetting(), new CommandActionSetting());
	}

	public HeaderParameters(int size, int startPosition, TargetWidthSetting targetWidthSetting,
			CommandActionSetting actionSetting) {
		super(size, startPosition);
		this.targetWidthSetting = targetWidthSetting;
		this.actionSetting = actionSetting;
	}

	public TargetWidthSetting getTargetWidthSetting() {
		return targetWidthSetting;
	}

	public CommandActionSetting getActionSetting() {
		return actionSetting;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		result = prime * result + Objects.hashCode(targetWidthSetting);
		result = prime * result + Objects.hashCode(actionSetting);
		return result;
	}

	@Override
	public boolean equals(@Nullable Object obj) {
		if (this == obj)
			return true;
		if (!super.equals(obj))
			return false;
		assert obj != null;
		HeaderParameters other = (HeaderParameters) obj;
		return Objects.equals(targetWidthSetting, other.targetWidthSetting)
				&& Objects.equals(actionSetting, other.actionSetting);
	}

	/**
	 * Parses a hexadecimal offset such as "0x3", "1C" or "1Ch", as the DCD tool's commands read it;
	 * an invalid offset is logged and gives 0.
	 */
	static int parseOffset(String offset) {
		try {
			return BootUtils.getLongFromHexString(offset).intValue();
		} catch (NumberFormatException e) {
			LOGGER.severe(MessageFormat.format("Invalid offset ''{0}''", offset)); //$NON-NLS-1$
			return 0;
		}
	}

	/**
	 * Common part of the target width and action choices: the bit offset of the value, the id of the
	 * default item and the items.
	 */
	abstract static class AItemsSetting<T extends ItemSetting> {

		@Attribute(name = "offset")
		protected String offset;

		/**
		 * The default choice is kept as the id of one of the items.
		 */
		@Attribute(name = "default")
		protected String defaultItem;

		protected AItemsSetting(String offset, String defaultItem) {
			this.offset = offset;
			this.defaultItem = defaultItem;
		}

		public String getOffset() {
			return offset;
		}

		public void setOffset(String offset) {
			this.offset = offset;
		}

		/**
		 * @return the bit offset of the value
		 */
		public int getOffsetInt() {
			return parseOffset(offset);
		}

		public String getDefaultItem() {
			return defaultItem;
		}

		public void setDefaultItem(String defaultItem) {
			this.defaultItem = defaultItem;
		}

		public abstract List<T> getItems();

		@Override
		public int hashCode() {
			return Objects.hash(offset, defaultItem, getItems());
		}

		@Override
		public boolean equals(@Nullable Object obj) {
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			if (getClass() != obj.getClass())
				return false;
			AItemsSetting<?> other = (AItemsSetting<?>) obj;
			return Objects.equals(offset, other.offset) && Objects.equals(defaultItem, other.defaultItem)
					&& Objects.equals(getItems(), other.getItems());
		}
	}

	/**
	 * The target width choices; item elements sit directly under target_width.
	 */
	@Root(name = "target_width", strict = false)
	public static class TargetWidthSetting extends AItemsSetting<TargetWidth> {

		@ElementList(inline = true, entry = "item", type = TargetWidth.class)
		private List<TargetWidth> items = new ArrayList<>();

		public TargetWidthSetting() {
			super("", ""); //$NON-NLS-1$ //$NON-NLS-2$
		}

		@Override
		public List<TargetWidth> getItems() {
			return items;
		}

		public void setItems(List<TargetWidth> items) {
			this.items = items;
		}
	}

	/**
	 * The action choices; item elements sit directly under action.
	 */
	@Root(name = "action", strict = false)
	public static class CommandActionSetting extends AItemsSetting<Action> {

		@ElementList(inline = true, entry = "item", type = Action.class)
		private List<Action> items = new ArrayList<>();

		public CommandActionSetting() {
			super("", ""); //$NON-NLS-1$ //$NON-NLS-2$
		}

		@Override
		public List<Action> getItems() {
			return items;
		}

		public void setItems(List<Action> items) {
			this.items = items;
		}
	}

	/**
	 * One choice: its id, its binary value (e.g. "100b") and the name shown to the user.
	 */
	@Root(name = "item", strict = false)
	public static class ItemSetting {

		@Attribute(name = "id")
		private String id;

		@Attribute(name = "value")
		private String value;

		@Attribute(name = "name")
		private String name;

		/**
		 * The value as a number; derived from value by validate().
		 */
		private int valueInt;

		public ItemSetting() {
			this("", "", ""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}

		public ItemSetting(String id, String value, String name) {
			this.id = id;
			this.value = value;
			this.name = name;
			this.valueInt = parseValue(value, id);
		}

		/**
		 * Parses the binary value after deserialization.
		 */
		@Validate
		public void validate() {
			valueInt = parseValue(value, id);
		}

		/**
		 * An empty or invalid value gives 0; an invalid one is logged.
		 */
		private static int parseValue(String value, String id) {
			if (value.isEmpty()) {
				return 0;
			}
			try {
				return BootUtils.getLongFromBinaryString(value).intValue();
			} catch (NumberFormatException e) {
				LOGGER.severe(MessageFormat.format("Invalid value ''{0}'' of item ''{1}''", value, id)); //$NON-NLS-1$
				return 0;
			}
		}

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getValue() {
			return value;
		}

		public void setValue(String value) {
			this.value = value;
			this.valueInt = parseValue(value, id);
		}

		/**
		 * @return the value as a number, e.g. 4 for "100b"
		 */
		public int getValueInt() {
			return valueInt;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		@Override
		public int hashCode() {
			return Objects.hash(id, value, name);
		}

		@Override
		public boolean equals(@Nullable Object obj) {
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			if (getClass() != obj.getClass())
				return false;
			ItemSetting other = (ItemSetting) obj;
			return Objects.equals(id, other.id) && Objects.equals(value, other.value)
					&& Objects.equals(name, other.name);
		}

		/**
		 * A new item of the same kind with the same id, value and name; validate() derives the
		 * rest again, as after reading.
		 */
		public ItemSetting copy() {
			ItemSetting copy = createEmpty();
			copy.id = id;
			copy.value = value;
			copy.name = name;
			copy.validate();
			return copy;
		}

		/**
		 * @return a new empty item of the same kind, filled in by copy()
		 */
		protected ItemSetting createEmpty() {
			return new ItemSetting();
		}

		/**
		 * Returns only the name, which is what the choice lists show.
		 */
		@Override
		public String toString() {
			return name;
		}
	}

	/**
	 * One target width choice; its value is the width in bytes, binary coded.
	 */
	@Root(name = "item", strict = false)
	public static class TargetWidth extends ItemSetting {

		@Override
		protected ItemSetting createEmpty() {
			return new TargetWidth();
		}
	}
}
