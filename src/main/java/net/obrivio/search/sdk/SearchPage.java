/*
 * Result page holding the items with the page number, page size, total page count and total row
 * count computed by search; only the item list has a getter here.
 */
package net.obrivio.search.sdk;

import java.io.Serializable;
import java.util.List;

public class SearchPage<T> implements Serializable {

	private List<T> items;
	private int pageNumber;
	private int pageSize;
	private int totalPage;
	private int totalRows;

	public SearchPage(List<T> items, int pageNumber, int pageSize, int totalPage, int totalRows) {
		this.items = items;
		this.pageNumber = pageNumber;
		this.pageSize = pageSize;
		this.totalPage = totalPage;
		this.totalRows = totalRows;
	}

	public List<T> getItems() {
		return items;
	}
}
