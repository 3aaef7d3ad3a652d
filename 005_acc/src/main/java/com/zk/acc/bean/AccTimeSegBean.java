/*
 * Holds one time segment as a timeSegId plus thirty int slots. There are three numbered slots for
 * each day from Sunday to Saturday, and three for each of hol1, hol2 and hol3. Each field has a
 * plain getter and setter and the class has no logic, so the encoding of a slot value is left to
 * the code that fills and reads it.
 */
package com.zk.acc.bean;

import java.io.Serializable;

public class AccTimeSegBean implements Serializable {

	/**
	 * Kept at 1L. Changing a field's type still makes older serialized instances unreadable, and a
	 * renamed field reads back as 0.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * Fields are primitive int, so an unset field reads as 0 rather than null, and a freshly
	 * constructed bean has every slot at 0.
	 */
	private int timeSegId;
	/**
	 * Each day's slots run 1, 2, 3 in field order, and the same three-slot pattern repeats for
	 * every weekday.
	 */
	private int sunTime1;
	private int sunTime2;
	private int sunTime3;
	private int monTime1;
	private int monTime2;
	private int monTime3;
	private int tueTime1;
	private int tueTime2;
	private int tueTime3;
	private int wedTime1;
	private int wedTime2;
	private int wedTime3;
	private int thuTime1;
	private int thuTime2;
	private int thuTime3;
	private int friTime1;
	private int friTime2;
	private int friTime3;
	private int satTime1;
	private int satTime2;
	private int satTime3;
	/**
	 * hol1, hol2 and hol3 follow the weekday pattern. That makes 10 groups of 3 slots, 30 in all
	 * besides the id.
	 */
	private int hol1Time1;
	private int hol1Time2;
	private int hol1Time3;
	private int hol2Time1;
	private int hol2Time2;
	private int hol2Time3;
	private int hol3Time1;
	private int hol3Time2;
	private int hol3Time3;
	
	/**
	 * Accessors follow the field order. Each one returns or stores exactly one int with no range
	 * check, so negative or oversized values pass through unchanged.
	 */
	public int getTimeSegId() {
		return timeSegId;
	}
	public void setTimeSegId(int timeSegId) {
		this.timeSegId = timeSegId;
	}
	public int getSunTime1() {
		return sunTime1;
	}
	public void setSunTime1(int sunTime1) {
		this.sunTime1 = sunTime1;
	}
	public int getSunTime2() {
		return sunTime2;
	}
	public void setSunTime2(int sunTime2) {
		this.sunTime2 = sunTime2;
	}
	public int getSunTime3() {
		return sunTime3;
	}
	public void setSunTime3(int sunTime3) {
		this.sunTime3 = sunTime3;
	}
	public int getMonTime1() {
		return monTime1;
	}
	public void setMonTime1(int monTime1) {
		this.monTime1 = monTime1;
	}
	public int getMonTime2() {
		return monTime2;
	}
	public void setMonTime2(int monTime2) {
		this.monTime2 = monTime2;
	}
	public int getMonTime3() {
		return monTime3;
	}
	public void setMonTime3(int monTime3) {
		this.monTime3 = monTime3;
	}
	public int getTueTime1() {
		return tueTime1;
	}
	public void setTueTime1(int tueTime1) {
		this.tueTime1 = tueTime1;
	}
	public int getTueTime2() {
		return tueTime2;
	}
	public void setTueTime2(int tueTime2) {
		this.tueTime2 = tueTime2;
	}
	public int getTueTime3() {
		return tueTime3;
	}
	public void setTueTime3(int tueTime3) {
		this.tueTime3 = tueTime3;
	}
	public int getWedTime1() {
		return wedTime1;
	}
	public void setWedTime1(int wedTime1) {
		this.wedTime1 = wedTime1;
	}
	public int getWedTime2() {
		return wedTime2;
	}
	public void setWedTime2(int wedTime2) {
		this.wedTime2 = wedTime2;
	}
	public int getWedTime3() {
		return wedTime3;
	}
	public void setWedTime3(int wedTime3) {
		this.wedTime3 = wedTime3;
	}
	public int getThuTime1() {
		return thuTime1;
	}
	public void setThuTime1(int thuTime1) {
		this.thuTime1 = thuTime1;
	}
	public int getThuTime2() {
		return thuTime2;
	}
	public void setThuTime2(int thuTime2) {
		this.thuTime2 = thuTime2;
	}
	public int getThuTime3() {
		return thuTime3;
	}
	public void setThuTime3(int thuTime3) {
		this.thuTime3 = thuTime3;
	}
	public int getFriTime1() {
		return friTime1;
	}
	public void setFriTime1(int friTime1) {
		this.friTime1 = friTime1;
	}
	public int getFriTime2() {
		return friTime2;
	}
	public void setFriTime2(int friTime2) {
		this.friTime2 = friTime2;
	}
	public int getFriTime3() {
		return friTime3;
	}
	public void setFriTime3(int friTime3) {
		this.friTime3 = friTime3;
	}
	public int getSatTime1() {
		return satTime1;
	}
	public void setSatTime1(int satTime1) {
		this.satTime1 = satTime1;
	}
	public int getSatTime2() {
		return satTime2;
	}
	public void setSatTime2(int satTime2) {
		this.satTime2 = satTime2;
	}
	public int getSatTime3() {
		return satTime3;
	}
	public void setSatTime3(int satTime3) {
		this.satTime3 = satTime3;
	}
	/**
	 * The hol accessors mirror the weekday ones. No array or loop covers the slots, so adding a
	 * slot means adding a new field plus its getter and setter.
	 */
	public int getHol1Time1() {
		return hol1Time1;
	}
	public void setHol1Time1(int hol1Time1) {
		this.hol1Time1 = hol1Time1;
	}
	public int getHol1Time2() {
		return hol1Time2;
	}
	public void setHol1Time2(int hol1Time2) {
		this.hol1Time2 = hol1Time2;
	}
	public int getHol1Time3() {
		return hol1Time3;
	}
	public void setHol1Time3(int hol1Time3) {
		this.hol1Time3 = hol1Time3;
	}
	public int getHol2Time1() {
		return hol2Time1;
	}
	public void setHol2Time1(int hol2Time1) {
		this.hol2Time1 = hol2Time1;
	}
	public int getHol2Time2() {
		return hol2Time2;
	}
	public void setHol2Time2(int hol2Time2) {
		this.hol2Time2 = hol2Time2;
	}
	public int getHol2Time3() {
		return hol2Time3;
	}
	public void setHol2Time3(int hol2Time3) {
		this.hol2Time3 = hol2Time3;
	}
	public int getHol3Time1() {
		return hol3Time1;
	}
	public void setHol3Time1(int hol3Time1) {
		this.hol3Time1 = hol3Time1;
	}
	public int getHol3Time2() {
		return hol3Time2;
	}
	public void setHol3Time2(int hol3Time2) {
		this.hol3Time2 = hol3Time2;
	}
	public int getHol3Time3() {
		return hol3Time3;
	}
	public void setHol3Time3(int hol3Time3) {
		this.hol3Time3 = hol3Time3;
	}
}
