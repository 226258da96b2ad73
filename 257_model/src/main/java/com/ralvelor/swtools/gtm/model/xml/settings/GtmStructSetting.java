/*
 * Maps a "struct" XML element onto a settings node that holds nested structs plus integer, text,
 * bool, enum, button and tree-struct children, along with a layout and a refs element. Simple XML
 * fills the fields through the no-argument constructor. The copy constructors instead build a new
 * struct from a template, rebuilding some child settings and sharing or shallow-copying the rest.
 * Lookups by id go through GtmXmlSettingsUtils, except buttons, which are searched here.
 * computeChildGtmSettings walks nested structs recursively, and checkConstraints hands the work to
 * a struct strategy bound to this instance.
 */
package com.ralvelor.swtools.gtm.model.xml.settings;

import com.ralvelor.swtools.common.uct.ui.xml.settings.ABaseUIComponentSetting;
import com.ralvelor.swtools.common.uct.ui.xml.settings.LayoutSetting;
import com.ralvelor.swtools.common.uct.ui.xml.settings.LayoutType;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.gtm.model.constraints.check.ICheckConstraintsStrategy;
import com.ralvelor.swtools.gtm.model.constraints.check.StructCheckConstraintsStrategy;
import com.ralvelor.swtools.gtm.model.mcu.IGtmMcu;
import com.ralvelor.swtools.gtm.model.utils.GtmXmlSettingsUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * strict = false lets Simple XML skip attributes and elements that have no matching field instead
 * of failing the read.
 */
@Root(name = "struct", strict = false)
public class GtmStructSetting extends ABaseUIComponentSetting implements IGtmSetting {

  @Element(name = "layout", required = false)
  private LayoutSetting layoutSetting;

  @Element(name = "refs", required = false)
  private GtmRefsSetting refsSetting;

  /**
   * Each inline list takes the elements named after its element class's root, so nested "struct"
   * elements land in this list.
   */
  @ElementList(inline = true, required = false)
  private List<GtmStructSetting> structSettings;

  @ElementList(inline = true, required = false)
  private List<GtmIntegerSetting> integerSettings;

  @ElementList(inline = true, required = false)
  private List<GtmTextSetting> textSettings;

  @ElementList(inline = true, required = false)
  private List<GtmBoolSetting> boolSettings;

  @ElementList(inline = true, required = false)
  private List<GtmEnumSetting> enumSettings;

  @ElementList(inline = true, required = false)
  private List<GtmButtonSetting> buttonSettings;

  @ElementList(inline = true, required = false)
  private List<GtmTreeStructSetting> treeStructSettings;

  /**
   * Created during field initialization, after the superclass constructor and before any
   * constructor body here, so the strategy receives this while the child lists are still
   * unassigned.
   */
  ICheckConstraintsStrategy constraintsStrategy = new StructCheckConstraintsStrategy(this);

  /**
   * Used by Simple XML when reading; lists start empty and layout and refs start as fresh objects,
   * so an element missing from the XML leaves an empty collection rather than null.
   */
  public GtmStructSetting() {
    layoutSetting = new LayoutSetting();
    structSettings = new ArrayList<>();
    integerSettings = new ArrayList<>();
    textSettings = new ArrayList<>();
    boolSettings = new ArrayList<>();
    enumSettings = new ArrayList<>();
    buttonSettings = new ArrayList<>();
    treeStructSettings = new ArrayList<>();
    refsSetting = new GtmRefsSetting();
  }

  /**
   * Builds a struct from a template under a new id. Layout is the template's own object, and
   * nested structs are the same instances in a new list. Each integer setting is rebuilt with new
   * GtmIntegerSetting. The bool, enum, text, button and tree-struct lists start empty, and refs is
   * a fresh object.
   */
  public GtmStructSetting(String id, GtmStructSetting structSetting) {
    super(id, structSetting);
    this.layoutSetting = structSetting.layoutSetting;
    structSettings = new ArrayList<>(structSetting.structSettings);
    integerSettings = new ArrayList<>();
    boolSettings = new ArrayList<>();
    enumSettings = new ArrayList<>();
    textSettings = new ArrayList<>();
    buttonSettings = new ArrayList<>();
    treeStructSettings = new ArrayList<>();

    // only the integer settings are copied here
    for (int i = 0; i < structSetting.integerSettings.size(); i++) {
      GtmIntegerSetting intS = new GtmIntegerSetting(structSetting.integerSettings.get(i));
      integerSettings.add(intS);
    }
    refsSetting = new GtmRefsSetting();
  }

