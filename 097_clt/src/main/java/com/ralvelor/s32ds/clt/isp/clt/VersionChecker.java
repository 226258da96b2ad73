/*
 * Wraps the base license check with logging: an info message before it, and a debug message only
 * after it returns without throwing.
 */
package com.ralvelor.s32ds.clt.isp.clt;

import com.ralvelor.s32ds.ext.emf.clt.CltEmfControlFlowException;
import com.ralvelor.s32ds.ext.emf.clt.CltEmfVersionChecker;

import org.apache.log4j.Logger;

public class VersionChecker extends CltEmfVersionChecker
{
	private static Logger logger = Logger.getLogger(VersionChecker.class);
	
	@Override
	public void verifyLicense() throws CltEmfControlFlowException
	{
		logger.info(Messages.IspClt_license_check);
		super.verifyLicense();
		logger.debug(Messages.IspClt_license_verified);
	}
}
