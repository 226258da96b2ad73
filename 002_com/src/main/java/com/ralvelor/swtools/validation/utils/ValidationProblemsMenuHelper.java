package com.ralvelor.swtools.validation.utils;

import com.ralvelor.swtools.common.ui.utils.perspectives.PerspectivesHelper;
import com.ralvelor.swtools.common.ui.utils.services.Rap;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionMap;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.configuration.SwToolsProduct;
import com.ralvelor.swtools.configuration.SwToolsProductConfiguration;
import com.ralvelor.swtools.validation.engine.IBaseProblem;
import com.ralvelor.swtools.validation.engine.IProblemOpenHandler;
import com.ralvelor.swtools.validation.engine.IProblemOpenProvider;
import com.ralvelor.swtools.validation.engine.IProblemResolveHandler;
import com.ralvelor.swtools.validation.engine.IProblemResolveProvider;
import com.ralvelor.swtools.validation.engine.IValidationProblem;
import com.ralvelor.swtools.validation.engine.Messages;
import com.ralvelor.swtools.validation.engine.common.problems.FunctionalGroupProblemResolveProvider;
import com.ralvelor.swtools.validation.engine.internal.DependencyOpenFactory;
import com.ralvelor.swtools.validation.engine.internal.DependencyResolutionFactory;
import com.ralvelor.swtools.validation.engine.internal.IMultiValidationProblem;
import com.ralvelor.swtools.validation.engine.internal.ValidationProblemProxy;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeSet;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;

/**
 * static helper class that offers standard functions for a list of problems when adding them to menu entries.
 *  
 */
public class ValidationProblemsMenuHelper
{
	
	/**
	 * Ordered by text so actions can sit in sorted collections; getText never returns null,
	 * requireNonNull throws instead.
	 */
	private static class MenuAction extends Action implements Comparable<MenuAction>
	{
		MenuAction(String text)
		{
			super(text);
		}
		
		/**
		 * Called when a group holds a single action that is moved to the root menu; returns the
		 * label to file it under. The default keeps the current text.
		 */
		@SuppressWarnings("null")
		String changeToRootMenuAction()
		{	
			// by default nothing
			return getText();
		}
		
		@Override
		public @NonNull String getText()
		{
			return Objects.requireNonNull(super.getText());
		}
		
		@Override
		public int compareTo(MenuAction other)
		{
			if (getText() == other.getText())
				return 0;
			return getText().compareTo(other.getText());
		}
	}

	/**
	 * Items compare by their action's text, so sorted collections order menu entries
	 * alphabetically.
	 */
	private static class ComparableActionContributionItem extends ActionContributionItem implements Comparable<ComparableActionContributionItem>
	{
		ComparableActionContributionItem(MenuAction action)
		{
			super(action);
		}

		@Override
		public MenuAction getAction()
		{
			return (MenuAction) super.getAction();
		}

		@Override
		public int compareTo(ComparableActionContributionItem other)
		{
			if (this == other)
				return 0;
			return getAction().compareTo(other.getAction());
		}
	}
	
	/** global logger */
	private static final Logger LOGGER = LogManager.getLogger(ValidationProblemsMenuHelper.class);
	
	private ValidationProblemsMenuHelper()
	{
		/*not used by clients*/
	}

	/**
	 * creates an action for the specified IProblemOpenHandler and IBaseProblem
	 * 
	 * @param handler
	 *            open handler
	 * @param problem
	 *            problem that is "opened"
	 * @return created action
	 */
	public static Action createOpenProblemAction(final IProblemOpenHandler handler, final IBaseProblem problem)
	{
		MenuAction retVal = new MenuAction(handler.getOpenProblemLabel(problem))
		{
			@Override
			public void run()
			{
				handler.openProblem(problem);
			}
		};
		return retVal;
	}
	
	public static MenuAction createResolveProblemAction(final IProblemResolveHandler handler, final IBaseProblem problem)
	{
		MenuAction retVal = new MenuAction(handler.getResolveGroupedProblemLabel(problem))
		{
			@Override
			public void run()
			{
				handler.resolveProblem(problem);
			}
			
			@Override
			public String changeToRootMenuAction()
			{
				// Replaces the grouped label with the plain resolution label once the action
				// stands alone in the root menu.
				setText(handler.getResolutionLabel(problem, false));
				return getText();
			}
		};
		return retVal;
	}
	
