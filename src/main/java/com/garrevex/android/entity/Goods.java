package com.garrevex.android.entity;

import java.util.List;

/**
 * A product of a shop, a second-hand item or a green product. type is the shop tab it is listed
 * under ("1", "2", "3"), or "addAction" for the add-a-product cell. The picture lists are null
 * when the payload omits them.
 */
public class Goods {

    private String id;

    private String name;

    private String title;

    private String summary;

    private String content;

    private String address;

    private String phone;

    private String picture;

    private String type;

    private Long createTime;

    private List<Picture> coverPictures;

    private List<Picture> detailPictures;

    private List<Picture> playPictures;

    private List<Picture> showPictures;

    private List<Picture> goodsAttachments;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }

    public String getContent() {
        return content;
    }

    public String getAddress() {
        return address;
    }

    public String getPhone() {
        return phone;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public List<Picture> getCoverPictures() {
        return coverPictures;
    }

    public List<Picture> getDetailPictures() {
        return detailPictures;
    }

    public List<Picture> getPlayPictures() {
        return playPictures;
    }

    public List<Picture> getShowPictures() {
        return showPictures;
    }

    public List<Picture> getGoodsAttachments() {
        return goodsAttachments;
    }

    /** The same goods when the ids match, so a list finds a saved copy of one it shows. */
    @Override
    public boolean equals(Object o) {
        return this == o || o instanceof Goods && id != null && id.equals(((Goods) o).id);
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }
}
