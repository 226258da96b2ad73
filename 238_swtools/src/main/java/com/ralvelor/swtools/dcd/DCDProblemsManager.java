package com.ralvelor.swtools.dcd;

import com.ralvelor.swtools.common.uct.validation.AUctProblemsManager;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.dcd.perspective.DCDProblem;

/**
 * DCDProblemsManager type class that extends the AUctProblemsManager.
 */
public class DCDProblemsManager extends AUctProblemsManager<@NonNull DCDProblem> {

}
