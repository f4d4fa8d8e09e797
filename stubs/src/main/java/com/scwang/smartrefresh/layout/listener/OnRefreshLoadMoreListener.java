// Stand-in for SmartRefreshLayout 1.1 (com.scwang.smartrefresh): OnRefreshLoadMoreListener.
package com.scwang.smartrefresh.layout.listener;

/**
 * Both listeners in one, for screens that refresh and page.
 */
public interface OnRefreshLoadMoreListener extends OnRefreshListener, OnLoadMoreListener {
}
