/*
 * A plain bean that fastjson fills from the weather/current data by matching JSON keys to these
 * setters; every value stays the string that was received.
 */
package com.calnevel.entity;

/** The current weather: icon is a key of WeatherUtils' maps. */
public class EachHourVo {
    private String icon;
    private String temperature;
    private String wea;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getTemperature() {
        return temperature;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public String getWea() {
        return wea;
    }

    public void setWea(String wea) {
        this.wea = wea;
    }
}
