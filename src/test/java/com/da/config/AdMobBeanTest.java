/*
 * One Robolectric test creates an AdMobBean for each of five ad type names, gives it two ad unit
 * ids and asks it to load. It then drains the main looper and checks that the bean neither reports
 * an ad as ready nor holds one. AdPolicy.application is set before the loop, because the bean is
 * used only after it is set.
 */
package com.da.config;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** No ad of any type fills. */
@RunWith(RobolectricTestRunner.class)
public class AdMobBeanTest {

    @Test
    public void noAdTypeFills() {
        Context context = RuntimeEnvironment.getApplication();
        AdPolicy.application = RuntimeEnvironment.getApplication(); // as the app hosting the ads sets it
        for (String type : new String[] {"interstitial", "reward_interstitial", "native", "reward", "app_open"}) {
            AdMobBean bean = new AdMobBean();
            bean.setAdType(type);
            bean.adUnitId = "unit";
            bean.secondAdUnitId = "unit2";
            // A new bean is made for each type, so the state of one type cannot carry over into
            // the next.
            bean.loadAdIfNeeded(context);
            // Runs any main-thread work the load posted, so the assertions see the finished
            // outcome rather than a pending load.
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(type, bean.isAdReady());
            assertNull(type, bean.getLoadedAd());
        }
    }
}
