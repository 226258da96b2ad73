package com.ralvelor.swtools.dcf.fx.configurator;

import com.ralvelor.swtools.bootimage.utils.BootUtils;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.dcd.dcf.common.DCFCommandFooterView;
import com.ralvelor.swtools.dcd.fx.configurator.CommandView;
import com.ralvelor.swtools.dcf.controller.DCFController;
import com.ralvelor.swtools.dcf.controller.binders.DCFRecordBinder;

/**
 * The data record view UI.
 * 
 */
public class DataRecordView extends CommandView {
	
	/** the record binder */
	private DCFRecordBinder recordBinder;
	
	/** the expandable command view */
	private DCFExpandableCommandView expandableView;
	
	/** the header view. */
	private @Nullable DataRecordHeaderView headerView;
	
	/** the register view. */
	private @Nullable RecordRegisterView registerView;
	
	/** the footer view */
	private @Nullable DCFCommandFooterView footerView;
	
	/**
	 * Creates a new data record view.
	 * 
	 * @param recordBinder
	 *            the record binder
	 * @param expandableView
	 *            the expandable command view
	 */
	public DataRecordView(DCFRecordBinder recordBinder,
			DCFExpandableCommandView expandableView) {
		getStyleClass().add("command"); //$NON-NLS-1$
		// Adds a style class named after the lower-cased record type, so each type can be styled
		// on its own.
		getStyleClass().add(recordBinder.getTypeProperty().get().toString().toLowerCase());
		this.expandableView = (expandableView);
		this.recordBinder = recordBinder;
		// Children are added as header, register and footer, and this is their order in the child
		// list.
		headerView = new DataRecordHeaderView(recordBinder, expandableView);
		getChildren().add(headerView);
		registerView = new RecordRegisterView(recordBinder.registerObservable(), this);
		getChildren().add(registerView);
		footerView = new DCFCommandFooterView(recordBinder, expandableView);
		getChildren().add(footerView);
		// Called only after all three child views exist.
		expandableView.focusItem();
	}
	
	/**
	 * @param recordBinder
	 *            the recordBinder to set
	 */
	public void setRecordBinder(DCFRecordBinder recordBinder) {
		this.recordBinder = recordBinder;
	}
	
	/**
	 * @return the recordBinder
	 */
	public DCFRecordBinder getRecordBinder() {
		return recordBinder;
	}
	
	/**
	 * @return the expandableView
	 */
	public DCFExpandableCommandView getExpandableCommandView() {
		return this.expandableView;
	}
	
	/**
	 * Gets the register view.
	 *
	 * @return the register view
	 */
	public @Nullable RecordRegisterView getRegisterView() {
		return registerView;
	}
	
	@Override
	public @Nullable DCFCommandFooterView getFooter() {
		return this.footerView;
	}
	
	/**
	 * Disposes data record view. Null any reference and remove children view
	 */
	@Override
	public void dispose() {
		// The header is only dropped here. The register and footer views are disposed before being
		// released.
		this.headerView = null;
		if (this.registerView != null) {
			registerView.dispose();
			registerView = null;
		}
		if (footerView != null) {
			footerView.dispose();
			footerView = null;
		}
		// Removes problems attributed to this record view, so they do not remain after it is gone.
		DCFController.getInstance().getProblemsManager().clearProblems(this);
		// The child list is cleared through BootUtils.runAndWait instead of directly.
		BootUtils.runAndWait(() -> {
			getChildren().clear();
		});
	}
}
