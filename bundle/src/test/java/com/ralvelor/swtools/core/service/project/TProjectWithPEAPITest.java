package com.ralvelor.swtools.core.service.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ralvelor.swtools.core.service.pe.Config;

import org.jdom.Element;
import org.junit.Test;

/**
 * Adding an object to a project through its API: the new-component configuration setting the
 * caller had is back once the call returns.
 */
public class TProjectWithPEAPITest {

	@Test
	public void addProjectObjectKeepsTheCallersNewComponentSetting() {
		Config.TNewBeanInCnfgrtns before = Config.CnfNewBeanInCnfgrtns;
		try {
			Config.CnfNewBeanInCnfgrtns = Config.TNewBeanInCnfgrtns.inACTIVE;
			Element content = new Element("PEObject");
			content.addContent(new Element("Item").setAttribute("Name", ""));

			// an unnamed document is not added
			assertNull(new TProjectWithPEAPI().addProjectObject(64, content, null));
			assertEquals(Config.TNewBeanInCnfgrtns.inACTIVE, Config.CnfNewBeanInCnfgrtns);
		} finally {
			Config.CnfNewBeanInCnfgrtns = before;
		}
	}
}
