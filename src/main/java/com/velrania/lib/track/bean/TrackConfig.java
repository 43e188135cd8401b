/*
 * Plain holder for an API key and a package name; both stay null until set, and nothing validates
 * them.
 */
package com.velrania.lib.track.bean;

public class TrackConfig {
    private String apiKey;
    private String pgkName;

    public String getApiKey() {
        return apiKey;
    }

    public String getPgkName() {
        return pgkName;
    }

    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

    public void setPgkName(String pgkName) {
        this.pgkName = pgkName;
    }
}
