/*
 * Serializable link record that places one door inside one global interlock, along with a
 * doorOrder value. The three fields are independent: nothing here checks that the door or
 * interlock is set, or that doorOrder values are unique within an interlock.
 */
package com.zk.acc.entity;

import java.io.Serializable;

public class AccGlobalInterlockDoor implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer id;

    private AccDoor accDoor;

    private AccGlobalInterlock accGlobalInterlock;

    private Short doorOrder;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public AccDoor getAccDoor() {
        return accDoor;
    }

    public void setAccDoor(AccDoor accDoor) {
        this.accDoor = accDoor;
    }

    public AccGlobalInterlock getAccGlobalInterlock() {
        return accGlobalInterlock;
    }

    public void setAccGlobalInterlock(AccGlobalInterlock accGlobalInterlock) {
        this.accGlobalInterlock = accGlobalInterlock;
    }

    public Short getDoorOrder() {
        return doorOrder;
    }

    public void setDoorOrder(Short doorOrder) {
        this.doorOrder = doorOrder;
    }
}
