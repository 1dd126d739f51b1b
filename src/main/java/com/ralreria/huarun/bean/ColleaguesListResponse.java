/*
 * Holds the child nodes of the requested organisation node; this class only reads the list and
 * never sets it.
 */
package com.ralreria.huarun.bean;

import java.util.List;

/**
 * Children of one organisation node.
 */
public class ColleaguesListResponse extends Response {

    private List<Organization> organizationList;

    public List<Organization> getOrganizationList() {
        return organizationList;
    }
}
