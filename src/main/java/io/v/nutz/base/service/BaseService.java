/*
 * Shared base for services: holds the IoC-injected Dao and runs a Nutz Sql so that rows come back
 * as NutMaps. listPageMap counts the rows first, then pages them through listMap.
 */
package io.v.nutz.base.service;

import java.util.List;

import org.nutz.dao.Dao;
import org.nutz.dao.QueryResult;
import org.nutz.dao.Sqls;
import org.nutz.dao.pager.Pager;
import org.nutz.dao.sql.Sql;
import org.nutz.dao.util.Daos;
import org.nutz.ioc.loader.annotation.Inject;
import org.nutz.ioc.loader.annotation.IocBean;
import org.nutz.lang.util.NutMap;

@IocBean
public class BaseService {

    @Inject
    private Dao dao;

    public Dao dao() {
        return dao;
    }

    public List<NutMap> listMap(Sql sql) {
        // The maps callback turns each row into a map, which getList then reads back as NutMap
        // once execute has run.
        sql.setCallback(Sqls.callback.maps());
        dao.execute(sql);
        return sql.getList(NutMap.class);
    }

    public QueryResult listPageMap(int pageNumber, int pageSize, Sql sql) {
        Pager pager = dao.createPager(pageNumber, pageSize);
        // The count runs on the unpaged sql before the pager is attached; the long count is
        // narrowed to int.
        pager.setRecordCount((int) Daos.queryCount(dao, sql));
        sql.setPager(pager);
        return new QueryResult(listMap(sql), pager);
    }
}
