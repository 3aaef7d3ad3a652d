/*
 * Route-reader service that inherits generic persistence from BaseBiz and adds one lookup, which
 * passes a route id to the DAO to list that route's reader rows.
 */
package com.zk.acc.biz.impl;

import com.zk.acc.biz.IAccRouteReaderBiz;
import com.zk.acc.dao.IAccRouteReaderDao;
import com.zk.acc.entity.AccRouteReader;
import com.zk.common.biz.generic.BaseBiz;

import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class AccRouteReaderBiz extends BaseBiz<AccRouteReader, IAccRouteReaderDao> implements IAccRouteReaderBiz {

    @Override
    public List<AccRouteReader> getRouteReaderByRouteId(int routeId) {
        return dao.getRouteReaderByRouteId(routeId);
    }
}
