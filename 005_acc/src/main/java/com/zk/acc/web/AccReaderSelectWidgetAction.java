/*
 * Serves reader rows to a reader-picking widget. getAll narrows the shared pager's HQL with two
 * optional id lists taken from the request. It then binds the accReader form object as the query
 * entity and lets CrudAction's getAll write the response, returning null so no view is forwarded.
 */
package com.zk.acc.web;

import com.zk.acc.biz.IAccReaderBiz;
import com.zk.acc.entity.AccReader;
import com.zk.common.web.CrudAction;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

@Scope("prototype")
@Controller
public class AccReaderSelectWidgetAction extends CrudAction<AccReader, IAccReaderBiz> {

    private AccReader accReader = new AccReader();

    /**
     * 目标描述：选择门禁读头控件获取读头数据。
     *
     * @return
     */
    @Override
    public String getAll() {
        String filterPersonIds = request.getParameter("filterIds");
        //仅接受数字id列表，防止拼接到hql中被注入
        if (filterPersonIds != null && !"".equals(filterPersonIds) && filterPersonIds.matches("[0-9,\\s-]*")) {
            pager.putConnectHql(" and e.id not in(" + filterPersonIds + ")");
        }
        String personIds = request.getParameter("findEmpIds");
        // findEmpIds keeps only the listed ids; when both parameters are present, both clauses are
        // appended and apply together.
        if (personIds != null && !"".equals(personIds) && personIds.matches("[0-9,\\s-]*")) {
            pager.putConnectHql(" and e.id in(" + personIds + ")");
        }
        // The entity must be set before super.getAll, which queries against it.
        entity = accReader;
        super.getAll();
        return null;
    }


    public AccReader getAccReader() {
        return this.accReader;
    }

    public void setAccReader(AccReader accReader) {
        this.accReader = accReader;
    }
}
