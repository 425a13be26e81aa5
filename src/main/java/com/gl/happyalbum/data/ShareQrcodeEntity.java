/*
 * Gson fills these fields from the share config's JSON object, with the domain nested under
 * "data".
 */
package com.gl.happyalbum.data;

import com.google.gson.annotations.SerializedName;

/** How sharing works (switch; 2 shares through the data's domain). */
public class ShareQrcodeEntity {
    /**
     * switch is a Java keyword, so the field takes another name and the annotation maps the JSON
     * key to it.
     */
    @SerializedName("switch")
    private int switch_;
    private Data data;

    public int getSwitch() {
        return switch_;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private String domain;

        public String getDomain() {
            return domain;
        }

        @Override
        public String toString() {
            // Only the domain is printed.
            return "domain=" + domain;
        }
    }
}
