/*
 * Serializable child record of a global linkage, holding media content text, a media type code and
 * an optional base media file. It can be built empty and filled through the setters, or built with
 * everything except id in one call.
 */
package com.zk.acc.entity;

import com.zk.base.entity.BaseMediaFile;

import java.io.Serializable;

public class AccGlobalLinkageMedia implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer id;

    private AccGlobalLinkage globalLinkage;
    /**
     * 多媒体内容
     */
    private String mediaContent;
    /**
     * 多媒体类型
     */
    private Short mediaType;

    /**
     * Held by reference only; nothing here loads the file or checks that it matches mediaType.
     */
    private BaseMediaFile baseMediaFile;

    public AccGlobalLinkageMedia() {
    }

    /**
     * Leaves id null, to be assigned later through setId. It does not add this object to
     * globalLinkage's media set; the caller must do that separately.
     */
    public AccGlobalLinkageMedia(AccGlobalLinkage globalLinkage, String mediaContent, Short mediaType, BaseMediaFile baseMediaFile) {
        this.globalLinkage = globalLinkage;
        this.mediaContent = mediaContent;
        this.mediaType = mediaType;
        this.baseMediaFile = baseMediaFile;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public AccGlobalLinkage getGlobalLinkage() {
        return globalLinkage;
    }

    public void setGlobalLinkage(AccGlobalLinkage globalLinkage) {
        this.globalLinkage = globalLinkage;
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

    public BaseMediaFile getBaseMediaFile() {
        return baseMediaFile;
    }

    public void setBaseMediaFile(BaseMediaFile baseMediaFile) {
        this.baseMediaFile = baseMediaFile;
    }
}
