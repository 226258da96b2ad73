/*
 * Maps a parameters XML element: the base class carries size and start position, and two child
 * elements, target_width and action, each hold an offset attribute, a default attribute and a list
 * of item entries written directly inside them with no wrapper element. Each item is an id, value
 * and name triple. TargetWidthSetting and CommandActionSetting have the same shape but are
 * separate classes bound to different element names. Every type here compares and hashes by value,
 * lists included, so list order matters for equality.
 */
package com.ralvelor.swtools.dcd.model.data.settings;

import com.ralvelor.swtools.common.utils.NonNull;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "parameters", strict = false)
public class HeaderParameters extends ABaseAttributes
{
	// ----- Attributes -----

	// Elements
	@Element(name = "target_width")
	private @NonNull TargetWidthSetting targetWidth;

	@Element(name = "action")
	private @NonNull CommandActionSetting action;

	// ----- Constructors -----

	protected HeaderParameters()
	{
		// The serializer's path starts with zero size and start position and empty settings, which
		// reading then replaces with what the XML holds.
		this(0, 0, new TargetWidthSetting(), new CommandActionSetting());
	}

	public HeaderParameters(int size, int startPosition, @NonNull TargetWidthSetting targetWidth, @NonNull CommandActionSetting action)
	{
		super(size, startPosition);
		this.targetWidth = targetWidth;
		this.action = action;
	}

	// ----- Getter&Setters -----

	public @NonNull TargetWidthSetting getTargetWidth()
	{
		return targetWidth;
	}

	public void setTargetWidth(@NonNull TargetWidthSetting targetWidth)
	{
		this.targetWidth = targetWidth;
	}

	public @NonNull CommandActionSetting getAction()
	{
		return action;
	}

	public void setAction(@NonNull CommandActionSetting action)
	{
		this.action = action;
	}

	// ----- Overrides -----

	@Override
	public int hashCode()
	{
		final int prime = 31;
		// Seeding with the base hash ties size and start position into the result before the two
		// settings are folded in with the multiply-by-31 scheme.
		int result = super.hashCode();
		result = (prime * result) + Objects.hashCode(this.targetWidth);
		result = (prime * result) + Objects.hashCode(this.action);
		return result;
	}

	@Override
	public boolean equals(Object obj)
	{
		if (this == obj)
		{
			return true;
		}
		if (obj == null)
		{
			return false;
		}
		// Base fields are compared before the exact-class check, so a differing size or start
		// position ends the test early.
		if (!super.equals(obj))
		{
			return false;
		}
		assert obj != null;
		if (getClass() != obj.getClass())
		{
			return false;
		}
		HeaderParameters other = (HeaderParameters) obj;
		if (!Objects.equals(this.targetWidth, other.targetWidth) || !Objects.equals(this.action, other.action))
		{
			return false;
		}
		return true;
	}

	// ----- Static inner implementation section -----

	/**
	 * Inner Class
	 */
	@Root(name = "target_width", strict = false)
	public static class TargetWidthSetting
	{
		// ----- Attributes -----

		// Attributes
		@Attribute(name = "offset")
		private @NonNull String offset;

		/**
		 * The default attribute must be present when reading; it is kept as plain text, and this
		 * class does not look it up among the items.
		 */
		@Attribute(name = "default")
		private @NonNull String defaultItem;

		/**
		 * inline=true puts each item element straight under target_width, with the element name
		 * taken from ItemSetting's root name, item.
		 */
		@ElementList(inline = true)
		private @NonNull List<@NonNull ItemSetting> items;

		// ----- Constructors -----

		protected TargetWidthSetting()
		{
			this("", "", new ArrayList<ItemSetting>());
		}

		public TargetWidthSetting(@NonNull String offset, @NonNull String defaultItem, @NonNull List<@NonNull ItemSetting> items)
		{
			this.offset = offset;
			this.defaultItem = defaultItem;
			// The constructor copies the given list, so later changes to the caller's list do not
			// reach this object.
			this.items = new ArrayList<ItemSetting>(items);

		}

		// ----- Getter&Setters -----

		public @NonNull String getOffset()
		{
			return offset;
		}

		public void setOffset(@NonNull String offset)
		{
			this.offset = offset;
		}

		public @NonNull String getDefaultItem()
		{
			return defaultItem;
		}

		public void setDefaultItem(@NonNull String defaultItem)
		{
			this.defaultItem = defaultItem;
		}

		public @NonNull List<@NonNull ItemSetting> getItems()
		{
			return items;
		}

		/**
		 * Unlike the constructor, the setter keeps the caller's list itself, and getItems returns
		 * the live list, so changes through either reference alter this setting and its hash.
		 */
		public void setItems(@NonNull List<@NonNull ItemSetting> items)
		{
			this.items = items;
		}

		// ----- Overrides -----

		@Override
		public int hashCode()
		{
			final int prime = 31;
			int result = 1;
			result = (prime * result) + Objects.hashCode(this.offset);
			result = (prime * result) + Objects.hashCode(this.defaultItem);
			// List hashing depends on element order and on each item's own hash, so reordering the
			// items changes the result.
			result = (prime * result) + Objects.hashCode(this.items);
			return result;
		}

