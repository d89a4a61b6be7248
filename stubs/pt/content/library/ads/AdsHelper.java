package pt.content.library.ads;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * Stand-in for the banner ad helper: this build has no ad service, so it loads and shows no ad and
 * leaves the given layout empty.
 */
public class AdsHelper {
    public String getAdmobAdID(Context context) {
        return "";
    }

    public void loadAds(Context context, LinearLayout layout, String adUnitName, Object listener) {
    }

    public void onDestroy() {
    }
}
