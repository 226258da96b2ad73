/*
 * Describes a configuration set that combines reference setting resolution, quick selection
 * grouping and the base model. Beyond its settings as a map and as a list, it offers path lookup
 * through find, user and generated type maps, validation, an options map, copying under a new id
 * and merging with another set.
 */
package com.ralvelor.swtools.resourcetables.model.data;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.resourcetables.model.data.setting.IBaseModel;
import com.ralvelor.swtools.resourcetables.model.data.setting.ISetting;

import java.util.List;
import java.util.Map;

public interface IConfigSet extends IReferenceSettingResolver, IQuickSelectionGroup, IBaseModel{
	
	void removeGenTypes();

	public @Nullable ISetting find(String... pathSteps);
	
	public List<ISetting> getSettingsList();
	
	public Map<String, ISetting> getSettings();

	public Validation getValidation();
	
	public void setDescription(Description description);

	public String getSource();
	
	public Map<String, ISetting> getUserTypes();

	public Map<String, ISetting> getGeneratedTypes();
	
	public QuickSelectionsGroup getQsGroup();
	
	public IConfigSet createCopy(String newId, @Nullable String newName, @Nullable String description, String source, @Nullable String docUrl, @Nullable String hotkey);

	public void mergeWith(IConfigSet other);
	
	public OptionsMap getOptionsMap();
	
	public Map<String, ISetting> getAllRelatedSettings();
	
	public void setAllRelatedSettings(Map<String, ISetting> settings);
}
