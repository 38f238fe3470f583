/*
 * Root Nutz MVC module: scans subpackages for actions, builds IoC from ioc/ JS files and io.v.nutz
 * annotations, renders Beetl views, and runs Shiro before actions, answering 401 on refusal.
 */
package io.v.nutz;

import org.beetl.ext.nutz.BeetlViewMaker;
import org.nutz.integration.shiro.ShiroActionFilter;
import org.nutz.mvc.annotation.By;
import org.nutz.mvc.annotation.Filters;
import org.nutz.mvc.annotation.IocBy;
import org.nutz.mvc.annotation.Modules;
import org.nutz.mvc.annotation.Views;

@Modules(scanPackage = true)
@IocBy(args = {"*js", "ioc/", "*anno", "io.v.nutz"})
@Views(BeetlViewMaker.class)
@Filters(@By(type = ShiroActionFilter.class, args = "http:401"))
public class MainModule {
}
