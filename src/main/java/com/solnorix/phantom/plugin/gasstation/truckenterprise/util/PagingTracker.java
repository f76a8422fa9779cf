/*
 * Tracks per-request paging totals in a shared map to tell when the last page has arrived.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.util;

import com.solnorix.phantom.plugin.gasstation.truckenterprise.bean.DataList;

import java.util.HashMap;

public class PagingTracker {

    private static final HashMap<String, PageState> pageStates = new HashMap<>();

    public static boolean isLastPage(String requestId, DataList dataList) {
        // A missing list or item collection counts as not the last page.
        return dataList != null && dataList.datas != null
                && updatePage(requestId, dataList.tc, dataList.datas.size(), dataList.pn);
    }

    public synchronized static boolean updatePage(String requestId, int totalCount, int realCount, int pageId) {
        // A page that alone holds the whole total ends paging without touching the stored state.
        if (realCount >= totalCount) {
            return true;
        }
        PageState state = pageStates.get(requestId);
        if (state == null) {
            state = new PageState();
            pageStates.put(requestId, state);
        }
        // Page 1 restarts the count, the next page adds to it, and any other page throws; with tc
        // 25 and pages of 10, 10 and 5, the third call returns true.
        if (pageId == 1) {
            state.total = totalCount;
            state.loaded = realCount;
            state.page = pageId;
        } else if (pageId == state.page + 1) {
            state.total = totalCount;
            state.loaded += realCount;
            state.page = pageId;
        } else {
            throw new IllegalStateException("pageIndex - item.mCurrentPage must equals 1");
        }
        boolean isFinished = state.isFinished();
        if (isFinished) {
            // Finished entries are removed so the same id can start over.
            pageStates.remove(requestId);
        }
        return isFinished;
    }

    private static class PageState {
        private int total;
        private int loaded;
        private int page;

        boolean isFinished() {
            return page >= 1 && total <= loaded;
        }
    }

}
