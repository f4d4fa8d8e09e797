// Stand-in for SmartRefreshLayout 1.1 (com.scwang.smartrefresh): the RefreshFooter interface.
package com.scwang.smartrefresh.layout.api;

/**
 * Marks a View that a refresh layout shows below its content while it loads more.
 */
public interface RefreshFooter {
}
