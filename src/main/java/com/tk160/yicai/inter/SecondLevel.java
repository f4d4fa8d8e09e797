/*
 * Abstract child node for FirstLevel, giving only a name and an id.
 */
package com.tk160.yicai.inter;

 public abstract class SecondLevel {

    public abstract String getName() ;
    public abstract String getId() ;

}
