/*
 * Declares what a configuration component offers: its own, referenced and global config sets,
 * software components, modes and scenarios, flags such as hidden, auto-adding and global-only,
 * migrations, user functions, a script, and the expressions and id lists that drive automatic
 * adding of instances and components. Several values, such as the label and the instance limit,
 * are worked out against an IContext. The component can be written out as a stream, a string or a
 * file.
 */
package com.ralvelor.swtools.resourcetables.model.data;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.expression.Expression;
import com.ralvelor.swtools.common.utils.expression.IContext;
import com.ralvelor.swtools.resourcetables.model.data.setting.IDescription;
import com.ralvelor.swtools.resourcetables.model.data.setting.IID;
import com.ralvelor.swtools.resourcetables.model.data.setting.IOptions;
import com.ralvelor.swtools.resourcetables.model.data.setting.IUIName;

import java.io.OutputStream;
import java.util.List;

public interface IConfigurationComponent extends IID, IDescription, IOptions, IUIName {
   /**
    * Equal to -1, the same value that the default getComponentMaxFunctionalGroupsNumber returns
    * without reading its context.
    */
   int UNDEFINED_VALUE = -1;

   List<IConfigSet> getConfigSets();

   @Nullable
   IConfigSet getConfigSet(String id);

   @Nullable
   IConfigSet findConfigSet(String id);

   List<SWComponent> getComponents();

   @Nullable
   Mode getMode(String id);

   List<Mode> getScenarios();

   boolean isGlobalOnly();

   @Nullable
   String getCategory();

   boolean isHidden();

   boolean isAutoAdding();

   @Nullable
   Migrations getMigrations();

   String getLabel(IContext context);

   boolean addUserFunction(FunctionDef function);

   int getComponentMaxInstancesNumber(IContext context);

   /**
    * Implementations that do not override this report -1 for every context.
    */
   default int getComponentMaxFunctionalGroupsNumber(IContext context) {
      return -1;
   }

   @Nullable
   IConfigSet getGlobalConfigSet();

   @Nullable
   Script getScript();

   /**
    * Unlike saveToString and saveToFile, this declares a checked Exception, so callers must handle
    * or rethrow it.
    */
   void saveToStream(OutputStream stream) throws Exception;

   String saveToString();

   boolean saveToFile(String path);

   @Nullable
   UserFunctions getUserFunctions();

   boolean schemaVersionOlderThan(String version);

   boolean isRegistersInitialization();

   @Nullable
   String getDefaultViewId();

   @Nullable
   Expression getAutoAddInstancesExpression();

   @Nullable
   Expression getAutoAddInstancesPerConfigurationExpression();

   List<IConfigSetReference> getConfigSetReferences();

   void addConfigSet(IConfigSet configSet);

   void addConfigSetReference(IConfigSetReference reference);

   void clearConfigSetReferences();

   void updateGlobalConfigSetFromReference();

   List<String> getAutomaticMigrations();

   boolean hasAutomaticMigration();

   List<String> getListOfGlobalComponentsToBeAddedAutomatically();

   List<String> getListOfComponentsToBeAddedAutomatically();

   List<String> getListOfOptionalComponentsToBeAddedAutomatically();

   @Nullable
   Expression getAutoAddComponentsLimit();

   boolean isNoInit();

   String getVariant();

   @Nullable
   String getUniqueId();

   @Nullable
   String getIdentificationAlias();
}