	/**
	 * creates a popup menu for the specified problem
	 * 
	 * @param problemParameter
	 *            selected problem
	 * @param menuMgr
	 *            menu manager that should have the popup
	 * @param showOnlyCurrentTool
	 *            <code>true</code> if "Open in <tool>" should be shown only for current tool
	 * 
	 */
	public static void createPopupMenu(final IBaseProblem problemParameter, MenuManager menuMgr, boolean showOnlyCurrentTool)
	{
		// A multi problem is expanded into its sub-problems, but providers and resolvers are still
		// looked up for the parameter itself.
		Collection<IBaseProblem> listOfProblems = new ArrayList<IBaseProblem>();
		if (problemParameter instanceof IMultiValidationProblem)
		{
			IMultiValidationProblem proxy = (IMultiValidationProblem) problemParameter;
			// gather all problems of proxy
			listOfProblems.addAll(Arrays.asList(proxy.getProblems()));
		}
		else
		{
			// normal single value
			listOfProblems.add(problemParameter);
		}
		
		// open providers
		Collection<IProblemOpenProvider> openProviders = ValidationProblemsMenuHelper.getProblemOpeners(problemParameter);
		// Sorted by label, so open actions with equal labels from different problems or handlers
		// collapse into one entry, the first one added. Every element must be a MenuAction, as
		// createOpenProblemAction returns.
		Set<Action> openActions = new TreeSet<Action>();
		listOfProblems.forEach(p -> {
			openProviders.forEach(provider -> {
				Collection<IProblemOpenHandler> handlers = provider.getOpenHandlers(p);
				handlers.stream().filter(handler -> isOpenHandlerApplicable(handler, showOnlyCurrentTool)).forEach(handler ->
				{
					openActions.add(createOpenProblemAction(handler, p));
				});
			});
		});
		
		// add all discovered actions
		openActions.forEach(action -> menuMgr.add(action));
		// getItems also counts entries the caller added before, so the separator then follows
		// those even without open actions.
		if (menuMgr.getItems().length > 0)
		{
			// we have entries -> add separator
			menuMgr.add(new Separator());
		}
		
		Collection<IProblemResolveProvider> resolvers = ValidationProblemsMenuHelper.getProblemResolvers(problemParameter);
		final CollectionMap<String, ComparableActionContributionItem> subMenus = CollectionMap.createTreeMapTreeSet();
		listOfProblems.forEach(p -> {
			resolvers.forEach(resolver -> {
				Collection<IProblemResolveHandler> handlers = resolver.getResolveHandlers(p);
				handlers.forEach(handler ->
				{
					MenuAction action = createResolveProblemAction(handler, p);
					String subMenuLabel = handler.getResolutionProblemsGroupLabel(p);
					subMenus.add(subMenuLabel, new ComparableActionContributionItem(action));
				});
			});
		});
		
		// exceptional case: if there is only one (problem entry) for a label, move it to root menu.
		for(String label : new HashSet<String>(subMenus.keySet()))
		{
			// The loop runs over a copy of the key set because the map is changed inside it. A
			// lone action is re-filed under its own root label, so the next loop adds it directly
			// instead of as a one-entry sub menu.
			Collection<ComparableActionContributionItem> items = subMenus.get(label);
			// if only one action is configured for this label, add it directly to root menu
			if (items != null && items.size() == 1)
			{
				String newLabel = items.iterator().next().getAction().changeToRootMenuAction();
				// remove old label from collection and add action to new root entry
				subMenus.remove(label);
				subMenus.put(newLabel, items);
			}
		}
		
		// add single actions directly and groups as sub menus
		for(Map.Entry<String, Collection<ComparableActionContributionItem>> entry : subMenus.entrySet())
		{
			String label = entry.getKey();
			Collection<ComparableActionContributionItem> actions = entry.getValue();
			
			int numberOfActions = actions.size();
			if (numberOfActions == 1)
			{
				menuMgr.add(actions.iterator().next());
			}
			else if (numberOfActions > 1)
			{
				// add a sub menu
				IMenuManager subMenuManager = new MenuManager(label,String.valueOf(label.hashCode()));
				// The sub menu id is derived from the label's hash code, so equal labels give
				// equal ids.
				actions.stream().forEach(action -> subMenuManager.add(action));
				menuMgr.add(subMenuManager);
			}
		}
	}
	
