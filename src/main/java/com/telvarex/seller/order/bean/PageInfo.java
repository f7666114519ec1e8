/*
 * Holds paging figures (total, page size, current page) for a serializable result.
 */
package com.telvarex.seller.order.bean;

import java.io.Serializable;

public class PageInfo implements Serializable {

	private int total;
	private int pageSize;
	/**
	 * Starts at 1, while page defaults to 0 until setPage is called.
	 */
	private int startPage = 1;
	private int page;

	public int getPageSize() {
		return pageSize;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public int getTotal() {
		return total;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public void setTotal(int total) {
		this.total = total;
	}

}
