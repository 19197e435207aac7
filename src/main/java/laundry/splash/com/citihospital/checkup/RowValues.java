/*
 * Holds one heading and its sub-row labels, as DemoAct builds them; the label list is stored by
 * reference, not copied.
 */
package laundry.splash.com.citihospital.checkup;

import java.util.ArrayList;

// List of sub rows
public class RowValues {
	String rowValue;
	ArrayList<String> multipleRows;

	public RowValues() {
		super();
	}

	public String getRowValue() {
		return rowValue;
	}

	public void setRowValue(String rowValue) {
		this.rowValue = rowValue;
	}

	public ArrayList<String> getMultipleRows() {
		return multipleRows;
	}

	public void setMultipleRows(ArrayList<String> multipleRows) {
		this.multipleRows = multipleRows;
	}

}