	public static Collection<IProblemOpenProvider> getProblemOpeners(IBaseProblem problem)
	{
		// Copied because local providers are appended below; factory providers come first,
		// problem-supplied ones last.
		Collection<IProblemOpenProvider> openersTmp = DependencyOpenFactory.getQueryOpenInstances();
		// for safety reasons create a copy
		Collection<IProblemOpenProvider> openers = new ArrayList<IProblemOpenProvider>(openersTmp);
		
		// if The problem is IProblemOpenHandler but not IProblemOpenProvider (i.e. cannot determine which is the target tool), add local handler as 
		// IProblemOpenProvider
		if( (problem instanceof IProblemOpenHandler) && !(problem instanceof IProblemOpenProvider) ){			
			IProblemOpenHandler handler = (IProblemOpenHandler)problem;
			// Ignores the problem passed in and always offers this one handler.
			IProblemOpenProvider provider = p -> 	CollectionsUtils.asList(handler);	
			openers.add(provider);
		}		
		
		// add local provider
		if( problem instanceof IProblemOpenProvider ){
			IProblemOpenProvider provider = (IProblemOpenProvider)problem;			
			openers.add(provider);
		}
		return openers;
	}

	public static Collection<IProblemResolveProvider> getProblemResolvers(IBaseProblem problem)
	{
		Collection<IProblemResolveProvider> resolvers = new ArrayList<>();
		
		// A new functional group provider is created on every call and is always queried first.
		resolvers.add(new FunctionalGroupProblemResolveProvider());
		
		resolvers.addAll(DependencyResolutionFactory.getQueryResolveInstances());
		
		// if The problem is IProblemResolveHandler but not IProblemResolveProvider (i.e. cannot determine which is the target tool), add local handler as 
		// IProblemResolveProvider
		if( (problem instanceof IProblemResolveHandler) && !(problem instanceof IProblemResolveProvider) ){			
			IProblemResolveHandler handler = (IProblemResolveHandler)problem;
			IProblemResolveProvider provider = p -> 	CollectionsUtils.asList(handler);	
			resolvers.add(provider);
		}		
		
		// add local resolver
		if( problem instanceof IProblemResolveProvider){
			IProblemResolveProvider resolver = (IProblemResolveProvider)problem;			
			resolvers.add(resolver);
		}
		return resolvers;
	}
	
	/**
	 * @param problem
	 * @return true if problem has a quick fix
	 */
	public static boolean hasProblemQuickFix(IBaseProblem problem)
	{
		// True if any sub-problem has a fix; a multi problem without sub-problems has none.
		if (problem instanceof IMultiValidationProblem) {
			IMultiValidationProblem proxy = (IMultiValidationProblem) problem;
			for (IValidationProblem subProblem: proxy.getProblems())
			{
				if (hasProblemQuickFix(subProblem))
				{
					return true;
				}
			}
			return false;
		}
		
		// If The problem is IProblemResolveHandler but not IProblemResolveProvider (i.e. cannot determine which is the target tool). 
		// This way, they can always be resolved.
		if(
				(problem instanceof IProblemResolveHandler) && 
				!(problem instanceof IProblemResolveProvider) )
		{			
			return true;
		}
		
		Collection<IProblemResolveProvider> resolvers = ValidationProblemsMenuHelper.getProblemResolvers(problem);

		return resolvers.stream().anyMatch(r -> !r.getResolveHandlers(problem).isEmpty());

	}

	/**
	 * @param problem
	 * @return can be <code>null</code>
	 */
	@Nullable
	public static String getFixInLabel(IBaseProblem problem)
	{
		// Stays null for problems that are not IValidationProblem. The message gets the tool name
		// and configuration name as its first and second arguments.
		String fixInLabel = null;
		
		if (problem instanceof IValidationProblem)
		{
			IValidationProblem valProblem = (IValidationProblem)problem;
			fixInLabel = MessageFormat.format(UtilsText.safeString(Messages.get().ValidationProblemsTree_PopupCascadeMenuForValidationProblem), valProblem.getTool().getName(), valProblem.getConfiguration().getConfigurationName());
		}
		return fixInLabel;
	}	
	
