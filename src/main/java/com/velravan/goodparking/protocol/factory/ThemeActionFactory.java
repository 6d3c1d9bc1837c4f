/*
 * Fills a ThemeActionResponse from six '&'-separated fields: topic name, abstract, start and end
 * time, image URL and topic URL.
 */
package com.velravan.goodparking.protocol.factory;

import com.cyledor.lib.utils.StringUtils;
import com.velravan.goodparking.protocol.entity.DataResponse;
import com.velravan.goodparking.protocol.response.ThemeActionResponse;

public class ThemeActionFactory extends BaseFactory {
	public static ThemeActionResponse toGetThemeAction(DataResponse dataResponse) {
        if (dataResponse == null) {
            return null;
        }
        // Created before the blank check, so blank data yields an empty object rather than null;
        // only a null response returns null.
        ThemeActionResponse themeActionres = new ThemeActionResponse();
        String dataStr = dataResponse.data;
        if (StringUtils.isNotBlank(dataStr)) {
            // No try block here: a data string with fewer than six fields throws out to the
            // caller.
            String[] datas = dataStr.split("\\&", -1);
            datas = StringUtils.clearNullstr(datas);
            themeActionres.activityTopicName = datas[0];
            themeActionres.activityTopicAbstract = datas[1];
            themeActionres.startTime= datas[2];
            themeActionres.endTime= datas[3];
            themeActionres.imageUrl= datas[4];
            themeActionres.topicUrl= datas[5];
        }
        return themeActionres;
    }
}
