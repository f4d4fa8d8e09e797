/*
 * Abstract top node of a two-level tree: a name, an id and a list of SecondLevel children.
 */
package com.tk160.yicai.inter;

import java.util.List;

public abstract class FirstLevel<T extends SecondLevel> {

    public abstract String getName();

    public abstract String getId() ;

    public abstract List<T> getChild();
}
