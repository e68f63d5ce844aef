/*
 * Plain data holder for one radio station as saved through Backendless: its name, description,
 * contact details, two streaming URLs, web link, logo, vendi and three play counters. The legacy
 * accessors map older names onto the current fields: getWeb reads linku, getUrl_streaming reads
 * url_streaming_1, and getDegjuar_new and setDegjuar_new both share degjuar.
 */
package com.velveren.radioshqip.radioutils.model;

public class Radio {

    private String objectId;
    private String tel;
    private String emri;
    private String pershkrimi;
    private String email;
    private String url_streaming_1;
    private String url_streaming_2;
    private String linku;
    private String logo;
    private String vendi;
    /**
     * Incremented by RadioProviderImpl.degjoPlusNjeLegacy through setDegjuar_new.
     */
    private int degjuar;
    /**
     * Incremented by RadioProviderImpl.degjoPlusNje before each save.
     */
    private int degjime_android;
    private int degjime_web;



    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }


    public String getEmail() {
        return email;
    }
    public void setEmail(String email) {
        this.email = email;
    }


    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getEmri() {
        return emri;
    }

    public void setEmri(String emri) {
        this.emri = emri;
    }

    public String getPershkrimi() {
        return pershkrimi;
    }

    public void setPershkrimi(String pershkrimi) {
        this.pershkrimi = pershkrimi;
    }

    public String getUrl_streaming_1() {
        return url_streaming_1;
    }

    public void setUrl_streaming_1(String url_streaming_1) {

        this.url_streaming_1 = url_streaming_1;
    }

    public String getUrl_streaming_2() {
        return url_streaming_2;
    }

    public void setUrl_streaming_2(String url_streaming_2) {
        this.url_streaming_2 = url_streaming_2;
    }

    public String getLinku() {
        return linku;
    }

    public void setLinku(String linku) {
        this.linku = linku;
    }

    public String getVendi() {
        return vendi;
    }

    public void setVendi(String vendi) {
        this.vendi = vendi;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public int getDegjuar() {
        return degjuar;
    }

    public void setDegjuar(int degjuar) {
        this.degjuar = degjuar;
    }

    public int getDegjime_android() {
        return degjime_android;
    }

    public void setDegjime_android(int degjime_android) {
        this.degjime_android = degjime_android;
    }

    public int getDegjime_web() {
        return degjime_web;
    }

    public void setDegjime_web(int degjime_web) {
        this.degjime_web = degjime_web;
    }

    //legacy compatibility
    public String getWeb() {
        return linku;
    }

    //legacy compatibility
    public int getDegjuar_new() {
        return degjuar;
    }

    //legacy compatibility
    public String getUrl_streaming() {
        return url_streaming_1;
    }

    /**
     * Has no field of its own: it writes degjuar, so a value set here is what getDegjuar and
     * getDegjuar_new return.
     */
    public void setDegjuar_new(int degjuar_new) {
        this.degjuar = degjuar_new;
    }

}