  /**
   * Copies a template under a new id and label. Bool and enum settings are rebuilt with this
   * struct passed as their parent, and integer and text settings are rebuilt from each original.
   * Nested structs and tree structs go into new lists that hold the same instances, while layout,
   * buttons and refs are the template's own objects.
   */
  public GtmStructSetting(String id, String label, GtmStructSetting structSetting) {
    super(id, label, structSetting);

    layoutSetting = structSetting.getLayoutSetting();
    structSettings = new ArrayList<>(structSetting.getStructSettings());
    boolSettings = new ArrayList<>();
    for (int i = 0; i < structSetting.boolSettings.size(); i++) {
      GtmBoolSetting newBoolSetting = new GtmBoolSetting(structSetting.boolSettings.get(i), this);
      boolSettings.add(newBoolSetting);
    }
    enumSettings = new ArrayList<>();
    for (int i = 0; i < structSetting.enumSettings.size(); i++) {
      GtmEnumSetting enumS = new GtmEnumSetting(structSetting.enumSettings.get(i), this);
      enumSettings.add(enumS);
    }
    integerSettings = new ArrayList<>();
    for (int i = 0; i < structSetting.integerSettings.size(); i++) {
      GtmIntegerSetting intS = new GtmIntegerSetting(structSetting.integerSettings.get(i));
      integerSettings.add(intS);
    }
    textSettings = new ArrayList<>();
    for (int i = 0; i < structSetting.textSettings.size(); i++) {
      GtmTextSetting textS = new GtmTextSetting(structSetting.textSettings.get(i));
      textSettings.add(textS);
    }

    // The button list object itself is shared, so adding or removing a button through either
    // struct changes both.
    buttonSettings = structSetting.buttonSettings;

    treeStructSettings = new ArrayList<>(structSetting.treeStructSettings);

    // Same refs instance as the template, so changes to it show in both structs.
    refsSetting = structSetting.refsSetting;
  }

  /**
   * Same copy as the id-and-label constructor, with a constraint reference also passed to the
   * superclass.
   */
  public GtmStructSetting(String id,
                          String label,
                          String constraintRef,
                          GtmStructSetting structSetting) {

    super(id, label, constraintRef, structSetting);

    layoutSetting = structSetting.layoutSetting;
    structSettings = new ArrayList<>(structSetting.getStructSettings());

    boolSettings = new ArrayList<>();
    for (int i = 0; i < structSetting.boolSettings.size(); i++) {
      GtmBoolSetting newBoolSetting = new GtmBoolSetting(structSetting.boolSettings.get(i), this);
      boolSettings.add(newBoolSetting);
    }
    enumSettings = new ArrayList<>();
    for (int i = 0; i < structSetting.enumSettings.size(); i++) {
      GtmEnumSetting enumS = new GtmEnumSetting(structSetting.enumSettings.get(i), this);
      enumSettings.add(enumS);
    }
    integerSettings = new ArrayList<>();
    for (int i = 0; i < structSetting.integerSettings.size(); i++) {
      GtmIntegerSetting intS = new GtmIntegerSetting(structSetting.integerSettings.get(i));
      integerSettings.add(intS);
    }
    textSettings = new ArrayList<>();
    for (int i = 0; i < structSetting.textSettings.size(); i++) {
      GtmTextSetting textS = new GtmTextSetting(structSetting.textSettings.get(i));
      textSettings.add(textS);
    }

    buttonSettings = structSetting.buttonSettings;

    treeStructSettings = new ArrayList<>(structSetting.treeStructSettings);

    refsSetting = structSetting.refsSetting;
  }

  /**
   * Same copy again, also passing row and column to the superclass.
   */
  public GtmStructSetting(String id,
                          String label,
                          String constraintRef,
                          GtmStructSetting structSetting,
                          String row,
                          String column) {

    super(id, label, constraintRef, structSetting, row, column);

    layoutSetting = structSetting.layoutSetting;
    structSettings = new ArrayList<>(structSetting.getStructSettings());

    boolSettings = new ArrayList<>();
    for (int i = 0; i < structSetting.boolSettings.size(); i++) {
      GtmBoolSetting newBoolSetting = new GtmBoolSetting(structSetting.boolSettings.get(i), this);
      boolSettings.add(newBoolSetting);
    }
    enumSettings = new ArrayList<>();
    for (int i = 0; i < structSetting.enumSettings.size(); i++) {
      GtmEnumSetting enumS = new GtmEnumSetting(structSetting.enumSettings.get(i), this);
      enumSettings.add(enumS);
    }
    integerSettings = new ArrayList<>();
    for (int i = 0; i < structSetting.integerSettings.size(); i++) {
      GtmIntegerSetting intS = new GtmIntegerSetting(structSetting.integerSettings.get(i));
      integerSettings.add(intS);
    }
    textSettings = new ArrayList<>();
    for (int i = 0; i < structSetting.textSettings.size(); i++) {
      GtmTextSetting textS = new GtmTextSetting(structSetting.textSettings.get(i));
      textSettings.add(textS);
    }

    buttonSettings = structSetting.buttonSettings;

    treeStructSettings = new ArrayList<>(structSetting.treeStructSettings);

    refsSetting = structSetting.refsSetting;
  }

