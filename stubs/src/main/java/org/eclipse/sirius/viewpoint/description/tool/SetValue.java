// Stand-in for the Sirius tool model's SetValue (no registry serves Sirius): the operation that
// sets a feature, named by featureName, to the value of valueExpression.
package org.eclipse.sirius.viewpoint.description.tool;

public interface SetValue extends ModelOperation {

	String getFeatureName();

	void setFeatureName(String value);

	String getValueExpression();

	void setValueExpression(String value);
}
