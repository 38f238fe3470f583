/*
 * Read-only Nutz entity for table jdh_dbt, with an id and a dbtname column.
 */
package io.v.nutz.jdh.model.zzjg;

import org.nutz.dao.entity.annotation.Table;

@Table("jdh_dbt")
public class Jdh_dbt {

    private String id;
    private String dbtname;

    public String getId() {
        return id;
    }

    public String getDbtname() {
        return dbtname;
    }
}
