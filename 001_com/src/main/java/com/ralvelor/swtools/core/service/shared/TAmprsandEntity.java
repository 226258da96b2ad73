/*
 * Plain record holding TxtSequence, AmprsandId and a ConvertToHtml flag.
 */
package com.ralvelor.swtools.core.service.shared;

import com.ralvelor.swtools.common.utils.NonNull;

public class TAmprsandEntity {
	public @NonNull String TxtSequence="";
	public @NonNull String AmprsandId="";
	public boolean ConvertToHtml;
}
