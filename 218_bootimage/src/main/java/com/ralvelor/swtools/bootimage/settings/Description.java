/*
 * Holds the optional text of a description element.
 */
package com.ralvelor.swtools.bootimage.settings;

import com.ralvelor.swtools.common.utils.Nullable;

import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

@Root(name = "description", strict = false)
public class Description {
	
	@Text(required = false)
	@Nullable
	private String descriptionTxt;

	public Description(@Nullable String descriptionTxt) {
		this.descriptionTxt = descriptionTxt;
	}
	
	/**
	 * Leaves the text null until it is set, so getDescriptionTxt can return null.
	 */
	public Description() {
		super();
	}

	public @Nullable String getDescriptionTxt() {
		return descriptionTxt;
	}

}
