/*
 * Lists storage volumes that are mounted and writable, together with their total and free space.
 * getStorageCards gets the volume paths from StorageManager by reflection. It keeps each path into
 * which testStorage can write a probe file, and builds a card for it with size. size reads block
 * counts through StatFs and formats them with ContentUtils.
 */
package com.belnelia.sdk.utils;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.os.storage.StorageManager;

import com.belnelia.sdk.platformtools.Log;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class StorageUtils {
     final static String TAG = "StorageUtils";

    /**
     * size fills this holder, and getStorageCards sets name afterwards, so a card made by size
     * alone has a null name.
     */
    public static class StorageCard {
        public String path;
        public Long totalSize;
        public Long availableSize;
        public String totalSizeStr;
        public String availableSizeStr;
        public String name;

        @Override
        public String toString() {
            return "内存卡" + name;
        }
    }

    public static List<StorageCard> getStorageCards(Context context) {
        StorageManager sm = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
        String[] paths = null;
        try {
            Method getVolumePaths = sm.getClass()
                    .getMethod("getVolumePaths");

            // getVolumePaths is looked up by name because it is not public StorageManager API. If
            // the lookup or the call fails, paths stays null and the method returns null instead
            // of an empty list.
            paths = (String[]) getVolumePaths.invoke(sm);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        if (paths == null) {
            return null;
        }
        List<StorageCard> list = new ArrayList<>();
        for (int i = 0; i < paths.length; i++) {
            Log.i("iii", paths[i]);
            if(testStorage(context , sm ,paths[i])){
                StorageCard card = size(context, paths[i]);
                // The letter comes from the index in the full path array, so rejected paths leave
                // gaps: if only the first and third pass, the cards start with "A" and "C". With
                // the shortened format, 12 GiB free of 64 GiB reads "A 12G/64G".
                card.name = ((char) ('A' + i) + " " + card.availableSizeStr+"/"+card.totalSizeStr);
                list.add(card);
            }

        }
        return list;
    }

    public static StorageCard size(Context context, String path) {
        StatFs stat = new StatFs(path);
        long blockSize = stat.getBlockSizeLong();
        long blockCount = stat.getBlockCountLong();
        long availableBlocks = stat.getAvailableBlocksLong();
        StorageCard storage = new StorageCard();
        storage.path = path;
        // The multiplication is done in long, so sizes beyond the int range are kept in full.
        storage.totalSize = blockCount * blockSize;
        storage.availableSize = availableBlocks * blockSize;
        storage.totalSizeStr = ContentUtils.formatFileSize(storage.totalSize, true, true);
        storage.availableSizeStr = ContentUtils.formatFileSize(storage.availableSize, true, true);
        return storage;
    }

    public  static boolean testStorage(Context context ,StorageManager sm ,  String path) {
        String state = null;

        if(sm == null){
            sm = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
        }
        Log.i(TAG, path);
        try {
            Method getVolumeState = sm.getClass()
                    .getMethod("getVolumeState", String.class);
            // Any failure to find or call getVolumeState marks the path as unusable.
            state = (String) getVolumeState.invoke(sm, path);
        } catch (Exception e) {
            // 异常
            e.printStackTrace();
            return false;
        }
        // Only MEDIA_MOUNTED means read-write; read-only and unmounted states return false. Any
        // old probe file is deleted so createNewFile makes a fresh one, and an IO error returns
        // false.
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            // 可读写
            try {
                String txt = "test_create_ykcorder.txt";
                String filePath = path + File.separator + txt;
                File file = new File(filePath);
                if(file.exists()){
                    file.delete();
                }
                file.createNewFile();
                return true;

            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }


        }
        return false;
    }
}
