/*
 * Holds one media action of an AccLinkage as a content string plus a numeric media type. The
 * three-argument constructor sets the parent, content and type and leaves id null. The content is
 * stored as given, with no check against mediaType.
 */
package com.zk.acc.entity;

import java.io.Serializable;

public class AccLinkageMedia implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer id;

    /**
     * Back-reference to the owner; setting it does not add this object to the owner's
     * linkageMediaSet.
     */
    private AccLinkage linkage;

    private String mediaContent;

    private Short mediaType;

    public AccLinkageMedia() {

    }

    public AccLinkageMedia(AccLinkage linkage, String mediaContent, Short mediaType) {
        this.linkage = linkage;
        this.mediaContent = mediaContent;
        this.mediaType = mediaType;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public AccLinkage getLinkage() {
        return linkage;
    }

    public void setLinkage(AccLinkage linkage) {
        this.linkage = linkage;
    }

    public String getMediaContent() {
        return mediaContent;
    }

    public void setMediaContent(String mediaContent) {
        this.mediaContent = mediaContent;
    }

    public Short getMediaType() {
        return mediaType;
    }

    public void setMediaType(Short mediaType) {
        this.mediaType = mediaType;
    }

}
