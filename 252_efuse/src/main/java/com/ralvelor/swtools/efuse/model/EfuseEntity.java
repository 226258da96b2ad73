package com.ralvelor.swtools.efuse.model;

import com.ralvelor.swtools.common.uct.ui.xml.settings.ABaseUIComponentSetting;
import com.ralvelor.swtools.common.utils.Nullable;

/**
 * This class acts as a wrapper of the combination fuse word/fuse field/uiComponent <br>
 * It is used to locate the right uiComponent inside parent class.Otherwise we would have to iterate over fuseWord/fuseField/parent uiComponent tables
 */
public class EfuseEntity {
	
	/**
	 * Only the IDs are set at construction. parentFuseWord and fuseField stay null until their
	 * setters run.
	 */
	private String parentFuseWordId;
	private String fuseFieldId;
	private boolean eccField;
	
	// is never null in this class because the corresponding UIComponent is bound to an already existing settings field 
	private ABaseUIComponentSetting uiComponentSetting;
	
	/**
	 * This is null until setParentFuseWord is called, so callers must check for null before using
	 * it.
	 */
	@Nullable
	private FuseWord parentFuseWord;
	/**
	 * This is null until setFuseField is called.
	 */
	@Nullable
	private FuseField fuseField;
	
	/**
	 * @param uiComponentSetting
	 */
	public EfuseEntity(ABaseUIComponentSetting uiComponentSetting, String parentFuseWordId, String fuseFieldId, boolean eccField) {
		this.uiComponentSetting = uiComponentSetting;
		this.parentFuseWordId = parentFuseWordId;
		this.fuseFieldId = fuseFieldId;
		this.eccField = eccField;
	}
	
	/**
	 * @return the uiComponentSettings
	 */
	public ABaseUIComponentSetting getUIComponentSetting() {
		return uiComponentSetting;
	}
	
	/**
	 * @param uiComponentSetting the uiComponentSettings to set
	 */
	public void setUIComponentSetting(ABaseUIComponentSetting uiComponentSetting) {
		this.uiComponentSetting = uiComponentSetting;
	}
	
	/**
	 * @return the parentFuseWordId
	 */
	public String getParentFuseWordID() {
		return parentFuseWordId;
	}
	
	/**
	 * @return the fuseFieldId
	 */
	public String getFuseFieldID() {
		return fuseFieldId;
	}
	
	/**
	 * @return the eccField
	 */
	public boolean isEccField() {
		return eccField;
	}
	
	/**
	 * @param eccField the eccField to set
	 */
	public void setEccField(boolean eccField) {
		this.eccField = eccField;
	}
	
	/**
	 * @return the parentFuseWord
	 */
	public @Nullable FuseWord getParentFuseWord() {
		return parentFuseWord;
	}
	
	/**
	 * @param parentFuseWord the parentFuseWord to set
	 */
	public void setParentFuseWord(FuseWord parentFuseWord) {
		// Under the package's non-null default, this setter takes a non-null word. Once set, the
		// field cannot be cleared back to null through this setter.
		this.parentFuseWord = parentFuseWord;
	}
	
	/**
	 * @return the fuseField
	 */
	public @Nullable FuseField getFuseField() {
		return fuseField;
	}
	
	/**
	 * @param fuseField the fuseField to set
	 */
	public void setFuseField(FuseField fuseField) {
		this.fuseField = fuseField;
	}
}
