/*
 * Builds the APU tab content: a composite with an options group holding an enable check box, and a
 * memory-region grid below it. The check box reads and writes the enabled state through the
 * current apuConfig and TeeController. The grid edits the APU's memory configuration. setApuConfig
 * swaps the config, refreshes the check boxes and rebinds the grid. Problem severity combines
 * problems on the APU config itself and on each region in the grid's memory config.
 */
package com.ralvelor.swtools.tee.gui.security_config.apu;

import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.tee.controller.TeeController;
import com.ralvelor.swtools.tee.gui.security_config.ColumnType;
import com.ralvelor.swtools.tee.gui.security_config.ConfigTabUtils;
import com.ralvelor.swtools.tee.gui.security_config.GridVerticalColumn;
import com.ralvelor.swtools.tee.gui.security_config.IConfigGui;
import com.ralvelor.swtools.tee.gui.security_config.IGridVerticalItem;
import com.ralvelor.swtools.tee.gui.security_config.MemoryGrid;
import com.ralvelor.swtools.tee.gui.widgets.CheckGroup;
import com.ralvelor.swtools.tee.model.Messages;
import com.ralvelor.swtools.tee.model.config.ApuMemRegionConfig;
import com.ralvelor.swtools.tee.model.config.IProblematicConfig;
import com.ralvelor.swtools.tee.model.config.apu.ApuConfig;
import com.ralvelor.swtools.tee.model.problems.TeeProblemsContainer;
import com.ralvelor.swtools.validation.engine.IGenericProblem;
import com.ralvelor.swtools.validation.engine.ProblemUtils;

import java.text.MessageFormat;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Supplier;
import java.util.stream.Stream;

import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * GUI for the APU section displayed inside a tab item.
 *
 */
public class ApuConfigGui implements IConfigGui
{
   private static final List<IGridVerticalItem> COLUMNS = GridVerticalColumn.createVerticalItems(
      ColumnType.INDEX, ColumnType.ENCRYPT_ENABLED, ColumnType.START_ADDRESS, ColumnType.SIZE, ColumnType.END_ADDRESS, ColumnType.LOCK);
   private Composite mainComposite;
   private CheckGroup optionsGroup;
   private Button enableButton;
   /**
    * The check-box lambdas read this field each time they run. Replacing it through setApuConfig
    * therefore retargets the enable option without rebuilding it.
    */
   ApuConfig apuConfig;
   private MemoryGrid<ApuMemRegionConfig> memGrid;

   public ApuConfigGui(ApuConfig apuConfig, Composite parent, int style)
   {
      this.mainComposite = new Composite(parent, style);
      this.apuConfig = apuConfig;
      mainComposite.setLayout(GridLayoutFactory.fillDefaults().create());
      // The options group and enable option are created before the grid, so they come first in the
      // composite's grid layout. updateOptions then syncs the check box with the config.
      optionsGroup = ConfigTabUtils.createOptionsGroup(mainComposite);
      enableButton = createEnableOption(optionsGroup);
      memGrid = createMemoryGrid();
      updateOptions();
   }

   public Control getControl()
   {
      return mainComposite;
   }

   /**
    * Focuses the enable check box when given the APU config itself, and selects the grid row for
    * any ApuMemRegionConfig. Returns false for anything else so a caller can try other tabs.
    */
   public boolean select(IProblematicConfig config)
   {
      if(config.equals(apuConfig))
      {
         enableButton.forceFocus();
         return true;

      }
      if(config instanceof ApuMemRegionConfig)
      {
         memGrid.select((ApuMemRegionConfig) config);
         return true;
      }
      return false;
   }

   public ApuConfig getApuConfig()
   {
      return apuConfig;
   }

   public void setApuConfig(ApuConfig apuConfig)
   {
      this.apuConfig = apuConfig;
      // Options are refreshed before the grid is rebound. The check-box updater already reads the
      // new apuConfig.
      updateOptions();
      memGrid.setMemoryConfig(apuConfig.getMemConfig());
   }

   @Override
   public int getHighestProblemSeverityLevel()
   {
      TeeProblemsContainer problems = TeeController.getInstance().getProfile().getProblems();
      // Region problems are taken from the grid's memory config, which setApuConfig keeps in line
      // with apuConfig.
      return ProblemUtils.getHighestSeverityLevel(Stream.concat(problems.getProblemsForConfig(apuConfig), problems.getProblemsForConfigs(memGrid.getMemoryConfig().getRegionConfigs())));
   }
   
   @Override
   public int getTabCount()
   {
      // The APU content occupies a single tab.
      return 1;
   }

   
   /**
    * Creates the check box that enables the APU peripheral.
    * 
    * @param parentGroup the {@link CheckGroup} that will hold the check box
    */
   private Button createEnableOption(CheckGroup parentGroup)
   {
      String apuName = apuConfig.getApuModel().getName();
      String text = MessageFormat.format(Messages.get().GlobalOption_Title_EnablePeriph, apuName);

      // The option reads its state and its problem lazily from apuConfig. A toggle goes through
      // TeeController rather than setting the model directly.
      Consumer<Button> checkBoxUpdater = button -> {
         button.setSelection(apuConfig.isEnabled());
      };

      Supplier<@Nullable IGenericProblem> problemProvider = () -> {
         return apuConfig.getEnabledButtonProblem();
      };

      Consumer<Boolean> checkChangeListener = state -> {TeeController.getInstance().setApuEnabled(apuConfig, state);};
      Button enableButtonLoc = parentGroup.addCheckBox(text, checkChangeListener, checkBoxUpdater, problemProvider);

      SWTFactoryProxy.INSTANCE.setHtmlTooltip(enableButtonLoc, MessageFormat.format(com.ralvelor.swtools.tee.gui.Messages.get().EnableButton_Tooltip, apuName));
      // The APU name is appended to the test id so that several APU tabs get distinct ids.
      SWTFactoryProxy.INSTANCE.setTestId(enableButtonLoc, "com.ralvelor.swtools.tee.apu.MemoryRegionsEnableButton" + apuName);

      return enableButtonLoc;
   }

   /**
    * Creates the table showing the memory regions of the APU.
    */
   private MemoryGrid<ApuMemRegionConfig> createMemoryGrid()
   {
      String apuName = apuConfig.getApuModel().getName();
      // The grid is bound to the memory config of the config given at construction; setApuConfig
      // rebinds it later.
      return new MemoryGrid<>(
            apuConfig.getMemConfig(),
            mainComposite,
            this.getClass().getSimpleName(),
            "com.ralvelor.swtools.tee.apu.MemoryRegionsConfigurationTable" + apuName,
            MessageFormat.format(com.ralvelor.swtools.tee.gui.Messages.get().ApuMemConfigTitle, apuName), COLUMNS, false);
   }

   /**
    * Updates the state of the option check boxes.
    */
   private void updateOptions()
   {
      optionsGroup.updateCheckBoxes();
   }
}
