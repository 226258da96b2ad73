/*
 * Static holder for one shared application object, null until assigned.
 */
package com.ralvelor.swtools.core.service.application;

public class PE_API{

	public static PE_API_PEApplication PEApplication; 
				           	 
}//class PE_API
