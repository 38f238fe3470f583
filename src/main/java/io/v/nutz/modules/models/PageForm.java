/*
 * Paging request holder with a page number, a page size and a search keyword, read through getters
 * only.
 */
package io.v.nutz.modules.models;

public class PageForm {

    private int pageNumber;
    private int pageSize;
    private String searchKeyword;

    public int getPageNumber() {
        return pageNumber;
    }

    public int getPageSize() {
        return pageSize;
    }

    public String getSearchKeyword() {
        return searchKeyword;
    }
}
