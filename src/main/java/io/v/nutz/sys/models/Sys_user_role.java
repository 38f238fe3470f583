/*
 * Nutz DAO entity for the sys_user_role table, exposing only its dbtid value.
 */
package io.v.nutz.sys.models;

import org.nutz.dao.entity.annotation.Table;

@Table("sys_user_role")
public class Sys_user_role {

    private String dbtid;

    public String getDbtid() {
        return dbtid;
    }
}
