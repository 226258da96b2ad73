/*
 * Maps a `<struct>` XML element to a container node that holds nested structs and leaf settings of
 * seven other kinds. Its attributes tie it to a fuse word and fuse field. The copy constructor
 * clones a struct under a new id: it rebuilds the enum and integer entries and the struct list,
 * and shares every other list and the layout with the source. Lookups by id search one kind of
 * child at a time. getChildrenComponents flattens every kind except buttons into one ordered list.
 */
package com.ralvelor.swtools.efuse.ui.xml.settings;

import com.ralvelor.swtools.common.uct.ui.xml.settings.ABaseUIComponentSetting;
import com.ralvelor.swtools.common.uct.ui.xml.settings.LayoutSetting;
import com.ralvelor.swtools.common.uct.ui.xml.settings.LayoutType;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.efuse.model.utils.EfuseXmlSettingsUtils;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * A reversely root tab children structure must be a container with other components inside
 *
 */
@Root(name = "struct", strict = false)
public class EfuseStructSetting extends ABaseUIComponentSetting {

	/**
	 * Keeps its empty default when the XML has no fuse_word attribute. The same holds for
	 * fuse_field below.
	 */
	@Attribute(name = "fuse_word", required = false)
	private String parentFuseWordId = ""; //$NON-NLS-1$

	@Attribute(name = "fuse_field", required = false)
	private String fuseFieldId = ""; //$NON-NLS-1$

	/**
	 * Is false unless the XML sets ecc_field, and setEccField can change it after loading.
	 */
	@Attribute(name = "ecc_field", required = false)
	private boolean eccField = false;

	/**
	 * The default instance stays in place when no layout element is present, so getLayoutType
	 * always has an object to ask.
	 */
	@Element(name = "layout", required = false)
	private LayoutSetting layoutSetting = new LayoutSetting();

	/**
	 * Each inline list collects the child elements whose name matches its class's root name, in
	 * document order. With no such elements, the list stays empty.
	 */
	@ElementList(inline = true, required = false)
	private List<EfuseStructSetting> structSettings = new ArrayList<>();

	@ElementList(inline = true, required = false)
	private List<EfuseBoolSetting> boolSettings = new ArrayList<>();

	@ElementList(inline = true, required = false)
	private List<EfuseEnumSetting> enumSettings = new ArrayList<>();

	@ElementList(inline = true, required = false)
	private List<EfuseIntegerSetting> integerSettings = new ArrayList<>();

	@ElementList(inline = true, required = false)
	private List<EfuseBitsSetting> bitsSettings = new ArrayList<>();

	@ElementList(inline = true, required = false)
	private List<EfuseButtonSetting> buttonSettings = new ArrayList<>();

	@ElementList(inline = true, required = false)
	private List<ArraySetting> arraySettings = new ArrayList<>();

	@ElementList(inline = true, required = false)
	private List<EfuseTextSetting> textSettings = new ArrayList<>();

	@Attribute(name = "showBinaryConfiguration", required = false)
	private boolean showBinaryConfiguration = false;

	/**
	 * Simple XML needs this no-argument constructor to create the object before it fills the
	 * annotated fields.
	 */
	public EfuseStructSetting() { }

	/**
	 * The source struct must be non-null, since its fields are read directly.
	 */
	public EfuseStructSetting(final String id, final EfuseStructSetting struct) {
		super(id, struct);
		this.parentFuseWordId = struct.parentFuseWordId;
		this.fuseFieldId = struct.fuseFieldId;
		this.eccField = struct.eccField;

		// The layout object is shared, so a change made through either struct shows in both.
		this.layoutSetting = struct.layoutSetting;

		// The list is new but holds the same child struct objects, so adding to it leaves the
		// source list alone.
		this.structSettings = new ArrayList<>(struct.structSettings);

		// The bool list is shared: adding or removing an entry here also changes the source
		// struct.
		this.boolSettings = struct.boolSettings;

		enumSettings = new ArrayList<>();
		for (int i = 0; i < struct.enumSettings.size(); i++) {
			// Builds a new enum entry from each source entry and passes the new struct as the
			// second argument. The source list keeps its own entries.
			EfuseEnumSetting enumS = new EfuseEnumSetting(struct.enumSettings.get(i), this);

			enumSettings.add(enumS);
		}

		integerSettings = new ArrayList<>();
		for (int i = 0; i < struct.integerSettings.size(); i++) {
			EfuseIntegerSetting intS = new EfuseIntegerSetting(struct.integerSettings.get(i));

			integerSettings.add(intS);
		}

		// The bits, button, array and text lists below are all shared with the source, as the bool
		// list is.
		this.bitsSettings = struct.bitsSettings;

		this.buttonSettings = struct.buttonSettings;
		this.arraySettings = struct.arraySettings;
		this.textSettings = struct.textSettings;
		this.showBinaryConfiguration = struct.showBinaryConfiguration;
	}

