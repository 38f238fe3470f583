/*
 * Read-only Nutz entity mapped to table jdh_jdhxx, exposing its id and jdhallname columns.
 */
package io.v.nutz.jdh.model.cb;

import org.nutz.dao.entity.annotation.Table;

@Table("jdh_jdhxx")
public class Jdh_jdhxx {

    private String id;
    private String jdhallname;

    public String getId() {
        return id;
    }

    public String getJdhallname() {
        return jdhallname;
    }
}
