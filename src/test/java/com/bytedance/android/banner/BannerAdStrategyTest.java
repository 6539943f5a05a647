/*
 * Checks BannerAdStrategy's value semantics. Strategies with the same publisher, space and size
 * are equal and have equal hash codes, while a different space or a null size makes them unequal.
 * The params are publisher and space, plus a value for the size only when one is given, and the
 * presenter class is BannerAdPresenter.
 */
package com.bytedance.android.banner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.smaato.sdk.banner.ad.BannerAdSize;
import com.smaato.sdk.core.ad.BannerAdPresenter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class BannerAdStrategyTest {

    @Test
    public void keysOnPublisherSpaceAndSize() {
        BannerAdStrategy sized = new BannerAdStrategy("pub", "space", BannerAdSize.MEDIUM_RECTANGLE_300x250);
        BannerAdStrategy same = new BannerAdStrategy("pub", "space", BannerAdSize.MEDIUM_RECTANGLE_300x250);
        BannerAdStrategy unsized = new BannerAdStrategy("pub", "space", null);

        assertEquals(sized, same);
        assertEquals(sized.hashCode(), same.hashCode());
        assertNotEquals(sized, unsized);
        assertNotEquals(sized, new BannerAdStrategy("pub", "other", BannerAdSize.MEDIUM_RECTANGLE_300x250));
        // The medium rectangle size adds 1 as a third param; with no size the list stops after the
        // space.
        assertEquals(Arrays.asList("pub", "space", 1), list(sized.getParams()));
        assertEquals(Arrays.asList("pub", "space"), list(unsized.getParams()));
        assertEquals(BannerAdPresenter.class, sized.getAdPresenterClass());
    }

    /**
     * Copies any Iterable into a list so it can be compared with Arrays.asList.
     */
    private static List<Object> list(Iterable<?> params) {
        List<Object> values = new ArrayList<>();
        params.forEach(values::add);
        return values;
    }
}
