package com.ralvelor.s32ds.vgt.ide.core;

import com.ralvelor.s32ds.ext.rcp.databinding.BeanFieldDescriptor;
import com.ralvelor.s32ds.ext.rcp.databinding.ValidationDescriptors;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The values a vision model wizard collects: the model name, the host project the model is
 * made for and the target project its code goes to, plus the values subclasses add, all kept
 * by key as strings.
 */
public class VgtDescriptor {

	public static final String SEMANTIC_MODEL_NAME = "semanticModelName"; //$NON-NLS-1$
	public static final String HOST_PROJECT_NAME = "hostProjectName"; //$NON-NLS-1$
	public static final String TARGET_PROJECT_NAME = "targetProjectName"; //$NON-NLS-1$

	private final Map<String, String> values = new HashMap<>();
	private final PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);

	/**
	 * @return the fields the wizard shows for this descriptor; subclasses append theirs
	 */
	public List<BeanFieldDescriptor> getFields() {
		List<BeanFieldDescriptor> fields = new ArrayList<>();
		BeanFieldDescriptor modelName = new BeanFieldDescriptor(SEMANTIC_MODEL_NAME);
		modelName.setLabel("Model name:"); //$NON-NLS-1$
		modelName.setValidator(ValidationDescriptors.getValidatorByValidatorId("resource.name.validator")); //$NON-NLS-1$
		fields.add(modelName);
		return fields;
	}

	public String getStringValue(String key) {
		return values.get(key);
	}

	/**
	 * Sets the value and tells the listeners of the key.
	 */
	public void setStringValue(String key, String value) {
		String old = values.put(key, value);
		changeSupport.firePropertyChange(key, old, value);
	}

	/**
	 * Sets the value without telling any listener, for defaults set before the wizard shows.
	 */
	public void setStringValueInitial(String key, String value) {
		values.put(key, value);
	}

	public String getSemanticModelName() {
		return getStringValue(SEMANTIC_MODEL_NAME);
	}

	public void setSemanticModelName(String semanticModelName) {
		setStringValue(SEMANTIC_MODEL_NAME, semanticModelName);
	}

	public String getHostProjectName() {
		return getStringValue(HOST_PROJECT_NAME);
	}

	public String getTargetProjectName() {
		return getStringValue(TARGET_PROJECT_NAME);
	}

	public void setTargetProjectName(String targetProjectName) {
		setStringValue(TARGET_PROJECT_NAME, targetProjectName);
	}

	/**
	 * The host project is the default target project, and its name the default model name.
	 */
	public void hostProjectChanged(String hostProjectName) {
		String oldHost = getHostProjectName();
		setStringValue(HOST_PROJECT_NAME, hostProjectName);
		String model = getSemanticModelName();
		if (model == null || model.isEmpty() || model.equals(oldHost)) {
			setSemanticModelName(hostProjectName);
		}
		String target = getTargetProjectName();
		if (target == null || target.isEmpty() || target.equals(oldHost)) {
			setTargetProjectName(hostProjectName);
		}
	}

	public void addPropertyChangeListener(String key, PropertyChangeListener listener) {
		changeSupport.addPropertyChangeListener(key, listener);
	}

	public void removePropertyChangeListener(String key, PropertyChangeListener listener) {
		changeSupport.removePropertyChangeListener(key, listener);
	}
}
