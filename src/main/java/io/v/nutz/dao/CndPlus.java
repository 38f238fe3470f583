/*
 * Subclass of Nutz Cnd that adds only a static factory returning a fresh CndPlus.
 */
package io.v.nutz.dao;

import org.nutz.dao.Cnd;

public class CndPlus extends Cnd {

    public static CndPlus create() {
        return new CndPlus();
    }
}
