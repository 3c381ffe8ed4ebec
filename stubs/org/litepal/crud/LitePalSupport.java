/* Replacement for LitePal's LitePalSupport (org.litepal.crud): save() inserts the model, or updates it once saved. */
package org.litepal.crud;

import android.content.ContentValues;

import java.lang.reflect.Field;

import org.litepal.LitePal;

public class LitePalSupport {
    private long baseObjId;

    /**
     * LitePal's save catches any failure and returns false. Here a reflection failure is rethrown
     * and an error while creating the table propagates; only a failed insert, or an update that
     * touches no row, gives false.
     */
    public boolean save() {
        ContentValues values = new ContentValues();
        try {
            for (Field f : LitePal.fields(getClass())) {
                Object v = f.get(this);
                if (v == null) values.putNull(f.getName());
                else if (v instanceof Boolean) values.put(f.getName(), (Boolean) v ? 1 : 0);
                else if (v instanceof Float || v instanceof Double) values.put(f.getName(), ((Number) v).doubleValue());
                else if (v instanceof Number) values.put(f.getName(), ((Number) v).longValue());
                else values.put(f.getName(), v.toString());
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        if (baseObjId > 0) {
            return LitePal.update(getClass(), values, baseObjId) > 0;
        }
        long id = LitePal.db(getClass()).insert(LitePal.table(getClass()), null, values);
        if (id > 0) assignId(this, id);
        return id > 0;
    }

    /** Keeps the row id, and copies it into the model's own id field when it has one. */
    public static void assignId(LitePalSupport model, long id) {
        model.baseObjId = id;
        for (Class<?> c = model.getClass(); c != LitePalSupport.class; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField("id");
                f.setAccessible(true);
                if (f.getType() == int.class || f.getType() == Integer.class) f.set(model, (int) id);
                else f.set(model, id);
                return;
            } catch (NoSuchFieldException ignored) {
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
