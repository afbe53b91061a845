/*
 * Reads a whole asset file into a String by copying it in 1 KB chunks into an in-memory buffer.
 */
package com.android.sl.restaurant.common.utils;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class JsonFileReader {
    public static String getJson(Context context , String fileName) {

        ByteArrayOutputStream stream = new ByteArrayOutputStream();

        // The asset stream and its buffer are closed however the read ends.
        try (InputStream inputStream = context.getAssets().open(fileName);
             BufferedInputStream bis = new BufferedInputStream(inputStream)) {
            byte[] buf = new byte[1024];
            int len;
            while ((len = bis.read(buf)) != -1) {
                stream.write(buf, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                // Closing a ByteArrayOutputStream has no effect, so toString below still works.
                stream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Decodes with the platform default charset. After an IOException it returns whatever was
        // read so far, possibly an empty string.
        return stream.toString();
    }
}
