/*
 * Builds three bool settings, gives the third a visible condition read from XML that ORs two
 * groups, and asks UctUtils whether that setting is visible. The IMcu is a dynamic proxy that
 * answers only getAllGuiComponentSettings, returning the three settings, and returns null for any
 * other method. The check therefore finds a and b only through that list.
 */
package com.ralvelor.swtools.common.uct.utils;

import static org.junit.Assert.assertTrue;

import com.ralvelor.swtools.common.uct.mcu.IMcu;
import com.ralvelor.swtools.common.uct.ui.xml.settings.ABaseUIComponentSetting;
import com.ralvelor.swtools.common.uct.ui.xml.settings.BoolSetting;
import com.ralvelor.swtools.common.uct.xml.settings.VisibleState;

import java.lang.reflect.Proxy;
import java.util.List;

import org.junit.Test;
import org.simpleframework.xml.core.Persister;

/**
 * The visibility of a UCT setting whose visible condition ORs two groups of conditions.
 */
public class UctUtilsTest {

	@Test
	public void settingIsVisibleWhenTheFirstOrGroupHolds() throws Exception {
		BoolSetting a = new BoolSetting();
		a.setId("a"); //$NON-NLS-1$
		a.setCurrentValue("true"); //$NON-NLS-1$
		BoolSetting b = new BoolSetting();
		b.setId("b"); //$NON-NLS-1$
		b.setCurrentValue("false"); //$NON-NLS-1$
		BoolSetting shown = new BoolSetting();
		shown.setId("shown"); //$NON-NLS-1$
		// With a true and b false, the group (a=true) holds, so the whole OR holds even though the
		// second group fails.
		shown.setVisibleStateCondition(new Persister().read(VisibleState.class,
				"<visible id=\"v\" state=\"true\" condition=\"(a=true)|(b=true)\"/>")); //$NON-NLS-1$
		List<ABaseUIComponentSetting> settings = List.of(a, b, shown);
		// The handler matches the method by name only, so any other call on the proxy gets null.
		IMcu mcu = (IMcu) Proxy.newProxyInstance(IMcu.class.getClassLoader(), new Class<?>[] { IMcu.class },
				(proxy, method, args) -> "getAllGuiComponentSettings".equals(method.getName()) ? settings : null); //$NON-NLS-1$

		assertTrue(UctUtils.getComponentVisibilityState(mcu, shown));
	}
}
