package com.ralvelor.s32ds.debug.ide.global.variables.gdb.control;

import static org.junit.Assert.assertEquals;

import com.ralvelor.s32ds.debug.ide.global.variables.model.GlobalVariableImpl;
import com.ralvelor.s32ds.debug.ide.global.variables.model.GlobalVariableModel;
import com.ralvelor.s32ds.debug.ide.global.variables.model.IGlobalVariablesResult;
import com.ralvelor.s32ds.testing.EquinoxPlatform;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.eclipse.cdt.dsf.concurrent.DataRequestMonitor;
import org.eclipse.cdt.dsf.concurrent.Query;
import org.eclipse.cdt.dsf.gdb.launching.GdbLaunch;
import org.eclipse.core.runtime.Path;
import org.junit.Test;

/**
 * The global variables shown for a debug session (the launch's session gives the service): a
 * variable removed from the list by its file and name ("'file'::name", as the view names it) takes
 * no other variable with it; a request for the variables before the service has GDB's command
 * control is answered all the same.
 */
public class GlobalVariablesServiceTest {

	@Test
	public void removingAFilesVariableKeepsTheOthers() throws Throwable {
		EquinoxPlatform.run(GlobalVariablesServiceTest.class, "removeByFileAndName");
	}

	@Test
	public void aRequestBeforeTheStartIsAnswered() throws Throwable {
		EquinoxPlatform.run(GlobalVariablesServiceTest.class, "requestBeforeTheStart");
	}

	private static GdbLaunch launch() {
		return new GdbLaunch(null, "debug", null) {
			@Override
			public synchronized String getGDBVersion() {
				return "12.1";
			}
		};
	}

	static void removeByFileAndName() {
		GdbLaunch launch = launch();
		try {
			GlobalVariablesService service = new GlobalVariablesService(launch.getSession(), false);
			GlobalVariableModel counterOfA = new GlobalVariableImpl("counter", new Path("src/a.c"), "int", 3, "");
			GlobalVariableModel counterOfB = new GlobalVariableImpl("counter", new Path("src/b.c"), "int", 4, "");
			GlobalVariableModel limitOfA = new GlobalVariableImpl("limit", new Path("src/a.c"), "int", 5, "");
			service.addGlobalVariableInToShowList(List.of(counterOfA, counterOfB, limitOfA));
			service.removeFromToShowByName("'src/a.c'::counter");
			assertEquals(List.of(limitOfA, counterOfB), service.getGlobalVariablesToShow());
		} finally {
			launch.shutdownSession();
		}
	}

	static void requestBeforeTheStart() throws Exception {
		GdbLaunch launch = launch();
		try {
			GlobalVariablesService service = new GlobalVariablesService(launch.getSession(), false);
			Query<IGlobalVariablesResult> request = new Query<IGlobalVariablesResult>() {
				@Override
				protected void execute(DataRequestMonitor<IGlobalVariablesResult> rm) {
					service.requestGlobalVariables(rm);
				}
			};
			launch.getSession().getExecutor().execute(request);
			request.get(5, TimeUnit.SECONDS);
		} finally {
			launch.shutdownSession();
		}
	}
}
