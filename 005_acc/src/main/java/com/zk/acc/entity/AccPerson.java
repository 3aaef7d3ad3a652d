/*
 * Access-control profile for one person. It wraps a PersPerson and adds validity dates, flags,
 * privilege codes and sets of the rules and groups the person belongs to, such as levels,
 * first-open, route and global anti-passback sets. Building it from a PersPerson copies that
 * person's id, so the access record and the person record share one id. Every collection field
 * starts as an empty HashSet, and each setter swaps in the given reference.
 */
package com.zk.acc.entity;

import com.zk.bll.entity.Person;
import com.zk.pers.entity.PersPerson;

import java.io.Serializable;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

/**
 * 门禁人员
 */
public class AccPerson extends Person implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 门禁人员ID
     */
    private Integer id;

    /**
     * 人员信息
     */
    private PersPerson person = new PersPerson();

    /**
     * 是否设置有效期
     */
    private Boolean isSetValidTime;

    /**
     * 有效期起始时间
     */
    private Date startTime;

    /**
     * 有效期结束时间
     */
    private Date endTime;

    /**
     * 超级权限
     */
    private Short superAuth;

    /**
     * 是否启用反潜返回
     */
    private Boolean isObeyGapb;

    /**
     * 禁用
     */
    private Boolean disabled;

    /**
     * 指纹权限
     */
    private Short privilege;

    /**
     * 延时输出
     */
    private Boolean delayPassage;

    /**
     * 组合开门人员
     */
    private AccCombOpenPerson accCombOpenPerson;

    /**
     * 门禁权限级别集合
     */
    private Set<AccLevel> accLevelSet = new HashSet<AccLevel>();

    /**
     * 门禁首卡
     */
    private Set<AccFirstOpen> accFirstOpenSet = new HashSet<AccFirstOpen>();

    /**
     * 门禁多重认证
     */
    private Set<AccDmr> accZoneDmrSet = new HashSet<AccDmr>();

    /**
     * 门禁秒开限制
     */
    private Set<AccPersonLimit> accPersonLimitSet = new HashSet<AccPersonLimit>();

    /**
     * 门禁巡更线路
     */
    private Set<AccRoute> accRouteSet = new HashSet<AccRoute>();

    /**
     * 全局联动
     */
    private Set<AccGlobalLinkage> accGlobalLinkageSet = new HashSet<AccGlobalLinkage>();

    /**
     * 分时段密码认证人员
     */
    private Set<AccVerifyModeRule> accVerifyModeRuleSet = new HashSet<AccVerifyModeRule>();

    /**
     * 门禁全局反潜规则
     */
    private Set<AccGlobalApb> accGlobalApbSet = new HashSet<AccGlobalApb>();

    /**
     * Returns the live accZoneDmrSet, not a copy, so callers that add to it change this object
     * directly.
     */
    public Set<AccDmr> getAccZoneDmrSet() {
        return accZoneDmrSet;
    }

    public void setAccZoneDmrSet(Set<AccDmr> accZoneDmrSet) {
        this.accZoneDmrSet = accZoneDmrSet;
    }

    /**
     * Leaves the person field set to a new PersPerson, so getPerson() is non-null. All Boolean
     * flags, dates, superAuth and privilege stay null, and the Boolean getters then return null,
     * which throws NullPointerException if unboxed into a boolean.
     */
    public AccPerson() {
    }

    /**
     * person must be non-null, since person.getId() is read first. The four flags isSetValidTime,
     * disabled, delayPassage and isObeyGapb are set false, while superAuth, privilege, startTime
     * and endTime stay null until set.
     */
    public AccPerson(PersPerson person) {
        // Reusing the PersPerson id keeps both records keyed by the same value; if person has no
        // id yet, this id is null too.
        this.id = person.getId();
        this.person = person;
        this.isSetValidTime = false;
        this.disabled = false;
        this.delayPassage = false;
        this.isObeyGapb = false;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public PersPerson getPerson() {
        return person;
    }

    public void setPerson(PersPerson person) {
        this.person = person;
    }

    public Boolean getIsSetValidTime() {
        return isSetValidTime;
    }

    public void setIsSetValidTime(Boolean isSetValidTime) {
        this.isSetValidTime = isSetValidTime;
    }

    /**
     * Dates are stored as the given references. Nothing here checks that startTime precedes
     * endTime or ties them to isSetValidTime.
     */
    public Date getStartTime() {
        return startTime;
    }

    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    public Date getEndTime() {
        return endTime;
    }

    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }

    public Short getSuperAuth() {
        return superAuth;
    }

    public void setSuperAuth(Short superAuth) {
        this.superAuth = superAuth;
    }

    public Boolean getIsObeyGapb() {
        return isObeyGapb;
    }

    public void setIsObeyGapb(Boolean isObeyGapb) {
        this.isObeyGapb = isObeyGapb;
    }

    public AccCombOpenPerson getAccCombOpenPerson() {
        return accCombOpenPerson;
    }

    public void setAccCombOpenPerson(AccCombOpenPerson accCombOpenPerson) {
        this.accCombOpenPerson = accCombOpenPerson;
    }

    /**
     * Like every set accessor here, this returns the live set, and setAccLevelSet replaces the
     * reference outright.
     */
    public Set<AccLevel> getAccLevelSet() {
        return accLevelSet;
    }

    public void setAccLevelSet(Set<AccLevel> accLevelSet) {
        this.accLevelSet = accLevelSet;
    }

    public Set<AccFirstOpen> getAccFirstOpenSet() {
        return accFirstOpenSet;
    }

    public void setAccFirstOpenSet(Set<AccFirstOpen> accFirstOpenSet) {
        this.accFirstOpenSet = accFirstOpenSet;
    }

    public Set<AccPersonLimit> getAccPersonLimitSet() {
        return accPersonLimitSet;
    }

    public void setAccPersonLimitSet(Set<AccPersonLimit> accPersonLimitSet) {
        this.accPersonLimitSet = accPersonLimitSet;
    }

    public Set<AccRoute> getAccRouteSet() {
        return accRouteSet;
    }

    public void setAccRouteSet(Set<AccRoute> accRouteSet) {
        this.accRouteSet = accRouteSet;
    }

    public Boolean getDisabled() {
        return disabled;
    }

    public void setDisabled(Boolean disabled) {
        this.disabled = disabled;
    }

    public Short getPrivilege() {
        return privilege;
    }

    public void setPrivilege(Short privilege) {
        this.privilege = privilege;
    }

    public Boolean getDelayPassage() {
        return delayPassage;
    }

    public void setDelayPassage(Boolean delayPassage) {
        this.delayPassage = delayPassage;
    }

    public Set<AccGlobalLinkage> getAccGlobalLinkageSet() {
        return accGlobalLinkageSet;
    }

    public void setAccGlobalLinkageSet(Set<AccGlobalLinkage> accGlobalLinkageSet) {
        this.accGlobalLinkageSet = accGlobalLinkageSet;
    }

    public Set<AccVerifyModeRule> getAccVerifyModeRuleSet() {
        return accVerifyModeRuleSet;
    }

    public void setAccVerifyModeRuleSet(Set<AccVerifyModeRule> accVerifyModeRuleSet) {
        this.accVerifyModeRuleSet = accVerifyModeRuleSet;
    }

    public Set<AccGlobalApb> getAccGlobalApbSet() {
        return accGlobalApbSet;
    }

    public void setAccGlobalApbSet(Set<AccGlobalApb> accGlobalApbSet) {
        this.accGlobalApbSet = accGlobalApbSet;
    }

}
