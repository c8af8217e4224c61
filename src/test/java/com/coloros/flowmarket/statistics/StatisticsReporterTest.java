package com.coloros.flowmarket.statistics;

import static org.junit.Assert.assertEquals;

import com.coloros.flowmarket.App;
import com.oppo.statistics.data.CommonBean;
import com.oppo.statistics.record.RecordHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class StatisticsReporterTest {

    @Test
    public void reportIsRecordedAsJson() {
        RecordHandler.takePending();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("page", "home");
        StatisticsReporter.report("flowmarket", "page_open", map, true);
        List<CommonBean> recorded = RecordHandler.takePending();
        assertEquals(1, recorded.size());
        assertEquals("flowmarket", recorded.get(0).getObjId());
        assertEquals("page_open", recorded.get(0).getActionId());
        assertEquals("{\"page\":\"home\"}", recorded.get(0).getJson());
    }
}
