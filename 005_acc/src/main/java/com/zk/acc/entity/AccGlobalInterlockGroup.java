/*
 * Serializable group holding a name, a remark, a group-interlock flag, a set of global interlocks
 * and a set of doors. It can be built empty or with every field at once; either way, the plain
 * accessors govern it afterwards.
 */
package com.zk.acc.entity;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

public class AccGlobalInterlockGroup implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer id;

    private String name;

    private String remark;

    private Boolean isGroupInterlock;

    private Set<AccGlobalInterlock> accGlobalInterlockSet = new HashSet<>();

    /**
     * Holds AccDoor objects themselves, not AccGlobalInterlockDoor links. Because AccDoor does not
     * override equals, membership is decided by object identity.
     */
    private Set<AccDoor> accGlobalInterlockDoorSet = new HashSet<>();

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public Boolean getIsGroupInterlock() {
        return isGroupInterlock;
    }

    public void setIsGroupInterlock(Boolean isGroupInterlock) {
        this.isGroupInterlock = isGroupInterlock;
    }

    public Set<AccGlobalInterlock> getAccGlobalInterlockSet() {
        return accGlobalInterlockSet;
    }

    public void setAccGlobalInterlockSet(Set<AccGlobalInterlock> accGlobalInterlockSet) {
        this.accGlobalInterlockSet = accGlobalInterlockSet;
    }

    public Set<AccDoor> getAccGlobalInterlockDoorSet() {
        return accGlobalInterlockDoorSet;
    }

    public void setAccGlobalInterlockDoorSet(Set<AccDoor> accGlobalInterlockDoorSet) {
        this.accGlobalInterlockDoorSet = accGlobalInterlockDoorSet;
    }

    /**
     * Stores both sets exactly as passed. The empty HashSets from the field initializers are built
     * first and then replaced, so passing null leaves the matching getter returning null.
     */
    public AccGlobalInterlockGroup(Integer id, String name, String remark, Boolean isGroupInterlock, Set<AccGlobalInterlock> accGlobalInterlockSet, Set<AccDoor> accGlobalInterlockDoorSet) {
        this.id = id;
        this.name = name;
        this.remark = remark;
        this.isGroupInterlock = isGroupInterlock;
        this.accGlobalInterlockSet = accGlobalInterlockSet;
        this.accGlobalInterlockDoorSet = accGlobalInterlockDoorSet;
    }

    public AccGlobalInterlockGroup() {
    }
}
