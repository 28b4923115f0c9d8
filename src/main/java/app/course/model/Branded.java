package app.course.model;

import com.pelneria.android.surge9.script.data.model.EntityBranding;

/**
 * Contract where an associated {@link EntityBranding} can be retrieved
 */
public interface Branded {

    //region METHODS
    /***
     * Retrieves the {@link EntityBranding} associated with the entity
     *
     * @return EntityBranding associated with entity.
     */
    EntityBranding getEntityBranding();
    //endregion

}
