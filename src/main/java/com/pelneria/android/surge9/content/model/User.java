/*
 * JSON model of the signed-in user's profile, with a copy constructor and getters; three of the
 * getters return the same name field.
 */
package com.pelneria.android.surge9.content.model;

import com.drarerio.android.serialize.annotation.JSONProperty;

import java.util.Date;

/** The logged-in user's profile, as saved in the preference "userProfile". */
public class User {
    @JSONProperty
    public long id;
    @JSONProperty
    public String name;
    @JSONProperty
    public String email;
    @JSONProperty
    public String nickname;
    /**
     * Boxed, so it can be null where id cannot.
     */
    @JSONProperty
    public Long organizationId;
    @JSONProperty
    public String organizationName;
    @JSONProperty
    public FileInfo avatar;
    @JSONProperty
    public String termsOfUse;
    @JSONProperty
    public Date expirationDate;

    public User() {
    }

    /**
     * Reads each field from user, so a null user throws NullPointerException; the Date reference
     * is shared, not cloned.
     */
    public User(final User user) {
        this.id = user.id;
        this.name = user.name;
        this.email = user.email;
        this.organizationId = user.organizationId;
        this.organizationName = user.organizationName;
        this.termsOfUse = user.termsOfUse;
        this.expirationDate = user.expirationDate;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /** The user's full name, as shown for a showcase's author. */
    public String getFullName() {
        // Same value as getName and getDisplayName.
        return name;
    }

    public String getEmail() {
        return email;
    }

    /** The name shown for the user. */
    public String getDisplayName() {
        return name;
    }

    /** The name of the user's organization. */
    public String getOrganization() {
        // Returns the organization's name, not its id.
        return organizationName;
    }
}
