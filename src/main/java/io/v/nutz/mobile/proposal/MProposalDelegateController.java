/*
 * Pages delegate records of one session for the mobile delegate page. A SQL joins each jdh_db row
 * to its user, role, delegation and session, and a Cnd built here replaces the $condition
 * placeholder. The condition always fixes dbzt and the session, and may narrow jdhdbt01 users to
 * their own delegations. It then adds optional delegation, delegate type and keyword filters, each
 * only when non-blank, plus a fixed ordering.
 */
package io.v.nutz.mobile.proposal;

import cn.hutool.core.util.StrUtil;

import io.v.nutz.annontation.ViReturn;
import io.v.nutz.base.service.BaseService;
import io.v.nutz.modules.models.PageForm;
import io.v.nutz.sys.models.Sys_user_role;
import io.v.nutz.web.commons.utils.ShiroUtil;

import java.util.List;
import java.util.stream.Collectors;

import org.nutz.dao.Cnd;
import org.nutz.dao.Sqls;
import org.nutz.dao.sql.Sql;
import org.nutz.ioc.loader.annotation.Inject;
import org.nutz.ioc.loader.annotation.IocBean;
import org.nutz.lang.Lang;
import org.nutz.mvc.annotation.At;
import org.nutz.mvc.annotation.Ok;

@IocBean
@At("/mobile/proposal/delegate")
@Ok("json:full")
public class MProposalDelegateController {

    @Inject
    private BaseService baseService;

    @At
    @Ok("beetl:/mobile/proposal/delegate.html")
    public void index() {
    }

    @At
    @ViReturn
    public Object pageData(PageForm pageForm, String sessionId, String delegationId, String delegateTypeId) {
        Sql sql = Sqls.create("SELECT\n" +
                "\tu.username,\n" +
                "\tu.loginname,\n" +
                "\tu.sex,\n" +
                "\tu.mobile,\n" +
                "\tdb.id,\n" +
                "\tdb.dbid,\n" +
                "\tdb.jdhid,\n" +
                "\tdb.dbunitid,\n" +
                "\tdb.dbunitname,\n" +
                "\tdb.dbfghid,\n" +
                "\tdb.dbfghname,\n" +
                "\tdb.dbzt,\n" +
                "\tjdh.jdhallname,\n" +
                "\tdbt.dbtname,\n" +
                "\tr.id as roleid,\n" +
                "\tr.name as rolename\n" +
                "FROM\n" +
                "\tjdh_db db\n" +
                "\tLEFT JOIN user u ON u.id = db.dbid\n" +
                "\tLEFT JOIN sys_role r ON r.id = db.roleid\n" +
                "\tLEFT JOIN jdh_dbt dbt ON dbt.id = db.dbtid\n" +
                "\tLEFT JOIN jdh_jdhxx jdh on jdh.id = db.jdhid\n" +
                "$condition\n");
        Cnd cnd = Cnd.NEW();
        cnd.and("db.dbzt", "=", 2);
        cnd.and("db.jdhid", "=", sessionId);

        // 不具有管理类角色但具有 jdhdbt01 角色时，仅查询其关联的代表团
        if (!ShiroUtil.hasAnyRoles("sysadmin,jdh10,jdh11,tamange") && ShiroUtil.hasRole("jdhdbt01")) {
            // 用户在指定角色下关联的代表团
            Cnd roleCnd = Cnd.NEW();
            roleCnd.and("userId", "=", ShiroUtil.getPrincipalProperty("id"));
            // The user's role links under the two fixed role ids each give one dbtid, and the
            // collected list bounds db.dbtid below.
            roleCnd.and("roleid", "in", Lang.array("c1765c03459840c2b621d140f575c869", "64a75c40fd324a38d9705ff9dd1bd528"));
            List<Sys_user_role> roleList = baseService.dao().query(Sys_user_role.class, roleCnd);
            List<String> dbtids = roleList.stream().map(role -> role.getDbtid()).collect(Collectors.toList());
            cnd.and("db.dbtid", "in", dbtids);
        }

        // A blank or null delegationId adds no filter; when the role restriction also applies,
        // both conditions must hold.
        if (StrUtil.isNotBlank(delegationId)) {
            cnd.and("db.dbtid", "=", delegationId);
        }
        if (StrUtil.isNotBlank(delegateTypeId)) {
            cnd.and("r.id", "=", delegateTypeId);
        }
        // The keyword is wrapped in % on both sides and matched against login name or user name
        // inside one grouped expression, so the OR stays within the AND chain.
        if (StrUtil.isNotBlank(pageForm.getSearchKeyword())) {
            cnd.and(Cnd.exps("u.loginname", "like", "%" + pageForm.getSearchKeyword() + "%").or("u.username", "like", "%" + pageForm.getSearchKeyword() + "%"));
        }
        // Ordering sits on the same Cnd, so setCondition emits it after the WHERE part: delegation
        // code ascending, then dbtid and unit id descending.
        cnd.asc("dbt.code").desc("db.dbtid").desc("db.dbunitid");
        sql.setCondition(cnd);
        return baseService.listPageMap(pageForm.getPageNumber(), pageForm.getPageSize(), sql);
    }

    @At
    @Ok("beetl:/mobile/proposal/delegateInfo.html")
    public void viewInfo() {
    }

}
