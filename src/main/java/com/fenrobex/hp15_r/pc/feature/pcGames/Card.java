/*
 * Copies one game record out of a PCBean, once, in the constructor. The bean's keyed image map
 * becomes a plain list of URLs, and the getters then return those values unchanged.
 */
package com.fenrobex.hp15_r.pc.feature.pcGames;

import com.fenrobex.hp15_r.pc.network.model.PCBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.TreeMap;

/**
 * What a list and the details screen show of one game; Serializable, to travel as an intent extra.
 */
public class Card implements Serializable {

    private final String name;
    private final String platform;
    private final String releaseDate;
    private final int points;
    private final String primaryImage;
    private final String coverImage;
    private final String description;
    /**
     * Starts empty and stays empty when the bean has no images, so getImageList never gives null.
     */
    private final ArrayList<String> imageList = new ArrayList<>();

    public Card(PCBean bean) {
        name = bean.getGameName();
        platform = bean.getPlatform();
        releaseDate = bean.getReleaseDate();
        points = bean.getPoints();
        primaryImage = bean.getGameImage();
        coverImage = bean.getGameBG();
        description = bean.getInfo();
        if (bean.getImages() != null) {
            // In key order, as the database lists them.
            for (PCBean.ImagesBean image : new TreeMap<>(bean.getImages()).values()) {
                imageList.add(image.getUrl());
            }
        }
    }

    public String getName() {
        return name;
    }

    public String getPlatform() {
        return platform;
    }

    public String getReleaseDate() {
        return releaseDate;
    }

    public int getPoints() {
        return points;
    }

    public String getPrimaryImage() {
        return primaryImage;
    }

    public String getCoverImage() {
        return coverImage;
    }

    public String getDescription() {
        return description;
    }

    public ArrayList<String> getImageList() {
        return imageList;
    }
}
