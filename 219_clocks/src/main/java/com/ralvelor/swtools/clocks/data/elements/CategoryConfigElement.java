/*
 * A grouping node in the tree of configuration elements: it carries a name, id, description and
 * child elements, but no items, bitfields, constraints or values of its own. Construction links it
 * under its parent through the parent's addChild, and further elements join it through this
 * class's addChild. Every query about items, settings to write, dependencies or power modes
 * answers with an empty collection, null or a fixed flag.
 */
package com.ralvelor.swtools.clocks.data.elements;

import com.ralvelor.swtools.clocks.data.Constraint;
import com.ralvelor.swtools.clocks.data.IMcu;
import com.ralvelor.swtools.clocks.data.model.IClocksConfig;
import com.ralvelor.swtools.clocks.data.settings.CategorySetting;
import com.ralvelor.swtools.clocks.data.settings.EnableSetting;
import com.ralvelor.swtools.clocks.data.settings.ISetting;
import com.ralvelor.swtools.clocks.data.settings.SettingValue;
import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.common.utils.Nullable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

@NonNullByDefault
public class CategoryConfigElement implements IConfigElement
{
	private String name;
	private String id;
	private String description;
	private ISetting setting;
	private boolean componentOnly;
	@Nullable
	private IConfigElement parent;
	/**
	 * Filled only through addChild; getChildren returns this same list, so changes made through it
	 * change the tree.
	 */
	private List<IConfigElement> children = new ArrayList<>();

	public CategoryConfigElement(String name, String id, String description, @Nullable IConfigElement parent, boolean componentOnly)
	{
		this.name = name;
		this.id = id;
		this.description = description;
		this.componentOnly = componentOnly;
		this.parent = parent;
		// Registration with the parent happens before setting is assigned, so a getSetting call
		// made during the parent's addChild gets null.
		if (parent != null)
			parent.addChild(this);
		// The category setting is built around this element.
		this.setting = new CategorySetting(this);
	}

	@Override
	public String getName()
	{
		return this.name;
	}

	@Override
	public String getID()
	{
		return this.id;
	}

	@Override
	public @Nullable String getDescription()
	{
		return this.description;
	}

	/**
	 * True for any config.
	 */
	@Override
	public boolean isEnabled(IClocksConfig config)
	{
		return true;
	}

	@Override
	public @Nullable EnableSetting getEnableSetting()
	{
		return null;
	}

	@Override
	public List<ISetting> getPowerModeSpecificSettings()
	{
		return Collections.emptyList();
	}

	@Override
	public boolean isPowerModeSpecific()
	{
		return false;
	}

	/**
	 * Ignored; isPowerModeSpecific stays false.
	 */
	@Override
	public void setPowerModeSpecific(boolean isPowerModeSpecific)
	{
	}

	@Override
	public Map<String, ISetting> createPowerModeSpecificSettings(List<PowerMode> powerModes)
	{
		return Collections.emptyMap();
	}

	/**
	 * Returns null rather than an empty collection, unlike getItemNames and getItemsBitFields.
	 */
	@Override
	public @Nullable Collection<IConfigElementItem> getItems()
	{
		return null;
	}

	@Override
	public Collection<String> getItemsBitFields()
	{
		return Collections.emptyList();
	}

	@Override
	public Collection<String> getItemNames()
	{
		return Collections.emptyList();
	}

	/**
	 * The default item is the empty string, as there are no items.
	 */
	@Override
	public String getDefaultItem()
	{
		return "";
	}

	@Override
	public boolean isWritable()
	{
		return false;
	}

	@Override
	public boolean isAvailable(IClocksConfig config)
	{
		return true;
	}

	@Override
	public @Nullable IConfigElementItem getActiveItem(IClocksConfig config)
	{
		return null;
	}

	@Override
	public ISetting getSetting()
	{
		return this.setting;
	}

	/**
	 * A category has no current value of its own, so UNDEFINED is returned.
	 */
	@Override
	public SettingValue createCurrentValue(IClocksConfig config)
	{
		return SettingValue.UNDEFINED;
	}

	@Override
	public List<Constraint> getElementConstraints(IClocksConfig clocksConfig)
	{
		return Collections.emptyList();
	}

	@Override
	public Collection<String> getAllControledSettings(IMcu mcu)
	{
		return Collections.emptyList();
	}

	@Override
	public Collection<String> getDependencies(IMcu mcu)
	{
		return Collections.emptyList();
	}

	@Override
	public Map<ISetting, SettingValue> getBitFieldsToWrite(String item, IClocksConfig config)
	{
		return Collections.emptyMap();
	}

	@Override
	public List<Constraint> getConstraintsOf(String itemId)
	{
		return Collections.emptyList();
	}

	@Override
	public boolean isSharingRegisters(IClocksConfig config)
	{
		return false;
	}

	@Override
	public List<ISetting> getSharedList()
	{
		return Collections.emptyList();
	}

	@Override
	public boolean isHidden()
	{
		return false;
	}

	@Override
	public @Nullable IConfigElement getParent()
	{
		return this.parent;
	}

	@Override
	public List<IConfigElement> getChildren()
	{
		return this.children;
	}

	@Override
	public void addChild(IConfigElement child)
	{
		this.children.add(child);
	}

	@Override
	public boolean isComponentOnly()
	{
		return this.componentOnly;
	}

	@Override
	public @Nullable String getModuleRef()
	{
		return null;
	}

	/**
	 * Module references cannot be set: every call throws, while getModuleRef returns null.
	 */
	@Override
	public void setModuleRef(@Nullable String moduleRef)
	{
		throw new UnsupportedOperationException();
	}
}
