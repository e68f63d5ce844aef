package com.velveren.radioshqip.radioutils.model;

import java.util.List;

/** The user row kept in Backendless; objectId makes a second save update the same row. */
public class Perdorues {

    private String objectId;
    private String username;
    private String fb_id;
    private List<Radio> prefKanale;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getFb_id() {
        return fb_id;
    }

    public void setFb_id(String fb_id) {
        this.fb_id = fb_id;
    }

    public List<Radio> getPrefKanale() {
        return prefKanale;
    }

    public void setPrefKanale(List<Radio> prefKanale) {
        this.prefKanale = prefKanale;
    }
}
