/* Replacement for LitePal's FluentQuery (org.litepal): runs the where/order query LitePal built. */
package org.litepal;

import java.util.List;

public class FluentQuery {
    String[] conditions;
    String orderBy;

    public <T> List<T> find(Class<T> modelClass) {
        return LitePal.query(modelClass, conditions, orderBy, null);
    }

    public <T> T findFirst(Class<T> modelClass) {
        List<T> list = LitePal.query(modelClass, conditions, orderBy, "1");
        return list.isEmpty() ? null : list.get(0);
    }
}
