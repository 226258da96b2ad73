package com.elnerix.system.browser.epl.help;

import com.elnerix.system.browser.epl.ISectionDescriptorEpl;
import com.elnerix.system.browser.epl.ISectionEpl;
import com.elnerix.system.browser.epl.TabDescriptorEpl;
import com.elnerix.system.browser.epl.TabEpl;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.ui.plugin.AbstractUIPlugin;

/**
 * Tab descriptor read from a custom tab extension element: its id, title and image, and the
 * custom sections contributed to it, placed in the order their afterSection attributes give.
 */
public class CustomTabDescriptorEpl extends TabDescriptorEpl {
	private static final String ATT_ID = "id"; //$NON-NLS-1$
	private static final String TOP = "top"; //$NON-NLS-1$

	private final String fId;
	private final List<ICustomSectionDescriptorEpl> fSectionDescriptors = new ArrayList<ICustomSectionDescriptorEpl>();

	public CustomTabDescriptorEpl(IConfigurationElement configurationElement) {
		super(configurationElement);
		fId = configurationElement.getAttribute(ATT_ID);
		fTitle = configurationElement.getAttribute(ATT_TITLE);
		String image = configurationElement.getAttribute(ATT_IMAGE);
		if (image != null) {
			// The image path is resolved relative to the plugin that declares the extension.
			fIcon = AbstractUIPlugin.imageDescriptorFromPlugin(
					configurationElement.getDeclaringExtension().getNamespaceIdentifier(), image);
		}
	}

	@Override
	public String getId() {
		return fId;
	}

	/**
	 * A tab with one new section for each contributed section descriptor that can create one.
	 */
	@Override
	protected TabEpl createTabEx() {
		List<ISectionEpl> sections = new ArrayList<ISectionEpl>();
		for (ICustomSectionDescriptorEpl descriptor : fSectionDescriptors) {
			ISectionEpl section = descriptor.getSection();
			if (section != null) {
				sections.add(section);
			}
		}
		return new TabEpl(this, sections);
	}

	/**
	 * Only custom section descriptors are kept. One placed "top" goes first; one placed after
	 * another section goes right after it when that one is already in, else last.
	 */
	@Override
	protected void addSectionDescriptor(ISectionDescriptorEpl section) {
		if (!(section instanceof ICustomSectionDescriptorEpl)) {
			return;
		}
		ICustomSectionDescriptorEpl customSection = (ICustomSectionDescriptorEpl) section;
		String afterSection = customSection.getAfterSection();
		if (TOP.equals(afterSection)) {
			fSectionDescriptors.add(0, customSection);
			return;
		}
		for (int i = 0; i < fSectionDescriptors.size(); i++) {
			if (fSectionDescriptors.get(i).getId().equals(afterSection)) {
				fSectionDescriptors.add(i + 1, customSection);
				return;
			}
		}
		fSectionDescriptors.add(customSection);
	}
}
