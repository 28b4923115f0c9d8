/*
 * Creation and update record read from JSON: who created and last updated an item, when, and a
 * download date. creatorId is a primitive long, while lastUpdateId is a nullable Long, and
 * creatorName and dateCreate are marked non-nullable.
 */
package com.pelneria.android.surge9.script.data.model;

import com.drarerio.android.serialize.annotation.JSONProperty;

import java.util.Date;

public class History {

	@JSONProperty(isNullable = false)
    public String creatorName;

    @JSONProperty
    public long creatorId;

	@JSONProperty(isNullable = false)
    public Date dateCreate;

    @JSONProperty
    public Long lastUpdateId;

    @JSONProperty
    public String lastUpdateName;

    @JSONProperty
    public Date dateLastUpdate;

    @JSONProperty
    public Date downloadDate;


}
