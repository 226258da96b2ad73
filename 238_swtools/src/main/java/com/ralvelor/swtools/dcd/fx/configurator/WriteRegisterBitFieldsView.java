/*
 * Adapts the shared bitfield editor to write registers, so that each change to the peripheral or
 * register selection re-runs target-width validation through the owning WriteRegisterView. A
 * peripheral change empties the register box and refills it with the sorted register names of the
 * chosen peripheral. Typed register text is checked against the current register map and marks the
 * field as not found when absent. Each listener is recorded in listenersMap together with the
 * property it observes.
 */
package com.ralvelor.swtools.dcd.fx.configurator;

import com.ralvelor.swtools.common.uct.svd.utils.RegisterInfo;
import com.ralvelor.swtools.common.uct.validation.AUctProblem;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.dcd.controller.DCDController;
import com.ralvelor.swtools.dcd.controller.binders.ADCDCommandBinder;
import com.ralvelor.swtools.dcd.controller.binders.Binder;
import com.ralvelor.swtools.dcd.controller.binders.WriteCommandBinder;
import com.ralvelor.swtools.dcd.dcf.common.ACommandBinder;
import com.ralvelor.swtools.dcd.model.Register;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Consumer;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

public class WriteRegisterBitFieldsView extends DCDBitfieldsView {
	
	/**
	 * Owning register view; each validation passes it together with its write command view.
	 */
	private WriteRegisterView registerView;
	
	public WriteRegisterBitFieldsView(ADCDCommandBinder<?> binder, DCDExpandableCommandView commandView,
			WriteRegisterView registerView,
			Binder<? extends Register, ? extends WriteCommandBinder> registerBinder,
			Consumer<@Nullable String> valueUpdater) {
		super(binder, commandView, registerBinder, valueUpdater);
		this.registerView = registerView;
	}
	
	@Override
	public void onRegistersBoxValueChange(Map<@NonNull String, @NonNull RegisterInfo> registers,
			@Nullable Binder<? extends Register, ? extends ACommandBinder> registerBinder,
			Consumer<@Nullable String> valueUpdater, String newValue) {
		// Base handling runs first, so the width check sees the newly chosen register.
		super.onRegistersBoxValueChange(registers, registerBinder, valueUpdater, newValue);
		
		registerView.validateTargetWidth(registerView.getWriteCommandView(), registerView);
	}
	
	@Override
	protected void createPeripheralBoxValueListener() {
		// Peripheral value listener.
		ChangeListener<String> peripheralBoxValuePropertyListener = new ChangeListener<@NonNull String>() {
			@Override
			public void changed(@Nullable ObservableValue<? extends @NonNull String> observable, @NonNull String oldValue,
					@NonNull String newValue) {

				// The editor text and items are cleared on every peripheral change, so no register
				// from the previous peripheral stays selected.
				registerBox.getEditor().setText("");
				registerBox.getItems().clear();

				// For an unknown peripheral the register list stays empty and registerItems is
				// emptied as well.
				if (peripheralItems.containsKey(newValue)) {
					registerItems = Objects.requireNonNull(peripheralItems.get(newValue)).getRegisters();

					// Names are read from the RegisterInfo values and sorted alphabetically before
					// being shown; e.g. CTRL, ADDR and STAT appear as ADDR, CTRL, STAT.
					List <@NonNull String> registerItemsNames = new ArrayList<>();
					for(RegisterInfo register: registerItems.values()) {
						registerItemsNames.add(register.getName());
					}
					Collections.sort(registerItemsNames);
					registerBox.getItems().addAll(registerItemsNames);
					
				} else {
					registerItems = Collections.emptyMap();
				}
				
				// Width validation runs even for an unknown peripheral, when the register map is
				// empty.
				registerView.validateTargetWidth(registerView.getWriteCommandView(), registerView);
			}
		};
		peripheralBox.valueProperty().addListener(peripheralBoxValuePropertyListener);
		// Storing the listener with its property records which property each listener was added
		// to.
		listenersMap.put(peripheralBoxValuePropertyListener, peripheralBox.valueProperty());

	}
	
	@Override
	protected void createRegisterBoxTextListener() {
		// Register text listener
		ChangeListener<String> registerBoxTextPropertyListener = new ChangeListener<@NonNull String>() {
			@Override
			public void changed(@Nullable ObservableValue<? extends @NonNull String> observable, @NonNull String oldValue,
					@NonNull String newValue) {
				// Empty text resets the field and refreshes the code view without running width
				// validation.
				if (newValue.isEmpty()) {
					registerBox.resetField(DCDController.getInstance());
					DCDController.getInstance().refreshCodeAndSourceView();
				} else {
					// The typed text is looked up among the map's keys, not among the names shown
					// in the box.
					if (!registerItems.containsKey(newValue)) {
						registerBox.setError(AUctProblem.Type.NOT_FOUND_VALUE, DCDController.getInstance());
						DCDController.getInstance().refreshCodeAndSourceView();
					} else {
						registerBox.resetField(DCDController.getInstance());
						// Only a register found in the map leads to width validation; the
						// not-found branch just refreshes the code and source view.
						registerView.validateTargetWidth(registerView.getWriteCommandView(), registerView);
					}
				}
			}
		};
		registerBox.getEditor().textProperty().addListener(registerBoxTextPropertyListener);
		listenersMap.put(registerBoxTextPropertyListener, registerBox.getEditor().textProperty());	
	}
}
