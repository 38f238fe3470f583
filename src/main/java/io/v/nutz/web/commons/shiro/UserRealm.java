/*
 * Shiro realm backed by the Nutz Dao. Authentication fetches the user row by login name and hands
 * its stored password to Shiro's credential matcher. Authorization takes that row's id and
 * collects the codes of the roles linked to it. The Dao is looked up from the current MVC IoC
 * context on each call.
 */
package io.v.nutz.web.commons.shiro;

import java.util.HashSet;

import org.apache.shiro.authc.AuthenticationInfo;
import org.apache.shiro.authc.AuthenticationToken;
import org.apache.shiro.authc.SimpleAuthenticationInfo;
import org.apache.shiro.authz.AuthorizationInfo;
import org.apache.shiro.authz.SimpleAuthorizationInfo;
import org.apache.shiro.realm.AuthorizingRealm;
import org.apache.shiro.subject.PrincipalCollection;
import org.nutz.dao.Cnd;
import org.nutz.dao.Dao;
import org.nutz.dao.Sqls;
import org.nutz.dao.entity.Record;
import org.nutz.dao.sql.Sql;
import org.nutz.mvc.Mvcs;

/**
 * 按 user 表的 loginname 登录，角色为经 sys_user_role 关联的 sys_role.code
 */
public class UserRealm extends AuthorizingRealm {

    private Dao dao() {
        return Mvcs.ctx().getDefaultIoc().get(Dao.class, "dao");
    }

    @Override
    protected AuthenticationInfo doGetAuthenticationInfo(AuthenticationToken token) {
        Record user = dao().fetch("user", Cnd.where("loginname", "=", token.getPrincipal()));
        // Returning null tells Shiro the account is unknown, so the login fails. The whole Record
        // becomes the principal, which lets later code read its columns as a Map.
        return user == null ? null : new SimpleAuthenticationInfo(user, user.getString("password"), getName());
    }

    @Override
    protected AuthorizationInfo doGetAuthorizationInfo(PrincipalCollection principals) {
        Sql sql = Sqls.create("SELECT r.code FROM sys_user_role sur JOIN sys_role r ON r.id = sur.roleId WHERE sur.userId = @userId")
                .setParam("userId", ((Record) principals.getPrimaryPrincipal()).get("id"));
        sql.setCallback(Sqls.callback.strList());
        dao().execute(sql);
        return new SimpleAuthorizationInfo(new HashSet<>(sql.getList(String.class)));
    }
}