	/**
	 * @param handler
	 * @param showOnlyCurrentTool
	 * @return <code>true</code> IProblemOpenHandler can be applied. False means that it shall not be usable
	 */
	public static boolean isOpenHandlerApplicable(IProblemOpenHandler handler, boolean showOnlyCurrentTool)
	{
		// In RCP every handler is applicable, so showOnlyCurrentTool only has effect in RAP here.
		if (!Rap.isActive())
		{
			// RCP
			return true;
		}
		
		String tgtToolId = handler.getTargetToolId();
		if (tgtToolId == null)
		{
			// open provider is available for any tool perspective
			return true;
		}
		
		// Target tool is available in RAP mode -> check if is actually open
		return isToolAllowedInProblems(tgtToolId, showOnlyCurrentTool);
	}	

	/**
	 * @param toolId
	 * @param showOnlyCurrentTool
	 * @return <code>true</code> if the specified tool is allowed to provide entries in problems context menus
	 */
	public static boolean isToolAllowedInProblems(String toolId, boolean showOnlyCurrentTool)
	{
		// Outside RAP, the perspective check is used only when showOnlyCurrentTool is set.
		if (!Rap.isActive() && !showOnlyCurrentTool)
		{
			// In RCP mode, active state has different meaning. In RAP mode, perspective are explicitly opened
			return true;
		}
		SwToolsProduct tool = SwToolsProductConfiguration.getRegisteredProduct(toolId);
		// Unregistered IDs: two names are always allowed, one is always refused, and any other is
		// logged, trips the assertion when enabled, and is refused.
		if (tool == null)
		{
			// probably some mockup
			if ("McuConfiguration".equals(toolId))
				return true;
			if ("Framework".equals(toolId))
				return true;
			// Toolchain/IDE project is possibly not in this eclipse, but other.
			if ("Toolchain/IDE project".equals(toolId))
				return false;
			
			LOGGER.log(Level.WARNING, "Did not found the SWToolsproduct for tool ID: {0}", toolId); //$NON-NLS-1$
			assert false : "Did not found the SWToolsproduct for tool ID:" + toolId; //$NON-NLS-1$
			
			return false;
		}
		// return perspective status
		return PerspectivesHelper.isPerspectiveActive(tool.getPerspectiveID());
	}
	
	/**
	 * merge problems in the same group 
	 * @param problems
	 * @param mergedProblems
	 */
	public static void mergeProblems(List<IBaseProblem> problems, List<IBaseProblem> mergedProblems){
		// clear previous
		mergedProblems.clear();
		
		// mergedProblems is cleared first, so it must be a different list from problems.
		// Non-validation problems are copied through in input order and precede all validation
		// entries.
		ArrayList<IValidationProblem> validationProbs = new ArrayList<IValidationProblem>(problems.size());
		
		// extract instances of ValidationProblem, the other are atomic and cannot be merged
		for( IBaseProblem p : problems ){
			if( p instanceof IValidationProblem )
				validationProbs.add( (IValidationProblem)p );
			else
				mergedProblems.add(p);
		}
		
		// array of valid ones
		IValidationProblem[] arr = validationProbs.toArray( new IValidationProblem[validationProbs.size()] );
		int i = 0, j;	
		
		// loop on valid problems
		while( i < arr.length ){
			// move to the last problem that is in the same group
			j=i;
			// Only neighbouring problems are grouped, and feature and tool are compared by
			// reference, so problems must be sorted to keep a group contiguous. Example: A(f1,t1),
			// B(f1,t1), C(f2,t1), D(f1,t1) give proxy(A,B), C, D.
			while( (j+1 < arr.length) && (arr[j].getFeature() == arr[j+1].getFeature()) && (arr[j].getTool() == arr[j+1].getTool()) ){
				++j;
			}
			
			if( j == i ){
				// only one problem in this group
				mergedProblems.add(arr[i]);
			}
			else{
				// at least two problems in this group => create a proxy problem
				mergedProblems.add( new ValidationProblemProxy(Arrays.copyOfRange(arr, i, j+1))  );
			}
			
			// Process the remaining problems
			i=j+1;
		}		
	}	
}
