/*
 * Template base names that HtmlTemplateUtil.getTemplateContent joins with the content path and
 * .html, so GETTING_STARTED resolves to getting-started.html in that folder.
 */
package com.ralvelor.s32ds.rcp.collateral.generator.html;

public class TemplateNames {
	public static final String TEMPLATE = "template";
	public static final String GETTING_STARTED = "getting-started";
	public static final String PACKAGES = "packages";
	public static final String EXTENSIONS = "extensions";
	public static final String PACKAGE_OVERVIEW = "package-overview";
	public static final String COLLATERAL = "collateral";
	public static final String RESOURCES = "resources";
}
