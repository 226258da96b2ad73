/*
 * Fetches a debugged program's global variables from GDB once, caches the full list and a per-file
 * map, and keeps an alphabetically sorted subset chosen for display. After initialize finds the MI
 * command control, requestGlobalVariables, or a suspend event while the cache is empty, queues a
 * listing command picked by GDB version. The chosen subset is restored from a memento keyed by the
 * launch configuration name when variables first arrive, and is saved on shutdown. A one-shot
 * refresh flag tells callers the subset changed.
 */
package com.ralvelor.s32ds.debug.ide.global.variables.gdb.control;

import com.ralvelor.s32ds.debug.ide.global.variables.Activator;
import com.ralvelor.s32ds.debug.ide.global.variables.AlphabeticalOrderComparator;
import com.ralvelor.s32ds.debug.ide.global.variables.S32GlobalVariablesMessages;
import com.ralvelor.s32ds.debug.ide.global.variables.memento.GlobalVariablesToShowMemento;
import com.ralvelor.s32ds.debug.ide.global.variables.model.GlobalVariableModel;
import com.ralvelor.s32ds.debug.ide.global.variables.model.IGlobalVariablesResult;
import com.ralvelor.s32ds.debug.ide.global.variables.model.LegacyInfoVariablesCommand;
import com.ralvelor.s32ds.debug.ide.global.variables.model.MiInfoVariableCommand;

import java.lang.module.ModuleDescriptor;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import org.eclipse.cdt.dsf.concurrent.ConfinedToDsfExecutor;
import org.eclipse.cdt.dsf.concurrent.DataRequestMonitor;
import org.eclipse.cdt.dsf.concurrent.ImmediateDataRequestMonitor;
import org.eclipse.cdt.dsf.concurrent.ImmediateRequestMonitor;
import org.eclipse.cdt.dsf.concurrent.RequestMonitor;
import org.eclipse.cdt.dsf.debug.service.IRunControl;
import org.eclipse.cdt.dsf.debug.service.command.ICommand;
import org.eclipse.cdt.dsf.gdb.launching.GdbLaunch;
import org.eclipse.cdt.dsf.mi.service.IMICommandControl;
import org.eclipse.cdt.dsf.service.AbstractDsfService;
import org.eclipse.cdt.dsf.service.DsfServiceEventHandler;
import org.eclipse.cdt.dsf.service.DsfSession;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.Path;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.osgi.framework.BundleContext;

public class GlobalVariablesService extends AbstractDsfService implements IGlobalVariablesService {

	/**
	 * Null until the first successful non-empty result; it is not replaced afterwards, because
	 * results are only stored while getGlobalVariables() is empty.
	 */
	private List<GlobalVariableModel> globalVariables;
	/**
	 * A TreeSet, so order and duplicates are decided by AlphabeticalOrderComparator;
	 * removeFromToShowByName rebuilds it with the same comparator.
	 */
	private Set<GlobalVariableModel> globalVariablesToShow;

	private Map<String, SortedSet<GlobalVariableModel>> path2globalVariable;
	/**
	 * Set by setNeedRefresh, by removals and by content-changing replacements, and cleared when
	 * needRefresh reads it.
	 */
	private boolean refreshNeed = false;
	private IMICommandControl commandControl;
	private boolean isInitialized = false;
	/**
	 * Stays empty if the launch cannot report a version, which selects the legacy listing command.
	 */
	private String gdbVersion = "";

	@SuppressWarnings("restriction")
	public GlobalVariablesService(DsfSession session) {
		this(session, true);
	}

	@SuppressWarnings("restriction")
	public GlobalVariablesService(DsfSession session, boolean addDsfListener) {
		super(session);

		globalVariablesToShow = new TreeSet<>(new AlphabeticalOrderComparator());
		S32DSGlobalVariablesManager.getInstance().addGlobalVaraiblesForThisSession(this, session.getId());

		if (addDsfListener) {
			session.addServiceEventListener(this, null);
		}

		try {
			gdbVersion = ((GdbLaunch) getSession().getModelAdapter(ILaunch.class)).getGDBVersion();
		} catch (CoreException e) {
			Activator.getInstance().log(e.getStatus());
		}
	}

	@Override
	protected BundleContext getBundleContext() {
		return Activator.getBundleContext();
	}

