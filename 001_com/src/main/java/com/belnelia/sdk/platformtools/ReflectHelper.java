/*
 * Reads a field's value by reflection, searching the object's own class first and then each
 * superclass, so a subclass field hides a superclass field of the same name.
 */
package com.belnelia.sdk.platformtools;

import java.lang.reflect.Field;

public class ReflectHelper {

    /**
     * The value of the named field of obj, private ones included, looked up through the
     * superclasses. Null when there is no such field or it cannot be read.
     */
    public static Object getInstanceField(Object obj, String name) {
        if (obj == null) {
            return null;
        }
        for (Class<?> c = obj.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                // Static fields are found too; get then ignores obj.
                return field.get(obj);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (Exception e) {
                // Any other failure, such as an access refusal, ends the search: it is logged and
                // gives null without trying further superclasses.
                Log.e("ReflectHelper", "getInstanceField " + name, e);
                return null;
            }
        }
        return null;
    }
}
