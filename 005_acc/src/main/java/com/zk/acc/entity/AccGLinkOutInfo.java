/*
 * Groups a name with three lists: global linkage outputs, media entries and video entries. Unlike
 * the entities beside it, it does not implement Serializable. Each list starts empty and is
 * returned live by its getter. Each setter replaces its list rather than copying it.
 */
package com.zk.acc.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 全局联动的OutInfo
 *
 */
public class AccGLinkOutInfo {
    private String name;
    private List<AccGlobalLinkageOutput> outputList = new ArrayList<>();
    private List<AccGlobalLinkageMedia> mediaList = new ArrayList<>();
    private List<AccGlobalLinkageVid> vidList = new ArrayList<>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<AccGlobalLinkageOutput> getOutputList() {
        return outputList;
    }

    public void setOutputList(List<AccGlobalLinkageOutput> outputList) {
        this.outputList = outputList;
    }

    public List<AccGlobalLinkageMedia> getMediaList() {
        return mediaList;
    }

    public void setMediaList(List<AccGlobalLinkageMedia> mediaList) {
        this.mediaList = mediaList;
    }

    public List<AccGlobalLinkageVid> getVidList() {
        return vidList;
    }

    public void setVidList(List<AccGlobalLinkageVid> vidList) {
        this.vidList = vidList;
    }

}
