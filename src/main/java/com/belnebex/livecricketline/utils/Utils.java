/*
 * Static helpers that turn arrays into lists and check connectivity.
 */
package com.belnebex.livecricketline.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Utils {

    public static List<String> stringArrayToList(String[] array) {
        // Arrays.asList gives a fixed-size list backed by the array, so add throws.
        return Arrays.asList(array);
    }

    public static List<Integer> intArrayToList(int[] array) {
        // Primitives are boxed one by one, because Arrays.asList on an int[] gives a one-element
        // List<int[]>.
        List<Integer> list = new ArrayList<>();
        for (int value : array) {
            list.add(value);
        }
        return list;
    }

    /**
     * True when the device has a connected network.
     */
    public static boolean isOnline(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        // No active network gives null, which counts as offline.
        return networkInfo != null && networkInfo.isConnected();
    }
}
