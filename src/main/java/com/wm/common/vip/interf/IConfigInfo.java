/*
 * Generic contract for a type that supplies a configuration object of type D.
 */
package com.wm.common.vip.interf;

public interface IConfigInfo<D> {

    public D getConfigInfo();
}
