/*
 * Carries a list of name/value parameter pairs in a serializable request.
 */
package com.ralvelor.swtools.mem.validation.codgen;

import java.io.Serializable;

public class CgenDeltaParamsRequest implements Serializable{

	private static final long serialVersionUID = 98169451436305317L;

	public static class CgenParam implements Serializable
	{
		private static final long serialVersionUID = 2982494109593763128L;
		public final String name;
		public final String value;
		public CgenParam(String _name, String _value)
		{
			name = _name;
			value = _value;
		}
	}
    public final CgenParam[] params;
    
    public CgenDeltaParamsRequest(CgenParam[] _params) {
		// The array is copied but the CgenParam objects are shared; a null array throws
		// NullPointerException.
		params = _params.clone();
	}
    
}
