/*
 * Loads an inline property model holding one numeral property. It then finds the expression in
 * that model and checks evaluation in both directions.
 */
package com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel;

import static org.junit.Assert.assertEquals;

import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.RegisterConfigurations;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;

import org.eclipse.emf.ecore.EObject;
import org.junit.Test;

/**
 * A numeral property's expression in a property model that RegisterConfigurations loads: the value
 * it gives for a property value, and the property value found back from that value.
 */
public class NumeralPropertyExpressionTest {

	@Test
	public void constantOperandsCount() throws Exception {
		// In the sub element, the first operand is the constant 100. The add element sums the
		// constant 1 and the property value.
		String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
				+ "<pc:property_configuration xmlns:pc=\"" + IPropertyModelPackage.eNS_URI + "\">"
				+ "<properties><numeral_property id=\"DIV\"><expression>"
				+ "<sub><const value=\"100\"/><add><const value=\"1\"/><property_value/></add></sub>"
				+ "</expression></numeral_property></properties></pc:property_configuration>";
		IPropertyConfigurationType model = RegisterConfigurations.loadPropertyModel(
				new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)), "property_model.xml");
		IExpressionType expression = null;
		// eAllContents visits every object under the model and the last expression seen is kept;
		// this XML holds just one.
		for (Iterator<EObject> it = model.eAllContents(); it.hasNext();) {
			EObject object = it.next();
			if (object instanceof IExpressionType) {
				expression = (IExpressionType) object;
			}
		}
		// 100 - (3 + 1)
		assertEquals(96, expression.evaluate(Integer.valueOf(3)).getValue().intValue());
		// Reverse evaluation solves 100 - (x + 1) = 96 for x, which gives 3.
		assertEquals(3, expression.evaluateReverse(Integer.valueOf(96)).getValue().intValue());
	}
}
