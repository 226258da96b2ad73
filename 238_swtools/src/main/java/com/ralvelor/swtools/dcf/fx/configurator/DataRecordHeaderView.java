package com.ralvelor.swtools.dcf.fx.configurator;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.dcd.dcf.common.ACommandBinder;
import com.ralvelor.swtools.dcd.dcf.common.ACommandHeaderView;

import javafx.geometry.HPos;
import javafx.scene.layout.ColumnConstraints;

/**
 * Data record header view.
 */
public class DataRecordHeaderView extends ACommandHeaderView {
	
	/**
	 * Creates a new record header view.
	 * 
	 * @param recordBinder
	 *            the record binder
	 * @param view
	 *            view for command
	 */
	public DataRecordHeaderView(ACommandBinder<?> recordBinder, @Nullable DCFExpandableCommandView view) {
		super(recordBinder, view);
		createColumnConstraints();
	}
	
	/**
	 * Creates the column constraints.
	 */
	private void createColumnConstraints() {
		// Three columns sharing the full width as 10 + 45 + 45 = 100 percent. The two wide columns
		// center their content.
		ColumnConstraints column0 = new ColumnConstraints();
		column0.setPercentWidth(10);
		ColumnConstraints column1 = new ColumnConstraints();
		column1.setPercentWidth(45);
		column1.setHalignment(HPos.CENTER);
		ColumnConstraints column2 = new ColumnConstraints();
		column2.setPercentWidth(45);
		column2.setHalignment(HPos.CENTER);
		getColumnConstraints().addAll(column0, column1, column2);
	}
}