  public LayoutSetting getLayoutSetting() {
    return layoutSetting;
  }

  public List<GtmStructSetting> getStructSettings() {
    return structSettings;
  }

  /**
   * Passes only the direct nested list to GtmXmlSettingsUtils; the result may be null when no
   * struct matches.
   */
  public @Nullable GtmStructSetting getStructSettingById(String id) {
    return GtmXmlSettingsUtils.getStructSettingById(structSettings, id);
  }

  public List<GtmBoolSetting> getBoolSettings() {
    return boolSettings;
  }

  public @Nullable GtmBoolSetting getBoolSettingById(String id) {
    return GtmXmlSettingsUtils.getBoolSettingById(boolSettings, id);
  }

  public List<GtmEnumSetting> getEnumSettings() {
    return enumSettings;
  }

  public @Nullable GtmEnumSetting getEnumSettingById(String id) {
    return GtmXmlSettingsUtils.getEnumSettingById(this.enumSettings, id);
  }

  public List<GtmIntegerSetting> getIntegerSettings() {
    return integerSettings;
  }

  public List<GtmTextSetting> getTextSettings() {
    return textSettings;
  }

  public @Nullable GtmTextSetting getTextSettingById(String id) {
    return GtmXmlSettingsUtils.getTextSettingById(textSettings, id);
  }

  public @Nullable GtmIntegerSetting getIntegerSettingById(String id) {
    return GtmXmlSettingsUtils.getIntegerSettingById(this.integerSettings, id);
  }

  public List<GtmButtonSetting> getButtonSettings() {
    return buttonSettings;
  }

  /**
   * Linear scan comparing ids without regard to case; the first match wins and null means no
   * button matched, e.g. "OK" finds a button whose id is "ok".
   */
  public @Nullable GtmButtonSetting getButtonSettingById(String id) {
    for (GtmButtonSetting buttonSetting : buttonSettings) {
      if (id.equalsIgnoreCase(buttonSetting.getId())) {
        return buttonSetting;
      }
    }
    return null;
  }

  public List<GtmTreeStructSetting> getTreeStructSettings() {
    return treeStructSettings;
  }

  public @Nullable GtmTreeStructSetting getTreeStructSettingById(String id) {
    return GtmXmlSettingsUtils.getTreeStructSettingById(this.getTreeStructSettings(), id);
  }

  public LayoutType getLayoutType() {
    return layoutSetting.getType();
  }

  public GtmRefsSetting getRefs() {
    return refsSetting;
  }

  /**
   * Collects the direct children of all seven kinds into a HashSet, so XML order is lost and
   * children equal under equals collapse into one. The raw Collection casts let the button and
   * tree-struct lists be added without a compile-time element type check. Nested structs are
   * included but not descended into.
   */
  @SuppressWarnings({ "unchecked", "rawtypes" })
  public Set<ABaseUIComponentSetting> getChildrenComponents() {
    Set<ABaseUIComponentSetting> scalarComponents = new HashSet<>();
    scalarComponents.addAll(structSettings);
    scalarComponents.addAll(integerSettings);
    scalarComponents.addAll(textSettings);
    scalarComponents.addAll(enumSettings);
    scalarComponents.addAll(boolSettings);
    scalarComponents.addAll((Collection<? extends ABaseUIComponentSetting>) (Collection) buttonSettings);
    scalarComponents.addAll((Collection<? extends ABaseUIComponentSetting>) (Collection) treeStructSettings);
    return scalarComponents;
  }

  /**
   * Always -1 for a struct, whatever its children hold.
   */
  @Override
  public long getValueToWrite() {
    return -1;
  }

  /**
   * Adds this struct and its bool, enum, integer and text settings to the caller's set, then
   * recurses into each nested struct; button and tree-struct children are left out. Example: a
   * struct with two integers and one nested struct holding one bool adds five entries, if all five
   * are distinct under equals.
   */
  public void computeChildGtmSettings(Set<IGtmSetting> childGtmSettings) {
    childGtmSettings.add(this);
    childGtmSettings.addAll(boolSettings);
    childGtmSettings.addAll(enumSettings);
    childGtmSettings.addAll(integerSettings);
    childGtmSettings.addAll(textSettings);
    for (GtmStructSetting childStructSetting : structSettings) {
      childStructSetting.computeChildGtmSettings(childGtmSettings);
    }
  }

  /**
   * Delegates to the strategy created with this instance at field initialization.
   */
  @Override
  public void checkConstraints(IGtmMcu selectedMcu, GtmConstraintsTable constraints) {
    constraintsStrategy.checkConstraints(selectedMcu, constraints);
  }

  /**
   * Copy of getChildrenComponents in HashSet iteration order; changing the returned list does not
   * affect the struct.
   */
  public List<ABaseUIComponentSetting> getChildrenComponentsAsList() {
    return new ArrayList<>(getChildrenComponents());
  }
}
