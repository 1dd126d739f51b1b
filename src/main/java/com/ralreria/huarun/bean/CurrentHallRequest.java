package com.ralreria.huarun.bean;

/**
 * Running conferences (halls): the same request as CurrentConferenceListRequest, posted to the
 * same path; only the reply is read as CurrentHallResponse.
 */
public class CurrentHallRequest extends CurrentConferenceListRequest {
}
