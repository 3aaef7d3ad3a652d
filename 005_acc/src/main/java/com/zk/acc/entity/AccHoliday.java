/*
 * Access-control holiday type that adds nothing to the shared Holiday entity beyond its own
 * serialVersionUID.
 */
package com.zk.acc.entity;

import com.zk.bll.entity.Holiday;

public class AccHoliday extends Holiday {

    private static final long serialVersionUID = 1L;

}
