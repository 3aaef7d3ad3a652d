/*
 * Declares AccRoute services: persons on a route, a boolean route-control check per person and
 * exit reader, reader-name lookups, and editing routes and their persons and readers.
 */
package com.zk.acc.biz;

import com.zk.acc.entity.AccPerson;
import com.zk.acc.entity.AccReader;
import com.zk.acc.entity.AccRoute;
import com.zk.acc.entity.AccRouteReader;
import com.zk.common.biz.generic.IBaseBiz;

import java.util.List;

import org.codehaus.jettison.json.JSONObject;

/**
 * 层名称:IAccRoute层
 * 描述：IAccRoute层接口
 */
public interface IAccRouteBiz extends IBaseBiz<AccRoute> {
    List<Integer> getPersonIdByRouteId(int routeId);

    /**
     * Takes primitive ints, so neither id can be null, and returns only a boolean.
     */
    boolean checkRouteControl(int personId, int exitReaderId);

    List<String> getRuteNameByReaderId(List<Integer> readerIds);

    //获取路线下人员数量
    List<?> getPersonCountByRoute(Object routeIds);

    //获取人员列表
    List<AccPerson> getPersonByIds(List<Integer> param);

    //根据路线ID删除路线人员
    void delRoutePersonByRouteIds(String[] routeIds);

    //删除路线人员
    void delRoutePerson(String routeId, String personId);

    //编辑修改更新
    void edit(AccRoute route, String doorId);

    //删除数据
    void del(String route);

    //对应人员详情页添加人员
    JSONObject addPerson(AccRoute route, String deptId, String personType);

    //对应人员详情页删除人员
    void delPerson(AccRoute route, String personId, String personType);

    //根据路线Id查询路线读卡器
    List<AccRouteReader> getRouteReaderByRouteId(int routeId);

    /**
     * Takes no filter, while getAccReaderById narrows by one String parameter.
     */
    List<AccReader> getAccReader();

    List<AccReader> getAccReaderById(String param);

    /**
     * Takes a boxed Integer, so a null route id compiles.
     */
    String getFilterReaderId(Integer accRouteId);
}
