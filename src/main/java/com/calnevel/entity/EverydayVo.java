/*
 * One forecast day, built by fastjson from the weather/everyday array. WeatherActivity passes the
 * list to MoreWeatherActivity inside an ArrayList as an intent extra, and Serializable is what
 * lets it go into the Intent.
 */
package com.calnevel.entity;

import java.io.Serializable;

/** One day of the forecast: icon (day) and icon1 (night) are keys of WeatherUtils' icon map. */
public class EverydayVo implements Serializable {
    /**
     * Every field is kept as the text the server sent; nothing is parsed into numbers here, so
     * formatting is left to whoever displays it.
     */
    private String dateOfWeek;
    private String date;
    private String icon;
    private String maxWea;
    private String maxTemperature;
    private String minTemperature;
    private String icon1;
    private String minWea;
    private String windSpeed;
    private String windDirCompass;
    private String air;

    /**
     * fastjson matches JSON keys through these getter and setter names, so renaming a pair leaves
     * its field null after parsing. Any new field must also be Serializable, or putting the list
     * into an intent fails.
     */
    public String getDateOfWeek() {
        return dateOfWeek;
    }

    public void setDateOfWeek(String dateOfWeek) {
        this.dateOfWeek = dateOfWeek;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getMaxWea() {
        return maxWea;
    }

    public void setMaxWea(String maxWea) {
        this.maxWea = maxWea;
    }

    public String getMaxTemperature() {
        return maxTemperature;
    }

    public void setMaxTemperature(String maxTemperature) {
        this.maxTemperature = maxTemperature;
    }

    public String getMinTemperature() {
        return minTemperature;
    }

    public void setMinTemperature(String minTemperature) {
        this.minTemperature = minTemperature;
    }

    public String getIcon1() {
        return icon1;
    }

    public void setIcon1(String icon1) {
        this.icon1 = icon1;
    }

    public String getMinWea() {
        return minWea;
    }

    public void setMinWea(String minWea) {
        this.minWea = minWea;
    }

    public String getWindSpeed() {
        return windSpeed;
    }

    public void setWindSpeed(String windSpeed) {
        this.windSpeed = windSpeed;
    }

    public String getWindDirCompass() {
        return windDirCompass;
    }

    public void setWindDirCompass(String windDirCompass) {
        this.windDirCompass = windDirCompass;
    }

    public String getAir() {
        return air;
    }

    public void setAir(String air) {
        this.air = air;
    }
}
