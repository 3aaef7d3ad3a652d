/*
 * Describes one linkage configured on a single AccDevice, with its input/output pairs, triggers,
 * video actions and media actions held in four sets. AccLinkageTrigger, AccLinkageVid and
 * AccLinkageMedia each point back here through their own linkage field. The set and the child's
 * linkage field are two separate links, and nothing here keeps them in sync.
 */
package com.zk.acc.entity;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

public class AccLinkage implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer id;

    private AccDevice device;

    private String name;

    /**
     * Sets start empty. The shown child classes do not override equals or hashCode, so membership
     * is by object identity, and two children with equal fields both stay in a set.
     */
    private Set<AccLinkageInOut> linkageInOutSet = new HashSet<AccLinkageInOut>();

    private Set<AccLinkageTrigger> linkageTriggerSet = new HashSet<AccLinkageTrigger>();

    private Set<AccLinkageVid> linkageVidSet = new HashSet<AccLinkageVid>();

    private Set<AccLinkageMedia> linkageMediaSet = new HashSet<AccLinkageMedia>();

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public AccDevice getDevice() {
        return device;
    }

    public void setDevice(AccDevice device) {
        this.device = device;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Set<AccLinkageInOut> getLinkageInOutSet() {
        return linkageInOutSet;
    }

    public void setLinkageInOutSet(Set<AccLinkageInOut> linkageInOutSet) {
        this.linkageInOutSet = linkageInOutSet;
    }

    public Set<AccLinkageTrigger> getLinkageTriggerSet() {
        return linkageTriggerSet;
    }

    public void setLinkageTriggerSet(Set<AccLinkageTrigger> linkageTriggerSet) {
        this.linkageTriggerSet = linkageTriggerSet;
    }

    public Set<AccLinkageVid> getLinkageVidSet() {
        return linkageVidSet;
    }

    public void setLinkageVidSet(Set<AccLinkageVid> linkageVidSet) {
        this.linkageVidSet = linkageVidSet;
    }

    public Set<AccLinkageMedia> getLinkageMediaSet() {
        return linkageMediaSet;
    }

    public void setLinkageMediaSet(Set<AccLinkageMedia> linkageMediaSet) {
        this.linkageMediaSet = linkageMediaSet;
    }

}
