/*
 * Nutz DAO entity for the sys_dict table, exposing name and code through getters only.
 */
package io.v.nutz.sys.models;

import org.nutz.dao.entity.annotation.Table;

@Table("sys_dict")
public class Sys_dict {

    private String name;
    private String code;

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }
}