	/*
	 * Registers the service and looks up the MI command control.
	 *
	 * @see AbstractDsfService#initialize(RequestMonitor)
	 */
	@SuppressWarnings("restriction")
	@Override
	public void initialize(RequestMonitor rm) {
		if (isInitialized) {
			return;
		}

		super.initialize(new ImmediateRequestMonitor(rm) {

			@Override
			protected void handleSuccess() {
				// Registration and the command-control lookup wait for the base initialization to
				// succeed; until then commandControl is null and requests complete without data.
				register(new String[] { GlobalVariablesService.class.getName() }, new Hashtable<String, String>());
				commandControl = getServicesTracker().getService(IMICommandControl.class);
				isInitialized = true;
				rm.done();
			}
		});
	}

	@Override
	public void shutdown(RequestMonitor rm) {
		// The subset is persisted before the listener is removed and the service is unregistered.
		saveToMemento();

		commandControl = null;

		getSession().removeServiceEventListener(this);

		unregister();

		super.shutdown(rm);
	}

	@Override
	public List<GlobalVariableModel> getGlobalVariables() {
		return globalVariables == null ? Collections.emptyList() : globalVariables;
	}

	@Override
	public void requestGlobalVariables(DataRequestMonitor<IGlobalVariablesResult> rm) {
		// getProgramsGlobalVariables must run on the DSF executor, so calls from other threads are
		// posted there instead of run directly.
		if (this.getExecutor().isInExecutorThread()) {
			getProgramsGlobalVariables(rm);
		} else {
			this.getExecutor().execute(() -> getProgramsGlobalVariables(rm));
		}
	}

	@SuppressWarnings("restriction")
	@ConfinedToDsfExecutor("getExecutor()")
	private void getProgramsGlobalVariables(DataRequestMonitor<IGlobalVariablesResult> rm) {
		// Before initialize or after shutdown there is no command control, so rm completes with no
		// command queued.
		if (commandControl == null) {
			rm.done();
			return;
		}

		// Holds the program's parent directory, e.g. /work/Debug/app.elf gives /work/Debug, or
		// stays empty if the lookup fails; it is only used by the legacy command, chosen when
		// gdbVersion is empty or below 9.1. Versions compare by numeric parts, so "12.1" is at
		// least "9.1" and selects the MI command.
		String elfPath = "";
		try {
			elfPath = ((GdbLaunch) getSession().getModelAdapter(ILaunch.class)).getProgramPath();
			elfPath = Path.fromOSString(elfPath).toFile().getParent();
		} catch (CoreException e) {
			Activator.getInstance().log(e.getStatus());
		}

		// GDB 9.1 and newer support -symbol-info-variables
		ICommand<IGlobalVariablesResult> infoVariableCommand = !gdbVersion.isEmpty()
				&& ModuleDescriptor.Version.parse(gdbVersion).compareTo(ModuleDescriptor.Version.parse("9.1")) >= 0
						? new MiInfoVariableCommand(commandControl.getContext())
						: new LegacyInfoVariablesCommand(commandControl.getContext(), elfPath);

		ImmediateDataRequestMonitor<IGlobalVariablesResult> requestMonitor = new ImmediateDataRequestMonitor<IGlobalVariablesResult>(
				rm) {
			@Override
			protected void handleSuccess() {
				// Only the first non-null result fills the cache; if it holds no variables the
				// cache stays empty and the next suspend tries again.
				if (getData() != null && getGlobalVariables().isEmpty()) {
					globalVariables = getData().getGlobalVariables();
					path2globalVariable = getData().getPath2GlobalVariables();

					if (!globalVariables.isEmpty()) {
						globalVariablesToShow.addAll(restoreFromMemento(globalVariables));
					}
				}

				super.handleSuccess();
			}
		};

		commandControl.queueCommand(infoVariableCommand, requestMonitor);
	}

	@Override
	public Map<String, SortedSet<GlobalVariableModel>> getPath2GlobalVariables() {
		return path2globalVariable == null ? Collections.emptyMap() : path2globalVariable;
	}

	@Override
	public boolean needRefresh() {
		// Read-and-clear: after a change, two calls return true and then false.
		boolean refresh = refreshNeed;
		refreshNeed = false;
		return refresh;
	}

	@Override
	public List<GlobalVariableModel> getGlobalVariablesToShow() {
		// A fresh list in comparator order, so callers cannot alter the internal set.
		return globalVariablesToShow == null ? Collections.emptyList() : new ArrayList<>(globalVariablesToShow);
	}

