package com.ralvelor.swtools.clocks.script;

import com.ralvelor.swtools.utils.scripting.ProfileInfo;

/**
 * Clocks perspective Profile file information
 *
 */
public class ClocksProfileInfo extends ProfileInfo{
}
