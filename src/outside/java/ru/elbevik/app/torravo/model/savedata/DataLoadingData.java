/*
 * Holds mutable paging and loading flags as public fields, starting at page 0 with 40 items per
 * page.
 */
package ru.elbevik.app.torravo.model.savedata;

public class DataLoadingData {
    public boolean isLoading = false;
    public boolean canLoadMore = true;
    public boolean hasError = false;
    public boolean isRefreshing = false;
    public boolean isFirstLoad = true;
    public int pageSize = 40;
    public int currentPage = 0;


    public int totalPages = 0;
}
