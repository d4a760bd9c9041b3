/*
 * Checks rules the app relies on through static helpers: the day count that turns Baidu ads on,
 * the channel check that decides whether ads load, how a weather name and an hour pick a
 * background image, date shifting and the city search. The ad tests read and write shared
 * preferences and package metadata through Host.app, and Robolectric gives each test a fresh
 * application.
 */
package com.bralarex.kagami;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.calnevel.utils.CityUtils;
import com.calnevel.utils.DateUtils;
import com.calnevel.utils.WeatherUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** The rules the jobs rest on: the ad switches, the weather backgrounds, dates and the city search. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    @Test
    public void baiduAdsComeOnAfterTheFourthCountedDay() {
        // The first check records a count of 1 and returns false. A second check on the same day
        // leaves the count at 1, so repeated checks within one day do not advance it.
        assertFalse(SevenUtils.isBaiduAdShow(Host.app()));
        assertEquals(1, SPUtils.getHuaweiNum(Host.app()));
        assertFalse(SevenUtils.isBaiduAdShow(Host.app()));
        assertEquals(1, SPUtils.getHuaweiNum(Host.app()));
        for (int day = 2; day <= 4; day++) {
            // Moving the saved time back by 86401 seconds (one day plus one second) makes the next
            // check count a new day. Only the pass with day equal to 4 returns true.
            SPUtils.setHuaweiTime(Host.app(), (System.currentTimeMillis() / 1000 - 24 * 3600 - 1) + "");
            assertEquals(day == 4, SevenUtils.isBaiduAdShow(Host.app()));
        }
    }

    @Test
    public void adsAreOnForVivoPastTheEndDateAndFollowTheBaiduSwitchOnHuawei() {
        // The default channel gives showAd. Writing huawei into the UMENG_CHANNEL metadata
        // switches the result to hindAd until Host.baiduAdShow is called.
        assertEquals(SevenUtils.showAd, SevenUtils.isload(Host.app()));
        shadowOf(Host.app().getPackageManager()).getInternalMutablePackageInfo(Host.app().getPackageName())
                .applicationInfo.metaData.putString("UMENG_CHANNEL", "huawei");
        assertEquals(SevenUtils.hindAd, SevenUtils.isload(Host.app()));
        Host.baiduAdShow();
        assertEquals(SevenUtils.showAd, SevenUtils.isload(Host.app()));
    }

    @Test
    public void weatherBackgroundsGroupTheWeatherAndTurnToNightOutsideSixToNineteen() {
        // Hours 6 to 18 give the day image, while 19 and 5 give the night one. lei falls into the
        // yu group and shachen into the night wu group. An unknown name gives an empty string.
        assertEquals("qing", WeatherUtils.getWeatherBackground("qing", 6));
        assertEquals("yewanqing", WeatherUtils.getWeatherBackground("qing", 19));
        assertEquals("yewanqing", WeatherUtils.getWeatherBackground("qing", 5));
        assertEquals("yu", WeatherUtils.getWeatherBackground("lei", 12));
        assertEquals("yewanwu", WeatherUtils.getWeatherBackground("shachen", 23));
        assertEquals("", WeatherUtils.getWeatherBackground("unknown", 12));
        // Whatever the snow rule returns at 2 o'clock must be a key of getBgMap, so the image
        // lookup finds a drawable for it.
        assertTrue(WeatherUtils.getBgMap().containsKey(WeatherUtils.getWeatherBackground("xue", 2)));
    }

    @Test
    public void daysMoveAcrossMonthsAndYearsAndCitiesMatchByCityOrProvince() {
        // getDay shifts the date by the given number of days and reformats it. For example, -1
        // from 2027-01-01 gives 2026-12-31, and +1 from the leap day 2024-02-29 gives 2024-03-01.
        assertEquals("2026-12-31", DateUtils.getDay(-1, "2027-01-01", "yyyy-MM-dd", "yyyy-MM-dd"));
        assertEquals("2024-03-01", DateUtils.getDay(1, "2024-02-29", "yyyy-MM-dd", "yyyy-MM-dd"));
        // A province name matches every city in it as "city - province" strings, and a city-name
        // prefix such as 乌鲁 also matches. cityAnalysis cuts such a string back to the city part.
        assertEquals(Arrays.asList("广州 - 广东", "深圳 - 广东"), CityUtils.queryCity("广东"));
        assertEquals("乌鲁木齐", CityUtils.cityAnalysis(CityUtils.queryCity("乌鲁").get(0)));
    }
}
