package com.ralvelor.swtools.tee.model.data.trust_model;

import java.util.Comparator;

/**
 * This is a base interface for all elements defined in the model supporting ID
 * reference from within the trust model. Every unit which have (id,name)
 * attributes and it's id should be referenceable within the trust model need to
 * implement this interface
 */
public interface IModelBase {
	/**
	 * Orders by id only. Ids must not be null, or the comparison throws NullPointerException.
	 */
	Comparator<IModelBase> COMPARATOR = (o1,
			o2) -> o1.getId().compareTo(o2.getId());

	String getId();

	void setId(String id);

	String getName();

	void setName(String name);
}