	public String getParentFuseWordID() {
		return this.parentFuseWordId;
	}

	public String getFuseFieldID() {
		return this.fuseFieldId;
	}

	public boolean isEccField() {
		return this.eccField;
	}

	public void setEccField(boolean eccField) {
		this.eccField = eccField;
	}

	public LayoutSetting getLayoutSetting() {
		return this.layoutSetting;
	}

	public List<EfuseStructSetting> getStructSettings() {
		return this.structSettings;
	}

	public @Nullable EfuseStructSetting getStructSettingById(final String id) {
		return EfuseXmlSettingsUtils.getStructSettingById(this.structSettings, id);
	}

	public List<EfuseBoolSetting> getBoolSettings() {
		return this.boolSettings;
	}

	public @Nullable EfuseBoolSetting getBoolSettingById(final String id) {
		return EfuseXmlSettingsUtils.getBoolSettingById(this.boolSettings, id);
	}

	public List<EfuseEnumSetting> getEnumSettings() {
		return this.enumSettings;
	}

	public @Nullable EfuseEnumSetting getEnumSettingById(final String id) {
		return EfuseXmlSettingsUtils.getEnumSettingById(this.enumSettings, id);
	}

	public List<EfuseIntegerSetting> getIntegerSettings() {
		return this.integerSettings;
	}

	public @Nullable EfuseIntegerSetting getIntegerSettingById(final String id) {
		return EfuseXmlSettingsUtils.getIntegerSettingById(this.integerSettings, id);
	}

	public List<EfuseBitsSetting> getBitsSettings() {
		return this.bitsSettings;
	}

	public @Nullable EfuseBitsSetting getBitsSettingById(final String id) {
		return EfuseXmlSettingsUtils.getBitsSettingById(this.bitsSettings, id);
	}

	public List<EfuseButtonSetting> getButtonSettings() {
		return this.buttonSettings;
	}

	/**
	 * Matches ignoring case, so "btn1" finds an entry with id "Btn1". The first match wins if ids
	 * repeat, and the result is null if none match. A null id throws, because equalsIgnoreCase is
	 * called on it.
	 */
	public @Nullable EfuseButtonSetting getButtonSettingById(final String id) {
		for (final EfuseButtonSetting button : this.buttonSettings) {
			if (id.equalsIgnoreCase(button.getId()) ) {
				return button;
			}
		}

		return null;
	}

	public List<ArraySetting> getArraySettings() {
		return this.arraySettings;
	}

	/**
	 * Uses the same case-insensitive, first-match-or-null search as the button lookup.
	 */
	public @Nullable ArraySetting getArraySettingById(final String id) {
		for (final ArraySetting array : this.arraySettings) {
			if (id.equalsIgnoreCase(array.getId()) ) {
				return array;
			}
		}

		return null;
	}

	public List<EfuseTextSetting> getTextSettings() {
		return this.textSettings;
	}

	/**
	 * Uses the same case-insensitive, first-match-or-null search over the text entries.
	 */
	public @Nullable EfuseTextSetting getTextSettingById(final String id) {
		for (final EfuseTextSetting text : this.textSettings) {
			if (id.equalsIgnoreCase(text.getId()) ) {
				return text;
			}
		}

		return null;
	}

	public LayoutType getLayoutType() {
		return this.layoutSetting.getType();
	}

	/**
	 * Returns the nested settings of all kinds except buttons.
	 */
	public List<ABaseUIComponentSetting> getChildrenComponents() {
		// A fresh list is built on each call, so callers may change it without touching this
		// struct.
		final List<ABaseUIComponentSetting> scalarComponents = new ArrayList<ABaseUIComponentSetting>();

		// The order is fixed: structs, then bools, enums, integers, bits, arrays and texts. For
		// example, one struct and two bools give three items with the struct first.
		this.structSettings.forEach(uiComponent -> {scalarComponents.add(uiComponent);});
		this.boolSettings.forEach(uiComponent -> {scalarComponents.add(uiComponent);});
		this.enumSettings.forEach(uiComponent -> {scalarComponents.add(uiComponent);});
		this.integerSettings.forEach(uiComponent -> {scalarComponents.add(uiComponent);});
		this.bitsSettings.forEach(uiComponent -> {scalarComponents.add(uiComponent);});
		this.arraySettings.forEach(uiComponent -> {scalarComponents.add(uiComponent);});
		this.textSettings.forEach(uiComponent -> {scalarComponents.add(uiComponent);});

		return scalarComponents;
	}

	/**
	 * @see com.ralvelor.swtools.common.uct.ui.xml.settings.ABaseUIComponentSetting#getValueToWrite()
	 * @return default -1 since struct is not a leaf
	 */
	@Override
	public long getValueToWrite() {
		return -1;
	}

	public boolean shouldShowBinaryConfiguration() {
		return this.showBinaryConfiguration;
	}
}
