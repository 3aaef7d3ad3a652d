/* Stand-in for the product's video module (com.zk.vid), which is not in this repository: only what the acc module calls. */
package com.zk.vid.biz;

import com.zk.vid.entity.VidChannel;

import java.util.List;

/**
 * 视频通道与实体(设备、读头、辅助输入)的绑定
 */
public interface IVidChannel2EntityBiz {

	/**
	 * 绑定到实体的视频通道
	 * @param entityIds 实体id，逗号分隔
	 * @param entityName 实体类名
	 */
	List<VidChannel> getBindChannels(String entityIds, String entityName);

	/**
	 * 删除实体的通道绑定
	 */
	void delByEntityId(String entityIds, String entityName);
}
