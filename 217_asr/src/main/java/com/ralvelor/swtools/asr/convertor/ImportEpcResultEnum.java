/*
 * Outcomes of an EPC import: success or one of several failure kinds.
 */
package com.ralvelor.swtools.asr.convertor;

public enum ImportEpcResultEnum
{
	SUCCESS,
	FAIL_NO_VARIANTS, 
	FAIL_NO_MODULES, 
	FAIL_CHECK_ECUC_MODULE_DEF,
	FAIL;
}
