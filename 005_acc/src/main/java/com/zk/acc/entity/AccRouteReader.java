/*
 * Places one AccReader in an AccRoute at a given position, routeOrder, and keeps a processState
 * alongside it. The three-argument constructor sets reader, route and order, and id and
 * processState stay null until set.
 */
package com.zk.acc.entity;

import java.io.Serializable;

/**
 * 门禁巡更读写器
 */
public class AccRouteReader implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 门禁巡更读写器id
     */
    private Integer id;

    /**
     * 读写器
     */
    private AccReader accReader;

    /**
     * 门禁巡更线路
     */
    private AccRoute accRoute;

    /**
     * 巡更点顺序
     */
    private Short routeOrder;

    /**
     * 处理状态
     */
    private Short processState;

    public AccRouteReader() {

    }

    public AccRouteReader(AccReader accReader, AccRoute accRoute, Short routeOrder) {
        // Explicit call to Object's constructor; it has the same effect as the implicit call.
        super();
        this.accReader = accReader;
        this.accRoute = accRoute;
        this.routeOrder = routeOrder;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public AccReader getAccReader() {
        return accReader;
    }

    public void setAccReader(AccReader accReader) {
        this.accReader = accReader;
    }

    public AccRoute getAccRoute() {
        return accRoute;
    }

    public void setAccRoute(AccRoute accRoute) {
        this.accRoute = accRoute;
    }

    /**
     * routeOrder is a Short, so positions cannot exceed 32767, and nothing here checks for
     * duplicate orders within one route.
     */
    public Short getRouteOrder() {
        return routeOrder;
    }

    public void setRouteOrder(Short routeOrder) {
        this.routeOrder = routeOrder;
    }

    public Short getProcessState() {
        return processState;
    }

    public void setProcessState(Short processState) {
        this.processState = processState;
    }

}
