/*
 * Stand-in for the open SDK's file provider, which the host that loads this SDK hands in and
 * HyAdXGoDetailListener loads by reflection. Only the called member; tests and the example only.
 */
package com.dorlenex.hyadxopensdk.fileprovider;

import android.content.Context;
import android.net.Uri;

import java.io.File;

public class HyAdXOpenFileProvider {

    public static Uri getUriForFile(Context context, String authority, File file) {
        return new Uri.Builder().scheme("content").authority(authority).path(file.getAbsolutePath()).build();
    }
}
