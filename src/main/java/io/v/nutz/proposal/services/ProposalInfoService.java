/*
 * Pages proposal_info rows as maps through BaseService, filtered by the condition the caller
 * builds.
 */
package io.v.nutz.proposal.services;

import io.v.nutz.base.service.BaseService;
import io.v.nutz.dao.CndPlus;
import io.v.nutz.modules.models.PageForm;
import io.v.nutz.proposal.models.ProposalSearch;

import org.nutz.dao.Sqls;
import org.nutz.dao.sql.Sql;
import org.nutz.ioc.loader.annotation.IocBean;

@IocBean
public class ProposalInfoService extends BaseService {

    public Object pageData(PageForm page, ProposalSearch search, CndPlus cnd) {
        // $condition is replaced, when the query runs, by the WHERE and ORDER BY clauses rendered
        // from cnd; the count query in listPageMap uses the same clauses.
        Sql sql = Sqls.create("SELECT info.* FROM proposal_info info $condition");
        sql.setCondition(cnd);
        return listPageMap(page.getPageNumber(), page.getPageSize(), sql);
    }
}
