/*
 * Ties one door to a time segment and a set of persons, as a serializable bean with plain
 * accessors. The person set starts empty and is handed out live. The door field is independent of
 * that door's accFirstOpenSet, so the caller must set both sides to keep them consistent.
 */
package com.zk.acc.entity;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

public class AccFirstOpen implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer id;

    private AccTimeSeg timeSeg;

    private AccDoor door;

    private Set<AccPerson> accPersonSet = new HashSet<AccPerson>();

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public AccDoor getDoor() {
        return door;
    }

    public void setDoor(AccDoor door) {
        this.door = door;
    }

    public AccTimeSeg getTimeSeg() {
        return timeSeg;
    }

    public void setTimeSeg(AccTimeSeg timeSeg) {
        this.timeSeg = timeSeg;
    }

    public Set<AccPerson> getAccPersonSet() {
        return accPersonSet;
    }

    public void setAccPersonSet(Set<AccPerson> accPersonSet) {
        this.accPersonSet = accPersonSet;
    }

}
