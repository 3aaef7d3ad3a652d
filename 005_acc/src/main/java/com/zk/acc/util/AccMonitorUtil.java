/*
 * Subclasses BllMonitorUtil without adding members, inheriting its behavior unchanged.
 */
package com.zk.acc.util;

import com.zk.bll.util.BllMonitorUtil;

public class AccMonitorUtil extends BllMonitorUtil {

}
