package com.tk160.yicai.view.tree;

/**
 * A node of a tree list, as {@link OnTreeNodeClickListener} reports it. The app has no tree list
 * yet, so the node carries no data.
 */
public class Node {
}