	@Override
	public void addGlobalVariableInToShowList(List<GlobalVariableModel> globalVariable) {
		if (globalVariable == null) {
			return;
		}

		// Refresh only when the contents differ: with {a, b} stored, [b, a] gives equal sizes and
		// containsAll, so no refresh, while [a] differs in size and does.
		refreshNeed = globalVariablesToShow.size() != globalVariable.size()
				|| !globalVariablesToShow.containsAll(globalVariable);

		// The given list replaces the subset entirely rather than being merged into it.
		globalVariablesToShow.clear();
		globalVariablesToShow.addAll(globalVariable);
	}

	@Override
	public void setNeedRefresh() {
		refreshNeed = true;
	}

	private void saveToMemento() {

		String launchConfigurationName = getLaunchConfigurationName();
		// With no launch configuration there is no key to store under, so nothing is saved.
		if (launchConfigurationName.isEmpty()) {
			Activator.getInstance().logError(
					S32GlobalVariablesMessages.GlobalVariableServices_There_no_mapped_launch_for_dsf_session);
			return;
		}
		// An empty subset deletes the stored memento instead of saving an empty one.
		if (globalVariablesToShow.isEmpty()) {
			new GlobalVariablesToShowMemento(launchConfigurationName).removeMemento();
		} else {
			new GlobalVariablesToShowMemento(launchConfigurationName).saveToMemento(globalVariablesToShow);
		}
	}

	private Collection<GlobalVariableModel> restoreFromMemento(Collection<GlobalVariableModel> allVariables) {

		String launchConfigurationName = getLaunchConfigurationName();
		if (launchConfigurationName.isEmpty()) {
			Activator.getInstance().logError("There no launch config asociated with this DSFSession"); //$NON-NLS-$
			return Collections.emptyList();
		}
		return new GlobalVariablesToShowMemento(launchConfigurationName).restoreFromMemento(allVariables);
	}

	private String getLaunchConfigurationName() {
		// An empty name is returned when the session has no ILaunch adapter, and that turns off
		// both saving and restoring.
		Object launch = getSession().getModelAdapter(ILaunch.class);
		if (launch instanceof ILaunch) {
			ILaunchConfiguration launchConfiguration = ((ILaunch) launch).getLaunchConfiguration();
			return launchConfiguration.getName();
		}
		return "";
	}

	@DsfServiceEventHandler
	public void handleSuspendEvent(IRunControl.ISuspendedDMEvent event) {
		// Fetches only while nothing is cached; the monitor has no parent and no handler, so the
		// result is seen only through the cached fields.
		if (getGlobalVariables().isEmpty()) {
			requestGlobalVariables(new DataRequestMonitor(getExecutor(), null));
		}
	}

	/**
	 * Removes global variables from the list to show.<br>
	 * If <strong>only a name</strong> is passed, all variables with that name<br>
	 * are removed, including those in different files.<br>
	 * <br>
	 * For a <strong>'path'::name</strong> expression, only variables whose name<br>
	 * and path both match the given ones are removed.<br>
	 *
	 */
	public void removeFromToShowByName(String expression) {
		// The filters keep non-matching entries. "counter" removes every variable with that name,
		// while "'src/main.c'::counter" removes only the one in that file. The refresh flag is set
		// even when nothing matched.
		globalVariablesToShow = globalVariablesToShow.stream()
				.filter((expression.matches("^'.*'::.*$")) ? filterByNameAndPath(expression) : filterByName(expression)) //$NON-NLS-$
				.collect(Collectors.toCollection(() -> new TreeSet<>(new AlphabeticalOrderComparator())));

		refreshNeed = true;
	}

	private Predicate<? super GlobalVariableModel> filterByName(String expression) {
		return (model -> !model.getName().equals(expression));
	}

	private Predicate<? super GlobalVariableModel> filterByNameAndPath(String expression) {
		// The limit of 2 keeps any later "::" in the name, e.g. "'a.c'::ns::x" gives path a.c and
		// name ns::x; one leading and one trailing quote are stripped, and the path is compared in
		// OS string form.
		String[] splitExpression = expression.split("::", 2); //$NON-NLS-$
		String path = splitExpression[0].replaceAll("^'|'$", ""); //$NON-NLS-$
		return (model -> !(model.getName().equals(splitExpression[1])
				&& model.getFilePath().toOSString().equals(path)));
	}

}
