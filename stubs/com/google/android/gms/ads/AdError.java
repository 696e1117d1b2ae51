// Stand-in for Google's ads SDK, which no registry serves: it shows no ads and lets the app's code run.
package com.google.android.gms.ads;

public class AdError {
    private final String message;

    public AdError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
