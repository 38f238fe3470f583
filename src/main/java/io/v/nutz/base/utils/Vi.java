/*
 * Empty class registered as an IoC bean; it holds no state and no methods.
 */
package io.v.nutz.base.utils;

import org.nutz.ioc.loader.annotation.IocBean;

@IocBean
public class Vi {
}
