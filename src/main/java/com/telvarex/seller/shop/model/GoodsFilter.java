package com.telvarex.seller.shop.model;

public class GoodsFilter {
	/**
	 * Row is the hot flag and column the on-sale flag of a goods page request; -1 leaves it out.
	 */
	private int selectedRow = -1;
	private int selectedColumn = -1;
	private int index;
	private String label;

	public String getLabel() {
		return label;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public int getSelectedRow() {
		return selectedRow;
	}

	public void setSelectedRow(int selectedRow) {
		this.selectedRow = selectedRow;
	}

	public int getSelectedColumn() {
		return selectedColumn;
	}

	public void setSelectedColumn(int selectedColumn) {
		this.selectedColumn = selectedColumn;
	}
}