		@Override
		public boolean equals(Object obj)
		{
			if (this == obj)
			{
				return true;
			}
			if (obj == null)
			{
				return false;
			}
			assert obj != null;
			if (getClass() != obj.getClass())
			{
				return false;
			}
			TargetWidthSetting other = (TargetWidthSetting) obj;
			// Offset, default and items must all match, with item lists compared element by
			// element in order.
			if (!Objects.equals(this.offset, other.offset) || !Objects.equals(this.defaultItem, other.defaultItem) || !Objects.equals(this.items, other.items))
			{
				return false;
			}
			return true;
		}
	}

	/**
	 * Inner Class
	 */
	@Root(name = "action", strict = false)
	public static class CommandActionSetting
	{
		// ----- Attributes -----

		// Attributes
		@Attribute(name = "offset")
		private @NonNull String offset;

		@Attribute(name = "default")
		private @NonNull String defaultItem;

		/**
		 * This initial list is always replaced by a copy in the constructor.
		 */
		@ElementList(inline = true)
		private @NonNull List<@NonNull ItemSetting> items = new ArrayList<ItemSetting>();

		// ----- Constructors -----

		protected CommandActionSetting()
		{
			this("", "", new ArrayList<ItemSetting>());
		}

		public CommandActionSetting(@NonNull String offset, @NonNull String defaultItem, @NonNull List<@NonNull ItemSetting> items)
		{
			// Same list rule as TargetWidthSetting: the constructor stores a fresh copy, while
			// setItems stores the given list as is.
			this.defaultItem = defaultItem;
			this.offset = offset;
			this.items = new ArrayList<ItemSetting>(items);
		}

		// ----- Getters&Setters -----

		public @NonNull String getOffset()
		{
			return offset;
		}

		public void setOffset(@NonNull String offset)
		{
			this.offset = offset;
		}

		public @NonNull String getDefaultItem()
		{
			return defaultItem;
		}

		public void setDefaultItem(@NonNull String defaultItem)
		{
			this.defaultItem = defaultItem;
		}

		public @NonNull List<@NonNull ItemSetting> getItems()
		{
			return items;
		}

		public void setItems(@NonNull List<@NonNull ItemSetting> items)
		{
			this.items = items;
		}

		// ----- Overrides -----

		@Override
		public int hashCode()
		{
			final int prime = 31;
			int result = 1;
			result = (prime * result) + Objects.hashCode(this.offset);
			result = (prime * result) + Objects.hashCode(this.defaultItem);
			result = (prime * result) + Objects.hashCode(this.items);
			return result;
		}

		@Override
		public boolean equals(Object obj)
		{
			if (this == obj)
			{
				return true;
			}
			if (obj == null)
			{
				return false;
			}
			assert obj != null;
			if (getClass() != obj.getClass())
			{
				return false;
			}
			CommandActionSetting other = (CommandActionSetting) obj;
			if (!Objects.equals(this.offset, other.offset) || !Objects.equals(this.defaultItem, other.defaultItem) || !Objects.equals(this.items, other.items))
			{
				return false;
			}
			return true;
		}
	}

	/**
	 * Inner Class
	 */
	@Root(name = "item", strict = false)
	public static class ItemSetting
	{
		// ----- Attributes -----
		// Attributes
		@Attribute(name = "id")
		private @NonNull String id;

		/**
		 * All three attributes are required by default, so an item element missing id, value or
		 * name makes reading fail.
		 */
		@Attribute(name = "value")
		private @NonNull String value;

		@Attribute(name = "name")
		private @NonNull String name;

		// ----- Constructors -----

		protected ItemSetting()
		{
			this("", "", "");
		}

		public ItemSetting(@NonNull String id, @NonNull String value, @NonNull String name)
		{
			this.id = id;
			this.value = value;
			this.name = name;
		}

		// ----- Getters&Setter -----

		public @NonNull String getId()
		{
			return id;
		}

		public void setId(@NonNull String id)
		{
			this.id = id;
		}

		public @NonNull String getValue()
		{
			return value;
		}

		public void setValue(@NonNull String value)
		{
			this.value = value;
		}

		public @NonNull String getName()
		{
			return name;
		}

		public void setName(@NonNull String name)
		{
			this.name = name;
		}

		// ----- Overrides -----

		@Override
		public int hashCode()
		{
			final int prime = 31;
			int result = 1;
			result = (prime * result) + Objects.hashCode(this.id);
			result = (prime * result) + Objects.hashCode(this.value);
			result = (prime * result) + Objects.hashCode(this.name);
			return result;
		}

		@Override
		public boolean equals(Object obj)
		{
			if (this == obj)
			{
				return true;
			}
			if (obj == null)
			{
				return false;
			}
			assert obj != null;
			if (getClass() != obj.getClass())
			{
				return false;
			}
			ItemSetting other = (ItemSetting) obj;
			// Two items are equal only when id, value and name all match exactly, case included,
			// as String.equals compares them.
			if (!Objects.equals(this.id, other.id) || !Objects.equals(this.value, other.value) || !Objects.equals(this.name, other.name))
			{
				return false;
			}
			return true;
		}

		@Override
		public String toString()
		{
			// The string form is the name alone, so items sharing a name but differing in id or
			// value print the same.
			return name;
		}
	}
}
