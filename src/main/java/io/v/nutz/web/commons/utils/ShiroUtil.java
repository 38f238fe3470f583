/*
 * Static helpers over the current Shiro subject: a single-role check, an any-of-roles check, and
 * reading one column of the logged-in principal.
 */
package io.v.nutz.web.commons.utils;

import java.util.Map;

import org.apache.shiro.SecurityUtils;
import org.nutz.lang.Strings;

public class ShiroUtil {

    public static boolean hasRole(String role) {
        return SecurityUtils.getSubject().hasRole(role);
    }

    /**
     * 具有任一角色时为真，每个参数可为逗号分隔的多个角色编码
     */
    public static boolean hasAnyRoles(String... roles) {
        for (String list : roles) {
            // splitIgnoreBlank splits on commas and drops blank pieces, so "a, ,b" yields a and b;
            // the first role that matches returns true, and the rest are not checked.
            for (String role : Strings.splitIgnoreBlank(list)) {
                if (hasRole(role)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 当前登录用户记录中的一列，如 id
     */
    public static Object getPrincipalProperty(String property) {
        // The principal is cast to a Map, which matches the Record that UserRealm stores.
        return ((Map<?, ?>) SecurityUtils.getSubject().getPrincipal()).get(property);
    }
}
