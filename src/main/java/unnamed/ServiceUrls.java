/*
 * Holds the addresses of two local pages. startServiceUrl opens the service terms through Router
 * with the close button hidden, while getPrivacyUrl only returns the privacy address.
 */
package unnamed;

import android.content.Context;

import java.net.URLEncoder;

/**
 * Addresses of the service terms and the privacy statement, shipped as pages in the assets.
 */
public class ServiceUrls {
    private static final String SERVICE_URL = "file:///android_asset/service.html";
    private static final String PRIVACY_URL = "file:///android_asset/privacy.html";

    /** Opens the service terms in the web page screen. */
    public static void startServiceUrl(Context context) {
        // The address is encoded so that its ":" and "/" stay inside one query value; Router
        // decodes it back.
        Router.navigationURL("/base/webkit?title=用户服务协议&hideClose=1&url=" + URLEncoder.encode(SERVICE_URL));
    }

    public static String getPrivacyUrl() {
        return PRIVACY_URL;
    }
}
