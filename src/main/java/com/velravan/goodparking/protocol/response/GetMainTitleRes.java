/*
 * Carries a single list of app resource entries and nothing else.
 */
package com.velravan.goodparking.protocol.response;

import com.velravan.goodparking.protocol.data.AppResource;
import com.velravan.goodparking.protocol.entity.BaseEntity;

import java.util.List;

public class GetMainTitleRes extends BaseEntity {

    public List<AppResource> appResourceList;
}
