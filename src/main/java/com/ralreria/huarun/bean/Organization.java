package com.ralreria.huarun.bean;

/**
 * One node of the organisation tree (GetOrganizationZtree). id is passed back as nnodeId to load
 * the children; status "0" marks a leaf.
 */
public class Organization {

    private String id;
    private String name;
    private String status;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getStatus() {
        return status;
    }
}
