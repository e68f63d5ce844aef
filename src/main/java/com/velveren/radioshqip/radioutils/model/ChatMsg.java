/*
 * Holds one chat message: its text, the author's name, the author's facebook_id, the time kur and
 * the origin nga. The public constructor stamps kur with Utils.getNow() and sets nga to "android".
 * The private no-argument constructor leaves every field null.
 */
package com.velveren.radioshqip.radioutils.model;

import com.velveren.radioshqip.radioutils.Utils;

import java.util.Date;

public class ChatMsg {

    private String message;
    private String author;
    private String facebook_id;

    private Date kur;

    private String nga;

    public String getNga() {
        return nga;
    }

    public void setNga(String nga) {
        this.nga = nga;
    }

    private ChatMsg(){

    }

    // Construct a ChatMsg object with a message as String
    public ChatMsg(String message, String author, String fb_id) {
        this.message = message;
        this.author = author;
        this.facebook_id = fb_id;
        this.nga="android";

        this.kur= Utils.getNow();
    }

    public String getMessage() {
        return message;
    }
    public String getAuthor() {
        return author;
    }

    public String getFacebook_id() {
        return facebook_id;
    }

    public void setFacebook_id(String facebook_id) {
        this.facebook_id = facebook_id;
    }

    public Date getKur() {
        return kur;
    }

    public void setKur(Date kur) {
        this.kur = kur;
    }
}
