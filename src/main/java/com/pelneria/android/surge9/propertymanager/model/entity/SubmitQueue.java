/*
 * Describes one pending submission: a call type, a JSON request body and a status, stored with an
 * id column marked unique and non-null. Fields start at AddItems, an empty request and New, so the
 * two-argument constructor yields a New item whose id stays 0 until setId is called.
 */
package com.pelneria.android.surge9.propertymanager.model.entity;

import com.pelneria.android.surge9.propertymanager.model.constant.CallType;
import com.pelneria.android.surge9.propertymanager.model.constant.SubmitStatus;
import com.drarerio.android.serialize.annotation.DBColumn;
import com.drarerio.android.serialize.annotation.DBIndex;
import com.drarerio.android.serialize.annotation.DBTable;

import data.db.base.Completable;

@DBTable("submit_queue")
@DBIndex({"_id"})
public class SubmitQueue implements Completable {
    /**
     * The unique id of submit queue item
     */
    @DBColumn(name = "_id", order = 1, isUnique = true, isNullable = false)
    public long id;


    public void setId(final long id) {
        this.id = id;
    }
    /** @return id */
    public long getId() {
        return id;
    }

    /**
     * JSON request to submit
     */
    @DBColumn(name = "jsonRequest", order = 3)
    public String jsonRequest = "";  ;

    public String getJsonRequest(){
        return jsonRequest;
    }

    @DBColumn(name = "call_type", order = 2, isNullable = false)
    public CallType callType = CallType.AddItems;  ;

    public CallType getCallType(){
        return callType;
    }

    /**
     * Submission status
     */
    @DBColumn(name = "status", order = 4, isNullable = false)
    public SubmitStatus status = SubmitStatus.New;  ;

    public SubmitQueue() {
    }

    public SubmitQueue(final CallType callType, final String jsonRequest){
        // Runs the no-argument constructor first, then overwrites only callType and jsonRequest,
        // leaving status at New.
        this();
        this.callType = callType;
        this.jsonRequest = jsonRequest;
    }

}
