/*
 * JSON model of the organization, with getters over its id, the registration flag and the
 * onboarding file list.
 */
package com.pelneria.android.surge9.content.model;

import com.drarerio.android.serialize.annotation.JSONProperty;

import java.util.ArrayList;

/** The user's organization: registration code and onboarding images. */
public class Organization {
    @JSONProperty
    public long id;
    @JSONProperty
    public String registrationCode;
    @JSONProperty(useDefault = true)
    public boolean canRegister;
    @JSONProperty
    public ArrayList<FileInfo> onboardingUrls;

    public long getOrganizationId() {
        return id;
    }

    public ArrayList<FileInfo> getOnboardingUrls() {
        // Returns the stored list itself, so changes a caller makes to it show here.
        return onboardingUrls;
    }

    public boolean canRegister() {
        return canRegister;
    }
}
