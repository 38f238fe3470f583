/*
 * Builds per-type proposal statistics for one session id. One aggregate SQL counts each type's
 * proposals in total, by result code, and by feedback code among those with result 'determine'. A
 * second query on ProposalType adds all-zero rows for types the SQL returned no row for. A final
 * pass attaches each row's share of the grand total as a percentage string, so every returned row,
 * counted or added, carries a proportion.
 */
package io.v.nutz.mobile.proposal;

import io.v.nutz.annontation.ViReturn;
import io.v.nutz.base.service.BaseService;
import io.v.nutz.proposal.models.ProposalType;

import java.text.NumberFormat;
import java.util.List;
import java.util.stream.Collectors;

import org.nutz.dao.Cnd;
import org.nutz.dao.Sqls;
import org.nutz.dao.sql.Sql;
import org.nutz.ioc.loader.annotation.Inject;
import org.nutz.ioc.loader.annotation.IocBean;
import org.nutz.lang.util.NutMap;
import org.nutz.mvc.annotation.At;
import org.nutz.mvc.annotation.Ok;

@IocBean
@At("/mobile/proposal/analysis")
@Ok("json:full")
public class MProposalAnalysisController {

    @Inject
    private BaseService baseService;

    @At
    @Ok("beetl:/mobile/proposal/analysis.html")
    public void index() {
    }

    @At
    @ViReturn
    public Object getData(String sessionId) {
        // Because the WHERE clause tests info columns, a type with no proposal in this session, or
        // none with a result code, produces no row at all, which is why zero rows are added
        // afterwards.
        Sql sql = Sqls.create("SELECT\n" +
                "\ttype.typeCode,\n" +
                "\ttype.typeName,\n" +
                "\tcount( 1 ) AS totalCount,\n" +
                "\tcount( CASE WHEN info.resultCode IN ( 'determine' ) THEN 1 ELSE NULL END ) laCount,\n" +
                "\tcount( CASE WHEN info.resultCode IN ( 'opinion' ) THEN 1 ELSE NULL END ) jyCount,\n" +
                "\tcount( CASE WHEN info.resultCode IN ( 'notGive' ) THEN 1 ELSE NULL END ) caCount,\n" +
                "\tcount( CASE WHEN ( info.resultCode IN ( 'determine' ) AND fb.feedbackCode = 'satisfied' ) THEN 1 ELSE NULL END ) myCount,\n" +
                "\tcount( CASE WHEN info.resultCode IN ( 'determine' ) AND fb.feedbackCode = 'QuiteSatisfied' THEN 1 ELSE NULL END ) ybCount,\n" +
                "\tcount( CASE WHEN info.resultCode IN ( 'determine' ) AND fb.feedbackCode = 'NotSatisfied' THEN 1 ELSE NULL END ) bmyCount\n" +
                "FROM\n" +
                "\tproposal_type type\n" +
                "\tLEFT JOIN proposal_info info ON info.typeId = type.id\n" +
                "\tLEFT JOIN proposal_feedback fb ON fb.proposalId = info.id\n" +
                "WHERE\n" +
                "\tinfo.teacherMeetingId = @teacherMeetingId\n" +
                "\tAND info.resultCode IS NOT NULL\n" +
                "GROUP BY\n" +
                "\ttype.id\n" +
                "ORDER BY\n" +
                "\ttype.typeCode\n");
        sql.setParam("teacherMeetingId", sessionId);
        List<NutMap> list = baseService.listMap(sql);

        // 提案总数为0的类型
        List<String> typeNames = list.stream().map(row -> row.getString("typeName")).collect(Collectors.toList());
        // Missing types are found by name rather than id, so a type whose name equals one already
        // returned is not added again.
        List<ProposalType> proposalTypeList = baseService.dao().query(ProposalType.class,
                Cnd.where("typeName", "not in", typeNames));
        proposalTypeList.forEach(proposalType -> {
            NutMap map = NutMap.NEW();
            map.put("typeCode", proposalType.getTypeCode());
            map.put("typeName", proposalType.getTypeName());
            map.put("totalCount", 0);
            map.put("laCount", 0);
            map.put("jyCount", 0);
            map.put("caCount", 0);
            map.put("myCount", 0);
            map.put("ybCount", 0);
            map.put("bmyCount", 0);
            // This numeric zero is replaced by the proportion pass below, which runs over the
            // added rows as well.
            map.put("proportion", 0);
            list.add(map);
        });

        // 计算比例
        NumberFormat numberFormat = NumberFormat.getInstance();
        numberFormat.setMaximumFractionDigits(2);
        // Grand total across every row; the added rows contribute 0, so it equals the sum of the
        // SQL counts.
        long totalCount = list.stream().mapToLong(row -> row.getInt("totalCount")).sum();
        list.forEach(row -> {
            // Example: totals 2 and 1 give a grand total of 3, so proportions 0.6667 and 0.3333
            // become 66.67% and 33.33% with two fraction digits; a zero grand total yields 0%
            // instead of dividing by zero.
            float proportion = totalCount == 0 ? 0F : row.getFloat("totalCount") / totalCount;
            row.put("proportion", numberFormat.format(proportion * 100) + "%");
        });

        return list;
    }

}
