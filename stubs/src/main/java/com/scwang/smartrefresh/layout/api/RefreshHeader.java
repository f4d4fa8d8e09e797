// Stand-in for SmartRefreshLayout 1.1 (com.scwang.smartrefresh): the RefreshHeader interface.
package com.scwang.smartrefresh.layout.api;

/**
 * Marks a View that a refresh layout shows above its content while it refreshes.
 */
public interface RefreshHeader {
}
