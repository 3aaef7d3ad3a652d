/*
 * Device entity extended with one extra string field, rs485Param, exposed through a plain getter
 * and setter.
 */
package com.zk.acc.export;

import com.zk.acc.entity.AccDevice;

public class AccDeviceExport extends AccDevice{

    private static final long serialVersionUID = 1L;
    private String rs485Param;

    public String getRs485Param() {
      return rs485Param;
    }
  
    public void setRs485Param(String rs485Param) {
      this.rs485Param = rs485Param;
    }
    
}
