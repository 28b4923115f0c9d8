/*
 * JSON-mapped module record holding an id, a title and a list of MediaRef resources, with getters
 * for the id and that list.
 */
package app.course.model;

import com.drarerio.android.serialize.annotation.JSONProperty;

import java.util.ArrayList;

public class Module {

    // Attributes
    @JSONProperty
    public long id;

    @JSONProperty
    public String title;

    @JSONProperty
    public ArrayList<MediaRef> resources;

    // Getter methods
    public long getId() {
        return id;
    }

    public ArrayList<MediaRef> getResources() {
        return resources;
    }
}
