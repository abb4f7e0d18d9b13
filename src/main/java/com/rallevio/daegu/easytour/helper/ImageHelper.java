/*
 * Downloads an image from a URL string and decodes it into a Bitmap, returning null whenever any
 * step throws.
 */
package com.rallevio.daegu.easytour.helper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageHelper {

    public static Bitmap getImage(String adr) {
        InputStream is = null;
        BufferedInputStream bis = null;
        try {
            URL url = new URL(adr);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setDoInput(true);
            conn.connect();
            is = conn.getInputStream();
            bis = new BufferedInputStream(is);
            // decodeStream returns null if the data cannot be decoded, so a null result can mean
            // either bad data or a failed request.
            Bitmap bmp = BitmapFactory.decodeStream(bis);
            try {
                if (is != null) is.close();
                if (bis != null) bis.close();
            } catch (Exception e) {
            }
            return bmp;
        }
        catch (Exception e) { }
        finally {
            // The finally block runs on both the success path and the failure path.
            try {
                if (is != null) is.close();
                if (bis != null) bis.close();
            }
            catch (Exception e) {
            }
        }
        return null;
    }
}
