package com.zk.acc;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zk.acc.biz.IAccRouteBiz;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * acc's licensed job called in the platform's Spring context: the route's reader picker.
 */
public class AccRouteReaderPickerContextTest extends AccContextSupport {

	@Test
	public void theRouteReaderPickerHidesTheReadersOfTheRoute() throws Exception {
		// The route row gets 7109 so that it differs from the reader's id 7101. The assertions can
		// then tell reader ids from route-row ids.
		execute("insert into acc_device (id, sn, machine_type) values (7101, 'SLROUTE01', 0);"
				+ "insert into acc_door (id, door_no, dev_id) values (7101, 1, 7101);"
				+ "insert into acc_reader (id, reader_no, door_id) values (7101, 1, 7101);"
				+ "insert into acc_route (id, name) values (7101, 'slip route');"
				+ "insert into acc_route_reader (id, route_order, acc_reader_id, acc_route_id) values (7109, 1, 7101, 7101)");
		// the reader 7101 of its route row 7109 (beside the readers of any gate, machine type 301)
		List<String> hidden = Arrays.asList(bean(IAccRouteBiz.class).getFilterReaderId(7101).split(","));
		assertTrue(hidden.contains("7101"));
		// 7109 would show up only if route-row ids were returned in place of reader ids.
		assertFalse(hidden.contains("7109"));
	}
}
