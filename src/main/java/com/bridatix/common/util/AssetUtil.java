/*
 * Reads a text asset into one string.
 */
package com.bridatix.common.util;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class AssetUtil {

    public static String readAsset(String name, Context context) {
        StringBuilder result = new StringBuilder();
        AssetManager assetManager = context.getAssets();
        // The reader closes itself; lines are joined with no separator, and on an IOException the
        // text read so far is returned, which is empty if open fails.
        try (BufferedReader bf = new BufferedReader(new InputStreamReader(assetManager.open(name)))) {
            String line;
            while ((line = bf.readLine()) != null) {
                result.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result.toString();
    }
}
