/*
 * Serves the mobile integrated proposal page and its paged proposal query. pageData builds one
 * CndPlus in a fixed order: role-based scope, keyword group, then type, result and state filters.
 * It passes that condition with the page and search forms to ProposalInfoService. Users holding
 * none of the four listed roles see only rows from their linked delegations if they hold jdhdbt01,
 * or otherwise only proposals they created.
 */
package io.v.nutz.mobile.proposal;

import io.v.nutz.annontation.ViReturn;
import io.v.nutz.base.utils.Vi;
import io.v.nutz.dao.CndPlus;
import io.v.nutz.modules.models.PageForm;
import io.v.nutz.proposal.models.ProposalSearch;
import io.v.nutz.proposal.services.ProposalInfoService;
import io.v.nutz.web.commons.utils.ShiroUtil;

import org.apache.shiro.authz.annotation.RequiresAuthentication;
import org.nutz.dao.Sqls;
import org.nutz.dao.sql.Sql;
import org.nutz.dao.util.cri.SqlExpressionGroup;
import org.nutz.ioc.loader.annotation.Inject;
import org.nutz.ioc.loader.annotation.IocBean;
import org.nutz.lang.Strings;
import org.nutz.mvc.annotation.At;
import org.nutz.mvc.annotation.Ok;

@IocBean
@Ok("json:full")
@RequiresAuthentication
@At("/platform/mobile/proposal/integrated")
public class MIntegratedController {

    @Inject
    private ProposalInfoService proposalInfoService;
    @Inject
    private Vi vi;

    @At("")
    @Ok("beetl:/mobile/proposal/integrated.html")
    public void index() {
    }

    @At("/view")
    @Ok("beetl:/wechat/task/compose.html")
    public void view() {
    }

    @At
    @ViReturn
    public Object pageData(PageForm page, ProposalSearch search, String proposalStateCode) {
        CndPlus cnd = CndPlus.create();
        // 不具有以下任一角色时限制数据范围
        if (!ShiroUtil.hasAnyRoles(new String[]{"sysadmin", "T04", "jdh12", "jdh10"})) {
            // jdhdbt01 角色：按用户关联的代表团过滤
            if (ShiroUtil.hasAnyRoles("jdhdbt01")) {
                // The Sql object itself is handed to the IN condition rather than run here; it
                // binds the fixed role id and the current user's id taken from the principal.
                Sql sql = Sqls.create("SELECT dbtid FROM sys_user_role sur LEFT JOIN proposal_info info ON info.teacherMeetingId = sur.jdhid " +
                        "WHERE sur.roleId = @roleId AND sur.userId = @userId")
                        .setParam("roleId", "c1765c03459840c2b621d140f575c869")
                        .setParam("userId", ShiroUtil.getPrincipalProperty("id"));
                cnd.and("info.delegationId", "IN", sql);
            } else {
                // 其他用户：仅查询自己创建的提案
                cnd.and("info.createUser", "=", ShiroUtil.getPrincipalProperty("id"));
            }
        }
        // 关键字模糊查询
        if (Strings.isNotBlank(search.getSearchKeyWord())) {
            // Grouping the two LIKE terms keeps the OR inside one parenthesised group, so a match
            // on name or code cannot bypass the role scope added above.
            SqlExpressionGroup sqlExpressionGroup = new SqlExpressionGroup();
            sqlExpressionGroup.andLike("info.proposalName", search.getSearchKeyWord());
            sqlExpressionGroup.orLike("info.proposalCode", search.getSearchKeyWord());
            cnd.and(sqlExpressionGroup);
        }
        // 提案类型
        cnd.andEX("info.typeId", "=", search.getProposalTypeId());
        // 立案结果
        cnd.andEX("info.resultCode", "=", search.getProposalResultCode());
        // 提案状态
        cnd.andEX("info.stateCode", "=", proposalStateCode);
        return proposalInfoService.pageData(page, search, cnd);
    }

}
