/*
 * Finds, through reflection, the UnityPlayer held by Unity's current activity, checking the
 * activity's own class and then each superclass. Any failure is logged and yields null.
 */
package com.belnelia.sdk.opentools.gamescreenrecorder.utils;

import com.unity3d.player.UnityPlayer;
import com.belnelia.sdk.platformtools.Log;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class UnityUtils
{

    public UnityUtils()
    {
    }

    // Looks through the current activity's class hierarchy for a UnityPlayer field
    public static UnityPlayer findUnityPlayer()
    {
        try
        {
            // The activity's own class comes first, so a matching field declared there wins over
            // one in a superclass.
            ArrayList<Class> classes = new ArrayList<>();
            Class activityClass = UnityPlayer.currentActivity.getClass();
            classes.add(activityClass);
            for (Class c = activityClass.getSuperclass(); c != null; c = c.getSuperclass())
            {
                classes.add(c);
            }

            for (Class c : classes)
            {
                Field[] fields = c.getDeclaredFields();
                for (int i = 0; i < fields.length; i++)
                {
                    Field field = fields[i];
                    // Only fields declared exactly as UnityPlayer match; a field typed as a
                    // subclass or supertype is skipped.
                    if (UnityPlayer.class.equals(field.getType()))
                    {
                        // Needed to read private fields through reflection.
                        field.setAccessible(true);
                        return (UnityPlayer)field.get(UnityPlayer.currentActivity);
                    }
                }
            }
            // null when no class in the chain declares such a field.
            return null;
        }
        catch (Throwable throwable)
        {
            Log.e("UnityUtils", throwable.toString());
            return null;
        }
    }
}
