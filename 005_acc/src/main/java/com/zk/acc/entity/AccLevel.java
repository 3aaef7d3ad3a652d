/*
 * Access level for this module. It extends the generic Level with AccLevelDept as its department
 * type, and AccLevelDept in turn extends LevelDept with AccLevel, so the two classes name each
 * other as type arguments. A level groups doors, persons, one time segment and department links.
 * Every set starts as an empty HashSet, so getters return a non-null set unless a setter was given
 * null.
 */
package com.zk.acc.entity;

import com.zk.bll.entity.Level;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

public class AccLevel extends Level<AccLevelDept> implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The string value equals the constant's own name; nothing in this class compares initCode
     * against it.
     */
    public static final String INIT_CODE_LEVEL_MASTER = "INIT_CODE_LEVEL_MASTER";

    private String initCode;

    /**
     * 门禁门
     */
    private Set<AccDoor> accDoorSet = new HashSet<AccDoor>();

    /**
     * 门禁-人员
     */
    private Set<AccPerson> accPersonSet = new HashSet<AccPerson>();

    /**
     * 门禁-时间段
     */
    private AccTimeSeg timeSeg;

    /**
     * 门禁-部门集合
     */
    private Set<AccLevelDept> levelDeptSet = new HashSet<AccLevelDept>();

    /**
     * Reads and writes name declared in Level, so that field must be visible to this subclass.
     */
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getInitCode() {
        return initCode;
    }

    public void setInitCode(String initCode) {
        this.initCode = initCode;
    }

    public Set<AccDoor> getAccDoorSet() {
        return accDoorSet;
    }

    public void setAccDoorSet(Set<AccDoor> accDoorSet) {
        this.accDoorSet = accDoorSet;
    }

    public Set<AccPerson> getAccPersonSet() {
        return accPersonSet;
    }

    public void setAccPersonSet(Set<AccPerson> accPersonSet) {
        this.accPersonSet = accPersonSet;
    }

    public AccTimeSeg getTimeSeg() {
        return timeSeg;
    }

    public void setTimeSeg(AccTimeSeg timeSeg) {
        this.timeSeg = timeSeg;
    }

    public Set<AccLevelDept> getLevelDeptSet() {
        return levelDeptSet;
    }

    public void setLevelDeptSet(Set<AccLevelDept> levelDeptSet) {
        this.levelDeptSet = levelDeptSet;
    }

}
