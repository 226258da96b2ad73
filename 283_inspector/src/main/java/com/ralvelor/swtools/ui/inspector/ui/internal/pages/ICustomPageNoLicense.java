/*
 * Empty marker interface with no methods; InvalidUILicensePage implements it to tag itself.
 */
package com.ralvelor.swtools.ui.inspector.ui.internal.pages;

public interface ICustomPageNoLicense
{
	
}
