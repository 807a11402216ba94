/*
 * Writes a string to a file and reads one back as a single string, using the platform default
 * charset; each method opens and closes its own stream and prints failures instead of throwing
 * them.
 */
package com.valradex.aloha.android.ui.web.cache.util;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;

public class FileUtil {
    public static void fileWriter(String path, String content) {
        PrintWriter out = null;
        try {
            // FileOutputStream empties an existing file first; if the file cannot be opened,
            // nothing is written.
            out = new PrintWriter(new OutputStreamWriter(new FileOutputStream(path)), true);
            out.println(content);

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                out.close();
            }
        }
    }


    public static String fileReader(String path) {
        BufferedReader in;
        StringBuffer sb = new StringBuffer();
        in = null;
        String s = null;
        try {
            in = new BufferedReader(new InputStreamReader(new FileInputStream(path)));
            // readLine drops line endings, so lines "a" and "b" come back as "ab".
            while ((s = in.readLine()) != null) {
                sb.append(s);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any read failure gives null, while an empty file gives an empty string.
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return sb.toString();

    }
}
