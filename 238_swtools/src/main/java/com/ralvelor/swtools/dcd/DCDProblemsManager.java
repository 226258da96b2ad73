package com.ralvelor.swtools.dcd;

import com.ralvelor.swtools.bootimage.utils.ABootProblemsManager;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.dcd.perspective.DCDProblem;

/**
 * DCDProblemsManager type class that extends the ABootProblemsManager.
 */
public class DCDProblemsManager extends ABootProblemsManager<@NonNull DCDProblem> {

}
