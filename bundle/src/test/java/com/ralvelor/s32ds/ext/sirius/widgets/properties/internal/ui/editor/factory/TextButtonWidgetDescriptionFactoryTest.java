package com.ralvelor.s32ds.ext.sirius.widgets.properties.internal.ui.editor.factory;

import static org.junit.Assert.assertEquals;

import com.ralvelor.s32ds.ext.eef.widgets.EEFTextButtonDescription;
import com.ralvelor.s32ds.ext.sirius.widgets.properties.api.TextButtonDescription;
import com.ralvelor.s32ds.ext.sirius.widgets.properties.internal.ui.TextButtonPropertiesDescriptionConverter;

import java.util.Map;

import org.eclipse.emf.ecore.EcorePackage;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.sirius.properties.core.api.AbstractDescriptionConverter;
import org.eclipse.sirius.properties.core.api.TransformationCache;
import org.eclipse.sirius.viewpoint.description.tool.SetValue;
import org.junit.Test;

/**
 * The text button widget the properties view offers by default for a reference writes the edited
 * value back to that reference: its description, converted to the EEF widget the view shows, edits
 * through the operation that sets the feature.
 */
public class TextButtonWidgetDescriptionFactoryTest {

	@Test
	public void theDefaultTextButtonWritesTheEditedValueToItsReference() {
		TextButtonDescription description = (TextButtonDescription) new TextButtonWidgetDescriptionFactory()
				.create(EcorePackage.Literals.ECLASS, EcorePackage.Literals.ECLASS__ESUPER_TYPES).getWidgetDescription();
		EEFTextButtonDescription widget = (EEFTextButtonDescription) new TextButtonPropertiesDescriptionConverter()
				.convert(description, Map.of(), new TransformationCache());

		assertEquals(AbstractDescriptionConverter.OPERATION_EXPRESSION_PREFIX + EcoreUtil.getURI(description.getInitialOperation()),
				widget.getEditExpression());
		SetValue setValue = (SetValue) description.getInitialOperation().getFirstModelOperations();
		assertEquals("eSuperTypes", setValue.getFeatureName());
		assertEquals("var:newValue", setValue.getValueExpression());
	}
}
