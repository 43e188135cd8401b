/*
 * Reads a whole text file from the app's assets, opened through the context held by CommonConfig,
 * and returns its content as one string. Lines are appended with no separator, so line breaks are
 * lost. On an IOException the stack trace is printed and the text read so far is returned, which
 * is empty if opening failed.
 */
package com.tool.mimimicphone.util;

import com.wm.common.CommonConfig;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class LoadJsonFileUtils {
    /**
     * 读取assets下的文本文件
     *
     * @param file 文件路径
     * @return 返回文本字符串
     */
    public static String readAssetText(String file) {
        StringBuilder builder = new StringBuilder();
        InputStreamReader isr = null;
        BufferedReader br = null;
        try {
            isr = new InputStreamReader(CommonConfig.getInstance().getContext().getAssets().open(file));
            br = new BufferedReader(isr);

            String line = null;
            while ((line = br.readLine()) != null) {
                builder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (isr != null) {
                    isr.close();
                }
                if (br != null) {
                    br.close();
                }
            } catch (IOException e) {
            }
        }
        return builder.toString();
    }

}
