/*
 * Callback given the clicked tree node and its list position.
 */
package com.tk160.yicai.view.tree;

public interface OnTreeNodeClickListener {
    void onClick(Node node, int position);
}
