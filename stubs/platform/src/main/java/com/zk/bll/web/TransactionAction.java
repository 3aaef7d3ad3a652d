/* Stand-in for the product's web platform (com.zk.bll), which is not in this repository: only what the acc module calls. */
package com.zk.bll.web;

import com.zk.bll.biz.ITransactionBiz;
import com.zk.bll.entity.Transaction;
import com.zk.common.web.ExportCrudAction;

import java.util.ArrayList;
import java.util.List;
import javax.servlet.http.HttpServletRequest;

/**
 * 事件记录
 */
public class TransactionAction<T, B extends ITransactionBiz<T>> extends ExportCrudAction<T, B> {

	private static final long serialVersionUID = 1L;

	/** 导出前: 描述与读头名中的 ${键} 换为会话中该键的文字 */
	public List<Transaction> analiz(List<?> transactionList, HttpServletRequest request) {
		List<Transaction> result = new ArrayList<Transaction>();
		for (Object item : transactionList) {
			Transaction transaction = (Transaction) item;
			transaction.setDescription(analyzeProp(transaction.getDescription(), request));
			transaction.setReaderName(analyzeProp(transaction.getReaderName(), request));
			result.add(transaction);
		}
		return result;
	}

	private static String analyzeProp(String source, HttpServletRequest request) {
		if (source == null || !source.contains("${")) {
			return source;
		}
		StringBuilder goal = new StringBuilder();
		for (String part : source.split("\\$\\{")) {
			int end = part.indexOf('}');
			if (end >= 0) {
				goal.append(request.getSession().getAttribute(part.substring(0, end))).append(part.substring(end + 1));
			} else {
				goal.append(part);
			}
		}
		return goal.toString();
	}
}
