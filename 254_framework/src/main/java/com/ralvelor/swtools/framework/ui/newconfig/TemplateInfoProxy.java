/*
 * Presents one variant of a template as a template of its own. Id, master tool name, version and
 * type are read from the wrapped template, while SDK version, SDK name and relative file name are
 * held in the proxy. ProcessorProvider creates one proxy per variant with the second constructor.
 */
package com.ralvelor.swtools.framework.ui.newconfig;

import com.ralvelor.swtools.expert.processordb.ITemplateInfo;

import java.util.Arrays;
import java.util.Collection;

public class TemplateInfoProxy implements ITemplateInfo {

	private ITemplateInfo template;
	private String sdkId;
	private String sdkName;
	private String relFileName;

	public TemplateInfoProxy(ITemplateInfo template, String sdkId, String sdkName) {
		this.template = template;
		this.sdkId = sdkId;
		this.sdkName = sdkName;
		relFileName = template.getRelFileName();
	}

	/**
	 * Takes the SDK values from the wrapped template and replaces only the relative file name with
	 * the given variant.
	 */
	public TemplateInfoProxy(ITemplateInfo template, String relFileName) {
		this.template = template;
		this.sdkId = template.getSdkVersion();
		this.sdkName = template.getSdkName();
		this.relFileName = relFileName;
	}
	
	@Override
	public String getSdkVersion() {
		return sdkId;
	}


	@Override
	public String getSdkName() {
		return sdkName;
	}

	@Override
	public String getId() {
		return template.getId();
	}


	@Override
	public String getRelFileName() {
		return relFileName;
	}

	/**
	 * Always exactly one entry, so the tree gives a proxy no children.
	 */
	@Override
	public Collection<String> getTemplateVariants() {
		return Arrays.asList(relFileName);
	}

	@Override
	public String getMasterToolName() {
		return template.getMasterToolName();
	}


	@Override
	public String getVersion() {
		return template.getVersion();
	}


	@Override
	public ITemplateInfo.TemplateType getTemplateType() {
		return template.getTemplateType();
	}

}
