package com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;

import org.eclipse.emf.ecore.EObject;

/**
 * Caption and description may be null. getId and getSafeCaption are declared non-null, so display
 * code should use getSafeCaption rather than getCaption.
 */
public interface ICaptionAndDescriptionType extends EObject {
	/**
	 * Returns <tt>caption</tt> for a <code>property</code>.
	 * 
	 * @return <code>caption</code>
	 */
	@Nullable
	public String getCaption();	
	
	/**
	 * Sets the <tt>caption</tt> value.
	 * 
	 * @param newCaption
	 *            the new value for <tt>caption</tt>.
	 */
	public void setCaption(String newCaption);
	
	/**
	 * Returns <tt>description</tt> for a <code>property</code>.
	 * 
	 * @return <code>description</code>
	 */
	@Nullable
	public String getDescription();

	/**
	 * Sets the <tt>description</tt> value.
	 * 
	 * @param newDescription
	 *            the new value for <code>description</code>.
	 */
	public void setDescription(String newDescription);
	
	/**
	 * Returns EMF id of this property
	 * @return EMF id of this property
	 */
	@NonNull
	public String getId();
	
	/**
	 * 
	 * @return safe localized caption for user display
	 */
	@NonNull
	public String getSafeCaption();
	
}
