/*
 * Tracks paging state: current page, page size, total rows, and the next and previous page
 * numbers, with -1 meaning none. Instances come only from the factory methods, which compute next
 * and previous from the totals; moveToNext advances one page and recomputes next, and reset
 * restores page 1, the default size and zero rows.
 */
package com.valradex.aloha.framework.network;

/**
 * 
 * 表示一组列表数据在分页呈现过程中的分页信息。
 *
 */
public class PageControlData {

	private int pageIndex = BaseNetworkConstants.DATA_FIRST_PAGE_SENO;
	private int pageSize = BaseNetworkConstants.DATA_PER_PAGE_COUNT;
	/**
	 * Stays -1 when there is no next page; hasNextPage tests for a positive value.
	 */
	private int nextPageIndex = -1;
	private int prePageIndex = -1;
	private int totalRows = 0;
	
	private PageControlData(int pageIndex, int pageSize, int totalRows, 
			int nextPageIndex, int prePageIndex) {
		super();
		this.pageIndex = pageIndex;
		this.pageSize = pageSize;
		this.nextPageIndex = nextPageIndex;
		this.prePageIndex = prePageIndex;
		this.totalRows = totalRows;
	}

	public static PageControlData getPageControlData(int pageIndex, int totalRows) {
		return getPageControlData(pageIndex, BaseNetworkConstants.DATA_PER_PAGE_COUNT, totalRows);
	}
	
	public static PageControlData getPageControlData(int pageIndex, int pageSize, int totalRows) {
		PageControlData pageControlData = null;
		// Returns null for a page index or size below 1.
		if (pageIndex > 0 && pageSize > 0) {
			int nextPageIndex = -1;
			int prePageIndex = -1;
			if (pageIndex > 1) {
				prePageIndex = pageIndex - 1;
			} 
			
			// A next page exists only when rows remain past this page; e.g. page 2 of size 10 with
			// 25 rows gives 25 > 20, so next is 3, while 20 rows give none.
			if (totalRows > pageIndex*pageSize) {
				nextPageIndex = pageIndex + 1;
			}
			
			pageControlData = new PageControlData(pageIndex, pageSize, totalRows, nextPageIndex, prePageIndex);
		}
		
		return pageControlData;
	}
	
	public void reset() {
		pageIndex = BaseNetworkConstants.DATA_FIRST_PAGE_SENO;
		pageSize = BaseNetworkConstants.DATA_PER_PAGE_COUNT;
		nextPageIndex = -1;
		prePageIndex = -1;
		totalRows = 0;
	}
	
	public boolean hasNextPage() {
		return nextPageIndex > 0;
	}
	
	public void moveToNext() {
		if (hasNextPage()) {
			prePageIndex = pageIndex;
			pageIndex = nextPageIndex;
			// Same test as the factory, applied to the new page; e.g. moving from 2 to 3 with 25
			// rows and size 10 gives 25 > 30 false, so next becomes -1.
			if (totalRows > pageIndex * pageSize) {
				nextPageIndex = pageIndex + 1;
			} else {
				nextPageIndex = -1;
			}
		}
	}
	
	public int getPageCount() {
		// Ceiling division: 25 rows at size 10 give (25 + 9) / 10 = 3 pages, and 0 rows give 0.
		return (totalRows + pageSize - 1)/pageSize;
	}
	
	public int getTotalRows() {
		return totalRows;
	}

	public int getPageIndex() {
		return pageIndex;
	}

	/**
	 * @return the pageSize
	 */
	public int getPageSize() {
		return pageSize;
	}


	public int getNextPageIndex() {
		return nextPageIndex;
	}


	public int getPrePageIndex() {
		return prePageIndex;
	}

	@Override
	public String toString() {
		return "PageControlData [pageIndex=" + pageIndex + ", pageSize="
				+ pageSize + ", nextPageIndex=" + nextPageIndex
				+ ", prePageIndex=" + prePageIndex + ", totalRows=" + totalRows
				+ "]";
	}
	
	
}
