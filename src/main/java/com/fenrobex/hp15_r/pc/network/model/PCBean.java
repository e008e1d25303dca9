/*
 * Holds one game entry (name, images, platform, release date, points, timestamp and links), each
 * field exposed through a plain getter and setter with no checks. The images field maps a string
 * key to a nested ImagesBean carrying an id and a url. Setters store whatever they receive, so
 * null or empty values pass through unchanged. Getters return the stored objects themselves, not
 * copies.
 */
package com.fenrobex.hp15_r.pc.network.model;

import java.util.HashMap;

public class PCBean {

    private String AlsoOn;
    private String AmazonUrl;
    private String AutoKey;
    private String GameBG;
    private String GameImage;
    private String GameName;
    /**
     * Keyed by string with ImagesBean values; stays null until setImages is called, so callers
     * must check before iterating.
     */
    private HashMap<String, ImagesBean> Images;
    private String Info;
    private String Platform;
    /**
     * Defaults to 0 when never set.
     */
    private int Points;
    /**
     * Kept as raw text; nothing in this class parses it as a date.
     */
    private String ReleaseDate;
    /**
     * Defaults to 0 when never set; no unit is enforced here.
     */
    private long TimeStamp;

    public String getAlsoOn() {
        return AlsoOn;
    }

    public void setAlsoOn(String AlsoOn) {
        this.AlsoOn = AlsoOn;
    }

    public String getAmazonUrl() {
        return AmazonUrl;
    }

    public void setAmazonUrl(String AmazonUrl) {
        this.AmazonUrl = AmazonUrl;
    }

    public String getAutoKey() {
        return AutoKey;
    }

    public void setAutoKey(String AutoKey) {
        this.AutoKey = AutoKey;
    }

    public String getGameBG() {
        return GameBG;
    }

    public void setGameBG(String GameBG) {
        this.GameBG = GameBG;
    }

    public String getGameImage() {
        return GameImage;
    }

    public void setGameImage(String GameImage) {
        this.GameImage = GameImage;
    }

    public String getGameName() {
        return GameName;
    }

    public void setGameName(String GameName) {
        this.GameName = GameName;
    }

    public HashMap<String, ImagesBean> getImages() {
        return Images;
    }

    /**
     * Keeps a reference to the caller's map, so later changes to that map show through getImages.
     */
    public void setImages(HashMap<String, ImagesBean> Images) {
        this.Images = Images;
    }

    public String getInfo() {
        return Info;
    }

    public void setInfo(String Info) {
        this.Info = Info;
    }

    public String getPlatform() {
        return Platform;
    }

    public void setPlatform(String Platform) {
        this.Platform = Platform;
    }

    public int getPoints() {
        return Points;
    }

    public void setPoints(int Points) {
        this.Points = Points;
    }

    public String getReleaseDate() {
        return ReleaseDate;
    }

    public void setReleaseDate(String ReleaseDate) {
        this.ReleaseDate = ReleaseDate;
    }

    public long getTimeStamp() {
        return TimeStamp;
    }

    public void setTimeStamp(long TimeStamp) {
        this.TimeStamp = TimeStamp;
    }

    /**
     * Static nested type, so it can be created without an enclosing PCBean.
     */
    public static class ImagesBean {

        private String ImgId;
        private String url;

        public String getImgId() {
            return ImgId;
        }

        public void setImgId(String ImgId) {
            this.ImgId = ImgId;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
